/*
 * Puts a SearchView in a full-screen, focusable PopupWindow and passes listeners, text and items
 * through to it. show places the window at the top of the parent and focuses the text field; hide
 * dismisses it and reports whether it was showing. setItems creates the ContactListAdapter on its
 * first call and hands it to the SearchView, and later calls only refresh that same adapter.
 */
package com.galsavio.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.adapter.ContactListAdapter;
import com.galsavio.view.contactListView.ContactItem;

import java.util.ArrayList;

/**
 * The contact search of the contact screen, in a window over the screen.
 */
public class ContactSearchPopup
{
    private final PopupWindow window;
    private final SearchView searchView;
    private ContactListAdapter adapter;

    public ContactSearchPopup(Activity activity)
    {
        searchView = new SearchView(activity);
        searchView.setActivity(activity);
        window = new PopupWindow(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ColorDrawable(0) is fully transparent, so the window has a background drawable but draws
        // nothing behind the view.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // A focusable window lets its text field take keyboard input, and SOFT_INPUT_STATE_VISIBLE
        // asks for the soft keyboard when the window appears.
        window.setFocusable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Gets the clear and cancel buttons' clicks.
     */
    public void setOnClickListener(View.OnClickListener listener)
    {
        searchView.setButtonListener(listener);
    }

    public void setTextWatcher(TextWatcher watcher)
    {
        searchView.setTextWatcher(watcher);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        searchView.setOnItemClickListener(listener);
    }

    public void show(View parent)
    {
        window.showAtLocation(parent, Gravity.TOP, 0, 0);
        // The focus request comes after showAtLocation, once the view is inside a showing window.
        searchView.editText.requestFocus();
    }

    /**
     * Closes the popup; false when it was not showing.
     */
    public boolean hide()
    {
        if (!window.isShowing())
        {
            return false;
        }
        window.dismiss();
        return true;
    }

    public void clearText()
    {
        searchView.clearText();
    }

    public String getKeyword()
    {
        // Reads the field directly, so it returns the current text even while the window is
        // hidden.
        return searchView.editText.getText().toString();
    }

    public void setItems(ArrayList<ContactItem> items)
    {
        if (adapter == null)
        {
            adapter = new ContactListAdapter(searchView.getContext(), items);
            searchView.setAdapter(adapter);
        }
        else
        {
            // Later lists go into the existing adapter, so the list keeps the adapter it was given
            // on the first call.
            adapter.setItemsAndRefresh(items);
        }
    }
}
