/*
 * Binds a list of KeywordBean items to rows showing each item's keyword text, reusing row views
 * and their cached TextView through a holder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.KeywordBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class KeywordAdapter extends BaseListAdapter<KeywordBean> {
	public KeywordAdapter(Context context, ArrayList<KeywordBean> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KeywordHolder holder;
		// A new row is inflated only when no recycled view is offered, and the holder stored as
		// its tag lets later reuse skip findViewById.
		if (convertView == null) {
			convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.res_search_keyword_item);
			holder = new KeywordHolder();
			holder.keyword = (TextView) convertView.findViewById(R.id.res_search_key_word_tv);
			convertView.setTag(holder);
		} else {
			holder = (KeywordHolder) convertView.getTag();
		}
		KeywordBean keywordBean = getItem(position);
		holder.keyword.setText(keywordBean.keyword);

		return convertView;
	}

	class KeywordHolder {
		TextView keyword;
	}
}
