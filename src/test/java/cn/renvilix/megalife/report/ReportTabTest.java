/*
 * Drives the reports tab under Robolectric against the Backend server: the report list, the detail
 * page with its disclaimer and reading button, adding a report by card or by binding a sampling
 * box, relating reports found for a mobile, version prompts and health tool links. Each test logs
 * in through Backend, starts screens with Backend.start and clicks views. After each click,
 * Backend.settle lets the answers arrive before the test asserts. Robolectric only records the
 * activities the app starts, so a test takes the recorded intent and starts that screen itself.
 * After each test, tearDown closes all screens and publishes version 1, not forced, again.
 */
package cn.renvilix.megalife.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.main.activity.CustomVersionDialogActivity;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.report.view.impl.BindingSampleActivity;
import cn.renvilix.megalife.report.view.impl.InformedActivity;
import cn.renvilix.megalife.report.view.impl.RelationReportActivity;
import cn.renvilix.megalife.report.view.impl.ReportDetailActivity;
import cn.renvilix.megalife.report.view.impl.SampleAddActivity;
import cn.renvilix.megalife.report.view.impl.ScannerActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserDetailActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserTypeChoseActivity;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyEditText;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {

    @After
    public void tearDown() {
        Backend.closeAll();
        // Undoes the versions 2 and 3 that the update tests publish. With version 1,
        // theSameVersionOpensNothing expects no prompt.
        Backend.server().reports().publish(1, false, "首个版本");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Backend.start(type, intent);
    }

    /** The next activity the app started, which must be of this type. */
    private static Intent next(Class<?> type) {
        // Takes the intent off the application's queue of started activities, so each call sees
        // the following one. When nothing was started the intent is null and getComponent fails
        // the test.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until every request has been answered and its answer handled. */
    private static void click(View view) {
        view.performClick();
        Backend.settle();
    }

    /** Logged in with this mobile: the app's start, then the reports tab. */
    private HomePagerActivity openTab(String mobile) {
        // A null mobile skips the login and keeps whatever session an earlier step left, which
        // lets a test reopen the tab as the same user.
        if (mobile != null) {
            Backend.logIn(mobile);
        }
        HomePagerActivity home = open(HomePagerActivity.class, null);
        // The tab bar's second child is taken to be the reports tab. If the bar is reordered,
        // every test here opens another tab.
        click(((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1));
        return home;
    }

    private static ViewPager pages(Activity home) {
        return home.findViewById(R.id.vp_reportList);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * MyEditText wraps a plain EditText, so the text is set on the inner field. Empty strings are
     * passed on purpose to reach the screen's checks.
     */
    private static void submitCard(SampleAddActivity add, String number, String password) {
        ((MyEditText) add.findViewById(R.id.mET_sampleAdd_cardNum)).getEditText().setText(number);
        ((MyEditText) add.findViewById(R.id.mET_sampleAdd_cardPwd)).getEditText().setText(password);
        click(add.findViewById(R.id.tv_sampleAdd_submit));
    }

    private ReportDetailActivity detail(String reportUuid) {
        // The detail screen gets its report two ways: the uuid under reportUuid in SpUtils, which
        // the disclaimer and button tests vary, and a page URL in the stringUrl extra.
        SpUtils.put(RuntimeEnvironment.getApplication(), "reportUuid", reportUuid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class);
        return open(ReportDetailActivity.class, intent.putExtra("stringUrl", "http://reports.example/" + reportUuid));
    }

    @Test
    public void tabListsMyReports() {
        HomePagerActivity home = openTab("13800000001");
        assertTrue(pages(home).isShown());
        // This mobile owns two reports, so the pager has two pages.
        assertEquals(2, pages(home).getAdapter().getCount());
        assertTrue(Backend.texts(pages(home)).contains("肿瘤风险基因检测"));
        // The index strip holds one child per page, matching the adapter's count of 2.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.layout_report_index)).getChildCount());
    }

    @Test
    public void withTheNetworkOffTheCachedListShows() {
        openTab("13800000001");
        // an ended session shows that the list comes from the cache, not the server
        SpUtils.put(RuntimeEnvironment.getApplication(), "tokenUuid", "ended");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // With no login, no active network and an ended token, the reopened tab still shows the
        // two reports loaded the first time.
        assertEquals(2, pages(openTab(null)).getAdapter().getCount());
    }

    @Test
    public void tappingAReportOpensItsPageAndDisclaimer() {
        // The pager's first child is the first report's page, and tapping it starts the detail
        // screen for R001.
        click(pages(openTab("13800000001")).getChildAt(0));
        Intent intent = next(ReportDetailActivity.class);
        assertTrue(intent.getStringExtra("stringUrl").endsWith("/pages/report/R001.html"));
        ReportDetailActivity detail = open(ReportDetailActivity.class, intent);
        assertEquals("预约专家解读", text(detail, R.id.tv_order_state));
        // Opening the detail shows the disclaimer at once, and "know" dismisses it.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        click(disclaimer.findViewById(R.id.tv_statement_know));
        assertFalse(disclaimer.isShowing());
    }

    @Test
    public void disclaimerIsAcceptedOncePerReport() {
        Backend.logIn("13800000001");
        detail("R001");
        Dialog first = ShadowDialog.getLatestDialog();
        click(first.findViewById(R.id.tv_statement_know));
        detail("R001");
        // Reopening R001 creates no new dialog, so the latest dialog is still the dismissed first
        // one. R002 has not been accepted yet and shows its own.
        assertSame(first, ShadowDialog.getLatestDialog());
        detail("R002");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingButtonFollowsTheActionState() {
        Backend.logIn("13800000001");
        // Reports R001 to R004 each stand in one action state. Entry i gives the button label and
        // the screen its click starts; null means nothing starts. For example, i = 3 opens R004,
        // shows 已经预约解读 and starts nothing.
        String[] labels = {"预约专家解读", "等待专家解读", "已到解读时间", "已经预约解读"};
        Class<?>[] opens = {ReserTypeChoseActivity.class, ReserDetailActivity.class, ReserDetailActivity.class, null};
        for (int i = 0; i < 4; i++) {
            ReportDetailActivity detail = detail("R00" + (i + 1));
            assertEquals(labels[i], text(detail, R.id.tv_order_state));
            click(detail.findViewById(R.id.order_state_layout));
            // Unlike next(), a null intent is expected here, for the fourth state.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(opens[i] == null ? null : opens[i].getName(), started == null ? null : started.getComponent().getClassName());
        }
        // R005 has no reading button at all.
        assertFalse(detail("R005").findViewById(R.id.order_state_layout).isShown());
    }

    @Test
    public void addingAReportByCard() {
        HomePagerActivity home = openTab("13900000031");
        // This mobile has no reports yet, so the empty layout is shown.
        assertTrue(home.findViewById(R.id.report_empty_layout).isShown());
        click(home.findViewById(R.id.iv_title_addReport));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.add_sampleNum_dialog));
        SampleAddActivity add = open(SampleAddActivity.class, next(SampleAddActivity.class));
        // The checks run in order: an empty number first, then an empty password, then the
        // server's answer. Adding the same card a second time is refused with its own toast.
        submitCard(add, "", "");
        assertEquals("卡号为空，请输入", ShadowToast.getTextOfLatestToast());
        submitCard(add, "10000005", "");
        assertEquals("密码为空，请输入", ShadowToast.getTextOfLatestToast());
        submitCard(add, "10000005", "555555");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // On success the add screen finishes, and the home screen, still open, lists the new
        // report.
        assertTrue(add.isFinishing());
        assertTrue(Backend.texts(pages(home)).contains("遗传病携带者筛查"));
        // The second attempt uses a fresh add screen started with no intent.
        submitCard(open(SampleAddActivity.class, null), "10000005", "555555");
        assertEquals("您已添加过该报告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingASamplingBox() {
        HomePagerActivity home = openTab("13900000041");
        click(home.findViewById(R.id.binding_box_layout));
        InformedActivity informed = open(InformedActivity.class, next(InformedActivity.class));
        // The page's WebView sits two levels inside my_web_layout.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) informed.findViewById(R.id.my_web_layout)).getChildAt(0)).getChildAt(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "boundsample://push/bindSampleBox");
        BindingSampleActivity binding = open(BindingSampleActivity.class, next(BindingSampleActivity.class));
        click(binding.findViewById(R.id.tv_box_binding));
        // Submitting an empty form is refused before any request is sent.
        assertEquals("信息填写不完整，无法绑定", ShadowToast.getTextOfLatestToast());

        // Camera permission is granted first so that the scan icon starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(binding.findViewById(R.id.iv_box_num));
        Intent scan = next(ScannerActivity.class);
        ScannerActivity scanner = open(ScannerActivity.class, scan);
        ((ZBarScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).handleDecoded("BOX2018");
        // Hands that result back to the binding screen, as onActivityResult would, under the
        // intent that started the scanner.
        shadowOf(binding).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("BOX2018", text(binding, R.id.tv_box_num));
        ((EditText) binding.findViewById(R.id.tv_box_name)).setText("钱七");
        click(binding.findViewById(R.id.iv_box_male));
        click(binding.findViewById(R.id.tv_box_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // DatePickerDialog months count from 0, so month 4 is shown as May: 1985, 4, 12 becomes
        // 1985-05-12.
        picker.updateDate(1985, 4, 12);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1985-05-12", text(binding, R.id.tv_box_birthday));
        ((EditText) binding.findViewById(R.id.tv_box_phone)).setText("2390000004");
        click(binding.findViewById(R.id.tv_box_binding));
        assertEquals("手机号格式有误，无法绑定", ShadowToast.getTextOfLatestToast());

        ((EditText) binding.findViewById(R.id.tv_box_phone)).setText("13900000041");
        click(binding.findViewById(R.id.tv_box_binding));
        // Confirming the prompt binds the box, closes the informed-consent screen, and adds a row
        // in the 检测中 state to the list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_confirm));
        assertTrue(informed.isFinishing());
        assertTrue(Backend.texts(pages(home)).contains("检测中"));
    }

    @Test
    public void relatingTheReportsFoundForMyMobile() {
        // Here the add layout on the tab itself is used, not the title's dialog.
        click(openTab("13800000003").findViewById(R.id.add_sampleNum_layout));
        // For this mobile, card 10000006 leads to the relation screen instead of a success toast.
        submitCard(open(SampleAddActivity.class, next(SampleAddActivity.class)), "10000006", "666666");
        RelationReportActivity relate = open(RelationReportActivity.class, next(RelationReportActivity.class));
        click(relate.findViewById(R.id.tv_relation_confirm));
        // Confirming with no row picked is refused.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = relate.findViewById(R.id.relation_report_rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        click(rows.getChildAt(0));
        click(relate.findViewById(R.id.tv_relation_confirm));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A successful relation starts the home screen again, and the reopened tab shows two
        // pages.
        next(HomePagerActivity.class);
        assertEquals(2, pages(openTab(null)).getAdapter().getCount());
    }

    @Test
    public void anOptionalUpdateAsksOnce() {
        // Publishes version 2 as an optional update, so opening the tab starts the version dialog.
        Backend.server().reports().publish(2, false, "新增报告解读");
        openTab("13800000001");
        CustomVersionDialogActivity dialog = open(CustomVersionDialogActivity.class, next(CustomVersionDialogActivity.class));
        assertEquals("新增报告解读", text(dialog, R.id.tv_version_content));
        click(dialog.findViewById(R.id.tv_version_later));
        assertTrue(dialog.isFinishing());
        // "Later" stores the server's version code in SpUtils, so the next openTab(null) starts
        // nothing.
        assertEquals("2", SpUtils.get(dialog, "serverVersionCode", ""));
        openTab(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        // Publishes version 3 as a forced update.
        Backend.server().reports().publish(3, true, "修复重要问题");
        openTab("13800000001");
        CustomVersionDialogActivity dialog = open(CustomVersionDialogActivity.class, next(CustomVersionDialogActivity.class));
        // A forced update hides "later", and the back key does not close the dialog.
        assertFalse(dialog.findViewById(R.id.tv_version_later).isShown());
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void theSameVersionOpensNothing() {
        openTab("13800000001");
        // With version 1 published, opening the tab starts no version dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void healthToolsOpenTheirPagesForTheUser() {
        HomePagerActivity home = openTab("13800000001");
        // The user's uuid is the one stored in SpUtils at login, and each tool's page URL carries
        // it as user_id.
        String userUuid = (String) SpUtils.get(home, "userUuid", "");
        click(home.findViewById(R.id.miao_diseaseEvaluate_layout));
        Intent evaluate = next(WebActivity.class);
        assertEquals("健康测评", evaluate.getStringExtra("title"));
        assertTrue(evaluate.getStringExtra("path").contains("user_id=" + userUuid));
        click(home.findViewById(R.id.miao_selfTesting_layout));
        assertTrue(next(WebActivity.class).getStringExtra("path").contains("user_id=" + userUuid));
    }
}
