/*
 * Serves both the school list and the province grid, choosing by the parent view's id. A school
 * row hands its name, phone and remark to the activity. A province cell hides the grid, stores the
 * province, shows its name, clears the search keyword and reloads the schools. Taps on null items
 * or on other views change nothing.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.ContactDetails;
import com.galsavio.bean.NameInitials;
import com.galsavio.mosoteach.R;

/**
 * description 学校选择列表item点击事件
 * @see com.galsavio.mosoteach.fragement.SchoolFragment
 */
class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    
    final SchoolFragment fragment;
    
    SchoolItemClickListener(SchoolFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.choose_school_lv:
                ContactDetails contact = fragment.schoolAdapter.getItem(position);
                if (contact != null) {
                    fragment.activity.onSchoolSelected(contact.name, contact.phone, contact.remark);
                }
                break;
            case R.id.chooseSchool_gridView_id:
                // The grid is hidden before the item is read, so it closes even when the item is
                // null.
                fragment.hideProvinceList();
                NameInitials province = fragment.provinceAdapter.getItem(position);
                if (province != null) {
                    fragment.provinceId = province.id;
                    fragment.provinceName = province.name;
                    fragment.provinceNameView.setText(fragment.provinceName);
                    // Clearing the keyword makes the reload list the new province's schools
                    // without the old search term.
                    fragment.searchKeyword = null;
                    fragment.reloadSchools();
                }
                break;
        }
    }
    
}
