// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): call state listener and its states.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED, NETWORK_UNSTABLE, NETWORK_DISCONNECTED,
        VOICE_PAUSE, VOICE_RESUME, VIDEO_PAUSE, VIDEO_RESUME
    }

    enum CallError {
        ERROR_NONE, ERROR_UNAVAILABLE, ERROR_NO_DATA
    }

    void onCallStateChanged(CallState callState, CallError error);
}
