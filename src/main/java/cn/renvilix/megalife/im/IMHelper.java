/*
 * Keeps the state of a single call in one process-wide object and turns the IM SDK's call-state
 * callbacks into its own CallState, a one-second duration counter and EventBus posts. init must
 * run before anything else, because it stores the context that audio routing, toasts and
 * notifications use, and it registers the SDK listener. A call screen becomes the CallListener
 * after reset, and cancelTimeout is called on it when the SDK reports ACCEPTED or DISCONNECTED and
 * when resume finds the call accepted. The counter and the failure report in makeCall both run on
 * one main-thread handler.
 */
package cn.renvilix.megalife.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import org.greenrobot.eventbus.EventBus;

/**
 * One 1-to-1 call at a time over the IM SDK's call manager. It keeps the call's state and the call
 * screen's switches while the screen is closed and reopened, and posts a CallStatusHolder on the
 * default EventBus: stateChanged set for a new call state, durationTick set for one more second of
 * call time.
 */
public class IMHelper {

    /**
     * The duration timer starts when the state becomes ACCEPTED and stops when it becomes
     * DISCONNECTED, which is also the starting state.
     */
    public enum CallState {
        DISCONNECTED, CONNECTING, CONNECTED, ACCEPTED
    }

    public enum CallType {
        VIDEO, VOICE
    }

    public interface CallListener {
        void cancelTimeout();
    }

    /**
     * A fixed id, so minimize replaces its own notification instead of stacking a new one, and
     * cancelNotification can remove it.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Created lazily by getInstance.
     */
    private static IMHelper instance;

    private Context context;
    /**
     * Bound to the main looper, so durationTick and the failure report posted by makeCall run on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CallState callState = CallState.DISCONNECTED;
    private CallType callType = CallType.VIDEO;
    private String peerName;
    private boolean incoming;
    private boolean micOn;
    private boolean cameraOn;
    private boolean speakerOn;
    private boolean recording;
    /**
     * Seconds since the call was accepted. durationTick adds one each second; prepareCall and the
     * ACCEPTED state reset it to 0.
     */
    private int callDuration;
    /**
     * The current call screen. It is null between reset and setCallListener, and every use checks
     * for that.
     */
    private CallListener callListener;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    /**
     * Called once the SDK is initialised: no call yet, and the SDK's call states come here.
     */
    public void init(Context context) {
        // The application context outlives any call screen, so it can be used later for
        // notifications, toasts and audio.
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        callState = CallState.DISCONNECTED;
        callListener = null;
        // Every SDK state change goes through onSdkCallState, which updates this object before
        // anything is posted to the UI.
        EMClient.getInstance().callManager().addCallStateChangeListener(new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
                onSdkCallState(state, error);
            }
        });
    }

    /**
     * Maps SDK states onto the local CallState and manages the timer, the notification and the
     * timeout. It then posts the SDK state and error for every state, including ones the switch
     * ignores, such as voice pause or network loss.
     */
    private void onSdkCallState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        switch (state) {
            case CONNECTED:
                callState = CallState.CONNECTED;
                break;
            case ACCEPTED:
                callState = CallState.ACCEPTED;
                callDuration = 0;
                // The old tick is removed first. Without this, a repeated ACCEPTED would leave two
                // ticks running, and the counter would gain two seconds every second.
                handler.removeCallbacks(durationTick);
                // The first tick comes one second after acceptance, so the display reads 00:00:01
                // at that point.
                handler.postDelayed(durationTick, 1000);
                if (callListener != null) {
                    // The peer answered, so the screen's no-answer timeout must not hang up.
                    callListener.cancelTimeout();
                }
                break;
            case DISCONNECTED:
                callState = CallState.DISCONNECTED;
                handler.removeCallbacks(durationTick);
                // Once the call has ended, the minimized-call notification has nothing to return
                // to.
                cancelNotification();
                if (callListener != null) {
                    callListener.cancelTimeout();
                }
                break;
            default:
                break;
        }
        CallStatusHolder holder = new CallStatusHolder();
        holder.setCallState(state);
        holder.setCallError(error);
        holder.setStateChanged(true);
        EventBus.getDefault().post(holder);
    }

    /**
     * Reschedules itself every 1000 ms until DISCONNECTED removes it. For example, after 65 ticks
     * callDuration is 65, which the screen shows as 00:01:05.
     */
    private final Runnable durationTick = new Runnable() {
        @Override
        public void run() {
            callDuration++;
            CallStatusHolder holder = new CallStatusHolder();
            holder.setDurationTick(true);
            EventBus.getDefault().post(holder);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * A new call: no time yet, mic and camera on, not recording, the speaker on for video and off
     * for voice.
     */
    public void prepareCall() {
        callDuration = 0;
        micOn = true;
        cameraOn = true;
        recording = false;
        // Must run after setCallType, because speakerOn is taken from the current type.
        speakerOn = callType == CallType.VIDEO;
    }

    /**
     * Unlike prepareCall, this changes the real audio route through AudioManager, not just the
     * flag.
     */
    public void connectCall() {
        if (callType == CallType.VIDEO) {
            useSpeaker();
        } else {
            useEarpiece();
        }
    }

    /**
     * Uses peerName and callType, so both must be set before this is called.
     */
    public void makeCall() {
        try {
            if (callType == CallType.VIDEO) {
                EMClient.getInstance().callManager().makeVideoCall(peerName);
            } else {
                EMClient.getInstance().callManager().makeVoiceCall(peerName);
            }
        } catch (HyphenateException e) {
            Log.e("IMHelper", "makeCall", e);
            // Reported once the call screen has started and listens, so it closes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "呼叫失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    // Fakes a DISCONNECTED so that the same steps as a real SDK end run: the timer
                    // and notification are cleared, the listener's timeout is cancelled and the
                    // screen is told to finish.
                    onSdkCallState(EMCallStateChangeListener.CallState.DISCONNECTED, EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE);
                }
            });
        }
    }

    public void acceptCall() {
        try {
            EMClient.getInstance().callManager().answerCall();
        } catch (HyphenateException e) {
            Log.e("IMHelper", "acceptCall", e);
        }
    }

    public void rejectCall() {
        try {
            EMClient.getInstance().callManager().rejectCall();
        } catch (HyphenateException e) {
            Log.e("IMHelper", "rejectCall", e);
            // Sets the local state directly, without the timer, notification or EventBus steps
            // that onSdkCallState performs.
            callState = CallState.DISCONNECTED;
        }
    }

    public void hangUp() {
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (HyphenateException e) {
            Log.e("IMHelper", "hangUp", e);
            // Same as in rejectCall: only the local state is set, and nothing is posted to the
            // screen.
            callState = CallState.DISCONNECTED;
        }
    }

    /**
     * The call screen closed with the call still running: a notification leads back to it.
     */
    public void minimize() {
        // A finished call has no screen to return to, so no notification is shown.
        if (callState == CallState.DISCONNECTED) {
            return;
        }
        Intent intent = new Intent(context, callType == CallType.VIDEO ? VideoCallActivity.class : VoiceCallActivity.class);
        // The activity is started from a notification with the application context, which requires
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is only used from API 23, where it exists; older versions get no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8. Calling this again with the same id keeps the
            // existing channel.
            manager.createNotificationChannel(new NotificationChannel("call", "通话", NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing, so the user cannot swipe the notification away while the call runs.
        Notification notification = new NotificationCompat.Builder(context, "call")
                .setSmallIcon(android.R.drawable.sym_action_call)
                .setContentTitle("通话中")
                .setContentText(peerName)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * The call screen is back; an answered call keeps running without the no-answer time-out.
     */
    public void resume() {
        cancelNotification();
        if (callState == CallState.ACCEPTED && callListener != null) {
            callListener.cancelTimeout();
        }
    }

    private void cancelNotification() {
        // Before init there is no context and nothing to cancel.
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * A call screen starts: the previous screen's listener is dropped.
     */
    public void reset() {
        callListener = null;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    public void useSpeaker() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // MODE_IN_COMMUNICATION is the audio mode for voice calls; the speakerphone flag then
        // chooses between loudspeaker and earpiece.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    public void useEarpiece() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Same mode as useSpeaker, but with the speakerphone off, so sound goes to the earpiece.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    public CallState getCallState() {
        return callState;
    }

    /**
     * Overrides the state without any of the timer, notification or EventBus steps of
     * onSdkCallState.
     */
    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public String getPeerName() {
        return peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Whole seconds since acceptance.
     */
    public int getCallDuration() {
        return callDuration;
    }
}
