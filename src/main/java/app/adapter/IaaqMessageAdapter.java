/*
 * Binds the messages of one Hyphenate group conversation (text, image and voice, each sent or
 * received) to rows of a question-and-answer list. getView inflates a row per type, hides it
 * behind a notice when the message is marked revoked, looks up the message it quotes through the
 * EM_EXT_LAST_MESSAGE_ID attribute and fills the answer area, then binds the message itself. The
 * bind helpers leave widths in the shared fields receivedTextWidth and sentTextWidth, which
 * getView resets first and reads last to size the content area, so that order must hold. Like
 * state comes from the activity's CountBean cache and is changed by LikeAnswerTask. Long-press and
 * double-tap listeners route to dialogs for copy, answer and revoke.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.DateUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.VoicePlayClickListener;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.CountBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.image.ChartImageLoader;
import com.galsavio.mosoteach.IAAQActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ShowBigText;

import app.api.ApiClient;
import app.response.EntityLikeResponse;
import app.response.LikeCountResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.DateFormatUtils;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 显示具体消息的adapter
 */
public class IaaqMessageAdapter extends BaseAdapter {

	/** 图片类型 */
	public static final String IMAGE_DIR = "chat/image/";
	/** 语音类型 */
	public static final String AUDIO_DIR = "chat/audio/";
	/** 视频类型 */
	public static final String VIDEO_DIR = "chat/video";

	/** 原题(语音) */
	public static final String ORIGINAL_QUESTION_TYPE = "originalQuestion";
	/** 新回答(语音) */
	public static final String NEW_ANSWER_TYPE = "newAnswer";

	private static final String TAG = "IAAQAdapter";

	/**
	 * View type ids; getViewTypeCount returns 6, so these must stay the distinct values 0 to 5 for
	 * ListView recycling to hand back a row of the same layout.
	 */
	private static final int VIEW_TYPE_RECEIVED_TEXT = 0; // 收到的消息
	private static final int VIEW_TYPE_SENT_TEXT = 1; // 发送的消息
	private static final int VIEW_TYPE_SENT_IMAGE = 2; // 发送的图片
	private static final int VIEW_TYPE_RECEIVED_IMAGE = 3; // 收到的图片
	private static final int VIEW_TYPE_SENT_VOICE = 4; // 发送语音
	private static final int VIEW_TYPE_RECEIVED_VOICE = 5; // 收到语音

	private static final int REQUEST_CODE = 101; // 请求码

	/** 语音播放器 */
	private VoicePlayClickListener voiceClickListener;

	/**
	 * Host activity; supplies the like cache, voice playback state, the message input, loading
	 * dialogs and the clipboard.
	 */
	IAAQActivity activity;
	/**
	 * Looked up once by chatId; used only to find the message a row quotes.
	 */
	private EMConversation conversation;
	/**
	 * Replaced on every measurement with a copy of the measured view's paint.
	 */
	private TextPaint textPaint;

	/**
	 * Edge length of the square that thumbnails are scaled to, and the width used when no
	 * thumbnail bitmap loads.
	 */
	private int thumbnailSize; // 缩略图大小
	/**
	 * Added to the measured content width before the content area is sized.
	 */
	private int bubblePadding; // 气泡填充
	/**
	 * Upper bound for measured widths and content area width; set in calculateBubbleSizes from the
	 * screen width.
	 */
	private int maxBubbleWidth = 0; // 最大气泡宽度
	/**
	 * Width of a one-second voice bubble and of the score popup.
	 */
	private int minBubbleWidth = 0; // 最小气泡宽度
	/**
	 * Floor for the content area width after padding is added.
	 */
	private int minWidth = 0;
	/**
	 * Scratch width written by the bind helpers for the message itself; only meaningful during one
	 * getView call.
	 */
	private int sentTextWidth = 0; // 发送的文本宽度
	/**
	 * Scratch width written for the quoted message; zero means no quoted content set a width.
	 */
	private int receivedTextWidth = 0; // 接收的文本宽度

	/**
	 * One timer per in-progress sent image, keyed by message id, so rebinding the same row does
	 * not start a second progress poll.
	 */
	private Map<String, Timer> progressTimers = new Hashtable<String, Timer>();

	/**
	 * Class settings read for the closed flag, scoreEnabled and the role passed to the like API.
	 */
	private ClassInfo userInfo;
	/** 当前用户 */
	private UserInfo currentUser;

	/**
	 * ui线程handler
	 */
	Handler uiHandler = new ProgressHandler(this);

	/**
	 * Shared by every image row; the clicked view carries its paths and message in tags set by
	 * bindImageThumbnail.
	 */
	private View.OnClickListener imageClickListener = new ImageClickListener(this);
	/**
	 * Shared by every row; reads the type and position tags written by setItemTags.
	 */
	private View.OnLongClickListener longClickListener = new MessageLongClickListener(this);

	/**
	 * List owned by the caller; rows index into it directly.
	 */
	private List<EMMessage> messages;
	/**
	 * Snapshot of the list size returned by getCount; refreshed only in notifyDataSetChanged, so
	 * messages added to the list stay invisible to the ListView until then.
	 */
	private int messageCount;

	/**
	 * 长按弹框options
	 */
	private String[] copyAnswerItems;
	/**
	 * Single-choice menus shown by the show*Dialog methods, built once from string resources.
	 */
	private String[] answerItems;
	private String[] copyItems;
	private String[] copyRevokeItems;

	/**
	 * Hint text for the input, formatted with the quoted sender's name in answer().
	 */
	private String answerHintFormat;
	/**
	 * Formats a reply as quoted sender name plus reply text in formatAnswerText.
	 */
	private String quotedAnswerFormat;

	private String[] revokeItems;
	/**
	 * Formats the score shown next to the like count.
	 */
	private String expPlusFormat;

	/**
	 * Conversation id used to fetch the conversation in the constructor.
	 */
	private String chatId;

	/** 撤销消息标志 */
	boolean pendingRevoke = false;

	/**
	 * 点赞点击事件
	 */
	private View.OnClickListener likeClickListener = new MessageLikeClickListener(this);

	/** 弹窗 */
	private ListPopupWindow popupWindow;
	/**
	 * Score choices built lazily by showPopupMenu.
	 */
	private ScoreAdapter popupAdapter;
	/**
	 * The scores 1 to 5 offered when liking with scoring enabled.
	 */
	private ArrayList<Integer> popupItems;

	/**
	 * Created with the popup and re-pointed at the tapped like button each time it is shown.
	 */
	private PopupItemClickListener popupClickListener;
	/**
	 * Fixed popup height from dip_216.
	 */
	private int popupHeight = 0;

	/**
	 * Position of the message whose like button opened the score popup; read when a score is
	 * picked.
	 */
	private int selectedPosition = 0;

	/**
	 * 同步锁
	 */
	private Object lock = new Object();

	/**
	 * Reads the conversation, pixel sizes and menu strings once; currentUser may be null, which
	 * getView checks before comparing ids.
	 */
	public IaaqMessageAdapter(IAAQActivity act, String chatId, List<EMMessage> messages) {
		this.chatId = chatId;
		this.activity = act;
		// If the conversation cannot be found this is whatever the chat manager returns, and later
		// lookups in getView depend on it.
		this.conversation = EMClient.getInstance().chatManager().getConversation(chatId);
		this.messages = messages;
		// Initial count; later growth of the list shows only after notifyDataSetChanged.
		messageCount = this.messages.size();
		// Converted from dimension resources to pixels for the current density.
		thumbnailSize = BaseUtils.getDimenPixelSize(act, R.dimen.dip_60);
		bubblePadding = BaseUtils.getDimenPixelSize(act, R.dimen.dip_25);
		popupHeight = BaseUtils.getDimenPixelSize(act, R.dimen.dip_216);
		// 语音点击播放监听
		voiceClickListener = new VoicePlayClickListener(this, activity, "typeGroup");
		// 计算气泡宽度
		calculateBubbleSizes();

		// Menu labels in a fixed order; the listeners handed to each dialog receive the clicked
		// index, so reordering these changes which action runs.
		copyAnswerItems = new String[] { act.getString(R.string.copy_text), act.getString(R.string.answer_text) }; // 复制,回答
		answerItems = new String[] { act.getString(R.string.answer_text) }; // 回答
		copyItems = new String[] { act.getString(R.string.copy_text) }; // 复制
		copyRevokeItems = new String[] { act.getString(R.string.copy_text), act.getString(R.string.revoke_txt) }; // 复制,撤销

		answerHintFormat = act.getString(R.string.answer_hint_text);
		quotedAnswerFormat = act.getString(R.string.answer_hint_text_2);

		revokeItems = new String[] { act.getString(R.string.revoke_txt) };
		expPlusFormat = act.getString(R.string.exp_plus);
		// Taken once here; changes to the activity's class info after construction are not seen.
		userInfo = activity.getClassInfo();

		// User whose id decides whether a revoke notice reads as the viewer's own revoke.
		currentUser = MTApp.getInstance().getUserInfo();
	}

	/**
	 * measured if screen size changed
	 *
	 */
	public void calculateBubbleSizes() {
		// Reads the current display width so the bounds follow rotation or size changes when
		// called again.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Example: a 1080 px wide screen with dip_100 at 300 px gives a maximum of 780 px.
		maxBubbleWidth = displayMetrics.widthPixels - BaseUtils.getDimenPixelSize(activity, R.dimen.dip_100);
		minBubbleWidth = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_70);
		minWidth = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_40);
	}

	@Override
	public int getCount() {
		// Returns the snapshot, not messages.size(), so the count only changes together with
		// notifyDataSetChanged.
		return messageCount;
	}

	public EMMessage getMessage(int position) {
		// No range check; a position outside the list makes List.get throw
		// IndexOutOfBoundsException.
		return messages.get(position);
	}

	@Override
	public Object getItem(int i) {
		return this.getMessage(i);
	}

	@Override
	public long getItemId(int i) {
		// Positions double as ids, so ids shift when messages are inserted before a row.
		return i;
	}

	public List<EMMessage> getMessages() {
		return this.messages;
	}

	@Override
	public int getItemViewType(int position) {
		// Picks one of the six row types from body type and direction; any other type gets
		// IGNORE_ITEM_VIEW_TYPE so its row is not recycled.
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

		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of view type constants above.
		return 6;
	}

	/**
	 * 根据消息的类型和方向加载对应的布局
	 * 
	 * @param message
	 * @param parent
	 * @return
	 */
	private View inflateRow(EMMessage message, ViewGroup parent) {

		// Same type and direction split as getItemViewType; any type other than image or voice
		// falls through to the text layouts.
		View itemView = null;
		switch (message.getType()) {
		case IMAGE:
			itemView = (message.direct() == Direct.RECEIVE) ? BaseUtils.inflateViewWithParent(activity, parent, R.layout.row_received_picture) : BaseUtils
			        .inflateViewWithParent(activity, parent, R.layout.row_sent_picture);
			break;
		case VOICE:
			itemView = (message.direct() == Direct.RECEIVE) ? BaseUtils.inflateViewWithParent(activity, parent, R.layout.row_received_voice) : BaseUtils
			        .inflateViewWithParent(activity, parent, R.layout.row_sent_voice);
			break;
		case TXT:
		default:
			itemView = (message.direct() == Direct.RECEIVE) ? BaseUtils.inflateViewWithParent(activity, parent, R.layout.row_received_message) : BaseUtils
			        .inflateViewWithParent(activity, parent, R.layout.row_sent_message);
			break;
		}
		return itemView;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call rebinds every visible field, because a recycled row still shows the previous
		// message's state.
		EMMessage message = getMessage(position);

		ChatType chatType = message.getChatType();
		MessageViewHolder holder = null;
		// A new row finds its views once per layout; a recycled row reuses its holder, which
		// matches because recycling keeps the same view type.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = inflateRow(message, parent);
			// 根View
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.message_root_layout_id);
			// 图片类型
			if (message.getType() == Type.IMAGE) {
				holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.primaryText = (TextView) convertView.findViewById(R.id.percentage);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.userTitleText = (TextView) convertView.findViewById(R.id.tv_user_title);
				holder.bubbleLayout = (LinearLayout) convertView.findViewById(R.id.ll_pic);
				// The image percentage and progress bar start hidden until a send status shows
				// them.
				holder.primaryText.setVisibility(View.INVISIBLE);
				holder.progressBar.setVisibility(View.INVISIBLE);
			} else if (message.getType() != Type.VOICE) {
				// 文本类型
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				// Text rows use the pb_sending bar and tv_chatcontent as primaryText; contentImage
				// and unreadIcon stay null for them.
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.primaryText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.userTitleText = (TextView) convertView.findViewById(R.id.tv_user_title);
				holder.bubbleLayout = (LinearLayout) convertView.findViewById(R.id.chatItem_bottomLayout_id);
			} else if (message.getType() == Type.VOICE) {
				// Only voice rows fill unreadIcon; for other rows it remains null.
				holder.bubbleLayout = (LinearLayout) convertView.findViewById(R.id.tv_voice_content);
				holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_voice);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.primaryText = (TextView) convertView.findViewById(R.id.tv_length);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.userIdText = (TextView) convertView.findViewById(R.id.tv_userid);
				holder.userTitleText = (TextView) convertView.findViewById(R.id.tv_user_title);
				holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			}
		} else {
			// The holder stored on an earlier bind of this row.
			holder = (MessageViewHolder) convertView.getTag();
		}
		// 正文区域
		holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content_msg);
		// 答案布局
		holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.answer_message_rl);
		// 答案布局占位符
		holder.answerPlaceholder = convertView.findViewById(R.id.answer_message_placeholder);
		// 答案布局图片
		holder.answerImage = (ImageView) convertView.findViewById(R.id.answer_message_img);
		// 答案布局文本
		holder.answerText = (TextView) convertView.findViewById(R.id.answer_message_text_tv);
		// 赞按钮
		holder.likeButton = (TextView) convertView.findViewById(R.id.aq_item_likeBtn_id);
		// 积分
		holder.scoreView = (TextView) convertView.findViewById(R.id.aq_item_scoreView_id);

		// The answer-area and like views are looked up again on every bind and stored before the
		// tag is set.
		convertView.setTag(holder);

		// 时间戳
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// Shown only when this message is not close in time to the previous one.
		this.bindTimestamp(timestamp, position, message); // 设置时间戳显示

		// 撤销的消息
		TextView rmTextView = (TextView) convertView.findViewById(R.id.revoke_msg_tv_id);
		// 消息是否撤销
		boolean isRevoke = message.getStringAttribute("revoke_flag", "N").equals("Y");

		/**
		 * 获取答案id 可能为null， 可能是空字符也可能是消息id
		 */
		String answerId = message.getStringAttribute("EM_EXT_LAST_MESSAGE_ID", null);
		// True when the attribute is present and not "no_msg_answer", including an empty string;
		// an empty id skips the lookup below, leaves answerMsg null and ends with the answer area
		// hidden.
		boolean hasAnswer = (!TextUtils.equals(answerId, "no_msg_answer") && answerId != null) ? true : false;
		// A revoked message shows only the notice; the whole content root is hidden and nothing
		// else is bound.
		if (isRevoke) {
			rmTextView.setVisibility(View.VISIBLE);
			holder.rootLayout.setVisibility(View.GONE);
			// Sender id compared to the signed-in user to choose between the two notice texts.
			String from = message.getStringAttribute("EM_USER_ID", null);
			// 是否当前用户
			if (null != currentUser && currentUser.userId.equals(from)) {
				// 撤销你发的消息
				rmTextView.setText(R.string.you_revoke_msg_txt);
			} else {
				// 撤销别的人发的消息
				String senderName = message.getStringAttribute("from_username", "");
				// Missing sender name is formatted as an empty string.
				rmTextView.setText(String.format(BaseUtils.getAppString(R.string.sender_revoke_msg_txt), senderName));
			}

		} else {
			// Visibility is reset here because a recycled row may have been showing a revoke
			// notice.
			rmTextView.setVisibility(View.GONE);
			holder.rootLayout.setVisibility(View.VISIBLE);
			// Cleared so a recycled row does not keep the voice listener from a quoted voice
			// message; bindAnsweredVoice sets it again when needed.
			holder.answerLayout.setOnClickListener(null);

			// Name and role badge are set only for received group messages; sent rows keep
			// whatever their layout shows.
			if (chatType == ChatType.GroupChat) {
				if (message.direct() == Direct.RECEIVE) { // 接收到的消息
					String username = message.getStringAttribute("from_username", "");
					holder.userIdText.setText(username);
					// 身份类型
					int roleId = message.getIntAttribute("role_id", 0);
					// Role 1 shows the teacher badge, role 3 the assistant badge; role 2, a
					// missing attribute (0) and any other value hide it.
					switch (roleId) {
					case 1: // 老师
						holder.userTitleText.setVisibility(View.VISIBLE);
						holder.userTitleText.setText(BaseUtils.getAppString(R.string.qa_teacher_text));
						holder.userTitleText.setBackground(BaseUtils.getAppDrawable(R.drawable.ia_aq_role_title_bg));
						break;
					case 2:
						holder.userTitleText.setVisibility(View.GONE);
						break;
					case 3: // 助教
						holder.userTitleText.setVisibility(View.VISIBLE);
						holder.userTitleText.setText(BaseUtils.getAppString(R.string.assistant_text));
						holder.userTitleText.setBackground(BaseUtils.getAppDrawable(R.drawable.role_assistant_bg_shape));
						break;
					default:
						holder.userTitleText.setVisibility(View.GONE);
						break;
					}
				}
			}

			try {
				// A missing attribute gives null, so the default avatar is shown on a recycled
				// view.
				String avatar = message.getStringAttribute("from_avatar", null);
				if (!TextUtils.isEmpty(avatar)) {
					BitmapUtils.loadImage(holder.avatar, avatar, R.drawable.img_details_nothing);
				} else {
					holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_details_nothing));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 重置接收文本和发送文本的宽
			receivedTextWidth = 0;
			// Reset before any bind helper writes them; without this the previous row's width
			// would size this row.
			sentTextWidth = 0;

			EMMessage answerMsg = null;
			// 检测是答案控件可视化状态
			if (!hasAnswer) {
				// No quote: the answer area is hidden and both quote widths stay 0.
				holder.answerLayout.setVisibility(View.GONE);
			} else {
				holder.answerLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(answerId)) {

					// Gathers the ids of every message currently loaded in the conversation to
					// test whether the quoted id is among them.
					List<String> messageIds = null;
					messageIds = new ArrayList<String>();
					for (int i = 0; i < conversation.getAllMessages().size(); i++) {
						messageIds.add(conversation.getAllMessages().get(i).getMsgId());
					}

					// isMsgId is true when the quoted id is absent from the loaded messages, and
					// the lookup below only runs when it is present.
					boolean isMsgId = (messageIds != null && (!messageIds.contains(answerId))) ? true : false;

					if (!isMsgId) {
						try {
							// Failures are swallowed and leave answerMsg null, which hides the
							// answer area.
							answerMsg = conversation.getMessage(answerId, true);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Retries with the part after the first underscore for ids longer than 16
						// characters; e.g. "abc_12345678901234" is retried as "12345678901234".
						if (answerMsg == null && (answerId.contains("_") && answerId.length() > 16)) {
							answerMsg = conversation.getMessage(answerId.substring(answerId.indexOf("_") + 1, answerId.length()), true);
						}
					}
				}

				if (answerMsg != null) {
					// Reused for the quoted message's own revoke flag, since the current message
					// is already known not to be revoked here.
					isRevoke = answerMsg.getStringAttribute("revoke_flag", "N").equals("Y");
					// 绑定问答消息
					switch (answerMsg.getType()) {
					case IMAGE: // 图片
						this.bindAnsweredImage(answerMsg, message, !isRevoke ? holder : holder, isRevoke);
						break;
					case VOICE: // 语音
						this.bindAnsweredVoice(answerMsg, message, !isRevoke ? holder : holder, isRevoke);
						break;
					case TXT: // 文本
						this.bindAnsweredText(answerMsg, message, !isRevoke ? holder : holder, isRevoke);
						break;
					default:
						break;
					}
				} else {
					// 找不到对应的原题时隐藏答案区域
					holder.answerLayout.setVisibility(View.GONE);
				}
			}

			// 绑定消息
			switch (message.getType()) {
			case IMAGE:
				// 图片消息
				if (!hasAnswer) {
					// An image that quotes nothing is centred, and a quoting image aligns to the
					// sender's side.
					holder.bubbleLayout.setGravity(Gravity.CENTER);
				} else {
					// Quoting images align to the side of the bubble: right for sent, left for
					// received.
					if (message.direct() == Direct.SEND) {
						holder.bubbleLayout.setGravity(Gravity.RIGHT);
					} else {
						holder.bubbleLayout.setGravity(Gravity.LEFT);
					}
				}
				// Binding sets sentTextWidth from the thumbnail and drives the send progress
				// display.
				this.bindImageMessage(message, holder, position, convertView);
				break;
			case VOICE:
				// 语音消息
				this.bindVoiceMessage(message, holder, position, convertView);
				break;
			case TXT:
				// The quoted message is passed so the reply text can be prefixed with the quoted
				// sender's name.
				this.bindTextMessage(message, holder, position, answerMsg);
				break;
			default:
				break;
			}

			// 绑定原题的长按事件
			setItemTags(holder.answerLayout, message.getType().ordinal(), position);
			// 绑定自己内容的长按事件
			setItemTags(holder.bubbleLayout, message.getType().ordinal(), position);
			// 绑定问答部分的长按事件(自己的问答)
			setItemTags(holder.contentLayout, message.getType().ordinal(), position);

			// Text rows also make the quote text (when nothing is quoted) and the message text
			// long-pressable, since those views would otherwise take the press themselves.
			if (EMMessage.Type.TXT.ordinal() == message.getType().ordinal()) {
				// 复制原题
				if (!hasAnswer) {
					setItemTags(holder.answerText, message.getType().ordinal(), position);
				}
				// 回答后回答中的内容长按监听
				setItemTags(holder.primaryText, message.getType().ordinal(), position);
			}

			// For sent rows the status icon resends the message at this position when tapped.
			if (message.direct() == Direct.SEND) {
				View sendCB = convertView.findViewById(R.id.msg_status);
				sendCB.setOnClickListener(new ResendClickListener(this, position));
			}

			// Width is the larger of the two measured widths plus padding, raised to minWidth and
			// capped at maxBubbleWidth; e.g. received 0 and sent 200 with 75 padding gives 275,
			// while sent 900 is capped at 780.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			/** 子控件的最大宽 */
			int mWidth = 0;
			if (receivedTextWidth == 0) {
				mWidth = sentTextWidth + bubblePadding;
			} else {
				mWidth = (receivedTextWidth > sentTextWidth ? receivedTextWidth : sentTextWidth) + bubblePadding;
			}
			if (mWidth < minWidth) {
				mWidth = minWidth;
			}
			layoutParams.width = (mWidth > maxBubbleWidth) ? maxBubbleWidth : mWidth;
			// Runs last so like state reflects the current cache on every bind.
			bindLikeButton(position, message, holder);
		}
		return convertView;
	}

	private void bindLikeButton(int position, EMMessage message, MessageViewHolder holder) {
		// 记录位置供点赞时取消息
		holder.likeButton.setTag(position);

		// 绑定点赞的信息
		String msgId = message.getStringAttribute("mi_uuid", null);
		// Likes are cached under the message's mi_uuid attribute, not its chat message id.
		CountBean info = activity.getUser(msgId);

		// Messages without mi_uuid cannot be liked, so the button is hidden.
		if (TextUtils.isEmpty(msgId)) {
			setVisibilityIfChanged(holder.likeButton, View.GONE);
		} else {
			// Only received messages get a click listener; a sent message shows its count but
			// cannot be liked by its sender.
			if (Direct.RECEIVE == message.direct()) {
				holder.likeButton.setOnClickListener(likeClickListener);
				// No cache entry or liked "N" shows grey; any other liked value shows the liked
				// style.
				if (info == null || "N".equals(info.liked)) {
					holder.likeButton.setTextColor(0xFF969696);
					holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_gray, 0, 0, 0);
				} else {
					holder.likeButton.setTextColor(0xFFFF9900);
					holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liked_yellow, 0, 0, 0);
				}
			} else {
				holder.likeButton.setOnClickListener(null);
			}

			// Without a cache entry the count reads 0 and the score is hidden.
			if (info == null) {
				holder.likeButton.setText(String.valueOf(0));
				setVisibilityIfChanged(holder.scoreView, View.GONE);
			} else {
				holder.likeButton.setText(String.valueOf(info.likeCount));
				// A score below 1 is hidden; e.g. score 3 shows the exp_plus text formatted with
				// 3.
				if (info.score < 1) {
					setVisibilityIfChanged(holder.scoreView, View.GONE);
				} else {
					setVisibilityIfChanged(holder.scoreView, View.VISIBLE);
					holder.scoreView.setText(String.format(expPlusFormat, info.score));
				}
			}

			setVisibilityIfChanged(holder.likeButton, View.VISIBLE);
		}
	}

	/**
	 * 设置视图的可见性，只有在值改变的情况下才设置
	 * 
	 * @param view
	 * @param visibility
	 */
	public void setVisibilityIfChanged(View view, int visibility) {
		// Skips null views and avoids calling setVisibility when nothing would change.
		if (null != view && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 绑定时间
	 * 
	 * @param timestamp
	 */
	private void bindTimestamp(TextView timestamp, int position, EMMessage message) {
		// The first row always shows its time; later rows hide it when DateUtils.isCloseEnough
		// judges it near the previous message's time.
		if (position == 0) {
			timestamp.setText(DateFormatUtils.formatRelativeTimestamp(message.getMsgTime()));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			EMMessage prevMessage = messages.get(position - 1);
			if (DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateFormatUtils.formatRelativeTimestamp(message.getMsgTime()));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 绑定原题图片
	 * 
	 * @param message
	 *            原题消息对象 Image
	 */
	private void bindAnsweredImage(EMMessage message, EMMessage current, MessageViewHolder holder, boolean isRevoke) {
		// A revoked quoted image shows the revoked text in the text layout; otherwise the image
		// layout shows a default image until the thumbnail binds.
		if (isRevoke) { // 原题图片已被撤销
			setAnswerLayout(holder, 2, current.direct());
			holder.answerText.setText(BaseUtils.getAppString(R.string.msg_revoked_txt));
		} else {
			setAnswerLayout(holder, 1, current.direct());
			holder.answerImage.setImageResource(R.drawable.default_image);
			EMImageMessageBody messBody = (EMImageMessageBody) message.getBody();
			// Received quoted images bind only when a local URL exists, with the full-size path
			// derived from the remote URL.
			if (message.direct() == Direct.RECEIVE) {
				if (messBody.getLocalUrl() != null) {
					String url = null;
					String dir = messBody.getRemoteUrl();
					url = BaseUtils.getImageLocalPath(dir);
					String tdir = messBody.getThumbnailUrl();
					BaseUtils.getThumbnailLocalPath(tdir);

					this.bindImageThumbnail(messBody.thumbnailLocalPath(), holder.answerImage, holder.answerLayout, url, dir, message, true);
				}
			} else {
				// Sent quoted images pass the local thumbnail path as both thumbnail and full-size
				// path.
				String thumbnailPath = messBody.thumbnailLocalPath();
				String dir = messBody.getRemoteUrl();
				if (thumbnailPath != null && new File(thumbnailPath).exists()) {
					this.bindImageThumbnail(messBody.thumbnailLocalPath(), holder.answerImage, holder.answerLayout, thumbnailPath, dir, message, true);
				} else {
					this.bindImageThumbnail(messBody.thumbnailLocalPath(), holder.answerImage, holder.answerLayout, thumbnailPath, dir, message, true);
				}
			}
		}
	}

	/**
	 * 根据码点生成字符串
	 * 
	 * @param codePoint
	 * @return
	 */
	public static String codePointToString(int codePoint) {
		// Character.toChars yields two UTF-16 chars for code points above the basic plane, e.g.
		// 0x1F600.
		return String.valueOf(Character.toChars(codePoint));
	}

	/**
	 * 绑定原题文本
	 * 
	 * @param msg
	 *            原题消息
	 * @param current
	 *            当前消息
	 */
	private void bindAnsweredText(EMMessage msg, EMMessage current, MessageViewHolder holder, boolean isRevoke) {
		// Text layout in both cases; the revoked case leaves receivedTextWidth at 0.
		setAnswerLayout(holder, 2, current.direct());
		if (isRevoke) { // 消息已经被撤销
			holder.answerText.setText(BaseUtils.getAppString(R.string.msg_revoked_txt));
		} else { // 正常消息
			EMTextMessageBody textBody = (EMTextMessageBody) msg.getBody();
			// Measured on the quote view's paint as one line and capped at maxBubbleWidth.
			receivedTextWidth = (int) measureTextWidth(textBody.getMessage(), maxBubbleWidth, holder.answerText);
			Spannable span = BaseUtils.buildEmojiSpannable(activity, textBody.getMessage());
			holder.answerText.setText(span, BufferType.SPANNABLE);
		}
	}

	/**
	 * 绑定原题语音
	 * 
	 * @param answeredMsg
	 *            Voice
	 */
	private void bindAnsweredVoice(EMMessage answeredMsg, EMMessage originalMsg, MessageViewHolder holder, boolean isRevoke) {
		// Revoked voice quotes show the revoked text; otherwise image and duration text are shown
		// together.
		if (isRevoke) {
			setAnswerLayout(holder, 2, originalMsg.direct());
			holder.answerText.setText(BaseUtils.getAppString(R.string.msg_revoked_txt));
		} else {
			setAnswerLayout(holder, 3, originalMsg.direct());
			EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) answeredMsg.getBody();
			// Width grows with the quoted recording's length; see voiceBubbleWidth.
			receivedTextWidth = voiceBubbleWidth(voiceBody.getLength());
			holder.answerText.setText(voiceBody.getLength() + "\"");
			// Tags hand the click listener the quoted message, its icon, the unread icon (null for
			// non-voice rows), the play type and both ids: up is the quoted message, down is the
			// current one.
			holder.answerLayout.setTag(R.id.em_message_voice_answered_id, answeredMsg);
			holder.answerLayout.setTag(R.id.em_message_voice_answered_img_id, holder.answerImage);
			holder.answerLayout.setTag(R.id.em_message_voice_read_status_id, holder.unreadIcon);
			holder.answerLayout.setTag(R.id.em_message_voice_type, ORIGINAL_QUESTION_TYPE);
			holder.answerLayout.setTag(R.id.em_message_voice_up, answeredMsg.getMsgId());
			holder.answerLayout.setTag(R.id.em_message_voice_down, originalMsg.getMsgId());

			if (originalMsg.direct() == Direct.RECEIVE) {
				holder.answerLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_left_up_icon);
			} else {
				holder.answerLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_right_up_icon);
			}

			// Recreated if it was cleared, so every quoted voice area has a listener.
			if (voiceClickListener == null) {
				voiceClickListener = new VoicePlayClickListener(this, activity, "typeGroup");
			}

			holder.answerLayout.setOnClickListener(voiceClickListener);

			// Animates only when the activity reports this quoted message as playing as an
			// original question; otherwise the static frame resets any animation left on a
			// recycled row.
			if (activity.playingMsgId != null && activity.playingMsgId.equals(answeredMsg.getMsgId()) && answeredMsg.getMsgId().equals(activity.voiceUpTag)
			        && TextUtils.equals(activity.voiceType, ORIGINAL_QUESTION_TYPE) && VoicePlayClickListener.isPlaying) {
				if (originalMsg.direct() == Direct.RECEIVE) {
					holder.answerImage.setImageResource(R.anim.voice_left_up_icon);
				} else {
					holder.answerImage.setImageResource(R.anim.voice_right_up_icon);
				}
				AnimationDrawable voiceAnimation = (AnimationDrawable) holder.answerImage.getDrawable();
				voiceAnimation.start();
			} else {
				if (originalMsg.direct() == Direct.RECEIVE) {
					holder.answerImage.setImageResource(R.drawable.voice_left_up_stage3);
				} else {
					holder.answerImage.setImageResource(R.drawable.voice_right_up_stage3);
				}
			}
		}
	}

	/** 设置问答内容的显示 */
	private void setAnswerLayout(MessageViewHolder holder, int type, Direct direct) {
		// Type 1 shows only the image (with a placeholder for sent rows), 2 only left-aligned
		// text, 3 both with text aligned to the sender's side; other values change nothing.
		switch (type) {
		case 1:
			holder.answerImage.setVisibility(View.VISIBLE);
			holder.answerText.setVisibility(View.GONE);

			if (direct == Direct.SEND) {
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
			if (direct == Direct.SEND) {
				holder.answerText.setGravity(Gravity.RIGHT);
			} else {
				holder.answerText.setGravity(Gravity.LEFT);
			}
			break;
		}
	}

	/**
	 * 绑定文本消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 * @param answerMsg
	 *            问题原文信息
	 */
	private void bindTextMessage(EMMessage message, MessageViewHolder holder, int position, EMMessage answerMsg) {
		EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
		// A quoted reply is prefixed with the quoted sender's name before measuring, so the width
		// covers the prefix.
		String text = formatAnswerText(answerMsg, txtBody);

		// Measured as one line on the text view's paint and capped at maxBubbleWidth.
		sentTextWidth = (int) measureTextWidth(text, maxBubbleWidth, holder.primaryText);
		Spannable span = BaseUtils.buildEmojiSpannable(activity, text);
		holder.primaryText.setText(span, BufferType.SPANNABLE);

		// Double tap opens the raw body text, without the quote prefix.
		setupTextTouch(holder.bubbleLayout, txtBody.getMessage());
		setupTextTouch(holder.primaryText, txtBody.getMessage());

		// Only sent messages show a send status; received text rows leave progress and status
		// views as the layout had them.
		if (message.direct() == Direct.SEND) {
			switch (message.status()) {
			// Every bind of a successfully sent row calls loadRemoteMessages, which returns early
			// for a closed class or an obtained score.
			case SUCCESS: // 发送成功
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				// 加载消息
				loadRemoteMessages();
				break;
			case FAIL: // 发送失败
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 发送中
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			// Any other status, such as a newly created message, is sent again from here.
			default: // 其他状态重新发送
				resendMessage(message, holder);
			}
		}
	}

	/**
	 * 格式化回答文本
	 * 
	 * @param answerMessage
	 * @param txtBody
	 * @return 格式化后的回答文本
	 */
	private String formatAnswerText(EMMessage answerMessage, EMTextMessageBody txtBody) {
		// With a quote, formats the sender name and body; a missing from_username is formatted by
		// String.format as "null".
		String text;
		if (null != answerMessage) {
			// 有引用题目则格式化文本
			String fromUserName = answerMessage.getStringAttribute("from_username", null);
			text = String.format(quotedAnswerFormat, fromUserName, txtBody.getMessage());
		} else {
			text = txtBody.getMessage();
		}
		return text;
	}

	/**
	 * One instance serves every text view, so its tap counter is shared across all of them.
	 */
	private DoubleTapListener touchListener;

	/**
	 * Stores the text in a tag so the shared listener knows what to show for the touched view.
	 */
	private void setupTextTouch(View view, String text) {
		if (touchListener == null) {
			touchListener = new DoubleTapListener();
		}
		view.setTag(R.id.message_text, text);
		view.setOnTouchListener(touchListener);
	}

	/**
	 * 绑定语音消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void bindVoiceMessage(EMMessage message, MessageViewHolder holder, int position, View convertView) {
		EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
		// Shows the duration, e.g. 12 seconds as 12".
		holder.primaryText.setText(String.format("%s\"", voiceBody.getLength()));
		sentTextWidth = voiceBubbleWidth(voiceBody.getLength());
		// Tags hand the click listener this message, its icon, unread icon and the NEW_ANSWER_TYPE
		// play type.
		holder.bubbleLayout.setTag(R.id.em_message_voice_answered_id, message);
		holder.bubbleLayout.setTag(R.id.em_message_voice_answered_img_id, holder.contentImage);
		holder.bubbleLayout.setTag(R.id.em_message_voice_read_status_id, holder.unreadIcon);
		holder.bubbleLayout.setTag(R.id.em_message_voice_type, NEW_ANSWER_TYPE);

		String answerId = message.getStringAttribute("EM_EXT_LAST_MESSAGE_ID", null);
		// The up tag is written only when this voice message quotes another.
		if (answerId != null) {
			holder.bubbleLayout.setTag(R.id.em_message_voice_up, answerId); // 答案id
		}
		holder.bubbleLayout.setTag(R.id.em_message_voice_down, message.getMsgId()); // 问题id

		// Animation resource chosen by direction so the listener animates the icon pointing the
		// right way.
		if (message.direct() == Direct.RECEIVE) {
			holder.bubbleLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_left_icon);
		} else {
			holder.bubbleLayout.setTag(R.id.em_message_voice_anim_id, R.anim.voice_right_icon);
		}

		if (voiceClickListener == null) {
			voiceClickListener = new VoicePlayClickListener(this, activity, "typeGroup");
		}

		holder.bubbleLayout.setOnClickListener(voiceClickListener);

		// 播放状态的voice图标的处理

		if (activity.playingMsgId != null && activity.playingMsgId.equals(message.getMsgId()) && message.getMsgId().equals(activity.voiceDownTag)
		        && TextUtils.equals(activity.voiceType, NEW_ANSWER_TYPE) && VoicePlayClickListener.isPlaying) {
			if (message.direct() == Direct.RECEIVE) {
				holder.contentImage.setImageResource(R.anim.voice_left_icon);
			} else {
				holder.contentImage.setImageResource(R.anim.voice_right_icon);
			}
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.contentImage.getDrawable();
			voiceAnimation.start();
		} else {
			if (message.direct() == Direct.RECEIVE) {
				holder.contentImage.setImageResource(R.drawable.voice_left_stage3);
			} else {
				holder.contentImage.setImageResource(R.drawable.voice_right_stage3);
			}
		}

		// Received voice rows show the unread dot until listened, track an in-progress download
		// with a callback, and skip the send-status handling below.
		if (message.direct() == Direct.RECEIVE) {
			if (message.isListened()) {
				// 隐藏语音未听标志
				holder.unreadIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.unreadIcon.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			if (message.status() == EMMessage.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				message.setMessageStatusCallback(new SendResultCallback(this, holder));
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
			return;
		}

		// 发送消息
		switch (message.status()) {
		case SUCCESS: // 发送成功
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			// 加载消息
			loadRemoteMessages();
			break;
		case FAIL: // 发送失败
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS: // 发送中
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
			break;
		default: // 其他状态重新发送
			resendMessage(message, holder);
		}
	}

	private int voiceBubbleWidth(int voiceLength) {
		// Integer math, multiplying before dividing; with min 210 and max 780: 1 s gives 210, 31 s
		// gives 495, 61 s gives 780; 0 s gives 201 and longer recordings exceed the max until
		// getView caps them.
		return minBubbleWidth + (maxBubbleWidth - minBubbleWidth) * (voiceLength - 1) / 60;
	}

	/**
	 * 设置是否开启扬声器
	 * 
	 * @param isEnabled
	 */
	public void setVoiceClickEnabled(boolean isEnabled) {
		// Forwards the speaker choice to the shared voice listener if one exists.
		if (voiceClickListener != null) {
			voiceClickListener.setSpeakerphoneOn(isEnabled);
		}
	}

	/**
	 * 绑定图片消息
	 * 
	 * @param message
	 *            EMMessage Image类型
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void bindImageMessage(EMMessage message, MessageViewHolder holder, int position, View convertView) {

		// The position tag identifies the row for whoever later updates this progress bar.
		holder.progressBar.setTag(position);
		if (message.direct() == Direct.RECEIVE) { // 接收
			// 判断是否是已经接收到本地了
			if (message.status() == EMMessage.Status.INPROGRESS) {
				holder.contentImage.setImageResource(R.drawable.default_image);
				bindSendingCallback(message, holder);
			} else {
				// Finished received images hide progress and bind a thumbnail only when a local
				// URL exists.
				holder.progressBar.setVisibility(View.GONE);
				holder.primaryText.setVisibility(View.GONE);
				holder.contentImage.setImageResource(R.drawable.default_image);
				EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
				if (imgBody.getLocalUrl() != null) {
					String url = null;
					String dir = imgBody.getRemoteUrl();
					url = BaseUtils.getImageLocalPath(dir);
					String tdir = imgBody.getThumbnailUrl();
					BaseUtils.getThumbnailLocalPath(tdir);

					this.bindImageThumbnail(imgBody.thumbnailLocalPath(), holder.contentImage, holder.bubbleLayout, url, imgBody.getRemoteUrl(), message, false);
				}
			}
			return;
		}

		// Sent images always bind using the local thumbnail path.
		EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
		imgBody.getLocalUrl();
		String thumbnailPath = imgBody.thumbnailLocalPath();
		String dir = imgBody.getRemoteUrl();
		if (thumbnailPath != null && new File(thumbnailPath).exists()) {
			this.bindImageThumbnail(thumbnailPath, holder.contentImage, holder.bubbleLayout, thumbnailPath, dir, message, false);
		} else {
			this.bindImageThumbnail(thumbnailPath, holder.contentImage, holder.bubbleLayout, thumbnailPath, dir, message, false);
		}

		switch (message.status()) {
		case SUCCESS: // 发送成功
			holder.progressBar.setVisibility(View.GONE);
			holder.primaryText.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			// 加载消息
			loadRemoteMessages();
			break;
		case FAIL: // 发送失败
			holder.progressBar.setVisibility(View.GONE);
			holder.primaryText.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		// Shows the percentage text and starts one timer per message id, polling every 500 ms; the
		// timer is passed to the task with the holder and message.
		case INPROGRESS:
			holder.statusIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.primaryText.setVisibility(View.VISIBLE);

			if (!progressTimers.containsKey(message.getMsgId())) {
				Timer timer = new Timer();
				progressTimers.put(message.getMsgId(), timer);
				timer.schedule(new ProgressPollTask(this, holder, message, timer), 0, 500);
			}
			break;
		default: // 其他状态重新发送
			resendMessage(message, holder);
		}
	}

	/**
	 * 解码图片消息的缩略图或本地图片
	 * 
	 * @param message
	 */
	private void preloadImage(EMMessage message) {
		// Decodes the received thumbnail or the sent local file; the returned bitmap is not kept
		// here.
		EMImageMessageBody messBody = (EMImageMessageBody) message.getBody();
		if (message.direct() == Direct.RECEIVE) {
			BitmapFactory.decodeFile(BaseUtils.getThumbnailLocalPath(messBody.getThumbnailUrl()));
		} else {
			BitmapFactory.decodeFile(messBody.getLocalUrl());
		}
	}

	/**
	 * 重新发送消息
	 * 
	 * @param message
	 * @param holder
	 */
	public void resendMessage(EMMessage message, MessageViewHolder holder) {
		// Shows progress and hides the failure icon before the send starts.
		holder.statusIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		// The callback is set before sendMessage is called.
		message.setMessageStatusCallback(new SendCompleteCallback(this, holder));
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/**
	 * 加载消息
	 */
	final void loadRemoteMessages() {
		// No refresh when the class is closed or the activity reports a positive obtained score.
		if (userInfo.closed || activity.getObtainScore() > 0) {
			return;
		}

		LoadDataTask loadTask = new LoadDataTask(this);
		loadTask.execute(new Object[0]);
	}

	/**
	 * 绑定发送结果回调
	 * 
	 * @param message
	 * @param holder
	 */
	private void bindSendingCallback(EMMessage message, MessageViewHolder holder) {
		// Null checks allow holders whose layout lacks a progress bar or text view.
		if (holder.progressBar != null) {
			// 隐藏进度条
			holder.progressBar.setVisibility(View.GONE);
		}
		if (holder.primaryText != null) {
			// 显示进度百分比
			holder.primaryText.setVisibility(View.VISIBLE);
		}
		message.setMessageStatusCallback(new MediaSendCallback(this, message, holder));
	}

	/**
	 * 发送新的消息
	 * 
	 * @param message
	 * @param holder
	 */
	private void sendMessageWithProgress(EMMessage message, MessageViewHolder holder) {
		// Resets the percentage to 0% and attaches an image send callback before sending;
		// exceptions are printed and the row keeps the reset state.
		try {
			// 发送消息
			String uname = message.getTo();
			holder.statusIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.primaryText.setVisibility(View.VISIBLE);
			holder.primaryText.setText("0%");
			long timeOut = System.currentTimeMillis();

			message.setMessageStatusCallback(new ImageSendCallback(this, holder));

			EMClient.getInstance().chatManager().sendMessage(message);

		} catch (Exception e) { // 捕获异常
			e.printStackTrace();

		}
	}

	private void updateOnUiThread(EMMessage message, MessageViewHolder holder) {
		// Posts the status update to the activity's UI thread so the holder's views are changed
		// there.
		activity.runOnUiThread(new SendStatusRunnable(this, message, holder));

	}

	/**
	 * 设置图片的thumbnail
	 * 
	 * @param thumbnailPath
	 * @param imageView
	 * @param iv_pic
	 *            LinearLayout
	 */
	private boolean bindImageThumbnail(String thumbnailPath, ImageView imageView, LinearLayout iv_pic, String fullsizePath, String dir, EMMessage message,
	        boolean isAnswered) {

		// Tags give the shared image click listener the full-size path, remote dir, message and
		// thumbnail path.
		iv_pic.setTag(R.id.local_full_size_path, fullsizePath);
		iv_pic.setTag(R.id.show_big_image_dir, dir);
		iv_pic.setTag(R.id.show_big_image_message, message);
		iv_pic.setTag(R.id.thumbnail_path, thumbnailPath);
		iv_pic.setOnClickListener(imageClickListener);

		// A loaded bitmap is scaled to thumbnailSize and its width recorded; otherwise
		// thumbnailSize itself is recorded as the width.
		Bitmap bitmap = ChartImageLoader.getInstance().loadThumbnailImage(thumbnailPath);
		if (bitmap != null) {
			bitmap = BitmapUtils.scaleBitmap(bitmap, thumbnailSize, thumbnailSize);
			imageView.setImageBitmap(bitmap);
			// isAnswered selects which width field is written: the quote's or the message's own.
			if (isAnswered) {
				receivedTextWidth = bitmap.getWidth();
			} else {
				sentTextWidth = bitmap.getWidth();
			}
		} else {
			if (isAnswered) {
				receivedTextWidth = thumbnailSize;
			} else {
				sentTextWidth = thumbnailSize;
			}
		}
		return true;
	}

	/**
	 * 测量文本宽度
	 * 
	 * @param view
	 *            TextView
	 * 
	 */
	private synchronized float measureTextWidth(String str, int maxWidth, TextView view) {
		// Empty or null text measures 0, leaving the width to the padding and minWidth floor.
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		// A copy of the view's paint keeps the same text size and typeface as the view that will
		// draw the text.
		textPaint = new TextPaint(view.getPaint());
		float width = textPaint.measureText(str);
		// The whole string is measured on one line, so any text wider than the cap simply returns
		// the cap, e.g. 900 px becomes 780.
		width = (width > maxWidth ? maxWidth : width);
		return width;
	}

	/**
	 * 设置消息标签,长按监听器
	 * 
	 * @param view
	 * @param type
	 * @param pos
	 */
	private void setItemTags(View view, int type, int pos) {
		// Type is the message Type ordinal; the long-click listener uses type and position to
		// choose a menu.
		view.setTag(R.id.type_id, type); // 消息类型
		view.setTag(R.id.position_id, pos); // 消息位置
		view.setOnLongClickListener(longClickListener); // 长按监听
	}

	/** 复制、回答选项框 */
	final void showCopyAnswerDialog(int position) {
		// Each dialog passes the position to its listener so the chosen action applies to that
		// message.
		new AlertDialog.Builder(activity).setTitle(R.string.action_text).setItems(copyAnswerItems, new MessageMenuListener(this, position)).show();
	}

	/** 回答选项框 */
	final void showAnswerDialog(int position) {
		new AlertDialog.Builder(activity).setTitle(R.string.action_text).setItems(answerItems, new AnswerListener(this, position)).show();
	}

	/** 复制选项框 */
	final void showCopyDialog(int position) {
		new AlertDialog.Builder(activity).setTitle(R.string.action_text).setItems(copyItems, new CopyListener(this, position)).show();
	}

	/** 复制、撤销选项框 */
	final void showCopyRevokeDialog(int position) {
		new AlertDialog.Builder(activity).setTitle(R.string.action_text).setItems(copyRevokeItems, new CopyOrActionListener(this, position)).show();
	}

	/** 撤销选项框 */
	final void showRevokeDialog(int position) {
		new AlertDialog.Builder(activity).setTitle(R.string.action_text).setItems(revokeItems, new PermissionActionListener(this, position)).show();
	}

	/** 超时无法撤销的提示框 */
	final void showRevokeTimeoutDialog(int position) {
		// Shown when a revoke is refused; the button listener also gets the position.
		new AlertDialog.Builder(activity).setTitle(R.string.confirm_prompt).setMessage(R.string.revoked_msg_ten_minute_txt)
		        .setNegativeButton(R.string.know_text, new ConfirmActionListener(this, position)).show();
	}

	/** 撤销消息：发送成功且在120秒内才可撤销 */
	final void revokeMessage(int position) {
		// Revocable only when sent successfully within 120000 ms; e.g. 90 s old starts the task,
		// while 150 s old, or any failed message, sets pendingRevoke and shows the timeout dialog.
		Date now = new Date();
		EMMessage message = getMessage(position);
		if (now.getTime() - message.getMsgTime() <= 120000L && message.status() == EMMessage.Status.SUCCESS) {
			activity.showLoading();
			new RevokeMessageTask(this, message).execute(new Object[0]);
		} else {
			pendingRevoke = true;
			showRevokeTimeoutDialog(position);
		}
	}

	final void copy(int position) {
		EMMessage message = getMessage(position);
		// Casts the body to text, so it applies only to text messages.
		activity.getClipboardManager().setText(((EMTextMessageBody) message.getBody()).getMessage());
	}

	final void answer(int position) {
		EMMessage message = getMessage(position);
		// Stores the quoted message id, puts the sender's name in the input hint and switches the
		// input to keyboard mode.
		activity.setQuotedMsgId(message.getMsgId());
		activity.getMessageInput().setHint(String.format(answerHintFormat, message.getStringAttribute("from_username", "")));
		activity.setModeKeyboard(activity.findViewById(R.id.btn_set_mode_keyboard));
	}

	/**
	 * Holds the views of one row; which fields are filled depends on the row type chosen in
	 * getView.
	 */
	public static class MessageViewHolder {
		/** 根View */
		RelativeLayout rootLayout;
		/** 图片或语音消息的图 */
		ImageView contentImage;
		/** 文本 */
		TextView primaryText;
		/** 进度条 */
		ProgressBar progressBar; // 进度条
		/** 消息状态标志 */
		ImageView statusIcon;
		/** 用户头像 */
		ImageView avatar;
		/** 语音未读标志 */
		ImageView unreadIcon;
		/** 用户名称 */
		TextView userIdText;
		/** 用户身份标志:老师、助教 */
		TextView userTitleText; // 老师、助教标志
		TextView extraText;
		/** 气泡布局 */
		LinearLayout bubbleLayout; // 文本或语音信息的气泡布局
		/** 内容部分 */
		RelativeLayout contentLayout;
		/** 答案区域 */
		LinearLayout answerLayout; // 答案区域布局
		/**
		 * Shown only for sent quoted images, via setAnswerLayout type 1.
		 */
		View answerPlaceholder; // 答案区域占位符
		ImageView answerImage; // 答案图片
		TextView answerText; // 答案文本
		/** 点赞按钮 */
		TextView likeButton;
		/** 积分 */
		TextView scoreView;
	}

	/**
	 * 点赞任务
	 */
	private class LikeAnswerTask extends BaseAsyncTask {

		/**
		 * True to add a like, false to cancel it.
		 */
		private boolean isLike;
		private String messageId;
		private String uuid;
		private String roomId;
		/**
		 * Score sent with a like: 1 to 5 from the popup, or 0.
		 */
		private int daubed;

		/**
		 * Key of the cache entry to update; sendLike passes the mi_uuid here.
		 */
		private String receiverId;
		/** 被点赞人用户名 */
		private String userName;

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread with the response returned by doInBackground.
			handleLikeResult((LikeCountResponse) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Bridges the base class's Object[] signature to the Void... overload below.
			return doInBackground((Void[]) params);
		}

		/**
		 * The loading dialog is shown when the task is created, on the caller's thread.
		 */
		public LikeAnswerTask(boolean isLike, String messageId, String uuid, String roomId, String receiverId, int daubed, String userName) {
			this.isLike = isLike;
			this.messageId = messageId;
			this.uuid = uuid;
			this.roomId = roomId;
			this.daubed = daubed;
			this.receiverId = receiverId;
			this.userName = userName;

			activity.showLoading();
		}

		protected LikeCountResponse doInBackground(Void... params) {
			ApiClient apiClient = ApiClient.getInstance();
			// Sends ADD or CANCEL for a QA item with the score and the class role.
			LikeCountResponse likeCount = apiClient.operateLike(isLike ? "ADD" : "CANCEL", "QA",
			        messageId, uuid, roomId, daubed, userInfo.role);

			// On success the cache is updated: a missing entry is fetched from the server,
			// otherwise liked and count are set from the response, and the score too when scoring
			// is enabled.
			if (likeCount.isSuccess()) {
				// 更新对应的bean中个数
				CountBean info = activity.getUser(receiverId);
				if (null == info) {
					// 本地没有就从服务器获取
					EntityLikeResponse likeinfo = apiClient.getLikeInfo(receiverId);
					activity.putUsers(likeinfo.getEntityMap());
				} else {
					if (!isLike) { // 取消赞
						info.liked = "N";
						info.likeCount = likeCount.getLikeCount();
					} else { // 点赞
						info.liked = "Y";
						info.likeCount = likeCount.getLikeCount();
					}

					if (userInfo.scoreEnabled) {
						info.score = daubed;
					}
				}
			}

			return likeCount;
		}

		/**
		 * Always dismisses the loading dialog; success refreshes the list, code 1001 shows a toast
		 * naming the user, code 1102 shows a toast and closes the activity, other codes go to the
		 * activity's handler.
		 */
		protected void handleLikeResult(LikeCountResponse requevstResult) {
			activity.dismissLoading();
			if (requevstResult.isSuccess()) {
				notifyDataSetChanged();
			} else {
				int errorCode = requevstResult.getResultCode();
				if (errorCode == 1001) {
					ToastUtil.showWithDuration(activity.getString(R.string.member_quit_like_fail, userName), Toast.LENGTH_SHORT);
				} else if (errorCode == 1102) {
					ToastUtil.showResource(R.string.storm_is_running_error);
					activity.finish();
				} else {
					activity.handleErrorCode(errorCode);
				}
			}
		}
	}

	void onLikeClicked(TextView view) {

		// The position was stored in the button's tag by bindLikeButton.
		EMMessage message = getMessage((Integer) view.getTag());

		String uuid = message.getStringAttribute("mi_uuid", null);
		CountBean info = activity.getUser(uuid);
		// isLike here means already liked; e.g. liked "Y" leads to a cancel with score 0.
		boolean isLike = info != null && "Y".equals(info.liked);
		// 开启评分且未点赞时弹出分数选择框
		if (userInfo.scoreEnabled && !isLike) {
			activity.hideKeyboard();
			selectedPosition = (Integer) view.getTag();
			showPopupMenu(view);
		} else {
			sendLike(view, message, !isLike, 0);
		}
	}

	private void showPopupMenu(TextView view) {
		// init popup menu item adapter
		if (popupItems == null) {
			popupItems = new ArrayList<Integer>();
			popupItems.add(1);
			popupItems.add(2);
			popupItems.add(3);
			popupItems.add(4);
			popupItems.add(5);
		}

		if (popupAdapter == null) {
			popupAdapter = new ScoreAdapter(activity, popupItems);
		}

		if (popupWindow == null) {
			popupWindow = new ListPopupWindow(activity);
			popupWindow.setHeight(popupHeight);
			popupWindow.setWidth(minBubbleWidth);
			popupWindow.setAdapter(popupAdapter);
			if (popupClickListener == null) {
				popupClickListener = new PopupItemClickListener();
			}
			popupWindow.setOnItemClickListener(popupClickListener);
		}

		// Both the window and the click listener are re-pointed at the tapped button.
		popupWindow.setAnchorView(view);
		popupClickListener.setAnchor(view);
		popupWindow.show();
		ListView lv = popupWindow.getListView();
		if (null != lv) {
			lv.setVerticalScrollBarEnabled(false);
		}
	}

	/**
	 * Does nothing for a null message or one without mi_uuid; playback is stopped before the like
	 * task starts.
	 */
	private void sendLike(TextView view, EMMessage message, boolean isLike, int daubed) {
		String messageId = null;
		if (message != null) {
			String uuid = message.getStringAttribute("mi_uuid", null);
			String userName = message.getStringAttribute("from_username", "");
			if (!TextUtils.isEmpty(uuid)) {
				final String roomId = activity.getInteraction().emGroupId;
				// The sender id is passed as the message id to the like API.
				messageId = message.getFrom();
				activity.stopPlayback(); // 点赞之前停止播放
				new LikeAnswerTask(isLike, messageId, uuid, roomId, uuid, daubed, userName).execute(new Void[0]);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Count refresh and notification happen together under the lock, so getCount matches the
		// list when the ListView re-queries.
		synchronized (lock) {
			messageCount = messages.size();
			super.notifyDataSetChanged();
		}
	}

	private class PopupItemClickListener implements AdapterView.OnItemClickListener {
		private TextView anchorView;

		public void setAnchor(TextView textView) {
			anchorView = textView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup is closed first; the picked score and the stored position then identify
			// what to like.
			popupWindow.dismiss();

			Integer daubed = popupAdapter.getItem(position);
			int pos = selectedPosition;
			EMMessage message = getMessage(pos);

			sendLike(anchorView, message, true, daubed);
		}
	}

	/**
	 * Counts presses in pairs: a second press within 700 ms opens the stored text full screen;
	 * e.g. presses at 0 and 500 ms open it, presses at 0 and 900 ms only reset the count.
	 */
	private class DoubleTapListener implements View.OnTouchListener {

		/** 点击次数 */
		int tapCount = 0;
		/** 上次点击时间 */
		long lastTapTime = 0;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean isDoubleTap = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tapCount++;
				if (tapCount == 1) { // 第一次按下
					lastTapTime = System.currentTimeMillis();
				} else if (tapCount == 2) { // 第二次按下
					tapCount = 0;
					long distince = System.currentTimeMillis() - lastTapTime;
					lastTapTime = 0;
					if (distince < 700) { // 在700ms内按下
						isDoubleTap = true;
						String message = (String) view.getTag(R.id.message_text);
						Intent intent = new Intent(activity, ShowBigText.class);
						intent.putExtra("text", message);
						activity.startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
			// Consumes only the second press of a double tap, so other touches still reach the
			// view's own handling.
			return isDoubleTap;
		}
	}
}
