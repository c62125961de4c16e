// Stand-in for the MP3 encoder (com.pocketdigi.utils.FLameUtils): no encoder is at hand, so the recorded PCM is written into the target file as it is.
package com.pocketdigi.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FLameUtils {

    public FLameUtils(int channelCount, int sampleRate, int bitRate) {
    }

    /** Copies the PCM file into the target file; false when either cannot be used. */
    public boolean raw2mp3(String pcmPath, String mp3Path) {
        try {
            InputStream in = new FileInputStream(pcmPath);
            try {
                OutputStream out = new FileOutputStream(mp3Path);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
