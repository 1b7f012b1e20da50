/*
 * Bundles a call's latest state and error from the Hyphenate call listener with two boolean flags
 * into one mutable object. It has plain getters and setters with no checks or synchronization, so
 * code sharing an instance must order its own writes and reads.
 */
package cn.renvilix.megalife.im;

import com.hyphenate.chat.EMCallStateChangeListener;

public class CallStatusHolder {
  private EMCallStateChangeListener.CallState callState;
  private EMCallStateChangeListener.CallError callError;
  /**
   * Starts as false, as does durationTick, until its setter is called.
   */
  private boolean stateChanged;
  private boolean durationTick;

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

  public boolean isStateChanged() {
    return stateChanged;
  }

  public void setStateChanged(boolean stateChanged) {
    this.stateChanged = stateChanged;
  }

  public boolean isDurationTick() {
    return durationTick;
  }

  public void setDurationTick(boolean durationTick) {
    this.durationTick = durationTick;
  }
}
