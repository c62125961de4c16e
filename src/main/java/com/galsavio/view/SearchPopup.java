package com.galsavio.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.adapter.MemberChooseAdapter;
import com.galsavio.bean.GroupBean;

import java.util.ArrayList;

/**
 * The member search of the member choosing screen, in a window over the screen. The results use
 * the screen's member rows, whose clicks go to the screen's click listener.
 */
public class SearchPopup
{
    private final PopupWindow window;
    private final SearchView searchView;
    private MemberChooseAdapter adapter;
    private View.OnClickListener clickListener;
    private ArrayList<GroupBean> results = new ArrayList<GroupBean>();

    public SearchPopup(Activity activity)
    {
        searchView = new SearchView(activity);
        searchView.setActivity(activity);
        window = new PopupWindow(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFocusable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Gets the clear and cancel buttons and the result rows' clicks.
     */
    public void setOnClickListener(View.OnClickListener listener)
    {
        searchView.setButtonListener(listener);
        if (listener != clickListener)
        {
            // The rows take the listener when the adapter is made.
            clickListener = listener;
            adapter = null;
            updateResults(results);
        }
    }

    public void setSearchWatcher(TextWatcher watcher)
    {
        searchView.setTextWatcher(watcher);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener)
    {
        window.setOnDismissListener(listener);
    }

    public void show(View parent)
    {
        window.showAtLocation(parent, Gravity.TOP, 0, 0);
        searchView.editText.requestFocus();
    }

    public boolean isShowing()
    {
        return window.isShowing();
    }

    /**
     * Closes the popup; false when it was not showing.
     */
    public boolean dismiss()
    {
        if (!window.isShowing())
        {
            return false;
        }
        window.dismiss();
        return true;
    }

    public void clearInput()
    {
        searchView.clearText();
    }

    public void setItems(ArrayList<GroupBean> list)
    {
        updateResults(list);
    }

    public void updateResults(ArrayList<GroupBean> list)
    {
        results = list;
        if (adapter == null)
        {
            adapter = new MemberChooseAdapter(searchView.getContext(), list, clickListener);
            searchView.setAdapter(adapter);
        }
        else
        {
            adapter.setItemsAndRefresh(list);
        }
    }

    /**
     * The shown results that are ticked.
     */
    public ArrayList<GroupBean> getSelectedItems()
    {
        ArrayList<GroupBean> selected = new ArrayList<GroupBean>();
        for (GroupBean member : results)
        {
            if (member.chooseState == 1)
            {
                selected.add(member);
            }
        }
        return selected;
    }
}
