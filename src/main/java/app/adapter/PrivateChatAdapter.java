/*
 * Binds a private chat's EMMessage list to list rows for text, image and voice messages, each
 * drawn on one side when received and the other when sent. getView first picks a holder and hides
 * revoked messages behind a notice. It then resolves the linked message named in the
 * EM_EXT_LAST_MESSAGE_ID attribute into the answer bubble and fills the message itself through the
 * type-specific set methods. Those helpers write the shared leftBubbleWidth and rightBubbleWidth
 * fields, which getView resets before them and reads after them to size the content bubble, so
 * they only make sense inside one getView call. Long presses, menus and double taps route back
 * through position and text tags to copy, answer and revokeMessage, while getCount reports a count
 * refreshed only by notifyDataSetChanged.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Status;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.DateUtils;
import com.galsavio.base.VoicePlayClickListener;
import com.galsavio.image.ChartImageLoader;
import com.galsavio.mosoteach.IAPrivateChatActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ShowBigText;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.DateFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Keeps per-row layout scratch values in fields, so it relies on getView calls not overlapping, as
 * list adapters are driven from the UI thread.
 */
public class PrivateChatAdapter extends BaseAdapter {
	
	/**
	 * Markers written under em_message_voice_type on a voice bubble and compared with
	 * activity.pendingSenderId: ORIGINAL_QUESTION_TYPE marks a voice shown in the answer bubble,
	 * NEW_ANSWER_TYPE a voice shown as the row's own message.
	 */
	public static final String ORIGINAL_QUESTION_TYPE = "originalQuestion";
	public static final String NEW_ANSWER_TYPE = "newAnswer";
	
	private static final String LOG_TAG = "IAPrivateChatAdapter";
	
    /**
     * Row layout kinds by type and direction; the values must stay within 0 to getViewTypeCount()
     * - 1 so a recycled view always matches the holder fields filled for it.
     */
    private static final int VIEW_TYPE_RECEIVED_TEXT = 0;
    private static final int VIEW_TYPE_SENT_TEXT = 1;
    private static final int VIEW_TYPE_SENT_IMAGE = 2;
    private static final int VIEW_TYPE_RECEIVED_IMAGE = 3;
    private static final int VIEW_TYPE_SENT_VOICE = 4;
    private static final int VIEW_TYPE_RECEIVED_VOICE = 5;

    private static final int REQUEST_CODE_DEFAULT = 101;
    
    private String chatTarget;
	private EMConversation conversation;
	private List<EMMessage> messages;
	/**
	 * Count reported to the list, copied from messages.size() only in the constructor and in
	 * notifyDataSetChanged, so items added to the list appear only after that call.
	 */
	private int messageCount;
	private int imageSize;
	private String[] copyMenuItems;
	private String[] replyMenuItems;
	private String[] revokeMenuItems;

    /**
     * One progress Timer per in-progress sent image, keyed by message id, so rebinding the same
     * row does not start a second timer; a Hashtable because timer threads and the UI thread both
     * reach it.
     */
    private Map<String, Timer> progressTimers = new Hashtable<String, Timer>();
	private DoubleTapListener doubleTapListener;

    /**
     * Pixel limits come from initSizes; leftBubbleWidth and rightBubbleWidth are per-row scratch
     * values, reset in getView, written by the helpers for the message and its answer, and
     * combined at the end of getView.
     */
    private int maxBubbleWidth = 0;
	private int minVoiceWidth = 0;
	private int minBubbleWidth = 0;
	private int leftBubbleWidth = 0;
	private int rightBubbleWidth = 0;

	IAPrivateChatActivity activity;
	private int bubblePadding;
	private String replyHint;
	private String quoteFormat;
	private TextPaint measurePaint;
	private String[] copyReplyMenuItems;
	private String[] copyRevokeMenuItems;

	/**
	 * These listeners are shared by all rows; each finds its message through tags set on the
	 * clicked view.
	 */
	Handler handler = new PrivateProgressHandler(this);
	private View.OnClickListener imageClickListener = new BigImageClickListener(this);
	private View.OnLongClickListener longClickListener = new PrivateMessageLongClickListener(this);
	private VoicePlayClickListener voiceClickListener;
	/**
	 * Set by revokeMessage when a revoke is refused for age or send status.
	 */
	boolean revokeTimedOut = false;
	/**
	 * Guards the count refresh and notify in notifyDataSetChanged.
	 */
	private Object dataLock = new Object();

	@Override
	public Object getItem(int paramInt) {
		return getMessage(paramInt);
	}
	
	/**
	 * Keeps the list by reference, so later changes to messageList show up once
	 * notifyDataSetChanged refreshes the count. The conversation is looked up by the chat target
	 * name and serves the last-message check and the answer lookup.
	 */
	public PrivateChatAdapter(IAPrivateChatActivity activity, String username, List<EMMessage> messageList) {
		this.activity = activity;
		this.chatTarget = username;
		this.conversation = EMClient.getInstance().chatManager().getConversation(chatTarget);
		messages = messageList;
		messageCount = messages.size();
		// Thumbnails are scaled to imageSize in both dimensions, and imageSize is also the bubble
		// width used when no thumbnail is found.
		imageSize = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_60);
		bubblePadding = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_25);
		voiceClickListener = new VoicePlayClickListener(this, activity, "typePrivate");
		initSizes();
		replyHint = this.activity.getString(R.string.replay_text);
		quoteFormat = this.activity.getString(R.string.replay_what_text);
		// Label arrays are built once; the two-item arrays back the combined copy/reply and
		// copy/revoke menus.
		copyMenuItems = new String[] { BaseUtils.getAppString(R.string.copy_text) };
		replyMenuItems = new String[] { BaseUtils.getAppString(R.string.reply_comment) };
		revokeMenuItems = new String[] { BaseUtils.getAppString(R.string.revoke_txt) };
		copyReplyMenuItems = new String[] { BaseUtils.getAppString(R.string.copy_text), BaseUtils.getAppString(R.string.reply_comment) };
		copyRevokeMenuItems = new String[] {BaseUtils.getAppString(R.string.copy_text), BaseUtils.getAppString(R.string.revoke_txt)};
	}
	
	/**
	 * The widest bubble is the screen width less the dip_100 dimension; minVoiceWidth is where a
	 * one-second voice bubble starts. It reads the current display, so calling it again after a
	 * width change updates the limits.
	 */
	public void initSizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		maxBubbleWidth = metrics.widthPixels - BaseUtils.getDimenPixelSize(activity, R.dimen.dip_100);
		minVoiceWidth = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_70);
		minBubbleWidth = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_40);
	}

	@Override
	public int getCount() {
		return messageCount;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<EMMessage> getMessages() {
		return messages;
	}
	
	/**
	 * The row type follows message type and direction, so a recycled view always carries the
	 * layout and holder fields of its message kind.
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage message = messages.get(position);
		if (message.getType() == Type.TXT) {  
			return message.direct() == Direct.RECEIVE ? VIEW_TYPE_RECEIVED_TEXT : VIEW_TYPE_SENT_TEXT;  
		}  
		if (message.getType() == Type.IMAGE) {  
			return message.direct() == Direct.RECEIVE ? VIEW_TYPE_RECEIVED_IMAGE : VIEW_TYPE_SENT_IMAGE;  
		}
		if (message.getType() == Type.VOICE) {  
			return message.direct() == Direct.RECEIVE ? VIEW_TYPE_RECEIVED_VOICE : VIEW_TYPE_SENT_VOICE;  
		}
		// Rows for other message types are never recycled. Every other value must stay in 0..5 to
		// match getViewTypeCount.
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	@Override
	public int getViewTypeCount() {
		// Six layouts: text, image and voice, each sent and received.
		return 6;
	}
	
	/**
	 * Inflates the layout for the message's type and direction; any type other than image or voice
	 * gets the text layout.
	 */
	private View createRowView(EMMessage message, ViewGroup parent) {
		View rowView;
		switch (message.getType()) {
		case IMAGE:
            rowView = message.direct() == Direct.RECEIVE ? BaseUtils.inflateViewWithParent(activity, parent, R.layout.row_received_picture) : BaseUtils
                    .inflateViewWithParent(activity, parent, R.layout.row_sent_picture);
			break;
		case VOICE:
            rowView = message.direct() == Direct.RECEIVE ? BaseUtils.inflateViewWithParent(activity, parent, R.layout.row_received_voice) : BaseUtils
                    .inflateViewWithParent(activity, parent, R.layout.row_sent_voice);
			break;
		default:
			rowView = message.direct() == Direct.RECEIVE ? BaseUtils
                    .inflateViewWithParent(activity, parent, R.layout.row_received_message) : BaseUtils
                    .inflateViewWithParent(activity, parent, R.layout.row_sent_message);
		}
		return rowView;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		EMMessage answerMessage = null;
		EMMessage message = getMessage(position);
		ChatType chatType = message.getChatType();
		// Type-specific holder fields are filled only here; a recycled convertView has the same
		// view type, so the holder stored in its tag already has the right ones.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = createRowView(message, parent);

			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.message_root_layout_id);
			if (message.getType() == Type.IMAGE) {
				// 图片类型问答
				holder.image = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
				// 用户头像
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				// 等待状态百分比
				holder.text = (TextView) convertView.findViewById(R.id.percentage);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);
				// 发送成功或者失败状态
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.userId = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.userTitle = (TextView) convertView.findViewById(R.id.tv_user_title);
				// 消息气泡容器
				holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.ll_pic);
				// Percentage and spinner start hidden; setImageMessage shows them again for
				// messages still in progress.
				holder.text.setVisibility(View.INVISIBLE);
				holder.progress.setVisibility(View.INVISIBLE);
			}else if (message.getType() != Type.VOICE) {
				// 文本类型问答

				// 等待状态进度条
				holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				// 发送情况状态图标
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				// 用户头像
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				// 消息文本
				holder.text = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				// 用户姓名
				holder.userId = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.userTitle = (TextView) convertView.findViewById(R.id.tv_user_title);
				// 消息气泡容器
				holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.chatItem_bottomLayout_id);
			}else if (message.getType() == Type.VOICE) {
				// 语音类型问答

				// 消息气泡容器
				holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.tv_voice_content);
				// 语音图标
				holder.image = (ImageView) convertView.findViewById(R.id.iv_voice);
				// 用户头像
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				// 语音时长
				holder.text = (TextView) convertView.findViewById(R.id.tv_length);
                // 等待状态进度条
				holder.progress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				// 发送成功或者失败状态
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.userId = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.userTitle = (TextView) convertView.findViewById(R.id.tv_user_title);
				// 语音已读未读状态图标
				holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

        // 消息内容容器
		holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_content_msg);
		// 答案项容器
		holder.answerLayout = (LinearLayout)convertView.findViewById(R.id.answer_message_rl);
		// 答案项的占位视图
		holder.answerPlaceholder = convertView.findViewById(R.id.answer_message_placeholder);
		// 答案项图片
		holder.answerImage = (ImageView)convertView.findViewById(R.id.answer_message_img);
		// 答案项文本
		holder.answerText = (TextView)convertView.findViewById(R.id.answer_message_text_tv);

		holder.likeButton = (TextView)convertView.findViewById(R.id.aq_item_likeBtn_id);
		// The like button is hidden on every bind in this list.
		holder.likeButton.setVisibility(View.GONE);
		holder.revokeText = (TextView)convertView.findViewById(R.id.revoke_msg_tv_id);
		holder.invalidText = (TextView)convertView.findViewById(R.id.invalid_msg_tv_id);
		holder.scoreView = (TextView)convertView.findViewById(R.id.aq_item_scoreView_id);
		convertView.setTag(holder);
		
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		setTimestamp(timestamp, position, message);

		// 是否撤回了消息
		boolean isRevoked = message.getStringAttribute("revoke_flag", "N").equals("Y");
		String lastMessageId = message.getStringAttribute("EM_EXT_LAST_MESSAGE_ID", null);
		boolean hasAnswer = !TextUtils.equals(lastMessageId, "no_msg_answer") && lastMessageId != null;

		// A revoked row shows only its notice: rootLayout is hidden and the method returns before
		// any content, listener or bubble width is set.
		if (isRevoked) {
			holder.revokeText.setVisibility(View.VISIBLE);
			holder.rootLayout.setVisibility(View.GONE);

			// 自己撤回消息，【您】撤回了一条消息
			// 他人撤回消息，【xxx】撤回了一条消息
			if (Direct.RECEIVE == message.direct() && activity.isCourseOpen()) {
				// This is used only for received messages, and only when
				// activity.isCourseOpen() returns true. Because the check short-circuits,
				// sent messages never call it.
				String senderName = message.getStringAttribute("from_username", "");
				// senderName is empty when the message lacks from_username.
				holder.revokeText.setText(String.format(BaseUtils.getAppString(R.string.sender_revoke_msg_txt),
						senderName));
			}else {
				holder.revokeText.setText(R.string.you_revoke_msg_txt);
			}

			// The notice under the row appears only on the conversation's last message and only
			// while activity.invalidPrivateChat is false; the same check is repeated below for
			// rows that are not revoked.
			if (activity.invalidPrivateChat) {
				holder.invalidText.setVisibility(View.GONE);
			}else {
				if (message.getMsgId().equals(conversation.getLastMessage().getMsgId())) {
					holder.invalidText.setVisibility(View.VISIBLE);
					holder.invalidText.setText(R.string.user_not_in_clazz_private_chat);
				}else {
					holder.invalidText.setVisibility(View.GONE);
				}
			}

			return convertView;
		}else {
			holder.revokeText.setVisibility(View.GONE);
			holder.rootLayout.setVisibility(View.VISIBLE);
		}

		if (activity.invalidPrivateChat) {
			holder.invalidText.setVisibility(View.GONE);
		}else {
			if (message.getMsgId().equals(conversation.getLastMessage().getMsgId())) {
				holder.invalidText.setVisibility(View.VISIBLE);
				holder.invalidText.setText(R.string.user_not_in_clazz_private_chat);
			}else {
				holder.invalidText.setVisibility(View.GONE);
			}
		}

		// Clears a click listener left on a recycled answer bubble; image answers (through
		// loadImage) and voice answers set one again.
		holder.answerLayout.setOnClickListener(null);
		// 群聊隐藏用户名
		if (chatType == ChatType.GroupChat && message.direct() == Direct.RECEIVE) {
			holder.userId.setVisibility(View.GONE);
		}
		
		// 显示用户头像
		holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_details_nothing));
		try {
			String avatarUrl = message.getStringAttribute("from_avatar");
			if (!TextUtils.isEmpty(avatarUrl)) {
				BitmapUtils.loadImage(holder.avatar, avatarUrl, R.drawable.img_details_nothing);
			}else {
				holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_details_nothing));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reset before the answer and content helpers write them; with no answer, rightBubbleWidth
		// stays 0.
		rightBubbleWidth = 0;
		leftBubbleWidth = 0;
		// 没有答案时，答案气泡隐藏，反之显示
		if (!hasAnswer) {
			holder.answerLayout.setVisibility(View.GONE);
		}else {
			holder.answerLayout.setVisibility(View.VISIBLE);

			// The answer is searched for only among the messages the conversation has loaded.
			// Either the full id must be present, or the part after the first underscore; for an
			// id of the form a_b, b is also accepted. Otherwise answerMessage stays null and the
			// bubble is hidden.
			String answerId = message.getStringAttribute("EM_EXT_LAST_MESSAGE_ID", null);

			if (!TextUtils.isEmpty(answerId)) {
				List<String> answerIdList = new ArrayList<String>();
				for (int i = 0; i < conversation.getAllMessages().size(); i++) {
					answerIdList.add(conversation.getAllMessages().get(i).getMsgId());
				}
				// 答案id不在会话已加载的消息中时直接隐藏
				if (answerIdList.contains(answerId)
						|| (answerId.contains("_") && answerIdList.contains(answerId.substring(answerId.indexOf("_") + 1)))){
					// This lookup runs only when the full ID, or the part after the first underscore,
					// is among the loaded messages. If it throws or returns null, the fallback below
					// may still find the message.
					try {
						answerMessage = conversation.getMessage(answerId, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (answerMessage == null) {
						// The fallback lookup by the part after the first underscore runs only for
						// ids longer than 16 characters.
						if (answerId.contains("_") && answerId.length() > 16) {
							answerMessage = conversation.getMessage(answerId.substring(answerId.indexOf("_") + 1, answerId.length()), true);
						}
					}
				}
			}

			if (answerMessage != null) {
				// A revoked answer still gets a bubble, but each set*Answer helper puts the
				// revoked notice in place of its content.
				boolean isAnswerRevoked = answerMessage.getStringAttribute("revoke_flag", "N").equals("Y");
				// 答案不为空，根据类型填充答案项内容
				Type answerMessageType = answerMessage.getType();
				switch (answerMessageType) {
					case IMAGE:// 图片消息
						setImageAnswer(answerMessage, message, holder, isAnswerRevoked);
						break;
					case TXT:// 文本消息
						setTextAnswer(answerMessage, message, holder, isAnswerRevoked);
						break;
					case VOICE:// 语音消息
						setVoiceAnswer(answerMessage, message, holder, isAnswerRevoked);
						break;
					default:
						break;
				}
			}else {
				// 答案为空，直接隐藏布局
				holder.answerLayout.setVisibility(View.GONE);
			}
		}
		
		// 根据消息内容类型填充消息内容
		Type messageType = message.getType();
		// Image rows centre the picture when alone and push it to the sender's side when an answer
		// bubble shares the row.
		switch (messageType) {
			case IMAGE:// 图片消息
				// 设置布局的对齐方向
				if (!hasAnswer) {
					// 没有答案，居中
					holder.bottomLayout.setGravity(Gravity.CENTER);
				}else {
					// 有答案，处理图片对齐
					if (message.direct() == Direct.SEND) {
						holder.bottomLayout.setGravity(Gravity.RIGHT);
					}else {
						holder.bottomLayout.setGravity(Gravity.LEFT);
					}
				}
				// 设置消息内容
				setImageMessage(message, holder, position, convertView);
				break;
			case VOICE:// 语音消息
				setVoiceMessage(message, holder, position, convertView);
				break;
			case TXT:// 文本消息
				setTextMessage(message, holder, position, answerMessage);
				break;
			default:
				break;
		}
		
		// Each tagged view carries the message type ordinal and position for the shared long-click
		// listener; tags are rewritten on every bind because a recycled view may now show another
		// position.
		setItemTags(holder.answerLayout, message.getType().ordinal(), position);
		setItemTags(holder.bottomLayout, message.getType().ordinal(), position);
		setItemTags(holder.contentLayout, message.getType().ordinal(), position);

		// For text rows the message text view is tagged too, while answerText gets tags only when
		// there is no answer.
		if (Type.TXT.ordinal() == message.getType().ordinal()) {
			// 答案为空时长按答案才有效果
			if (!hasAnswer) {
				setItemTags(holder.answerText, message.getType().ordinal(), position);
			}
			setItemTags(holder.text, message.getType().ordinal(), position);
		}

		// Sent rows get a new resend listener on the status icon, bound to this position.
		if (message.direct() == Direct.SEND) {
			convertView.findViewById(R.id.msg_status).setOnClickListener(new PrivateResendClickListener(this, position));
		}
		
		// 当前消息内容容器的宽度
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
		int width;
		if (rightBubbleWidth == 0) {
			width = leftBubbleWidth + bubblePadding;
		}else {
			width = (rightBubbleWidth > leftBubbleWidth ? rightBubbleWidth : leftBubbleWidth) + bubblePadding;
		}
		if (width < minBubbleWidth)
			width = minBubbleWidth;
		params.width = width > maxBubbleWidth ? maxBubbleWidth : width;
		
		return convertView;
	}

    /**
     * 填充文本消息数据
     * @param currentMessage 当前消息数据
     * @param holder 视图持有者
     * @param position 消息列表位置
     * @param answerMessage 答案消息数据
     */
	private void setTextMessage(EMMessage currentMessage, ViewHolder holder, int position, EMMessage answerMessage) {
		// Width is measured on the plain string before buildEmojiSpannable turns it into spans,
		// and is capped at maxBubbleWidth. The bubble and the text view both get the double-tap
		// listener with the raw message text, not the quoted form.
		EMTextMessageBody messageBody = (EMTextMessageBody) currentMessage.getBody();

		String content = buildQuoteText(answerMessage, messageBody);
		leftBubbleWidth = (int) measureTextWidth(content, maxBubbleWidth, holder.text);
		Spannable span = BaseUtils.buildEmojiSpannable(activity, content);
		holder.text.setText(span, BufferType.SPANNABLE);
		bindTextClick(holder.bottomLayout, messageBody.getMessage());
		bindTextClick(holder.text, messageBody.getMessage());

		// Only sent messages show status. Any status other than SUCCESS, FAIL or INPROGRESS makes
		// the bind itself start the send through sendMessage.
		if (currentMessage.direct() == Direct.SEND) {
			switch (currentMessage.status()) {
				case SUCCESS:
					// 发送成功后，隐藏发送中的进度条和错误状态图标
					holder.progress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progress.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendMessage(currentMessage, holder);
					break;
			}
		}
	}

    /**
     * 填充语音消息数据
     * @param currentMessage 当前消息数据
     * @param holder 视图持有者
     * @param position 消息列表位置
     * @param convertView 当前消息项视图
     */
	private void setVoiceMessage(EMMessage currentMessage, ViewHolder holder, int position, View convertView) {
		// The duration shows as the length followed by a double-quote mark, so a length of 12
		// shows as 12", and voiceBubbleWidth turns it into the message width.
		EMVoiceMessageBody messageBody = (EMVoiceMessageBody) currentMessage.getBody();
		int length = messageBody.getLength();
		holder.text.setText(String.format("%s\"", length));
		leftBubbleWidth = voiceBubbleWidth(length);

		// Tags read on click by the voice click listener: the message, the icon to animate, the
		// unread icon, the NEW_ANSWER_TYPE marker, the linked id (up), this message's id (down)
		// and the animation for the direction.
		holder.bottomLayout.setTag(R.id.em_message_voice_answered_id, currentMessage);
		holder.bottomLayout.setTag(R.id.em_message_voice_answered_img_id, holder.image);
		holder.bottomLayout.setTag(R.id.em_message_voice_read_status_id, holder.unreadIcon);
		holder.bottomLayout.setTag(R.id.em_message_voice_type, NEW_ANSWER_TYPE);

		String answerUp = currentMessage.getStringAttribute("EM_EXT_LAST_MESSAGE_ID", null);
		// The up tag is written only when the message carries a linked id.
		if (answerUp != null) {
			holder.bottomLayout.setTag(R.id.em_message_voice_up, answerUp);
		}
		holder.bottomLayout.setTag(R.id.em_message_voice_down, currentMessage.getMsgId());
		if (currentMessage.direct() == Direct.RECEIVE)
			holder.bottomLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_left_icon);
		else
			holder.bottomLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_right_icon);

		if(voiceClickListener == null){
			voiceClickListener = new VoicePlayClickListener(this, activity, "typePrivate");
		}
		holder.bottomLayout.setOnClickListener(voiceClickListener);
		
		// Restarts the playing animation when the row is rebound during playback. This happens
		// only when pendingText and pendingSenderAvatar both equal this message id,
		// pendingSenderId is NEW_ANSWER_TYPE and the player is playing; otherwise the static
		// last-stage icon is shown.
		if (activity.pendingText != null && activity.pendingText.equals(currentMessage.getMsgId())
				&& currentMessage.getMsgId().equals(activity.pendingSenderAvatar)
				&& TextUtils.equals(activity.pendingSenderId, NEW_ANSWER_TYPE)
				&& VoicePlayClickListener.isPlaying) {
			//播放过程中，问题气泡处播放动画
			if (currentMessage.direct() == Direct.RECEIVE) {
				holder.image.setImageResource(R.anim.voice_left_icon);
			} else {
				holder.image.setImageResource(R.anim.voice_right_icon);
			}
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.image.getDrawable();
			voiceAnimation.start();
		} else {
			if (currentMessage.direct() == Direct.RECEIVE) {
				holder.image.setImageResource(R.drawable.voice_left_stage3);
			} else {
                holder.image.setImageResource(R.drawable.voice_right_stage3);
			}
		}

		// For received voice, the unread dot follows isListened. While the message is still in
		// progress, the spinner shows and a RevokeCallback bound to this holder is attached.
		if (currentMessage.direct() == Direct.RECEIVE) {
			if (currentMessage.isListened()) {
				// 已经播放了此语音
				holder.unreadIcon.setVisibility(View.INVISIBLE);
			} else {
				// 未听此语音
				holder.unreadIcon.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			if (currentMessage.status() == EMMessage.Status.INPROGRESS) {
				holder.progress.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				currentMessage.setMessageStatusCallback(new RevokeCallback(this, holder));
			} else {
				holder.progress.setVisibility(View.INVISIBLE);
			}
		} else {
			// Sent voice follows the same status rules as sent text, including the send started
			// for any other status.
			switch (currentMessage.status()) {
				case SUCCESS:
					// 发送成功后，隐藏发送中的进度条和错误状态图标
					holder.progress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.progress.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.progress.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendMessage(currentMessage, holder);
					break;
			}
		}
	}

    /**
     * 填充图片消息数据
     * @param currentMessage 当前消息数据
     * @param holder 视图持有者
     * @param position 消息列表位置
     * @param convertView 当前消息项视图
     */
	private void setImageMessage(EMMessage currentMessage, ViewHolder holder, int position, View convertView) {
		holder.progress.setTag(position);
		// For received images, in-progress ones show the default picture and get a status
		// callback. Finished ones load a thumbnail only when the body has a local URL, with the
		// full-size path derived from the remote URL.
		if (currentMessage.direct() == Direct.RECEIVE) {
			// 接收消息时，判断消息是否下载完成
			if (currentMessage.status() == EMMessage.Status.INPROGRESS) {
				//设置缩略图
				holder.image.setImageResource(R.drawable.default_image);

				// 注册状态回调，更新进度
				setSendingStatus(currentMessage, holder);
			} else {
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				//设置默认图片
				holder.image.setImageResource(R.drawable.default_image);

				EMImageMessageBody messageBody = (EMImageMessageBody) currentMessage.getBody();
				if (messageBody.getLocalUrl() != null) {
					String remoteDir = messageBody.getRemoteUrl();
					String fullPath = BaseUtils.getImageLocalPath(remoteDir);
					BaseUtils.getThumbnailLocalPath(messageBody.getThumbnailUrl());
					loadImage(messageBody.thumbnailLocalPath(), holder.image, holder.bottomLayout, fullPath,
							remoteDir, currentMessage, false);
				}
			}

			return;
		}
		// 填充发送消息内容
		EMImageMessageBody messageBody = (EMImageMessageBody) currentMessage.getBody();
		messageBody.getLocalUrl();
		final String thumbLocalUrl = messageBody.thumbnailLocalPath();
		final String remoteUrl = messageBody.getRemoteUrl();
		if (thumbLocalUrl != null && new File(thumbLocalUrl).exists()) {
			loadImage(thumbLocalUrl, holder.image, holder.bottomLayout, thumbLocalUrl, remoteUrl, currentMessage, false);
		}else {
			loadImage(thumbLocalUrl, holder.image, holder.bottomLayout, thumbLocalUrl, remoteUrl, currentMessage, false);
		}

		//消息状态
		switch (currentMessage.status()) {
			case SUCCESS:
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			// While in progress, the spinner is hidden and the percentage text carries the
			// progress instead.
			case INPROGRESS:
				holder.statusIcon.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.VISIBLE);

				// 开启定时器，回调进度
				if (!progressTimers.containsKey(currentMessage.getMsgId())) {
					Timer t = new Timer();
					progressTimers.put(currentMessage.getMsgId(), t);
					t.schedule(new ProgressTimerTask(this, holder, currentMessage, t), 0, 500);
				}
				break;
			default:
				sendMessage(currentMessage, holder);
				break;
		}
	}

    /**
     * 发送消息
     * @param message 待发送消息
     * @param holder 持有者
     */
	public void sendMessage(EMMessage message, ViewHolder holder) {
		// Shows the spinner, attaches SendCallback so status changes update this holder, then
		// hands the message to the chat manager.
		holder.statusIcon.setVisibility(View.GONE);
		holder.progress.setVisibility(View.VISIBLE);
		message.setMessageStatusCallback(new SendCallback(this, holder));
        EMClient.getInstance().chatManager().sendMessage(message);
	}

    /**
     * 填充文本信息
     * @param answerMessage 答案消息数据，可为空
     * @param messageBody 当前文本消息体
     * @return 显示的文本内容
     */
	private String buildQuoteText(EMMessage answerMessage, EMTextMessageBody messageBody) {
		// With an answer, this message's own text is inserted into the quoteFormat string; without
		// one, the text is returned unchanged.
		String content = null;
		if (answerMessage != null) {
			// 答案不为空，按引用格式格式化内容
			answerMessage.getStringAttribute("from_username", null);
			content = String.format(quoteFormat, messageBody.getMessage());
		}else {
			// 答案为空，直接获取文本
			content = messageBody.getMessage();
		}
		return content;
	}

    /**
     * 填充图片类型的答案
     * @param answerMessage 答案消息数据
     * @param message 当前消息数据
     * @param holder 视图持有者
     */
	private void setImageAnswer(EMMessage answerMessage, EMMessage message, final ViewHolder holder, boolean isAnswerRevoked) {
		// A revoked image answer switches the bubble to text mode (layout 2) and shows the revoked
		// notice without loading any picture.
		if (isAnswerRevoked) {
			// 该答案已被撤回，图片不展示
			setAnswerLayout(holder, 2, message.direct());
			holder.answerText.setText(BaseUtils.getAppString(R.string.msg_revoked_txt));
			return;
		}
		
		setAnswerLayout(holder, 1, message.direct());

		// The default picture is set first, so a recycled row does not keep the previous answer
		// image.
		holder.answerImage.setImageResource(R.drawable.default_image);

		// 填充图片
		EMImageMessageBody messageBody = (EMImageMessageBody) answerMessage.getBody();
		// Received answers load only when a local URL exists; loadImage's isAnswer flag sends
		// their width to rightBubbleWidth.
		if (answerMessage.direct() == Direct.RECEIVE) {
			// 接收图片消息时
			if (messageBody.getLocalUrl() != null) {
				String remoteDir = messageBody.getRemoteUrl();
				String fullPath = BaseUtils.getImageLocalPath(remoteDir);
				BaseUtils.getThumbnailLocalPath(messageBody.getThumbnailUrl());
				loadImage(messageBody.thumbnailLocalPath(), holder.answerImage, holder.answerLayout, fullPath,
						remoteDir, answerMessage, true);
			}

			return;
		}

		final String thumbLocalUrl = messageBody.thumbnailLocalPath();
		final String remoteUrl = messageBody.getRemoteUrl();
		// 发送图片消息时
		if (thumbLocalUrl != null && (new File(thumbLocalUrl)).exists()) {
			loadImage(messageBody.thumbnailLocalPath(), holder.answerImage, holder.answerLayout, thumbLocalUrl, remoteUrl, answerMessage, true);
		}else {
			loadImage(messageBody.thumbnailLocalPath(), holder.answerImage, holder.answerLayout, thumbLocalUrl, remoteUrl, answerMessage, true);
		}
	}

    /**
     * 填充文本类型的答案
     * @param answerMessage 答案消息数据
     * @param message 当前消息数据
     * @param holder 视图持有者
     */
	private void setTextAnswer(EMMessage answerMessage, EMMessage message, ViewHolder holder, boolean isAnswerRevoked) {
		// The answer text width goes to rightBubbleWidth, capped at maxBubbleWidth. A revoked
		// answer leaves it at 0, so only the message width sizes the bubble.
		setAnswerLayout(holder, 2, message.direct());
		if (isAnswerRevoked) {
			// 该答案已被撤回，显示撤回提示
			holder.answerText.setText(BaseUtils.getAppString(R.string.msg_revoked_txt));
		}else {
			EMTextMessageBody messageBody = (EMTextMessageBody) answerMessage.getBody();
			rightBubbleWidth = (int) measureTextWidth(messageBody.getMessage(), maxBubbleWidth, holder.answerText);
			// 填充文本
			Spannable span = BaseUtils.buildEmojiSpannable(activity, messageBody.getMessage());
			holder.answerText.setText(span, BufferType.SPANNABLE);
		}
	}

    /**
     * 填充语音类型的答案
     * @param answerMessage 答案消息数据
     * @param message 当前消息数据
     * @param holder 视图持有者
     */
	private void setVoiceAnswer(EMMessage answerMessage, EMMessage message, ViewHolder holder, boolean isAnswerRevoked) {
		// Uses the same tag contract as setVoiceMessage, but with ORIGINAL_QUESTION_TYPE, the
		// answer id as up, this message id as down, and the up-pointing animations.
		// holder.unreadIcon is set only for voice rows, so text and image rows store null under
		// the read-status tag.
		if (isAnswerRevoked) {
			// 该答案已被撤回，显示撤回提示
			setAnswerLayout(holder, 2, message.direct());
			holder.answerText.setText(BaseUtils.getAppString(R.string.msg_revoked_txt));
		}else {
			setAnswerLayout(holder, 3, message.direct());

			EMVoiceMessageBody messageBody = (EMVoiceMessageBody) answerMessage.getBody();
			int length = messageBody.getLength();
			rightBubbleWidth = voiceBubbleWidth(length);
			holder.answerText.setText(length + "\"");
			
			holder.answerLayout.setTag(R.id.em_message_voice_answered_id, answerMessage);
			holder.answerLayout.setTag(R.id.em_message_voice_answered_img_id, holder.answerImage);
			holder.answerLayout.setTag(R.id.em_message_voice_read_status_id, holder.unreadIcon);
			holder.answerLayout.setTag(R.id.em_message_voice_type, ORIGINAL_QUESTION_TYPE);
			holder.answerLayout.setTag(R.id.em_message_voice_up, answerMessage.getMsgId());
			holder.answerLayout.setTag(R.id.em_message_voice_down, message.getMsgId());
			if (message.direct() == Direct.RECEIVE)
				holder.answerLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_left_up_icon);
			else
				holder.answerLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_right_up_icon);
			
			if (voiceClickListener == null) {
				voiceClickListener = new VoicePlayClickListener(this, activity,  "typePrivate");
			}
			holder.answerLayout.setOnClickListener(voiceClickListener);
			
			// Mirrors the animation check in setVoiceMessage, but compares the answer id with
			// pendingSenderName and expects ORIGINAL_QUESTION_TYPE.
			if (activity.pendingText != null && activity.pendingText.equals(answerMessage.getMsgId())
					&& answerMessage.getMsgId().equals(activity.pendingSenderName)
					&& TextUtils.equals(activity.pendingSenderId, ORIGINAL_QUESTION_TYPE)
					&& VoicePlayClickListener.isPlaying) {
				//播放过程中，问题气泡处播放动画
				if (message.direct() == Direct.RECEIVE) {
					holder.answerImage.setImageResource(R.anim.voice_left_up_icon);
				} else {
					holder.answerImage.setImageResource(R.anim.voice_right_up_icon);
				}
				AnimationDrawable voiceAnimation = (AnimationDrawable) holder.answerImage.getDrawable();
				voiceAnimation.start();
			} else {
				if (message.direct() == Direct.RECEIVE) {
					holder.answerImage.setImageResource(R.drawable.voice_left_up_stage3);
				} else {
					holder.answerImage.setImageResource(R.drawable.voice_right_up_stage3);
				}
			}
		}
	}

    /**
     * 设置答案容器中不同类型答案的显示规则
     * @param holder 视图持有者
     * @param answerType 答案类型
     * @param direct 消息发送方向
     */
	private void setAnswerLayout(ViewHolder holder, int answerType, Direct direct) {
		// Mode 1 shows only the image (image answers), with the placeholder only for sent rows.
		// Mode 2 shows only left-aligned text (text answers and every revoked notice). Mode 3
		// shows both, for the voice icon and its duration.
		switch (answerType) {
		case 1:
			holder.answerImage.setVisibility(View.VISIBLE);
			holder.answerText.setVisibility(View.GONE);
			if (direct == Direct.SEND) {
				// 发送图片则显示占位视图，控制图图片显示位置靠左
				holder.answerPlaceholder.setVisibility(View.VISIBLE);
			}else {
				// 其余时候均不显示占位视图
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
			if (direct == Direct.SEND) {
				holder.answerText.setGravity(Gravity.RIGHT);
			}else {
				holder.answerText.setGravity(Gravity.LEFT);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据时间间隔设置时间显示
	 * @param timestampTextView 显示时间的TextView
	 * @param position 消息列表中的位置
	 * @param message 需要显示时间的消息
	 */
	private void setTimestamp(TextView timestampTextView, int position, EMMessage message) {
		// 根据当前时间以及上一条消息的时间作比较，是否显示时间
		if (position == 0) {
			// The first row always shows its time. Later rows show it only when
			// DateUtils.isCloseEnough says the previous message is not close in time, so a run of
			// close messages shares one timestamp.
			timestampTextView.setText(DateFormatUtils.formatRelativeTimestamp(message.getMsgTime()));
			timestampTextView.setVisibility(View.VISIBLE);
		}else{
			EMMessage prevMessage = messages.get(position - 1);
			if (DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestampTextView.setVisibility(View.GONE);
			}else{
				timestampTextView.setText(DateFormatUtils.formatRelativeTimestamp(message.getMsgTime()));
				timestampTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Stores on the container the paths and message the shared image click listener needs to open
	 * the large image, then shows the thumbnail scaled to imageSize. The drawn width goes to
	 * rightBubbleWidth for answers and to leftBubbleWidth otherwise; without a bitmap, imageSize
	 * is used. Returns true in every case.
	 */
	private boolean loadImage(String thumbnailPath, ImageView iv,LinearLayout llBottom, String fullLocalUrl,
			  String remoteUrl, EMMessage message, final boolean isAnswer) {
		// 保存查看大图所需的信息
		llBottom.setTag(R.id.local_full_size_path, fullLocalUrl);
		llBottom.setTag(R.id.show_big_image_dir, remoteUrl);
		llBottom.setTag(R.id.show_big_image_message, message);
		llBottom.setTag(R.id.thumbnail_path, thumbnailPath);
		llBottom.setOnClickListener(imageClickListener);

		Bitmap bitmap = ChartImageLoader.getInstance().loadThumbnailImage(thumbnailPath);
		if (bitmap != null) {
			bitmap = BitmapUtils.scaleBitmap(bitmap, imageSize, imageSize);
			iv.setImageBitmap(bitmap);
			
			if (isAnswer) {
				rightBubbleWidth = bitmap.getWidth();
			}else {
				leftBubbleWidth = bitmap.getWidth();
			}
		}else {
			if (isAnswer) {
				rightBubbleWidth = imageSize;
			}else {
				leftBubbleWidth = imageSize;
			}
		}

		return true;
	}
	
	/**
	 * Used for received images still in progress: hides the spinner, shows the percentage text and
	 * attaches a PrivateImageSendCallback bound to this holder.
	 */
	private void setSendingStatus(EMMessage message, ViewHolder tag) {
		if (tag.progress != null) {
			tag.progress.setVisibility(View.GONE);
		}

		if (tag.text != null) {
			tag.text.setVisibility(View.VISIBLE);
		}
		// 注册状态回调，更新进度
		message.setMessageStatusCallback(new PrivateImageSendCallback(this, message, tag));
	}

	/**
	 * Every tagged view shares the one long-click listener, which reads the type ordinal and
	 * position back from these tags.
	 */
	private void setItemTags(View view, int type, int position) {
		view.setTag(R.id.type_id, type);
		view.setTag(R.id.position_id, position);
		view.setOnLongClickListener(longClickListener);
	}

	@Override
	public void notifyDataSetChanged() {
		// Refreshes the cached count before the list is told to redraw; both steps run under
		// dataLock so concurrent callers do not interleave them.
		synchronized (dataLock) {
			messageCount = messages.size();
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * Copies the text view's paint so the measurement uses its font and size. Null or empty text
	 * measures 0, and wider text is capped, so a 1200 px string with maxWidth 880 returns 880.
	 */
	private synchronized float measureTextWidth(String text, int maxWidth, TextView textV) {
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		measurePaint = new TextPaint(textV.getPaint());
		float w = measurePaint.measureText(text);
		if (w > maxWidth) {
			w = maxWidth;
		}
		return w;
	}
	
	/**
	 * Grows linearly from minVoiceWidth at 1 second to maxBubbleWidth at 61 seconds. With
	 * minVoiceWidth 140 and maxBubbleWidth 880, 31 s gives 140 + 740*30/60 = 510, and 0 s gives
	 * 140 - 12 = 128 because integer division truncates. Longer clips exceed maxBubbleWidth until
	 * getView clamps the final width.
	 */
	private int voiceBubbleWidth(int length) {
		return minVoiceWidth + ((maxBubbleWidth - minVoiceWidth) * (length-1))/60;
	}

	/**
	 * Each menu hands the row position to its listener.
	 */
	final void showCopyReplyMenu(int position) {
		// 菜单选项显示相应名称
		new AlertDialog.Builder(activity).setTitle(R.string.action_text)
				.setItems(copyReplyMenuItems, new CopyReplyMenuListener(this, position)).show();
	}
	
	final void showReplyMenu(int position) {
		// 菜单选项显示“回答”
		new AlertDialog.Builder(activity).setTitle(R.string.action_text)
				.setItems(replyMenuItems, new AnswerDialogListener(this, position)).show();
	}
	
	final void showCopyMenu(int position) {
		// 菜单选项显示“复制”
		new AlertDialog.Builder(activity).setTitle(R.string.action_text)
				.setItems(copyMenuItems, new CopyDialogListener(this, position)).show();
	}
	
	final void showCopyRevokeMenu(int position) {
		new AlertDialog.Builder(activity).setTitle(R.string.action_text)
				.setItems(copyRevokeMenuItems, new CopyRevokeMenuListener(this, position)).show();
	}

	final void showRevokeMenu(int position) {
		new AlertDialog.Builder(activity).setTitle(R.string.action_text)
				.setItems(revokeMenuItems, new ActionMenuListener(this, position)).show();
	}

	/**
	 * Shown when revokeMessage refuses; ShowOnceListener receives the position.
	 */
	final void showRevokeTimeoutDialog(int position) {
		new AlertDialog.Builder(activity).setTitle(R.string.confirm_prompt)
				.setMessage(R.string.revoked_msg_ten_minute_txt)
				.setNegativeButton(R.string.know_text, new ShowOnceListener(this, position)).show();
	}

	/**
	 * A revoke is allowed only within 2 * 60 * 1000 = 120000 ms of the message time and only after
	 * a successful send. Example: a successful message sent 90 s ago shows the loading view and
	 * starts PrivateRevokeTask, while one sent 130 s ago, or any unsent one, gets the timeout
	 * dialog.
	 */
	final void revokeMessage(int position) {
		Date date = new Date();
		EMMessage message = getMessage(position);
		if ((date.getTime() - message.getMsgTime()) > 2 * 60 * 1000 || message.status() != Status.SUCCESS) {
			// 发送时间大于两分钟或者未发送成功，则撤回限时提示
			revokeTimedOut = true;
			showRevokeTimeoutDialog(position);
		}else {
			activity.showLoading();
			new PrivateRevokeTask(this, message).execute(new Object[0]);
		}
	}

	/**
	 * Casts the body to text, so this applies to text messages only.
	 */
	final void copy(int position) {
		EMMessage message = getMessage(position);
		activity.getClipboardManager().setText(((EMTextMessageBody) message.getBody()).getMessage());
	}

	/**
	 * Records the message id as the reply target, puts the sender's from_username into replyHint
	 * for the input hint, and switches the activity to cancel mode.
	 */
	final void answer(int position) {
		EMMessage message = getMessage(position);
		activity.setReplyMessageId(message.getMsgId());
		activity.getInputEdit().setHint(
				String.format(replyHint, message.getStringAttribute("from_username", "")));
		activity.setCancelMode();
	}
	
	/**
	 * Type-specific fields are set only when a row is created; the common fields below
	 * bottomLayout are looked up again on each bind.
	 */
	public static class ViewHolder {
        RelativeLayout rootLayout;//根视图
		ImageView image;//消息图片或语音图标
		TextView text;//消息文本内容
		ProgressBar progress;//发送中动画图标
		ImageView statusIcon;//发送成功/失败的状态图标
		ImageView avatar;//用户头像
		ImageView unreadIcon;//语音未读图标
		TextView userId;//用户姓名
		TextView userTitle;//用户职务
		TextView extraTitle;
		LinearLayout bottomLayout;//消息气泡容器

		RelativeLayout contentLayout;//气泡布局

		LinearLayout answerLayout;//答案气泡容器
		View answerPlaceholder;//答案气泡尾部占位视图
		ImageView answerImage;//答案气泡尾部答案内容的图标
		TextView answerText;//答案气泡头部答案内容的RichText形式
		TextView likeButton;//点赞按钮
		TextView scoreView;//积分

		// 撤回消息相关
		TextView revokeText;//撤回消息提示
		TextView invalidText;//无效会话提示
	}

	/**
	 * Tags the view with the raw text for DoubleTapListener; one listener instance is created on
	 * first use and shared by every text view.
	 */
	private void bindTextClick(View view, String text) {
		if (doubleTapListener == null) {
			doubleTapListener = new DoubleTapListener();
		}
		view.setTag(R.id.message_text, text);
		view.setOnTouchListener(doubleTapListener);
	}

	// 双击文本时打开大字显示页面
	private class DoubleTapListener implements View.OnTouchListener {

		/**
		 * Tap state belongs to the shared listener, not to a view, so two downs within 700 ms
		 * count as a double tap even on different messages, and the second view's text is opened.
		 */
		int tapCount = 0;
		long firstTapTime = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			// Only ACTION_DOWN counts, and the second down always resets the counter. Taps at 0
			// and 500 ms open ShowBigText and consume the event. Taps at 0 and 900 ms return false
			// so the view's own handling proceeds, and the next tap starts a new pair.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tapCount += 1;
				if (tapCount == 1) {
					firstTapTime = System.currentTimeMillis();
				} else if (tapCount == 2) {
					tapCount = 0;
					long duration = System.currentTimeMillis() - firstTapTime;
					firstTapTime = 0;
					if (duration < 700) {
						String text = (String) v.getTag(R.id.message_text);
						Intent intent = new Intent(activity, ShowBigText.class);
						intent.putExtra("text", text);
						activity.startActivity(intent);
						result = true;
					}
				}
			}
			return result;
		}

	}
}
