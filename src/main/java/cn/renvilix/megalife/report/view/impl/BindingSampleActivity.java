/*
 * Collects a sample box number, sampler name, gender, birthday and mobile number, checks them, and
 * posts them with the stored user and token ids to bind the box. The box number can be typed or
 * scanned. Tapping the scan icon asks for the camera permission and opens ScannerActivity on
 * request code 100, and onActivityResult writes the returned text into the box-number field.
 * Gender is held only in the sex field, which the two icon taps set. The birthday comes from a
 * picker that writes into its text view. A successful post shows a confirm dialog that posts an
 * event on EventBus and closes the screen.
 */
package cn.renvilix.megalife.report.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.RegexUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.BirthdayPicker;
import cn.renvilix.megalife.widget.CustomDialog;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;

/**
 * 绑定样本界面
 */
public class BindingSampleActivity extends CommonActivity {

    @BindView(R.id.mTB_boxBinding_title)
    MyTitleBar mTBBoxBindingTitle;
    @BindView(R.id.box_num_point)
    TextView boxNumPoint;
    @BindView(R.id.box_number)
    TextView boxNumber;
    @BindView(R.id.tv_box_num)
    EditText tvBoxNum;
    @BindView(R.id.iv_box_num)
    ImageView ivBoxNum;
    @BindView(R.id.tv_box_name)
    EditText tvBoxName;
    @BindView(R.id.iv_box_male)
    ImageView ivBoxMale;
    @BindView(R.id.iv_box_female)
    ImageView ivBoxFemale;
    @BindView(R.id.tv_box_birthday)
    TextView tvBoxBirthday;
    @BindView(R.id.tv_box_phone)
    EditText tvBoxPhone;
    @BindView(R.id.tv_box_binding)
    TextView tvBoxBinding;
    private Context context;
    /**
     * These values are read from the form on each bind tap, except sex, which only the gender
     * icons set. Sex stays null until an icon is tapped, so binding is refused before that.
     */
    private String boxNum;
    private String sampleName;
    private String sex;
    private String birthday;
    private String mobile;

    /**
     * Read from shared preferences in initData, defaulting to empty strings. userUuid and
     * tokenUuid go into every bind request, while phoneNum only pre-fills the mobile field.
     */
    private String userUuid;
    private String tokenUuid;
    private String phoneNum;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_binding_sample);
    }

    @Override
    protected void initViews() {
        context = this;

        // 返回按钮
        mTBBoxBindingTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");
        phoneNum = (String) SpUtils.get(context, "phoneNum", "");
        // 显示手机号码
        tvBoxPhone.setText(phoneNum);
    }

    // 点击事件
    @OnClick({R.id.iv_box_female, R.id.iv_box_male, R.id.iv_box_num, R.id.tv_box_birthday, R.id.tv_box_binding})
    public void onViewClicked(View view) {
        // Branches on the id of the five views named in the click annotation. Only the bind case
        // sends a request.
        switch (view.getId()) {
            case R.id.iv_box_num: // 样本盒子条码
                // Request code 1001 only tags this permission request. A rationale dialog appears
                // when an explanation is due, and the outcome goes to permissionCallback.
                AndPermission.with(context)
                        .requestCode(1001)
                        .permission(Permission.CAMERA)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(context, rationale).show();
                            }
                        })
                        .callback(permissionCallback)
                        .start();
                break;
            case R.id.iv_box_male: // 男
                ivBoxMale.setBackgroundResource(R.mipmap.box_male_select);
                ivBoxFemale.setBackgroundResource(R.mipmap.box_female_unselect);
                // The gender is stored as the Chinese word, which is the value later sent as the
                // sex parameter. Each tap swaps both icon backgrounds so that only one looks
                // selected.
                sex = "男";
                break;
            case R.id.iv_box_female: // 女
                ivBoxMale.setBackgroundResource(R.mipmap.box_male_unselect);
                ivBoxFemale.setBackgroundResource(R.mipmap.box_female_select);
                sex = "女";
                break;
            case R.id.tv_box_binding: // 绑定
                // 获取数据
                boxNum = tvBoxNum.getText().toString().trim();
                sampleName = tvBoxName.getText().toString().trim();
                birthday = tvBoxBirthday.getText().toString().trim();
                mobile = tvBoxPhone.getText().toString().trim();

                // Refuses to bind when any field is empty after trimming or sex is still null. It
                // also refuses when the birthday text still equals the placeholder prompt, so an
                // untouched birthday field counts as missing.
                if (TextUtils.isEmpty(boxNum) || TextUtils.isEmpty(sampleName) || TextUtils.isEmpty(sex)
                        || TextUtils.isEmpty(birthday) || "请选择采样者的生日".equals(birthday)
                        || TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(context, "信息填写不完整，无法绑定");
                } else {

                    // Accepts exactly 11 digits starting with 1. For example, 12345678901 passes,
                    // while 1234567890 (ten digits) and 22345678901 fail and show the format toast
                    // instead.
                    if (!RegexUtils.isMatch("^[1]\\d{10}$", mobile)) {
                        ToastUtils.show(context, "手机号格式有误，无法绑定");
                    } else {
                        // 执行绑定操作
                        bindSample(boxNum, sampleName, sex, birthday, mobile);
                    }
                }
                break;
            case R.id.tv_box_birthday: // 生日
                // The picker's upper bound is the current time formatted as yyyy-MM-dd HH:mm, so
                // no future birthday can be chosen. The lower bound is fixed at 1900-01-01.
                final Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String timeNow = sdf.format(date);
                BirthdayPicker selector = new BirthdayPicker(context, new BirthdayPicker.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        // Only the text before the first space is kept, so a value such as
                        // 1990-05-03 01:01 becomes 1990-05-03. The colour change marks the field
                        // as filled.
                        tvBoxBirthday.setText(time.split(" ")[0]);
                        tvBoxBirthday.setTextColor(context.getResources().getColor(R.color.register_login_title_select));
                    }
                }, "1900-01-01 01:01", timeNow);

                // Year-month-day mode leaves out the time columns, and the initial date is set to
                // 1 January 1990.
                selector.setMode(TimeSelector.MODE.YMD);
                selector.setShowInitialTime(true);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
                // The trailing space in the pattern matches the trailing space in the literal, so
                // this parse succeeds. A ParseException would only leave the initial date unset.
                try {
                    Date initialDate = sdf2.parse("1990-01-01 ");
                    selector.setInitialDate(initialDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 执行绑定操作
     */
    private void bindSample(String boxNum, String sampleName, String sex, String birthday, String mobile) {
        // Builds the request body from the stored user and token ids plus the form values that
        // passed the checks in onViewClicked.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("boxNum", boxNum);
        params.put("name", sampleName);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("mobile", mobile);

        checkNetwork();
        // The loading indicator shown here is hidden in each of the three callbacks, whichever one
        // the request ends in.
        showLoading();
        HttpUtils.post("http://bound.sample.example/sample/bound", params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // 显示绑定成功info
                showSuccessDialog();
            }

            @Override
            public void onFailure(String result) {
                hideLoading();
                // An empty failure text shows no dialog.
                if (!TextUtils.isEmpty(result)) {
                    // 绑定失败类别
                    DialogUtils.showMessage(context, result);
                }
            }

            @Override
            public void onError(Exception e) {
                // An exception gets a generic retry toast, whereas onFailure shows its text as
                // given in a message dialog.
                hideLoading();
                ToastUtils.show(context, "网络加载有误，请重试");
            }
        });
    }

    /**
     * 绑定成功Dialog
     */
    private void showSuccessDialog() {
        final Dialog dialog = new CustomDialog(this, R.style.BaseDialog, R.layout.my_title_prompt_dialog);

        // The dialog cannot be dismissed with back or an outside tap, so the confirm button is the
        // only way out, and it always ends this activity.
        dialog.setCancelable(false);

        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_prompt_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_prompt_content);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_prompt_confirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Posts a plain string event on the default EventBus before finishing, so any
                // registered subscriber learns that the bind succeeded.
                EventBus.getDefault().post("绑定样本盒子成功");
                finish();
            }
        });

        dialog.show();
    }

    /**
     * 请求权限回调
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            // 权限申请成功回调。

            // 跳到相机
            Intent intent = new Intent(context, ScannerActivity.class);
            // Request code 100 is the code onActivityResult matches when it reads the scanned
            // number.
            startActivityForResult(intent, 100);
        }

        // Only a permission the user has refused permanently gets the settings dialog, whose
        // positive button leads to the system settings. An ordinary denial does nothing.
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                // 权限被永久拒绝，弹框提醒
                AndPermission.defaultSettingDialog(context)
                        .setTitle("温馨提示")
                        .setMessage("请在 -【设置】-【示例应用】-【权限管理】-【相机/存储】- 里允许使用！")
                        .setNegativeButton("我知道了", null)
                        .setPositiveButton("去设置")
                        .show();
            }
        }
    };

    /**
     * 回调数据接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100, the scanner, is handled. A result other than RESULT_OK or a null
        // result extra leaves the box-number field unchanged.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        // 显示编号
                        tvBoxNum.setText(result);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking is paired: the start and resume calls here and the end and pause calls in
        // onPause use the same page name, so time spent on this screen is recorded.
        MobclickAgent.onPageStart("绑定采样管");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("绑定采样管");
        MobclickAgent.onPause(this);
    }
}
