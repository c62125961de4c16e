// Stand-in for the push SDK's alias callback (cn.jpush.android.api.TagAliasCallback): status 0 means the alias and tags are set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int status, String alias, Set<String> tags);
}
