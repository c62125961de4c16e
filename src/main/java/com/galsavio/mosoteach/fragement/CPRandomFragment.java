/*
 * Runs a shake-to-pick screen that draws class members one at a time from a queue held by the host
 * CPShakeActivity. An accelerometer listener is registered in onAttach and removed in onDetach.
 * playShakeAnimation fades and then rotates the shake icon. When that animation ends, the fragment
 * either loads the queue from the server through MemberLoadTask or picks straight from the
 * existing queue. Each pick appends to chosenMembers, shows the member's name and avatar, and
 * posts RANDOM_PICK_MESSAGE to the handler. The action button writes the picks back into the
 * activity's member lists and sets isCompleted; otherwise onDestroy reinserts every chosen member
 * into the queue at random positions.
 */
package com.galsavio.mosoteach.fragement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAnimatorListener;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;
import com.galsavio.image.ImageLoadTask;
import com.galsavio.mosoteach.CPShakeActivity;
import com.galsavio.mosoteach.R;

import app.adapter.RandomMemberAdapter;
import app.api.ApiClient;
import app.response.MemberAvatarListResponse;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class CPRandomFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "CPRandomFragment";

    /**
     * Host activity, set in onAttach and cleared in onDetach. It owns allMembers, the picked list
     * and the random queue (getSelectedMembers) that this fragment reads and edits.
     */
    CPShakeActivity activity;

    private RelativeLayout rootView;

    ImageView iconView;

    ImageView avatarView;

    TextView memberNameView;

    TextView shakeHintView;

    private RecyclerView listView;

    private LinearLayoutManager layoutManager;

    private ApiClient dataService;

    private MemberLoadTask loadTask;

    private AvatarLoadTask avatarTask;

    private AlphaUpdateListener alphaListener;

    private AnimationEndListener animationListener;

    private SensorManager sensorManager;

    private TextView backView;

    TextView actionView;

    MediaPlayer player;

    /**
     * Posted to handler one second after each successful pick, or at once when the queue has no
     * unpicked member. onDestroy removes pending ones together with what 10.
     */
    static final int RANDOM_PICK_MESSAGE = 11;

    private final int pickLimit = 10;

    private Random random;

    RandomMemberAdapter adapter;

    boolean isPicking;

    /**
     * Backs the RandomMemberAdapter. It is refilled in onCreateView with copies of
     * activity.allMembers and then grown by pickNextMember.
     */
    ArrayList<GroupBean> chosenMembers = new ArrayList<GroupBean>();

    /**
     * Set only by the action button. While false, onDestroy returns every chosen member to the
     * random queue; onDestroy also resets it.
     */
    boolean isCompleted = false;

    // 供同包的监听器把成员放回随机队列
    static void requeueMember(CPRandomFragment fragment, GroupBean member) {
        fragment.returnMemberToPool(member);
    }

    public static CPRandomFragment newInstance() {
        
        return new CPRandomFragment();
    }

    @Override
    public void onAttach(Activity hostActivity) {
        
        LogUtil.debug(TAG, "onAttach()");
        super.onAttach(hostActivity);
        // The cast requires the host to be a CPShakeActivity; any other host throws
        // ClassCastException here.
        activity = (CPShakeActivity) hostActivity;
        sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        
        // 载入raw中的shake音频
        player = MediaPlayer.create(hostActivity, R.raw.shake);
        // The player created here is released in onDestroy, so every attach gets a fresh one.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (sensorManager != null) {
            
            // Readings arrive only while attached, because the same listener instance is
            // unregistered in onDetach.
            sensorManager.registerListener(
                    sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        dataService = ApiClient.getInstance();
        rootView = (RelativeLayout) inflater.inflate(R.layout.cp_random_layout, container, false);
        iconView = (ImageView) rootView.findViewById(R.id.cpRandom_iconView_id);
        // Restores full opacity, since the fade in playShakeAnimation leaves this drawable at
        // alpha 0.
        iconView.getDrawable().setAlpha(255);
        backView = (TextView) rootView.findViewById(R.id.title_back_id);
        actionView = (TextView) rootView.findViewById(R.id.title_action_id);
        shakeHintView = (TextView) rootView.findViewById(R.id.cpRandom_shakeHint_id);
        memberNameView = (TextView) rootView.findViewById(R.id.cpRandom_memberName_id);
        avatarView = (ImageView) rootView.findViewById(R.id.cp_random_avatar_view_id);
        listView = (RecyclerView) rootView.findViewById(R.id.cp_random_list_id);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
        
        backView.setText(R.string.random_select);
        backView.setOnClickListener(this);
        
        actionView.setText(R.string.complete_text);
        actionView.setOnClickListener(this);

        // Cleared first so that a recreated view does not append copies on top of the previous
        // list.
        chosenMembers.clear();
        
        if (activity.allMembers != null && !activity.allMembers.isEmpty()) {
            for (GroupBean bean : activity.allMembers) {
                
                // Each entry is a field-by-field copy, so changes to it do not reach the bean in
                // activity.allMembers. The action button later copies score back onto the matching
                // picked member.
                GroupBean mem = copyMember(bean);
                chosenMembers.add(mem);
            }
        }
        if (chosenMembers != null && chosenMembers.size() > 0) {
            // An adapter is built only when none exists; otherwise the existing one, which wraps
            // this same chosenMembers list, is just notified.
            if (adapter == null) {
                
                adapter = new RandomMemberAdapter(activity, chosenMembers);
                listView.setAdapter(adapter);
                adapter.setItemDeleteListener(adapterListener);
            } else {
                adapter.notifyDataSetChanged();
            }

        }
        
        LogUtil.verbose(TAG, "this is mem size =" + activity.getPickedMembers().size()
                + ", rand size =" + activity.getSelectedMembers().size() + ", choose size "
                + "=" + activity.allMembers.size() + ", cho size =" + chosenMembers.size());

        return rootView;
    }

    /**
     * Copies the eleven listed fields one by one into a new GroupBean; any other field keeps its
     * default value.
     */
    private GroupBean copyMember(GroupBean member) {
        
        GroupBean mem = new GroupBean();
        mem.userId = member.userId;
        mem.accountName = member.accountName;
        mem.fullName = member.fullName;
        mem.nickName = member.nickName;
        mem.avatarUrl = member.avatarUrl;
        mem.gender = member.gender;
        mem.studentNo = member.studentNo;
        mem.role = member.role;
        mem.chooseType = member.chooseType;
        mem.score = member.score;
        mem.selected = member.selected;
        return mem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        LogUtil.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        
        LogUtil.debug(TAG, "onDestroy()");
        super.onDestroy();
        // Leaving without completing, for example through the back title, puts every chosen member
        // back into the random queue at a random spot so they can be drawn again.
        if (!isCompleted) {
            for (GroupBean mem : chosenMembers) {
                
                returnMemberToPool(mem);
            }
        }

        LogUtil.verbose(TAG, "this is mem size =" + activity.getPickedMembers().size()
                + ", rand size =" + activity.getSelectedMembers().size() + ", choose size "
                + "=" + activity.allMembers.size() + ", cho size =" + chosenMembers.size());
        activity.refreshHome();
        // Views and adapter are dropped and both flags reset so the next onCreateView starts from
        // an empty state.
        rootView.removeAllViews();
        rootView = null;

        chosenMembers.clear();
        adapter = null;

        isPicking = false;
        isCompleted = false;

        // Running avatar and member loads are cancelled; each helper also clears its reference.
        cancelAvatarTask();
        cancelLoadTask();

        // Both message codes are removed so no delayed pick is delivered after destruction.
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
        
        if (handler.hasMessages(RANDOM_PICK_MESSAGE)) {
            handler.removeMessages(RANDOM_PICK_MESSAGE);
        }
        if (player != null) {
            // 停止播放音频  
            try {
                
                // The player is stopped when it is playing at this moment, and released in any
                // case; onAttach creates a new one.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        
        LogUtil.debug(TAG, "onDetach()");
        super.onDetach();
        // The reference is cleared only here, after onDestroy has finished using it for queue
        // updates and logging.
        activity = null;
        avatarView.setImageBitmap(null);
        if (sensorManager != null) {
            
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Built once with this fragment, so the same instance is registered in onAttach and
     * unregistered in onDetach.
     */
    private SensorEventListener sensorListener = new CPRandomSensorListener(this);

    /**
     * Fades the icon from alpha 255 to 0 in 200 ms with acceleration. It then rotates the icon
     * linearly for 1575 ms through plus and minus 30, six pairs of plus and minus 60, and back to
     * 0. The listeners are created once and reused, and when the whole set ends
     * AnimationEndListener either loads or picks.
     */
    final void playShakeAnimation() {
        
        AnimatorSet set = new AnimatorSet();
        ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
        alphaAnim.setDuration(200);
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        if (alphaListener == null) {
            
            alphaListener = new AlphaUpdateListener();
        }
        alphaAnim.addUpdateListener(alphaListener);

        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(iconView, "rotation", 0.0f,
                -30.0f, 30.0f, -60.0f, 60.0f, -60.0f, 60.0f, -60.0f, 60.0f, -60.0f, 60.0f,
                -60.0f, 60.0f, 0.0f);
        shakeAnim.setDuration(525 * 3);
        shakeAnim.setInterpolator(new LinearInterpolator());

        // Sequential play means the rotation starts only after the fade has brought the icon to
        // alpha 0.
        set.playSequentially(alphaAnim, shakeAnim);
        if (animationListener == null) {
            
            animationListener = new AnimationEndListener();
        }
        set.addListener(animationListener);
        set.start();
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            case R.id.title_back_id:

                activity.getSupportFragmentManager().popBackStack();
                break;

            case R.id.title_action_id:
                
                // The picked list is first reset. Then only entries matching a chosen member,
                // through contains and indexOf and so GroupBean.equals, are marked RANDOM, take
                // the chosen copy's score and are collected into the emptied allMembers in chosen
                // order.
                ArrayList<GroupBean> members = activity.getPickedMembers();
                if (members != null) {

                    for (GroupBean gb : members) {

                        gb.selected = false;
                        gb.chooseType = null;
                    }
                    if (chosenMembers != null) {
                        
                        activity.allMembers.clear();
                        // 标记选中的成员
                        for (GroupBean t : chosenMembers) {
                            
                            if (members.contains(t)) {
                                
                                GroupBean bean = members.get(members.indexOf(t));
                                bean.selected = true;
                                bean.chooseType = "RANDOM";
                                bean.score = t.score;
                                activity.allMembers.add(bean);
                            }
                        }
                    }
                    // Every member left unselected gets score -20; for example, 5 picked members
                    // with 2 chosen leave 3 at -20.
                    for (GroupBean t : members) {
                        
                        if (!t.selected) {

                            t.score = -20;
                        }
                    }
                    // Set before popping the back stack so onDestroy skips returning members to
                    // the queue. If getPickedMembers returns null, nothing is written and the
                    // screen stays.
                    isCompleted = true;
                    activity.getSupportFragmentManager().popBackStack();
                }
                break;

            default:
                break;
        }
    }

    // 选中下一个成员
    private void pickNextMember() {
        
        GroupBean member = null;

        // When no unpicked member is left, the handler is told at once instead of after the usual
        // one-second delay.
        member = findUnpickedMember();
        if (member == null) {
            
            handler.sendEmptyMessage(RANDOM_PICK_MESSAGE);
        } else {
            // A pick adds the member to the list, swaps the shake icon for the avatar, scrolls to
            // the newest entry and schedules the next RANDOM_PICK_MESSAGE one second later.
            chosenMembers.add(member);
            memberNameView.setText(member.fullName);
            shakeHintView.setText(R.string.choose_you);
            iconView.setVisibility(View.INVISIBLE);
            avatarView.setVisibility(View.VISIBLE);

            loadAvatar(member.avatarUrl);

            if (adapter == null) {
                
                adapter = new RandomMemberAdapter(activity, chosenMembers);
                listView.setAdapter(adapter);
                adapter.setItemDeleteListener(adapterListener);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.scrollToPosition(chosenMembers.size() - 1);

            handler.sendEmptyMessageDelayed(RANDOM_PICK_MESSAGE, 1000);
            actionView.setEnabled(true);
        }
    }

    // 返回随机队列中第一个尚未选中的成员
    private GroupBean findUnpickedMember() {
        
        // Returns null for a null or empty queue. Otherwise it scans in queue order and compares
        // through chosenMembers.indexOf; for example, queue [A, B, C] with chosen [A] returns B.
        if (activity.getSelectedMembers() == null || activity.getSelectedMembers().size() < 1) {

            return null;
        }
        for (int i = 0; i < activity.getSelectedMembers().size(); i++) {
            
            int index = chosenMembers.indexOf(activity.getSelectedMembers().get(i));
            LogUtil.verbose(TAG, "this is getRandomMember index =" + index);
            if (index == -1) {
                
                // 该成员尚未被选中
                return activity.getSelectedMembers().get(i);
            }
        }
        return null;
    }

    private void returnMemberToPool(GroupBean member) {
        
        // The Random is created lazily and reused for later reinsertions.
        if (random == null) {

            random = new Random();
        }

        // Any existing occurrence is removed first, so each call leaves one more copy of the
        // member in the queue at most.
        if (activity.getSelectedMembers().indexOf(member) != -1) {
            activity.getSelectedMembers().remove(member);
        }
        // nextInt(size + 1) allows every slot including the end. With 3 others in the queue the
        // index is 0 to 3, and 3 appends the member last.
        int index = random.nextInt(activity.getSelectedMembers().size() + 1);
        activity.getSelectedMembers().add(index, member);
    }

    private void startLoadTask() {
        
        // Any previous load is cancelled first, so only the newest MemberLoadTask is referenced.
        cancelLoadTask();
        loadTask = new MemberLoadTask();
        loadTask.execute();
    }

    private void cancelLoadTask() {
        
        // Cancels only a task that is neither already cancelled nor finished; the field is cleared
        // in every case.
        if (loadTask != null && !loadTask.isCancelled()
                && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private void loadAvatar(String url) {
        
        avatarTask = new AvatarLoadTask(url);
        // The avatar decode runs on ImageLoadTask's shared EXECUTOR rather than the default serial
        // one.
        avatarTask.executeOnExecutor(ImageLoadTask.EXECUTOR);
    }

    private void cancelAvatarTask() {
        
        if (avatarTask != null && !avatarTask.isCancelled()
                && avatarTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            
            avatarTask.cancel(true);
        }
        avatarTask = null;
    }

    Handler handler = new CPRandomHandler(this);

    private class AvatarLoadTask extends ImageLoadTask {

        public AvatarLoadTask(String name) {
            
            super(name, null, name, 0, null);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            
            // The bitmap is applied only when the task was not cancelled, a bitmap came back and
            // the view exists. The field is cleared either way, so cancelAvatarTask later sees no
            // task.
            if (!isCancelled() && result != null && avatarView != null) {
                
                avatarView.setImageBitmap(result);
            }
            avatarTask = null;
        }
    }

    private class MemberLoadTask extends
            BaseAsyncTask<Void, Void, MemberAvatarListResponse> {

        @Override
        protected void onPreExecute() {
            
            // The loading indicator shown here is dismissed at the start of showMembers, on
            // success and failure alike.
            activity.showLoading();
        }

        protected MemberAvatarListResponse loadMembers(Void... params) {
            
            // Runs on the background thread with the course id taken from the host activity.
            return dataService.listRandomMembers(activity.clazzCourseId);
        }

        protected void showMembers(MemberAvatarListResponse result) {
            
            activity.dismissLoading();
            if (result.isSuccess()) {

                ArrayList<GroupBean> members = result.members;

                // 从返回的成员中去掉已选中的成员
                for (int i = 0; i < chosenMembers.size(); i++) {

                    // Each chosen member removes at most one server entry with the same userId,
                    // scanning from the end. For example, chosen [A] and returned [A, B, C] leave
                    // [B, C] as the queue.
                    GroupBean mem = chosenMembers.get(i);
                    for (int j = members.size() - 1; j >= 0; j--) {
                        
                        GroupBean m = members.get(j);
                        if (mem.userId.equals(m.userId)) {
                            
                            members.remove(m);
                            break;
                        }
                    }
                }
                // The queue and ready flag are set before pickNextMember reads the queue. The flag
                // also lets the next animation end pick without fetching again.
                activity.setSelectedMembers(members);
                activity.setReady(true);
                pickNextMember();
            } else {

                activity.handleErrorCode(result.getResultCode());
            }
        }

        @Override
        protected MemberAvatarListResponse doInBackground(Void... params) {
            
            return loadMembers(params);
        }

        @Override
        protected void onPostExecute(MemberAvatarListResponse result) {
            
            showMembers(result);
        }
    }

    private RandomMemberAdapter.ItemDeleteListener adapterListener = new CPRandomRemoveListener(this);

    // 摇一摇图标淡出的动画更新
    private class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            
            // Each frame sets the icon drawable's alpha to the current integer of the 255-to-0
            // animator.
            iconView.getDrawable().setAlpha((Integer) animation.getAnimatedValue());
        }
    }

    private class AnimationEndListener extends BaseAnimatorListener {
        
        @Override
        public void onAnimationEnd(Animator animation) {
            
            // When isReady() is false, members are fetched from the server before picking.
            // Otherwise picking continues from the current queue.
            if (!activity.isReady()) {
                
                startLoadTask();
            } else {
                pickNextMember();
            }
        }
    }
}
