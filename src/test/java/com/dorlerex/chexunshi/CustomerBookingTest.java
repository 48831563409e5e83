package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.get;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerCarTypeActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerEditOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.TaskCarTypeActivity;
import com.dorlerex.chexunshi.customer.SearchCustomerActivity;
import com.dorlerex.chexunshi.uitls.CarModelData;
import cn.pelsanex.core.ui.wheel.WheelView;
import com.google.gson.JsonObject;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;

/** J19: book a car for a customer and change the booking. */
public class CustomerBookingTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void bookingMakesTheCustomerOAndPlansTheDeliveryThenTheBookingChanges() {
        JsonObject c = CustomerSteps.customer("王五", "H");
        CustomerSteps.openDetail(this, "13800000002", c);
        CustomerSteps.tapDetailButton(this, R.id.activity_customerdetail_allottedcarlinearlayout, CustomerOrderCarActivity.class, c);
        // the company's model 3 (速腾), its series' second colour
        click(R.id.activity_customerordercar_ordercartyperelativelayout);
        CustomerSteps.reach(this, CustomerCarTypeActivity.class);
        CustomerSteps.pickRow(this, R.id.activity_customercartype_relativelayout,
                o -> o instanceof CarModelData && "3".equals(((CarModelData) o).ModelId));
        CustomerSteps.reach(this, CustomerOrderCarActivity.class);
        assertEquals("2018款 1.4T 自动舒适型", text(R.id.activity_customerordercar_ordercartypetextview));
        click(R.id.activity_customerordercar_carcolorrelativelayout);
        device.run(600);
        ((WheelView) view(R.id.component_colorsbottom_whileview)).setCurrentItem(1);
        click(R.id.component_colorsbottom_sure);
        // a delivery before the booking, then no price, are refused
        click(R.id.activity_customerordercar_crosstowndaterelativelayout);
        CustomerSteps.pickDate(this, inDays(-1));
        click(R.id.activity_customerordercar_commitbutton);
        assertEquals(top().getString(R.string.ordercompare_date), toast());
        click(R.id.activity_customerordercar_crosstowndaterelativelayout);
        CustomerSteps.pickDate(this, inDays(10));
        click(R.id.activity_customerordercar_commitbutton);
        assertEquals(top().getString(R.string.carprice_noempty), toast());
        type(R.id.activity_customerordercar_purchasepricetextview, "15");
        type(R.id.activity_customerordercar_orderpricetextview, "2");
        click(R.id.activity_customerordercar_bystagesradiobutton);
        click(R.id.activity_customerordercar_buyinsurancechenkbox);
        click(R.id.activity_customerordercar_commitbutton);
        CustomerSteps.confirm(this);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        assertEquals("O", get(c, "Level"));
        assertEquals("3", get(c, "ModelId"));
        JsonObject delivery = CustomerSteps.follows(c).get(0);
        JsonObject booked = CustomerSteps.follows(c).get(1);
        assertEquals("16", get(booked, "FollowType"));
        assertEquals("黑色", get(booked, "VehicleColor"));
        assertEquals("2", get(booked, "BookMoney"));
        assertEquals("2", get(booked, "PaymentMethod"));
        assertEquals("1", get(booked, "HasInsurance"));
        assertEquals("17", get(delivery, "PlanFollowType"));
        assertEquals(inDays(10) + " 00:00:00", get(delivery, "PlanTime"));

        // the booking is there to change: another delivery day, a lower price, paid at once
        CustomerSteps.tapDetailButton(this, R.id.activity_customerdetail_allottedcarlinearlayout, CustomerEditOrderCarActivity.class, c);
        assertEquals("黑色", text(R.id.activity_customereditordercar_carcolortextview));
        assertEquals("15", text(R.id.activity_customereditordercar_purchasepricetextview));
        type(R.id.activity_customereditordercar_purchasepricetextview, "14.5");
        click(R.id.activity_customereditordercar_disposableradiobutton);
        click(R.id.activity_customereditordercar_crosstowndaterelativelayout);
        CustomerSteps.pickDate(this, inDays(14));
        click(R.id.activity_customereditordercar_commitbutton);
        CustomerSteps.confirm(this);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        assertEquals("14.5", get(c, "Budget"));
        JsonObject changed = CustomerSteps.follows(c).get(0);
        assertEquals("19", get(changed, "FollowType"));
        assertEquals("1", get(changed, "PaymentMethod"));
        assertEquals(inDays(14) + " 00:00:00", get(delivery, "PlanTime"));
        assertEquals("14.5", get(delivery, "Budget"));
    }

    @Test
    public void seriesPickerOfTheCustomerSearchFindsSeriesByName() {
        LoginTest.logIn(this, "13800000002", "123456");
        click(R.id.fragment_mainmenu_customerlinearlayout);
        click(R.id.activity_main_searchimageview);
        CustomerSteps.reach(this, SearchCustomerActivity.class);
        click(R.id.activity_search_customer_addcarimage);
        TaskCarTypeActivity picker = CustomerSteps.reach(this, TaskCarTypeActivity.class);
        picker.navigationBar.rightBtn.performClick();
        device.run(300);
        // the user taps the search field and types
        picker.navigationBar.searchEditText.requestFocus();
        org.robolectric.Shadows.shadowOf(picker).setCurrentFocus(picker.navigationBar.searchEditText);
        picker.navigationBar.searchEditText.setText("卡罗");
        picker.navigationBar.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CustomerSteps.pickRow(this, R.id.activity_taskcartype_relativelayout,
                o -> o instanceof CarModelData && "卡罗拉".equals(((CarModelData) o).SeriesName));
        picker.navigationBar.rightBtn.performClick();
        picker.navigationBar.leftBtn.performClick();
        CustomerSteps.reach(this, SearchCustomerActivity.class);
        assertEquals("卡罗拉", text(R.id.tv_activity_searchcustomer_adviser_content));
    }
}
