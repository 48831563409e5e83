/*
 * Covers two changes made from a customer's detail page: a defeat followed by a revival, and a
 * reassignment to another consultant. Each test takes the customer's first follow before acting,
 * then reads that same object and the new follows afterwards. pickConsultant chooses a person on
 * the consultant picker by user name.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.*;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CarTypeActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerDefeatActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerRedistributionActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerResurrectionActivity;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.chexunshi.task.RedistributionFollowconsultantActivity;
import com.dorlerex.chexunshi.uitls.BrandModel;
import com.google.gson.JsonObject;

import org.junit.Test;

import backend.Store;

/** Defeat a customer, revive them, reassign a customer to another consultant. */
public class CustomerLifeCycleTest extends AppTest {

    private void pickConsultant(String name) {
        reach(this, RedistributionFollowconsultantActivity.class);
        // The Managers row is matched by UserName rather than by position.
        pickRow(this, R.id.activity_followconsultant_relativelayout,
                o -> o instanceof Managers && name.equals(((Managers) o).UserName));
    }

    @Test
    public void defeatedCustomerIsFThenRevivedWithTheManagerAtLevelA() {
        JsonObject c = customer("钱七", "B");
        JsonObject task = follows(c).get(0);
        openDetail(this, "13800000001", c);
        // The same detail button opens the defeat screen here and, once the customer is F, the
        // revival screen.
        click(R.id.activity_customerdetail_defeatlinearlayout);
        reach(this, CustomerDefeatActivity.class);
        // 已购竞品: the competitor's model, brand, series and model in the picker
        click(R.id.activity_customerdefeat_defeatcartyperelativelayout);
        reach(this, CarTypeActivity.class);
        for (String name : new String[] {"丰田", "卡罗拉", "卡罗拉 2018款 1.2T 自动GL"}) {
            pickRow(this, R.id.activity_addcartype_listview, o -> o instanceof BrandModel && name.equals(((BrandModel) o).getName()));
        }
        reach(this, CustomerDefeatActivity.class);
        // Without a remark the commit is refused with defeatremark_noempty.
        click(R.id.activity_customerdefeat_commitbutton);
        assertEquals(top().getString(R.string.defeatremark_noempty), toast());
        type(R.id.activity_customerdefeat_remarkscontentedittext, "买了卡罗拉");
        click(R.id.activity_customerdefeat_commitbutton);
        reach(this, CustomerDetailActivity.class);
        has(c, "Level=F");
        // The defeat completes the existing task instead of adding a follow: it becomes type 04
        // with reason 1 and the picked model.
        has(task, "FollowType=04,ReasonType=1,VehicleModelName=卡罗拉 2018款 1.2T 自动GL,Remark=买了卡罗拉");

        click(R.id.activity_customerdetail_defeatlinearlayout);
        reach(this, CustomerResurrectionActivity.class);
        clickText(view(R.id.activity_customerresurrection_customerlevellayout), "A级");
        click(R.id.activity_customerresurrection_followconsultantrelativelayout);
        pickConsultant("王经理");
        reach(this, CustomerResurrectionActivity.class);
        click(R.id.activity_customerresurrection_commitbutton);
        reach(this, CustomerDetailActivity.class);
        // SaleId becomes 1, the id of the picked manager.
        has(c, "Level=A,SaleId=1");
        // The revival adds a type 05 follow naming the old owner, and puts a type 11 plan fifteen
        // days out at index 0.
        has(follows(c).get(1), "FollowType=05,OldSaleName=李顾问");
        has(follows(c).get(0), "PlanFollowType=11,SaleName=王经理,PlanTime=" + inDays(15) + " 00:00:00");
    }

    @Test
    public void reassignedCustomerAndOpenTaskGoToTheChosenConsultant() {
        JsonObject c = customer("孙八", "C");
        JsonObject task = follows(c).get(0);
        // A second follow dated today at midnight, so that two records have to move with the
        // customer.
        JsonObject zero = follow(c, "", "12", "0", Store.now().substring(0, 10) + " 00:00:00");
        openDetail(this, "13800000001", c);
        tapDetailMenu(this, top().getString(R.string.redistribution) + "-1", CustomerRedistributionActivity.class);
        // With no consultant, the commit is refused with redistributio_noempty; with a consultant
        // but no remark, with redistributioremark_noempty.
        click(R.id.activity_customerredistribution_commitbutton);
        assertEquals(top().getString(R.string.redistributio_noempty), toast());
        click(R.id.activity_customerredistribution_followconsultantrelativelayout);
        pickConsultant("王经理");
        reach(this, CustomerRedistributionActivity.class);
        click(R.id.activity_customerredistribution_commitbutton);
        assertEquals(top().getString(R.string.redistributioremark_noempty), toast());
        type(R.id.activity_customerredistribution_remarkscontentedittext, "李顾问休假");
        click(R.id.activity_customerredistribution_commitbutton);
        reach(this, CustomerDetailActivity.class);
        // The customer, the seeded task and the extra follow all name the new consultant. A type
        // 02 follow records the old owner and the remark.
        has(c, "SaleId=1,SaleName=王经理");
        has(task, "SaleName=王经理");
        has(zero, "SaleName=王经理");
        has(follows(c).get(0), "FollowType=02,OldSaleName=李顾问,Remark=李顾问休假");
    }
}
