// Stand-in for the chat SDK's storage paths (com.hyphenate.util.PathUtil): where chat images, voice clips and files are kept, under the app's files folder.
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    protected PathUtil() {
    }

    public static PathUtil getInstance() {
        return instance;
    }

    private File dir(String name) {
        Context context = EMClient.getInstance().getContext();
        File root = context != null ? new File(context.getFilesDir(), "chat")
                : new File(System.getProperty("java.io.tmpdir"), "chat");
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getFilePath() {
        return dir("file");
    }
}
