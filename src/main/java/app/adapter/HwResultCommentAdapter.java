/*
 * Feeds an expandable list with a two-level comment thread: the root comment's comments are the
 * groups, and each group's own comments are its children. Rows cache their views in a holder kept
 * in the row tag. Each clickable view is re-tagged with its group and child positions on every
 * bind, so the shared listeners can find the comment again. Like taps flow from LikeClickListener
 * into onLikeClicked, which either shows a 1–5 point popup or submits at once. LikeTask then calls
 * the API in the background and updates the comment bean in place before refreshing. The host must
 * be an HWResultActivityV2, which supplies dialogs, class info and result-code handling.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.mosoteach.HWResultActivityV2;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ResultCommentBean;

import app.api.ApiClient;
import app.response.LikeCountResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

public class HwResultCommentAdapter extends BaseExpandableListAdapter {

    /**
     * Caches a row's views so recycled rows skip the findViewById lookups. Group rows leave
     * uploadMoveText and loadingMoveText unset, and child rows leave avatarImage unset.
     */
    private class CommentViewHolder {
        ImageView avatarImage;

        TextView nameText;

        TextView commenterText;

        TextView replyText;

        TextView contentText;

        TextView timeText;

        TextView uploadMoveText;

        ImageView unreadHintImage;

        TextView lastLineText;

        TextView loadingMoveText;

        TextView expText;

        TextView likeButton;
    }

    /**
     * The like request may fail with result code 1101 (own comment), 1102 (user left the class),
     * 1103 (commenter left the class) or 1104 (comment deleted).
     * This task will toast the error message accordingly.
     */
    private class LikeTask extends BaseAsyncTask<Void, Void, LikeCountResponse> {
        /**
         * Bean whose like fields are overwritten in place when the request succeeds.
         */
        private ResultCommentBean comment;

        /**
         * True sends "ADD" to the server; false sends "CANCEL".
         */
        private boolean isLike;

        /**
         * Experience points sent with the request. This is 0 for plain likes and for every cancel.
         */
        private int exp = 0;

        public LikeTask() {
        }

        public LikeTask(boolean like, ResultCommentBean comment, int exp) {
            this.isLike = like;
            this.comment = comment;
            this.exp = exp;
        }
        
        /**
         * Shows the host's loading dialog before the request starts; onPostExecute dismisses it
         * whatever the outcome.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ((HWResultActivityV2)context).showLoadingDialog();
        }

        @Override
        protected LikeCountResponse doInBackground(Void... params) {
            // Sends the action, the target type "HW_COMMENT", the comment author and id, an empty
            // string, the points and the viewer's role from the class info. This runs off the main
            // thread.
            return ApiClient.getInstance().operateLike(isLike ? "ADD" : "CANCEL",
                    "HW_COMMENT", comment.userId, comment.commentId, "", exp, hwInfo.role);
        }

        @Override
        protected void onPostExecute(LikeCountResponse response) {
            super.onPostExecute(response);

            ((HWResultActivityV2)context).dismissDialogs();

            // On success, filePath becomes "Y" or "N", which is the like state the row binders
            // read. level takes the server's like count, and that number is what the button
            // displays.
            if (response.isSuccess()) {
                if (!(isLike)) {
                    comment.filePath = "N";
                    comment.level = response.getLikeCount();
                } else {
                    comment.filePath = "Y";
                    comment.level = response.getLikeCount();
                }
                // With experience enabled, audioUrl stores the points as text. For example, exp 3
                // becomes "3", and the row shows it through exp_plus. A cancel stores "0", which
                // hides the label.
                if (hwInfo.expEnabled) {
                    comment.audioUrl = exp + "";
                }
                // Rebinds the visible rows so the new icon, colour and count appear.
                notifyDataSetChanged();
            } else {
                // Any code outside 1101–1104 goes to the host activity's generic result-code
                // handling instead of a specific toast.
                int resultCode = response.getResultCode();
                if (resultCode == 1101) {
                    ToastUtil.showResource(R.string.dont_like_own);
                } else if (resultCode == 1102) {
                    ToastUtil.showResource(R.string.dont_like_leave_cc);
                } else if (resultCode == 1103) {
                    ToastUtil.showResource(R.string.dont_like_user_leave_cc);
                } else if (resultCode == 1104) {
                    ToastUtil.showResource(R.string.dont_like_comment_delete);
                } else {
                    ((HWResultActivityV2)context).handleResultCode(resultCode);
                }
            }
        }
    }

    private Context context;

    /**
     * Root of the thread; its comments list holds the groups. Its createTime is the cutoff for the
     * unread dot on every row.
     */
    private ResultCommentBean rootComment;

    /**
     * When true, child rows hide the load-more link but still show the loading line.
     */
    private boolean readOnly;

    /**
     * Decides whether the reply buttons are enabled. It can change later through setCanReply and
     * takes effect on the next bind.
     */
    private boolean canReply = true;

    /**
     * Class info taken from the host once; its expEnabled decides whether likes ask for points,
     * and its role is sent with every like.
     */
    private ClassInfo hwInfo;
    /**
     * Point-list adapter, popup and item listener below are created on first use in showLikePopup
     * and reused for every later popup.
     */
    private ScoreAdapter expAdapter;

    private ListPopupWindow expPOP;
    private PopupItemClickListener expItemClickListener;
    private ArrayList<Integer> expDatas;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener replyClickListener;

    /**
     * One instance is shared by every like button; it tells group buttons from child buttons by
     * view id.
     */
    private View.OnClickListener likeClickListener = new LikeClickListener(this);

    /**
     * Takes the concrete activity so the class info can be read once here. The long-click and
     * reply listeners are attached only when rows are first inflated.
     */
    public HwResultCommentAdapter(HWResultActivityV2 context,
            ResultCommentBean rootComment, View.OnLongClickListener longClickListener,
            View.OnClickListener replyClickListener, boolean readOnly, boolean canReply) {
        this.context = context;
        this.rootComment = rootComment;
        this.longClickListener = longClickListener;
        this.replyClickListener = replyClickListener;
        this.readOnly = readOnly;
        this.canReply = canReply;

        hwInfo = context.getClassInfo();
    }

    /**
     * Only the exact string "Y" enables replies; null or any other value disables them.
     */
    public void setCanReply(String canReply) {
        if ("Y".equals(canReply)) {
            this.canReply = true;
        } else {
            this.canReply = false;
        }
    }

    /**
     * Return the root comment in the comment list.
     * @return Root comment of the comment list
     */
    public ResultCommentBean getRootComment() {
        return rootComment;
    }

    @Override
    public int getGroupCount() {
        // Returns 0 when the root or its list is null, so an empty thread shows no groups.
        return (rootComment != null && rootComment.comments != null) ? rootComment.comments.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The guards short-circuit, so a null root, a null list or a group index past the end
        // gives 0 children instead of throwing.
        return (rootComment != null && rootComment.comments != null && groupPosition < rootComment.comments.size()
                && rootComment.comments.get(groupPosition) != null
                && rootComment.comments.get(groupPosition).comments != null) ? rootComment.comments
                .get(groupPosition).comments.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (rootComment != null && rootComment.comments != null && groupPosition < rootComment.comments.size()) ? rootComment.comments
                .get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same guards as getChildrenCount plus a child bound check, and returns null
        // instead of throwing when an index is past the end.
        return (rootComment != null && rootComment.comments != null && groupPosition < rootComment.comments.size()
                && rootComment.comments.get(groupPosition) != null
                && rootComment.comments.get(groupPosition).comments != null && childPosition < rootComment.comments
                .get(groupPosition).comments.size()) ? rootComment.comments.get(groupPosition).comments
                .get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Uses the comment id as the row id, or -1 when there is no comment at that position.
        return getGroup(groupPosition) != null ? Long.valueOf(((ResultCommentBean) getGroup(groupPosition)).commentId) : -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition) != null ? Long.valueOf(((ResultCommentBean)
                getChild(groupPosition, childPosition)).commentId) : -1;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false, so the ids above are not treated as stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ResultCommentBean comment = (ResultCommentBean) getGroup(groupPosition);
        CommentViewHolder groupViewHolder = null;

        // A missing comment triggers a log dump of the whole thread to help diagnose the bad
        // position.
        if (comment == null) {
            dumpComments();
        }

        // New rows inflate the sectioned layout, look up their views once and attach the shared
        // reply and long-click listeners. Recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.result_comment_item_have_section_layout);

            groupViewHolder = new CommentViewHolder();
            groupViewHolder.avatarImage = (ImageView)convertView.findViewById(R.id.comment_avatar_image_id);
            groupViewHolder.nameText = (TextView)convertView.findViewById(R.id.comment_name_text_id);
            groupViewHolder.commenterText = (TextView)convertView.findViewById(R.id.comment_commenter_text_id);
            groupViewHolder.replyText = (TextView)convertView.findViewById(R.id.comment_reply_text_id);
            groupViewHolder.contentText = (TextView)convertView.findViewById(R.id.comment_content_text_id);
            groupViewHolder.timeText = (TextView)convertView.findViewById(R.id.comment_time_text_id);
            groupViewHolder.unreadHintImage = (ImageView)convertView.findViewById(R.id.comment_unread_hint_iv_id);
            groupViewHolder.lastLineText = (TextView)convertView.findViewById(R.id.comment_title_last_line_id);

            groupViewHolder.expText = (TextView)convertView.findViewById(R.id.comment_exp);
            groupViewHolder.likeButton = (TextView)convertView.findViewById(R.id.comment_item_likeBtn_id);

            groupViewHolder.replyText.setOnClickListener(replyClickListener);
            groupViewHolder.contentText.setOnLongClickListener(longClickListener);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (CommentViewHolder)convertView.getTag();
        }

        // Tags are reset on every bind because a recycled row may have shown another position.
        // Group rows keep the position in the plain tag and add a keyed "group" marker for the
        // reply and long-click handlers.
        groupViewHolder.likeButton.setTag(groupPosition);
        groupViewHolder.replyText.setTag(groupPosition);
        groupViewHolder.replyText.setTag(R.id.comment_reply_text_id, "group");
        groupViewHolder.contentText.setTag(groupPosition);
        groupViewHolder.contentText.setTag(R.id.comment_content_text_id, "group");

        if (canReply) {
            setViewEnabled(groupViewHolder.replyText, true);
        } else {
            setViewEnabled(groupViewHolder.replyText, false);
        }

        // The bottom divider shows only when the group has no children; otherwise the group's last
        // child row draws it.
        if (comment.comments != null && comment.comments.size() > 0) {
            groupViewHolder.lastLineText.setVisibility(View.GONE);
        } else {
            groupViewHolder.lastLineText.setVisibility(View.VISIBLE);
        }

        // The unread dot shows when the comment's likeCount is greater than the root's createTime
        // and the comment is not the current user's. For example, 1500 against 1200 shows it, and
        // 1200 against 1200 does not.
        if (comment.likeCount > rootComment.createTime && (!MTApp.getInstance().getUserInfo().userId.equals(comment.userId))) {
            groupViewHolder.unreadHintImage.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.unreadHintImage.setVisibility(View.GONE);
        }
        
        BitmapUtils.loadImage(groupViewHolder.avatarImage, comment.avatarUrl, R.drawable.img_details_nothing);
        groupViewHolder.contentText.setText(comment.content);
        groupViewHolder.nameText.setText(comment.userName);

        // 设置教师
        if ("TEACHER".equals(comment.imageUrl)) {
            groupViewHolder.commenterText.setVisibility(View.VISIBLE);
            groupViewHolder.commenterText.setText(context.getString(R.string.qa_teacher_text));
        } else {
            groupViewHolder.commenterText.setVisibility(View.GONE);
        }

        // attachmentId is the text displayed in the time field.
        groupViewHolder.timeText.setText(comment.attachmentId);

        // 设置点赞
        if (comment.userId.equals(MTApp.getInstance().getUserInfo().userId)) {
            // The user's own comment gets a grey button with the like_me icon and no click
            // listener, so no like request can start from it.
            groupViewHolder.likeButton.setOnClickListener(null);
            groupViewHolder.likeButton.setTextColor(0xff969696);
            groupViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_me, 0, 0, 0);
        } else {
            groupViewHolder.likeButton.setOnClickListener(likeClickListener);

            // Only "N" shows the grey unliked state; any other filePath, null included, shows the
            // yellow liked state.
            if ("N".equals(comment.filePath)) {
                groupViewHolder.likeButton.setTextColor(0xff969696);
                groupViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_gray, 0, 0, 0);
            } else {
                groupViewHolder.likeButton.setTextColor(0xffff9900);
                groupViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liked_yellow, 0, 0, 0);
            }
        }
        // level holds the like count shown on the button.
        groupViewHolder.likeButton.setText(String.valueOf(comment.level));

        // audioUrl is read as an integer count of points: null or 0 hides the label, and "3" shows
        // the exp_plus text with 3.
        if (comment.audioUrl != null && Integer.parseInt(comment.audioUrl) > 0) {
            groupViewHolder.expText.setText(context.getString(R.string.exp_plus, comment.audioUrl));
            groupViewHolder.expText.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.expText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * For debugging, dump detailed information about the comments when a group/child comment is null.
     */
    private void dumpComments() {
        if (rootComment == null) {
            LogUtil.verbose("HWResultCommentListAdapter", "rootComment is null, no data to dump");
        }
        
        // Logs each group's content, then each of its children with a branch prefix, at verbose
        // level.
        if (rootComment.comments != null) {
            for (ResultCommentBean comment : rootComment.comments) {
                LogUtil.verbose("HWResultCommentListAdapter", "Comment level 1: " + comment.content);

                if (comment.comments != null) {
                    for (ResultCommentBean childComment : comment.comments) {
                        LogUtil.verbose("HWResultCommentListAdapter", "|_Comment level 2: " + childComment.content);
                    }
                }
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ResultCommentBean comment = (ResultCommentBean) getChild(groupPosition, childPosition);
        CommentViewHolder childViewHolder = null;

        // When the child lookup returns null, the root, the whole thread and the requested group
        // and child indices are logged.
        if (comment == null) {
            LogUtil.verbose("HWResultCommentListAdapter", "rootComment = " + rootComment);
            dumpComments();
            LogUtil.verbose("HWResultCommentListAdapter", String.format("Comment list view trying to get group %d child %d",
                    groupPosition, childPosition));
        }

        // Child rows inflate the unsectioned layout. Their load-more text shares the reply click
        // listener, and they have no avatar view.
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.result_comment_item_no_section_layout);

            childViewHolder = new CommentViewHolder();
            childViewHolder.nameText = (TextView)convertView.findViewById(R.id.comment_name_text_no_id);
            childViewHolder.commenterText = (TextView)convertView.findViewById(R.id.comment_commenter_text_no_id);
            childViewHolder.replyText = (TextView)convertView.findViewById(R.id.comment_reply_text_no_id);
            childViewHolder.contentText = (TextView)convertView.findViewById(R.id.comment_content_text_no_id);
            childViewHolder.timeText = (TextView)convertView.findViewById(R.id.comment_time_text_no_id);

            childViewHolder.uploadMoveText = (TextView)convertView.findViewById(R.id.comment_reply_upload_move_text_id);
            childViewHolder.unreadHintImage = (ImageView)convertView.findViewById(R.id.comment_unread_hint_iv_no_id);
            childViewHolder.lastLineText = (TextView)convertView.findViewById(R.id.comment_lase_line_id);
            childViewHolder.loadingMoveText = (TextView)convertView.findViewById(R.id.comment_loading_move_line_id);

            childViewHolder.expText = (TextView)convertView.findViewById(R.id.comment_exp_no);
            childViewHolder.likeButton = (TextView)convertView.findViewById(R.id.comment_item_likeBtn_no_id);

            childViewHolder.replyText.setOnClickListener(replyClickListener);
            childViewHolder.uploadMoveText.setOnClickListener(replyClickListener);
            childViewHolder.contentText.setOnLongClickListener(longClickListener);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (CommentViewHolder)convertView.getTag();
        }

        childViewHolder.nameText.setText(comment.userName);

        // Child views carry the group and child positions under two keys (string resource ids),
        // plus a "child" marker on reply and content, so the handlers can call getChild.
        childViewHolder.replyText.setTag(R.string.parent_comment_text, groupPosition);
        childViewHolder.replyText.setTag(R.string.child_comment_text, childPosition);
        childViewHolder.replyText.setTag(R.id.comment_reply_text_no_id, "child");
        childViewHolder.contentText.setTag(R.string.parent_comment_text, groupPosition);
        childViewHolder.contentText.setTag(R.string.child_comment_text, childPosition);
        childViewHolder.contentText.setTag(R.id.comment_content_text_no_id, "child");

        childViewHolder.uploadMoveText.setTag(R.string.child_comment_text, childPosition);
        childViewHolder.uploadMoveText.setTag(R.string.parent_comment_text, groupPosition);

        childViewHolder.likeButton.setTag(R.string.parent_comment_text, groupPosition);
        childViewHolder.likeButton.setTag(R.string.child_comment_text, childPosition);

        if (canReply) {
            setViewEnabled(childViewHolder.replyText, true);
        } else {
            setViewEnabled(childViewHolder.replyText, false);
        }

        // Reads the list directly instead of through getChild, so the positions must be valid
        // here. With 3 children, only childPosition 2 shows the bottom divider.
        if (rootComment.comments.get(groupPosition).comments.size() - 1 == childPosition) {
            childViewHolder.lastLineText.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.lastLineText.setVisibility(View.GONE);
        }

        // Only the last child of such a group shows the load-more views
        if (rootComment.comments.get(groupPosition).anonymous) {
            if (rootComment.comments.get(groupPosition).comments.size() - 1 == childPosition) {
                childViewHolder.loadingMoveText.setVisibility(View.VISIBLE);
                childViewHolder.uploadMoveText.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.loadingMoveText.setVisibility(View.GONE);
                childViewHolder.uploadMoveText.setVisibility(View.GONE);
            }
        } else {
            childViewHolder.loadingMoveText.setVisibility(View.GONE);
            childViewHolder.uploadMoveText.setVisibility(View.GONE);
        }

        // Read-only mode hides the load-more link even where the group flag turned it on, but
        // leaves the loading line as it was.
        if (readOnly) {
            childViewHolder.uploadMoveText.setVisibility(View.GONE);
        }

        // 未读
        if (comment.likeCount > rootComment.createTime && (!MTApp.getInstance().getUserInfo().userId.equals(comment.userId))) {
            // Uses the same unread rule as group rows: newer than the root's createTime and not
            // written by the current user.
            childViewHolder.unreadHintImage.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.unreadHintImage.setVisibility(View.GONE);
        }

        // 设置回复者
        String detail = context.getString(R.string.comment_reply_text, comment.replyToUserName) + comment.content;
        // The content is prefixed with comment_reply_text formatted with the replied-to user's
        // name.
        childViewHolder.contentText.setText(detail);

        // 设置教师
        if ("TEACHER".equals(comment.imageUrl)) {
            childViewHolder.commenterText.setVisibility(View.VISIBLE);
            childViewHolder.commenterText.setText(context.getString(R.string.qa_teacher_text));
        } else {
            childViewHolder.commenterText.setVisibility(View.GONE);
        }

        childViewHolder.timeText.setText(comment.attachmentId);

        // 设置子点赞
        if (comment.userId.equals(MTApp.getInstance().getUserInfo().userId)) {
            // Uses the same like-button rules as group rows: the user's own comment cannot be
            // clicked, "N" is grey and anything else is yellow.
            childViewHolder.likeButton.setOnClickListener(null);
            childViewHolder.likeButton.setTextColor(0xff969696);
            childViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_me, 0, 0, 0);
        } else {
            childViewHolder.likeButton.setOnClickListener(likeClickListener);

            if ("N".equals(comment.filePath)) {
                childViewHolder.likeButton.setTextColor(0xff969696);
                childViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_gray, 0, 0, 0);
            } else {
                childViewHolder.likeButton.setTextColor(0xffff9900);
                childViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liked_yellow, 0, 0, 0);
            }
        }
        childViewHolder.likeButton.setText(String.valueOf(comment.level));

        // Uses the same experience label rule as group rows.
        if (comment.audioUrl != null && Integer.parseInt(comment.audioUrl) > 0) {
            childViewHolder.expText.setText(context.getString(R.string.exp_plus, comment.audioUrl));
            childViewHolder.expText.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.expText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; interaction goes only through the tagged views' own
        // listeners.
        return false;
    }

    /**
     * A single instance is reused for every popup, so setTarget must run before each show for a
     * pick to reach the button that opened it.
     */
    private class PopupItemClickListener implements AdapterView.OnItemClickListener {
        private TextView anchorView;

        private boolean isChildComment;

        public void setTarget(TextView view, boolean isChild) {
            anchorView = view;
            isChildComment = isChild;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismisses the popup first, then takes the picked point value from the adapter at the
            // clicked row.
            expPOP.dismiss();

            Integer point = expAdapter.getItem(position);

            ResultCommentBean comment;
            // Recovers the comment from the anchor's tags the same way onLikeClicked does. A
            // picked value is always sent as a like, never a cancel.
            if (isChildComment) {
                int parentPosition = (Integer)anchorView.getTag(R.string.parent_comment_text);
                int childPosition = (Integer)anchorView.getTag(R.string.child_comment_text);
                comment = (ResultCommentBean)getChild(parentPosition, childPosition);
            } else {
                int groupPosition = (Integer)anchorView.getTag();
                comment = (ResultCommentBean)getGroup(groupPosition);
            }
            submitLike(true, comment, point);
        }
    }

    /**
     * The like click callback for hw comment list item.
     * @param view The {@link TextView} that on the hw comment item. 
     * @param isChild Determine whether the {@link TextView} view is a child comment.
     */
    void onLikeClicked(TextView view, boolean isChild) {
        ResultCommentBean comment = null;

        // Children are read from two keyed tags and groups from the single plain tag, matching
        // what the row binders set.
        if (isChild) {
            int parentPosition = (Integer)view.getTag(R.string.parent_comment_text);
            int childPosition = (Integer)view.getTag(R.string.child_comment_text);
            comment = (ResultCommentBean)getChild(parentPosition, childPosition);
        } else {
            int groupPosition = (Integer)view.getTag();
            comment = (ResultCommentBean)getGroup(groupPosition);
        }

        // Only "Y" counts as liked; null or any other value counts as not liked.
        boolean liked = comment.filePath != null && "Y".equals(comment.filePath);
        // Liking with experience enabled asks for points first. Unliking, or liking without
        // experience, submits at once with 0 points, so tapping a liked comment sends a cancel.
        if (hwInfo.expEnabled && !liked) {
            showLikePopup(view, isChild);
        } else {
            submitLike(!liked, comment, 0);
        }
    }

    /**
     * Builds the 1–5 point list, its adapter, the popup and its listener only on the first call.
     * Each call re-anchors the popup on the tapped button and retargets the listener before
     * showing it.
     */
    private void showLikePopup(TextView anchorView, boolean isChild) {
        if (expDatas == null) {
            expDatas = new ArrayList<Integer>();
            expDatas.add(1);
            expDatas.add(2);
            expDatas.add(3);
            expDatas.add(4);
            expDatas.add(5);
        }

        if (expAdapter == null) {
            expAdapter = new ScoreAdapter(context, expDatas);
        }

        if (expPOP == null) {
            expPOP = new ListPopupWindow(context);
            expPOP.setWidth(BaseUtils.getDimenPixelSize(context, R.dimen.dip_70));
            expPOP.setAdapter(expAdapter);
            if (expItemClickListener == null) {
                expItemClickListener = new PopupItemClickListener();
            }
            expPOP.setOnItemClickListener(expItemClickListener);
        }
        expPOP.setAnchorView(anchorView);
        expItemClickListener.setTarget(anchorView, isChild);
        expPOP.show();
        // The popup's list view is fetched after show, and the null check covers the case where it
        // is not yet available.
        ListView listview = expPOP.getListView();
        if (listview != null) {
            listview.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Submit the like to the server.
     */
    private void submitLike(boolean isLike, ResultCommentBean comment, int exp) {
        // Each call starts a new LikeTask; the bean and the rows update only when the task
        // finishes.
        new LikeTask(isLike, comment, exp).execute();
    }

    /**
     * Calls setEnabled only when the state would actually change, and ignores a null view.
     */
    private void setViewEnabled(View theView, boolean enabled) {
        if (theView != null && theView.isEnabled() != enabled) {
            theView.setEnabled(enabled);
        }
    }
}
