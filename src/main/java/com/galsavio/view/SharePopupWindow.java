/*
 * Builds a full-width popup of share targets laid out in a four-column grid, with a cancel row
 * beneath them, and shows it pinned to the bottom of the window. Taps on any target go to the
 * caller's listener. Taps on cancel only dismiss the popup. All targets are built once, in the
 * constructor. show and showAt only place the popup, and setListener lets the caller react
 * whenever it closes.
 */
package com.galsavio.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

/**
 * The share menu at the bottom of the screen. Each target is a button with the id share_btn and
 * its index as tag (0 WeChat moments, 1 WeChat, 2 QQ zone, 3 QQ, 4 Weibo, 5 circle, 6 save
 * picture); taps go to the screen's click listener, which reads the tag.
 */
public class SharePopupWindow extends PopupWindow
{
    private static final String[] TARGETS = {"朋友圈", "微信", "QQ空间", "QQ", "微博", "圈子", "保存图片"};

    public SharePopupWindow(Activity activity, View.OnClickListener clickListener)
    {
        // The popup is as wide as its parent and as tall as the grid plus the cancel row.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts 12 dp to pixels. At density 2 this gives 24 px of vertical padding for every
        // row.
        int padding = (int) (12 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        // Each cell takes a quarter of the screen width, so four cells fill a row and the seven
        // targets wrap to 4 + 3. On a 1080 px screen each cell is 270 px.
        int cellWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < TARGETS.length; i++)
        {
            TextView target = new TextView(activity);
            // Every target shares one id, so the listener can only tell them apart by the Integer
            // tag, which is the index into TARGETS.
            target.setId(R.id.share_btn);
            target.setTag(i);
            target.setText(TARGETS[i]);
            target.setGravity(Gravity.CENTER);
            target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            target.setTextColor(0xFF333333);
            target.setPadding(0, padding, 0, padding);
            target.setOnClickListener(clickListener);
            grid.addView(target, new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(grid);
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(0xFF333333);
        cancel.setPadding(0, padding, 0, padding);
        cancel.setBackgroundColor(0xFFF2F2F2);
        // Cancel dismisses the popup without reaching the caller's click listener.
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // The transparent background leaves only the white root visible. Together with the next
        // two calls, it lets a touch outside the popup or the back key close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Shows the menu at the bottom of the window that holds the given view.
     */
    public void show(View parent)
    {
        // Anchored to the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same as show.
     */
    public void showAt(View parent)
    {
        show(parent);
    }

    /**
     * The listener runs on every dismissal, whether from cancel, an outside touch or back.
     */
    public void setListener(OnDismissListener listener)
    {
        setOnDismissListener(listener);
    }
}
