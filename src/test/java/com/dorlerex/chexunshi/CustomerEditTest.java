/*
 * Tests editing a customer from its detail page. It covers field edits saved through the edit
 * form, tags saved straight from the detail page, and the phone checks that stop a save.
 * openDetail seeds one customer with a follow and opens its page, and edit opens the form and
 * waits for it to load. Assertions read the same JsonObject held in c, so they see what the app
 * wrote back.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerListTest.clickRow;
import static com.dorlerex.chexunshi.CustomerListTest.customer;
import static com.dorlerex.chexunshi.CustomerListTest.fields;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.CustomerEditActivity;
import com.dorlerex.chexunshi.customer.CustomerTagAddActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerSourceActivity;
import com.google.gson.JsonObject;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.pelsanex.core.base.BaseActivity;

/** Edit a customer's details and tags. */
public class CustomerEditTest extends AppTest {

    /**
     * Set by openDetail, which each test calls before edit.
     */
    private JsonObject c;

    private void openDetail() {
        // Owned by sale 2 and created two days ago. Weixin is added after the insert so the test
        // can check that edits keep it.
        c = customer("赵六", "13900000005", "A", "1", 2);
        c.addProperty("Weixin", "zhao6");
        CustomerDetailTest.follow(c, "01");
        CustomerDetailTest.openDetail(this, "13800000001");
    }

    private void edit() {
        click(R.id.activity_customerdetail_customerfullheadtextview);
        await(CustomerEditActivity.class);
        // The form fills its fields after opening, and a second of device time lets that finish.
        device.run(1000);
    }

    @Test
    public void editsTheCustomerAndItsTags() {
        openDetail();
        edit();
        assertEquals("赵六|zhao6", ((TextView) view(R.id.customeredit_customerinfo_nameedittext)).getText() + "|"
                + ((TextView) view(R.id.customeredit_customerinfo_weixinedittext)).getText());
        type(R.id.customeredit_customerinfo_nameedittext, "赵六六");
        type(R.id.customeredit_customerinfo_buycarmoneyedittext, "20");
        click(R.id.customeredit_customerinfo_customersourcerelativelayout);
        await(CustomerSourceActivity.class);
        // Row 3 of the source list is saved as CustomerSource 4.
        clickRow((ListView) view(R.id.listview_listview), 3);
        await(CustomerEditActivity.class);
        click(R.id.customeredit_other_savebutton);
        await(CustomerDetailActivity.class);
        device.run(1000);
        // FullHead is recomputed from the new name, while Weixin, which was not edited, is kept.
        assertEquals("赵六六|20|4|zhao6|zhaoliuliu", fields(c, "Name", "Budget", "CustomerSource", "Weixin", "FullHead"));
        assertEquals("赵六六", text(R.id.activity_customerdetail_customernametextview));

        // tags are saved from the page itself
        click(R.id.activity_customerdetail_cartypetextview);
        await(CustomerTagAddActivity.class);
        clickText(top().getWindow().getDecorView(), "增购");
        tap(((BaseActivity) top()).navigationBar.rightBtn);
        await(CustomerDetailActivity.class);
        device.run(1000);
        // Saving the tag leaves the name and Weixin from the earlier edit unchanged.
        assertEquals("增购|赵六六|zhao6", fields(c, "Tag", "Name", "Weixin"));
        assertEquals(true, find(view(R.id.activity_customerdetail_tag), "增购") != null);
    }

    @Test
    public void wrongInputShowsTheMessages() {
        // Seeds another customer holding the number typed later, so the duplicate check has a
        // match.
        customer("李四", "13900000002", "A", "2", 5);
        openDetail();
        edit();
        // An empty phone gives the empty message, nine digits the format message, and another
        // customer's number the owner message.
        type(R.id.customeredit_customerinfo_phonenumedittext, "");
        tap(view(R.id.customeredit_other_savebutton));
        assertEquals(top().getString(R.string.phonenum_noempty), toast());
        type(R.id.customeredit_customerinfo_phonenumedittext, "139000000");
        tap(view(R.id.customeredit_other_savebutton));
        assertEquals("请输入正确的手机号", awaitToast());
        type(R.id.customeredit_customerinfo_phonenumedittext, "13900000002");
        tap(view(R.id.customeredit_other_savebutton));
        assertEquals("该手机号已是李顾问的客户", awaitToast());
        // None of the refused saves changed the stored mobile.
        assertEquals("13900000005", c.get("Mobile").getAsString());
    }
}
