/*
 * Lists the user's alerts in a pull-to-refresh, paged list, fetched through UserAlertsService with
 * start and count offsets of 10 at a time. A refresh resets to offset 0 and replaces the data,
 * while nextPage advances by 10 and appends until the count loaded equals res.total. When the
 * first page (start 0) arrives, its callback immediately requests the second page. Tapping an
 * alert whose CustomerId is not "0" stores that id in AppModel and opens CustomerDetailActivity.
 */
package com.dorlerex.chexunshi.today;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.today.adapter.SystemMessageAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.UserAlertsRequest;
import com.dorlerex.service.response.UserAlertsResponse;
import com.dorlerex.service.service.UserAlertsService;

import java.util.ArrayList;

public class SystemMessageActivity extends NActivity {
    private SystemMessageAdapter mAdapter;
    protected ArrayList<UserAlertsResponse.Data> listData;
    private ListViewComponent listComp;
    private UserAlertsResponse res;
    /**
     * start is the offset sent to the service and moves in steps of 10; count stays 10.
     */
    private int start = 0, count = 10;
    /**
     * True while a load was started by a pull gesture, which suppresses the progress bar; the
     * null-result path and the end of a successful load reset it.
     */
    private boolean isRefershOrNextPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemmessage);
        navigationBar.setTitle("提醒");
    }

    @Override
    protected void initComp() {
        listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_systemmessage_relativelayout));
        listData = new ArrayList<>();
        listComp.listview.setDivider(null);
        mAdapter = new SystemMessageAdapter(getActivity(), listData);
        listComp.setAdapter(mAdapter);
        // The footer appears only while an append load is pending.
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                isRefershOrNextPage = true;
                start = 0;
                count = 10;
                asyncUserAlerts(true);
            }

            @Override
            public void nextPage() {
                isRefershOrNextPage = true;
                // res holds the last successful response, so nextPage needs one load to have
                // finished; for example, a total of "25" with 25 rows loaded does nothing.
                if (listData.size() == Integer.valueOf(res.total)) {

                } else {
                    start = start + 10;
                    listComp.addFooterView();
                    listComp.listview.setSelection(listComp.listview.getBottom());
                    asyncUserAlerts(false);
                }
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows whose CustomerId equals "0" do nothing when tapped.
                if (listData.get(i).CustomerId.equals("0")) {
                } else {
                    AppModel.getInstance().mCustomerId = listData.get(i).CustomerId;
                    pushActivity(CustomerDetailActivity.class);
                }
            }
        });
    }

    @Override
    protected void initData() {
        asyncUserAlerts(true);
    }

    /**
     * isClear true replaces listData with the response; false appends it below the existing rows.
     */
    private void asyncUserAlerts(final boolean isClear) {
        if (!isRefershOrNextPage) {
            //创建并展示进度条
            displayProgressBar();
        }

        UserAlertsRequest request = new UserAlertsRequest();
        request.token = AppModel.getInstance().token;
        request.start = "" + start;
        request.count = "" + count;
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                //关闭进度条
                if (!isClear) {
                    // Append loads added a footer before the request, so it is removed whatever
                    // the result.
                    listComp.removeFooterView();
                }
                hiddenProgressBar();
                //刷新控件设置为可刷新状态
                listComp.onComplete();
                if (result == null) {
                    if (!isClear) {
                        // Rolls back the offset so that the next nextPage asks for the same page
                        // again; for example, a failure at start 20 returns it to 10, and the next
                        // call moves it to 20 again.
                        start = start - 10;
                    }
                    isRefershOrNextPage = false;
                    return;
                }
                //强制类型转换
                res = (UserAlertsResponse) result;

                // An errCode of "-1" is handled as an error: errMsg is shown and the list is left
                // unchanged.
                if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    if (!isClear) {
                        start = start - 10;
                    }
                    toast(res.errMsg);
                    return;
                }
                if (isClear) {
                    listData.clear();
                }
                //添加返回的数据
                listData.addAll(res.data);
                //刷新列表界面
                mAdapter.setList(listData);
                // Only the first page (start 0) goes on to chain; after any later page the flag is
                // reset and the load ends.
                if (start != 0) {
                    isRefershOrNextPage = false;
                    return;
                }
                // Chains the second page: start becomes 10 and the request appends, and since
                // start is then non-zero, the chain stops after it.
                start = start + 10;
                listComp.addFooterView();
                asyncUserAlerts(false);
                // After a first-page load, shows the list when rows exist, otherwise the
                // no-information layout.
                if (isClear) {
                    if (listData != null && listData.size() > 0) {
                        listComp.listview.setVisibility(View.VISIBLE);
                        listComp.pull_noinfor_ll.setVisibility(View.GONE);
                    } else {
                        listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, request, new UserAlertsService());
    }
}
