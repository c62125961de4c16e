/*
 * Shows a vertical side index of 27 entries, A to Z followed by "#", and reports touches on it to
 * a LetterSelectListener through LetterTouchListener.
 */
package com.galsavio.view.contactListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

public class LetterIndexView extends LinearLayout {
    private Context context;
    /**
     * Index 26 holds "#". LetterTouchListener assumes the same 27 equal slots.
     */
    private TextView[] letterViews = new TextView[27];
    LetterSelectListener listener;

    public LetterIndexView(Context context) {
        super(context);
        this.context = context;
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The letter children and the touch listener are built here rather than in the constructors,
     * so the index shows nothing and ignores touches until this is called.
     */
    public void setLetterSelectListener(LetterSelectListener listener) {

        this.listener = listener;
        setBackgroundColor(this.getResources().getColor(R.color.transparent));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < 27; i++) {
            letterViews[i] = new TextView(context);
            letterViews[i].setGravity(Gravity.CENTER);
            char letter = (char) ('A' + i);
            if (i == 26) {
                letterViews[i].setText("#");
            } else {
                letterViews[i].setText("" + letter);
            }
            letterViews[i].setPadding(10, 0, 10, 0);
            letterViews[i].setBackgroundColor(0x00ff0000);
            letterViews[i].setTextSize(10);
            letterViews[i].setTextColor(0xff969696);
            letterViews[i].getPaint().setFakeBoldText(true);
            // Zero height with weight 1 shares the view's height equally among the 27 rows, and
            // the touch mapping relies on that.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            lp.weight = 1;
            letterViews[i].setLayoutParams(lp);
            addView(letterViews[i]);
        }

        setOnTouchListener(new LetterTouchListener(this));
    }

    private void setTextColor(int color) {
        for (int i = 0; i < 27; i++) {
            letterViews[i].setTextColor(color);
        }

    }

    /**
     * onLetterSelected fires on every press or drag, and onLetterTouchEnd fires when the finger
     * lifts.
     */
    public interface LetterSelectListener {
        void onLetterSelected(String letter);

        void onLetterTouchEnd();
    }


}
