/*
 * Shows a set of homework attachment images in a swipeable full-screen gallery, starting at the
 * image the caller picked. readIntent loads the file list, finds the starting index and copies an
 * attachment map into extras. The map is taken from a static field of whichever screen the action
 * string names. initViews then builds a row of page indicators and wires the pager. Getters expose
 * the homework id, course id, extras and current index to the adapter and listeners, and the title
 * bar can slide out of view and back.
 */
package com.galsavio.mosoteach;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.base.BeanMapHolder;
import com.galsavio.view.GalleryView;

import app.adapter.CircleDynamicAdapter;
import app.adapter.ImagePreviewAdapter;
import app.adapter.StormItemAdapter;
import app.adapter.UserFavorAdapter;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HWPreviewActivity extends MBaseActivity {
	LinearLayout titleBar;
	LinearLayout iconContainer;
	private GalleryView gallery;
	private TextView backView;
	private TextView actionView;
	private String homeworkId;
	private String fileName;
	private String action;
	private String clazzCourseId;
	ArrayList<String> fileNames;
	/**
	 * Filled once in loadExtras and handed out by reference through getExtras.
	 */
	private HashMap<String, Object> extras = new HashMap<String, Object>();
	/**
	 * Stays 0 when no entry in fileNames contains fileName.
	 */
	int currentIndex;
	boolean pagerReady = true;
	private ImagePreviewAdapter pagerAdapter;
	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hw_preview);
		readIntent();
		initViews();
		setBackText();
	}

	private void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.preview_titlebar);
		backView = (TextView) findViewById(R.id.title_back_id);
		actionView = (TextView) findViewById(R.id.title_action_id);
		gallery = (GalleryView) findViewById(R.id.preview_gallery_view);
		backView.setOnClickListener(backClickListener);
		iconContainer = (LinearLayout) findViewById(R.id.preview_icon_view);
		buildIcons();
		setupGallery();
	}

	private void buildIcons() {
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip_10);
		// One indicator view is added per file, all sharing one LayoutParams object. With a single
		// file none gets a background, so no dots show; otherwise the current image's dot is white
		// and the rest are gray.
		for (int i = 0; i < fileNames.size(); i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(iconParams);
			if (fileNames.size() != 1) {
				if (i == currentIndex) {
					tv.setBackgroundResource(R.drawable.preview_bottomicon_white);
				} else {
					tv.setBackgroundResource(R.drawable.preview_bottomicon_gray);
				}
			}
			iconContainer.addView(tv);
		}
	}

	private void setupGallery() {
		// The adapter is created only on first use and reused if the gallery is set up again.
		if (pagerAdapter == null) {
			pagerAdapter = new ImagePreviewAdapter(this, fileNames, backClickListener);
		}
		gallery.setAdapter(pagerAdapter);
		gallery.setOnPageChangeListener(pageListener);
		// The starting item is set after the adapter, so the index is applied against a populated
		// pager.
		gallery.setCurrentItem(currentIndex);
	}

	private View.OnClickListener backClickListener = new HWPreviewClickListener(this);

	private void readIntent() {
		action = getIntent().getStringExtra("action");
		homeworkId = getIntent().getStringExtra("homework_id");
		fileName = getIntent().getStringExtra("imgFileName");
		clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
		// fileNames must be read before locateCurrent and buildIcons, which both iterate it.
		fileNames = getIntent().getStringArrayListExtra("teach.homework.data.list");
		locateCurrent();
		loadExtras();
	}

	private void locateCurrent() {
		for (int i = 0; i < fileNames.size(); i++) {
			LogUtil.verbose("fileName", "fileName " + fileName + "  " + i);
			// A substring match, so a bare name finds a full path; e.g. "a.jpg" matches
			// "/cache/a.jpg" at index 2, giving currentIndex 2. The first match wins.
			if (fileNames.get(i).contains(fileName)) {
				currentIndex = i;
				LogUtil.verbose("preview", "currentPosition " + i);
				break;
			}
		}
	}

	// Picks the attachment map published by the screen that opened the preview
	private void loadExtras() {
		// action must be non-null here. An unrecognised action leaves extras empty, and several
		// actions read the same source map.
		if (action.equals("details")) {
			extras.putAll(HWEditActivity.attachmentsByPath);
		} else if (action.equals("stuSubmit") || action.equals("teamList")) {
			// Only these two actions carry their map in the intent, as a serialized BeanMapHolder,
			// instead of a static field.
			BeanMapHolder holder = (BeanMapHolder) getIntent().getExtras().getSerializable("map");
			extras.putAll(holder.getBeanMap());
		} else if (action.equals("sdetails")) {
			extras.putAll(IAStormActivity2.pendingAttachments);
		} else if (action.equals("sadetails")) {
			extras.putAll(IAStormActivity2.savedAttachments);
		} else if (action.equals("resultStem")) {
			extras.putAll(IAStormResultActivity3.detailCache);
		} else if (action.equals("resultUserAtta")) {
			extras.putAll(StormItemAdapter.pictureCache);
		} else if (action.equals("iadetails")) {
			LogUtil.info("=============", "size=" + IAStormEditActivity.uploadedAttachments.size());
			extras.putAll(IAStormEditActivity.uploadedAttachments);
		} else if (action.equals("itemDetail")) {
			extras.putAll(StormItemAdapter.pictureCache);
		} else if (action.equals("stemDetail")) {
			extras.putAll(IAStormResultActivity3.detailCache);
		} else if (action.equals("postAttachment")) {
			extras.putAll(CircleDynamicAdapter.attachmentsByUrl);
		} else if (action.equals("postDetailsAttachment")) {
			extras.putAll(DynamicDetailsActivity.imageMap);
		} else if (action.equals("userFavor")) {
			extras.putAll(UserFavorAdapter.attachmentsByPath);
		} else if (action.equals("miPostHw")) {
			extras.putAll(MIPostHwResultActivity.attachmentsByName);
		}

	}

	private void setBackText() {
		backView.setText(R.string.back);
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public String getClazzCourseId() {
		return clazzCourseId;
	}

	public HashMap<String, Object> getExtras() {
		return extras;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Tracks the bar's state for the listeners; it flips as soon as an animation starts, not when
	 * it ends.
	 */
	boolean titleShown = true;

	final void hideTitleBar() {
		// Animating "y" from 0 to minus the bar's height moves it fully above the screen in 200
		// ms; the fixed start value means it jumps to 0 first if it was elsewhere.
		ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar, "y", 0, -titleBar.getHeight());
		animator.setDuration(200);
		animator.start();
		titleShown = false;
	}

	final void showTitleBar() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar, "y", -titleBar.getHeight(), 0);
		animator.setDuration(200);
		animator.start();
		titleShown = true;
	}

}
