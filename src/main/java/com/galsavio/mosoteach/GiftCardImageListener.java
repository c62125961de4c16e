/*
 * Glide callbacks for loading one card image. On failure, they set state 1 and hide the progress.
 * On success, they mark the selected card state loaded, set state 2, show the bitmap, enable
 * sending and size the sticker view to fit inside the sticker area with its aspect ratio kept. A
 * result touches the card view only while that view's content description still equals this
 * request's url. When the sticker text is tagged with the same url, a delayed message to uiHandler
 * reselects the text sticker.
 */
package com.galsavio.mosoteach;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import app.util.LogUtil;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GiftCardImageListener implements RequestListener<String, Bitmap> {
    final ImageView imageView;

    final String url;

    final GiftCardListActivity activity;

    GiftCardImageListener(GiftCardListActivity activity, String url, ImageView imageView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // State 1 marks a failed load, and onResourceReady sets 2 on success.
        activity.state = 1;
        activity.hideProgress();
        // An outdated load whose url no longer matches the shown card changes nothing beyond state
        // and progress.
        if (TextUtils.equals(activity.cardImageView.getContentDescription(), url)) {
            if (activity.stickerTextView != null && activity.stickerTextView.getTag() != null
                    && TextUtils.equals(url, (String) activity.stickerTextView.getTag())) {
                // 设置发送按钮不可点击
                activity.sendButton.setEnabled(false);
                // 设置图片加载失败默认背景
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.img_details_nothing);
            }
        }
        // Returning false lets Glide go on with its usual failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap adPropagandaBitmap, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        LogUtil.error(activity.getLocalClassName(), "glide load finish()");
        // The flag is set only when the selected position already has an entry in cardStates.
        if (activity.cardStates.get(activity.cardAdapter.getSelectedPosition()) != null) {
            activity.cardStates.get(activity.cardAdapter.getSelectedPosition()).loaded = true;
        }
        activity.state = 2;
        activity.hideProgress();
        // FIT_CENTER replaces the CENTER_CROP that a failed load may have set on this view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (TextUtils.equals(activity.cardImageView.getContentDescription(), url)) {
            activity.cardImageView.setImageBitmap(adPropagandaBitmap);
            float bitmapWidth = adPropagandaBitmap.getWidth();
            float bitmapHeight = adPropagandaBitmap.getHeight();
            LogUtil
                    .info(activity.getLocalClassName(),
                            String
                                    .format("bitmapWidth = %s , bitmapHeight = %s , viewWidth = %s , viewHeight = %s, maxWidth = %s, maxHeight  = %s",
                                            bitmapWidth, bitmapHeight, activity.cardImageView.getWidth(),
                                            activity.cardImageView.getHeight(), activity.stickerAreaWidth,
                                            activity.stickerAreaHeight));
            // 设置转送按钮可点击
            activity.sendButton.setEnabled(true);
            // A bitmap that fits the sticker area keeps its own size; for example, 300x200 in a
            // 400x400 area stays 300x200.
            if (bitmapWidth <= activity.stickerAreaWidth && bitmapHeight <= activity.stickerAreaHeight) {
                activity.resizeStickerView(bitmapWidth, bitmapHeight);
                // The 300 ms delay lets the resize settle before GiftCardHandler reselects the
                // text sticker. It is sent only for the card whose url the sticker text is tagged
                // with.
                if (activity.stickerTextView != null && activity.stickerTextView.getTag() != null
                        && TextUtils.equals(url, (String) activity.stickerTextView.getTag())) {
                    activity.uiHandler.sendEmptyMessageDelayed(0, 300L);
                }
            } else {
                float scale = 0;
                float scaleWidth = 0;
                float scaleHeight = 0;
                // Only the width overflows, so the width is pinned to the area and the height
                // shrinks by the same factor. For example, 800x300 in 400x400 gives a scale of 2
                // and a 400x150 view.
                if (bitmapWidth > activity.stickerAreaWidth && bitmapHeight <= activity.stickerAreaHeight) {
                    // 如果宽度大于显示区域宽度

                    if (bitmapWidth > activity.stickerAreaWidth) {
                        // 计算宽度缩放比例
                        scale = (bitmapWidth * 1) / activity.stickerAreaWidth;
                    } else {
                        scale = (activity.stickerAreaWidth * 1) / bitmapWidth;
                    }
                    // Dividing by a factor above 1 shrinks the other side in proportion.
                    if (scale > 1) {
                        scaleHeight = bitmapHeight / scale;
                    } else {
                        scaleHeight = bitmapHeight * scale;
                    }

                    LogUtil.error(activity.getLocalClassName(),
                            String.format("width -- scale = %s , scaleHeight = %s", scale, scaleHeight));
                    activity.resizeStickerView(activity.stickerAreaWidth, scaleHeight);
                } else if (bitmapHeight > activity.stickerAreaHeight && bitmapWidth <= activity.stickerAreaWidth) {
                    if (bitmapHeight > activity.stickerAreaHeight) {
                        // 计算高度缩放比例
                        scale = (bitmapHeight * 1) / activity.stickerAreaHeight;
                    } else {
                        scale = (activity.stickerAreaHeight * 1) / bitmapHeight;
                    }

                    if (scale > 1) {
                        scaleWidth = bitmapWidth / scale;
                    } else {
                        scaleWidth = bitmapWidth * scale;
                    }
                    LogUtil.error(activity.getLocalClassName(),
                            String.format("height -- scale = %s , scaleWidth = %s", scale, scaleWidth));
                    activity.resizeStickerView(scaleWidth, activity.stickerAreaHeight);
                } else {
                    // Both sides overflow, and the side with the larger overflow ratio is pinned.
                    // For example, 1200x600 in 400x400 has ratios 3 and 1.5, so the scale is 3 and
                    // the view is 400x200.
                    if ((bitmapWidth / activity.stickerAreaWidth) > (bitmapHeight / activity.stickerAreaHeight)) {
                        if (bitmapWidth > activity.stickerAreaWidth) {
                            // 计算宽度缩放比例
                            scale = (bitmapWidth * 1) / activity.stickerAreaWidth;
                        } else {
                            scale = (activity.stickerAreaWidth * 1) / bitmapWidth;
                        }
                        if (scale > 1) {
                            scaleHeight = bitmapHeight / scale;
                        } else {
                            scaleHeight = bitmapHeight * scale;
                        }

                        LogUtil.error(activity.getLocalClassName(),
                                String.format("width -- scale = %s , scaleHeight = %s", scale, scaleHeight));
                        activity.resizeStickerView(activity.stickerAreaWidth, scaleHeight);
                    } else {
                        // 计算高度缩放比例

                        if (bitmapHeight > activity.stickerAreaHeight) {
                            // For example, 600x1600 in 400x400 has ratios 1.5 and 4, giving a
                            // scale of 4 and a 150x400 view.
                            scale = (bitmapHeight * 1) / activity.stickerAreaHeight;
                        } else {
                            scale = (activity.stickerAreaHeight * 1) / bitmapHeight;
                        }

                        if (scale > 1) {
                            scaleWidth = bitmapWidth / scale;
                        } else {
                            scaleWidth = bitmapWidth * scale;
                        }
                        LogUtil.error(activity.getLocalClassName(),
                                String.format("height -- scale = %s , scaleWidth = %s", scale, scaleWidth));
                        activity.resizeStickerView(scaleWidth, activity.stickerAreaHeight);
                    }
                }

                // In every oversized case, the delayed reselect follows the resize under the same
                // tag check as the fitting case.
                if (activity.stickerTextView != null && activity.stickerTextView.getTag() != null
                        && TextUtils.equals(url, (String) activity.stickerTextView.getTag())) {
                    activity.uiHandler.sendEmptyMessageDelayed(0, 300L);
                }
            }
        }
        // Returning false leaves Glide to deliver the bitmap to the target as usual.
        return false;
    }
}
