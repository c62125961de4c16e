/*
 * Focus listener for opinion fields. When an EditText gains focus, it attaches an
 * OpinionTextWatcher built on the owning CloudLabelAdapter, which records text into that adapter's
 * opinions only while editing.
 */
package app.adapter;

import android.view.View;
import android.widget.EditText;

class OpinionFocusListener implements View.OnFocusChangeListener {
	final CloudLabelAdapter adapter;

	OpinionFocusListener(CloudLabelAdapter cloudlabeladapter) {
		this.adapter = cloudlabeladapter;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// The view must carry an Integer tag, as CloudLabelAdapter's getView sets, or this cast
		// throws before focus is checked.
		int position = (Integer) v.getTag();
		if (hasFocus){
			((EditText) v).addTextChangedListener(adapter.new OpinionTextWatcher((EditText) v));
		}
	}
}
