/*
 * Lets the user type a numeric join code of up to six digits and look up the class course it
 * belongs to. The layout is inflated once and reused across view recreations: onDestroyView
 * detaches it from its old parent, and onDetach drops it. The text watcher and click listener are
 * built around this fragment and call back into it. onSearchClick either reuses the previously
 * found class when the code is unchanged, or shows loading and starts CourseSearchTask.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.JoinCCActivity;
import com.galsavio.mosoteach.R;

/**
 * 加入CC搜索Fragment
 */
public class CCSearchFragment extends Fragment {
    /**
     * Kept across onCreateView calls until onDetach, so typed text survives when the view is
     * recreated.
     */
    private LinearLayout rootLayout;
    private EditText joinCodeInput;
    private BaseTextWatcher textWatcher = new CCSearchTextWatcher(this);
    private View.OnClickListener clickListener = new CCSearchClickListener(this);
    JoinCCActivity activity;
    ApiClient clazzApi;
    /**
     * The last class found; onSearchClick compares its invitationCode with the typed code to skip
     * a repeat lookup.
     */
    ClazzCourseBean foundClazz;
    TextView nextButton;

    public static CCSearchFragment newInstance() {
        return new CCSearchFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (JoinCCActivity) activity;
        clazzApi = ApiClient.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != rootLayout) {
            return rootLayout;
        }

        rootLayout = (LinearLayout) inflater.inflate(R.layout.edit_layout, container, false);

        // 隐藏CC创建的文字计数
        rootLayout.findViewById(R.id.edit_text_count_id).setVisibility(View.INVISIBLE);

        joinCodeInput = (EditText) rootLayout.findViewById(R.id.edit_id);
        joinCodeInput.setHint(R.string.enter_join_code);
        joinCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        InputFilter.LengthFilter[] filters = new InputFilter.LengthFilter[1];
        // Caps input at six characters; together with the number input type, this limits the code
        // to six digits.
        filters[0] = new InputFilter.LengthFilter(6);
        joinCodeInput.setFilters(filters);
        joinCodeInput.addTextChangedListener(textWatcher);

        TextView backView = (TextView) rootLayout.findViewById(R.id.title_back_id);
        backView.setText(R.string.join_cc_text);
        backView.setOnClickListener(clickListener);
        nextButton = (TextView) rootLayout.findViewById(R.id.title_action_id);
        nextButton.setText(R.string.next_text);
        nextButton.setOnClickListener(clickListener);

        nextButton.setEnabled(false);
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached layout is removed from its container here
        // to let the next onCreateView return it again.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (null != parent) {
            parent.removeAllViewsInLayout();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        joinCodeInput = null;
        rootLayout.removeAllViewsInLayout();
        rootLayout = null;

        clazzApi = null;
        activity = null;
    }

    final void onSearchClick() {
        String joinCode = joinCodeInput.getText().toString().trim();

        if (TextUtils.isEmpty(joinCode)) {
            ToastUtil.showResource(R.string.enter_join_code);
        } else if (null != foundClazz && joinCode.equals(foundClazz.invitationCode)) {
            activity.showResult(foundClazz);
        } else {
            // 得到CC
            activity.showLoading();
            new CourseSearchTask(this, joinCode).execute(new Object[] {});
        }
    }

}
