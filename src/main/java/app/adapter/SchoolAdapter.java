/*
 * Shows ContactDetails entries as letter-grouped rows, using the address field as the group letter
 * and phone as the row text. getView prints a letter only where the address differs from the
 * previous item, so each letter appears once only when equal addresses sit next to each other.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.ContactDetails;
import com.galsavio.mosoteach.R;
import com.galsavio.view.MTTextView;

import app.util.BaseUtils;

import java.util.ArrayList;

public class SchoolAdapter extends BaseListAdapter<ContactDetails> {

	public SchoolAdapter(Context context, ArrayList<ContactDetails> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolHolder holder = null;
		if (convertView == null) {
			convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.choose_school_item);
			holder = new SchoolHolder();
			holder.initial = (MTTextView) convertView.findViewById(R.id.choose_school_item_cn_initial);
			holder.name = (TextView) convertView.findViewById(R.id.choose_school_item_name);
			convertView.setTag(holder);
		} else {
			holder = (SchoolHolder) convertView.getTag();
		}
		ContactDetails contact = getItem(position);

		// Show the initial only for the first item of each letter group
		if (position != 0 && TextUtils.equals(getItem(position - 1).address, contact.address)) {
			holder.initial.setVisibility(View.GONE);
		} else {
			// Visibility is set back explicitly because a recycled row may still be GONE; for
			// addresses A, A, B, rows 0 and 2 show their letter and row 1 hides it.
			holder.initial.setVisibility(View.VISIBLE);
			holder.initial.setText(contact.address);
		}
		holder.name.setText(contact.phone);

		return convertView;
	}

	/**
	 * Returns the first index whose uppercased address starts with the given character code,
	 * skipping empty addresses, or -1 if none matches; for addresses "a", "b" and letter 'B' it
	 * returns 1.
	 */
	public int findPosition(int letter) {
		for (int i = 0; i < getCount(); i++) {
			String startLetters = getItem(i).address;
			if (startLetters.length() > 0 && (startLetters.toUpperCase().charAt(0) == letter)) {
				return i;
			}
		}
		return -1;
	}

	private class SchoolHolder {
		MTTextView initial;
		TextView name;
	}
}
