/*
 * Connects the profile screen's views to UserInfoActivity's fields. Clicks on the avatar, gender
 * and birthday views go to its onViewClicked, which switches on those same ids. The three
 * clickable views are kept privately so unbind can clear their listeners. unbind also nulls all
 * six activity fields and throws if called a second time.
 */
package cn.renvilix.megalife.user.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity activity;

  private View avatarView;

  private View sexView;

  private View birthdayView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity activity, View view) {
    this.activity = activity;

    View target;
    activity.userInfoLayout = Utils.findRequiredViewAsType(view, R.id.userInfo_layout, "field 'userInfoLayout'", LinearLayout.class);
    activity.mTBUserInfoTitle = Utils.findRequiredViewAsType(view, R.id.mTB_userInfo_title, "field 'mTBUserInfoTitle'", MyTitleBar.class);
    target = Utils.findRequiredView(view, R.id.iv_userInfo_icon, "field 'ivUserInfoIcon' and method 'onViewClicked'");
    activity.ivUserInfoIcon = Utils.castView(target, R.id.iv_userInfo_icon, "field 'ivUserInfoIcon'", ImageView.class);
    avatarView = target;
    // Debounced, so a quick double tap on the avatar does not build and show two photo popups.
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.etUserInfoNickName = Utils.findRequiredViewAsType(view, R.id.et_userInfo_nickName, "field 'etUserInfoNickName'", EditText.class);
    target = Utils.findRequiredView(view, R.id.tv_userInfo_sex, "field 'tvUserInfoSex' and method 'onViewClicked'");
    activity.tvUserInfoSex = Utils.castView(target, R.id.tv_userInfo_sex, "field 'tvUserInfoSex'", TextView.class);
    sexView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    target = Utils.findRequiredView(view, R.id.tv_userInfo_birthday, "field 'tvUserInfoBirthday' and method 'onViewClicked'");
    activity.tvUserInfoBirthday = Utils.castView(target, R.id.tv_userInfo_birthday, "field 'tvUserInfoBirthday'", TextView.class);
    birthdayView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity activity = this.activity;
    // A null activity here means these bindings were already cleared by an earlier unbind.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.userInfoLayout = null;
    activity.mTBUserInfoTitle = null;
    activity.ivUserInfoIcon = null;
    activity.etUserInfoNickName = null;
    activity.tvUserInfoSex = null;
    activity.tvUserInfoBirthday = null;

    // Detaching the listeners lets these views stop holding the activity captured by the anonymous
    // listeners.
    avatarView.setOnClickListener(null);
    avatarView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
  }
}
