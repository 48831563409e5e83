/*
 * Seeds three customers, logs in and drives the customer search screen, checking the names on the
 * result list after each search. results() waits for the result screen and collects the name shown
 * in each laid-out row. back() finishes the results so the same search screen is used again. The
 * search screen keeps its keyword and chosen tags between searches, so each search adds to the
 * choices made before it.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerListTest.customer;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.SearchCustomerActivity;
import com.dorlerex.chexunshi.customer.SearchResultActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search customers by keyword, level, consultant and source. */
public class CustomerSearchTest extends AppTest {

    private List<String> results() {
        SearchResultActivity a = await(SearchResultActivity.class);
        // The rows appear only after the search answers; the second of run time lets them be laid
        // out before they are read.
        device.run(1000);
        RecyclerView rv = a.findViewById(R.id.activity_searchresult_recyclerview);
        List<String> names = new ArrayList<>();
        // Only child views are read, so this sees the rows the list has laid out, not every
        // adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.adapter_customerlist_nametextview))
                    .getText().toString());
        }
        return names;
    }

    private void back() {
        top().finish();
        await(SearchCustomerActivity.class);
    }

    @Test
    public void findsCustomersByKeywordAndFilters() {
        customer("张三", "13900000001", "H", "1", 20);
        customer("李四", "13900000002", "A", "2", 1);
        // Only 张小明's CustomerSource is changed to 3; the last search, by 网络, finds 张小明 as its
        // first row.
        customer("张小明", "13900000003", "H", "2", 3).addProperty("CustomerSource", "3");
        LoginTest.logIn(this, "13800000001", "123456");
        CustomerListTest.openCustomers(this);
        tap(MainActivity.mSearchImage);
        await(SearchCustomerActivity.class);

        type(R.id.et_activity_searchcustomer_customerinfo, "张");
        clickText(view(R.id.taglayout_activity_searchcustomer_level), "H级");
        click(R.id.btn_activity_searchcustomer_search);
        // Both names holding 张 at level H, 张小明 first; 李四 is level A and is left out.
        assertEquals(Arrays.asList("张小明", "张三"), results());
        assertEquals("搜索结果(2)", top().getTitle().toString());
        back();

        clickText(view(R.id.taglayout_activity_searchcustomer_adviser), "李顾问");
        click(R.id.btn_activity_searchcustomer_search);
        // Keyword and level stay chosen, so adding the consultant 李顾问 narrows the two down to 张小明.
        assertEquals(Arrays.asList("张小明"), results());
        back();

        // The keyword is cleared, so only the tags still chosen and the source filter decide the
        // next search.
        type(R.id.et_activity_searchcustomer_customerinfo, "");
        clickText(view(R.id.taglayout_activity_searchcustomer_from), "展厅到店");
        click(R.id.btn_activity_searchcustomer_search);
        // An empty list is expected for source 展厅到店.
        assertEquals(new ArrayList<String>(), results());
        back();

        clickText(view(R.id.taglayout_activity_searchcustomer_from), "网络");
        click(R.id.btn_activity_searchcustomer_search);
        // Called only to wait for the results and their rows; the names are not checked here.
        results();
        RecyclerView rv = view(R.id.activity_searchresult_recyclerview);
        tap(rv.getChildAt(0).findViewById(R.id.adapter_customer_cell_rootview));
        CustomerDetailActivity d = await(CustomerDetailActivity.class);
        device.run(1000);
        // Tapping the first row opens the detail of that customer, shown by name.
        assertEquals("张小明", ((TextView) d.findViewById(R.id.activity_customerdetail_customernametextview))
                .getText().toString());
    }
}
