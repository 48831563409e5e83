package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.get;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerCrosstownActivity;
import com.dorlerex.chexunshi.customer.detail.SuppleInfomationActivity;
import com.dorlerex.chexunshi.customer.supplecomp.SafeTypeTagAddActivity;
import com.google.gson.JsonObject;

import android.widget.TextView;

import org.junit.Test;

import host.Device;

/** J20: deliver a booked car, then add the car's extra details. */
public class CustomerDeliveryTest extends AppTest {

    /** A customer who booked model 3 in white for 15万 (分期, insured); the delivery is due. */
    static JsonObject booked(String name) {
        JsonObject c = CustomerSteps.customer(name, "O");
        c.addProperty("ModelId", "3");
        c.addProperty("ModelName", "2018款 1.4T 自动舒适型");
        c.addProperty("Budget", "15");
        JsonObject task = CustomerSteps.follows(c).get(0);
        String[][] booking = {{"PlanFollowType", "17"}, {"VehicleModel", "3"},
                {"VehicleModelName", "2018款 1.4T 自动舒适型"}, {"VehicleColor", "白色"}, {"Budget", "15"},
                {"BookMoney", "2"}, {"PaymentMethod", "2"}, {"HasInsurance", "1"}, {"Remark", "订车"}};
        for (String[] kv : booking) {
            task.addProperty(kv[0], kv[1]);
        }
        return c;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void deliveryMakesTheCustomerDAndPlansAReturnVisitThenTheDetailsAreSaved() {
        JsonObject c = booked("赵六");
        JsonObject task = CustomerSteps.follows(c).get(0);
        CustomerSteps.openDetail(this, "13800000002", c);
        CustomerSteps.tapDetailButton(this, R.id.activity_customerdetail_crosstownlinearlayout, CustomerCrosstownActivity.class, c);
        // the booking's terms come in; the car is handed over today
        assertEquals("15", text(R.id.activity_customercrosstown_purchasepricetextview));
        assertEquals("白色", text(R.id.activity_customercrosstown_carcolortextview));
        click(R.id.activity_customercrosstown_commitbutton);
        CustomerSteps.confirm(this);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        assertEquals("D", get(c, "Level"));
        assertEquals("17", get(task, "FollowType"));
        assertEquals("1", get(task, "Completed"));
        assertEquals("白色", get(task, "VehicleColor"));
        JsonObject visit = CustomerSteps.follows(c).get(0);
        assertEquals("18", get(visit, "PlanFollowType"));
        assertEquals(inDays(3) + " 00:00:00", get(visit, "PlanTime"));

        // 补充资料: frame and engine numbers, a loan from the first loan company, 车损险
        CustomerSteps.tapDetailView(this, R.id.activity_customerdetail_visitinfomationlinearlayout,
                SuppleInfomationActivity.class, SuppleInfomationActivity.REQUEST_CODE);
        device.runUntil(() -> text(R.id.component_car_buycartypetextview).length() > 0, 5000);
        assertEquals("2018款 1.4T 自动舒适型", text(R.id.component_car_buycartypetextview));
        assertEquals("鄂A", text(R.id.component_car_areanumtextview));
        type(R.id.component_car_framenumbertextview, "LSVAB1234567");
        type(R.id.component_car_enginenumbertextview, "EN2018");
        click(R.id.activity_suppleinfomation_loantextview);
        click(R.id.component_loan_loancompanyrelativelayout);
        device.run(600);
        click(R.id.component_loancommpanybottom_sure);
        type(R.id.component_loan_loanpricetextview, "1200");
        ((NActivity) top()).navigationBar.rightBtn.performClick();
        assertEquals("贷款金额不能超过1000万", toast());
        type(R.id.component_loan_loanpricetextview, "10");
        click(R.id.activity_suppleinfomation_safetextview);
        click(R.id.component_safe_addtagimageview);
        CustomerSteps.reach(this, SafeTypeTagAddActivity.class);
        CustomerSteps.clickText(view(R.id.activity_safetypetagadd_relativelayout), "车损险");
        ((NActivity) top()).navigationBar.rightBtn.performClick();
        CustomerSteps.reach(this, SuppleInfomationActivity.class);
        ((NActivity) top()).navigationBar.rightBtn.performClick();
        assertEquals("保存成功", awaitToast());

        JsonObject a = Device.backend.store.first("additions", "CustomerId", get(c, "Id"));
        assertEquals("LSVAB1234567", get(a, "VehicleNo"));
        assertEquals("EN2018", get(a, "EngineNo"));
        assertEquals("鄂A", get(a, "LicensePrefix"));
        assertEquals("1", get(a, "LoanCompany"));
        assertEquals("10", get(a, "LoanMoney"));
        assertEquals("车损险", a.getAsJsonArray("InsuranceDetails").get(0).getAsJsonObject().get("Name").getAsString());
        assertEquals("15", get(a, "PayMoney"));
    }
}
