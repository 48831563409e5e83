/*
 * Tests delivering a booked car and then filling in the supplementary details page. booked() edits
 * a seeded customer and its first follow in place so the delivery button has a booking to work
 * from. The test confirms delivery and checks the level, the completed booking and the newly
 * planned follow. It then fills in frame, engine, loan and insurance data, hits the loan limit
 * toast once, and saves.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.*;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerCrosstownActivity;
import com.dorlerex.chexunshi.customer.detail.SuppleInfomationActivity;
import com.dorlerex.chexunshi.customer.supplecomp.SafeTypeTagAddActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import host.Device;

/** Deliver a booked car, then add the car's extra details. */
public class CustomerDeliveryTest extends AppTest {

    /** A customer who booked model 3 in white for 15万 (分期, insured); the delivery is due. */
    static JsonObject booked(String name) {
        // The code below relies on this customer already having a follow at index 0.
        JsonObject c = customer(name, "O");
        // Each pair is split on '=' after splitting on ','. A value must contain neither
        // character, or it would be cut short.
        for (String kv : "ModelId=3,ModelName=速腾 2018款 1.4T 自动舒适型,Budget=15".split(",")) {
            c.addProperty(kv.split("=")[0], kv.split("=")[1]);
        }
        // The properties are set on the objects the store returned, with no separate write call.
        JsonObject task = follows(c).get(0);
        for (String kv : ("PlanFollowType=17,VehicleModel=3,VehicleModelName=速腾 2018款 1.4T 自动舒适型,VehicleColor=白色,"
                + "Budget=15,BookMoney=2,PaymentMethod=2,HasInsurance=1").split(",")) {
            task.addProperty(kv.split("=")[0], kv.split("=")[1]);
        }
        return c;
    }

    private void save() {
        // On this page and its sub-pages the navigation bar's right button saves, and NActivity
        // exposes that bar.
        tap(((NActivity) top()).navigationBar.rightBtn);
    }

    @Test
    public void deliveryMakesTheCustomerDAndPlansAReturnVisitThenTheDetailsAreSaved() {
        JsonObject c = booked("赵六");
        JsonObject task = follows(c).get(0);
        openDetail(this, "13800000002", c);
        tapDetailButton(this, R.id.activity_customerdetail_crosstownlinearlayout, CustomerCrosstownActivity.class);
        // The delivery screen opens filled from the booking: price 15 and colour 白色.
        assertEquals("15", text(R.id.activity_customercrosstown_purchasepricetextview));
        assertEquals("白色", text(R.id.activity_customercrosstown_carcolortextview));
        click(R.id.activity_customercrosstown_commitbutton);
        confirm();
        reach(this, CustomerDetailActivity.class);

        has(c, "Level=D");
        // The booking's own follow is completed, becoming type 17 with its colour kept.
        has(task, "FollowType=17,Completed=1,VehicleColor=白色");
        // A return visit is planned three days out, at midnight.
        has(follows(c).get(0), "PlanFollowType=18,PlanTime=" + inDays(3) + " 00:00:00");

        // 补充资料: frame and engine numbers, a loan from the first loan company, 车损险
        tapDetailButton(this, R.id.activity_customerdetail_visitinfomationlinearlayout, SuppleInfomationActivity.class);
        // The page fills the car model after it opens, so the test waits for non-empty text.
        device.runUntil(() -> text(R.id.component_car_buycartypetextview).length() > 0, 5000);
        assertEquals("速腾 2018款 1.4T 自动舒适型", text(R.id.component_car_buycartypetextview));
        assertEquals("鄂A", text(R.id.component_car_areanumtextview));
        type(R.id.component_car_framenumbertextview, "LSVAB1234567");
        type(R.id.component_car_enginenumbertextview, "EN2018");
        click(R.id.activity_suppleinfomation_loantextview);
        click(R.id.component_loan_loancompanyrelativelayout);
        device.run(600);
        // Confirming the sheet without scrolling keeps its first company, which is saved as
        // LoanCompany 1.
        click(R.id.component_loancommpanybottom_sure);
        type(R.id.component_loan_loanpricetextview, "1200");
        save();
        // 1200 exceeds the limit, so saving is refused with the message that names the bound.
        assertEquals("贷款金额不能超过1000万", toast());
        type(R.id.component_loan_loanpricetextview, "10");
        click(R.id.activity_suppleinfomation_safetextview);
        click(R.id.component_safe_addtagimageview);
        reach(this, SafeTypeTagAddActivity.class);
        clickText(view(R.id.activity_safetypetagadd_relativelayout), "车损险");
        // The first save leaves the tag page and returns to the details page; the second saves the
        // details.
        save();
        reach(this, SuppleInfomationActivity.class);
        save();
        assertEquals("保存成功", awaitToast());

        JsonObject a = Device.backend.store.first("additions", "CustomerId", get(c, "Id"));
        // PayMoney carries the booked price of 15.
        has(a, "VehicleNo=LSVAB1234567,EngineNo=EN2018,LicensePrefix=鄂A,LoanCompany=1,LoanMoney=10,PayMoney=15");
        has(a.getAsJsonArray("InsuranceDetails").get(0).getAsJsonObject(), "Name=车损险,Category=商业保险");
    }
}
