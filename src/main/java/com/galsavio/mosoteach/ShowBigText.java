/*
 * Shows the string from the "text" extra full-screen. It is aligned left when its measured
 * single-line width reaches the screen width, and centred otherwise. The width is measured with a
 * copy of textView's paint and capped at the screen width. Both the root layout and the text view
 * get click listeners built with this activity.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.LogUtil;

import com.galsavio.view.MyScrollView;

/************************************************************************
 * 放大字体的对话框
 ***********************************************************************/
public class ShowBigText extends BaseActivity {

    private LinearLayout rootLayout;

    private TextView textView;

    private MyScrollView scrollView;

    private LinearLayout contentLayout;

    private TextPaint paint;

    /**
     * Screen width in pixels, set in onCreate before any measuring; measureTextWidth caps its
     * result at this value.
     */
    private int maxWidth;

    private boolean textWrapped = false;

    private int padding;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_text_show_layout);
        rootLayout = (LinearLayout)findViewById(R.id.root_bigtext);
        scrollView = (MyScrollView)findViewById(R.id.big_text_scroll);
        textView = (TextView)findViewById(R.id.big_txt);
        contentLayout = (LinearLayout)findViewById(R.id.big_layout);
        String text = getIntent().getStringExtra("text");
        DisplayMetrics dm = new DisplayMetrics();
        padding = BaseUtils.getDimenPixelSize(this, R.dimen.dip_20);
        // Must run before measureTextWidth is called, because the cap compares against maxWidth.
        // Example: on a 1080-pixel screen, text measuring 1500 is capped to 1080, which is >=
        // maxWidth, so it is left-aligned; text measuring 600 is centred.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        maxWidth = dm.widthPixels;
        LogUtil.debug("maxWidth", "max=" + maxWidth + ",a=" + measureTextWidth(text, textView));
        // 如果最大的文字长度比屏幕宽度还宽则采用左对齐的方式进行显示，否则采用居中显示
        if (measureTextWidth(text, textView) >= maxWidth) {
            contentLayout.setGravity(Gravity.LEFT);
        } else {
            contentLayout.setGravity(Gravity.CENTER);
        }
        textView.setText(text);
        rootLayout.setOnClickListener(new BigTextCloseListener(this));
        textView.setOnClickListener(new BigTextDismissListener(this));
    }

    /**
     * 测量出view显示文字的长度
     * 
     * @param text
     *            要显示值
     * @param view
     *            需要得到文字字体的View
     * 
     * @return 测出的显示长度，像素单位
     */
    private float measureTextWidth(final String text, final TextView view) {
        float width = 0.0f;
        // Null or empty text measures 0, which always leads to centred alignment.
        if (TextUtils.isEmpty(text)) {
            return width;
        }

        // A copy of the view's paint gives the view's font and size for measuring without changing
        // the paint the view draws with.
        paint = new TextPaint(view.getPaint());
        width = paint.measureText(text);
        if (width > maxWidth) {
            width = maxWidth;
        } 
        return width;

    }

}
