/*
 * Builds a small popup in code to announce a medal: a dark, translucent panel with the medal's
 * image, loaded from its avatar when there is one, above its name in white. A single shared
 * instance keeps the latest window, so showing a new medal first dismisses one still open. The
 * dismiss listener clears the field only if it still points at its own window. The panel grows
 * from 30% to full size over 300 ms and is dismissed after three seconds if still showing.
 */
package com.galsavio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsavio.bean.KeyedBean;
import com.galsavio.image.ImageLoader;

/**
 * Announces a medal the user has won: a window in the middle of the screen with the medal's
 * picture and name pops up, grows in and closes by itself after a few seconds.
 */
public class PopupManager
{
    private static final long SHOW_MS = 3000;
    private static PopupManager instance;

    private PopupWindow window;

    /**
     * The instance is created on the first call, and synchronized makes concurrent first calls get
     * the same instance.
     */
    public static synchronized PopupManager getInstance()
    {
        if (instance == null)
        {
            instance = new PopupManager();
        }
        return instance;
    }

    private PopupManager()
    {
    }

    /**
     * Replaces a medal still on show.
     */
    public void show(View parent, KeyedBean medal)
    {
        if (window != null && window.isShowing())
        {
            window.dismiss();
        }
        Context context = parent.getContext();
        // 16 dp converted to pixels. It serves as the padding, and five times it, 80 dp, is the
        // image's width and height.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xCC000000);
        ImageView image = new ImageView(context);
        content.addView(image, new LinearLayout.LayoutParams(padding * 5, padding * 5));
        if (medal.avatar != null)
        {
            ImageLoader.getInstance().displayUrl(image, medal.avatar, medal.avatar);
        }
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setText(medal.name);
        content.addView(name);

        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is transparent, so only the panel's own colour shows.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // An earlier popup, dismissed because a newer one replaced it, must not clear the
                // field that now holds the newer window.
                if (window == popup)
                {
                    window = null;
                }
            }
        });
        window = popup;
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Scaling does not change the measured size, so the window is sized for the full panel
        // while the panel grows from 30%.
        content.setScaleX(0.3f);
        content.setScaleY(0.3f);
        content.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        content.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The check skips a popup that was already replaced or closed, so it is not
                // dismissed a second time.
                if (popup.isShowing())
                {
                    popup.dismiss();
                }
            }
        }, SHOW_MS);
    }
}
