package app.adapter;

/**
 * A Runnable object that updates a view's progress indicator.
 */
class ImageProgressRunnable implements Runnable
{

    private final ImageSendCallback callback;
    private final int progress;

    /**
     * Constructs an ImageProgressRunnable.
     *
     * @param callback An ImageSendCallback
     *                 object.
     * @param progress An int representing a progress percentage.
     */
    ImageProgressRunnable(ImageSendCallback callback, int progress)
    {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        // progress is shown as passed by the SDK, so 80 displays as "80%". Visibility is left
        // unchanged.
        callback.holder.primaryText.setText(progress + "%");
    }
}
