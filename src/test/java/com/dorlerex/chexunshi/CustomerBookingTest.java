/*
 * Covers booking a car from a customer's detail page and then changing that booking, plus the
 * series search picker reached from customer search. The booking test picks a model, colour,
 * delivery date and payment, and meets each validation toast that blocks the commit. After
 * confirming, it asserts the customer's level and model and the two follow records written. The
 * change step reuses the delivery follow object captured earlier, showing that the same record
 * takes the new price and date.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.*;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.SearchCustomerActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerCarTypeActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerEditOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.TaskCarTypeActivity;
import com.dorlerex.chexunshi.uitls.CarModelData;
import com.google.gson.JsonObject;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Shadows;

import cn.pelsanex.core.ui.wheel.WheelView;

/** Book a car for a customer and change the booking; the car pickers. */
public class CustomerBookingTest extends AppTest {

    @Test
    public void bookingMakesTheCustomerOAndPlansTheDeliveryThenTheBookingChanges() {
        JsonObject c = customer("王五", "H");
        openDetail(this, "13800000002", c);
        tapDetailButton(this, R.id.activity_customerdetail_allottedcarlinearlayout, CustomerOrderCarActivity.class);
        // the company's model 3, the second colour of its series
        click(R.id.activity_customerordercar_ordercartyperelativelayout);
        reach(this, CustomerCarTypeActivity.class);
        // The row is matched by the CarModelData's ModelId, not by its position.
        pickRow(this, R.id.activity_customercartype_relativelayout, o -> o instanceof CarModelData && "3".equals(((CarModelData) o).ModelId));
        reach(this, CustomerOrderCarActivity.class);
        assertEquals("速腾 2018款 1.4T 自动舒适型", text(R.id.activity_customerordercar_ordercartypetextview));
        click(R.id.activity_customerordercar_carcolorrelativelayout);
        device.run(600);
        // Wheel index 1 is the second colour, which the assertions later expect as 黑色.
        seen((WheelView) view(R.id.component_colorsbottom_whileview)).setCurrentItem(1);
        click(R.id.component_colorsbottom_sure);
        click(R.id.activity_customerordercar_crosstowndaterelativelayout);
        // A past delivery date is refused with ordercompare_date before any price check runs.
        pickDate(this, inDays(-1));
        click(R.id.activity_customerordercar_commitbutton);
        assertEquals(top().getString(R.string.ordercompare_date), toast());
        click(R.id.activity_customerordercar_crosstowndaterelativelayout);
        pickDate(this, inDays(10));
        click(R.id.activity_customerordercar_commitbutton);
        // Once the date is valid, the empty price is the next check.
        assertEquals(top().getString(R.string.carprice_noempty), toast());
        type(R.id.activity_customerordercar_purchasepricetextview, "15");
        type(R.id.activity_customerordercar_orderpricetextview, "2");
        // Instalments and insurance are saved as PaymentMethod 2 and HasInsurance 1.
        click(R.id.activity_customerordercar_bystagesradiobutton);
        click(R.id.activity_customerordercar_buyinsurancechenkbox);
        click(R.id.activity_customerordercar_commitbutton);
        // The commit asks for confirmation before saving.
        confirm();
        reach(this, CustomerDetailActivity.class);

        has(c, "Level=O,ModelId=3");
        // Index 0 is the planned delivery and index 1 the booking follow. The delivery object is
        // kept so its later update can be checked.
        JsonObject delivery = follows(c).get(0);
        has(follows(c).get(1), "FollowType=16,VehicleColor=黑色,BookMoney=2,PaymentMethod=2,HasInsurance=1");
        has(delivery, "PlanFollowType=17,PlanTime=" + inDays(10) + " 00:00:00");

        // changed: another day, a lower price, paid at once
        tapDetailButton(this, R.id.activity_customerdetail_allottedcarlinearlayout, CustomerEditOrderCarActivity.class);
        assertEquals("黑色", text(R.id.activity_customereditordercar_carcolortextview));
        type(R.id.activity_customereditordercar_purchasepricetextview, "14.5");
        // Switching to one-off payment is saved as PaymentMethod 1.
        click(R.id.activity_customereditordercar_disposableradiobutton);
        click(R.id.activity_customereditordercar_crosstowndaterelativelayout);
        pickDate(this, inDays(14));
        click(R.id.activity_customereditordercar_commitbutton);
        confirm();
        reach(this, CustomerDetailActivity.class);

        has(c, "Budget=14.5");
        // The change adds a type 19 follow, which now sits at index 0.
        has(follows(c).get(0), "FollowType=19,PaymentMethod=1");
        // The delivery follow captured before the change now holds the new price and the new date.
        has(delivery, "Budget=14.5,PlanTime=" + inDays(14) + " 00:00:00");
    }

    @Test
    public void seriesPickerOfTheCustomerSearchFindsSeriesByName() {
        LoginTest.logIn(this, "13800000002", "123456");
        menu(R.id.fragment_mainmenu_customerlinearlayout);
        click(R.id.activity_main_searchimageview);
        reach(this, SearchCustomerActivity.class);
        click(R.id.activity_search_customer_addcarimage);
        TaskCarTypeActivity picker = reach(this, TaskCarTypeActivity.class);
        // The first tap on the bar's right button opens its search field.
        tap(picker.navigationBar.rightBtn);
        device.run(300);
        EditText key = picker.navigationBar.searchEditText;
        key.requestFocus();
        // Focus is set on the field and recorded as the activity's current focus in Robolectric
        // before typing.
        Shadows.shadowOf(picker).setCurrentFocus(key);
        type(key, "卡罗");
        // The IME search action submits the typed key.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pickRow(this, R.id.activity_taskcartype_relativelayout, o -> o instanceof CarModelData && "卡罗拉".equals(((CarModelData) o).SeriesName));
        // A second right-button tap and then the left button bring back the search screen, which
        // shows the chosen series.
        tap(picker.navigationBar.rightBtn);
        tap(picker.navigationBar.leftBtn);
        reach(this, SearchCustomerActivity.class);
        assertEquals("卡罗拉", text(R.id.tv_activity_searchcustomer_adviser_content));
    }
}
