/*
 * Covers the address list and its add/edit form against the seeded server: the form's checks,
 * editing, setting and clearing the default, deleting, and the twenty-address limit. MallTestBase
 * supplies starting, clicking with settling, form filling, row reading, confirming dialogs and
 * direct server calls. myAddresses starts AddressListActivity with an empty intent and waits until
 * the expected count is listed.
 */
package cn.renvilix.megalife.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.mall.activity.AddAndUpdateAddressActivity;
import cn.renvilix.megalife.mall.activity.AddressListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends MallTestBase {

    /** My addresses in manage mode, as the "my" tab's addresses row opens it, once this many are listed. */
    private AddressListActivity myAddresses(int count) {
        AddressListActivity list = start(AddressListActivity.class, new Intent());
        RecyclerView addresses = list.findViewById(R.id.rv_address_list);
        // A count of 0 could be met before the list loads, so for 0 it also waits for the empty
        // layout to show.
        Backend.waitUntil(count + " addresses", () -> addresses.getAdapter().getItemCount() == count
                && (count > 0 || list.findViewById(R.id.addressList_empty_layout).isShown()));
        return list;
    }

    @Test
    public void addAnAddressWithItsChecksThenEditIt() {
        AddressListActivity list = myAddresses(0);
        assertTrue(Backend.texts(list.getWindow().getDecorView()).contains("管理收获地址"));
        click(list.findViewById(R.id.tv_addAddress));
        AddAndUpdateAddressActivity add = next(AddAndUpdateAddressActivity.class);
        fillAddressForm(add, R.id.et_consignee, R.id.et_phoneNum, R.id.et_address, R.id.tv_save_address);
        click(add.findViewById(R.id.tv_save_address));
        RecyclerView addresses = list.findViewById(R.id.rv_address_list);
        Backend.waitUntil("the new address", () -> addresses.getAdapter().getItemCount() == 1);
        // A row's texts include the name, the phone and the address with its label prefix.
        assertTrue(row(addresses, 0).containsAll(Arrays.asList("李四", "13912345678", "收货地址：上海市徐汇区二号")));
        inRow(addresses, 0, R.id.tv_update_address_item).performClick();
        AddAndUpdateAddressActivity edit = next(AddAndUpdateAddressActivity.class);
        assertEquals("李四", text(edit, R.id.et_consignee));
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("李小四");
        click(edit.findViewById(R.id.tv_save_address));
        Backend.waitUntil("the edited address", () -> row(addresses, 0).contains("李小四"));
    }

    @Test
    public void setAndClearTheDefaultThenDeleteOne() throws Exception {
        // Seeded through the server; the one given "1" is listed below as the default, and the
        // other is not.
        address("王五", "1");
        address("赵六", "0");
        RecyclerView addresses = myAddresses(2).findViewById(R.id.rv_address_list);
        assertTrue(row(addresses, 0).containsAll(Arrays.asList("王五", "默认地址")));
        // Making the second row the default moves it to the top.
        inRow(addresses, 1, R.id.tv_address_default_item).performClick();
        Backend.waitUntil("the new default first", () -> row(addresses, 0).contains("赵六"));
        assertTrue(row(addresses, 0).contains("默认地址") && row(addresses, 1).contains("设为默认"));
        // Tapping the default icon on the default row clears it, so no row stays marked.
        inRow(addresses, 0, R.id.iv_address_default_item).performClick();
        Backend.waitUntil("no default", () -> row(addresses, 0).contains("设为默认"));
        inRow(addresses, 0, R.id.tv_delete_address_item).performClick();
        // Deleting asks first; the server list then holds one address, matching the screen.
        confirm();
        Backend.waitUntil("one address left", () -> addresses.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, call("/address/shippingAddressList").getAsJsonArray().size());
    }

    @Test
    public void twentyAddressesAreTheLimit() throws Exception {
        // Twenty is the limit, so this fills it exactly.
        for (int i = 0; i < 20; i++) {
            address("地址" + i, "0");
        }
        click(myAddresses(20).findViewById(R.id.tv_addAddress));
        assertEquals("最多保存20个有效地址哦~", ShadowToast.getTextOfLatestToast());
        // At the limit, the add tap shows the toast and starts no form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
