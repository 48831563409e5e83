/*
 * Pages the group-message list from the server with a start offset and a fixed count of ten. Each
 * next page is appended; the list is replaced on a first load, a pull, a retry, a return from the
 * detail screen or a cancel. Every load goes through asyncSMSList, whose callback ends the
 * indicators, sorts out the error codes and keeps the reply in res, so nextPage can compare the
 * loaded rows with its total. The adapter, the list component and the paging fields start and
 * count are shared by the listeners and the callbacks, which read and change them in turn.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.smsassistant.SMSAssistantAdapter;
import com.dorlerex.chexunshi.smsassistant.SMSDetailActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.SMSCancelRequest;
import com.dorlerex.service.request.SMSListRequest;
import com.dorlerex.service.response.SMSCanccelResponse;
import com.dorlerex.service.response.SMSListResponse;
import com.dorlerex.service.service.SMSCancelService;
import com.dorlerex.service.service.SMSListService;

import java.util.ArrayList;

/**
 * SMS assistant: the group messages sent so far, ten a page. A row opens its detail, a waiting
 * row can be cancelled in place, and "新建" in the title bar opens an empty group message.
 */
public class SMSAssistantFragment extends NFragment {

    /**
     * Retry panel; it shows when a list load answers 1012 or 1011, and a tap on it reloads the
     * first page.
     */
    private LinearLayout mNetErrorLayout;
    private ListViewComponent listComp;
    private SMSAssistantAdapter mAdapter;
    private ArrayList<SMSListResponse.Data> listData;
    /**
     * Last good list reply, whose total nextPage reads; while it is null no next page is
     * requested.
     */
    private SMSListResponse res;
    /**
     * Row offset of the last page loaded, sent with count as the page size; for example after two
     * pages it is 10.
     */
    private int start = 0;
    private int count = 10;
    /**
     * True while a pull-to-refresh or next-page load runs; the list shows its own indicator then.
     */
    private boolean isRefershOrNextPage = false;

    @Override
    protected int create() {
        return R.layout.fragment_smsassistant;
    }

    @Override
    protected void initComp() {
        MainActivity.type = 6;
        // A rebuilt view starts paging again from the first row.
        start = 0;
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        listComp = new ListViewComponent(activity, findViewById(R.id.fragment_smsassistant_relativelayout));
        listComp.listview.setDivider(new ColorDrawable(Color.parseColor("#e6e7e9")));
        listComp.listview.setDividerHeight(activity.dip2px(1));
        listData = new ArrayList<SMSListResponse.Data>();
        // onClickListener is a field initializer, so it already exists when the adapter gets it
        // here, and the row buttons report back through it.
        mAdapter = new SMSAssistantAdapter(activity, listData, onClickListener);
        listComp.setAdapter(mAdapter);
        // The loading footer is added only while a next page is requested and is removed again in
        // the callback.
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        // 新建: an empty entry whose status lets the detail screen edit and send it.
        MainActivity.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMSListResponse.Data item = new SMSListResponse().new Data();
                item.Status = "5";
                Intent intent = new Intent(getActivity(), SMSDetailActivity.class);
                intent.putExtra("item", item);
                startActivityForResult(intent, SMSDetailActivity.REQUEST_CODE);
            }
        });

        // Both list gestures go through asyncSMSList: a pull replaces the list from offset 0, and
        // a next page appends.
        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                isRefershOrNextPage = true;
                start = 0;
                asyncSMSList(true);
            }

            @Override
            public void nextPage() {
                isRefershOrNextPage = true;
                // Stops once every row the server counted is loaded.
                if (res == null || isEmpty(res.total) || listData.size() >= Integer.valueOf(res.total)) {
                    return;
                }
                // For example, with total 23 and 20 rows loaded, start goes from 10 to 20 and the
                // request asks for rows 20 to 29; with 23 rows loaded the method has already
                // returned above.
                start += count;
                listComp.addFooterView();
                listComp.listview.setSelection(listComp.listview.getBottom());
                asyncSMSList(false);
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SMSDetailActivity.class);
                // The position indexes listData directly, which matches the adapter because both
                // hold the same list.
                intent.putExtra("item", listData.get(position));
                startActivityForResult(intent, SMSDetailActivity.REQUEST_CODE);
            }
        });

        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = 0;
                asyncSMSList(true);
            }
        });
    }

    @Override
    protected void initData() {
        asyncSMSList(true);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.adapter_smsassistant_smsbtn) {// 取消发送
                // The row position is read from the tag the button carries under its own id, and
                // that row's Id names the message to cancel.
                int position = (Integer) v.getTag(R.id.adapter_smsassistant_smsbtn);
                asyncSMSCancel(listData.get(position).Id);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns RESULT_CODE after it sent or cancelled a message.
        if (requestCode == SMSDetailActivity.REQUEST_CODE && resultCode == SMSDetailActivity.RESULT_CODE) {
            start = 0;
            asyncSMSList(true);
        }
    }

    private void asyncSMSList(final boolean isClear) {
        // A pull or next page already shows the list's own indicator, so the page-wide progress
        // bar is skipped then.
        if (!isRefershOrNextPage) {
            displayProgressBar();
        }
        SMSListRequest request = new SMSListRequest();
        request.token = AppModel.getInstance().token;
        request.start = "" + start;
        request.count = "" + count;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                // Clearing the flag here lets later loads show the progress bar again, and
                // onComplete ends the pull indicator whatever the reply.
                isRefershOrNextPage = false;
                hiddenProgressBar();
                listComp.onComplete();
                if (!isClear) {
                    listComp.removeFooterView();
                    // Back to the last loaded page until this one arrives.
                    start -= count;
                }
                // With no reply the list stays as it was; on a next page, start is already back at
                // the last loaded page.
                if (result == null) {
                    return;
                }
                SMSListResponse response = (SMSListResponse) result;
                // -100 closes the main screen and opens login, and -1 shows the server message and
                // keeps the list.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && (response.errCode.equals("1012") || response.errCode.equals("1011"))) {
                    // The toast shows only while the retry panel is still hidden, so repeated
                    // failures do not stack toasts.
                    if (mNetErrorLayout.getVisibility() == View.GONE) {
                        toast(response.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mNetErrorLayout.setVisibility(View.GONE);
                res = response;
                if (isClear) {
                    listData.clear();
                } else {
                    // Together with the step back above, this leaves start at the page just
                    // loaded: 10 becomes 0 early in the callback and 10 again here.
                    start += count;
                }
                listData.addAll(response.data);
                mAdapter.setList(listData);
                // An empty list shows the list component's no-data panel.
                if (listData.size() == 0) {
                    listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                } else {
                    listComp.listview.setVisibility(View.VISIBLE);
                    listComp.pull_noinfor_ll.setVisibility(View.GONE);
                }
            }
        }, request, new SMSListService());
    }

    /**
     * Cancels a waiting message, then reloads the first page so its new status shows.
     */
    private void asyncSMSCancel(String id) {
        displayProgressBar();
        SMSCancelRequest request = new SMSCancelRequest();
        request.token = AppModel.getInstance().token;
        request.id = id;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // Errors keep the list as it is; here 1012 and 1011 only toast and do not show the
                // retry panel.
                if (result == null) {
                    return;
                }
                SMSCanccelResponse response = (SMSCanccelResponse) result;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode)
                        && (response.errCode.equals("-1") || response.errCode.equals("1012") || response.errCode.equals("1011"))) {
                    toast(response.errMsg);
                    return;
                }
                // Reloading from offset 0 replaces every row, so the cancelled message's status
                // comes from the server.
                start = 0;
                asyncSMSList(true);
            }
        }, request, new SMSCancelService());
    }
}
