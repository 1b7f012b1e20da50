/*
 * Shows a single voice call and reads and writes the shared call state in IMHelper, so the screen
 * can close to a notification and reopen without losing the mute, speaker and recording switches.
 * On start it shows either answer and reject buttons or an end button, depending on the direction.
 * It then registers as IMHelper's CallListener and arms a 40-second no-answer timeout, which
 * IMHelper cancels on accept or end. Posts from IMHelper update the state label and the HH:mm:ss
 * timer, and a DISCONNECTED post closes the screen. Hang-up, reject, permission denial, confirmed
 * back and an incoming timeout each send the peer a short text message.
 */
package cn.renvilix.megalife.im;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoCallHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The audio-only call screen, opened by CallReceiver for an incoming voice call.
 */
public class VoiceCallActivity extends CallActivity implements IMHelper.CallListener {

    @BindView(R.id.img_call_background)
    ImageView imgCallBackground;
    @BindView(R.id.btn_exit_full_screen)
    ImageButton exitFullScreenBtn;
    @BindView(R.id.text_call_state)
    TextView callStateView;
    @BindView(R.id.text_call_time)
    TextView callTimeView;
    @BindView(R.id.img_call_avatar)
    ImageView avatarView;
    @BindView(R.id.text_call_username)
    TextView usernameView;
    @BindView(R.id.btn_mic_switch)
    ImageButton micSwitch;
    @BindView(R.id.btn_speaker_switch)
    ImageButton speakerSwitch;
    @BindView(R.id.btn_record_switch)
    ImageButton recordSwitch;
    @BindView(R.id.fab_reject_call)
    FloatingActionButton rejectCallFab;
    @BindView(R.id.fab_end_call)
    FloatingActionButton endCallFab;
    @BindView(R.id.fab_answer_call)
    FloatingActionButton answerCallFab;
    @BindView(R.id.layout_calling)
    LinearLayout layoutCalling;
    @BindView(R.id.layout_root)
    CoordinatorLayout rootView;

    /**
     * Fetched in startCall and used only to start and stop recording.
     */
    private EMVideoCallHelper callHelper;

    /**
     * Static so the static timeoutRunnable can reach them, as in VideoCallActivity.
     */
    private static Handler handler = new Handler();
    /**
     * Read by timeoutRunnable: an outgoing call gets a local toast, an incoming one gets a message
     * to the peer.
     */
    private static boolean isOutgoing = false;
    /**
     * The most recently created screen, which timeoutRunnable finishes. It is set after startCall,
     * whose timeout fires 40 seconds later.
     */
    private static VoiceCallActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        ButterKnife.bind(this);
        startCall();
        instance = this;
    }

    @OnClick({R.id.btn_exit_full_screen, R.id.btn_mic_switch, R.id.btn_speaker_switch, R.id.btn_record_switch, R.id.fab_reject_call, R.id.fab_end_call, R.id.fab_answer_call})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_end_call:
                // Each way out removes the timeout first, so it cannot hang up or message the peer
                // again after the screen is gone.
                handler.removeCallbacks(timeoutRunnable);
                sendCallStatusMessage("用户挂断通话");
                endCall();
                break;
            case R.id.fab_reject_call:
                handler.removeCallbacks(timeoutRunnable);
                sendCallStatusMessage("用户挂断通话");
                rejectCall();
                break;
            case R.id.fab_answer_call:
                // Removed before the permission prompt, so a slow answer to the prompt cannot let
                // the timeout hang up the call.
                handler.removeCallbacks(timeoutRunnable);
                requestCallPermissions();
                break;
            case R.id.btn_speaker_switch:
                toggleSpeaker();
                break;
            case R.id.btn_mic_switch:
                toggleMic();
                break;
            case R.id.btn_exit_full_screen:
                exitFullScreen();
                break;
            case R.id.btn_record_switch:
                toggleRecording();
                break;
            default:
                break;
        }
    }

    //申请麦克风权限
    public void requestCallPermissions() {
        // Both callbacks check request code 1004, so results for other requests are ignored.
        AndPermission.with(this)
                .requestCode(1004)
                .permission(Permission.MICROPHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(VoiceCallActivity.this, rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 1004) {
                            handler.removeCallbacks(timeoutRunnable);
                            acceptCall();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 1004) {
                            ToastUtils.show(VoiceCallActivity.this, "拒接被权限，无法使用相关功能");
                            sendCallStatusMessage("用户【麦克风】权限被禁止，自动挂断通话");
                            // Without the microphone the call cannot go on, so it is rejected
                            // after the peer has been told why.
                            rejectCall();
                        }
                    }
                })
                .start();
    }

    private void exitFullScreen() {
        // minimize shows a notification only if the call is still live; the screen then closes
        // while the call keeps running.
        IMHelper.getInstance().minimize();
        finishCall();
    }

    private void toggleMic() {
        try {
            // Activated means muted; startCall sets it to the opposite of isMicOn.
            if (micSwitch.isActivated()) {
                micSwitch.setActivated(false);
                EMClient.getInstance().callManager().resumeVoiceTransfer();
                IMHelper.getInstance().setMicOn(true);
            } else {
                micSwitch.setActivated(true);
                // Pausing voice transfer stops this side's audio from reaching the peer, without
                // ending the call.
                EMClient.getInstance().callManager().pauseVoiceTransfer();
                IMHelper.getInstance().setMicOn(false);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    private void toggleSpeaker() {
        // Here activated means the loudspeaker is on, so this switch matches isSpeakerOn directly,
        // unlike the mic switch.
        if (speakerSwitch.isActivated()) {
            speakerSwitch.setActivated(false);
            IMHelper.getInstance().useEarpiece();
            IMHelper.getInstance().setSpeakerOn(false);
        } else {
            speakerSwitch.setActivated(true);
            IMHelper.getInstance().useSpeaker();
            IMHelper.getInstance().setSpeakerOn(true);
        }
    }

    private void toggleRecording() {
        if (recordSwitch.isActivated()) {
            recordSwitch.setActivated(false);
            // Recording goes through the call helper. Whether it worked is judged only by whether
            // the returned path exists as a file.
            String recordFilePath = callHelper.stopVideoRecord();
            IMHelper.getInstance().setRecording(false);
            if (new File(recordFilePath).exists()) {
                Toast.makeText(this, "录制成功 " + recordFilePath, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "录制失败", Toast.LENGTH_LONG).show();
            }
        } else {
            recordSwitch.setActivated(true);
            // A videos folder inside the app's external files directory, created if it is missing.
            String recordDir = getExternalFilesDir("").getAbsolutePath() + "/videos";
            File file = new File(recordDir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            callHelper.startVideoRecord(recordDir);
            Toast.makeText(this, "开始录制", Toast.LENGTH_LONG).show();
            IMHelper.getInstance().setRecording(true);
        }
    }

    /**
     * Once accepted, only the end button remains.
     */
    protected void acceptCall() {
        super.acceptCall();
        endCallFab.setVisibility(View.VISIBLE);
        rejectCallFab.setVisibility(View.GONE);
        answerCallFab.setVisibility(View.GONE);
    }

    protected void startCall() {
        super.startCall();
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        usernameView.setText(IMHelper.getInstance().getPeerName());

        // An incoming call offers answer and reject; an outgoing call only offers end.
        if (IMHelper.getInstance().isIncoming()) {
            endCallFab.setVisibility(View.GONE);
            answerCallFab.setVisibility(View.VISIBLE);
            rejectCallFab.setVisibility(View.VISIBLE);
            callStateView.setText(R.string.call_voice_is_incoming);
            isOutgoing = false;
        } else {
            endCallFab.setVisibility(View.VISIBLE);
            answerCallFab.setVisibility(View.GONE);
            rejectCallFab.setVisibility(View.GONE);
            callStateView.setText(R.string.call_connecting);
            isOutgoing = true;
        }

        // The switches are restored from IMHelper, so a reopened screen matches the call's real
        // settings.
        micSwitch.setActivated(!IMHelper.getInstance().isMicOn());
        speakerSwitch.setActivated(IMHelper.getInstance().isSpeakerOn());
        recordSwitch.setActivated(IMHelper.getInstance().isRecording());
        callHelper = EMClient.getInstance().callManager().getVideoCallHelper();
        // Returning to an already accepted call goes straight to the in-call layout with the timer.
        if (IMHelper.getInstance().getCallState() == IMHelper.CallState.ACCEPTED) {
            endCallFab.setVisibility(View.VISIBLE);
            answerCallFab.setVisibility(View.GONE);
            rejectCallFab.setVisibility(View.GONE);
            callStateView.setText(R.string.call_accepted);
            // Shows the elapsed time at once instead of waiting up to a second for the next tick.
            updateCallTime();
        }
        // This screen replaces any earlier one as the listener that IMHelper asks to cancel its
        // timeout.
        IMHelper.getInstance().reset();
        IMHelper.getInstance().setCallListener(this);

        // Removed first so that restarting never leaves two timeouts pending; 1000 * 40 is 40,000
        // ms.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 1000 * 40);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallStatusHolder callStatusHolder) {
        // A post may carry a state change or a tick, and each flag is checked on its own.
        if (callStatusHolder.isStateChanged()) {
            handleCallState(callStatusHolder);
        }
        if (callStatusHolder.isDurationTick()) {
            updateCallTime();
        }
    }

    /**
     * Only the UI is updated here; IMHelper has already done the state, timer and timeout work.
     */
    private void handleCallState(CallStatusHolder callStatusHolder) {
        switch (callStatusHolder.getCallState()) {
            case CONNECTED:
                // For an incoming call, CONNECTED still means waiting to be answered, so the
                // incoming label stays.
                if (IMHelper.getInstance().isIncoming()) {
                    callStateView.setText(R.string.call_voice_is_incoming);
                } else {
                    callStateView.setText(R.string.call_connected);
                }
                break;
            case ACCEPTED:
                callStateView.setText(R.string.call_accepted);
                break;
            case VOICE_PAUSE:
                Toast.makeText(this, "对方已暂停语音传输", Toast.LENGTH_SHORT).show();
                break;
            case VOICE_RESUME:
                Toast.makeText(this, "对方已恢复语音传输", Toast.LENGTH_SHORT).show();
                break;
            case DISCONNECTED:
                // Closes the screen whenever the call ends, whether the peer, this side or a
                // failed makeCall ended it.
                finishCall();
                break;
            case NETWORK_DISCONNECTED:
                Toast.makeText(this, "对方网络断开", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * The duration in seconds as HH:mm:ss.
     */
    private void updateCallTime() {
        int dure = IMHelper.getInstance().getCallDuration();
        // For example, 3725 s gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, which shows
        // as 01:02:05. Hours do not wrap, so 360000 s shows as 100:00:00.
        String HHmmss = String.format("%02d:%02d:%02d", dure / 3600, dure / 60 % 60, dure % 60);
        if (!callTimeView.isShown()) {
            // The timer view appears with its first update.
            callTimeView.setVisibility(View.VISIBLE);
        }
        callTimeView.setText(HHmmss);
    }

    /**
     * Leaving the screen, for example with Home, minimizes the call instead of ending it.
     */
    @Override
    protected void onUserLeaveHint() {
        exitFullScreen();
    }

    /**
     * Back only ends the call after confirmation.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出语音通话")
                .setMessage("确认退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A confirmed exit ends the call in the same way as the end button.
                        handler.removeCallbacks(timeoutRunnable);
                        sendCallStatusMessage("用户退出通话界面");
                        endCall();
                    }
                })
                .show();
    }

    /**
     * Static, so it is shared by all instances of this screen. It hangs up through IMHelper and
     * then finishes the most recent screen. The toast uses the application context because the
     * screen is already finishing.
     */
    private static Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            //超时关闭
            IMHelper.getInstance().hangUp();
            instance.finish();
            if (isOutgoing) {
                ToastUtils.show(MyApp.getAppContext(), "无人接听，请稍后重试");
            } else {
                // For an incoming call the peer is told that nobody answered.
                sendCallStatusMessage("无人接听");
            }
        }
    };

    @Override
    public void cancelTimeout() {
        // IMHelper calls this on ACCEPTED, on DISCONNECTED and from resume when the call is
        // accepted.
        handler.removeCallbacks(timeoutRunnable);
    }

    public static void sendCallStatusMessage(String msgContent) {
        // Addressed to IMHelper's current peer name, so that name must already be set.
        EMMessage message = EMMessage.createTxtSendMessage(msgContent, IMHelper.getInstance().getPeerName());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public void onResume() {
        super.onResume();
        // Starts analytics page timing; onPause ends it.
        MobclickAgent.onPageStart("语音通话页面");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("语音通话页面");
        MobclickAgent.onPause(this);
    }
}
