/*
 * Builds storage paths under the application's external files and cache directories, and reads,
 * writes, copies, sizes and deletes files. Per-user and per-course directories hang off getAppDir,
 * which yields null unless external storage is mounted, and most path builders create their
 * directory as they go. Cached files are named by BaseUtils.md5 of their URL or item id. Directory
 * creation and recursive deletion do nothing without mounted external storage. The reading,
 * writing and file-creation helpers print and swallow I/O errors, while copy, copyFile,
 * copyFileStreams and writeStream pass them to the caller.
 */
package app.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.galsavio.bean.CacheManagerBean;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtil {
    public static final String TAG = "FileUtil";

    /**
     * Returns the absolute path of the app's external files directory, or null when storage is
     * unmounted or that directory is unavailable; the external storage root is fetched only for
     * logging.
     */
    public static String getAppDir() {
        boolean sdCardMounted = FileUtil.isSdCardMounted();

        String appDir = null;
        LogUtil.info(TAG, "isMounted = " + sdCardMounted);
        if (sdCardMounted) {
            File externalFileDir = MTApp.getInstance().getExternalFilesDir(null);
            File externalFilesDir = externalFileDir;
            File file = Environment.getExternalStorageDirectory().getAbsoluteFile();
            LogUtil.info(TAG, String.format("externalStorageDirectory - getAppDir  = %s", file));

            LogUtil.info(TAG, "externalFilesDir = " + (externalFilesDir == null));
            if (externalFilesDir != null) {
                file = externalFilesDir.getAbsoluteFile();
                LogUtil.info(TAG, String.format("externalFilesDir - getAppDir  = %s", file));
                appDir = externalFileDir.getAbsolutePath();
            }
        }

        return appDir;
    }

    /**
     * 某个用户的课程文件存放文件夹
     */
    public static String getCourseDir() {
        String courseDir = null;
        String appDir = getAppDir();
        // Returns null when the user id is empty or no app directory is available. Otherwise the
        // directory is created if storage is mounted.
        String userId = MTApp.getInstance().getUserInfo().userId;
        if (!TextUtils.isEmpty(userId) && appDir != null) {
            // Example: app directory /x/files and user 42 give /x/files/42, with no trailing
            // separator.
            courseDir = String.format("%s%s%s", appDir, File.separator, userId);
            createDir(courseDir);
        }

        return courseDir;
    }

    /**
     * 某个用户的礼物文件存放文件夹
     */
    public static String getGiftDir() {
        String giftDir = null;
        String courseDir = getCourseDir();

        if (courseDir != null) {
            // A literal slash is appended, so /x/files/42 becomes /x/files/42/gift; the result is
            // null whenever the course directory is null.
            giftDir = String.format("%s/gift", courseDir);
            createDir(giftDir);
        }

        return giftDir;
    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDir() {
        String appDir = null;
        File file = null;
        // Uses the external cache when storage is mounted and the internal cache otherwise; a null
        // external cache directory does not fall back to the internal one, so the result is then
        // null.
        if (FileUtil.isSdCardMounted()) {
            file = MTApp.getInstance().getExternalCacheDir();
        } else {
            file = MTApp.getInstance().getCacheDir();
        }

        if (file != null) {
            appDir = file.getAbsolutePath();
        }

        return appDir;
    }

    /**
     * 获取本地图片缓存路径
     */
    public static String getImageCachePath(String url) {
        String imagePath = null;
        // 直接缓存到Android系统的Cache目录下
        File cacheDir = MTApp.getInstance().getCacheDir();
        if (cacheDir != null) {
            imagePath = String.format("%s/%s.jpg", cacheDir.getAbsoluteFile(),
                    BaseUtils.md5(url));
        }
        return imagePath;
    }

    /**
     * 获取外部存储图片缓存的路径
     */
    public static String getExternalImageCachePath(String url) {
        String imagePath = null;
        // Null when storage is unmounted or the external cache directory is unavailable; unlike
        // getImageCachePath, this method never uses internal storage.
        if (FileUtil.isSdCardMounted()) {
            // 获取应用的sd卡的缓存路径
            File cacheDir = MTApp.getInstance().getExternalCacheDir();
            if (cacheDir != null) {
                imagePath = String.format("%s/%s.jpg", cacheDir.getAbsoluteFile(),
                        BaseUtils.md5(url));
            }
        }
        return imagePath;
    }

    /**
     * Same as getExternalImageCachePath, except that the hashed name gets no extension.
     */
    public static String getExternalCachePath(String url) {
        String cachePath = null;
        if (FileUtil.isSdCardMounted()) {
            // 获取应用的sd卡的缓存路径
            File cacheDir = MTApp.getInstance().getExternalCacheDir();
            if (cacheDir != null) {
                cachePath = String.format("%s/%s", cacheDir.getAbsoluteFile(),
                        BaseUtils.md5(url));
            }
        }
        return cachePath;
    }

    /**
     * 获取文件缓存路径(有sd卡优先缓存到sd卡，没有sd卡缓存到内存)
     */
    public static String getCacheFilePath(String url) {
        // Returns null when getCacheDir yields nothing; otherwise the result is the cache
        // directory, a slash and BaseUtils.md5 of the URL.
        String cache2Dir = FileUtil.getCacheDir();
        if (TextUtils.isEmpty(cache2Dir)) {
            return null;
        }

        return String.format("%s/%s", cache2Dir, BaseUtils.md5(url));
    }

    public static String getQuizCacheDir() {
        // The quizCache folder is actually created only while storage is mounted, because
        // createDir checks that.
        String quizCacheDir = String.format("%s/quizCache", FileUtil.getCacheDir());
        FileUtil.createDir(quizCacheDir);
        return quizCacheDir;
    }

    /**
     * 获取某门课程的资源文件存放路径
     * @param ccId 网的classroomId
     */
    public static String getCcDir(String ccId) {
        String ccPath = null;
        String appDir = getAppDir();
        LogUtil.verbose(TAG, "ccId ==null   " + (ccId == null) + "  appDir==null    "
                + (appDir == null));
        // This path sits directly under the app directory, not under the user folder, and it ends
        // with a slash so callers such as getCcFilePath and getCcEntryPath append a file name
        // directly.
        if (!TextUtils.isEmpty(ccId) && !TextUtils.isEmpty(appDir)) {
            ccPath = String.format("%s/%s/", appDir, ccId);
            createDir(ccPath);
        }
        return ccPath;
    }

    /**
     * 生成课程内置文件路径
     * @param ccId 网的classroomId
     * @param resId 内置资源名称
     * @param docName 内置资源类型
     */
    public static String getCcFilePath(String ccId, String resId, String docName) {
        String ccDir = getCcDir(ccId);

        String absolutePath;
        // When no course directory can be made, a short toast is shown and an empty string, not
        // null, is returned.
        if (TextUtils.isEmpty(ccDir)) {
            ToastUtil.showResourceWithDuration(R.string.no_sdcard, ToastUtil.LENGTH_SHORT);
            absolutePath = "";
        } else {
            // A dot is prefixed only when the type does not already start with one. Example: ccDir
            // /a/c1/, resId r9 and docName pdf give /a/c1/r9.pdf, and .pdf gives the same path.
            if (!TextUtils.isEmpty(docName) && docName.indexOf(".") != 0) {
                docName = "." + docName;
            }
            absolutePath = String.format("%s%s%s", ccDir, resId, docName);
        }
        return absolutePath;
    }

    public static ArrayList<CacheManagerBean> fillFileSizes(ArrayList<CacheManagerBean> directories) {
        // Kept entries are the same objects, updated through setTotalSize; entries whose course
        // folder measures 0 bytes are dropped and the input list is left as it was.
        ArrayList<CacheManagerBean> nonEmptyDirs = new ArrayList<CacheManagerBean>();
        for (CacheManagerBean cmBean : directories) {
            long directorySize = computeSize(cmBean.clazzCourseId);
            if (directorySize > 0) {
                cmBean.setTotalSize(directorySize);
                nonEmptyDirs.add(cmBean);
            }
        }
        return nonEmptyDirs;
    }

    /**
     * 计算某个文件或目录的大小
     */
    private static long computeSize(String ccId) {
        long size = 0;
        // getCcDir creates the course folder if it is missing, so an absent course measures 0 here
        // rather than failing.
        String ccPath = getCcDir(ccId);
        LogUtil.verbose("MTFileUtil", "ccPath " + ccPath);
        if (TextUtils.isEmpty(ccPath)) {
            return size;
        }

        File file = new File(ccPath);
        if (FileUtil.isSdCardMounted() && file.exists()) {
            if (file.isFile()) {
                // 是文件
                size = 0;
            } else if (file.isDirectory()) {
                // 是目录
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    size = 0;
                } else {
                    // Adds the lengths of entries directly in the course folder plus those one
                    // level down inside its subfolders. Example: a.pdf of 100 bytes at the top and
                    // sub/b.mp3 of 50 bytes give 150.
                    for (File currentFile : files) {
                        if (currentFile.isDirectory()) {// 是目录
                            File[] fileArray = currentFile.listFiles();
                            if (fileArray == null || fileArray.length == 0) {
                                continue;
                            }
                            // 遍历这个目录下的所有文件，并求和
                            for (File currentFile2 : fileArray) {
                                size += currentFile2.length();
                            }
                        } else {
                            // 文件则直接相加
                            size += currentFile.length();
                        }
                    }
                }
            }
        }
        return size;
    }

    public static String getCcEntryPath(String ccId, String itemId) {
        // Null without a course directory; otherwise the hashed item id is appended to the
        // slash-terminated course path.
        String ccDir = getCcDir(ccId);
        if (TextUtils.isEmpty(ccDir)) {
            return null;
        }

        return ccDir + BaseUtils.md5(itemId);
    }

    /**
     * 查找指定后缀名的文件
     */
    public static ArrayList<String> findFilesWithSuffix(String folder, String suffix,
            boolean context) {
        // Searches recursively but skips any folder whose path contains "/.", which covers hidden
        // folders. With context false, the scan of each folder stops at its first regular file,
        // matched or not, though subfolders listed before that file are still searched.
        ArrayList<String> files = new ArrayList<String>();
        File d = new File(folder);
        File fs[] = d.listFiles();
        if (fs == null) {
            return files;
        }
        String absolutePath;
        for (int i = 0; i < fs.length; i++) {
            File f = fs[i];
            if (f.isFile()) {
                absolutePath = f.getPath();
                // The suffix must be no longer than the path, or substring throws. Example:
                // /d/a.mp3 with suffix .mp3 compares the tail .mp3 and matches.
                if (f.getPath().substring(f.getPath().length() - suffix.length()).equals(suffix)) {
                    files.add(absolutePath);
                }
                if (!context)
                    break;
            } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {
                files.addAll(findFilesWithSuffix(f.getPath(), suffix, context));
            }
        }
        return files;
    }

    /**
     * 读取文件字节
     *
     * @param path
     *            文件路径
     * @return 文件内容字节
     */
    public static byte[] readFileBytes(String path) {
        // Reads the whole file into one array through copy, or returns null when the file cannot
        // be opened or read.
        byte[] datas = null;
        BufferedInputStream in = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            in = new BufferedInputStream(new FileInputStream(path));
            copy(in, baos);
            baos.flush();
            baos.close();
            in.close();
            datas = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return datas;
    }

    /**
     * 读取文本内容
     */
    public static String readFileText(String temp) {
        // Lines are joined without their line breaks, so a file holding a, a newline and b reads
        // back as ab; null for an empty path or a failed read.
        String text = null;
        if (!TextUtils.isEmpty(temp)) {
            StringBuilder sb = new StringBuilder();
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(temp);
                br = new BufferedReader(fr);
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                text = sb.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (fr != null) {
                        fr.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * 写文本
     */
    public static void writeFileText(String data, String destination, boolean append) {
        // Empty data or an empty destination writes nothing. With append true the text goes to the
        // end of the file instead of replacing it, and the data is flushed when the buffered
        // writer closes in finally.
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(destination)) {
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                fileWriter = new FileWriter(destination, append);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 输入流到输出流的数据复制
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        // Copies in 64 KiB chunks until read returns -1 and returns the byte count; a total beyond
        // Integer.MAX_VALUE comes back as -1 through safeAdd.
        byte[] buffer = new byte[1024 * 64];
        int count = 0;
        int n = 0;
        while ((n = input.read(buffer)) >= 0) {
            output.write(buffer, 0, n);
            count = safeAdd(n, count);
        }
        output.flush();
        return count;
    }

    /**
     * 将srcPath文件复制到destPath文件
     *
     * @param srcPath
     *            被复制文件物理路径
     * @param destPath
     *            复制目的地文件物理路径
     * @throws IOException
     */
    public static void copyFile(String srcPath, String destPath) throws IOException {
        // Does nothing for null paths or identical path strings. The parent folder comes from the
        // last slash, so destPath must contain one or substring throws.
        if (null == srcPath || null == destPath || srcPath.equals(destPath)) {
            return;
        }

        String destdir = destPath.substring(0, destPath.lastIndexOf("/"));
        File file = new File(destdir);
        if (!file.exists()) {
            file.mkdirs();
        }

        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        // A missing source is ignored without error; an existing destination is deleted and
        // recreated before the bytes are copied.
        if (srcFile.exists()) {
            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();
            copyFileStreams(srcFile, destFile);
        }
    }

    /**
     * 将源文件的输入流复制到目的文件
     */
    public static void copyFileStreams(File src, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        // Read and write errors are printed and then thrown to the caller, as are failures while
        // closing.
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte buf[] = new byte[1024 * 64];
            int i;
            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
            out.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 累加计数，溢出后返回-1，之后保持为负数
     */
    protected static int safeAdd(int left, int right) {
        // right is the running total and left the increment. Example: left 10 and right
        // Integer.MAX_VALUE - 5 give -1, and every later call passes that -1 through unchanged.
        if (right >= 0) {
            if (right > Integer.MAX_VALUE - left) {
                right = -1;
            } else {
                right += left;
            }
        }
        return right;
    }

    /**
     * 将输入流写入文件
     */
    public static void writeStream(String filePath, InputStream inputStream) throws IOException {
        // Returns without writing when the parent folder cannot be made, and writes nothing when
        // the old file cannot be deleted or the new one cannot be created. The input stream is
        // closed here only after an output stream was opened.
        BufferedOutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (!parent.exists() && !parent.mkdirs()) {
                return;
            }
            boolean delete = true;
            if (file.exists()) {
                delete = file.delete();
            }
            if (delete && file.createNewFile()) {
                FileOutputStream outputStream = new FileOutputStream(file);
                out = new BufferedOutputStream(outputStream);
                byte buf[] = new byte[1024 * 64];
                int i = -1;
                while ((i = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, i);
                }
                out.flush();
                outputStream.flush();
                inputStream.close();
                out.close();
                outputStream.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } finally {
                    inputStream.close();
                }
            }
        }
    }

    /**
     * 文件重名命
     */
    public static boolean renameFile(String origin, String destination) {
        boolean status = false;
        // An existing destination is deleted before renameTo runs; the result is renameTo's return
        // value, or false for empty paths.
        if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(destination)) {
            File temp = new File(origin);
            File newName = new File(destination);
            if (newName.exists()) {
                newName.delete();
            }
            status = temp.renameTo(newName);
        }
        return status;
    }

    public static boolean isSdCardMounted() {
        // True only for the read-write mounted state; a read-only mount counts as unmounted.
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * sd卡未挂载或可用空间不大于指定大小时返回true，否则返回false
     */
    public static boolean hasEnoughSpace(long spaceSize) {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File storageFilePath = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(storageFilePath.getPath());
            long blockSize = statFs.getBlockSize(); // 获取文件块
            long blockCount = statFs.getAvailableBlocks();// 获取可用的块数量

            // Free space is block size times available blocks. Example: 4096-byte blocks and 1000
            // free blocks make 4,096,000 bytes, so a request of 5,000,000 returns true and
            // 1,000,000 returns false.
            if (spaceSize < blockSize * blockCount) {
                return false;
            }
        }

        return true;
    }

    /**
     * 删除课程资源的内置文件
     * @param ccMaterialId 所要删除课件的id
     */
    public static void deleteCcFile(String ccId, String ccMaterialId, String ccMaterialName) {
        String absolutePath;
        String ccDir = getAppDir();
        if (!TextUtils.isEmpty(ccDir)) {
            // Builds the same appDir/ccId layout as getCcDir without creating it, and joins the
            // material id and name with no separator; nothing happens when no app directory
            // exists.
            absolutePath = String.format("%s/%s/%s%s", ccDir, ccId, ccMaterialId, ccMaterialName);
            deleteFile(absolutePath);
        }
    }

    /**
     * 删除文件或者目录
     *
     * @param absolutePath
     *            物理路径
     */
    public static void deleteFile(String absolutePath) {
        LogUtil.info("CCResAdapter", "absolutePath  " + absolutePath);
        // Empty paths are ignored; the actual deletion also requires mounted external storage.
        if (TextUtils.isEmpty(absolutePath)) {
            return;
        }

        deleteRecursively(new File(absolutePath));
    }

    /**
     * 递归删除文件或者目录以及目录下的所有文件
     */
    private static void deleteRecursively(File file) {
        if (FileUtil.isSdCardMounted() && file.exists()) {
            if (file.isFile()) {
                // 是文件
                file.delete();
            } else if (file.isDirectory()) {
                // 是目录
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    // 空目录直接删除
                    file.delete();
                } else {
                    // Children are deleted depth first so that each folder is empty when its own
                    // delete runs, since File.delete does not remove a non-empty folder.
                    for (File currentFile : files) {
                        deleteRecursively(currentFile);
                    }
                    // 所有的子文件删除之后再删除当前目录
                    file.delete();
                }
            }
        }
    }

    /**
     * 删除文件夹及文件夹下的所有文件
     */
    public static void deleteContents(String path, boolean deleteRootDir) {
        // Unlike deleteFile, this runs without a mount check. With deleteRootDir false only the
        // contents are removed, and a folder is removed only if it is empty after its children
        // were processed. Exceptions, such as listFiles returning null for an unreadable folder,
        // are printed and end the walk at that level.
        if (!TextUtils.isEmpty(path)) {
            try {
                File temp = new File(path);
                if (temp.isDirectory()) {
                    File[] tempList = temp.listFiles();
                    for (int i = 0; i < tempList.length; i++) {
                        deleteContents(tempList[i].getAbsolutePath(), true);
                    }
                }

                if (deleteRootDir) {
                    if (!temp.isDirectory()) {
                        temp.delete();
                    } else {
                        if (temp.listFiles().length == 0) {
                            temp.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建文件夹
     */
    public static void createDir(String dirPath) {
        if (!FileUtil.isSdCardMounted() || TextUtils.isEmpty(dirPath)) {
            return;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
    }

    /**
     * 创建文件
     */
    public static void createFile(String path) {

        try {
            if (!FileUtil.isSdCardMounted() || TextUtils.isEmpty(path)) {
                return;
            }

            // Creates an empty file only if it is absent; the parent folder must already exist, or
            // createNewFile throws and the error is printed.
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
