/*
 * Video call screen on top of CallActivity. onCreate binds the views and runs startCall, which
 * lays out answer/reject or hang-up buttons by call direction, restores the toggle buttons from
 * IMHelper, attaches local and remote video surfaces and arms a 40-second no-answer timeout. Call
 * progress arrives as CallStatusHolder events on the main thread: ACCEPTED shrinks the local
 * preview into a corner and duration ticks refresh the timer. Answering passes the overlay
 * permission, then camera, microphone and storage permissions, before acceptCall. The timeout
 * runnable, its handler and the direction flag are static and reach the live screen through
 * instance.
 */
package cn.renvilix.megalife.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.utils.DensityUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoCallHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.superrtc.sdk.VideoView;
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

public class VideoCallActivity extends CallActivity implements IMHelper.CallListener {


    @BindView(R.id.btn_camera_switch)
    ImageButton cameraSwitch;
    @BindView(R.id.btn_change_camera_switch)
    ImageButton changeCameraSwitch;
    @BindView(R.id.fab_end_call)
    FloatingActionButton endCallFab;
    @BindView(R.id.layout_call_control)
    RelativeLayout controlLayout;
    @BindView(R.id.layout_calling)
    LinearLayout layoutCalling;
    @BindView(R.id.btn_mic_switch)
    ImageButton micSwitch;
    @BindView(R.id.layout_surface_container)
    RelativeLayout surfaceLayout;
    @BindView(R.id.fab_answer_call)
    FloatingActionButton answerCallFab;
    @BindView(R.id.fab_reject_call)
    FloatingActionButton rejectCallFab;
    @BindView(R.id.btn_screenshot)
    ImageButton screenshotSwitch;
    @BindView(R.id.btn_record_switch)
    ImageButton recordSwitch;
    @BindView(R.id.btn_speaker_switch)
    ImageButton speakerSwitch;
    @BindView(R.id.text_call_state)
    TextView callStateView;
    @BindView(R.id.text_call_time)
    TextView callTimeView;
    @BindView(R.id.btn_exit_full_screen)
    ImageButton exitFullScreenBtn;
    @BindView(R.id.layout_root)
    CoordinatorLayout rootView;

    private EMVideoCallHelper videoCallHelper;
    /**
     * -1 before the call is accepted, 0 while the local camera renders in the small corner view, 1
     * after a tap has swapped the two streams.
     */
    private int surfaceSwapState = -1;
    private EMCallSurfaceView localSurfaceView = null;
    private EMCallSurfaceView remoteSurfaceView = null;

    private LayoutParams localLayoutParams = null;
    private LayoutParams remoteLayoutParams = null;

    /**
     * Static so the static timeoutRunnable can be posted and removed from any instance; startCall
     * removes any pending post before adding one, so at most one timeout is queued.
     */
    private static Handler handler = new Handler();
    /**
     * Read by timeoutRunnable to choose between a local toast for an unanswered outgoing call and
     * a message to the caller for an incoming one.
     */
    private static boolean isOutgoing = false;
    /**
     * The static timeoutRunnable's way back to the current screen; assigned right after startCall,
     * long before the 40-second post can run.
     */
    private static VideoCallActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        ButterKnife.bind(this);
        // startCall reads and changes the bound views, so it has to come after ButterKnife.bind.
        startCall();
        instance = this;
    }


    @OnClick({R.id.btn_camera_switch, R.id.btn_change_camera_switch, R.id.btn_exit_full_screen, R.id.btn_mic_switch, R.id.btn_screenshot, R.id.btn_speaker_switch, R.id.fab_answer_call, R.id.btn_record_switch, R.id.fab_end_call, R.id.fab_reject_call, R.id.layout_call_control})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_end_call:
                // Each hang-up path cancels the pending no-answer timeout first so it cannot fire
                // later and hang up or message the peer a second time.
                handler.removeCallbacks(timeoutRunnable);
                // The peer gets a text message naming the reason before the call is torn down.
                sendCallStatusMessage("用户挂断通话");
                endCall();
                break;
            case R.id.fab_reject_call:
                handler.removeCallbacks(timeoutRunnable);
                sendCallStatusMessage("用户挂断通话");
                rejectCall();
                break;
            case R.id.fab_answer_call:
                handler.removeCallbacks(timeoutRunnable);
                // Answering only starts the permission chain; acceptCall runs from the success
                // callback in requestCallPermissions.
                requestOverlayPermission();
                break;
            case R.id.btn_speaker_switch:
                toggleSpeaker();
                break;
            case R.id.btn_mic_switch:
                toggleMic();
                break;
            case R.id.btn_camera_switch:
                toggleCamera();
                break;
            case R.id.btn_change_camera_switch:
                switchCamera();
                break;
            case R.id.btn_exit_full_screen:
                exitFullScreen();
                break;
            case R.id.layout_call_control:
                toggleControls();
                break;
            case R.id.btn_record_switch:
                toggleRecording();
                break;
            case R.id.btn_screenshot:
                takeScreenshot();
                break;
            default:
                break;
        }
    }

    //申请相机/麦克风权限
    public void requestCallPermissions() {
        // Request code 1004 ties both callbacks to this request; they ignore other codes, though
        // the always-denied check in onFailed runs for any code.
        AndPermission.with(this).requestCode(1004)
                .permission(Permission.CAMERA, Permission.MICROPHONE, Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(VideoCallActivity.this, rationale).show();
                    }
                }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                if (requestCode == 1004) {
                    handler.removeCallbacks(timeoutRunnable);
                    acceptCall();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                if (requestCode == 1004) {
                    ToastUtils.show(VideoCallActivity.this, "拒接被权限，无法使用相关功能");
                    // When permissions are refused the peer is told by message and the screen
                    // closes without answering.
                    sendCallStatusMessage("用户【相机/麦克风】权限被禁止，自动挂断通话");
                    finish();
                }
                // A permission denied with "don't ask again" can no longer be prompted for, so
                // this dialog points the user to the app's settings page instead.
                if (AndPermission.hasAlwaysDeniedPermission(VideoCallActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(VideoCallActivity.this).setTitle("温馨提示")
                            .setMessage("请在 -【设置】-【示例应用】-【权限管理】-【相机/麦克风/存储】- 里允许使用！")
                            .setNegativeButton("我知道了", null).setPositiveButton("去设置").show();
                }
            }
        }).start();
    }

    //申请悬浮窗权限
    private void requestOverlayPermission() {
        // The overlay permission exists only from Android M; older versions go straight to the
        // runtime permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Not a user leaving: onUserLeaveHint would minimize and close the call screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // The result returns to onActivityResult under request code 100, which re-reads
                // the permission rather than trusting resultCode.
                startActivityForResult(intent, 100);
                Toast.makeText(this, "请开启悬浮窗权限，点击进入视频通话", Toast.LENGTH_LONG).show();
            } else {
                requestCallPermissions();
            }
        } else {
            requestCallPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay settings round trip is handled; with the permission still off the
        // screen closes instead of answering.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    requestCallPermissions();
                } else {
                    ToastUtils.show(this, "权限被拒接，无法使用相关功能");
                    finish();
                }
            }
        }
    }

    private void toggleControls() {
        // Tapping the call area flips the control bar between visible and gone.
        if (controlLayout.isShown()) {
            controlLayout.setVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    private void exitFullScreen() {
        // Unlike endCall this does not hang up: IMHelper.minimize is asked to take over and only
        // the screen closes.
        IMHelper.getInstance().minimize();
        finishCall();
    }


    private void switchCamera() {
        try {
            // Facing is stored after each switch so the next tap goes the other way. startCall
            // resets it to the front camera on every start.
            if (EMClient.getInstance().callManager().getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                EMClient.getInstance().callManager().switchCamera();
                EMClient.getInstance().callManager().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
                // The icon shows the camera now in use.
                changeCameraSwitch.setImageResource(R.mipmap.ic_camera_rear_white_24dp);
            } else {
                EMClient.getInstance().callManager().switchCamera();
                EMClient.getInstance().callManager().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
                changeCameraSwitch.setImageResource(R.mipmap.ic_camera_front_white_24dp);
            }

        } catch (HyphenateException e) {
            e.printStackTrace();
        }


    }

    private void toggleMic() {
        try {
            // An activated mic button means muted: activating pauses voice transfer and stores mic
            // off in IMHelper, so startCall can restore the button later.
            if (micSwitch.isActivated()) {
                micSwitch.setActivated(false);
                EMClient.getInstance().callManager().resumeVoiceTransfer();
                IMHelper.getInstance().setMicOn(true);
            } else {
                micSwitch.setActivated(true);
                EMClient.getInstance().callManager().pauseVoiceTransfer();
                IMHelper.getInstance().setMicOn(false);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    private void toggleCamera() {
        try {
            // Same inverted rule as the mic: activated means the outgoing video stream is paused.
            if (cameraSwitch.isActivated()) {
                cameraSwitch.setActivated(false);
                EMClient.getInstance().callManager().resumeVideoTransfer();
                IMHelper.getInstance().setCameraOn(true);
            } else {
                cameraSwitch.setActivated(true);
                EMClient.getInstance().callManager().pauseVideoTransfer();
                IMHelper.getInstance().setCameraOn(false);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    private void toggleSpeaker() {
        // Unlike mic and camera, activated here means on: the loudspeaker is in use, otherwise the
        // earpiece.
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
        // Activated means a recording is running; IMHelper keeps the flag so a reopened screen
        // shows it.
        if (recordSwitch.isActivated()) {
            recordSwitch.setActivated(false);
            // The helper returns the path of the finished file, and whether that file exists on
            // disk decides which toast appears.
            String recordFilePath = videoCallHelper.stopVideoRecord();
            IMHelper.getInstance().setRecording(false);

            File recordFile = new File(recordFilePath);
            if (recordFile.exists()) {
                Toast.makeText(this, "录制视频成功 " + recordFilePath, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "录制失败", Toast.LENGTH_LONG).show();
            }
        } else {
            recordSwitch.setActivated(true);
            // Recordings go into a videos folder under the app's external files directory; mkdirs
            // also creates missing parent folders.
            String recordDir = getExternalFilesDir("").getAbsolutePath() + "/videos";
            File file = new File(recordDir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            videoCallHelper.startVideoRecord(recordDir);
            Toast.makeText(this, "开始录制", Toast.LENGTH_LONG).show();
            IMHelper.getInstance().setRecording(true);
        }
    }

    private void takeScreenshot() {
        // Screenshots share the videos folder; the trailing slash lets the name be appended
        // directly, giving .../videos/video_<current millis>.jpg.
        String picDir = getExternalFilesDir("").getAbsolutePath() + "/videos/";
        String picName;
        String picPath;
        File file = new File(picDir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        picName = "video_" + System.currentTimeMillis() + ".jpg";
        picPath = picDir + picName;
        videoCallHelper.takePicture(picPath);
        // The file is checked straight after takePicture, so success is reported only if it
        // already exists at that moment.
        Toast.makeText(this, new File(picPath).exists() ? "截图保存成功 " : "截图失败", Toast.LENGTH_LONG).show();

    }


    protected void acceptCall() {
        // Once answered, only the hang-up button remains.
        super.acceptCall();
        endCallFab.setVisibility(View.VISIBLE);
        rejectCallFab.setVisibility(View.GONE);
        answerCallFab.setVisibility(View.GONE);

    }

    protected void startCall() {
        // super.startCall runs first so the call state it may set is in place before the checks
        // below read it.
        super.startCall();
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);

        // Incoming calls show answer and reject; outgoing calls show only hang-up while
        // connecting.
        if (IMHelper.getInstance().isIncoming()) {
            endCallFab.setVisibility(View.GONE);
            answerCallFab.setVisibility(View.VISIBLE);
            rejectCallFab.setVisibility(View.VISIBLE);
            callStateView.setText(R.string.call_connected_is_incoming);
            isOutgoing = false;
        } else {
            endCallFab.setVisibility(View.VISIBLE);
            answerCallFab.setVisibility(View.GONE);
            rejectCallFab.setVisibility(View.GONE);
            callStateView.setText(R.string.call_connecting);
            isOutgoing = true;
        }

        // Mic and camera buttons are inverted (activated means off) while speaker and record are
        // not; all four are restored from IMHelper, so a reopened call shows its current settings.
        micSwitch.setActivated(!IMHelper.getInstance().isMicOn());
        cameraSwitch.setActivated(!IMHelper.getInstance().isCameraOn());
        speakerSwitch.setActivated(IMHelper.getInstance().isSpeakerOn());
        recordSwitch.setActivated(IMHelper.getInstance().isRecording());
        videoCallHelper = EMClient.getInstance().callManager().getVideoCallHelper();
        // The surfaces must exist before the ACCEPTED branch, because setupSmallSurface resizes
        // localSurfaceView.
        setupSurfaces();
        // Reopening a call that was already answered skips the ringing layout and goes straight to
        // the in-call layout with timer and small preview.
        if (IMHelper.getInstance().getCallState() == IMHelper.CallState.ACCEPTED) {
            endCallFab.setVisibility(View.VISIBLE);
            answerCallFab.setVisibility(View.GONE);
            rejectCallFab.setVisibility(View.GONE);
            callStateView.setText(R.string.call_accepted);
            updateCallTime();
            setupSmallSurface();
        }
        try {
            EMClient.getInstance().callManager().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        IMHelper.getInstance().reset();
        // This screen is registered as IMHelper's call listener, which is how cancelTimeout can be
        // reached.
        IMHelper.getInstance().setCallListener(this);

        handler.removeCallbacks(timeoutRunnable);
        // 1000 * 40 = 40000 ms, so timeoutRunnable hangs up 40 seconds after each start, including
        // the start of a reopened answered call, unless a hang-up path, answering or cancelTimeout
        // removes it first.
        handler.postDelayed(timeoutRunnable, 1000 * 40);
    }


    private void setupSurfaces() {
        // Both views start full screen; the local one is added second and marked as a media
        // overlay so it draws above the remote video until setupSmallSurface shrinks it.
        remoteSurfaceView = new EMCallSurfaceView(this);
        remoteLayoutParams = new LayoutParams(0, 0);
        remoteLayoutParams.width = LayoutParams.MATCH_PARENT;
        remoteLayoutParams.height = LayoutParams.MATCH_PARENT;
        remoteSurfaceView.setLayoutParams(remoteLayoutParams);
        surfaceLayout.addView(remoteSurfaceView);

        localSurfaceView = new EMCallSurfaceView(this);
        localLayoutParams = new LayoutParams(0, 0);
        localLayoutParams.width = LayoutParams.MATCH_PARENT;
        localLayoutParams.height = LayoutParams.MATCH_PARENT;
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        localSurfaceView.setLayoutParams(localLayoutParams);
        surfaceLayout.addView(localSurfaceView);

        // Before the call is accepted the local view covers the screen, so taps on it toggle the
        // controls.
        localSurfaceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleControls();
            }
        });

        localSurfaceView.setZOrderOnTop(false);
        localSurfaceView.setZOrderMediaOverlay(true);
        localSurfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        remoteSurfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        // The argument order decides which stream each view renders; swapSurfaces reverses it.
        EMClient.getInstance().callManager().setSurfaceView(localSurfaceView, remoteSurfaceView);
    }

    private void setupSmallSurface() {
        surfaceSwapState = 0;
        // The preview is 96 x 128 dp, placed 16 dp from the right edge and 96 dp from the top,
        // converted to pixels for this screen.
        int width = DensityUtils.dpToPx(this, 96);
        int height = DensityUtils.dpToPx(this, 128);
        int rightMargin = DensityUtils.dpToPx(this, 16);
        int topMargin = DensityUtils.dpToPx(this, 96);

        // Fresh params replace the full-screen ones, so the earlier MATCH_PARENT sizes do not
        // carry over.
        localLayoutParams = new LayoutParams(width, height);
        localLayoutParams.width = width;
        localLayoutParams.height = height;
        localLayoutParams.rightMargin = rightMargin;
        localLayoutParams.topMargin = topMargin;
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        localSurfaceView.setLayoutParams(localLayoutParams);

        // After answering, tapping the small preview swaps the streams while tapping the
        // full-screen remote view toggles the controls.
        localSurfaceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                swapSurfaces();
            }
        });
        remoteSurfaceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleControls();
            }
        });

    }

    private void swapSurfaces() {
        // State 0 shows the local camera in the small view; a tap sets 1 and shows the remote
        // stream there; another tap returns to 0.
        if (surfaceSwapState == 0) {
            surfaceSwapState = 1;
            EMClient.getInstance().callManager().setSurfaceView(remoteSurfaceView, localSurfaceView);
        } else {
            surfaceSwapState = 0;
            EMClient.getInstance().callManager().setSurfaceView(localSurfaceView, remoteSurfaceView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallStatusHolder callStatusHolder) {
        // One holder may carry a state change, a duration tick or both, and each is handled on its
        // own.
        if (callStatusHolder.isStateChanged()) {
            handleCallState(callStatusHolder);
        }
        if (callStatusHolder.isDurationTick()) {
            updateCallTime();
        }
    }


    private void handleCallState(CallStatusHolder callStatusHolder) {
        EMCallStateChangeListener.CallError callError = callStatusHolder.getCallError();
        EMCallStateChangeListener.CallState callState = callStatusHolder.getCallState();
        switch (callState) {
            case CONNECTED:
                // The connected text depends on call direction.
                if (IMHelper.getInstance().isIncoming()) {
                    callStateView.setText(R.string.call_connected_is_incoming);
                } else {
                    callStateView.setText(R.string.call_connected);
                }
                break;
            case ACCEPTED:
                callStateView.setText(R.string.call_accepted);
                // Acceptance is when the local preview shrinks into the corner; startCall does the
                // same for a reopened answered call.
                setupSmallSurface();
                break;
            case NETWORK_UNSTABLE:
                if (callError == EMCallStateChangeListener.CallError.ERROR_NO_DATA) {
                }
                break;
            case VOICE_PAUSE:
                Toast.makeText(this, "对方已暂停语音传输", Toast.LENGTH_SHORT).show();
                break;
            case VOICE_RESUME:
                Toast.makeText(this, "对方已恢复语音传输", Toast.LENGTH_SHORT).show();
                break;
            case VIDEO_PAUSE:
                Toast.makeText(this, "对方已暂停视频传输", Toast.LENGTH_SHORT).show();
                break;
            case VIDEO_RESUME:
                Toast.makeText(this, "对方已恢复视频传输", Toast.LENGTH_SHORT).show();
                break;
            case DISCONNECTED:
                // A remote hang-up closes the screen through finishCall, which frees the video
                // surfaces.
                finishCall();
                break;
            case NETWORK_DISCONNECTED:
                Toast.makeText(this, "对方网络断开", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void updateCallTime() {
        // The arithmetic treats the duration as seconds: 3725 gives hh 1, mm 62 % 60 = 2, ss 5,
        // shown as "01:02:05". Only values of 9 or less are zero-padded, so 100 hours shows as
        // "100:...".
        int dure = IMHelper.getInstance().getCallDuration();

        int hh = dure / 60 / 60;
        int mm = dure / 60 % 60;
        int ss = dure % 60 % 60;

        String HHmmss;
        if (hh > 9) {
            HHmmss = "" + hh;
        } else {
            HHmmss = "0" + hh;
        }

        if (mm > 9) {
            HHmmss = HHmmss + ":" + mm;
        } else {
            HHmmss = HHmmss + ":0" + mm;
        }

        if (ss > 9) {
            HHmmss = HHmmss + ":" + ss;
        } else {
            HHmmss = HHmmss + ":0" + ss;
        }

        // The first tick reveals the timer view.
        if (!callTimeView.isShown()) {
            callTimeView.setVisibility(View.VISIBLE);
        }
        callTimeView.setText(HHmmss);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onUserLeaveHint() {
        // Leaving with Home minimizes the call instead of ending it.
        exitFullScreen();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back alone never closes the screen; only
        // confirming clears the timeout, tells the peer and hangs up.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出视频解读")
                .setMessage("确认退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.removeCallbacks(timeoutRunnable);
                        sendCallStatusMessage("用户退出通话界面");
                        endCall();
                    }
                })
                .show();
    }

    @Override
    protected void finishCall() {

        // Renderers are disposed before their views are released, and the fields are nulled so
        // later calls to finishCall skip views already freed.
        if (localSurfaceView != null) {
            if (localSurfaceView.getRenderer() != null) {
                localSurfaceView.getRenderer().dispose();
            }
            localSurfaceView.release();
            localSurfaceView = null;
        }
        if (remoteSurfaceView != null) {
            if (remoteSurfaceView.getRenderer() != null) {
                remoteSurfaceView.getRenderer().dispose();
            }
            remoteSurfaceView.release();
            remoteSurfaceView = null;
        }
        // super finishes the activity only if startCall ran.
        super.finishCall();
    }


    /**
     * Runs 40 seconds after the latest startCall unless removed: it hangs up and closes the
     * current screen through instance. An outgoing caller then sees a toast shown with the
     * application context, while for an incoming call the caller is sent a message instead.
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
                sendCallStatusMessage("无人接听");
            }
        }
    };


    @Override
    public void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Builds a plain text message to the given user and hands it to the chat manager; static so
     * the static timeoutRunnable can use it.
     */
    public static void sendTextMessage(String msgContent, String toChatUsername) {
        EMMessage message = EMMessage.createTxtSendMessage(msgContent, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public static void sendCallStatusMessage(String msgContent) {
        // Every status message goes to the current IMHelper peer, which CallReceiver sets to the
        // caller for incoming calls.
        sendTextMessage(msgContent, IMHelper.getInstance().getPeerName());
    }

    public void onResume() {
        // super.onResume may already have finished the screen if the call ended; page start here
        // pairs with page end in onPause for analytics under a fixed page name.
        super.onResume();
        MobclickAgent.onPageStart("视频通话页面");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("视频通话页面");
        MobclickAgent.onPause(this);
    }
}
