package app.api;

/**
 * Progress callback: a whole-number percent plus the saved size and the size it is measured
 * against.
 */
public interface ProgressListener {
    /**
     * 下载进度百分比
     * 
     * @param percent 进度百分比
     * @param savedLength 当前已下载大小
     * @param downloadSize 当前进度最大值
     */
    void onProgress(int percent, long savedLength, long downloadSize);
}
