/*
 * Shows the user's classes so the hosting DynamicReferenceActivity can pick one as the target of a
 * reference. onCreateView binds the adapter to the clazzes list, which starts empty, and starts
 * ClazzResourceLoadTask with this fragment. Tapping a row makes it the only selected entry through
 * extraSwitch and writes its clazzCourseId to the activity.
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

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.DynamicReferenceActivity;
import com.galsavio.mosoteach.R;

import app.adapter.ClassRefAdapter;

import app.api.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;

public class RefToClazzResourceFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The same list object is shared with the adapter, so changes to it appear after
     * notifyDataSetChanged.
     */
    ArrayList<ClazzCourseBean> clazzes = new ArrayList<>();

    ApiClient dataManager;

    ClassRefAdapter adapter;
    private DynamicReferenceActivity activity;

    private ListView listView;

    public RefToClazzResourceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DynamicReferenceActivity; any other host fails this cast.
        this.activity = (DynamicReferenceActivity) activity;
    }
    
    public static RefToClazzResourceFragment newInstance() {
        // An empty Bundle is attached so getArguments() is not null.
        Bundle bundle = new Bundle();
        RefToClazzResourceFragment fragment = new RefToClazzResourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ref_to_clazz_resource_layout, container, false);

        dataManager = ApiClient.getInstance();

        listView = (ListView) view.findViewById(R.id.ref_to_clazz_resource_list_id);
        adapter = new ClassRefAdapter(activity, clazzes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadClazzes();
        return view;
    }

    private void loadClazzes() {
        new ClazzResourceLoadTask(this).execute(new Object[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection: every flag is cleared before the tapped one is set. For example,
        // tapping row 2 after row 0 leaves only row 2 flagged.
        Iterator<ClazzCourseBean> iterator = clazzes.iterator();
        while (iterator.hasNext()) {
            iterator.next().extraSwitch = false;
        }
        // No header views are added, so position indexes clazzes directly.
        ClazzCourseBean bean = clazzes.get(position);
        bean.extraSwitch = true;
        // The chosen id is stored on the activity, which reads it outside this fragment.
        activity.clazzCourseId = bean.clazzCourseId;
        adapter.notifyDataSetChanged();
    }
}
