/*
 * A full-screen PopupWindow whose only content is a ScaleImageView on black, and a click on the
 * image dismisses it. show clears the old picture, asks ImageLoader to put the URL's image into
 * the view, and opens the window over parent only if it is not already showing. Repeated calls
 * therefore swap the image in the open window.
 */
package com.galsavio.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galsavio.image.ImageLoader;

/**
 * Shows one picture of a quiz page full size over the page, on black; it can be zoomed, and a tap
 * closes it.
 */
public class LargeImageDialog extends PopupWindow
{
    private final View parent;
    private final ScaleImageView imageView;

    public LargeImageDialog(Activity activity, View parent)
    {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.parent = parent;
        imageView = new ScaleImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        setContentView(imageView);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Being focusable lets the window receive key input.
        setFocusable(true);
    }

    public void show(String url)
    {
        // Clearing first means the previous picture is not left in view until the loader sets the
        // new one.
        imageView.setImageDrawable(null);
        ImageLoader.getInstance().displayUrl(imageView, url, url);
        if (!isShowing())
        {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void hide()
    {
        dismiss();
    }
}
