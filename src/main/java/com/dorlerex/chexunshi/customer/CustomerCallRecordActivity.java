/*
 * Shows a customer's call history in a paged pull-to-refresh list. The customer id comes from the
 * launching intent. Pages of count entries are requested from CustomerCallListService starting at
 * offset start. A refresh reloads from offset 0 and replaces the list. A next-page request
 * advances start first, then rolls it back in the callback and re-adds it only when the page
 * arrives, so failed loads do not skip entries. The callback handles server error codes by sending
 * the user to login or showing a toast before touching the list.
 */
package com.dorlerex.chexunshi.customer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerCallRecordAdapter;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.CustomerCallListRequest;
import com.dorlerex.service.response.CustomerCallListResponse;
import com.dorlerex.service.service.CustomerCallListService;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 通话记录
 */
public class CustomerCallRecordActivity extends NActivity {

    /**
     * Latest response; it is overwritten on each callback.
     */
    private CustomerCallListResponse res;
    private ListViewComponent listComp;
    private ArrayList<CustomerCallListResponse.Data> listData;
    private CustomerCallRecordAdapter mAdapter;
    /**
     * Paging offset and page size. The offset moves in steps of 10, matching count.
     */
    private int start = 0;
    private int count = 10;
    private LinearLayout mProgresslayout;
    private MediaPlayer mPlayer = null;
    /**
     * Set by pull-to-refresh and next-page so the full-screen progress layout stays hidden while
     * the list shows its own indicator. Cleared in every callback.
     */
    private boolean isRefershOrNextPage = false;
    private String customerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customercallrecord);
        navigationBar.setTitle("通话记录");
    }

    @Override
    protected void initComp() {
        //get progressview
        mProgresslayout = (LinearLayout) this.findViewById(R.id.frame_progresslayout);

        //get pulltorefreshview
        listComp = new ListViewComponent(getActivity(), this.findViewById(R.id.activity_customercallrecord_relativelayout));
        listData = new ArrayList<CustomerCallListResponse.Data>();
        listComp.listview.setDivider(null);
        mAdapter = new CustomerCallRecordAdapter(getActivity(), listData);
        listComp.setAdapter(mAdapter);
        // The footer is shown only while a next page is loading; it is added in nextPage and
        // removed in the callback.
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                isRefershOrNextPage = true;
                // Going back to offset 0 with isClear true makes the callback replace the list
                // rather than append to it.
                start = 0;
                asyncCallList(true);
            }

            @Override
            public void nextPage() {
                isRefershOrNextPage = true;
                // Advances the offset before the request is built, so the request asks for the
                // next page.
                start = start + 10;
                listComp.addFooterView();
                listComp.listview.setSelection(listComp.listview.getBottom());
                asyncCallList(false);
            }
        });
        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    protected void initData() {
        customerId = getIntent().getStringExtra("customerId");
        asyncCallList(true);
    }

    /**
     * isClear true replaces the list with the response; false appends it as a further page.
     */
    private void asyncCallList(final boolean isClear) {
        // The initial load from initData leaves the flag false, so only that load shows the
        // progress layout.
        if (!isRefershOrNextPage) {
            mProgresslayout.setVisibility(View.VISIBLE);
        }

        CustomerCallListRequest request = new CustomerCallListRequest();
        request.id = customerId;
        request.token = AppModel.getInstance().token;
        // The service takes count and start as strings.
        request.count = count + "";
        request.start = start + "";

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object arg0) {
                // Resets the loading state before any early return, so a null response or an error
                // code still stops the spinners.
                isRefershOrNextPage = false;
                listComp.onComplete();
                mProgresslayout.setVisibility(View.GONE);
                // Undoes nextPage's advance. For example, start goes 0 to 10 in nextPage and back
                // to 0 here, then to 10 again below only if the page loads.
                if (!isClear) {
                    listComp.removeFooterView();
                    start -= 10;
                }
                // A null result leaves the list unchanged, and for a next-page load leaves start
                // rolled back.
                if (null == arg0)
                    return;
                res = (CustomerCallListResponse) arg0;
                // 处理返回错误信息
                if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
                    // Code "-100" closes the main screen and opens login. Codes "-1", "1012" and
                    // "1011" only show errMsg. In each of these cases the list and offset stay as
                    // they are.
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                } else if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    toast(res.errMsg);
                    return;
                } else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
                    toast(res.errMsg);
                    return;
                } else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
                    toast(res.errMsg);
                    return;
                }
                // A refresh drops old rows; a next-page load re-applies the offset that was rolled
                // back above.
                if (isClear) {
                    listData.clear();
                } else {
                    start += 10;
                }
                listData.addAll(res.data);
                mAdapter.setList(listData);
                // If the merged list is empty, the no-info view is shown instead.
                if (listData != null && listData.size() > 0) {
                    listComp.listview.setVisibility(View.VISIBLE);
                    listComp.pull_noinfor_ll.setVisibility(View.GONE);
                } else {
                    listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                }
            }

        }, request, new CustomerCallListService());
    }

    private void play(String url) {
    }

    private void startPlaying(String url) {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlaying();
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    private void stopPlaying() {
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
