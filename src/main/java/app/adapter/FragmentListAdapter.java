package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ai_2;
import android.support.v4.app.as_2;

import java.util.ArrayList;

/**
 * Each position maps directly to the same index in the list, so the page count is always the list
 * size.
 */
public class FragmentListAdapter extends as_2 {

    private ArrayList<Fragment> fragments;

    public FragmentListAdapter(ai_2 fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The list is held by reference, so changes the caller makes to it are seen here.
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

}
