/*
 * Shows and edits the signed-in user's profile. On start it reads userUuid and tokenUuid through
 * SpUtils and asks ProfilePresenter for the profile, which returns through showUserInfo. The title
 * bar's right text sends the current nickname, gender and birthday text to updateProfile, and
 * onUpdateSuccess closes the screen. Tapping the avatar, gender or birthday opens a photo popup, a
 * gender popup or a date wheel that writes its choice into the form. A chosen photo passes through
 * a permission request, GalleryFinal, Luban compression and an HTTP upload before it is shown
 * locally.
 */
package cn.renvilix.megalife.user.view.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.user.entity.User;
import cn.renvilix.megalife.user.presenter.ProfilePresenter;
import cn.renvilix.megalife.user.view.LoginView;
import cn.renvilix.megalife.utils.CircleTransform;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.popup.GenderSelectPopup;
import cn.renvilix.megalife.widget.popup.PhotoPickerPopup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity implements LoginView {


    /**
     * These views are filled by UserInfoActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.mTB_userInfo_title)
    MyTitleBar mTBUserInfoTitle;
    @BindView(R.id.iv_userInfo_icon)
    ImageView ivUserInfoIcon;
    @BindView(R.id.et_userInfo_nickName)
    EditText etUserInfoNickName;
    @BindView(R.id.tv_userInfo_sex)
    TextView tvUserInfoSex;
    @BindView(R.id.tv_userInfo_birthday)
    TextView tvUserInfoBirthday;
    @BindView(R.id.userInfo_layout)
    LinearLayout userInfoLayout;
    /**
     * A new popup is created on every tap, and the click listeners dismiss whichever instance was
     * shown last.
     */
    private PhotoPickerPopup photoPopup;
    private GenderSelectPopup sexPopup;

    /**
     * Read through SpUtils with an empty-string default in initViews, then sent with profile saves
     * and avatar uploads.
     */
    private String userUuid;
    private String tokenUuid;
    /**
     * Set to this only in initData. The permission requests and the settings dialog use it.
     */
    private Context context;
    /**
     * Rebuilt on every upload with just the two ids; the image path goes to HttpUtils as a
     * separate argument.
     */
    private HashMap<String, String> uploadParams;

    /**
     * Codes passed to GalleryFinal for camera and gallery results. They are separate from the 1001
     * and 1002 codes used for the permission requests.
     */
    private final int takePhotoRequestCode = 1;
    private final int pickPhotoRequestCode = 2;

    /**
     * The casts to ProfilePresenter below succeed only because createUserInfoPresenter returns
     * that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createUserInfoPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_user_info);
    }

    protected ProfilePresenter createUserInfoPresenter() {
        return new ProfilePresenter();
    }

    @Override
    protected void initViews() {
        // SpUtils.get returns an Object, cast here to String; a missing key yields the empty
        // default.
        userUuid = (String)SpUtils.get(this,"userUuid","");
        tokenUuid = (String)SpUtils.get(this,"tokenUuid","");

        mTBUserInfoTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The save action reads the three fields when tapped, so whatever showUserInfo or the
        // pickers last wrote is what gets sent.
        mTBUserInfoTitle.getTitleRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProfilePresenter)presenter).updateProfile(getNickName(),getSexText(),getBirthdayText(),userUuid,tokenUuid);
            }
        });
    }

    @Override
    protected void initData() {

        context = this;
        // These locals shadow the fields and re-read the same keys; the fields keep the values set
        // in initViews.
        String userUuid = (String) SpUtils.get(context,"userUuid","");
        String tokenUuid = (String) SpUtils.get(context,"tokenUuid","");
        ((ProfilePresenter)presenter).getUserProfile(userUuid,tokenUuid);
    }

    /**
     * Each getter returns the text currently shown, not any value cached from the server.
     */
    public String getNickName(){
        return etUserInfoNickName.getText().toString();
    }

    public String getSexText(){
        return tvUserInfoSex.getText().toString();
    }

    public String getBirthdayText(){
        return tvUserInfoBirthday.getText().toString();
    }

    /**
     * Fills the form from the fetched profile. Glide shows me_icon while the avatar URL loads,
     * then draws the image through CircleTransform.
     */
    @Override
    public void showUserInfo(User user) {

        Glide
            .with(UserInfoActivity.this)
            .load(user.getAvatarUrl())
            .bitmapTransform(new Transformation[]{new CircleTransform(UserInfoActivity.this)})
            .placeholder(R.mipmap.me_icon)
            .crossFade()
            .into(ivUserInfoIcon);
        etUserInfoNickName.setText(user.getNickName());
        tvUserInfoSex.setText(user.getGender());
        tvUserInfoBirthday.setText(user.getBirthday());
    }

    /**
     * Runs after a successful save: a toast is shown and the screen closes.
     */
    @Override
    public void onUpdateSuccess() {
        ToastUtils.show(this,"保存成功");
        finish();
    }

    @Override
    public void showMessage(String msg) {
        DialogUtils.showMessage(this, msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Shared callback for both permission requests. requestCode tells which action was granted:
     * 1001 is the camera request and 1002 the gallery request, both started in photoClickListener.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            switch (requestCode) {
                case 1001:
                    // Only the first returned photo is used; a null or empty result list leads to
                    // no upload.
                    GalleryFinal.openCamera(takePhotoRequestCode, new GalleryFinal.OnHanlderResultCallback() {

                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                            if (resultList != null && resultList.size() > 0) {
                                String photoPath = resultList.get(0).getPhotoPath();
                                compressAndUpload(photoPath);

                            }
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {

                        }
                    });
                    break;
                case 1002:
                    // Single-image gallery pick, which takes the same compress-and-upload path as
                    // the camera result.
                    GalleryFinal.openGallerySingle(pickPhotoRequestCode, new GalleryFinal.OnHanlderResultCallback() {

                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                            if (resultList != null && resultList.size() > 0) {
                                String photoPath = resultList.get(0).getPhotoPath();
                                compressAndUpload(photoPath);

                            }
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {

                        }
                    });
                    break;
            }


        }

        // A dialog pointing the user to the app's settings appears only when the denial is
        // permanent; any other denial shows nothing.
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context)
                    .setTitle("温馨提示")
                    .setMessage("请在 -【设置】-【示例应用】-【权限管理】-【相机/存储】- 里允许使用！")
                    .setNegativeButton("我知道了", null)
                    .setPositiveButton("去设置")
                    .show();
            }
        }
    };

    /**
     * Dismisses the popup first. The camera button asks for CAMERA and STORAGE, and the gallery
     * button asks only for STORAGE. Each shows a rationale dialog when the library requests one.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            photoPopup.dismiss();
            switch (view.getId()) {
                case R.id.takePhoto:
                    //相机
                    com.yanzhenjie.permission.AndPermission.with(context).requestCode(1001).permission(Permission.CAMERA, Permission.STORAGE).rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            com.yanzhenjie.permission.AndPermission.rationaleDialog(context, rationale).show();
                        }
                    }).callback(permissionCallback).start();
                    break;
                case R.id.pickPhoto:
                    //相册
                    com.yanzhenjie.permission.AndPermission.with(context).requestCode(1002).permission(Permission.STORAGE).rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            com.yanzhenjie.permission.AndPermission.rationaleDialog(context, rationale).show();
                        }
                    }).callback(permissionCallback).start();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Writes a fixed gender label into the form; that displayed label is what getSexText later
     * sends on save.
     */
    View.OnClickListener sexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sexPopup.dismiss();
            switch (view.getId()) {
                case R.id.btn_boy:
                    tvUserInfoSex.setText("男");
                    break;
                case R.id.btn_gril:
                    tvUserInfoSex.setText("女");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The keyboard is hidden first, so it does not stay open over the popups anchored at the
     * bottom of userInfoLayout.
     */
    @OnClick({R.id.iv_userInfo_icon, R.id.tv_userInfo_birthday, R.id.tv_userInfo_sex})
    public void onViewClicked(View view) {

        hideKeyboard(this);

        switch (view.getId()) {
            case R.id.iv_userInfo_icon:
                photoPopup = new PhotoPickerPopup(this, photoClickListener);
                photoPopup.showAtLocation(userInfoLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_userInfo_birthday:
                Date date = new Date();
                // The formatted current minute becomes the picker's upper bound, so no future
                // birthday can be chosen.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String now = sdf.format(date);

                TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The handler receives text in the yyyy-MM-dd HH:mm form; splitting on the
                        // space keeps only the date part for display.
                        String day = time.split(" ")[0];
                        tvUserInfoBirthday.setText(day);
                    }
                }, "1900-01-01 01:01", now);

                timeSelector.setMode(TimeSelector.MODE.YMD);//只显示 年月日 模式
                timeSelector.setIsLoop(true);//循环滚动
                timeSelector.show();
                break;
            case R.id.tv_userInfo_sex:
                sexPopup = new GenderSelectPopup(this, sexClickListener);
                sexPopup.showAtLocation(userInfoLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }


    /**
     * 压缩图片
     */
    private void compressAndUpload(final String filePath) {
        // A path that no longer exists ends here with a toast, before any compression starts.
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.show(this, "图片文件不存在");
            return;
        }
        // Luban reports asynchronously. On success the compressed file is uploaded if it exists;
        // on a compression error the original filePath is uploaded instead.
        Luban.with(UserInfoActivity.this)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file.exists()) {
                            uploadAvatar(file.getPath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadAvatar(filePath);
                    }
                }).launch();
    }


    /**
     * Sends the image with the two ids as form values. The avatar view is reloaded only after the
     * server reports success, and it loads the local file rather than anything in the response.
     */
    private void uploadAvatar(String avatarPath) {
        uploadParams = new HashMap<>();
        uploadParams.put("userUuid", userUuid);
        uploadParams.put("tokenUuid", tokenUuid);

        // All three outcomes below call hideLoadingDialog, so the indicator is always closed.
        showLoadingDialog();

        String url = "https://app.api.example/user/upload";

        HttpUtils.upload(url, uploadParams, avatarPath, new RequestCallback() {
            @Override
            public void onSuccess(String data) {

                Glide.with(UserInfoActivity.this)
                        .load("file://"+avatarPath)
                        .bitmapTransform(new Transformation[]{new CircleTransform(UserInfoActivity.this)})
                        .placeholder(R.mipmap.me_icon)
                        .into(ivUserInfoIcon);

                hideLoadingDialog();
            }

            @Override
            public void onFailure(String message) {
                hideLoadingDialog();
                // An empty failure message closes the loading dialog without showing any text.
                if (!TextUtils.isEmpty(message)) {
                    DialogUtils.showMessage(UserInfoActivity.this, message);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoadingDialog();
                DialogUtils.showMessage(UserInfoActivity.this, "网络加载有误，请重试");
            }
        });
    }

    /**
     * peekDecorView returns null before the window has a decor. A view with no window token is not
     * attached, so in either case there is no keyboard to hide.
     */
    public void hideKeyboard(Activity activity) {
        if (activity != null) {
            View view = activity.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onResume here pair with onPageEnd and onPause in onPause under the same
        // page name, so each visit is timed by MobclickAgent.
        MobclickAgent.onPageStart("我的信息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的信息");
        MobclickAgent.onPause(this);
    }
}
