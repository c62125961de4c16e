/*
 * Shows the course students of a CPAddStudentActivity in a list where they can be searched, sorted
 * and selected, and hands the newly chosen ones back to the activity. On attach, the activity's
 * students are copied into allStudents and displayedStudents, so edits touch only the copies.
 * displayedStudents is what the adapter shows, and it is sorted or filtered in place. The title
 * bar switches between a title and a search box, and the radio buttons re-sort the shown list.
 * Submitting writes status, score and the selection flag from the copies back onto the activity's
 * beans by userId, fills chooseList and finishes through the activity, while the back title clears
 * chooseList and finishes without writing anything back.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.base.Gb18030Comparator;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.CPAddStudentActivity;
import com.galsavio.mosoteach.R;

import app.adapter.CpMemberSelectAdapter;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CPAddStudentFragment extends Fragment implements View.OnClickListener {
	
	private LinearLayout rootLayout;
	private ListView listView;
	private TextView actionButton, titleText, chooseCountText;
	
	private ImageView searchButton;
	/**
	 * searchCloseButton, searchEditText, selectedIndex, studentCount and adapter are
	 * package-private, so other classes in this package can reach them.
	 */
	ImageView searchCloseButton;
	EditText searchEditText;
	private RadioGroup sortRadioGroup ;
	private RadioButton studentNoRadio, fullNameRadio, countRadio;
	
	
	/**
	 * Copies of the activity's beans in course order. Filtering always starts from this list, so
	 * search results never depend on the current sort.
	 */
	private ArrayList<GroupBean> allStudents = new ArrayList<GroupBean>();
	/**
	 * Holds the same bean objects as allStudents, so selecting a student in a filtered or sorted
	 * view marks the same copy that submitSelection later reads.
	 */
	private ArrayList<GroupBean> displayedStudents = new ArrayList<GroupBean>();
	
	private CPAddStudentActivity activity;
	
	private FullNameComparator fullNameComparator;
	
	private StudentNoComparator studentNoComparator;
	
	private InputMethodManager inputMethodManager;
	
	/**
	 * Index in displayedStudents of the first student that is selected but not already added, or
	 * -1. It is recomputed after each sort and left unchanged when a sort returns early on an
	 * empty list.
	 */
	int selectedIndex = -1;
	
	/**
	 * Size of the activity's chooseList at attach time, reset to 0 on detach.
	 */
	int studentCount;
	
	private ScoreComparator scoreComparator;
	
	private TextView emptyView;
	
	private SearchEditorListener editorActionListener;
	private AdapterView.OnItemClickListener itemClickListener = new CPAddStudentItemClickListener(this);
	
	/**
	 * Created once per fragment instance and attached to searchEditText in onCreateView, so a
	 * rebuilt view reuses the same watcher.
	 */
	private BaseTextWatcher searchTextWatcher = new CPAddStudentSearchWatcher(this);
	
	CpMemberSelectAdapter adapter;

	public static CPAddStudentFragment newInstance() {
		return new CPAddStudentFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		LogUtil.debug("CPManualFragment", "onAttach()");
		super.onAttach(activity);
		// The cast requires the host to be a CPAddStudentActivity; any other host throws
		// ClassCastException here.
		this.activity = (CPAddStudentActivity) activity;
		// Order matters: the lists must be filled before sortByStudentNo, which otherwise returns
		// early on an empty list. This sort runs before any view exists, and onCreateView checks
		// the student-number radio to match it.
		initStudentLists();
		studentCount = this.activity.chooseList.size();
		sortByStudentNo();
	}
	
	// Works on copies so that edits are only applied to the activity's list on submit
	private void initStudentLists() {
		ArrayList<GroupBean> courseStudents = activity.getAllList();
		// A null or empty course list leaves both lists empty, and the sorts and the search then
		// show nothing.
		if (courseStudents == null || courseStudents.isEmpty()) {
			return;
		}
		for (GroupBean student : courseStudents) {
			allStudents.add(copyStudent(student));
		}
		displayedStudents.addAll(allStudents);
	}
	
	/**
	 * Copies thirteen fields by assignment. Any GroupBean field not listed here keeps the value a
	 * new GroupBean has.
	 */
	private GroupBean copyStudent(GroupBean student) {
		GroupBean copy = new GroupBean();
		copy.userId = student.userId;
		copy.nickName = student.nickName;
		copy.fullName = student.fullName;
		copy.studentNo = student.studentNo;
		copy.avatarUrl = student.avatarUrl;
		copy.sortKey = student.sortKey;
		copy.role = student.role;
		copy.count = student.count;
		copy.totalScore = student.totalScore;
		copy.status = student.status;
		copy.score = student.score;
		copy.selected = student.selected;
		copy.alreadyAdded = student.alreadyAdded;
		return copy;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.debug("CPManualFragment", "onCreateView()----");
		rootLayout = (LinearLayout) inflater.inflate(R.layout.cp_manual_layout,
		        container, false);

		actionButton = (TextView) rootLayout.findViewById(R.id.title_action_id);
		titleText = (TextView) rootLayout.findViewById(R.id.title_back_id);
		searchButton = (ImageView) rootLayout.findViewById(R.id.title_searchBtn_id);
		searchEditText = (EditText) rootLayout.findViewById(R.id.title_editText_id);
		searchCloseButton = (ImageView) rootLayout.findViewById(R.id.title_searchClose_id);
		chooseCountText = (TextView) rootLayout.findViewById(R.id.title_chooseCount_id);
		chooseCountText.setVisibility(View.GONE);
		
		sortRadioGroup = (RadioGroup) rootLayout.findViewById(R.id.cpManual_radioGroup_id);
		studentNoRadio = (RadioButton) rootLayout.findViewById(R.id.cpManual_studentNO_id);
		fullNameRadio = (RadioButton) rootLayout.findViewById(R.id.cpManual_fullName_id);
		countRadio = (RadioButton) rootLayout.findViewById(R.id.cpManual_count_id);
		listView = (ListView) rootLayout.findViewById(R.id.cpManual_listView_id);
		emptyView = (TextView) rootLayout.findViewById(R.id.cpManual_not_found);

		searchEditText.setHint(R.string.search_member_prompt);
		searchButton.setOnClickListener(this);
		searchCloseButton.setOnClickListener(this);
		
		actionButton.setText(R.string.complete_text);
		actionButton.setOnClickListener(this);
		
		titleText.setText(R.string.cp_history_add_stu);
		titleText.setOnClickListener(this);
		
		
		searchEditText.addTextChangedListener(searchTextWatcher);
		
		// Created once per fragment and reused when the view is rebuilt.
		if (editorActionListener == null) {
			editorActionListener = new SearchEditorListener();
		}
		searchEditText.setOnEditorActionListener(editorActionListener);
		
		sortRadioGroup.check(R.id.cpManual_studentNO_id);
		studentNoRadio.setOnClickListener(this);
		fullNameRadio.setOnClickListener(this);
		countRadio.setOnClickListener(this);
		
		// On a rebuilt view the existing adapter gets the same displayedStudents list again. That
		// list is never reassigned, only cleared, refilled and sorted in place, so
		// notifyDataSetChanged is enough after each change.
		if (adapter == null) {
			adapter = new CpMemberSelectAdapter(activity.getApplicationContext(), displayedStudents,
			        false);
		} else {
			adapter.setItems(displayedStudents);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		return rootLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.debug("CPManualFragment", "onCreate()");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		LogUtil.debug("CPManualFragment", "onDestroyView()");
		// Both lists are kept here; they are cleared on detach and refilled on attach, so a
		// view created again shows the same students.
		sortRadioGroup.check(R.id.cpManual_studentNO_id);
		// Unhooks listeners and the adapter from the old views before the view references are
		// dropped.
		studentNoRadio.setOnClickListener(null);
		fullNameRadio.setOnClickListener(null);
		countRadio.setOnClickListener(null);
		listView.setAdapter(null);
		listView.setOnItemClickListener(null);
		listView = null;
		rootLayout = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		LogUtil.debug("CPManualFragment", "onDestroy()");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		LogUtil.debug("CPManualFragment", "onDetach()");
		super.onDetach();
		activity = null;
		studentCount = 0;
		// Clearing here pairs with initStudentLists on the next attach, which appends; without it
		// a re-attach would show every student twice.
		displayedStudents.clear();
		allStudents.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_id:
				// Leaves without submitting: chooseList is emptied and the edited copies are
				// dropped, so the activity's beans keep their earlier state.
				activity.chooseList.clear();
				activity.finish();
				break;
			case R.id.title_action_id:
				submitSelection();
				break;
			case R.id.title_searchClose_id:
				Editable text = searchEditText.getText();
				// With an empty box the close button ends search mode. With text it only clears
				// the text and restores the full list, and the search box stays open.
				if (text == null || text.length() < 1) {
					hideSearch();
					break;
				}
				text.clear();
				displayedStudents.clear();
				if (allStudents != null && !allStudents.isEmpty()) {
					// The restored list is in allStudents order, not the order of the checked sort
					// radio.
					displayedStudents.addAll(allStudents);
				}
				
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case R.id.title_searchBtn_id:
				showSearch();
				break;
			case R.id.cpManual_studentNO_id:
				// Each sort reorders displayedStudents in place, so after a search only the
				// matching students are sorted.
				sortByStudentNo();
				adapter.notifyDataSetChanged();
				
				break;
			case R.id.cpManual_fullName_id:
				sortByFullName();
				adapter.notifyDataSetChanged();
				break;
			case R.id.cpManual_count_id:
				sortByScore();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
		
	}
	
	// Copies the edited state back onto the activity's students and collects the newly chosen ones
	private void submitSelection() {
		// Beans are matched to the copies by userId, which must be non-null. Only status, score and
		// chosen are carried back. A bean with no matching copy keeps its own values.
		ArrayList<GroupBean> courseStudents = activity.getAllList();
		
		// Cleared first so that a repeated submit never adds a student twice.
		activity.chooseList.clear();
		
		for (GroupBean student : courseStudents) {
			for (GroupBean origin : allStudents) {
				if (student.userId.equals(origin.userId)) {
					student.status = origin.status;
					student.score = origin.score;
					student.selected = origin.selected;
					break;
				}
			}
			// Example: a selected copy whose bean has alreadyAdded false is added. A selected bean
			// with alreadyAdded true, or any unselected bean, is not.
			if (student.selected && !student.alreadyAdded) {
				activity.chooseList.add(student);
			}
		}
		
		// Runs only after chooseList is complete, since that list is what gets handed back.
		activity.finishWithChooseList();
	}

    private class ScoreComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
	        return compareByScore((GroupBean)lhs, (GroupBean)rhs);
        }
		
		/**
		 * Orders by count ascending, with ties broken by sortKey descending. Example: counts 3 and
		 * 5 give -2, so the first bean comes earlier. Beans with equal count and equal sortKey
		 * compare as 0.
		 */
		public int compareByScore(GroupBean student1, GroupBean student2) {
			int result = 0;
			
			if (student1 == null || student2 == null 
					|| student1 == student2) {
				return result;
			}
			
			result = student1.count - student2.count;
			if (result == 0) {
				// sortKey must be non-null when counts tie, since compareTo is called on it.
				result = student2.sortKey.compareTo(student1.sortKey);
			}
			
			return result;
		}
		
	}
	
	public void hideKeyboardAndBack() {
		// When the keyboard is open, the first call only hides it. activity.getSupportFragmentManager().popBackStack() runs only when
		// nothing was hidden.
		boolean result = hideKeyboard(searchEditText);
		if (!result) {
			activity.getSupportFragmentManager().popBackStack();
		}
	}
	
	/**
	 * Replaces the title with the search box, focuses it and asks for the keyboard. hideSearch
	 * reverses each of these steps.
	 */
	private void showSearch() {
		setVisibilityIfChanged(searchButton, View.GONE);
		setVisibilityIfChanged(searchCloseButton, View.VISIBLE);
		setVisibilityIfChanged(searchEditText, View.VISIBLE);
		titleText.setText("");
		searchEditText.requestFocus();
		showKeyboard(searchEditText);
	}
	
	private void hideSearch() {
	    hideKeyboard(searchEditText);
		setVisibilityIfChanged(searchButton, View.VISIBLE);
		setVisibilityIfChanged(searchCloseButton, View.GONE);
		setVisibilityIfChanged(searchEditText, View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The restored title is manual_select, not the cp_history_add_stu text set in
		// onCreateView.
		titleText.setText(R.string.manual_select);
	}
	
	/**
	 * Null views are ignored, and a visibility that is already set is not set again.
	 */
	private void setVisibilityIfChanged(View view, int visibility) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}
	
	boolean hideKeyboard(EditText editText) {
	    // Fetched on every call and stored so showKeyboard can reuse it. Returns false when the
	    // manager or edit text is missing; otherwise it returns what hideSoftInputFromWindow
	    // reports.
	    inputMethodManager = (InputMethodManager) activity
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	    return inputMethodManager != null && editText != null ? 
	            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0) : false;
    }
	
	 private void showKeyboard(EditText editText) {
	        // Fetched lazily. The fragment must be attached, since activity is null after
	        // onDetach.
	        if (inputMethodManager == null) {
	            inputMethodManager = (InputMethodManager) activity
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	        }
	        inputMethodManager.showSoftInput(editText, 0);
	    }
	 
	 private void sortByStudentNo() {
		// On an empty list both the sort and the selectedIndex update are skipped.
		if (displayedStudents == null || displayedStudents.isEmpty()) {
			return;
		}
		if (studentNoComparator == null) {
			studentNoComparator = new StudentNoComparator();
		}
		Collections.sort(displayedStudents, studentNoComparator);
		selectedIndex = findFirstUnselectedIndex();
	}
	 
	 /**
	  * Returns the first displayed index whose student is selected and not already added, else -1.
	  * Example: flags (selected, alreadyAdded) of (true, true), (false, false), (true, false) give
	  * 2.
	  */
	 private int findFirstUnselectedIndex() {
		 for (int index = 0; index < displayedStudents.size(); index++) {
			 if (displayedStudents.get(index).selected
			         && !displayedStudents.get(index).alreadyAdded) {
				 return index;
			 }
		 }
		 return -1;
	 }
	 
	 private class StudentNoComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
	        return compareByStudentNo((GroupBean)lhs, (GroupBean)rhs);
        }
		
		public int compareByStudentNo(GroupBean student1, GroupBean student2) {
			int result = 0;
			
			// Equal student numbers return 0 before compareTo, and both numbers must be non-null.
			// compareTo orders character by character, so "10" sorts before "9".
			if (student1 == null || student2 == null || student1 == student2
					|| student1.studentNo.equals(student2.studentNo)) {
				return result;
			}
			
			result = student1.studentNo.compareTo(student2.studentNo);
			
			return result;
		}
		
	}
	 
	 private void sortByFullName() {
		 if (displayedStudents == null || displayedStudents.isEmpty()) {
		 	return;
		}
		if (fullNameComparator == null) {
				fullNameComparator = new FullNameComparator();
		}
		Collections.sort(displayedStudents, fullNameComparator);
		selectedIndex = findFirstUnselectedIndex();
	}
	 
	 private class FullNameComparator extends Gb18030Comparator {
	 	
	 	@Override
	 	public int compare(Object lhs, Object rhs) {
	 		return compareByFullName((GroupBean) lhs, (GroupBean) rhs);
	     }
	 	
	 	public int compareByFullName(GroupBean student1, GroupBean student2) {
	 		// The ordering of full names comes entirely from the inherited compareStrings.
	 		return compareStrings(student1.fullName, student2.fullName);
	     }
	 	
	 }
	 
	 private void sortByScore() {
		 if (displayedStudents == null || displayedStudents.isEmpty()) {
		 	return;
		}
		if (scoreComparator == null) {
				scoreComparator = new ScoreComparator();
		}
		Collections.sort(displayedStudents, scoreComparator);
		selectedIndex = findFirstUnselectedIndex();
	}
	 
	private class SearchEditorListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			// Every editor action, whatever its actionId, hides the keyboard and filters.
			// Returning true consumes the action.
			hideKeyboard(searchEditText);
			filterBySearchText();
			return true;
		}
		
	}
	
	// Shows only students whose full name or student number contains the search text
	private void filterBySearchText() {
		// Emptied before the null check, so a missing allStudents leaves an empty list on screen.
		displayedStudents.clear();
		if (allStudents == null) {
			adapter.notifyDataSetChanged();
			return;
		}
		// Trimmed, so a key made only of spaces counts as empty and restores all students.
		String searchKey = searchEditText.getText().toString().trim();
    	if (TextUtils.isEmpty(searchKey)) {
    		displayedStudents.addAll(allStudents);
    		emptyView.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    		adapter.notifyDataSetChanged();
    	} else {
	    	for (GroupBean student : allStudents) {
	    		// Case-sensitive substring match on either field, and both fields must be
	    		// non-null. Example: key "02" matches student number "2021023" and any full name
	    		// containing "02".
	    		if (student.fullName.contains(searchKey) 
	    				|| student.studentNo.contains(searchKey)) {
	    			displayedStudents.add(student);
	    		}
	    	}
	    	// An empty result swaps the list for emptyView. Matches keep allStudents order,
	    	// whatever sort radio is checked.
	    	if (displayedStudents.size() <= 0) {
	    		emptyView.setVisibility(View.VISIBLE);
	    		listView.setVisibility(View.GONE);
	    	} else {
	    		emptyView.setVisibility(View.GONE);
	    		listView.setVisibility(View.VISIBLE);
	    	}
	    	adapter.notifyDataSetChanged();
    	}
	}
	
	
}
