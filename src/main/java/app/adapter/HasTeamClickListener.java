/*
 * Handles clicks on AppraiseHasTeamAdapter's row layout and checkbox, keeping the adapter's
 * selectedIds, each bean's selected flag and the activity's selection in step. Both views carry
 * the row holder as their default tag and the bean under their own id key, both set on every bind.
 */
package app.adapter;

import android.view.View;

import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.R;

class HasTeamClickListener implements View.OnClickListener {
    final AppraiseHasTeamAdapter adapter;

    HasTeamClickListener(AppraiseHasTeamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appraise_has_team_layout:
                AppraiseHasTeamAdapter.HasTeamHolder holder = (AppraiseHasTeamAdapter.HasTeamHolder) v.getTag();
                HomeWorkTeamBean items = (HomeWorkTeamBean) v.getTag(R.id.appraise_has_team_layout);
                // A row tap flips the checkbox by hand, then removes or adds the teamId and hands
                // the whole list to the activity.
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
            case R.id.allow_re_submit_check:
                AppraiseHasTeamAdapter.HasTeamHolder checkBoxHolder = (AppraiseHasTeamAdapter.HasTeamHolder) v.getTag();
                HomeWorkTeamBean item = (HomeWorkTeamBean) v.getTag(R.id.allow_re_submit_check);
                // The checkbox has already toggled itself before onClick runs, so its new state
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
        }
    }
}
