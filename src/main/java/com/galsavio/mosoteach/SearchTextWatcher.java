/*
 * Keeps the search bar controls in step with its text. Non-empty text shows the clear button and
 * hides the search options; empty text hides the clear button and shows the options again.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher
{
	DiscoverCircleDynamicActivity activity;
	SearchTextWatcher(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s)
	{
	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Reads the input's current text rather than the passed CharSequence; only onTextChanged
		// does any work.
		if (activity.searchInput.getText().length()>0)
		{
			activity.clearSearchButton.setVisibility(View.VISIBLE);
			activity.hideSearchOptions();
		}
		else
		{
			activity.clearSearchButton.setVisibility(View.GONE);
		}
		if (activity.searchInput.getText().length()==0)
		{
			activity.showSearchOptions();
		}

	}

}
