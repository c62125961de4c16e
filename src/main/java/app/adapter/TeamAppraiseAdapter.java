/*
 * Lists team members' appraisals. Each row shows an avatar, a name, a student number, a styled
 * score line, the scoring time and up to five labelled star ratings. getView reuses the holder
 * kept in the view tag and passes the item to bindMember, which fills the fixed fields and hands
 * the rating list to bindScores. bindScores hides all five rating rows and then shows the first n,
 * so a recycled row never keeps ratings from its previous item. buildScoreText splits the
 * formatted score string at its first space to give the two parts different colors and sizes.
 */
package app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class TeamAppraiseAdapter extends BaseListAdapter<GroupBean> {
	public TeamAppraiseAdapter(Context context, ArrayList<GroupBean> values) {
		super(context, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		TeamAppraiseHolder holder = null;

		// Every view is looked up once, when the row is created. The five label, bar and layout
		// triples are matched by index from one to five, and bindScores relies on that pairing.
		if (convertView == null) {
			view = BaseUtils.inflateViewWithParent(context, parent, R.layout.result_appraise_detail_item_layout);
			holder = new TeamAppraiseHolder();

			// 成员信息
			holder.avatarView = (ImageView) view.findViewById(R.id.team_member_avatar_iv_id);
			holder.nameView = (TextView) view.findViewById(R.id.team_member_name_tv_id);
			holder.studentNoView = (TextView) view.findViewById(R.id.team_member_studentNo_tv_id);
			holder.scoreView = (TextView) view.findViewById(R.id.team_member_appraise_score_tv_id);
			holder.scoreTimeView = (TextView) view.findViewById(R.id.team_member_appraise_score_time_tv_id);

			holder.oneTv = (TextView) view.findViewById(R.id.one_tv_id);
			holder.twoTv = (TextView) view.findViewById(R.id.two_tv_id);
			holder.threeTv = (TextView) view.findViewById(R.id.three_tv_id);
			holder.fourTv = (TextView) view.findViewById(R.id.four_tv_id);
			holder.fiveTv = (TextView) view.findViewById(R.id.five_tv_id);

			holder.oneRating = (RatingBar) view.findViewById(R.id.one_ratingBar_id);
			holder.twoRating = (RatingBar) view.findViewById(R.id.two_ratingBar_id);
			holder.threeRating = (RatingBar) view.findViewById(R.id.three_ratingBar_id);
			holder.fourRating = (RatingBar) view.findViewById(R.id.four_ratingBar_id);
			holder.fiveRating = (RatingBar) view.findViewById(R.id.five_ratingBar_id);

			holder.oneStarLayout = (RelativeLayout) view.findViewById(R.id.starone_layout_id);
			holder.twoStarLayout = (RelativeLayout) view.findViewById(R.id.startwo_layout_id);
			holder.threeStarLayout = (RelativeLayout) view.findViewById(R.id.starthree_layout_id);
			holder.fourStarLayout = (RelativeLayout) view.findViewById(R.id.starfour_layout_id);
			holder.fiveStarLayout = (RelativeLayout) view.findViewById(R.id.starfive_layout_id);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TeamAppraiseHolder) view.getTag();
		}

		bindMember(position, holder, this.getItem(position));

		return view;
	}

	private void bindMember(int position, TeamAppraiseHolder holder, GroupBean member) {
		loadImage(holder.avatarView, member.avatarUrl, R.drawable.ic_launcher);
		holder.nameView.setText(member.fullName);

		// The current user's own row gets the theme color and every other row gets the normal text
		// color. Both branches set a color, so a recycled row does not keep the highlight.
		if (TextUtils.equals(member.userId, MTApp.getInstance().getUserInfo().userId)) {
			holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
		} else {
			holder.nameView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
		}

		// Student numbers longer than 18 characters are cut to their first 18 and followed by two
		// dots. A 20-character number shows as its first 18 characters plus "..", while one of
		// exactly 18 is shown whole. studentNo must not be null, since length() is called on it.
		if (member.studentNo.length() > 18) {
			String newStr = member.studentNo.substring(0, 18);
			holder.studentNoView.setText(newStr + "..");
		} else {
			holder.studentNoView.setText(member.studentNo);
		}
		// The score is formatted into the team_member_appraise_score_text string. buildScoreText
		// then styles it with show_text_color before the first space, app_text_color from the
		// space on, and text_size_12sp after the space.
		String resultText = context.getString(R.string.team_member_appraise_score_text, member.score);
		holder.scoreView.setText(buildScoreText(resultText, R.color.show_text_color, R.color.app_text_color,
					R.dimen.text_size_16sp, R.dimen.text_size_12sp));
		holder.scoreTimeView.setText(member.createTime);

		// Members with no ratings, or with a null list, hide all five rating rows here instead of
		// calling bindScores.
		if (member.statuses != null && member.statuses.size() > 0) {
			bindScores(position, holder, member.statuses);
		} else {
			holder.oneStarLayout.setVisibility(View.GONE);
			holder.twoStarLayout.setVisibility(View.GONE);
			holder.threeStarLayout.setVisibility(View.GONE);
			holder.fourStarLayout.setVisibility(View.GONE);
			holder.fiveStarLayout.setVisibility(View.GONE);
		}
	}

	private void bindScores(int position, TeamAppraiseHolder holder, ArrayList<ApiStatus> scores) {
		// Hiding all five first means each case only has to turn on the rows it fills.
		holder.oneStarLayout.setVisibility(View.GONE);
		holder.twoStarLayout.setVisibility(View.GONE);
		holder.threeStarLayout.setVisibility(View.GONE);
		holder.fourStarLayout.setVisibility(View.GONE);
		holder.fiveStarLayout.setVisibility(View.GONE);
		// The size decides how many rows to fill, in order, each from one ApiStatus: message
		// becomes the label and totalCount the star count. For three ratings, rows one to three
		// show and rows four and five stay hidden.
		switch (scores.size()) {
		case 1:
			holder.oneStarLayout.setVisibility(View.VISIBLE);
			holder.oneTv.setText(scores.get(0).message);
			holder.oneRating.setRating(scores.get(0).totalCount);
			break;
		case 2:
			holder.oneStarLayout.setVisibility(View.VISIBLE);
			holder.oneTv.setText(scores.get(0).message);
			holder.oneRating.setRating(scores.get(0).totalCount);

			holder.twoStarLayout.setVisibility(View.VISIBLE);
			holder.twoTv.setText(scores.get(1).message);
			holder.twoRating.setRating(scores.get(1).totalCount);
			break;
		case 3:
			holder.oneStarLayout.setVisibility(View.VISIBLE);
			holder.oneTv.setText(scores.get(0).message);
			holder.oneRating.setRating(scores.get(0).totalCount);

			holder.twoStarLayout.setVisibility(View.VISIBLE);
			holder.twoTv.setText(scores.get(1).message);
			holder.twoRating.setRating(scores.get(1).totalCount);

			holder.threeStarLayout.setVisibility(View.VISIBLE);
			holder.threeTv.setText(scores.get(2).message);
			holder.threeRating.setRating(scores.get(2).totalCount);
			break;
		case 4:
			holder.oneStarLayout.setVisibility(View.VISIBLE);
			holder.oneTv.setText(scores.get(0).message);
			holder.oneRating.setRating(scores.get(0).totalCount);

			holder.twoStarLayout.setVisibility(View.VISIBLE);
			holder.twoTv.setText(scores.get(1).message);
			holder.twoRating.setRating(scores.get(1).totalCount);

			holder.threeStarLayout.setVisibility(View.VISIBLE);
			holder.threeTv.setText(scores.get(2).message);
			holder.threeRating.setRating(scores.get(2).totalCount);

			holder.fourStarLayout.setVisibility(View.VISIBLE);
			holder.fourTv.setText(scores.get(3).message);
			holder.fourRating.setRating(scores.get(3).totalCount);
			break;
		case 5:
			holder.oneStarLayout.setVisibility(View.VISIBLE);
			holder.oneTv.setText(scores.get(0).message);
			holder.oneRating.setRating(scores.get(0).totalCount);

			holder.twoStarLayout.setVisibility(View.VISIBLE);
			holder.twoTv.setText(scores.get(1).message);
			holder.twoRating.setRating(scores.get(1).totalCount);

			holder.threeStarLayout.setVisibility(View.VISIBLE);
			holder.threeTv.setText(scores.get(2).message);
			holder.threeRating.setRating(scores.get(2).totalCount);

			holder.fourStarLayout.setVisibility(View.VISIBLE);
			holder.fourTv.setText(scores.get(3).message);
			holder.fourRating.setRating(scores.get(3).totalCount);

			holder.fiveStarLayout.setVisibility(View.VISIBLE);
			holder.fiveTv.setText(scores.get(4).message);
			holder.fiveRating.setRating(scores.get(4).totalCount);
			break;
		// More than five ratings still show only the first five; the rest are dropped. An empty
		// list never gets here, because bindMember checks the size before calling.
		default:
			holder.oneStarLayout.setVisibility(View.VISIBLE);
			holder.oneTv.setText(scores.get(0).message);
			holder.oneRating.setRating(scores.get(0).totalCount);

			holder.twoStarLayout.setVisibility(View.VISIBLE);
			holder.twoTv.setText(scores.get(1).message);
			holder.twoRating.setRating(scores.get(1).totalCount);

			holder.threeStarLayout.setVisibility(View.VISIBLE);
			holder.threeTv.setText(scores.get(2).message);
			holder.threeRating.setRating(scores.get(2).totalCount);

			holder.fourStarLayout.setVisibility(View.VISIBLE);
			holder.fourTv.setText(scores.get(3).message);
			holder.fourRating.setRating(scores.get(3).totalCount);

			holder.fiveStarLayout.setVisibility(View.VISIBLE);
			holder.fiveTv.setText(scores.get(4).message);
			holder.fiveRating.setRating(scores.get(4).totalCount);
			break;
		}
	}

	/**
	 * Colors and sizes a one-line score text. Without a space, the whole text gets firstColor and
	 * the textSize size. With a space at index i, the characters before i get firstColor, the
	 * space and everything after it get restColor, and the size applies only from i+1 on. For "90
	 * pts", i is 2: "90" takes firstColor, " pts" takes restColor and "pts" takes textSize, while
	 * "90" keeps the view's own size.
	 */
	public SpannableStringBuilder buildScoreText(String text, int firstColor, int restColor, int restSize, int textSize) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);

		int index = text.indexOf(" ");
		if (index == -1) {
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(firstColor)), 0, text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置第一部分字体颜色
			style.setSpan(
						new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(textSize), false),
						0,
						text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
		} else {
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(firstColor)), 0, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置第一部分字体颜色
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(restColor)), index, text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置第二部分字体颜色
			// getDimensionPixelSize returns pixels, so the span is created with dip set to false.
			style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(textSize), false),
						index + 1,
						text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
		}

		return style;
	}

	/**
	 * Holds every view of one row, so binding avoids repeated findViewById. The one to five fields
	 * line up with positions zero to four of the rating list.
	 */
	private class TeamAppraiseHolder {
		ImageView avatarView;
		TextView nameView;
		TextView studentNoView;
		TextView scoreView;
		TextView scoreTimeView;

		TextView oneTv;
		TextView twoTv;
		TextView threeTv;
		TextView fourTv;
		TextView fiveTv;
		RatingBar oneRating;
		RatingBar twoRating;
		RatingBar threeRating;
		RatingBar fourRating;
		RatingBar fiveRating;
		RelativeLayout oneStarLayout;
		RelativeLayout twoStarLayout;
		RelativeLayout threeStarLayout;
		RelativeLayout fourStarLayout;
		RelativeLayout fiveStarLayout;
	}
}
