/*
 * Handles clicks on AppraiseNoTeamAdapter's checkbox and row layout, keeping the adapter's
 * selectedIds, each bean's selected flag and the activity's selection in step. Each view carries
 * the row holder as its default tag and the bean under its own id key, set on every bind.
 */
package app.adapter;

import android.view.View;

import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.R;

class NoTeamClickListener implements View.OnClickListener {
    final AppraiseNoTeamAdapter adapter;

    NoTeamClickListener(AppraiseNoTeamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allow_re_submit_check:
                AppraiseNoTeamAdapter.NoTeamHolder checkBoxHolder = (AppraiseNoTeamAdapter.NoTeamHolder) v.getTag();
                HomeWorkTeamBean item = (HomeWorkTeamBean) v.getTag(R.id.allow_re_submit_check);
                // The checkbox has already toggled before onClick runs, so its new checked state
                // decides whether the teamId is added or removed.
                if (checkBoxHolder.selectCheckBox.isChecked()) {
                    adapter.selectedIds.add(item.teamId);
                    item.selected = true;
                    adapter.activity.setSelectedIds(adapter.selectedIds);
                } else {
                    adapter.selectedIds.remove(item.teamId);
                    item.selected = false;
                    adapter.activity.setSelectedIds(adapter.selectedIds);
                }
                break;
            case R.id.appraise_no_team_layout:
                AppraiseNoTeamAdapter.NoTeamHolder holder = (AppraiseNoTeamAdapter.NoTeamHolder) v.getTag();
                HomeWorkTeamBean items = (HomeWorkTeamBean) v.getTag(R.id.appraise_no_team_layout);
                // A row tap flips the checkbox by hand, then updates the ids and hands the whole
                // list to the activity.
                if (holder.selectCheckBox.isChecked()) {
                    holder.selectCheckBox.setChecked(false);
                    adapter.selectedIds.remove(items.teamId);
                    items.selected = false;
                    adapter.activity.setSelectedIds(adapter.selectedIds);
                } else {
                    holder.selectCheckBox.setChecked(true);
                    adapter.selectedIds.add(items.teamId);
                    items.selected = true;
                    adapter.activity.setSelectedIds(adapter.selectedIds);
                }
                break;
        }
    }
}
