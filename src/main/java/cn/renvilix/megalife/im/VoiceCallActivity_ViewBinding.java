/*
 * Binds the voice call activity's views the same way as the video binding, but with a smaller set.
 * Seven clickable views get debounced listeners that all call target.onClick(View). The background
 * image, avatar, username, call state and time texts, calling layout and root layout are only
 * looked up. Lookups are required and typed, so the source view must contain each id with a
 * matching type. unbind may run just once, clearing the fields and listeners.
 */
package cn.renvilix.megalife.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;

public class VoiceCallActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect a repeated call.
   */
  private VoiceCallActivity target;

  /**
   * Holds the clicked view for unbind, like the other view fields, because the activity's own
   * field is nulled first.
   */
  private View viewExitFullScreen;

  private View viewMicSwitch;

  private View viewSpeakerSwitch;

  private View viewRecordSwitch;

  private View viewRejectCall;

  private View viewEndCall;

  private View viewAnswerCall;

  /**
   * target is final so the anonymous listeners can capture it and forward clicks to it.
   */
  @UiThread
  public VoiceCallActivity_ViewBinding(final VoiceCallActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is missing or the view is not an
    // ImageView.
    target.imgCallBackground = Utils.findRequiredViewAsType(source, R.id.img_call_background, "field 'imgCallBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_full_screen, "field 'exitFullScreenBtn' and method 'onClick'");
    target.exitFullScreenBtn = Utils.castView(view, R.id.btn_exit_full_screen, "field 'exitFullScreenBtn'", ImageButton.class);
    viewExitFullScreen = view;
    // Forwards the clicked View, letting one onClick serve all seven buttons; debouncing is shared
    // across these listeners, so quick taps on two different buttons deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.callStateView = Utils.findRequiredViewAsType(source, R.id.text_call_state, "field 'callStateView'", TextView.class);
    target.callTimeView = Utils.findRequiredViewAsType(source, R.id.text_call_time, "field 'callTimeView'", TextView.class);
    // Avatar and username are plain lookups without listeners, so taps on them never reach
    // onClick.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.img_call_avatar, "field 'avatarView'", ImageView.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.text_call_username, "field 'usernameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mic_switch, "field 'micSwitch' and method 'onClick'");
    target.micSwitch = Utils.castView(view, R.id.btn_mic_switch, "field 'micSwitch'", ImageButton.class);
    viewMicSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speaker_switch, "field 'speakerSwitch' and method 'onClick'");
    target.speakerSwitch = Utils.castView(view, R.id.btn_speaker_switch, "field 'speakerSwitch'", ImageButton.class);
    viewSpeakerSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_switch, "field 'recordSwitch' and method 'onClick'");
    target.recordSwitch = Utils.castView(view, R.id.btn_record_switch, "field 'recordSwitch'", ImageButton.class);
    viewRecordSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_reject_call, "field 'rejectCallFab' and method 'onClick'");
    target.rejectCallFab = Utils.castView(view, R.id.fab_reject_call, "field 'rejectCallFab'", FloatingActionButton.class);
    viewRejectCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_end_call, "field 'endCallFab' and method 'onClick'");
    target.endCallFab = Utils.castView(view, R.id.fab_end_call, "field 'endCallFab'", FloatingActionButton.class);
    viewEndCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_answer_call, "field 'answerCallFab' and method 'onClick'");
    target.answerCallFab = Utils.castView(view, R.id.fab_answer_call, "field 'answerCallFab'", FloatingActionButton.class);
    viewAnswerCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The calling layout is bound without a click listener, so unlike in the video binding, no
    // container here forwards background taps.
    target.layoutCalling = Utils.findRequiredViewAsType(source, R.id.layout_calling, "field 'layoutCalling'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for clearing after the field is nulled.
    VoiceCallActivity target = this.target;
    // Throws on a second call rather than clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity release its view tree once unbound.
    target.imgCallBackground = null;
    target.exitFullScreenBtn = null;
    target.callStateView = null;
    target.callTimeView = null;
    target.avatarView = null;
    target.usernameView = null;
    target.micSwitch = null;
    target.speakerSwitch = null;
    target.recordSwitch = null;
    target.rejectCallFab = null;
    target.endCallFab = null;
    target.answerCallFab = null;
    target.layoutCalling = null;
    target.rootView = null;

    // Listeners are detached because each captured target; the stored view references are then
    // dropped as well.
    viewExitFullScreen.setOnClickListener(null);
    viewExitFullScreen = null;
    viewMicSwitch.setOnClickListener(null);
    viewMicSwitch = null;
    viewSpeakerSwitch.setOnClickListener(null);
    viewSpeakerSwitch = null;
    viewRecordSwitch.setOnClickListener(null);
    viewRecordSwitch = null;
    viewRejectCall.setOnClickListener(null);
    viewRejectCall = null;
    viewEndCall.setOnClickListener(null);
    viewEndCall = null;
    viewAnswerCall.setOnClickListener(null);
    viewAnswerCall = null;
  }
}
