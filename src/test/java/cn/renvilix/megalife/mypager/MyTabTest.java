/*
 * Robolectric tests of the "我的" tab and the pages its rows open: profile editing, avatar upload,
 * mobile and WeChat binding, log-out, feedback, about, and plain navigation. Each test calls
 * `myTab` with its own mobile, which logs in, starts the main screen and switches to the tab. The
 * tests reach each later page by taking the intent the previous page started and launching it with
 * `next`. The assertions read the server's state straight from the `accounts` maps, and what the
 * app keeps locally through `stored`. A small content provider stands in for the phone's photo
 * library so the album can offer one picture.
 */
package cn.renvilix.megalife.mypager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.mall.activity.AddressListActivity;
import cn.renvilix.megalife.mall.activity.FoodOrderActivity;
import cn.renvilix.megalife.mypager.activity.AboutActivity;
import cn.renvilix.megalife.mypager.activity.BindingActivity;
import cn.renvilix.megalife.mypager.activity.FeedbackActivity;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserListActivity;
import cn.renvilix.megalife.server.Accounts;
import cn.renvilix.megalife.user.view.impl.InputPhoneNumActivity;
import cn.renvilix.megalife.user.view.impl.RegisterActivity;
import cn.renvilix.megalife.user.view.impl.UserInfoActivity;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.wxapi.WXEntryActivity;

import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * The server's users, codes, WeChat links and feedback, read and changed directly by the
     * tests.
     */
    private final Accounts accounts = Backend.server().accounts();
    /**
     * Set only by `myTab`, so each test calls it before reading the server's maps by user.
     */
    private String userUuid;

    @After
    public void tearDown() {
        Backend.closeAll();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Backend.start(type, intent);
    }

    /** Logged in, the main screen on its "我的" tab, once the tab has the profile. */
    private HomePagerActivity myTab(String mobile) {
        userUuid = Backend.logIn(mobile);
        // Removing the stored phone number lets `profileStoresThePhoneNumber` prove that loading
        // the profile writes it back.
        SpUtils.remove(MyApp.getAppContext(), "phoneNum");
        HomePagerActivity home = launch(HomePagerActivity.class, null);
        tap(home.findViewById(R.id.home_tab_bar), "我的");
        // The tab stores the WeChat binding once the profile has arrived, so a non-empty value
        // marks the load as done.
        Backend.waitUntil("the profile", () -> !stored("binding_weChat").isEmpty());
        return home;
    }

    /**
     * Taps the first view whose text contains `text`; `get(0)` throws when nothing matches, which
     * fails the test at the tap itself.
     */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Backend.settle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Backend.settle();
    }

    /** The page that `from` started last, launched; it must be of this type. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads only the intents started by `from`, and takes each one off the queue, so the next
        // call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Taps a row of the "我的" tab and launches the page it opens. */
    private <T extends Activity> T open(HomePagerActivity home, String row, Class<T> type) {
        tap(home.findViewById(R.id.my_rows), row);
        return next(home, type);
    }

    private static String stored(String key) {
        // `String.valueOf` turns any stored type into text; a missing key gives "".
        return String.valueOf(SpUtils.get(MyApp.getAppContext(), key, ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void profileEditIsSavedAndShownAgain() {
        HomePagerActivity home = myTab("13700000001");
        // The nickname is changed on the server before the page opens, so seeing it proves the
        // page loads from the server.
        accounts.users.get(userUuid).put("nickName", "老王");
        UserInfoActivity info = open(home, "我的信息", UserInfoActivity.class);
        Backend.waitUntil("the profile", () -> "老王".equals(text(info, R.id.et_userInfo_nickName)));
        ((EditText) info.findViewById(R.id.et_userInfo_nickName)).setText("小李");
        click(info, R.id.tv_userInfo_sex);
        // The sex choice sits in a popup window, not a dialog, so it is found through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_gril).performClick();
        click(info, R.id.tv_userInfo_birthday);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewWithTag("year")).setValue(1990);
        ((NumberPicker) picker.findViewWithTag("month")).setValue(5);
        ((NumberPicker) picker.findViewWithTag("day")).setValue(12);
        picker.findViewWithTag("confirm").performClick();
        ((MyTitleBar) info.findViewById(R.id.mTB_userInfo_title)).getTitleRightText().performClick();
        Backend.waitUntil("the save", info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A fresh page loads the profile again, so the assertions check what the server stored,
        // not what the old page still shows.
        UserInfoActivity again = open(home, "我的信息", UserInfoActivity.class);
        Backend.waitUntil("the profile", () -> "小李".equals(text(again, R.id.et_userInfo_nickName)));
        assertEquals("女", text(again, R.id.tv_userInfo_sex));
        assertEquals("1990-05-12", text(again, R.id.tv_userInfo_birthday));
    }

    /** The phone's photo library: one picture. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Path of the picture to offer; the test sets it before registering the provider.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            // True reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the query's arguments and always answers with one row: id 1 in bucket
            // "Camera", pointing at `photo`, with time and orientation 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "orientation"});
            cursor.addRow(new Object[]{1, 1, "Camera", photo, 0, 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations do nothing: no type, no insert, nothing deleted or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarFromTheAlbumOrTheCameraIsUploaded() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800×600 bitmap saved as JPEG at quality 90 gives the album a real image file to
            // read.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreProvider.photo = photo.getPath();
        // Registers the provider under the "media" authority, so photo-library queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Both permissions are granted up front so the permission library does not have to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.STORAGE);
        UserInfoActivity info = open(myTab("13700000002"), "我的信息", UserInfoActivity.class);

        click(info, R.id.iv_userInfo_icon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhoto).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Picks position 0, the only picture the provider offers.
        launch(cn.finalteam.galleryfinal.PhotoSelectActivity.class, album).pick(0);
        Backend.waitUntil("the upload", () -> accounts.users.get(userUuid).containsKey("avatarUrl"));
        String avatar = accounts.users.get(userUuid).get("avatarUrl");
        String profile = fetch(Backend.server().url() + "/user/userProfile?userUuid=" + userUuid + "&tokenUuid=" + stored("tokenUuid"));
        // The stored avatar URL holds a `{server}` marker; once it is replaced with the server's
        // address, the profile must contain the URL and the URL must serve a non-empty file.
        String url = avatar.replace("{server}", Backend.server().url());
        assertTrue(profile.contains(url));
        assertTrue(fetch(url).length() > 0);

        click(info, R.id.iv_userInfo_icon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhoto).performClick();
        // The camera path passes once it stores an avatar different from the album's. The settle
        // lets the upload's last work end before the tear-down closes everything.
        Backend.waitUntil("the camera's upload", () -> !avatar.equals(accounts.users.get(userUuid).get("avatarUrl")));
        Backend.settle();
    }

    @Test
    public void bindingAMobileHeldByAnotherAccountIsRefused() {
        // The account created here holds that mobile, so binding it later has to be refused.
        accounts.create("13700000011");
        // Logging in with an empty mobile makes the binding page show 未绑定.
        BindingActivity binding = open(myTab(""), "账户绑定", BindingActivity.class);
        assertEquals("未绑定", text(binding, R.id.tv_binding_mobile));
        click(binding, R.id.binging_mobile_layout);
        RegisterActivity register = next(binding, RegisterActivity.class);
        bind(register, "13700000011");
        // Guards against there being no dialog yet, or a dialog without the message view, while
        // waiting.
        Backend.waitUntil("the refusal", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(R.id.tv_prompt_content);
            return message != null && "该手机号已注册，请登录".equals(message.getText().toString());
        });
        bind(register, "13700000012");
        Backend.waitUntil("the bind", register::isFinishing);
        assertEquals("13700000012", text(binding, R.id.tv_binding_mobile));
        // The new mobile has to reach both the binding page and the server's user.
        assertEquals("13700000012", accounts.users.get(userUuid).get("mobile"));
    }

    /**
     * Types the mobile, asks for a code, waits until the server has issued one for that mobile,
     * enters it and submits.
     */
    private void bind(RegisterActivity register, String mobile) {
        ((MyEditText) register.findViewById(R.id.mET_register_mobile)).getEditText().setText(mobile);
        click(register, R.id.tv_register_getCode);
        Backend.waitUntil("the code", () -> accounts.lastCode(mobile) != null);
        ((MyEditText) register.findViewById(R.id.mET_register_code)).getEditText().setText(accounts.lastCode(mobile));
        click(register, R.id.tv_register_login);
    }

    @Test
    public void bindingWeChatNeedsWeChatsConsent() {
        BindingActivity binding = open(myTab("13700000021"), "账户绑定", BindingActivity.class);
        assertEquals("13700000021", text(binding, R.id.tv_binding_mobile));
        assertEquals("未绑定", text(binding, R.id.tv_binding_weChat));
        click(binding, R.id.binging_weChat_layout);
        // With no auth code set, the WeChat screen finishes at once and the binding stays
        // unchanged.
        assertTrue(next(binding, WXEntryActivity.class).isFinishing());
        assertEquals("未绑定", text(binding, R.id.tv_binding_weChat));

        // With a code set, the next WeChat screen hands it back. The server then links that code
        // to this user.
        WXAPIFactory.setNextAuthCode("wx-bind");
        click(binding, R.id.binging_weChat_layout);
        next(binding, WXEntryActivity.class);
        Backend.waitUntil("the bind", () -> "已绑定".equals(text(binding, R.id.tv_binding_weChat)));
        assertEquals(userUuid, accounts.weChat.get("wx-bind"));
    }

    @Test
    public void logOutEndsTheSessionOnTheServerToo() throws Exception {
        HomePagerActivity home = myTab("13700000031");
        // The URL is built with the token before log-out, so the same request can be repeated
        // afterwards.
        String profile = Backend.server().url() + "/user/userProfile?userUuid=" + userUuid + "&tokenUuid=" + stored("tokenUuid");
        assertTrue(fetch(profile).contains("\"code\":200"));
        click(home, R.id.tv_my_logout);
        // The log-out clears the local token, the login flag and the chat login, and starts the
        // phone-number entry screen.
        Backend.waitUntil("the log-out", () -> stored("tokenUuid").isEmpty());
        assertFalse((boolean) SpUtils.get(MyApp.getAppContext(), "isLogin", false));
        assertNull(EMClient.getInstance().getCurrentUser());
        Intent phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InputPhoneNumActivity.class.getName(), phone.getComponent().getClassName());
        // The old token is now refused by the server, not only forgotten locally.
        assertTrue(fetch(profile).contains("登录已失效，请重新登录"));
    }

    @Test
    public void feedbackIsStoredAndMustNotBeEmpty() {
        FeedbackActivity feedback = open(myTab("13700000041"), "意见反馈", FeedbackActivity.class);
        // An empty message is refused with a toast and nothing is sent.
        click(feedback, R.id.tv_feedback_submit);
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_message)).setText("页面很清楚");
        click(feedback, R.id.tv_feedback_submit);
        Backend.waitUntil("the submit", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one feedback entry, holding the typed text, is stored for this user.
        assertEquals(Collections.singletonList("页面很清楚"), accounts.feedback.get(userUuid));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        AboutActivity about = open(myTab("13700000051"), "关于", AboutActivity.class);
        assertEquals("1.0", text(about, R.id.my_versionName));
        click(about, R.id.about_mega_layout);
        // the page is only handed to WebActivity, not opened
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://203.0.113.10/voices/summary.html", page.getStringExtra("path"));
        click(about, R.id.about_service_layout);
        // The service row passes a different path to the same kind of page.
        assertEquals("http://api.example/userProtocol/user.html", shadowOf(about).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void rowsOpenOrdersAddressesAndReservations() {
        HomePagerActivity home = myTab("13700000009");
        // `open` asserts the class of each page started, so these calls are the whole check.
        open(home, "我的订单", FoodOrderActivity.class);
        open(home, "我的地址", AddressListActivity.class);
        open(home, "我的预约", ReserListActivity.class);
    }

    @Test
    public void profileStoresThePhoneNumber() {
        HomePagerActivity home = myTab("13700000061");
        // `myTab` removed the stored number, so this value was written again when the profile
        // loaded.
        assertEquals("13700000061", stored("phoneNum"));
        assertEquals("13700000061", text(home, R.id.tv_my_mobile));
    }
}
