/*
 * Wires the video call activity's layout views into its fields and sends clicks on eleven views
 * through debounced listeners to a single target.onClick(View) method; unbind later reverses this.
 * Every lookup is required and typed, so the source view must already contain each id with a
 * matching view type. Each clickable view is also kept in a private field so unbind can detach its
 * listener after the activity's own fields are nulled. A second call to unbind throws.
 */
package cn.renvilix.megalife.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;

public class VideoCallActivity_ViewBinding implements Unbinder {
  /**
   * Set on construction and cleared by unbind; null here is how unbind detects that it already
   * ran.
   */
  private VideoCallActivity target;

  /**
   * Kept only so unbind can remove the click listener; the fields below serve the same role for
   * the other clickable views.
   */
  private View viewExitFullScreen;

  private View viewChangeCamera;

  private View viewMicSwitch;

  private View viewSpeakerSwitch;

  private View viewCameraSwitch;

  private View viewRecordSwitch;

  private View viewScreenshot;

  private View viewRejectCall;

  private View viewEndCall;

  private View viewAnswerCall;

  private View viewCallControl;

  /**
   * target is final so each anonymous listener can capture it. Every listener calls the same
   * onClick, so the activity tells the buttons apart by the View it receives.
   */
  @UiThread
  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts in one step, throwing IllegalStateException
    // with the quoted description if the view is absent or of another type.
    target.surfaceLayout = Utils.findRequiredViewAsType(source, R.id.layout_surface_container, "field 'surfaceLayout'", RelativeLayout.class);
    // Clickable views are fetched untyped first so the same View can be cast into the field and
    // also receive the listener; the description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_exit_full_screen, "field 'exitFullScreenBtn' and method 'onClick'");
    target.exitFullScreenBtn = Utils.castView(view, R.id.btn_exit_full_screen, "field 'exitFullScreenBtn'", ImageButton.class);
    viewExitFullScreen = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and ignores
    // clicks until the main thread runs the re-enable it posts, so a rapid double tap on any of
    // these buttons reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.callStateView = Utils.findRequiredViewAsType(source, R.id.text_call_state, "field 'callStateView'", TextView.class);
    target.callTimeView = Utils.findRequiredViewAsType(source, R.id.text_call_time, "field 'callTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_camera_switch, "field 'changeCameraSwitch' and method 'onClick'");
    target.changeCameraSwitch = Utils.castView(view, R.id.btn_change_camera_switch, "field 'changeCameraSwitch'", ImageButton.class);
    viewChangeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.btn_camera_switch, "field 'cameraSwitch' and method 'onClick'");
    target.cameraSwitch = Utils.castView(view, R.id.btn_camera_switch, "field 'cameraSwitch'", ImageButton.class);
    viewCameraSwitch = view;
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
    view = Utils.findRequiredView(source, R.id.btn_screenshot, "field 'screenshotSwitch' and method 'onClick'");
    target.screenshotSwitch = Utils.castView(view, R.id.btn_screenshot, "field 'screenshotSwitch'", ImageButton.class);
    viewScreenshot = view;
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
    target.layoutCalling = Utils.findRequiredViewAsType(source, R.id.layout_calling, "field 'layoutCalling'", LinearLayout.class);
    // Unlike layoutCalling, this container is itself clickable, so taps on its background also go
    // to onClick.
    view = Utils.findRequiredView(source, R.id.layout_call_control, "field 'controlLayout' and method 'onClick'");
    target.controlLayout = Utils.castView(view, R.id.layout_call_control, "field 'controlLayout'", RelativeLayout.class);
    viewCallControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The root layout is looked up last; it has no listener and is not kept here, so unbind only
    // nulls the activity's field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled so the activity's views can still be cleared
    // through it.
    VideoCallActivity target = this.target;
    // A repeated unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree, including views
    // that never had listeners.
    target.surfaceLayout = null;
    target.exitFullScreenBtn = null;
    target.callStateView = null;
    target.callTimeView = null;
    target.changeCameraSwitch = null;
    target.micSwitch = null;
    target.speakerSwitch = null;
    target.cameraSwitch = null;
    target.recordSwitch = null;
    target.screenshotSwitch = null;
    target.rejectCallFab = null;
    target.endCallFab = null;
    target.answerCallFab = null;
    target.layoutCalling = null;
    target.controlLayout = null;
    target.rootView = null;

    // Each listener captured target, so leaving them attached would keep the activity reachable
    // from its views; detaching and then dropping the stored view breaks that link.
    viewExitFullScreen.setOnClickListener(null);
    viewExitFullScreen = null;
    viewChangeCamera.setOnClickListener(null);
    viewChangeCamera = null;
    viewMicSwitch.setOnClickListener(null);
    viewMicSwitch = null;
    viewSpeakerSwitch.setOnClickListener(null);
    viewSpeakerSwitch = null;
    viewCameraSwitch.setOnClickListener(null);
    viewCameraSwitch = null;
    viewRecordSwitch.setOnClickListener(null);
    viewRecordSwitch = null;
    viewScreenshot.setOnClickListener(null);
    viewScreenshot = null;
    viewRejectCall.setOnClickListener(null);
    viewRejectCall = null;
    viewEndCall.setOnClickListener(null);
    viewEndCall = null;
    viewAnswerCall.setOnClickListener(null);
    viewAnswerCall = null;
    viewCallControl.setOnClickListener(null);
    viewCallControl = null;
  }
}
