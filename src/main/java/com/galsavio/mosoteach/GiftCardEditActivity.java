/*
 * Full-screen editor for card text that hands the trimmed text back to the caller. The text extra
 * prefills the field with the cursor at its end. A global layout listener on the decor view
 * compares the visible window frame with the screen height to tell when the soft keyboard opens or
 * closes: it resizes the input area when the keyboard opens, and it leaves the screen when the
 * keyboard is dismissed while the activity is in the foreground. Done, back and keyboard dismissal
 * all go through onBackPressed, which sets RESULT_OK with the text; cancel sets RESULT_CANCELED.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.util.BaseUtils;
import com.galsavio.base.BaseTextWatcher;

public class GiftCardEditActivity extends MBaseActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private BaseTextWatcher textWatcher = new GiftCardEditWatcher(this);
    private View textLayout;
    private EditText editText;
    private View decorView;
    private String initialText;
    /**
     * Zero until the first layout pass, which fills it once.
     */
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_card_text_layout);
        readIntentText();
        initViews();
        startLayoutListener();
    }

    private void readIntentText() {
        Intent intent = getIntent();
        this.initialText = intent.getStringExtra("text");
    }

    private void initViews() {
        this.textLayout = findViewById(R.id.add_text_layout_id);
        this.editText = (EditText) findViewById(R.id.add_text_edit_view);
        findViewById(R.id.add_text_cancel_btn).setOnClickListener(this);
        findViewById(R.id.add_text_clear_btn).setOnClickListener(this);
        findViewById(R.id.add_text_done_btn).setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        editText.setText(initialText);
        // setSelection needs the text, so a missing extra leaves the field empty with the cursor
        // untouched.
        if (this.initialText != null) {
            this.editText.setSelection(this.initialText.length());
        }
    }

    private void startLayoutListener() {
        decorView = getWindow().getDecorView();
        // Reused on every layout pass; it is emptied before each fill.
        visibleFrame = new Rect();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Starts false, so a pass with the keyboard open does nothing until a pass with it closed has
     * flipped this to true.
     */
    private boolean keyboardHidden;
    private Rect visibleFrame;
    /**
     * True between onStop and onRestart, so layout passes while the screen is in the background do
     * not close it.
     */
    private boolean stopped;

    @Override
    public void onGlobalLayout() {
        if (editText == null) {
            return;
        }
        if (screenHeight < 1) {
            this.screenHeight = BaseUtils.getScreenHeight(this);
        }
        visibleFrame.setEmpty();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        // The keyboard counts as open when the visible bottom is above the screen height, e.g.
        // screen 1920 with frame top 60 and bottom 1100 gives a layout bottom margin of 1920 -
        // 1100 + 60 = 880, and the edit text height becomes 1100 minus its own bottom margin.
        if (screenHeight > visibleFrame.bottom) {
            if (keyboardHidden) {
                keyboardHidden = false;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textLayout.getLayoutParams();
                params.bottomMargin = screenHeight - visibleFrame.bottom + visibleFrame.top;
                textLayout.setLayoutParams(params);
                params = (FrameLayout.LayoutParams) editText.getLayoutParams();
                params.height = visibleFrame.bottom - params.bottomMargin;
                editText.setLayoutParams(params);
            }
        }
        else {
            if (!keyboardHidden) {
                keyboardHidden = true;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textLayout.getLayoutParams();
                // A nonzero margin means the layout was already raised for the keyboard, so the
                // keyboard closing is taken as finishing the edit.
                if (params.bottomMargin != 0 && !stopped) {
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_text_cancel_btn:
                // The listener is removed before finishing so a later keyboard-close pass cannot
                // call onBackPressed and replace this result.
                setResult(RESULT_CANCELED);
                unregisterLayoutListener();
                finish();
                overridePendingTransition(0, R.anim.achievement_dismiss);
                break;
            case R.id.add_text_clear_btn:
                editText.setText(null);
                break;
            case R.id.add_text_done_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopped = true;
    }

    private void returnResult() {
        String resultText = editText.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("text", resultText);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity; the listener is then removed so a
        // keyboard-close pass cannot run this again.
        returnResult();
        super.onBackPressed();
        unregisterLayoutListener();
        overridePendingTransition(0, R.anim.achievement_dismiss);
    }

    private void unregisterLayoutListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        // Pins the window to the top-left corner at full screen size with a transparent
        // background, matching the screen height used in onGlobalLayout.
        View decor = getWindow().getDecorView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) decor.getLayoutParams();
        p.gravity = Gravity.LEFT | Gravity.TOP;
        p.x = 0;
        p.y = 0;
        p.width = BaseUtils.getScreenWidth(this);
        p.height = BaseUtils.getScreenHeight(this);
        getWindowManager().updateViewLayout(decor, p);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onAttachedToWindow();
    }

}
