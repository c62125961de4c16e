/*
 * Provides the footer of a load-more list: a hint text and a progress bar inside an inflated
 * content view. setState chooses which of the two shows for the normal, ready and loading states.
 * The margin and height methods let a caller stretch or collapse the content view through its
 * LinearLayout parameters.
 */
package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

public class XListViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    // 上下文
    private Context context;
    // 内容布局
    private View contentView;
    // 进度条
    private View progressBar;
    // 提示信息
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Hides both views first, then makes exactly one visible; any state other than ready or
     * loading shows the normal hint. INVISIBLE keeps their space, so the footer height stays the
     * same between states.
     */
    public void setState(int state) {
        hintView.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        hintView.setVisibility(INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * Ignores negative values and keeps the current margin; the cast requires the content view's
     * parent to give it LinearLayout parameters.
     */
    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }
    
    /** normal status */
    public void showHint() {
        hintView.setVisibility(VISIBLE);
        // Unlike setState, these methods use GONE, so the hidden view gives up its space.
        progressBar.setVisibility(GONE);
    }

    /** show progress ui */
    public void showProgress() {
        hintView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /** hide footer content */
    public void hideContent() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        // Setting the height to zero collapses the content while the footer itself stays in the
        // list.
        params.height = 0;
        contentView.setLayoutParams(params);
    }

    /** show footer */
    public void showContent() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the view takes the layout parameters set just below
        // instead of those in the layout file.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(
                R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }
}
