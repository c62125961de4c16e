/*
 * Lets the user choose how a homework is grouped and returns the choice to the calling screen. The
 * options are no groups, random groups sized by group count or by member count, and offline groups
 * with a set count. readIntentData starts from the choice passed in the extras. Clicks move
 * currentMode among 1 (none), 2 (random), 3 (offline), 4 (typing a group count) and 5 (typing a
 * member count). Typing a count inflates an input panel into root_group, and applyInputValue turns
 * the number into groupCount and memberCount. submitResult writes these back under the same extra
 * keys readIntentData reads.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BaseUtils;

public class HWPartitionGroup extends MBaseActivity implements View.OnClickListener {

    private static final String ACTION_MODIFY = "modify";

    public final static String PARTITION_NONE = "NO";

    public final static String PARTITION_OFFLINE = "OFFLINE";

    public final static String PARTITION_RANDOM = "RANDOM";

    public final static String DIVIDE_BY_MEMBER = "MEMBER_COUNT";

    public final static String DIVIDE_BY_TEAM = "TEAM_COUNT";

    /**
     * Number of members, read from the "count" extra, or -1 when that extra is absent. Typed group
     * and member counts are capped at this value in modes 4 and 5.
     */
    int totalCount = -1;

    private TextView title, title_action, nogroup_tv;

    private TextView backgroundText, bottomtv;

    InputMethodManager imm;

    Button partitionGroupTrue;

    EditText inputNumber;

    private ImageView no_partition_group_iv, random_partition_group_iv, offline_partition_group_iv;

    ImageView set_the_group_number, set_the_group_number_max;

    private RelativeLayout root_group, set_random_group_rl, set_random_person_rl;

    TextView set_group_num, set_person_num;

    private View addView;

    private String action;

    private String groupType;

    private String divideType;

    private int groupCount;

    private int memberCount;

    RelativeLayout no_partition_group, random_partition_group, offline_partition_group;

    private LinearLayout ll_random_divided_into_group;

    private TextView tv_random_description;

    TextView downline_description_tv;

    /**
     * Starts at 1, so a first selectNoPartition call changes nothing and the layout's initial look
     * stays until another option is chosen.
     */
    int currentMode = 1;

    int previousMode = 1;

    /**
     * Last number parsed from the input panel, after the cap in modes 4 and 5.
     */
    private int inputValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_partition_group_activity);
        // initViews must come first, because readIntentData writes into the views it looks up.
        initViews();
        readIntentData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title_back_id);
        title.setText(R.string.the_divisions_task_force);
        title_action = (TextView) findViewById(R.id.title_action_id);
        title_action.setText(R.string.complete_text);
        nogroup_tv = (TextView) findViewById(R.id.nogroup_description_tv);
        set_group_num = (TextView) findViewById(R.id.set_group_num);
        set_person_num = (TextView) findViewById(R.id.set_person_num);
        no_partition_group_iv = (ImageView) findViewById(R.id.no_partition_group_iv);
        random_partition_group_iv = (ImageView) findViewById(R.id.random_partition_group_iv);
        offline_partition_group_iv = (ImageView) findViewById(R.id.offline_partition_group_iv);
        set_the_group_number = (ImageView) findViewById(R.id.set_the_group_number);
        set_the_group_number_max = (ImageView) findViewById(R.id.set_the_group_number_max);
        root_group = (RelativeLayout) findViewById(R.id.root_group);
        no_partition_group = (RelativeLayout) findViewById(R.id.no_partition_group);
        random_partition_group = (RelativeLayout) findViewById(R.id.random_partition_group);
        offline_partition_group = (RelativeLayout) findViewById(R.id.offline_partition_group);
        set_random_group_rl = (RelativeLayout) findViewById(R.id.set_random_group_rl);
        set_random_person_rl = (RelativeLayout) findViewById(R.id.set_random_person_rl);
        ll_random_divided_into_group = (LinearLayout) findViewById(R.id.randomly_divided_into_group);
        tv_random_description = (TextView) findViewById(R.id.random_description_tv);
        downline_description_tv = (TextView) findViewById(R.id.downline_description_tv);

        no_partition_group.setOnClickListener(this);
        random_partition_group.setOnClickListener(this);
        offline_partition_group.setOnClickListener(this);
        set_random_group_rl.setOnClickListener(this);
        set_random_person_rl.setOnClickListener(this);
        title.setOnClickListener(this);
        title_action.setOnClickListener(this);
    }

    private void readIntentData() {
        totalCount = getIntent().getIntExtra("count", -1);
        action = getIntent().getStringExtra("action");
        groupType = getIntent().getStringExtra("teach.homework.group.type");
        if (PARTITION_RANDOM.equals(groupType)) {

            divideType = getIntent().getStringExtra("teach.homework.group.divide");
            groupCount = getIntent().getExtras().getInt("teach.homework.group.count");
            memberCount = getIntent().getExtras().getInt("teach.homework.group.member.count");
            // With the group count fixed, each group's size is the ceiling of totalCount /
            // groupCount: 10 members in 3 groups gives 10 / 3 = 3, plus 1 for the remainder, so 4
            // per group.
            if (DIVIDE_BY_TEAM.equals(divideType)) {
                int decimal = totalCount % groupCount == 0 ? 0 : 1;
                int avg = totalCount / groupCount;
                // The labels are filled before selectRandomPartition runs, because that method
                // hides the arrows and the description only while their texts are empty.
                set_group_num.setText(String.format(getString(R.string.random_group_num), groupCount));
                tv_random_description.setText(String.format("%s, %s",
                        String.format(getString(R.string.random_group_num), groupCount),
                        String.format(getString(R.string.random_person_num), (avg + decimal))));
                selectRandomPartition();
                set_the_group_number.setVisibility(View.VISIBLE);
            } else {
                // With the member count fixed, the group count is the ceiling: 10 members in
                // groups of 4 gives 10 / 4 = 2, plus 1, so 3 groups.
                int decimal = totalCount % memberCount == 0 ? 0 : 1;
                set_person_num.setText(String.format(getString(R.string.random_person_num), memberCount));
                tv_random_description.setText(String.format("%s, %s", String.format(
                        getString(R.string.random_person_num), memberCount), String.format(
                        getString(R.string.random_group_num), (totalCount / memberCount + decimal))));
                selectRandomPartition();
                set_the_group_number_max.setVisibility(View.VISIBLE);
            }
        } else if (PARTITION_OFFLINE.equals(groupType)) {
            // Offline keeps only a group count. Setting the description first lets
            // selectOfflinePartition show it.
            groupCount = getIntent().getExtras().getInt("teach.homework.group.count");
            downline_description_tv.setText(String.format(
                    getString(R.string.downline_description_hint), groupCount));
            selectOfflinePartition();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                handleBack();
                break;

            case R.id.title_action_id:
                submitResult();
                break;

            case R.id.no_partition_group:
                selectNoPartition();
                hideKeyboard(v);
                break;

            case R.id.random_partition_group:
                // Only a count of exactly 0 blocks this; a -1 from a missing extra passes.
                if (totalCount == 0) {
                    showNoMemberHint();
                    break;
                }
                selectRandomPartition();
                hideKeyboard(v);
                break;

            // setupInputPanel looks up its views through the activity, so addGradeView must attach
            // the panel first.
            case R.id.offline_partition_group:
                if (totalCount == 0) {
                    showNoMemberHint();
                    break;
                }
                selectOfflinePartition();
                addGradeView();
                setupInputPanel();
                break;

            // While a group count is typed, the three option rows stay hidden until handleBack
            // shows them again. A filled member-count label becomes INVISIBLE rather than GONE, so
            // it keeps its space in the row.
            case R.id.set_random_group_rl:
                currentMode = 4;
                divideType = DIVIDE_BY_TEAM;
                addGradeView();
                setupInputPanel();
                no_partition_group.setVisibility(View.GONE);
                random_partition_group.setVisibility(View.GONE);
                offline_partition_group.setVisibility(View.GONE);
                set_the_group_number.setVisibility(View.VISIBLE);
                set_the_group_number_max.setVisibility(View.GONE);
                tv_random_description.setVisibility(View.GONE);
                set_group_num.setVisibility(View.VISIBLE);
                if (!set_person_num.getText().equals("")) {
                    set_person_num.setVisibility(View.INVISIBLE);
                }
                break;

            // Mirrors the group-count case for a member count, with DIVIDE_BY_MEMBER and the max
            // arrow.
            case R.id.set_random_person_rl:
                currentMode = 5;
                divideType = DIVIDE_BY_MEMBER;
                addGradeView();
                setupInputPanel();
                no_partition_group.setVisibility(View.GONE);
                random_partition_group.setVisibility(View.GONE);
                offline_partition_group.setVisibility(View.GONE);
                set_the_group_number_max.setVisibility(View.VISIBLE);
                set_the_group_number.setVisibility(View.GONE);
                tv_random_description.setVisibility(View.GONE);
                set_person_num.setVisibility(View.VISIBLE);
                if (!set_group_num.getText().equals("")) {
                    set_group_num.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }

    }

    private void showNoMemberHint() {
        showCancelableDialog(R.array.divide_team_no_member_array);
    }

    /**
     * Each select method sets groupType, the check icons and the description to show. This one and
     * selectRandomPartition do nothing when their mode is already current, whereas
     * selectOfflinePartition reruns every time and stores the old mode in previousMode.
     */
    private void selectNoPartition() {
        if (currentMode != 1) {
            currentMode = 1;
            groupType = PARTITION_NONE;
            no_partition_group_iv.setVisibility(View.VISIBLE);
            random_partition_group_iv.setVisibility(View.INVISIBLE);
            offline_partition_group_iv.setVisibility(View.INVISIBLE);
            nogroup_tv.setVisibility(View.VISIBLE);
            ll_random_divided_into_group.setVisibility(View.GONE);
            tv_random_description.setVisibility(View.GONE);
            downline_description_tv.setVisibility(View.GONE);
        }
    }

    private void selectRandomPartition() {
        if (currentMode != 2) {
            currentMode = 2;
            groupType = PARTITION_RANDOM;
            no_partition_group_iv.setVisibility(View.INVISIBLE);
            random_partition_group_iv.setVisibility(View.VISIBLE);
            offline_partition_group_iv.setVisibility(View.INVISIBLE);

            // An arrow stays hidden until its count label has text.
            if (set_group_num.getText().equals(""))
                set_the_group_number.setVisibility(View.INVISIBLE);

            if (set_person_num.getText().equals(""))
                set_the_group_number_max.setVisibility(View.INVISIBLE);

            nogroup_tv.setVisibility(View.GONE);
            ll_random_divided_into_group.setVisibility(View.VISIBLE);
            if (!tv_random_description.getText().equals("")) {
                tv_random_description.setVisibility(View.VISIBLE);
            }
            downline_description_tv.setVisibility(View.GONE);
        }
    }

    private void selectOfflinePartition() {
        previousMode = currentMode;
        currentMode = 3;
        groupType = PARTITION_OFFLINE;
        no_partition_group_iv.setVisibility(View.INVISIBLE);
        random_partition_group_iv.setVisibility(View.INVISIBLE);
        offline_partition_group_iv.setVisibility(View.VISIBLE);
        nogroup_tv.setVisibility(View.GONE);
        ll_random_divided_into_group.setVisibility(View.GONE);
        tv_random_description.setVisibility(View.GONE);
        if (!downline_description_tv.getText().equals(""))
            downline_description_tv.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard(View v) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void setupInputPanel() {
        backgroundText = (TextView) findViewById(R.id.background_textView);
        partitionGroupTrue = (Button) findViewById(R.id.partition_group_true_btu);
        inputNumber = (EditText) findViewById(R.id.input_number_et);
        bottomtv = (TextView) findViewById(R.id.addview_bottom_tv);

        String setGroupNum = null;

        // Modes 3 and 4 ask for a group count and mode 5 asks for a member count, each hint
        // quoting totalCount. Only these three click paths call this method.
        if (currentMode == 3 || currentMode == 4) {
            setGroupNum = String.format(getString(R.string.set_more_group), totalCount);
        }

        if (currentMode == 5) {
            setGroupNum = String.format(getString(R.string.set_more_person), totalCount);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(setGroupNum);

        if (currentMode == 4 || currentMode == 5 || currentMode == 3) {
            // Colors the digits of totalCount, on the assumption that the formatted hint ends with
            // the number followed by exactly two characters. For example, 35 members in a
            // 20-character hint gives a span from 20 - 4 = 16 to 18.
            int length = String.valueOf(totalCount).length();
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                    BaseUtils.getAppColor(R.color.theme_color));
            builder.setSpan(blueSpan, setGroupNum.length() - (length + 2), setGroupNum.length() - 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        bottomtv.setText(builder);
        showKeyboard();
        focusInput();
        backgroundText.setOnClickListener(new BackgroundClickListener(this));
        partitionGroupTrue.setOnClickListener(new PartitionGroupConfirmListener(this));
        inputNumber.addTextChangedListener(new InputTextWatcher(this));
    }

    /**
     * Shows the group-count arrow, label and description and hides the member-count arrow;
     * showPersonCountMode does the reverse.
     */
    final void showGroupCountMode() {
        set_the_group_number.setVisibility(View.VISIBLE);
        set_the_group_number_max.setVisibility(View.GONE);
        set_group_num.setVisibility(View.VISIBLE);
        tv_random_description.setVisibility(View.VISIBLE);
    }

    final void showPersonCountMode() {
        set_the_group_number.setVisibility(View.GONE);
        set_the_group_number_max.setVisibility(View.VISIBLE);
        set_person_num.setVisibility(View.VISIBLE);
        tv_random_description.setVisibility(View.VISIBLE);
    }

    final void applyInputValue() {
        // Expects the field to hold a decimal integer; Integer.parseInt throws
        // NumberFormatException on any other text, including empty text.
        inputValue = Integer.parseInt(inputNumber.getText().toString().trim());
        switch (currentMode) {
            // In offline mode the typed number becomes the group count, with no cap.
            case 3:
                String str = String.format(getString(R.string.downline_description_hint), inputValue);
                downline_description_tv.setVisibility(View.VISIBLE);
                downline_description_tv.setText(str);
                groupCount = inputValue;
                break;

            case 4:
                // Values above totalCount are capped, so 20 with 10 members becomes 10 groups of
                // 1. Typing 3 gives 10 / 3 = 3, plus 1, so groups of 4, which is stored in
                // memberCount.
                if (inputValue > totalCount) {
                    inputValue = totalCount;
                }

                int decimal = totalCount % inputValue == 0 ? 0 : 1;
                int avg = totalCount / inputValue;
                set_group_num.setText(String.format(getString(R.string.random_group_num), inputValue));
                tv_random_description.setVisibility(View.VISIBLE);
                tv_random_description.setText(String.format("%s, %s",
                        String.format(getString(R.string.random_group_num), inputValue),
                        String.format(getString(R.string.random_person_num), (avg + decimal))));
                // Clearing the member-count label leaves one label set, and that is the one
                // selectRandomPartition and submitResult check.
                set_person_num.setText("");
                set_the_group_number.setVisibility(View.VISIBLE);
                set_the_group_number_max.setVisibility(View.INVISIBLE);
                groupCount = inputValue;
                memberCount = avg + decimal;
                break;

            case 5:
                if (inputValue > totalCount) {
                    inputValue = totalCount;
                }

                // Groups of 4 for 10 members gives 10 / 4 = 2, plus 1, so 3 groups, which is
                // stored in groupCount.
                int decimal2 = totalCount % inputValue == 0 ? 0 : 1;
                int avg2 = totalCount / inputValue;
                set_person_num.setText(String.format(getString(R.string.random_person_num),
                        inputValue));
                tv_random_description.setVisibility(View.VISIBLE);
                tv_random_description.setText(String.format("%s, %s",
                        String.format(getString(R.string.random_person_num), inputValue),
                        String.format(getString(R.string.random_group_num), (avg2 + decimal2))));
                set_group_num.setText("");
                set_the_group_number_max.setVisibility(View.VISIBLE);
                set_the_group_number.setVisibility(View.INVISIBLE);
                groupCount = avg2 + decimal2;
                memberCount = inputValue;
                break;
            default:
                break;
        }
    }

    final void removeAddGradeView() {
        // Setting addView to null lets the next addGradeView call inflate a fresh panel.
        if (addView != null && root_group.indexOfChild(addView) != -1) {
            root_group.removeView(addView);
            addView = null;
        }
    }

    private void addGradeView() {
        // Inflates the panel once; later calls reuse it while addView is set.
        if (addView == null) {
            addView = LayoutInflater.from(this).inflate(R.layout.item_add_grade, root_group, false);
            root_group.addView(addView);
        }
    }

    private void focusInput() {
        inputNumber.setFocusable(true);
        inputNumber.setFocusableInTouchMode(true);
        inputNumber.requestFocus();
    }

    private void showKeyboard() {
        imm.showSoftInput(inputNumber, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        handleBack();

    }

    private void handleBack() {

        // With the panel open, back fires the background view's click listener set in
        // setupInputPanel, shows the three option rows again and removes the panel. The screen
        // finishes only when no panel is attached.
        if (addView != null && root_group.indexOfChild(addView) != -1) {
            backgroundText.performClick();
            no_partition_group.setVisibility(View.VISIBLE);
            random_partition_group.setVisibility(View.VISIBLE);
            offline_partition_group.setVisibility(View.VISIBLE);
            removeAddGradeView();
        } else {
            finish();
        }
    }

    private void submitResult() {
        // Random grouping with both count labels empty cannot be submitted; the user gets a toast
        // and stays on this screen.
        if (PARTITION_RANDOM.equals(groupType) && set_group_num.getText().equals("")
                && set_person_num.getText().equals("")) {
            Toast.makeText(this, getString(R.string.random_group_no_condition_hint), Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent();
            i.putExtra("teach.homework.group.type", groupType);
            // Random results carry the divide type and both counts, offline results carry only the
            // group count, and "NO" carries just the type.
            if (PARTITION_RANDOM.equals(groupType)) {
                i.putExtra("teach.homework.group.divide", divideType);
                i.putExtra("teach.homework.group.member.count", memberCount);
                i.putExtra("teach.homework.group.count", groupCount);
            } else if (PARTITION_OFFLINE.equals(groupType)) {
                i.putExtra("teach.homework.group.count", groupCount);
            }
            setResult(RESULT_OK, i);
            finish();
        }

    }
}
