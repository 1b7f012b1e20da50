package cn.renvilix.megalife.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.utils.SpUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the mall tests share: a logged-in user, screens started as Android starts them, calls to the server. */
public abstract class MallTestBase {
    protected String userUuid;

    @Before
    public void logIn() {
        userUuid = Backend.logIn("13800000007");
    }

    @After
    public void tearDown() {
        Backend.closeAll();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Backend.start(cls, intent);
    }

    /** Starts the next screen the app asks for, after checking its class. */
    protected <T extends Activity> T next(Class<T> cls) {
        Backend.waitUntil(cls.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** A tap; idling lets ButterKnife take the next one. */
    protected static void click(View view) {
        view.performClick();
        Backend.settle();
    }

    /** An address form's four checks, each showing its message; then the form filled right. */
    protected static void fillAddressForm(Activity form, int nameId, int mobileId, int addressId, int saveId) {
        String[][] fills = {{"", "", ""}, {"李四", "", ""}, {"李四", "12345", ""}, {"李四", "13912345678", ""}};
        String[] messages = {"请填写收货人", "请填写手机号", "手机号码格式有误，请重新输入", "请填写收货地址"};
        for (int i = 0; i < fills.length; i++) {
            ((EditText) form.findViewById(nameId)).setText(fills[i][0]);
            ((EditText) form.findViewById(mobileId)).setText(fills[i][1]);
            click(form.findViewById(saveId));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(addressId)).setText("上海市徐汇区二号");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list's row, once it is shown. */
    protected static List<String> row(RecyclerView list, int position) {
        return Backend.texts(inRow(list, position, View.NO_ID));
    }

    /** A view of a list's row (the row for NO_ID), once it is shown. */
    protected static View inRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        Backend.waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == View.NO_ID ? row : row.findViewById(id);
    }

    /** Clicks the confirm button of the open confirmation. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
    }

    /** Calls the server as the app does, with the user's session; returns the answer's data. */
    protected JsonElement call(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder("userUuid=" + userUuid + "&tokenUuid="
                + SpUtils.get(RuntimeEnvironment.getApplication(), "tokenUuid", ""));
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.server().url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    /** Adds an address in Guangzhou for the user. */
    protected void address(String name, String isDefault) throws Exception {
        call("/address/addShippingAddress", "receiverName", name, "receiverMobile", "13700000000",
                "shippingAddress", "广州市天河区三号", "isDefaultAddress", isDefault);
    }

    /** Places an unpaid order of one of these goods; returns its number. */
    protected String order(String productUuid) throws Exception {
        return call("/order/placeOrder", "orderItem", "[{\"productUuid\":\"" + productUuid + "\",\"productQuantity\":\"1\"}]",
                "receiverName", "张三", "receiverMobile", "13900000000", "receiverAddress", "北京市海淀区一号")
                .getAsJsonObject().get("orderOutTradeNo").getAsString();
    }
}
