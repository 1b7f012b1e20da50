/*
 * Connects a BindingSampleActivity to its layout. The constructor finds each annotated view by id,
 * casts it to the field's type, stores it on the activity and wires the five clickable views to
 * onViewClicked. It also keeps its own references to those five views, so that unbind can later
 * detach their listeners and null every field. It must be built from a view that already contains
 * the layout, and unbind may be called only once.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class BindingSampleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as released.
   */
  private BindingSampleActivity target;

  /**
   * These five references are kept only so that unbind can remove the click listener from each
   * clickable view.
   */
  private View viewBoxNum;

  private View viewBoxMale;

  private View viewBoxFemale;

  private View viewBoxBirthday;

  private View viewBoxBinding;

  @UiThread
  public BindingSampleActivity_ViewBinding(final BindingSampleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is absent from source or
    // the view has another type, so the layout and the fields must stay in step.
    target.mTBBoxBindingTitle = Utils.findRequiredViewAsType(source, R.id.mTB_boxBinding_title, "field 'mTBBoxBindingTitle'", MyTitleBar.class);
    target.boxNumPoint = Utils.findRequiredViewAsType(source, R.id.box_num_point, "field 'boxNumPoint'", TextView.class);
    target.boxNumber = Utils.findRequiredViewAsType(source, R.id.box_number, "field 'boxNumber'", TextView.class);
    target.tvBoxNum = Utils.findRequiredViewAsType(source, R.id.tv_box_num, "field 'tvBoxNum'", EditText.class);
    // One lookup serves both the field and the click handler, so its description names both in any
    // error.
    view = Utils.findRequiredView(source, R.id.iv_box_num, "field 'ivBoxNum' and method 'onViewClicked'");
    target.ivBoxNum = Utils.castView(view, R.id.iv_box_num, "field 'ivBoxNum'", ImageView.class);
    viewBoxNum = view;
    // The debouncing listener swallows rapid repeat clicks, then passes the view to onViewClicked,
    // which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBoxName = Utils.findRequiredViewAsType(source, R.id.tv_box_name, "field 'tvBoxName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_box_male, "field 'ivBoxMale' and method 'onViewClicked'");
    target.ivBoxMale = Utils.castView(view, R.id.iv_box_male, "field 'ivBoxMale'", ImageView.class);
    viewBoxMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_box_female, "field 'ivBoxFemale' and method 'onViewClicked'");
    target.ivBoxFemale = Utils.castView(view, R.id.iv_box_female, "field 'ivBoxFemale'", ImageView.class);
    viewBoxFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_box_birthday, "field 'tvBoxBirthday' and method 'onViewClicked'");
    target.tvBoxBirthday = Utils.castView(view, R.id.tv_box_birthday, "field 'tvBoxBirthday'", TextView.class);
    viewBoxBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBoxPhone = Utils.findRequiredViewAsType(source, R.id.tv_box_phone, "field 'tvBoxPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_box_binding, "field 'tvBoxBinding' and method 'onViewClicked'");
    target.tvBoxBinding = Utils.castView(view, R.id.tv_box_binding, "field 'tvBoxBinding'", TextView.class);
    viewBoxBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingSampleActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the listeners lets the views and the activity be released.
    // The activity must not use these fields afterwards.
    target.mTBBoxBindingTitle = null;
    target.boxNumPoint = null;
    target.boxNumber = null;
    target.tvBoxNum = null;
    target.ivBoxNum = null;
    target.tvBoxName = null;
    target.ivBoxMale = null;
    target.ivBoxFemale = null;
    target.tvBoxBirthday = null;
    target.tvBoxPhone = null;
    target.tvBoxBinding = null;

    viewBoxNum.setOnClickListener(null);
    viewBoxNum = null;
    viewBoxMale.setOnClickListener(null);
    viewBoxMale = null;
    viewBoxFemale.setOnClickListener(null);
    viewBoxFemale = null;
    viewBoxBirthday.setOnClickListener(null);
    viewBoxBirthday = null;
    viewBoxBinding.setOnClickListener(null);
    viewBoxBinding = null;
  }
}
