/*
 * Builds the account tab. onViewCreated finds the name and number views, adds one row per account
 * page and wires log out. Each onResume requests the profile with the stored userUuid and
 * tokenUuid, shows the nickname and mobile, and writes three preference keys. Log out sends a
 * request to the server. Whatever the answer, endSession then clears six stored keys, logs out of
 * the IM client and restarts at the phone-number screen in a fresh task.
 */
package cn.renvilix.megalife.mypager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseFragment;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.activity.AddressListActivity;
import cn.renvilix.megalife.mall.activity.FoodOrderActivity;
import cn.renvilix.megalife.mypager.activity.AboutActivity;
import cn.renvilix.megalife.mypager.activity.BindingActivity;
import cn.renvilix.megalife.mypager.activity.FeedbackActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserListActivity;
import cn.renvilix.megalife.user.api.impl.UserApiImpl;
import cn.renvilix.megalife.user.entity.User;
import cn.renvilix.megalife.user.view.impl.InputPhoneNumActivity;
import cn.renvilix.megalife.user.view.impl.UserInfoActivity;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import com.hyphenate.chat.EMClient;

/**
 * The "my" tab: the user's name and number, one row for each page of the account, and log out.
 * Each load of the profile stores the number ("phoneNum") and the binding markers that other screens read.
 */
public class MyPagerFragment extends BaseFragment {
    private TextView tvName;
    private TextView tvMobile;
    private LinearLayout rows;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvName = (TextView) view.findViewById(R.id.tv_my_name);
        tvMobile = (TextView) view.findViewById(R.id.tv_my_mobile);
        rows = (LinearLayout) view.findViewById(R.id.my_rows);
        // The order of these calls is the order of the rows on screen.
        addRow("我的信息", UserInfoActivity.class);
        addRow("账户绑定", BindingActivity.class);
        addRow("我的订单", FoodOrderActivity.class);
        addRow("我的地址", AddressListActivity.class);
        addRow("我的预约", ReserListActivity.class);
        addRow("意见反馈", FeedbackActivity.class);
        addRow("关于", AboutActivity.class);
        view.findViewById(R.id.tv_my_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /** A row that opens this page. */
    private void addRow(String name, final Class<?> page) {
        // The row is inflated with attachToRoot false and is attached by the addView call below.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_my_row, rows, false);
        row.setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page class is fixed when the row is made, so each row always opens the same
                // screen.
                startActivity(new Intent(getActivity(), page));
            }
        });
        rows.addView(row);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every return, so edits and bindings made on the pages show here
        final Context context = MyApp.getAppContext();
        new UserApiImpl().getUserProfile((String) SpUtils.get(context, "userUuid", ""), (String) SpUtils.get(context, "tokenUuid", ""), new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                User user = JsonUtils.fromJson(data, User.class);
                // An answer that parses to no user changes neither the views nor the stored
                // values.
                if (user == null) {
                    return;
                }
                tvName.setText(user.getNickName());
                tvMobile.setText(user.getMobile());
                // TextUtils.isEmpty covers both null and "", so phoneNum always ends up as either
                // "" or the mobile number.
                SpUtils.put(context, "phoneNum", TextUtils.isEmpty(user.getMobile()) ? "" : user.getMobile());
                // These two keys hold display text, not flags: an empty mobile stores 手机号未绑定, and
                // a bound WeChat account stores 微信号已绑定.
                SpUtils.put(context, "binding_mobile", TextUtils.isEmpty(user.getMobile()) ? "手机号未绑定" : user.getMobile());
                SpUtils.put(context, "binding_weChat", user.isWeChatBound() ? "微信号已绑定" : "微信号未绑定");
            }

            @Override
            public void onFailure(String msg) {
                // isAdded guards the dialog, because the fragment may have left its activity by
                // the time the answer arrives.
                if (!TextUtils.isEmpty(msg) && isAdded()) {
                    DialogUtils.showMessage(getActivity(), msg);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void logout() {
        Context context = MyApp.getAppContext();
        // All three callbacks lead to endSession, so local state is cleared whatever the request
        // returns.
        new UserApiImpl().logout((String) SpUtils.get(context, "userUuid", ""), (String) SpUtils.get(context, "tokenUuid", ""), new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                endSession();
            }

            // A refused token has ended already; without the server the session ends here alone
            @Override
            public void onFailure(String msg) {
                endSession();
            }

            @Override
            public void onError(Exception e) {
                endSession();
            }
        });
    }

    /** Forgets the session and goes back to the phone-number screen. */
    private void endSession() {
        Context context = MyApp.getAppContext();
        // These are the session keys plus the three that onResume writes. Once isLogin is removed,
        // HomePagerActivity's start leads to the log-in screen.
        for (String key : new String[]{"userUuid", "tokenUuid", "isLogin", "phoneNum", "binding_mobile", "binding_weChat"}) {
            SpUtils.remove(context, key);
        }
        // The IM account is logged out together with the app session, so it does not outlive it.
        EMClient.getInstance().logout(true);
        Intent intent = new Intent(context, InputPhoneNumActivity.class);
        // An application context has no task of its own, so NEW_TASK is required. CLEAR_TASK
        // removes every screen of the old session, leaving the phone-number screen alone in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
