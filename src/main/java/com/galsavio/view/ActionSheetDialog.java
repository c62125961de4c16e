/*
 * Builds a full-width menu window anchored to the bottom in the constructor: a container whose
 * grey background shows through one-pixel gaps as dividers, and a separate cancel row that only
 * dismisses. setItems rebuilds the rows and the itemViews array that every per-position setter
 * indexes, so those setters need setItems first and a position below the item count. A row tap
 * calls both listeners if they are set, and neither call dismisses the sheet. Several public
 * methods simply forward to others.
 */
package com.galsavio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

/**
 * A menu that rises from the bottom of the screen: one row per string resource, then a cancel row.
 * A tapped row reports its string resource id; the listener hides the sheet itself.
 */
public class ActionSheetDialog extends android.app.Dialog
{
	public interface ActionSheetListener
	{
		void onSheetItemClick(int itemId);
	}

	public interface OnItemChooseListener
	{
		void onItemChosen(int itemId);
	}

	private static final int ITEM_COLOR = 0xFF333333;
	private static final int ITEM_BACKGROUND = Color.WHITE;
	private static final int DIVIDER_COLOR = 0xFFDDDDDD;

	private final LinearLayout itemsLayout;
	private final TextView cancelView;
	/**
	 * Empty until setItems runs; before that setItemTextColor colours nothing and any per-position
	 * setter throws ArrayIndexOutOfBoundsException.
	 */
	private TextView[] itemViews = new TextView[0];
	private ActionSheetListener listener;
	private OnItemChooseListener chooseListener;

	public ActionSheetDialog(Context context)
	{
		super(context);
		// Window features must be requested before setContentView below, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 10 dp to pixels: at density 2.0 this gives 20, used both as the root padding
		// and as the gap above the cancel row.
		int padding = dp(10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// This grey only shows through the one-pixel top margins between the white rows, drawing
		// the dividers.
		itemsLayout.setBackgroundColor(DIVIDER_COLOR);
		root.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		cancelView = createRow(context);
		cancelView.setText(R.string.cancel);
		// Cancel only dismisses; neither item listener hears of it.
		cancelView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = padding;
		root.addView(cancelView, cancelParams);
		setContentView(root);

		Window window = getWindow();
		// A transparent window background removes the default dialog frame, so only the rows and
		// the padding around them are drawn.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private int dp(int value)
	{
		// applyDimension returns a float and the cast truncates: 48 dp at density 1.33 is 63.84,
		// giving 63 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	private TextView createRow(Context context)
	{
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setMinHeight(dp(48));
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setTextColor(ITEM_COLOR);
		row.setBackgroundColor(ITEM_BACKGROUND);
		return row;
	}

	/**
	 * Replaces the rows with one per string resource id.
	 */
	public void setItems(int[] itemIds)
	{
		itemsLayout.removeAllViews();
		// A fresh array replaces the old rows, so positions passed to later setters count from the
		// new first item.
		itemViews = new TextView[itemIds.length];
		for (int i = 0; i < itemIds.length; i++)
		{
			// Copied into a final local so each anonymous listener keeps its own row's id.
			final int itemId = itemIds[i];
			TextView row = createRow(getContext());
			row.setText(itemId);
			row.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// ActionSheetListener runs before OnItemChooseListener, and both may be set at
					// once.
					if (listener != null)
					{
						listener.onSheetItemClick(itemId);
					}
					if (chooseListener != null)
					{
						chooseListener.onItemChosen(itemId);
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A one pixel gap shows the divider colour between rows.
			params.topMargin = i == 0 ? 0 : 1;
			itemsLayout.addView(row, params);
			itemViews[i] = row;
		}
	}

	/**
	 * Sets the rows and shows the sheet.
	 */
	public void showItems(int[] itemIds)
	{
		setItems(itemIds);
		showSheet();
	}

	public void setListener(ActionSheetListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Same as setListener; there is one ActionSheetListener slot, so a later call replaces the
	 * earlier listener.
	 */
	public void setActionSheetListener(ActionSheetListener listener)
	{
		setListener(listener);
	}

	public void setOnItemChooseListener(OnItemChooseListener listener)
	{
		chooseListener = listener;
	}

	public void showSheet()
	{
		show();
	}

	public void hideSheet()
	{
		dismiss();
	}

	public void dismissSheet()
	{
		dismiss();
	}

	public void setCancelTextColor(int color)
	{
		cancelView.setTextColor(color);
	}

	/**
	 * Colours every row's text.
	 */
	public void setItemTextColor(int color)
	{
		// Only rows from the latest setItems are coloured; the cancel row keeps its own colour.
		for (TextView row : itemViews)
		{
			row.setTextColor(color);
		}
	}

	public void setTextColorRes(int colorRes)
	{
		setItemTextColor(getContext().getResources().getColor(colorRes));
	}

	public void setItemTextColorAt(int color, int position)
	{
		itemViews[position].setTextColor(color);
	}

	public void setItemTextColor(int color, int position)
	{
		setItemTextColorAt(color, position);
	}

	/**
	 * @param size in sp
	 */
	public void setItemTextSizeAt(int size, int position)
	{
		itemViews[position].setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setItemTextAt(String text, int position)
	{
		itemViews[position].setText(text);
	}

	public void setItemBackgroundAt(int drawableRes, int position)
	{
		itemViews[position].setBackgroundResource(drawableRes);
	}

	public void setItemBackground(int drawableRes, int position)
	{
		setItemBackgroundAt(drawableRes, position);
	}

	/**
	 * A disabled row, such as a title, ignores taps.
	 */
	public void setItemEnabledAt(boolean enabled, int position)
	{
		// setOnClickListener in setItems made the row clickable, so setClickable(false) is what
		// blocks its taps; passing true restores both.
		itemViews[position].setEnabled(enabled);
		itemViews[position].setClickable(enabled);
	}

	public void setItemClickable(boolean clickable, int position)
	{
		setItemEnabledAt(clickable, position);
	}

	public void setItemVisibilityAt(int visibility, int position)
	{
		itemViews[position].setVisibility(visibility);
	}

	public void setItemVisibility(int visibility, int position)
	{
		setItemVisibilityAt(visibility, position);
	}
}
