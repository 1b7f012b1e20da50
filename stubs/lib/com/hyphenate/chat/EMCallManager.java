// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): one 1-to-1 call at a time, no media. The far end
// is the test's: only peerRings, peerAnswers and peerHangsUp make it act.
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks at most one call and its state listeners, with no media and no server behind it. Unlike
 * the Hyphenate SDK, the far end never acts by itself. An outgoing call stays at CONNECTING until
 * peerAnswers is called. Ringing, going offline and hanging up come only from the peer hooks.
 */
public class EMCallManager {

    public interface EMCallPushProvider {
        void onRemoteOffline(String username);
    }

    private final List<EMCallStateChangeListener> listeners = new ArrayList<>();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private EMCallPushProvider pushProvider;
    private EMCallSession session;
    private int cameraFacing = 1;

    public String getIncomingCallBroadcastAction() {
        Context context = EMClient.getInstance().getContext();
        return (context == null ? "com.hyphenate" : context.getPackageName()) + ".action.incomingcall";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void setPushProvider(EMCallPushProvider pushProvider) {
        this.pushProvider = pushProvider;
    }

    public EMCallSession getCurrentCallSession() {
        return session;
    }

    public void makeVideoCall(String username) throws HyphenateException {
        makeCall(username, true);
    }

    public void makeVoiceCall(String username) throws HyphenateException {
        makeCall(username, false);
    }

    private void makeCall(String username, boolean video) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException("not logged in to IM");
        }
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException("no user to call");
        }
        if (session != null) {
            throw new HyphenateException("a call is already active");
        }
        session = new EMCallSession(username, video, false, "");
        notifyState(EMCallStateChangeListener.CallState.CONNECTING);
    }

    public void answerCall() throws HyphenateException {
        if (session == null || !session.incoming) {
            throw new HyphenateException("no incoming call");
        }
        notifyState(EMCallStateChangeListener.CallState.ACCEPTED);
    }

    public void rejectCall() throws HyphenateException {
        endCall();
    }

    public void endCall() throws HyphenateException {
        if (session == null) {
            throw new HyphenateException("no active call");
        }
        session = null;
        notifyState(EMCallStateChangeListener.CallState.DISCONNECTED);
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(int facing) throws HyphenateException {
        if (facing != 0 && facing != 1) {
            throw new HyphenateException("camera facing must be 0 or 1");
        }
        cameraFacing = facing;
    }

    public void switchCamera() {
        // Only the stored value flips between 0 and 1; no camera is switched over, as the SDK
        // would do.
        cameraFacing = 1 - cameraFacing;
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        // The pause and resume calls only check that a call is active. Unlike the SDK, nothing is
        // muted or paused, and no VOICE_PAUSE or VIDEO_PAUSE state reaches the far end.
        checkActive();
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        checkActive();
    }

    public void pauseVideoTransfer() throws HyphenateException {
        checkActive();
    }

    public void resumeVideoTransfer() throws HyphenateException {
        checkActive();
    }

    private void checkActive() throws HyphenateException {
        if (session == null) {
            throw new HyphenateException("no active call");
        }
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    /** No camera and no peer video here: both surfaces stay blank. */
    public void setSurfaceView(EMCallSurfaceView localSurface, EMCallSurfaceView remoteSurface) {
    }

    /** Test hook: the far end `from` calls; type is "video" or "voice". Sends the incoming-call broadcast. */
    public void peerRings(String from, String type) {
        Context context = EMClient.getInstance().getContext();
        session = new EMCallSession(from, "video".equals(type), true, "");
        Intent intent = new Intent(getIncomingCallBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        intent.putExtra("to", EMClient.getInstance().getCurrentUser());
        context.sendBroadcast(intent);
    }

    /** Test hook: the far end answers the call this side made. */
    public void peerAnswers() {
        if (session == null || session.incoming) {
            throw new IllegalStateException("no outgoing call to answer");
        }
        notifyState(EMCallStateChangeListener.CallState.CONNECTED);
        notifyState(EMCallStateChangeListener.CallState.ACCEPTED);
    }

    /** Test hook: the far end of the call this side made is offline; the push provider is told. */
    public void peerIsOffline() {
        if (session != null && pushProvider != null) {
            pushProvider.onRemoteOffline(session.remoteName);
        }
    }

    /** Test hook: the far end hangs up. */
    public void peerHangsUp() {
        if (session == null) {
            throw new IllegalStateException("no active call");
        }
        session = null;
        notifyState(EMCallStateChangeListener.CallState.DISCONNECTED);
    }

    private void notifyState(EMCallStateChangeListener.CallState state) {
        for (EMCallStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onCallStateChanged(state, EMCallStateChangeListener.CallError.ERROR_NONE);
        }
    }
}
