/*
 * Binds a list of chat messages into question-and-answer history rows, choosing among six row
 * layouts by message type (text, image, voice) and direction. For each row, getView resolves an
 * optional answer message by looking up the EM_EXT_LAST_MESSAGE_ID attribute in allMessages. It
 * then fills the answer area, the message's own content, the role badge, the star, the timestamp,
 * the sender and the like/score views. The bind helpers write the shared measuredTextWidth and
 * measuredMessageWidth fields, which getView zeroes at the start of each row and reads at the end
 * to size the bubble, so one row's binding must finish before the next begins. Voice, image and
 * long-press handling goes to listener objects shared by all rows, which get per-row data from
 * view tags set here. setChatId should be called before voice or image rows are bound, because
 * chatId feeds cache paths and is captured when the voice listener is first created.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.IAAQHistoryVoicePlayClickListener;
import com.galsavio.bean.MyEMVoiceMessageBody;
import com.galsavio.image.ChartImageLoader;
import com.galsavio.mosoteach.IAAQHistoryActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ShowBigText;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;

import java.util.ArrayList;

public class IAQAHistoryAdapter extends BaseListAdapter
{
    // 原问题和新回答的声音播放标志
    public static final String originalQuestionType = "originalQuestion";
    /**
     * These strings are stored under R.id.em_message_voice_type on a voice view:
     * originalQuestionType marks the answer area and newAnswerType marks the row's own voice
     * content. Each is compared with activity.savedGroupName to decide whether a rebound row
     * resumes its playing animation.
     */
    public static final String newAnswerType = "newAnswer";

    /**
     * Compared with the selection_state attribute; only an exact "Y" shows the star icon.
     */
    public static final String yesFlag = "Y";
    public static final String noFlag = "N";

    private static final String logTag = "IAQAHistoryAdapter";

    // 文件的URL路径前缀
    public static final String imagePathPrefix = "chat/image/";
    public static final String audioPathPrefix = "chat/audio/";
    public static final String videoPathPrefix = "chat/video";

    /**
     * Rows shown by the list. getCount, getMessage and the timestamp comparison with the previous
     * row all index this list, not allMessages.
     */
    private ArrayList<EMMessage> messages;
    private Context context4;
    private String[] addAndCopyItems, addItems, copyItems;
    private String replyHintText;
    private String scoreFormat;

    // 点击语音文件的监听器
    private IAAQHistoryVoicePlayClickListener voicePlayListener;
    // 点击监听
    private View.OnClickListener itemClickListener = new NoSdcardClickListener( this );
    // 点击图片的监听
    private View.OnClickListener imageClickListener = new ImageViewerClickListener( this );
    // 长按监听
    private View.OnLongClickListener itemLongClickListener = new HistoryLongClickListener( this );
    // 会话标识
    String chatId;
    IAAQHistoryActivity activity;
    int thumbnailSize;
    /**
     * Pixel bounds set by initSizes. maxContentWidth caps measured text and the final bubble
     * width, and both bounds scale the voice width in calcVoiceWidth.
     */
    private int minContentWidth = 0;
    private int maxContentWidth = 0;
    private TextPaint textPaint;
    /**
     * Lower clamp for the bubble width computed at the end of getView.
     */
    private int minBubbleWidth = 0;
    /**
     * Added to the widest measured content to give the bubble width.
     */
    private int bubblePadding;
    /**
     * Created on first use in setTextClickHandler and shared by every layout it is attached to.
     */
    private DoubleTapListener touchListener;
    boolean canAnswer;
    /**
     * Searched by findMessageById to resolve a row's answer, so an answer can be found even when
     * it is not one of the displayed rows; replaced through setAllMessages.
     */
    private ArrayList<EMMessage> allMessages;

    // 消息类型
    private static final int viewTypeReceivedText = 0;
    /**
     * These are the values returned by getItemViewType. There are six of them, matching
     * getViewTypeCount, and convertView recycling relies on a recycled row having the same layout
     * as the one requested.
     */
    private static final int viewTypeSentText = 1;
    private static final int viewTypeSentImage = 2;
    private static final int viewTypeReceivedImage = 3;
    private static final int viewTypeSentVoice = 4;
    private static final int viewTypeReceivedVoice = 5;

    // 用于测量显示在UI中的文本宽度和图片宽度，确定聊天气泡的大小
    private int measuredTextWidth = 0;
    /**
     * Scratch widths for the row being bound. measuredTextWidth holds the row's own content width
     * and measuredMessageWidth the answer area's width; zero in measuredMessageWidth means no
     * answer width was measured.
     */
    private int measuredMessageWidth = 0;

    /**
     * The activity serves as context, as the source of canAnswer and as the source of window
     * metrics for initSizes. Dialog item strings, the reply hint and the score format are resolved
     * once here.
     */
    public IAQAHistoryAdapter( IAAQHistoryActivity context, ArrayList<EMMessage> messages,
                              ArrayList<EMMessage> allMessages )
    {
        super( context, messages );

        this.context4 = context;
        this.messages = messages;
        this.activity = context;
        // Read once at construction, so later changes to the class info are not seen by this
        // adapter.
        canAnswer = activity.getClassInfo().canAnswer;
        this.allMessages = allMessages;
        thumbnailSize = BaseUtils.getDimenPixelSize( context, R.dimen.dip_60 );
        bubblePadding = BaseUtils.getDimenPixelSize( context, R.dimen.dip_25 );

        initSizes();

        addAndCopyItems = new String[]{ BaseUtils.getAppString( R.string.add_in_qa_library ),
                                        activity.getString( R.string.copy_text ) };
        addItems = new String[]{ BaseUtils.getAppString( R.string.add_in_qa_library ) };
        copyItems = new String[]{ BaseUtils.getAppString( R.string.copy_text ) };

        // replyHintText is a format string. In buildReplyText the private-chat variant receives
        // only the message text, while the other variant receives the answering user's name and
        // then the text.
        if( activity.fromPrivateChat )
            replyHintText = activity.getString( R.string.replay_what_text );
        else replyHintText = activity.getString( R.string.answer_hint_text_2 );

        // Formatted with the integer like score in bindLikeAndScore.
        scoreFormat = activity.getString( R.string.exp_plus );
    }


    /**
     * Returns null until the first voice row or voice answer has been bound, since the listener is
     * created lazily there.
     */
    public IAAQHistoryVoicePlayClickListener getVoicePlayListener()
    {
        return voicePlayListener;
    }


    /**
     * Call this before binding voice or image rows. chatId builds the thumbnail cache path and is
     * handed to the voice listener when that listener is first created; later changes do not reach
     * an existing listener.
     */
    public void setChatId( String chatId )
    {
        this.chatId = chatId;
    }


    /**
     * Only swaps the list searched for answers; call refresh afterwards so visible rows re-resolve
     * their answers.
     */
    public void setAllMessages( ArrayList<EMMessage> allMessages )
    {
        this.allMessages = allMessages;
    }


    /**
     * 初始化显示尺寸，定义最大宽度和最小宽度。
     */
    public void initSizes()
    {
        // Reads the current window width, so calling this again after a size change updates the
        // bounds. For example, a widthPixels of 1080 with dip_100 resolving to 300 px gives
        // maxContentWidth 780.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );

        maxContentWidth = metrics.widthPixels - BaseUtils.getDimenPixelSize( context4, R.dimen.dip_100 );
        minContentWidth = BaseUtils.getDimenPixelSize( context4, R.dimen.dip_70 );
        minBubbleWidth = BaseUtils.getDimenPixelSize( context4, R.dimen.dip_40 );
    }


    @Override
    public int getCount()
    {
        // Counts displayed rows only; allMessages may hold more.
        return messages.size();
    }


    public void refresh()
    {
        this.notifyDataSetChanged();
    }


    public EMMessage getMessage( int position )
    {
        return messages.get( position );
    }


    @Override
    public long getItemId( int position )
    {
        // The position serves as the ID, so IDs shift when rows are inserted or removed above.
        return position;
    }


    @Override
    public Object getItem( int position )
    {
        return getMessage( position );
    }


    /**
     * Text, image and voice messages map to one of six types by direction. Any other message type
     * returns -1, which equals Adapter.IGNORE_ITEM_VIEW_TYPE, so ListView does not recycle such
     * rows.
     */
    @Override
    public int getItemViewType( int position )
    {
        EMMessage message = messages.get( position );
        int type = -1;// 标识无法辨认的类型
        Type mType = message.getType();

        if( mType == Type.TXT ) type = message.direct() == Direct.RECEIVE ? viewTypeReceivedText : viewTypeSentText;
        else if( mType == Type.IMAGE )
            type = message.direct() == Direct.RECEIVE ? viewTypeReceivedImage : viewTypeSentImage;
        else if( mType == Type.VOICE )
            type = message.direct() == Direct.RECEIVE ? viewTypeReceivedVoice : viewTypeSentVoice;

        return type;
    }


    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct non-negative values from getItemViewType, here 0
        // through 5.
        return 6;
    }


    /**
     * Uses the same split as getItemViewType, except that every type other than image and voice
     * falls to the text layouts. The holder setup in getView follows this same split, so the two
     * must change together.
     */
    private View createMessageView( EMMessage message, ViewGroup parent )
    {
        View v = null;

        if( message.getType() == Type.IMAGE )
        {
            if( message.direct() == Direct.RECEIVE )
            {
                v = BaseUtils.inflateViewWithParent( context4, parent, R.layout.row_received_picture );
            }
            else
            {
                v = BaseUtils.inflateViewWithParent( context4, parent, R.layout.row_sent_picture );
            }
        }
        else if( message.getType() == Type.VOICE )
        {
            if( message.direct() == Direct.RECEIVE )
            {
                v = BaseUtils.inflateViewWithParent( context4, parent, R.layout.row_received_voice );
            }
            else
            {
                v = BaseUtils.inflateViewWithParent( context4, parent, R.layout.row_sent_voice );
            }
        }
        else
        {
            if( message.direct() == Direct.RECEIVE )
            {
                v = BaseUtils.inflateViewWithParent( context4, parent, R.layout.row_received_message );
            }
            else
            {
                v = BaseUtils.inflateViewWithParent( context4, parent, R.layout.row_sent_message );
            }
        }

        return v;
    }


    /**
     * Binds one row in a fixed order: holder lookup, answer-listener reset, role badge, star,
     * answer area, own content, long-press tags, timestamp, sender, bubble width, likes. The
     * answer and content binders run before the bubble width is computed because they set the two
     * measured widths it reads.
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        EMMessage message = getMessage( position );
        ViewHolder holder;

        // The holder's view references depend on the layout, and fields a layout lacks stay null.
        // For example, voiceUnreadIcon is set only for voice rows and contentImage is null for
        // text rows.
        if( convertView == null )
        {
            holder = new ViewHolder();
            convertView = createMessageView( message, parent );

            if( message.getType() == Type.IMAGE )
            {
                holder.contentImage = (ImageView) convertView.findViewById( R.id.iv_sendPicture );
                holder.avatarImage = (ImageView) convertView.findViewById( R.id.iv_userhead );
                holder.contentText = (TextView) convertView.findViewById( R.id.percentage );
                holder.progressBar = (ProgressBar) convertView.findViewById( R.id.progressBar );

                holder.statusIcon = (ImageView) convertView.findViewById( R.id.msg_status );
                holder.nameText = (TextView) convertView.findViewById( R.id.tv_userid );
                holder.roleTitleText = (TextView) convertView.findViewById( R.id.tv_user_title );
                holder.starIcon = (ImageView) convertView.findViewById( R.id.qa_select_star_img );
                holder.bottomLayout = (LinearLayout) convertView.findViewById( R.id.ll_pic );

                // Image rows start with the percentage text and progress bar hidden;
                // bindImageMessage shows the bar again on every bind.
                holder.contentText.setVisibility( View.INVISIBLE );
                holder.progressBar.setVisibility( View.INVISIBLE );
            }
            else if( message.getType() != Type.VOICE )
            {
                // Text rows and any other non-image, non-voice type use the message layouts, whose
                // progress bar and status icon show send state.
                holder.progressBar = (ProgressBar) convertView.findViewById( R.id.pb_sending );
                holder.statusIcon = (ImageView) convertView.findViewById( R.id.msg_status );
                holder.avatarImage = (ImageView) convertView.findViewById( R.id.iv_userhead );
                holder.contentText = (TextView) convertView.findViewById( R.id.tv_chatcontent );
                holder.nameText = (TextView) convertView.findViewById( R.id.tv_userid );

                holder.roleTitleText = (TextView) convertView.findViewById( R.id.tv_user_title );
                holder.starIcon = (ImageView) convertView.findViewById( R.id.qa_select_star_img );
                holder.bottomLayout = (LinearLayout) convertView.findViewById( R.id.chatItem_bottomLayout_id );
            }
            else if( message.getType() == Type.VOICE )
            {
                // In voice rows bottomLayout is the clickable voice container, contentImage the
                // speaker icon and contentText the duration.
                holder.bottomLayout = (LinearLayout) convertView.findViewById( R.id.tv_voice_content );
                holder.contentImage = (ImageView) convertView.findViewById( R.id.iv_voice );
                holder.avatarImage = (ImageView) convertView.findViewById( R.id.iv_userhead );
                holder.contentText = (TextView) convertView.findViewById( R.id.tv_length );
                holder.progressBar = (ProgressBar) convertView.findViewById( R.id.pb_sending );

                holder.statusIcon = (ImageView) convertView.findViewById( R.id.msg_status );
                holder.nameText = (TextView) convertView.findViewById( R.id.tv_userid );
                holder.roleTitleText = (TextView) convertView.findViewById( R.id.tv_user_title );
                holder.starIcon = (ImageView) convertView.findViewById( R.id.qa_select_star_img );

                holder.voiceUnreadIcon = (ImageView) convertView.findViewById( R.id.iv_unread_voice );
            }

            // for all message
            holder.contentLayout = (RelativeLayout) convertView.findViewById( R.id.rl_content_msg );
            // These views exist in all six layouts; likeButton gets its icon once, when the row is
            // created.
            holder.answerLayout = (LinearLayout) convertView.findViewById( R.id.answer_message_rl );
            holder.answerPlaceholder = convertView.findViewById( R.id.answer_message_placeholder );
            holder.answerImage = (ImageView) convertView.findViewById( R.id.answer_message_img );
            holder.answerText = (TextView) convertView.findViewById( R.id.answer_message_text_tv );
            holder.likeButton = (TextView) convertView.findViewById( R.id.aq_item_likeBtn_id );
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds( R.drawable.like_me, 0, 0, 0 );
            holder.scoreText = (TextView) convertView.findViewById( R.id.aq_item_scoreView_id );
            convertView.setTag( holder );
        }
        else
        {
            // The holder matches the layout because ListView reuses a convertView only within the
            // same view type.
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still carry a click listener from an earlier voice or image answer.
        // Clearing it keeps text answers and rows without answers from reacting to taps.
        holder.answerLayout.setOnClickListener( null );

        // 判断是否为老师，助教消息
        int type = message.getIntAttribute( "role_id", 0 );

        // role_id defaults to 0 when absent; like any value other than 1 and 3, that hides the
        // role badge.
        switch( type )
        {
            case 1:
                // 老师
                holder.roleTitleText.setVisibility( View.VISIBLE );
                holder.roleTitleText.setText( BaseUtils.getAppString( R.string.qa_teacher_text ) );
                holder.roleTitleText.setBackground( BaseUtils.getAppDrawable( R.drawable.ia_aq_role_title_bg ) );

                break;

            case 2:
                // 隐藏身份
                holder.roleTitleText.setVisibility( View.GONE );

                break;

            case 3:
                // 助教
                holder.roleTitleText.setVisibility( View.VISIBLE );
                holder.roleTitleText.setText( BaseUtils.getAppString( R.string.assistant_text ) );
                holder.roleTitleText.setBackground( BaseUtils.getAppDrawable( R.drawable.role_assistant_bg_shape ) );

                break;

            default:
                holder.roleTitleText.setVisibility( View.GONE );

                break;
        }

        try
        {
            // Read without a default, so a missing attribute goes to the catch block, which hides
            // the star; any value but yesFlag also hides it.
            String state = message.getStringAttribute( "selection_state" );

            if( yesFlag.equals( state ) ) holder.starIcon.setVisibility( View.VISIBLE );
            else holder.starIcon.setVisibility( View.GONE );
        }
        catch( HyphenateException e )
        {
            holder.starIcon.setVisibility( View.GONE );
            e.printStackTrace();
        }

        // Cleared per row because these fields outlive the call; otherwise a value left from the
        // previous row would size this bubble.
        measuredMessageWidth = 0;
        measuredTextWidth = 0;
        boolean hasAnswer;

        // 设置答案的显示区域
        String lastMsgId = message.getStringAttribute( "EM_EXT_LAST_MESSAGE_ID", null );
        EMMessage answerMessage = null;
        // A row has an answer only when EM_EXT_LAST_MESSAGE_ID is present, non-empty and not the
        // marker "no_msg_answer".
        hasAnswer = !( TextUtils.equals( lastMsgId, "no_msg_answer" ) || TextUtils.isEmpty( lastMsgId ) );

        if( !hasAnswer ) holder.answerLayout.setVisibility( View.GONE );
        else
        {
            holder.answerLayout.setVisibility( View.VISIBLE );
            // The answer is looked up in allMessages, not in the displayed messages.
            answerMessage = findMessageById( lastMsgId );

            // 找不到时，去掉第一个下划线及之前的前缀再查找
            if( answerMessage == null && lastMsgId.contains( "_" ) && lastMsgId.length() > 16 )
            {
                // The lookup is retried with everything after the first underscore, but only when
                // the ID contains an underscore and is longer than 16 characters. For example,
                // "ab_123456789012345" is retried as "123456789012345".
                String newLastId = lastMsgId
                        .substring( lastMsgId.indexOf( "_" ) + 1, lastMsgId.length() );
                answerMessage = findMessageById( newLastId );
            }

            // If neither lookup succeeds, the area is hidden and answerMessage stays null, so
            // bindTextMessage shows the plain text without the reply hint.
            if( answerMessage == null ) holder.answerLayout.setVisibility( View.GONE );
            else
            {
                // Each answer binder picks a layout mode through setAnswerLayoutMode and records
                // the answer's width in measuredMessageWidth.
                switch( answerMessage.getType() )
                {
                    case IMAGE:
                        // 设置答案为图片或图文的布局
                        bindAnswerImage( answerMessage, message, holder );
                        break;

                    case VOICE:
                        // 设置答案为声音或图文的布局
                        bindAnswerVoice( answerMessage, message, holder );
                        break;

                    case TXT:
                        // 设置答案文本布局
                        bindAnswerText( answerMessage, message, holder );

                        break;
                    default:
                        break;
                }
            }
        }

        switch( message.getType() )
        {
            // Image content is centred when there is no answer and left-aligned when an answer
            // sits above it.
            case IMAGE:
                // 消息为图片或图文
                if( !hasAnswer ) holder.bottomLayout.setGravity( Gravity.CENTER );
                else holder.bottomLayout.setGravity( Gravity.LEFT );

                bindImageMessage( message, holder, position, convertView );

                break;

            // Voice rows set their own width from the duration and attach the play listener.
            case VOICE:
                // 消息为声音或图文
                bindVoiceMessage( message, holder, position, convertView );

                break;

            case TXT:
                // 消息为文本
                bindTextMessage( message, holder, position, answerMessage );
                break;

            default:
                break;
        }

        // 设置长按事件监听的类型
        bindTagsAndLongClick( holder.answerLayout, message.getType().ordinal(), position );
        // The three regions share one long-press listener, so each carries the same type and
        // position tags.
        bindTagsAndLongClick( holder.bottomLayout, message.getType().ordinal(), position );
        bindTagsAndLongClick( holder.contentLayout, message.getType().ordinal(), position );

        // The timestamp view is not kept in the holder, so it is looked up on every bind.
        final TextView timestamp = (TextView) convertView.findViewById( R.id.timestamp );

        bindTimestamp( timestamp, position, message );
        bindSenderInfo( holder, message );

        // 设置气泡的宽度
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        // For example, a text width of 120, an answer width of 300 and a bubblePadding of 50 give
        // max(300, 120) + 50 = 350. With no answer width only the text counts, giving 170. The
        // result is then clamped between minBubbleWidth and maxContentWidth.
        int selfWidth = 0;

        if( measuredMessageWidth == 0 ) selfWidth = measuredTextWidth + bubblePadding;
        else
        {
            int maxWidth = measuredMessageWidth > measuredTextWidth ? measuredMessageWidth : measuredTextWidth;
            selfWidth = maxWidth + bubblePadding;// 加上padding
        }

        if( selfWidth < minBubbleWidth )// 考虑到最小宽度
            selfWidth = minBubbleWidth;

        // The maximum is applied last, so it wins if minBubbleWidth ever exceeds maxContentWidth.
        if( selfWidth > maxContentWidth ) selfWidth = maxContentWidth;

        relParam.width = selfWidth;
        bindLikeAndScore( message, holder );

        return convertView;
    }


    /**
     * Both like attributes default to 0. A count or score below 1 hides its view, and only the
     * score passes through scoreFormat.
     */
    private void bindLikeAndScore( EMMessage message, ViewHolder holder )
    {
        int score = message.getIntAttribute( "em_like_score", 0 );
        int likeCount = message.getIntAttribute( "em_like_count", 0 );

        if( likeCount < 1 ) setViewVisibility( holder.likeButton, View.GONE );
        else
        {
            setViewVisibility( holder.likeButton, View.VISIBLE );
            holder.likeButton.setText( String.valueOf( likeCount ) );
        }

        if( score < 1 ) setViewVisibility( holder.scoreText, View.GONE );
        else
        {
            setViewVisibility( holder.scoreText, View.VISIBLE );
            holder.scoreText.setText( String.format( scoreFormat, score ) );
        }
    }


    /**
     * 统一设置ITEM的长按事件，并且设置type和position两个标记
     *
     * @param view：将事件设置到此视图上
     * @param type：长按类型
     * @param pos：此长按时所处的位置
     */
    private void bindTagsAndLongClick( View view, int type, int pos )
    {
        // The type tag is the Type enum ordinal, not a view type. Because one
        // itemLongClickListener instance serves every row, the row position and message type are
        // carried on the view as tags.
        view.setTag( R.id.type_id, type );
        view.setTag( R.id.position_id, pos );
        view.setOnLongClickListener( itemLongClickListener );
    }


    /**
     * Linear scan that returns the first message whose ID equals msgId, or null when none does or
     * allMessages is empty.
     */
    private EMMessage findMessageById( String msgId )
    {
        EMMessage message = null;

        for( EMMessage m : allMessages )
        {
            if( TextUtils.equals( m.getMsgId(), msgId ) )
            {
                message = m;
                break;
            }
        }

        return message;
    }


    private void bindSenderInfo( ViewHolder holder, EMMessage message )
    {
        // In private chats the name is hidden; otherwise from_username is shown, or an empty
        // string when the attribute is absent.
        if( activity.fromPrivateChat ) setViewVisibility( holder.nameText, View.GONE );
        else
        {
            setViewVisibility( holder.nameText, View.VISIBLE );
            holder.nameText.setText( message.getStringAttribute( "from_username", "" ) );
        }

        // 加载头像图片
        try
        {
            // A missing or empty from_avatar shows the placeholder drawable; exceptions while
            // loading are printed and not rethrown.
            String url = message.getStringAttribute( "from_avatar", null );

            if( !TextUtils.isEmpty( url ) )
                BitmapUtils.loadImage( holder.avatarImage, url, R.drawable.img_details_nothing );
            else
                holder.avatarImage.setImageDrawable( context4.getResources()
                        .getDrawable( R.drawable.img_details_nothing ) );
        }
        catch( Exception e )
        {
            //非重要异常
            e.printStackTrace();
        }
    }


    private void bindTimestamp( TextView timestamp, int position, EMMessage message )
    {
        // The first row always shows its time. Later rows show it only when
        // DateUtils.isCloseEnough finds the previous row's time not close, so each run of closely
        // spaced messages gets one header.
        if( position == 0 )
        {
            timestamp.setText( DateFormatUtils.formatRelativeTimestamp( message.getMsgTime() ) );
            timestamp.setVisibility( View.VISIBLE );
        }
        else
        {
            // 两条消息时间离得如果稍长，显示时间
            EMMessage prevMessage = messages.get( position - 1 );

            if( DateUtils.isCloseEnough( message.getMsgTime(), prevMessage.getMsgTime() ) ) timestamp
                    .setVisibility( View.GONE );
            else
            {
                timestamp.setText( DateFormatUtils.formatRelativeTimestamp( message.getMsgTime() ) );
                timestamp.setVisibility( View.VISIBLE );
            }
        }
    }


    private void bindAnswerImage( EMMessage msgAnswer, EMMessage msg, ViewHolder holder )
    {
        // Image mode shows the placeholder view only for sent rows. When the body has no thumbnail
        // URL, the default image stays and measuredMessageWidth remains 0.
        setAnswerLayoutMode( holder, 1, msg.direct() );

        holder.answerImage.setImageResource( R.drawable.default_image );
        String thumbPath = ( (EMImageMessageBody) msgAnswer.getBody() ).getThumbnailUrl();

        // The answer area has no progress bar, hence null, and isAnswer true routes the thumbnail
        // width to measuredMessageWidth.
        if( thumbPath != null ) loadImageThumbnail( holder.answerImage, null, holder.answerLayout, msgAnswer, true );
    }


    private void bindImageMessage( EMMessage message, ViewHolder holder, int position, View convertView )
    {
        // 设置进度条位置为item的位置标志
        holder.progressBar.setTag( position );
        // The position tag ties the bar to the row it was bound for. loadImageThumbnail hides the
        // bar when a cached bitmap exists or no cache path can be built; otherwise the bar goes to
        // ImageLoadListener.
        holder.progressBar.setVisibility( View.VISIBLE );

        holder.contentImage.setImageResource( R.drawable.default_image );
        String thumbPath = ( (EMImageMessageBody) message.getBody() ).getThumbnailUrl();

        if( thumbPath != null )
            loadImageThumbnail( holder.contentImage, holder.progressBar, holder.bottomLayout, message, false );
    }


    private void bindAnswerText( EMMessage msgAnswer, EMMessage msg, ViewHolder holder )
    {
        // The answer text's width, capped at maxContentWidth, goes to measuredMessageWidth; the
        // raw string is measured before emoji spans are built.
        setAnswerLayoutMode( holder, 2, msg.direct() );

        EMTextMessageBody textBody = (EMTextMessageBody) msgAnswer.getBody();
        measuredMessageWidth = (int) measureTextWidth( textBody.getMessage(), maxContentWidth, holder.answerText );
        Spannable span = BaseUtils.buildEmojiSpannable( context4, textBody.getMessage() );

        applyTextColor( holder.answerText, msgAnswer );
        holder.answerText.setText( span, BufferType.SPANNABLE );
    }


    private void applyTextColor( TextView textView, EMMessage message )
    {
        // qa_text_if_change_color defaults to false, which keeps the normal text colour.
        boolean mark = message.getBooleanAttribute( "qa_text_if_change_color", false );

        if( mark ) textView.setTextColor( BaseUtils.getAppColor( R.color.qa_history_unfound_text_color ) );
        else textView.setTextColor( BaseUtils.getAppColor( R.color.app_text_color ) );
    }


    private void setAnswerLayoutMode( ViewHolder holder, int mode, Direct direct )
    {
        // Mode 1 is for image answers, 2 for text and 3 for voice (icon plus duration); any other
        // mode leaves the views unchanged.
        switch( mode )
        {
            case 1:
                // 图片模式
                holder.answerImage.setVisibility( View.VISIBLE );
                holder.answerText.setVisibility( View.GONE );

                // The placeholder view appears only for image answers on sent rows.
                if( direct == Direct.SEND ) holder.answerPlaceholder.setVisibility( View.VISIBLE );
                else holder.answerPlaceholder.setVisibility( View.GONE );

                break;

            case 2:
                // 文字模式
                holder.answerImage.setVisibility( View.GONE );
                holder.answerText.setVisibility( View.VISIBLE );
                holder.answerPlaceholder.setVisibility( View.GONE );
                holder.answerText.setGravity( Gravity.LEFT );

                break;

            case 3:
                // 混合模式
                holder.answerImage.setVisibility( View.VISIBLE );
                holder.answerText.setVisibility( View.VISIBLE );
                holder.answerPlaceholder.setVisibility( View.GONE );

                // In mixed mode the duration text aligns right on sent rows and left on received
                // ones.
                if( direct == Direct.SEND ) holder.answerText.setGravity( Gravity.RIGHT );
                else holder.answerText.setGravity( Gravity.LEFT );

                break;

            default:
                break;
        }
    }


    /**
     * With an answer, the text is wrapped in replyHintText: as format(hint, text) in a private
     * chat, otherwise as format(hint, from_username, text). A missing from_username is printed as
     * "null". Without an answer the raw message text is returned.
     */
    private String buildReplyText( EMMessage answerMessage, EMTextMessageBody textBody )
    {
        String msg = null;

        if( answerMessage != null )
        {
            if( activity.fromPrivateChat ) msg = String.format( replyHintText, textBody.getMessage() );
            else
            {
                String userId = answerMessage.getStringAttribute( "from_username", null );
                msg = String.format( replyHintText, userId, textBody.getMessage() );
            }
        }
        else msg = textBody.getMessage();

        return msg;
    }


    private void bindTextMessage( EMMessage message, ViewHolder holder, int position, EMMessage answerMessage )
    {
        EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
        String msg = buildReplyText( answerMessage, textBody );

        // The full displayed string, hint included, is measured, so the bubble fits the wrapped
        // text.
        measuredTextWidth = (int) measureTextWidth( msg, maxContentWidth, holder.contentText );
        holder.contentText.setText( msg );
        applyTextColor( holder.contentText, message );

        // 设置自己发送的消息的状态事件
        if( message.direct() == EMMessage.Direct.SEND )
        {
            // Only sent messages show send status. Success hides both indicators, failure shows
            // the status icon and in-progress shows the bar. Any other status makes resendMessage
            // send the message during binding.
            EMMessage.Status status = message.status();

            switch( status )
            {
                case SUCCESS:
                    holder.progressBar.setVisibility( View.GONE );
                    holder.statusIcon.setVisibility( View.GONE );
                    break;

                case FAIL:
                    holder.progressBar.setVisibility( View.GONE );
                    holder.statusIcon.setVisibility( View.VISIBLE );
                    break;

                case INPROGRESS:
                    holder.progressBar.setVisibility( View.VISIBLE );
                    holder.statusIcon.setVisibility( View.GONE );
                    break;

                default:
                    // 发送消息
                    resendMessage( message, holder );
                    break;
            }
        }
    }


    /**
     * 设置双击查看全文事件监听
     */
    private void setTextClickHandler( LinearLayout layout, String text )
    {
        // The double-tap listener is created once and shared; each layout carries its own text
        // under R.id.message_text, which the listener reads on a qualifying second tap.
        if( touchListener == null ) touchListener = new DoubleTapListener();

        layout.setTag( R.id.message_text, text );
        layout.setOnTouchListener( touchListener );
    }


    private void bindVoiceMessage( EMMessage message, ViewHolder holder, int position, View convertView )
    {
        // The body must be a MyEMVoiceMessageBody, since both the duration and the played flag are
        // read from it.
        MyEMVoiceMessageBody voiceBody = (MyEMVoiceMessageBody) message.getBody();

        holder.progressBar.setVisibility( View.GONE );
        holder.voiceUnreadIcon.setVisibility( View.INVISIBLE );
        holder.contentImage.setImageResource( R.drawable.voice_left_stage3 );
        // The duration is shown in seconds with a double-quote mark, e.g. 12".
        holder.contentText.setText( voiceBody.getLength() + "\"" );
        measuredTextWidth = calcVoiceWidth( voiceBody.getLength() );

        // These tags put the row's message, its icon view, the group type and the up and down IDs
        // on bottomLayout, the view that receives the click listener below.
        holder.bottomLayout.setTag( R.id.em_message_voice_answered_id, message );

        holder.bottomLayout.setTag( R.id.em_message_voice_answered_img_id, holder.contentImage );

        holder.bottomLayout.setTag( R.id.em_message_voice_type, newAnswerType );
        String lastMsgId = message.getStringAttribute( "EM_EXT_LAST_MESSAGE_ID", null );

        if( lastMsgId != null )
            holder.bottomLayout.setTag( R.id.em_message_voice_up, lastMsgId );

        holder.bottomLayout.setTag( R.id.em_message_voice_down, message.getMsgId() );

        // Voice bodies already marked played get itemClickListener instead of the voice listener.
        if( voiceBody.played ) holder.bottomLayout.setOnClickListener( itemClickListener );
        else
        {
            // Created on first need with the chatId set at that moment, then reused by every voice
            // row and voice answer.
            if( voicePlayListener == null ) voicePlayListener = new IAAQHistoryVoicePlayClickListener( this,
                    activity, this.chatId );

            // The animation resumes only when the activity's currentId and savedText both equal
            // this message's ID, the saved group is newAnswerType and the static isPlaying flag is
            // set. This restores the animation on a recycled or rebuilt row; every other row gets
            // the static icon.
            holder.bottomLayout.setOnClickListener( voicePlayListener );

            // 保存了当前正在播放音频的ID，进行同类型消息的判断
            if( activity.currentId != null && activity.currentId.equals( message.getMsgId() ) &&
                    TextUtils.equals( message.getMsgId(), activity.savedText ) && TextUtils.equals( activity.savedGroupName, newAnswerType )
                    && IAAQHistoryVoicePlayClickListener.isPlaying )
            {
                // 动画
                holder.contentImage.setImageResource( R.anim.voice_left_icon );
                // getDrawable returns the AnimationDrawable just set from R.anim.voice_left_icon,
                // and start runs it.
                AnimationDrawable dr = (AnimationDrawable) holder.contentImage.getDrawable();
                dr.start();
            }
            else holder.contentImage.setImageResource( R.drawable.voice_left_stage3 );
        }
    }


    private void bindAnswerVoice( EMMessage msgAnswer, EMMessage msg, ViewHolder holder )
    {
        // Mirrors bindVoiceMessage for the answer area in mixed mode. Here the up ID is the
        // answer's own ID, the down ID is the row's message and the group type is
        // originalQuestionType.
        setAnswerLayoutMode( holder, 3, msg.direct() );
        holder.answerImage.setImageResource( R.drawable.voice_left_up_stage3 );

        MyEMVoiceMessageBody voiceBody = (MyEMVoiceMessageBody) msgAnswer.getBody();
        measuredMessageWidth = calcVoiceWidth( voiceBody.getLength() );

        holder.answerText.setText( voiceBody.getLength() + "\"" );
        holder.answerLayout.setTag( R.id.em_message_voice_answered_id, msgAnswer );
        holder.answerLayout.setTag( R.id.em_message_voice_answered_img_id, holder.answerImage );
        holder.answerLayout.setTag( R.id.em_message_voice_type, originalQuestionType );
        holder.answerLayout.setTag( R.id.em_message_voice_up, msgAnswer.getMsgId() );
        holder.answerLayout.setTag( R.id.em_message_voice_down, msg.getMsgId() );

        // Unlike bindVoiceMessage, this creates the listener even when the answer has already been
        // played.
        if( voicePlayListener == null ) voicePlayListener = new IAAQHistoryVoicePlayClickListener( this, activity,
                this.chatId );

        if( voiceBody.played ) holder.answerLayout.setOnClickListener( itemClickListener );
        else
        {
            holder.answerLayout.setOnClickListener( voicePlayListener );

            // 保存了当前正在播放音频的ID，进行同类型消息的判断
            if( activity.currentId != null && activity.currentId.equals( msgAnswer.getMsgId() ) &&
                    TextUtils.equals( msgAnswer.getMsgId(), activity.selectedText ) &&
                    TextUtils.equals( activity.savedGroupName, originalQuestionType ) &&
                    IAAQHistoryVoicePlayClickListener.isPlaying )
            {
                // 动画
                holder.answerImage.setImageResource( R.anim.voice_left_up_icon );
                // The answer-area check compares with activity.selectedText rather than savedText,
                // and with originalQuestionType.
                AnimationDrawable dr = (AnimationDrawable) holder.answerImage.getDrawable();

                dr.start();
            }
            else holder.answerImage.setImageResource( R.drawable.voice_left_up_stage3 );
        }
    }


    /**
     * Integer arithmetic that multiplies before dividing. With min 200 and max 800, a 31-second
     * clip gives 200 + 600 * 30 / 60 = 500 and a 61-second clip gives 800. Longer clips exceed max
     * until getView clamps them, and 0 seconds gives 190.
     */
    private int calcVoiceWidth( int duration )
    {
        return minContentWidth + ( maxContentWidth - minContentWidth ) * ( duration - 1 ) / 60;
    }


    /**
     * handle send message
     *
     * @param message
     * @param holder
     */
    public void resendMessage( EMMessage message, ViewHolder holder )
    {
        // The in-progress state is shown first. HistoryTextSendCallback is attached before
        // sendMessage so status changes for this message reach this holder.
        holder.statusIcon.setVisibility( View.GONE );
        holder.progressBar.setVisibility( View.VISIBLE );

        long id = System.currentTimeMillis();
        message.setMessageStatusCallback( new HistoryTextSendCallback( this, message, holder ) );

        EMClient.getInstance().chatManager().sendMessage( message );
    }


    /**
     * 图片或图文消息 显示下载进度，此方法暂时不用
     *
     * @param message
     * @param holder
     */
    private void showDownloadProgress( EMMessage message, ViewHolder holder )
    {
        System.err.println( "!!! show download image progress" );
        EMFileMessageBody fileMessageBody = (EMFileMessageBody) message.getBody();
        if( holder.progressBar != null ) holder.progressBar.setVisibility( View.GONE );
        if( holder.contentText != null )
        {
            holder.contentText.setVisibility( View.VISIBLE );
        }

        // Attaches HistoryImageSendCallback after showing the percentage text and hiding the bar.
        message.setMessageStatusCallback( new HistoryImageSendCallback( this, message, holder ) );
    }


    /**
     * 图片消息 上传中显示进度，此方法暂时不用
     *
     * @param message
     * @param holder
     */
    private void uploadImage( final EMMessage message, final ViewHolder holder )
    {
        // Resets the row to a 0% display, attaches HistoryImageUploadCallback and sends;
        // exceptions are printed and not rethrown.
        try
        {
            // 上传图片
            String to = message.getTo();

            // show the image
            holder.statusIcon.setVisibility( View.GONE );
            holder.progressBar.setVisibility( View.GONE );
            holder.contentText.setVisibility( View.VISIBLE );
            holder.contentText.setText( "0%" );

            long timestamp = System.currentTimeMillis();

            message.setMessageStatusCallback( new HistoryImageUploadCallback( this, holder ) );
            // 发送消息
            EMClient.getInstance().chatManager().sendMessage( message );
        }
        catch( Exception e )
        {
            //非重要异常
            e.printStackTrace();
        }
    }


    /**
     * for message 在UI线程里面更改item显示状态
     *
     * @param message
     * @param holder
     */
    final void updateStatusOnUi( EMMessage message, final ViewHolder holder )
    {
        // Send callbacks may arrive off the main thread, and Android views may only be changed on
        // it, so the update is posted through runOnUiThread.
        activity.runOnUiThread( new HistoryMessageStatusUpdater( this, message, holder ) );
    }


    /**
     * load image into image view
     *
     * @param imgView
     * @param holder
     * @param layout
     * @return the image exists or not
     */
    private boolean loadImageThumbnail( final ImageView imgView, final ProgressBar holder,
                                        final LinearLayout layout, EMMessage message, boolean isAnswer )
    {
        // The tags on layout (local full-size path, message, remote URL) go with
        // imageClickListener. They are set before any bitmap work, so the click handler is in
        // place while the thumbnail loads.
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        String thumbPath = imgBody.getThumbnailUrl();
        String picPath = imgBody.getRemoteUrl();
        String localPath = imgBody.getLocalUrl();
        layout.setTag( R.id.local_full_size_path, localPath );
        layout.setTag( R.id.show_big_image_message, message );
        layout.setTag( R.id.show_big_image_dir, picPath );
        layout.setOnClickListener( imageClickListener );

        Bitmap mBmp = null;
        // First tries a thumbnail from the body's current local path.
        mBmp = ChartImageLoader.getInstance().loadThumbnailImage( localPath );

        if( mBmp != null )
        {
            if( holder != null ) holder.setVisibility( View.GONE );

            // The bitmap is scaled to fit a thumbnailSize square, and its actual width goes to the
            // measured field chosen by isAnswer.
            Bitmap resultBmp = BitmapUtils.scaleBitmap( mBmp, thumbnailSize, thumbnailSize );
            imgView.setImageBitmap( resultBmp );

            if( isAnswer ) measuredMessageWidth = resultBmp.getWidth();
            else measuredTextWidth = resultBmp.getWidth();
        }
        else
        {
            // Without a cached bitmap the width is taken as thumbnailSize, so the bubble is sized
            // before any download ends.
            if( isAnswer ) measuredMessageWidth = thumbnailSize;
            else measuredTextWidth = thumbnailSize;

            // The cache path is built from chatId and the thumbnail URL; an empty result shows the
            // placeholder image and hides the bar.
            String filePath = FileUtil.getCcEntryPath( this.chatId, thumbPath );

            if( TextUtils.isEmpty( filePath ) )
            {
                imgView.setImageDrawable( BaseUtils.getAppDrawable( R.drawable.img_details_nothing ) );

                if( holder != null )
                {
                    holder.setVisibility( View.GONE );
                }
            }
            else
            {
                // 显示缩略图
                imgBody.setLocalUrl( filePath );
                // The body's local URL now points at the cache file, so later binds of this
                // message try that path first; the listener receives the path read before this
                // change.
                ImageLoadListener imgListener = new ImageLoadListener( this, holder, localPath, imgView );

                ChartImageLoader.getInstance().loadNetworkImage( thumbPath, filePath, imgView, imgListener );
            }
        }

        // Always returns true, and the callers ignore the result.
        return true;
    }


    // 测量文本的显示宽度，最大不超过layoutSize
    private synchronized float measureTextWidth( String text, int layoutSize, TextView titv )
    {
        // Empty or null text measures 0. Otherwise a copy of the TextView's paint, with matching
        // size and typeface, measures the string, and the result is capped; for example, 950 px
        // against a layoutSize of 620 returns 620.
        float retValue = 0;

        if( TextUtils.isEmpty( text ) ) return retValue;

        textPaint = new TextPaint( titv.getPaint() );
        retValue = textPaint.measureText( text );

        if( retValue > layoutSize ) retValue = layoutSize;

        return retValue;
    }


    /**
     * 复制文本
     *
     * @param position
     */
    final void copy( int position )
    {
        // Assumes the row is a text message, since the body is cast to EMTextMessageBody.
        EMMessage message = getMessage( position );
        activity.getClipboard().setText( ( (EMTextMessageBody) message.getBody() ).getMessage() );
    }


    /**
     * 加入问答库
     *
     * @param position
     */
    void addToQaLibrary( int position )
    {
        EMMessage message = getMessage( position );
        // The task runs on the shared BaseAsyncTask executor, off the main thread.
        new SelectStateTask( IAQAHistoryAdapter.this, message ).executeOnExecutor( BaseAsyncTask.EXECUTOR );
    }


    /**
     * 显示加入问答库对话框
     *
     * @param position
     */
    final void showAddToQaDialog( int position )
    {
        // Each dialog hands the row position to its item listener, so the chosen action applies to
        // that row.
        new AlertDialog.Builder( activity ).setTitle( R.string.action_text ).setItems( addItems,
                new DeleteDialogListener( this, position ) ).show();
    }


    /**
     * 显示复制对话框
     *
     * @param position
     */
    final void showCopyDialog( int position )
    {
        new AlertDialog.Builder( activity ).setTitle( R.string.action_text ).setItems( copyItems,
                new HistoryCopyDialogListener( this, position ) ).show();
    }


    /**
     * 显示长按所有项
     *
     * @param position
     */
    final void showAllActionsDialog( int position )
    {
        new AlertDialog.Builder( activity ).setTitle( R.string.action_text ).setItems( addAndCopyItems,
                new DeleteCopyDialogListener( this, position ) ).show();
    }


    /**
     * Detects a double tap from ACTION_DOWN events alone; the count and the first-tap time live in
     * the single shared instance.
     */
    private class DoubleTapListener implements OnTouchListener
    {
        int clickCount = 0;
        long firstClickTime = 0;


        @Override
        public boolean onTouch( View v, MotionEvent event )
        {
            boolean ret = false;

            switch( event.getAction() )
            {
                case MotionEvent.ACTION_DOWN:
                    // Every press increments the count; the first press records the start time.
                    clickCount++;

                    if( clickCount == 1 ) firstClickTime = System.currentTimeMillis();
                    else if( clickCount == 2 )
                    {
                        clickCount = 0;
                        long secondClickTime = System.currentTimeMillis();

                        long lengthTime = secondClickTime - firstClickTime;
                        firstClickTime = 0;

                        // Two presses within 700 ms open ShowBigText with the view's text. For
                        // example, presses at 0 and 500 ms open it, while presses at 0 and 900 ms
                        // do nothing; either way the count restarts, so the next press begins a
                        // new pair.
                        if( lengthTime < 700L )
                        {
                            String text = (String) v.getTag( R.id.message_text );
                            Intent i = new Intent( activity, ShowBigText.class );
                            i.putExtra( "text", text );

                            activity.startActivity( i );
                            // Returns true only when the screen was launched, so other touch
                            // events continue to normal handling.
                            ret = true;
                        }
                    }

                default:
                    break;
            }

            return ret;
        }

    }


    /**
     * One holder exists per inflated row and is cached in the row's tag; which fields are filled
     * depends on the layout chosen in getView.
     */
    public static class ViewHolder
    {
        /**
         * 答案区域
         */
        LinearLayout answerLayout;
        /**
         * 答案的图片或语音图标
         */
        ImageView answerImage;
        /**
         * 答案的文本或语音时长
         */
        TextView answerText;
        TextView extraText;
        /**
         * Shown only for image answers on sent rows.
         */
        View answerPlaceholder;

        /**
         * 内容区域
         */
        LinearLayout bottomLayout;
        /**
         * Shows send or download progress; in image rows it also carries its row position as a
         * tag.
         */
        ProgressBar progressBar;
        /**
         * 点赞
         */
        TextView likeButton;
        /**
         * 积分
         */
        TextView scoreText;
        ImageView avatarImage, starIcon;
        /**
         * 图片模式：图片
         * 语音模式：语音图标
         */
        ImageView contentImage;
        TextView contentText, nameText,roleTitleText;
        /**
         * voiceUnreadIcon exists only in voice rows; statusIcon appears when a sent message
         * failed.
         */
        ImageView voiceUnreadIcon, statusIcon;
        RelativeLayout contentLayout;
    }
}
