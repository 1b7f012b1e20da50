/*
 * Binds FeedbackActivity's title bar, message input and submit button, and sends clicks on the
 * submit button to the activity's onViewClicked through a debouncing listener. The submit view is
 * kept in a private field so unbind can remove that listener after nulling the activity's three
 * fields. unbind may run only once.
 */
package cn.renvilix.megalife.mypager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * The only reference unbind uses to detach the submit listener.
   */
  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mTBFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.mTB_feedback_title, "field 'mTBFeedbackTitle'", MyTitleBar.class);
    target.etFeedbackMessage = Utils.findRequiredViewAsType(source, R.id.et_feedback_message, "field 'etFeedbackMessage'", EditText.class);
    // Looked up and cast in two steps because the same view receives both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_feedback_submit, "field 'tvFeedbackSubmit' and method 'onViewClicked'");
    target.tvFeedbackSubmit = Utils.castView(view, R.id.tv_feedback_submit, "field 'tvFeedbackSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no View, so the clicked view v is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Fails on a second unbind, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBFeedbackTitle = null;
    target.etFeedbackMessage = null;
    target.tvFeedbackSubmit = null;

    // Removing the listener releases its captured reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
