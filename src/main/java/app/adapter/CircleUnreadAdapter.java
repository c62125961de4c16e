package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.PostBean;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;
import app.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 圈圈的未读消息列表的适配器。
 */
public class CircleUnreadAdapter extends BaseListAdapter<PostBean>
{
    public CircleUnreadAdapter(Context context, ArrayList<PostBean> items)
    {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PostBean post = getItem(position);
        UnreadViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.circle_unread_msg_item_layout);
            viewHolder = new UnreadViewHolder();
            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.circle_unread_avatar_id);
            viewHolder.name = (TextView) convertView.findViewById(R.id.circle_unread_name_id);
            viewHolder.type = (TextView) convertView.findViewById(R.id.circle_unread_type_id);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.circle_unread_create_time_id);
            viewHolder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.circle_unread_content_layout_id);
            viewHolder.contentImage = (ImageView) convertView
                    .findViewById(R.id.cricle_unread_content_img_id);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.circle_unread_content_txt_id);
            viewHolder.agreeStatus = (TextView) convertView
                    .findViewById(R.id.circle_apply_is_agree);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (UnreadViewHolder) convertView.getTag();
        }

        // 设置头像
        BitmapUtils
                .loadImage(viewHolder.avatar, post.authorAvatar, R.drawable.image_placeholder);
        // 设置标题，姓名+类型
        viewHolder.name.setText(post.authorName);
        this.bindActionText(viewHolder.type, post, viewHolder.contentLayout);
        // 设置时间
        BaseUtils.setRelativeTime(post.createTime, viewHolder.time);
        // 设置最下角的内容
        if (!TextUtils.isEmpty(post.thumbnailUrl))
        {
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            BitmapUtils.loadImage(viewHolder.contentImage, post.thumbnailUrl,
                    R.drawable.image_placeholder);
        }
        else if (!TextUtils.isEmpty(post.content))
        {
            viewHolder.contentImage.setVisibility(View.GONE);
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.contentText.setText(post.content);
        }
        else
        {
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            viewHolder.contentImage.setImageDrawable(BaseUtils
                    .getAppDrawable(R.drawable.image_placeholder));
        }
        // 私密圈圈的申请处理
        if (post.processed)
        {
            viewHolder.agreeStatus.setVisibility(View.VISIBLE);
            if (post.agreed)
            {
                viewHolder.agreeStatus.setText(R.string.apply_agreed_txt);
            }
            else
            {
                viewHolder.agreeStatus.setText(R.string.apply_refused_txt);
            }
        }
        else
        {
            viewHolder.agreeStatus.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class UnreadViewHolder
    {
        private ImageView       avatar;
        private TextView        name;
        private TextView        type;
        private TextView        time;
        private ImageView       contentImage;
        private TextView        contentText;
        private RelativeLayout  contentLayout;
        private TextView        agreeStatus;
    }

    private void bindActionText(TextView actionTxtView, PostBean post,
            RelativeLayout contentLayout)
    {
        if ("POST_COMMENTED".equals(post.postType))
        {
            actionTxtView.setText(R.string.post_commented_txt);
            contentLayout.setVisibility(View.VISIBLE);
        }
        else if ("COMMENT_REPLIED".equals(post.postType))
        {
            actionTxtView.setText(R.string.comment_replied_txt);
            contentLayout.setVisibility(View.VISIBLE);
        }
        else if ("POST_AWARDED".equals(post.postType))
        {
            actionTxtView.setText(R.string.post_awarded_txt);
            contentLayout.setVisibility(View.VISIBLE);
        }
        else if ("POST_FAVOED".equals(post.postType))
        {
            actionTxtView.setText(R.string.post_favoed_txt);
            contentLayout.setVisibility(View.VISIBLE);
        }
        else if ("POST_LIKED".equals(post.postType))
        {
            actionTxtView.setText(R.string.post_liked_txt);
            contentLayout.setVisibility(View.VISIBLE);
        }
        else if ("POST_REFED".equals(post.postType))
        {
            actionTxtView.setText(R.string.post_refed_txt);
            contentLayout.setVisibility(View.VISIBLE);
        }
        else if ("APPLY_FOLLOW".equals(post.postType))
        {
            actionTxtView.setText(String.format(
                    BaseUtils.getAppString(R.string.apply_follow_private_circle_txt),
                    post.circleName));
            contentLayout.setVisibility(View.GONE);
        }
        else if ("AGREED_FOLLOW".equals(post.postType))
        {
            actionTxtView.setText(String.format(
                    BaseUtils.getAppString(R.string.agreed_follow_txt), post.circleName));
            contentLayout.setVisibility(View.GONE);
        }
        else if ("REFUSED_FOLLOW".equals(post.postType))
        {
            actionTxtView.setText(String.format(
                    BaseUtils.getAppString(R.string.refused_follow_txt), post.circleName));
            contentLayout.setVisibility(View.GONE);
        }
        else if ("REMOVED_FOLLOWER".equals(post.postType))
        {
            actionTxtView.setText(String.format(
                    BaseUtils.getAppString(R.string.removed_follow_txt), post.circleName));
            contentLayout.setVisibility(View.GONE);
        }
        else if ("DELETE_CIRCLE".equals(post.postType))
        {
            actionTxtView.setText(String.format(
                    BaseUtils.getAppString(R.string.delete_private_circle_txt),
                    post.circleName));
            contentLayout.setVisibility(View.GONE);
        }
        else
        {
            actionTxtView.setText("");
        }
    }
}
