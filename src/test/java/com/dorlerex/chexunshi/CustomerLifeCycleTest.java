package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.get;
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

/** J21: defeat a customer, revive them, reassign a customer to another consultant. */
public class CustomerLifeCycleTest extends AppTest {

    private void pickModel(String brand, String series, String model) {
        CustomerSteps.reach(this, CarTypeActivity.class);
        for (String name : new String[] {brand, series, model}) {
            CustomerSteps.pickRow(this, R.id.activity_addcartype_listview,
                    o -> o instanceof BrandModel && name.equals(((BrandModel) o).getName()));
        }
    }

    private void pickConsultant(String name) {
        CustomerSteps.reach(this, RedistributionFollowconsultantActivity.class);
        CustomerSteps.pickRow(this, R.id.activity_followconsultant_relativelayout,
                o -> o instanceof Managers && name.equals(((Managers) o).UserName));
    }

    @Test
    public void defeatedCustomerIsFThenRevivedWithTheManagerAtLevelA() {
        JsonObject c = CustomerSteps.customer("钱七", "B");
        JsonObject task = CustomerSteps.follows(c).get(0);
        CustomerSteps.openDetail(this, "13800000001", c);
        click(R.id.activity_customerdetail_defeatlinearlayout);
        CustomerSteps.reach(this, CustomerDefeatActivity.class);
        // 已购竞品: the competitor's model is asked for
        click(R.id.activity_customerdefeat_defeatcartyperelativelayout);
        pickModel("丰田", "卡罗拉", "2018款 1.2T 自动GL");
        CustomerSteps.reach(this, CustomerDefeatActivity.class);
        click(R.id.activity_customerdefeat_commitbutton);
        assertEquals(top().getString(R.string.defeatremark_noempty), toast());
        type(R.id.activity_customerdefeat_remarkscontentedittext, "买了卡罗拉");
        click(R.id.activity_customerdefeat_commitbutton);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        assertEquals("F", get(c, "Level"));
        assertEquals("04", get(task, "FollowType"));
        assertEquals("1", get(task, "ReasonType"));
        assertEquals("2018款 1.2T 自动GL", get(task, "VehicleModelName"));
        assertEquals("买了卡罗拉", get(task, "Remark"));

        // the defeated customer's button now revives
        click(R.id.activity_customerdetail_defeatlinearlayout);
        CustomerSteps.reach(this, CustomerResurrectionActivity.class);
        CustomerSteps.clickText(view(R.id.activity_customerresurrection_customerlevellayout), "A级");
        click(R.id.activity_customerresurrection_followconsultantrelativelayout);
        pickConsultant("王经理");
        CustomerSteps.reach(this, CustomerResurrectionActivity.class);
        type(R.id.activity_customerresurrection_remarkscontentedittext, "又想买了");
        click(R.id.activity_customerresurrection_commitbutton);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        assertEquals("A", get(c, "Level"));
        assertEquals("1", get(c, "SaleId"));
        JsonObject revived = CustomerSteps.follows(c).get(1);
        assertEquals("05", get(revived, "FollowType"));
        assertEquals("李顾问", get(revived, "OldSaleName"));
        JsonObject next = CustomerSteps.follows(c).get(0);
        assertEquals("11", get(next, "PlanFollowType"));
        assertEquals(inDays(15) + " 00:00:00", get(next, "PlanTime"));
        assertEquals("王经理", get(next, "SaleName"));
    }

    @Test
    public void reassignedCustomerAndOpenTaskGoToTheChosenConsultant() {
        JsonObject c = CustomerSteps.customer("孙八", "C");
        JsonObject task = CustomerSteps.follows(c).get(0);
        CustomerSteps.openDetail(this, "13800000001", c);
        CustomerSteps.tapDetailMenu(this, getString(R.string.redistribution) + "-1", CustomerRedistributionActivity.class, null);
        click(R.id.activity_customerredistribution_commitbutton);
        assertEquals(getString(R.string.redistributio_noempty), toast());
        click(R.id.activity_customerredistribution_followconsultantrelativelayout);
        pickConsultant("王经理");
        CustomerSteps.reach(this, CustomerRedistributionActivity.class);
        click(R.id.activity_customerredistribution_commitbutton);
        assertEquals(getString(R.string.redistributioremark_noempty), toast());
        type(R.id.activity_customerredistribution_remarkscontentedittext, "李顾问休假");
        click(R.id.activity_customerredistribution_commitbutton);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        assertEquals("1", get(c, "SaleId"));
        assertEquals("王经理", get(c, "SaleName"));
        assertEquals("王经理", get(task, "SaleName"));
        JsonObject moved = CustomerSteps.follows(c).get(0);
        assertEquals("02", get(moved, "FollowType"));
        assertEquals("李顾问", get(moved, "OldSaleName"));
        assertEquals("李顾问休假", get(moved, "Remark"));
    }

    private String getString(int id) {
        return top().getString(id);
    }
}
