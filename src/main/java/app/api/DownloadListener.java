package app.api;

/**
 * 下载时的事件监听器
 * 
 */
public abstract class DownloadListener {

    /**
     * Every other callback defaults to doing nothing, and isCancelled defaults to false.
     * DownloadThread calls them all on its own thread.
     */
    public abstract String getDownloadUrl(String param);

    /**
     * Receives the temp file path so the implementer can delete the partial data.
     */
    public void onFail(String tempFilePath, String fileId) {
    }
    
    public void onError(String tempPath, String fileId) {
    }

    /**
     * 下载开始时被调用
     * 
     * @param name
     */
    public void onStart(String name) {

    }

    /**
     * 下载进度发生变化时被调用
     * 
     * @param fileId
     * @param speed 速度(K/S)
     * @param length 已下载的字节数
     */
    public void onProgress(String fileId, float speed, long length) {

    }

    /**
     * 完成时被调用
     * 
     * @param fileId
     */
    public void onFinish(String fileId, String filePath) {

    }

    /**
     * 得到文件大小时被调用
     * 
     * @param name
     * @param length 文件大小(字节)
     */
    public void onLength(String name, long length) {

    }

    /**
     * 下载停止时被调用
     * 
     * @param name
     */
    public void onStopped(String name) {

    }

    /**
     * 是否取消
     * 
     * @param name
     */
    public boolean isCancelled(String name) {
        return false;
    }

    public void onTempFileReady(String fileId, String eTag) {

    }

    public void onResumeOffset(String name, long position) {

    }

    public void onNoMemory() {
    }
}
