/*
 * Binds a list of chat messages (text, image or voice, sent or received) to row layouts for a
 * question-and-answer history screen, where a row may also show a quoted earlier message found by
 * id in a separate answer list. getView picks a layout by message type and direction and fills a
 * ViewHolder once per new row. On every bind it then draws the role badge, the quote, the content,
 * the sender info and the like and score labels. Quote binders write contentWidth and content
 * binders write textWidth; getView resets both first and reads them last to size the bubble, so
 * these fields hold one row's values at a time. Voice and image rows carry ids, views and paths in
 * view tags for their click listeners, and send-status callbacks come back through
 * updateOnUiThread.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.HistoryVoicePlayClickListener;
import com.galsavio.base.IAAQHistoryVoicePlayClickListener;
import com.galsavio.bean.MyEMVoiceMessageBody;
import com.galsavio.image.ChartImageLoader;
import com.galsavio.mosoteach.IAAQSelectionActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ShowBigText;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;

import java.util.ArrayList;

/**
 * BaseListAdapter is given the same message list, and this class also keeps its own reference to
 * it in messages, from which it reads every position.
 */
public class IaaqHistoryAdapter extends BaseListAdapter {
    private static final String TAG = "IAQAHistoryAdapter";
    /**
     * One row per message; since the same list object goes to the superclass, changes to it show
     * after refresh().
     */
    private ArrayList<EMMessage> messages;
    private Context context5;
    /**
     * Largest bubble width in pixels, which is the screen width minus dip_100, set in
     * initDisplayMetrics; measured text is also capped at this width.
     */
    private int maxWidth = 0;
    /**
     * Bubble width of a one-second voice clip; see calcVoiceWidth.
     */
    private int baseWidth = 0;
    /**
     * Smallest bubble width getView will apply.
     */
    private int minWidth = 0;
    /**
     * 收到消息文字类型
     */
    private static final int VIEW_TYPE_TEXT_RECEIVED = 0;
    /**
     * 发出消息文字类型
     */
    private static final int VIEW_TYPE_TEXT_SENT = 1;
    /**
     * 发出消息图片类型
     */
    private static final int VIEW_TYPE_IMAGE_SENT = 2;
    /**
     * 收到消息图片类型
     */
    private static final int VIEW_TYPE_IMAGE_RECEIVED = 3;
    /**
     * 发出消息语音类型
     */
    private static final int VIEW_TYPE_VOICE_SENT = 4;
    /**
     * 收到消息语音类型
     */
    private static final int VIEW_TYPE_VOICE_RECEIVED = 5;
    /**
     * Edge length in pixels (dip_60) that thumbnails are scaled to, and the width assumed while a
     * thumbnail is still loading.
     */
    int thumbnailSize;
    /**
     * Width of the row's own content for the row being bound; reset to 0 at the start of getView.
     */
    private int textWidth = 0;
    /**
     * Width of the quoted message for the row being bound; it stays 0 without a quote, which
     * getView takes to mean that textWidth alone is used.
     */
    private int contentWidth = 0;
    private TextPaint textPaint;
    /**
     * Extra pixels (dip_25) added to the content width to get the bubble width.
     */
    private int paddingWidth;
    /**
     * Created lazily by the first unplayed voice row or by any voice quote, then shared by all
     * rows; it captures the chatId current at that moment.
     */
    private HistoryVoicePlayClickListener playListener;
    String chatId;
    public static final String IMAGE_DIR = "chat/image/";
    public static final String AUDIO_DIR = "chat/audio/";
    public static final String VIDEO_DIR = "chat/video";
    /**
     * Compared with the activity's actionText to decide which voice is animating; the same strings
     * are stored in the em_message_voice_type tag of voice rows and quotes.
     */
    public static final String ORIGINAL_QUESTION_TYPE = "originalQuestion";
    public static final String NEW_ANSWER_TYPE = "newAnswer";
    /**
     * Long-press choices: index 0 moves a message out of the library and index 1 copies text;
     * questionMenuItems and textMenuItems each hold one of them alone.
     */
    private String[] allMenuItems;
    private String[] questionMenuItems;
    private String[] textMenuItems;
    /**
     * Format string that buildQuoteText fills with the quoted sender's name and the text, in that
     * order.
     */
    private String answerHint;
    IAAQSelectionActivity activity;
    /**
     * Format string that bindLikeAndScore fills with the like score.
     */
    private String scoreFormat;
    public static final String FLAG_YES = "Y";
    public static final String FLAG_NO = "N";
    boolean enableSelect;
    /**
     * Used on voice rows whose clip is marked played, in place of the shared playListener.
     */
    private View.OnClickListener voicePlayClickListener = new SelectionNoSdcardClickListener(this);
    private View.OnClickListener imageClickListener = new SelectionImageClickListener(this);
    /**
     * Created on first use by bindDoubleTap and shared by every row bound there.
     */
    private DoubleTapListener touchListener;
    /**
     * Attached by setItemTags to the answer, bottom and content layouts of every row.
     */
    private View.OnLongClickListener longClickListener = new SelectionLongClickListener(this);
    /**
     * List that findMessageById searches for quotes; it must not be null once any row carries a
     * quote id.
     */
    private ArrayList<EMMessage> answers;

    public IaaqHistoryAdapter(IAAQSelectionActivity activity, ArrayList<EMMessage> messageList, ArrayList<EMMessage> answerList) {
        super(activity, messageList);
        this.context5 = activity;
        this.messages = messageList;
        this.activity = activity;
        // Read once here; later changes to the class info are not seen by this adapter.
        this.enableSelect = this.activity.getClassInfo().selectEnabled;
        this.answers = answerList;
        this.thumbnailSize = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_60);
        this.paddingWidth = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_25);
        // Needs this.activity, which is assigned above, to reach the window manager.
        initDisplayMetrics();
        this.allMenuItems = new String[]{BaseUtils.getAppString(R.string.move_out_qa_library), activity.getString(R.string.copy_text)};
        this.questionMenuItems = new String[]{BaseUtils.getAppString(R.string.move_out_qa_library)};
        this.textMenuItems = new String[]{BaseUtils.getAppString(R.string.copy_text)};
        this.answerHint = activity.getString(R.string.answer_hint_text_2);
        this.scoreFormat = activity.getString(R.string.exp_plus);
    }

    /**
     * Returns null until a voice row with an unplayed clip, or any voice quote, has been bound.
     */
    public HistoryVoicePlayClickListener getPlayListener() {
        return this.playListener;
    }

    /**
     * Used for the thumbnail cache path on each image bind, and captured by playListener when it
     * is first created, so set it before the first voice row is shown.
     */
    public void setChatId(String chatIdParam) {
        this.chatId = chatIdParam;
    }

    /**
     * Replaces the list used for quote lookups; rows already on screen keep their old quotes until
     * refresh() rebinds them.
     */
    public void setAnswers(ArrayList<EMMessage> answerList) {
        this.answers = answerList;
    }

    /**
     * Example: on a 1080 px wide screen where dip_100 is 300 px, maxWidth becomes 780 px.
     */
    public void initDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.maxWidth = displayMetrics.widthPixels - BaseUtils.getDimenPixelSize(this.context5, R.dimen.dip_100);
        this.baseWidth = BaseUtils.getDimenPixelSize(this.context5, R.dimen.dip_70);
        this.minWidth = BaseUtils.getDimenPixelSize(this.context5, R.dimen.dip_40);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    /**
     * Makes the list rebind the visible rows through getView.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public EMMessage getMessage(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a message across inserts or removals.
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Returns one of the VIEW_TYPE constants, 0 to 5, matching the count of 6 in getViewTypeCount.
     * Any other message type returns IGNORE_ITEM_VIEW_TYPE, a view type ListView never recycles.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = this.messages.get(position);
        if (message.getType() == EMMessage.Type.TXT) {
            return message.direct() == EMMessage.Direct.RECEIVE ? VIEW_TYPE_TEXT_RECEIVED : VIEW_TYPE_TEXT_SENT;
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVED : VIEW_TYPE_IMAGE_SENT;
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_RECEIVED : VIEW_TYPE_VOICE_SENT;
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Covers every value getItemViewType returns other than IGNORE_ITEM_VIEW_TYPE; ListView
     * recycles rows only within one type, which keeps a recycled row's layout and ViewHolder
     * matched to its message kind.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Any type other than image or voice, including text and unknown types, gets a text layout,
     * and the direction chooses the received or sent version.
     */
    private View createItemView(EMMessage message, ViewGroup parent) {
        View inflater = null;
        switch (message.getType()) {
            case IMAGE:
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    inflater = BaseUtils.inflateViewWithParent(this.context5, parent, R.layout.row_received_picture);
                    break;
                } else {
                    inflater = BaseUtils.inflateViewWithParent(this.context5, parent, R.layout.row_sent_picture);
                    break;
                }
            case VOICE:
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    inflater = BaseUtils.inflateViewWithParent(this.context5, parent, R.layout.row_received_voice);
                    break;
                } else {
                    inflater = BaseUtils.inflateViewWithParent(this.context5, parent, R.layout.row_sent_voice);
                    break;
                }
            default:
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    inflater = BaseUtils.inflateViewWithParent(this.context5, parent, R.layout.row_received_message);
                    break;
                } else {
                    inflater = BaseUtils.inflateViewWithParent(this.context5, parent, R.layout.row_sent_message);
                    break;
                }
        }
        return inflater;
    }

    /**
     * Order matters here: the quote is bound before the content because both write the shared
     * width fields, and the bubble width is computed only after both.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isAnswered;
        EMMessage message = getMessage(position);
        ViewHolder holder = null;
        // A new row gets a ViewHolder whose filled fields depend on the message type, and fields
        // missing from that type's layout stay null; for example, voiceUnread is set only for
        // voice rows and contentImage is never set for text rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(message, parent);
            if (message.getType() == EMMessage.Type.IMAGE) {
                holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.contentText = (TextView) convertView.findViewById(R.id.percentage);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.userTitleText = (TextView) convertView.findViewById(R.id.tv_user_title);
                holder.starIcon = (ImageView) convertView.findViewById(R.id.qa_select_star_img);
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_pic);
                // Image rows use contentText as a percentage label, and both it and the progress
                // bar start hidden.
                holder.contentText.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (message.getType() == EMMessage.Type.TXT) {
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.userTitleText = (TextView) convertView.findViewById(R.id.tv_user_title);
                holder.starIcon = (ImageView) convertView.findViewById(R.id.qa_select_star_img);
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.chatItem_bottomLayout_id);
            } else if (message.getType() == EMMessage.Type.VOICE) {
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.tv_voice_content);
                holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_voice);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_length);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.userTitleText = (TextView) convertView.findViewById(R.id.tv_user_title);
                holder.starIcon = (ImageView) convertView.findViewById(R.id.qa_select_star_img);
                holder.voiceUnread = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
            }
            // These views are looked up for every type, so each row layout must contain them.
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content_msg);
            holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.answer_message_rl);
            holder.answerPlaceholder = convertView.findViewById(R.id.answer_message_placeholder);
            holder.answerImage = (ImageView) convertView.findViewById(R.id.answer_message_img);
            holder.answerText = (TextView) convertView.findViewById(R.id.answer_message_text_tv);
            holder.likeText = (TextView) convertView.findViewById(R.id.aq_item_likeBtn_id);
            // The like icon is set once, when the row is created, not on each bind.
            holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_me, 0, 0, 0);
            holder.scoreText = (TextView) convertView.findViewById(R.id.aq_item_scoreView_id);
            convertView.setTag(holder);
        } else {
            // A recycled row has the same view type as this message, so its ViewHolder fits this
            // message kind.
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears any click listener a recycled row kept from an image or voice quote; the quote
        // binders below set a new one where one is needed.
        holder.answerLayout.setOnClickListener(null);
        // role_id 1 shows a teacher badge and 3 an assistant badge; 2, a missing attribute (read
        // as 0) and any other value hide the badge.
        switch (message.getIntAttribute("role_id", 0)) {
            case 1:
                holder.userTitleText.setVisibility(View.VISIBLE);
                holder.userTitleText.setText(BaseUtils.getAppString(R.string.qa_teacher_text));
                holder.userTitleText.setBackground(BaseUtils.getAppDrawable(R.drawable.ia_aq_role_title_bg));
                break;
            case 2:
                holder.userTitleText.setVisibility(View.GONE);
                break;
            case 3:
                holder.userTitleText.setVisibility(View.VISIBLE);
                holder.userTitleText.setText(BaseUtils.getAppString(R.string.assistant_text));
                holder.userTitleText.setBackground(BaseUtils.getAppDrawable(R.drawable.role_assistant_bg_shape));
                break;
            default:
                holder.userTitleText.setVisibility(View.GONE);
                break;
        }
        // Resetting both shared widths keeps the previous row's values from sizing this row.
        this.contentWidth = 0;
        this.textWidth = 0;
        EMMessage answerMessage = null;
        // The row has no quote when this id is missing, empty or equal to the marker
        // no_msg_answer.
        String lastId = message.getStringAttribute("EM_EXT_LAST_MESSAGE_ID", null);
        if (TextUtils.equals(lastId, "no_msg_answer") || TextUtils.isEmpty(lastId)) {
            isAnswered = false;
        } else {
            isAnswered = true;
        }
        if (!isAnswered) {
            holder.answerLayout.setVisibility(View.GONE);
        } else {
            holder.answerLayout.setVisibility(View.VISIBLE);
            // Linear search of answers; if the quoted message is not found here or by the
            // fallback, the quote layout is hidden again below.
            answerMessage = findMessageById(lastId);
            // Fall back to the part after the first underscore of a prefixed id
            if (answerMessage == null && lastId.contains("_") && lastId.length() > 16) {
                // Example: x_12345678901234567 is 19 characters long, so it is retried as
                // 12345678901234567.
                answerMessage = findMessageById(lastId.substring(lastId.indexOf("_") + 1, lastId.length()));
            }
            if (answerMessage == null) {
                holder.answerLayout.setVisibility(View.GONE);
            } else {
                // Each quote binder sets the quote layout mode and writes contentWidth; other
                // types bind nothing into the visible quote layout.
                switch (answerMessage.getType()) {
                    case IMAGE:
                        bindImageQuote(answerMessage, message, holder);
                        break;
                    case VOICE:
                        bindVoiceQuote(answerMessage, message, holder);
                        break;
                    case TXT:
                        bindTextQuote(answerMessage, message, holder);
                        break;
                    default:
                        break;
                }
            }
        }
        // Content binders write textWidth; text binding also takes answerMessage so that the shown
        // text names the quoted sender.
        switch (message.getType()) {
            case IMAGE:
                if (!isAnswered) {
                    // An unanswered image is centred, and one under a quote is aligned left.
                    holder.bottomLayout.setGravity(Gravity.CENTER);
                } else {
                    holder.bottomLayout.setGravity(Gravity.LEFT);
                }
                bindImageMessage(message, holder, position, convertView);
                break;
            case VOICE:
                bindVoiceMessage(message, holder, position, convertView);
                break;
            case TXT:
                bindTextMessage(message, holder, position, answerMessage);
                break;
            default:
                break;
        }
        // Each of the row's three layouts gets the type ordinal, the position and the shared
        // long-click listener.
        setItemTags(holder.answerLayout, message.getType().ordinal(), position);
        setItemTags(holder.bottomLayout, message.getType().ordinal(), position);
        setItemTags(holder.contentLayout, message.getType().ordinal(), position);
        ((TextView) convertView.findViewById(R.id.timestamp)).setVisibility(View.GONE);
        // The sender's name and avatar come from message attributes, not from the SDK's sender id.
        bindUserInfo(holder, message);
        // Bubble width follows the wider of quote and content, clamped between min and max
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        int coreMinWidth = 0;
        // Example: textWidth 200, contentWidth 300 and paddingWidth 75 give 375, which is then
        // clamped between minWidth and maxWidth.
        if (this.contentWidth == 0) {
            coreMinWidth = this.textWidth + this.paddingWidth;
        } else {
            coreMinWidth = (this.contentWidth > this.textWidth ? this.contentWidth : this.textWidth) + this.paddingWidth;
        }
        // The max clamp is applied last, so on a screen narrow enough that minWidth exceeds
        // maxWidth, maxWidth wins.
        if (coreMinWidth < this.minWidth) {
            coreMinWidth = this.minWidth;
        }
        if (coreMinWidth > this.maxWidth) {
            coreMinWidth = this.maxWidth;
        }
        // Edits the view's own layout params object in place, and only its width.
        lp.width = coreMinWidth;
        bindLikeAndScore(message, holder);
        return convertView;
    }


    /**
     * A count or score below 1, including a missing attribute read as 0, hides its label. Example:
     * em_like_count 3 shows "3", and em_like_score 5 is passed to scoreFormat.
     */
    private void bindLikeAndScore(EMMessage message, ViewHolder holder) {
        int score = message.getIntAttribute("em_like_score", 0);
        int count = message.getIntAttribute("em_like_count", 0);
        if (count < 1) {
            setViewVisibility(holder.likeText, View.GONE);
        } else {
            setViewVisibility(holder.likeText, View.VISIBLE);
            holder.likeText.setText(String.valueOf(count));
        }
        if (score < 1) {
            setViewVisibility(holder.scoreText, View.GONE);
            return;
        }
        setViewVisibility(holder.scoreText, View.VISIBLE);
        holder.scoreText.setText(String.format(this.scoreFormat, Integer.valueOf(score)));
    }

    /**
     * The tags are keyed by resource ids, so they sit beside other tags on the same view; the
     * position is rewritten on every bind because recycled rows change position.
     */
    private void setItemTags(View convertView, int type, int position) {
        convertView.setTag(R.id.type_id, Integer.valueOf(type));
        convertView.setTag(R.id.position_id, Integer.valueOf(position));
        convertView.setOnLongClickListener(this.longClickListener);
    }

    /**
     * Returns the first answer whose message id equals messageId, or null if none does;
     * TextUtils.equals lets a null id match only a message whose id is also null.
     */
    private EMMessage findMessageById(String messageId) {
        for (EMMessage message : this.answers) {
            if (TextUtils.equals(message.getMsgId(), messageId)) {
                return message;
            }
        }
        return null;
    }

    /**
     * A missing from_username shows an empty name; an exception while loading the avatar is
     * printed, and the avatar keeps whatever it showed before.
     */
    private void bindUserInfo(ViewHolder holder, EMMessage message) {
        holder.userIdText.setText(message.getStringAttribute("from_username", ""));
        try {
            // A missing from_avatar attribute reads as null, so the default avatar is shown.
            String avatarPath = message.getStringAttribute("from_avatar", null);
            if (TextUtils.isEmpty(avatarPath)) {
                holder.avatar.setImageDrawable(this.context5.getResources().getDrawable(R.drawable.img_details_nothing));
            } else {
                BitmapUtils.loadImage(holder.avatar, avatarPath, R.drawable.img_details_nothing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The quote shows default_image until loadImageInto replaces it; quotes pass no progress bar,
     * and the width goes to contentWidth.
     */
    private void bindImageQuote(EMMessage answer, EMMessage message, ViewHolder holder) {
        setQuoteLayout(holder, 1, message.direct());
        holder.answerImage.setImageResource(R.drawable.default_image);
        if (((EMImageMessageBody) answer.getBody()).getThumbnailUrl() != null) {
            loadImageInto(holder.answerImage, null, holder.answerLayout, answer, true);
        }
    }

    /**
     * The progress bar is tagged with the row position and shown; loadImageInto hides it on a
     * cache hit or when no local path can be made, and a null thumbnail URL leaves it shown with
     * the default image.
     */
    private void bindImageMessage(EMMessage message, ViewHolder holder, int position, View convertView) {
        holder.progressBar.setTag(Integer.valueOf(position));
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.contentImage.setImageResource(R.drawable.default_image);
        if (((EMImageMessageBody) message.getBody()).getThumbnailUrl() != null) {
            loadImageInto(holder.contentImage, holder.progressBar, holder.bottomLayout, message, false);
        }
    }

    /**
     * The width is measured on the raw text with the quote view's paint, before the emoji spans
     * are built.
     */
    private void bindTextQuote(EMMessage answerMessage, EMMessage message, ViewHolder holder) {
        setQuoteLayout(holder, 2, message.direct());
        EMTextMessageBody answerBody = (EMTextMessageBody) answerMessage.getBody();
        this.contentWidth = (int) measureTextWidth(answerBody.getMessage(), this.maxWidth, holder.answerText);
        Spannable span = BaseUtils.buildEmojiSpannable(this.context5, answerBody.getMessage());
        setTextColorByState(holder.answerText, answerMessage);
        holder.answerText.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * A message with qa_text_if_change_color set to true uses the unfound-text color; a missing
     * attribute reads as false.
     */
    private void setTextColorByState(TextView textView, EMMessage message) {
        if (message.getBooleanAttribute("qa_text_if_change_color", false)) {
            textView.setTextColor(BaseUtils.getAppColor(R.color.qa_history_unfound_text_color));
        } else {
            textView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        }
    }

    /**
     * Quote type 1 is an image, 2 is text, and 3 is voice, which pairs an icon with a length
     * label. The placeholder is shown only for image quotes on sent rows, and sent voice quotes
     * are aligned right.
     */
    private void setQuoteLayout(ViewHolder holder, int type, EMMessage.Direct direct) {
        switch (type) {
            case 1:
                holder.answerImage.setVisibility(View.VISIBLE);
                holder.answerText.setVisibility(View.GONE);
                if (direct == EMMessage.Direct.SEND) {
                    holder.answerPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    holder.answerPlaceholder.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.answerImage.setVisibility(View.GONE);
                holder.answerText.setVisibility(View.VISIBLE);
                holder.answerPlaceholder.setVisibility(View.GONE);
                holder.answerText.setGravity(Gravity.LEFT);
                break;
            case 3:
                holder.answerImage.setVisibility(View.VISIBLE);
                holder.answerText.setVisibility(View.VISIBLE);
                holder.answerPlaceholder.setVisibility(View.GONE);
                if (direct == EMMessage.Direct.SEND) {
                    holder.answerText.setGravity(Gravity.RIGHT);
                } else {
                    holder.answerText.setGravity(Gravity.LEFT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With a quote, answerHint is filled with the quoted sender's name and this message's own
     * text; without one, the text is returned unchanged. If the quote has no from_username,
     * String.format prints the null name as "null".
     */
    private String buildQuoteText(EMMessage answerMessage, EMTextMessageBody answerBody) {
        if (answerMessage != null) {
            return String.format(this.answerHint, new Object[]{answerMessage.getStringAttribute("from_username", null), answerBody.getMessage()});
        }
        return answerBody.getMessage();
    }

    /**
     * The width is measured on the full string, hint included. Sent messages show the spinner or
     * the failure icon by status, and any other status starts sending from here through
     * sendMessage.
     */
    private void bindTextMessage(EMMessage message, ViewHolder holder, int position, EMMessage answerMessage) {
        String content = buildQuoteText(answerMessage, (EMTextMessageBody) message.getBody());
        this.textWidth = (int) measureTextWidth(content, this.maxWidth, holder.contentText);
        holder.contentText.setText(content);
        setTextColorByState(holder.contentText, message);
        if (message.direct() == EMMessage.Direct.SEND) {
            switch (message.status()) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    return;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    return;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    return;
                default:
                    sendMessage(message, holder);
            }
        }
    }


    /**
     * Stores the text that a double tap opens as a tag, then attaches the one shared touch
     * listener.
     */
    private void bindDoubleTap(LinearLayout bottomLayout, String content) {
        if (this.touchListener == null) {
            this.touchListener = new DoubleTapListener();
        }
        bottomLayout.setTag(R.id.message_text, content);
        bottomLayout.setOnTouchListener(this.touchListener);
    }

    /**
     * The tags give the play listeners this answer message, its icon, the type newAnswer, the
     * quoted question id when there is one, and this message's own id.
     */
    private void bindVoiceMessage(EMMessage message, ViewHolder holder, int position, View convertView) {
        MyEMVoiceMessageBody voiceBody = (MyEMVoiceMessageBody) message.getBody();
        holder.progressBar.setVisibility(View.GONE);
        // The unread dot is hidden on every voice row in this list.
        holder.voiceUnread.setVisibility(View.INVISIBLE);
        holder.contentImage.setImageResource(R.drawable.voice_left_stage3);
        // The length label appends a double quote mark to the seconds, so 12 shows as 12".
        holder.contentText.setText(voiceBody.getLength() + "\"");
        // Sets the bubble width from the clip length; see calcVoiceWidth.
        this.textWidth = calcVoiceWidth(voiceBody.getLength());
        holder.bottomLayout.setTag(R.id.em_message_voice_answered_id, message);
        holder.bottomLayout.setTag(R.id.em_message_voice_answered_img_id, holder.contentImage);
        holder.bottomLayout.setTag(R.id.em_message_voice_type, "newAnswer");
        String idQuestion = message.getStringAttribute("EM_EXT_LAST_MESSAGE_ID", null);
        if (idQuestion != null) {
            holder.bottomLayout.setTag(R.id.em_message_voice_up, idQuestion);
        }
        holder.bottomLayout.setTag(R.id.em_message_voice_down, message.getMsgId());
        // Played clips get voicePlayClickListener instead of playListener and skip the animation
        // check.
        if (voiceBody.played) {
            holder.bottomLayout.setOnClickListener(this.voicePlayClickListener);
            return;
        }
        if (this.playListener == null) {
            this.playListener = new HistoryVoicePlayClickListener(this, this.activity, this.chatId);
        }
        holder.bottomLayout.setOnClickListener(this.playListener);
        // The animation runs only when the activity's pendingText, extraText and actionText all
        // point at this message as a new answer and the history player reports that it is playing;
        // otherwise the static icon is set, which also keeps a recycled row from showing another
        // clip's animation.
        if (this.activity.pendingText == null || !this.activity.pendingText.equals(message.getMsgId()) || !TextUtils.equals(message.getMsgId(), this.activity.extraText) || !TextUtils.equals(this.activity.actionText, NEW_ANSWER_TYPE) || !HistoryVoicePlayClickListener.isPlaying) {
            holder.contentImage.setImageResource(R.drawable.voice_left_stage3);
            return;
        }
        holder.contentImage.setImageResource(R.anim.voice_left_icon);
        ((AnimationDrawable) holder.contentImage.getDrawable()).start();
    }

    /**
     * Mirrors bindVoiceMessage for the quoted question: the tags carry the quoted message, the
     * quote icon, the type originalQuestion, the quoted id as up and this row's id as down. Unlike
     * bindVoiceMessage, the listener is created before the played check.
     */
    private void bindVoiceQuote(EMMessage answer, EMMessage message, ViewHolder holder) {
        setQuoteLayout(holder, 3, message.direct());
        holder.answerImage.setImageResource(R.drawable.voice_left_up_stage3);
        MyEMVoiceMessageBody answerBody = (MyEMVoiceMessageBody) answer.getBody();
        // The quote's bubble width comes from its own clip length.
        this.contentWidth = calcVoiceWidth(answerBody.getLength());
        holder.answerText.setText(answerBody.getLength() + "\"");
        holder.answerLayout.setTag(R.id.em_message_voice_answered_id, answer);
        holder.answerLayout.setTag(R.id.em_message_voice_answered_img_id, holder.answerImage);
        holder.answerLayout.setTag(R.id.em_message_voice_type, "originalQuestion");
        holder.answerLayout.setTag(R.id.em_message_voice_up, answer.getMsgId());
        holder.answerLayout.setTag(R.id.em_message_voice_down, message.getMsgId());
        if (this.playListener == null) {
            this.playListener = new HistoryVoicePlayClickListener(this, this.activity, this.chatId);
        }
        if (answerBody.played) {
            holder.answerLayout.setOnClickListener(this.voicePlayClickListener);
            return;
        }
        holder.answerLayout.setOnClickListener(this.playListener);
        // Same rule as for answer voices, but checked against the original-question state and the
        // playing flag of IAAQHistoryVoicePlayClickListener.
        if (this.activity.pendingText == null || !this.activity.pendingText.equals(answer.getMsgId()) || !TextUtils.equals(answer.getMsgId(), this.activity.subject) || !TextUtils.equals(this.activity.actionText, ORIGINAL_QUESTION_TYPE) || !IAAQHistoryVoicePlayClickListener.isPlaying) {
            holder.answerImage.setImageResource(R.drawable.voice_left_up_stage3);
            return;
        }
        holder.answerImage.setImageResource(R.anim.voice_left_up_icon);
        ((AnimationDrawable) holder.answerImage.getDrawable()).start();
    }


    // Voice bubble grows linearly with the clip length (in seconds) up to 60
    private int calcVoiceWidth(int length) {
        // Example: with baseWidth 210 and maxWidth 780, a length of 31 gives 210 + 570*30/60 =
        // 495. A length of 61 reaches maxWidth; longer clips go past it and are cut back by the
        // clamp in getView, and a length of 0 gives 201.
        return this.baseWidth + ((this.maxWidth - this.baseWidth) * (length - 1)) / 60;
    }

    // Opens the tagged text in full screen on a double tap within 700 ms
    private class DoubleTapListener implements View.OnTouchListener {
        /**
         * Counts ACTION_DOWN events from every view using this instance, since one listener is
         * shared.
         */
        int clickCount = 0;
        long lastClickTime = 0;

        private DoubleTapListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            // Only ACTION_DOWN is counted; other events return false, so the view's own click and
            // long-click handling still runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.clickCount++;
                if (this.clickCount == 1) {
                    this.lastClickTime = System.currentTimeMillis();
                } else if (this.clickCount == 2) {
                    this.clickCount = 0;
                    long elapsed = System.currentTimeMillis() - this.lastClickTime;
                    this.lastClickTime = 0;
                    if (elapsed < 700) {
                        String text = (String) v.getTag(R.id.message_text);
                        Intent intent = new Intent(IaaqHistoryAdapter.this.activity, ShowBigText.class);
                        intent.putExtra("text", text);
                        IaaqHistoryAdapter.this.activity.startActivity(intent);
                        // Consuming the second down keeps it from reaching the view's click
                        // handling.
                        result = true;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Cached child views of one row; which fields are set depends on the row's message type, as
     * filled in getView.
     */
    public static class ViewHolder {
        ImageView avatar;
        ImageView answerImage;
        LinearLayout answerLayout;
        TextView answerText;
        View answerPlaceholder;
        LinearLayout bottomLayout;
        ImageView contentImage;
        RelativeLayout contentLayout;
        TextView contentText;
        TextView likeText;
        ProgressBar progressBar;
        TextView scoreText;
        TextView spareText;
        ImageView starIcon;
        ImageView statusIcon;
        TextView userIdText;
        TextView userTitleText;
        ImageView voiceUnread;
    }

    /**
     * Returns true in every case. hasQuoteLayout chooses whether the thumbnail width goes to
     * contentWidth (a quote) or to textWidth (the content).
     */
    private boolean loadImageInto(ImageView imageView, ProgressBar loadingBar, LinearLayout clickView, EMMessage message, boolean hasQuoteLayout) {
        EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
        String thumbPath = messageBody.getThumbnailUrl();
        String bigPath = messageBody.getRemoteUrl();
        String fullPath = messageBody.getLocalUrl();
        // These tags give the image click listener the local path, the message and the remote URL.
        clickView.setTag(R.id.local_full_size_path, fullPath);
        clickView.setTag(R.id.show_big_image_message, message);
        clickView.setTag(R.id.show_big_image_dir, bigPath);
        clickView.setOnClickListener(this.imageClickListener);
        // A cached bitmap, looked up by the local full-size path, is scaled to thumbnailSize and
        // shown at once.
        Bitmap cacheBitmap = ChartImageLoader.getInstance().loadThumbnailImage(fullPath);
        if (cacheBitmap != null) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            Bitmap thumbBitmap = BitmapUtils.scaleBitmap(cacheBitmap, this.thumbnailSize, this.thumbnailSize);
            imageView.setImageBitmap(thumbBitmap);
            if (hasQuoteLayout) {
                this.contentWidth = thumbBitmap.getWidth();
            } else {
                this.textWidth = thumbBitmap.getWidth();
            }
        } else {
            // Without a cached bitmap, the width assumes a full thumbnailSize square before the
            // image arrives.
            if (hasQuoteLayout) {
                this.contentWidth = this.thumbnailSize;
            } else {
                this.textWidth = this.thumbnailSize;
            }
            // Local path built from the chat id and the thumbnail URL; an empty result shows the
            // no-image drawable and hides the progress bar.
            String localFile = FileUtil.getCcEntryPath(this.chatId, thumbPath);
            if (TextUtils.isEmpty(localFile)) {
                imageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.img_details_nothing));
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            } else {
                // The body's local URL is changed before the network load starts, while the
                // listener still gets the full-size path read above.
                messageBody.setLocalUrl(localFile);
                SelectionImageLoadListener listener = new SelectionImageLoadListener(this, loadingBar, fullPath, imageView);
                ChartImageLoader.getInstance().loadNetworkImage(thumbPath, localFile, imageView, listener);
            }
        }
        return true;
    }


    /**
     * Shows the spinner, then hands the message to the SDK's chat manager; SelectionSendCallback
     * gets this adapter, the message and the holder so it can update the row when the status
     * changes.
     */
    public void sendMessage(EMMessage message, ViewHolder holder) {
        holder.statusIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        System.currentTimeMillis();
        message.setMessageStatusCallback(new SelectionSendCallback(this, message, holder));
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Swaps the spinner for the percentage text and attaches ImageUploadCallback to report status
     * on this holder.
     */
    private void showDownloadProgress(EMMessage message, ViewHolder holder) {
        System.err.println("!!! show download image progress");
        EMFileMessageBody fileMessageBody = (EMFileMessageBody) message.getBody();
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
        if (holder.contentText != null) {
            holder.contentText.setVisibility(View.VISIBLE);
        }
        message.setMessageStatusCallback(new ImageUploadCallback(this, message, holder));
    }

    /**
     * Like sendMessage, but shows a percentage text starting at 0% instead of the spinner and uses
     * SelectionImageSendCallback; an exception is printed, and the row stays as it was set up to
     * that point.
     */
    private void sendMessageWithProgress(EMMessage message, ViewHolder holder) {
        try {
            message.getTo();
            holder.statusIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText("0%");
            System.currentTimeMillis();
            message.setMessageStatusCallback(new SelectionImageSendCallback(this, holder));
            EMClient.getInstance().chatManager().sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts MessageStatusRunnable to the activity's UI thread, since Android views may be changed
     * only there.
     */
    final void updateOnUiThread(EMMessage message, ViewHolder holder) {
        this.activity.runOnUiThread(new MessageStatusRunnable(this, message, holder));
    }

    /**
     * The paint is copied from the target view so size and typeface match. Empty or null text
     * measures 0, and wider text is capped at maxWidth.
     */
    private synchronized float measureTextWidth(String content, int maxWidth, TextView textView) {
        float width;
        if (TextUtils.isEmpty(content)) {
            width = 0.0f;
        } else {
            // Each call replaces the shared textPaint field; synchronized stops concurrent callers
            // from measuring with each other's paint.
            this.textPaint = new TextPaint(textView.getPaint());
            width = this.textPaint.measureText(content);
            // Example: text measuring 1200 px with maxWidth 780 returns 780.
            if (width > ((float) maxWidth)) {
                width = (float) maxWidth;
            }
        }
        return width;
    }


    /**
     * The message at pos must have a text body, since that body is cast to EMTextMessageBody.
     */
    final void copy(int pos) {
        EMMessage message = getMessage(pos);
        this.activity.getClipboard().setText(((EMTextMessageBody) message.getBody()).getMessage());
    }

    /**
     * If reading mi_uuid throws, the exception is printed and no task starts; otherwise
     * UncollectMessageTask runs with the uuid and the position on the shared BaseAsyncTask
     * executor.
     */
    void requestUuidCheck(int position) {
        EMMessage message = getMessage(position);
        String uuid = null;
        try {
            uuid = message.getStringAttribute("mi_uuid");
        } catch (HyphenateException e) {
            e.printStackTrace();
            return;
        }
        new UncollectMessageTask(this, uuid, position).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }


    /**
     * Offers only the move-out choice, and DeleteClickListener gets the row position.
     */
    final void showAnswerMenu(int pos) {
        new AlertDialog.Builder(this.activity).setTitle(R.string.action_text).setItems(this.questionMenuItems, new DeleteClickListener(this, pos)).show();
    }

    /**
     * Offers only the copy choice, handled by CopyClickListener with the row position.
     */
    final void showTextMenu(int pos) {
        new AlertDialog.Builder(this.activity).setTitle(R.string.action_text).setItems(this.textMenuItems, new CopyClickListener(this, pos)).show();
    }

    /**
     * Offers move-out (index 0) and copy (index 1) in one menu, handled by
     * MessageMenuClickListener.
     */
    final void showAllMenu(int pos) {
        new AlertDialog.Builder(this.activity).setTitle(R.string.action_text).setItems(this.allMenuItems, new MessageMenuClickListener(this, pos)).show();
    }
}
