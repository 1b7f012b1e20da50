/*
 * Base call screen whose window shows over the lock screen, dismisses the keyguard, turns the
 * display on and keeps it on, and which drives the shared IMHelper call state. A subclass calls
 * startCall once its views are ready. endCall and rejectCall notify IMHelper first, then
 * finishCall closes the screen. While started the screen is an EventBus subscriber, and onResume
 * closes it if the call has already ended.
 */
package cn.renvilix.megalife.im;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

public class CallActivity extends AppCompatActivity {

    private Vibrator vibrator;
    /**
     * Set only in startCall, so finishCall does nothing on a screen that never started a call.
     */
    private CallActivity activity;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    protected void startCall() {
        activity = this;
        registerPushProvider();
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Only a DISCONNECTED state moves the call to CONNECTING, prepares and connects it, so
        // reopening a screen for a call still in progress does not connect or dial again.
        if (IMHelper.getInstance().getCallState() == IMHelper.CallState.DISCONNECTED) {
            IMHelper.getInstance().setCallState(IMHelper.CallState.CONNECTING);
            IMHelper.getInstance().prepareCall();
            IMHelper.getInstance().connectCall();
            // An incoming call is only connected here; answering it happens later through
            // acceptCall.
            if (!IMHelper.getInstance().isIncoming()) {
                IMHelper.getInstance().makeCall();
            }
        }

    }

    private void registerPushProvider() {
        CallPushProvider pushProvider = new CallPushProvider();
        EMClient.getInstance().callManager().setPushProvider(pushProvider);
    }

    protected void endCall() {
        IMHelper.getInstance().hangUp();
        finishCall();
    }


    protected void rejectCall() {
        IMHelper.getInstance().rejectCall();
        finishCall();
    }

    protected void acceptCall() {
        IMHelper.getInstance().acceptCall();
    }

    protected void finishCall() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects a subscriber class with no @Subscribe method, so each subclass must
        // declare one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // A call that ended while the screen was away closes it on return; otherwise IMHelper
        // resumes the live call.
        if (IMHelper.getInstance().getCallState() == IMHelper.CallState.DISCONNECTED) {
            finishCall();
            super.onResume();
        } else {
            IMHelper.getInstance().resume();
            super.onResume();
        }
    }
}
