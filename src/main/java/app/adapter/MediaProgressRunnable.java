package app.adapter;

/**
 * A Runnable object that updates a media-based view's progress indicator.
 */
class MediaProgressRunnable implements Runnable
{

    private final MediaSendCallback callback;
    private final int progress;

    /**
     * Constructs an MediaProgressRunnable.
     *
     * @param callback A MediaSendCallback
     *                 object.
     * @param progress An int representing a progress percentage.
     */
    MediaProgressRunnable(MediaSendCallback callback, int progress)
    {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        // progress is shown exactly as the SDK passed it, so 37 displays as "37%". Only the text
        // changes; visibility is left alone.
        callback.holder.primaryText.setText(progress + "%");
    }
}
