// Stand-in for the older chat SDK's storage paths (com.easemob.util.PathUtil): the same folders as com.hyphenate.util.PathUtil.
package com.easemob.util;

public class PathUtil extends com.hyphenate.util.PathUtil {
}
