/*
 * Shows a selectable list of resources so the hosting DynamicReferenceActivity can pick one
 * course. Each onCreateView creates a new empty resources list, binds the adapter to it and starts
 * CourseListLoadTask with this fragment. Tapping a row makes it the only selected item and writes
 * its id to the activity's courseId.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsavio.bean.SelectableItemBean;
import com.galsavio.mosoteach.DynamicReferenceActivity;
import com.galsavio.mosoteach.R;

import app.adapter.ReferenceResourceAdapter;

import app.api.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;

public class RefToResourceFragment extends Fragment implements AdapterView.OnItemClickListener {

    ReferenceResourceAdapter adapter;
    /**
     * Recreated in onCreateView, so each new view starts empty and shares this list with the
     * adapter.
     */
    ArrayList<SelectableItemBean> resources;

    ListView listView;
    ApiClient dataManager;

    DynamicReferenceActivity activity;

    public RefToResourceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DynamicReferenceActivity; any other host fails this cast.
        this.activity = (DynamicReferenceActivity) activity;
    }
    
    public static RefToResourceFragment newInstance() {
        // An empty Bundle is attached so getArguments() is not null.
        Bundle bundle = new Bundle();
        RefToResourceFragment fragment = new RefToResourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ref_to_resource_layout, container, false);
        dataManager = ApiClient.getInstance();
        listView = (ListView) view.findViewById(R.id.ref_to_resource_list_id);
        resources = new ArrayList<>();
        adapter = new ReferenceResourceAdapter(activity, resources);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadResources();
        return view;
    }

    /**
     * Public, so it can be called again after the first load from onCreateView; each call starts a
     * new CourseListLoadTask.
     */
    public void loadResources() {
        new CourseListLoadTask(this).execute(new Object[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection: every item's selected flag is cleared before the tapped one is set.
        // For example, tapping row 1 after row 3 leaves only row 1 selected.
        Iterator<SelectableItemBean> iterator = resources.iterator();
        while (iterator.hasNext()) {
            iterator.next().selected = false;
        }
        // No header views are added, so position indexes resources directly.
        SelectableItemBean selectableItemBean = resources.get(position);
        selectableItemBean.selected = true;
        // The selected item's id becomes the activity's courseId, and the adapter is refreshed to
        // show the new selection.
        activity.courseId = selectableItemBean.id;
        adapter.notifyDataSetChanged();
    }

}
