package com.galsavio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.GiftMemberAdapter;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * A search panel: a search box with clear and cancel buttons (ids search_clear_btn and
 * search_cancel_btn) over a list of results. The member search of the gift screens lays it over
 * the screen's root layout; the search popups show it in a window.
 */
public class SearchView extends LinearLayout
{
    final EditText editText;
    final ListView listView;
    private final TextView clearButton;
    private final TextView cancelButton;
    private TextWatcher textWatcher;
    private Activity activity;
    private PopupWindow.OnDismissListener dismissListener;
    private GiftMemberAdapter memberAdapter;

    public SearchView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Touches on the panel do not reach the screen under it.
        setClickable(true);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        editText.setSingleLine(true);
        bar.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        clearButton = createButton(context, R.id.search_clear_btn, "×", padding);
        bar.addView(clearButton);
        cancelButton = createButton(context, R.id.search_cancel_btn, context.getString(R.string.cancel), padding);
        bar.addView(cancelButton);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Without a screen listener the buttons act on this panel.
        setButtonListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.search_clear_btn)
                {
                    clearText();
                }
                else
                {
                    dismiss();
                }
            }
        });
    }

    private static TextView createButton(Context context, int id, String text, int padding)
    {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF333333);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    void setButtonListener(OnClickListener listener)
    {
        clearButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    void setAdapter(ListAdapter adapter)
    {
        listView.setAdapter(adapter);
    }

    /**
     * The screen whose keyboard the panel opens and closes.
     */
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Replaces the watcher set before, so a panel shown again does not search twice.
     */
    public void setTextWatcher(TextWatcher watcher)
    {
        if (textWatcher != null)
        {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        editText.addTextChangedListener(watcher);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        listView.setOnItemClickListener(listener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener)
    {
        dismissListener = listener;
    }

    /**
     * Lays the panel over the root layout and opens the keyboard on the search box.
     */
    public void setRootLayout(RelativeLayout rootLayout)
    {
        if (getParent() == null)
        {
            rootLayout.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showKeyboard();
    }

    void showKeyboard()
    {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity != null ? activity.getCurrentFocus() : null;
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : editText.getWindowToken(), 0);
    }

    /**
     * Takes the panel off the screen; false when it was not shown.
     */
    public boolean dismiss()
    {
        if (getParent() == null)
        {
            return false;
        }
        hideKeyboard();
        ((ViewGroup) getParent()).removeView(this);
        if (dismissListener != null)
        {
            dismissListener.onDismiss();
        }
        return true;
    }

    public void clearText()
    {
        editText.setText("");
    }

    /**
     * Shows these members as the results; the list is kept, not copied.
     */
    public void setItems(ArrayList<GroupBean> items)
    {
        if (memberAdapter == null)
        {
            memberAdapter = new GiftMemberAdapter(getContext(), items);
            listView.setAdapter(memberAdapter);
        }
        else
        {
            memberAdapter.setItemsAndRefresh(items);
        }
    }

    public ArrayList<GroupBean> getItems()
    {
        return memberAdapter == null ? new ArrayList<GroupBean>() : memberAdapter.getItems();
    }

    public void notifyChanged()
    {
        if (memberAdapter != null)
        {
            memberAdapter.notifyDataSetChanged();
        }
    }
}
