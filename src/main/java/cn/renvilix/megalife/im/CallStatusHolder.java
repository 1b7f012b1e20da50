package cn.renvilix.megalife.im;

import com.hyphenate.chat.EMCallStateChangeListener;

/**
 * Plain mutable holder for the current call's state, with no synchronization. Until set, callState
 * and callError are null and both flags are false.
 */
public class CallStatusHolder {
  private EMCallStateChangeListener.CallState callState;
  private EMCallStateChangeListener.CallError callError;
  private boolean micMuted;
  private boolean speakerOn;

  public EMCallStateChangeListener.CallState getCallState() {
    return callState;
  }

  public void setCallState(EMCallStateChangeListener.CallState callState) {
    this.callState = callState;
  }

  public EMCallStateChangeListener.CallError getCallError() {
    return callError;
  }

  public void setCallError(EMCallStateChangeListener.CallError callError) {
    this.callError = callError;
  }

  public boolean getMicMuted() {
    return micMuted;
  }

  public void setMicMuted(boolean micMuted) {
    this.micMuted = micMuted;
  }

  public boolean getSpeakerOn() {
    return speakerOn;
  }

  public void setSpeakerOn(boolean speakerOn) {
    this.speakerOn = speakerOn;
  }
}
