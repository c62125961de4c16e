/*
 * Extracts every entry of a zip archive into a destination directory, streaming each file to disk.
 * unzip resolves each entry name under the destination, skips any whose canonical path falls
 * outside it, creates directory entries and hands file entries to writeEntry, which reads the
 * shared ZipInputStream until the current entry ends. The stream is closed in finally.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static void unzip(String sourceFilePath, String destDirPath) throws IOException {
        unzip(new File(sourceFilePath), new File(destDirPath));
    }

    public static void unzip(File sourceFile, File destDir) throws IOException {
        if (!destDir.exists()) {
            // Only the last directory level is created here; file entries create missing parents
            // later with mkdirs.
            destDir.mkdir();
        }

        CheckedInputStream checksum = new CheckedInputStream(new FileInputStream(sourceFile),
                new CRC32());
        ZipInputStream zis = new ZipInputStream(checksum);
        try {
        ZipEntry entry;
        String destDeteleRest = destDir.getAbsolutePath();
        // The trailing separator stops a sibling such as dest-other from matching the prefix of
        // dest.
        String destCanonicalPrefix = destDir.getCanonicalPath() + File.separator;
        while ((entry = zis.getNextEntry()) != null) {

            String targetFilePath = String.format("%s%s%s", destDeteleRest, File.separator,
                    entry.getName());
            File targetFile = new File(targetFilePath);

            // Skip entries that would resolve outside the destination directory
            if (!targetFile.getCanonicalPath().startsWith(destCanonicalPrefix)) {
                continue;
            }

            if (entry.isDirectory()) {
                // mkdir makes one level, so a nested directory entry whose parent is absent is not
                // created here.
                targetFile.mkdir();
            } else {
                writeEntry(zis, targetFile);
            }

        }// end of while
        } finally {
            zis.close();
        }
    }

    private static void writeEntry(ZipInputStream zis, File targetFile) throws IOException {
        File parent = targetFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (!targetFile.exists()) {
            targetFile.createNewFile();
        }

        // Write the contents
        BufferedInputStream bis = new BufferedInputStream(zis);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));

        try {
            byte[] buf = new byte[8192];
            int size = -1;
            while ((size = bis.read(buf)) != -1) {
                bos.write(buf, 0, size);
            }

            bos.flush();
        } finally {
            // Closing in finally releases the output file even when a read or write fails.
            bos.close();
        }
    }
}
