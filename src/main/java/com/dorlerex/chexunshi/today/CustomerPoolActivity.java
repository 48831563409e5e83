/*
 * Shows the public customer pool as a paged list and lets the user filter, sort, claim customers
 * or open their details. asyncCustomerPoolList builds a CustomerPublicListGrpcTask from the shared
 * paging and filter fields (start, count, saleIds, level, orderBy, q) and turns the reply into
 * listData, the title count and the shared AppModel customerPoolNum. The three filter popups and
 * the pull-to-refresh component only change those fields and then call that same method. Claiming
 * a customer, or a matching result from the detail screen, removes one row locally and lowers the
 * count by one without reloading. initComp must run before initListener, because every listener is
 * attached to objects that initComp creates.
 */
package com.dorlerex.chexunshi.today;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.CustomerGetPublicGrpcTask;
import com.dorlerex.grpcnet.CustomerPublicListGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import proto.Common;
import proto.CustomerOuterClass;

/**
 * 今日跟进---客户池
 */
public class CustomerPoolActivity extends NActivity implements View.OnClickListener {
    /**
     * Wraps the list view, its empty-state layout, pull-to-refresh and the loading footer; all
     * list visibility switching goes through it.
     */
    private ListViewComponent listComp;
    private LinearLayout mLevellinearlayout, mCreatlinearlayout, mAdviselinearlayout, mTaglinearlayout;
    private TextView mLeveltextview, mCreattextview, mAdvisertextview;
    private RelativeLayout mPool, mRelativelayout;
    /** 级别筛选 */
    private CustomerPoolLevelPopwindow mLevelPopwindow;
    /** 排序筛选 */
    private CustomerPoolCreatPopwindow mCreatPopwindow;
    /** 顾问筛选 */
    private CustomerPoolAdviserPopwindow mAdviserPopwindow;
    /** 背影 */
    private View mViewback;
    /** 分页 */
    private int start = 0, count = 10;
    /** 级别 */
    private String level = "";
    /** 顾问ID */
    private String saleIds = "";
    /** 搜索内容 */
    private String q = "";
    /** 顾客数 */
    private int total = 0;
    /**
     * Request code for the detail screen; onActivityResult removes a row only when this code comes
     * back with CUSTOMER_POOL_RESULT.
     */
    private int CUSTOMER_POOL_REQUEST = 1;

    /** 排序排序 */
    public static int orderBy = 2;

    /** 当前列表数据 */
    private ArrayList<Common.CustomerSimpleMessage> listData;
    /** 适配器 */
    private CustomerPoolAdapter mAdapter;
    /** 上啦加载or刷新 */
    private boolean isRefershOrNextPage = false;

    /**
     * Index of the row last opened in the detail screen, kept so onActivityResult knows which row
     * to remove.
     */
    private int deletePos = 0;

    // 详情页返回的Result
    public final static int CUSTOMER_POOL_RESULT = 2;
    /** 请求失败 */
    private LinearLayout mNetErrorLayout;
    private TextView mNeterrorbtn;

    /**
     * The layout must be set here because initComp looks up every view by id in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_pool);
    }

    /**
     * Resets paging, filters and the static orderBy, so a new instance does not inherit the sort
     * chosen on an earlier visit.
     */
    @Override
    protected void initComp() {
        start = 0;
        count = 10;
        level = "";
        deletePos = 0;
        orderBy = 2;
        saleIds = "";
        navigationBar.setTitle("客户池(-)");
        /** 请求失败 */
        mNeterrorbtn = (TextView) findViewById(R.id.component_listview_neterrorbtn);
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mViewback = findViewById(R.id.activity_customerpool_viewback);
        mRelativelayout = (RelativeLayout) findViewById(R.id.activity_customerpool_relativelayout);
        mAdvisertextview = (TextView) findViewById(R.id.activity_customerpool_advisertextview);
        mAdviselinearlayout = (LinearLayout) findViewById(R.id.activity_customerpool_adviserlinearlayout);
        mCreattextview = (TextView) findViewById(R.id.activity_customerpool_creattextview);
        mCreatlinearlayout = (LinearLayout) findViewById(R.id.activity_customerpool_creatlinearlayout);
        mLeveltextview = (TextView) findViewById(R.id.activity_customerpool_leveltextview);
        mLevellinearlayout = (LinearLayout) findViewById(R.id.activity_customerpool_levellinearlayout);
        mTaglinearlayout = (LinearLayout) findViewById(R.id.activity_customerpool_taglinearlayout);
        mPool = (RelativeLayout) findViewById(R.id.activity_customer_pool);
        mLevelPopwindow = new CustomerPoolLevelPopwindow(getActivity(), mLevellinearlayout);
        mCreatPopwindow = new CustomerPoolCreatPopwindow(getActivity(), mCreatlinearlayout);
        mAdviserPopwindow = new CustomerPoolAdviserPopwindow(getActivity(), mAdviselinearlayout);
        listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_customerpool_relativelayout));
        listData = new ArrayList<Common.CustomerSimpleMessage>();
        mAdapter = new CustomerPoolAdapter(getActivity(), listData, onClickListener);
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();

        mLevellinearlayout.setOnClickListener(this);
        mCreatlinearlayout.setOnClickListener(this);
        mAdviselinearlayout.setOnClickListener(this);
    }

    /**
     * Handles taps inside adapter rows; only the claim image reacts, and it reads its row index
     * from the view tag the adapter set.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.adapter_customerpool_robimageview) {
                final int position = (Integer) v.getTag(R.id.adapter_customerpool_robimageview);
                robDialog(position);
            }
        }
    };

    /***
     * 弹出抢到客户DIALOG
     */
    public void robDialog(final int position) {
        // Asks for confirmation before claiming; only the positive button sends the request, and
        // the negative button just closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("").setMessage("抢到客户后，将由你进行后续跟进!")
                .setPositiveButton("马上抢", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        customerGetPublic(listData.get(position).getId(), position);
                    }
                }).setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Claims the customer with the given id and, on success, removes the row at position without
     * refetching the page.
     */
    private void customerGetPublic(long id, final int position) {
        displayProgressBar();
        CustomerGetPublicGrpcTask mTask = new CustomerGetPublicGrpcTask(AppModel.getInstance().token, id);
        mTask.execute();
        mTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

            @Override
            public void asyncGrpcTaskFinish(Object result) {
                hiddenProgressBar();
                // A null result ends quietly and leaves the list unchanged.
                if (result == null) {
                    return;
                }
                // An Integer result is an error code instead of a reply; only the network error
                // code shows a message.
                if (result instanceof Integer) {
                    if ((Integer) result == UrlMgr.netErrCode) {
                        toast(UrlMgr.netErrMsg);
                    }
                    return;
                }
                Common.CommonReply mCommonReply = (Common.CommonReply) result;
                Lg.printJson(mCommonReply);

                // errCode -1 marks a server-side refusal; its message is shown and the row stays
                // in the list.
                if (!isEmpty(mCommonReply.getErrCode()) && mCommonReply.getErrCode() == -1) {
                    toast(mCommonReply.getErrMsg());
                    return;
                }

                // Keeps the shared pool count in step with the local removal. For example, 12
                // becomes 11 and the title reads 客户池(11).
                AppModel.getInstance().customerPoolNum = AppModel.getInstance().customerPoolNum - 1;

                navigationBar.setTitle("客户池(" + AppModel.getInstance().customerPoolNum + ")");
                listData.remove(position);
                mAdapter.notifyDataSetChanged();

                // Swaps to the empty-state layout once the last row has been claimed.
                if (listData == null || listData.size() == 0) {
                    listComp.listview.setVisibility(View.GONE);
                    listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                } else {
                    listComp.listview.setVisibility(View.VISIBLE);
                    listComp.pull_noinfor_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Both callbacks set isRefershOrNextPage so asyncCustomerPoolList skips the full-screen
        // progress bar, because the list shows its own indicator.
        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                isRefershOrNextPage = true;
                start = 0;
                asyncCustomerPoolList(true);
            }

            @Override
            public void nextPage() {
                // Stops paging once every customer reported by the server is loaded. For example,
                // with total 23 and 23 rows loaded, no further request is sent.
                if (listData.size() == Integer.valueOf(total)) {
                    return;
                }
                listComp.addFooterView();
                isRefershOrNextPage = true;
                // Moves the offset ahead before the request is sent. The callback subtracts it
                // again and adds it back only on success, so a failed page leaves start where it
                // was.
                start = start + 10;
                // Scrolls toward the end so the newly added loading footer is visible.
                listComp.listview.setSelection(listComp.listview.getBottom());
                asyncCustomerPoolList(false);
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "客户", "客户详情");
                }
                closeSoftInput();
                // Remembered so that a CUSTOMER_POOL_RESULT from the detail screen removes this
                // same row.
                deletePos = position;
                AppModel.getInstance().mCustomerId = listData.get(position).getId() + "";
                Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);

                // The flag is added only when the customer's sale id differs from the current user
                // id, i.e. the customer is not already owned by this user.
                if (!AppModel.getInstance().userId.equals(listData.get(position).getSaleId() + "")) {
                    intent.putExtra("iscustomerpool", true);
                }
                startActivityForResult(intent, CUSTOMER_POOL_REQUEST);
            }
        });

        // 级别筛选点击
        mLevelPopwindow.setListener(new CustomerPoolLevelPopwindow.CustomerPoolLevelListener() {

            @Override
            public void CustomerPoolLevelListener(String name, String id) {
                level = id;
                // The placeholder text is shown unchanged; real level names get the 级 suffix.
                if (name.equals(getResources().getString(R.string.select_level))) {
                    mLeveltextview.setText(name);
                } else {
                    // Names longer than three characters keep their first two and last characters.
                    // For example, "ABCDE" becomes "AB...E级", while "AB" becomes "AB级".
                    if (name.length() > 3) {
                        mLeveltextview.setText(name.substring(0, 2) + "..."
                                + name.substring(name.length() - 1, name.length()) + "级");
                    } else {
                        mLeveltextview.setText(name + "级");
                    }
                }
                asyncCustomerPoolList(true);
            }
        });

        // 顾问
        mAdviserPopwindow.setListener(new CustomerPoolAdviserPopwindow.AdviserListener() {

            @Override
            public void AdviserListener(String name, String id) {
                saleIds = id;
                mAdvisertextview.setText(name);
                asyncCustomerPoolList(true);
            }
        });

        // 创建时间排序筛选
        mCreatPopwindow.setListener(new CustomerPoolCreatPopwindow.CustomerPoolCreatListener() {

            @Override
            public void CustomerPoolCreatListener(String name, String id) {
                // The id string is parsed into the static orderBy that every later list request
                // sends.
                orderBy = Integer.valueOf(id);
                mCreattextview.setText(name);
                asyncCustomerPoolList(true);
            }
        });

        // 级别筛选弹出框消失
        mLevelPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing a popup hides the dim backdrop and restores the label's normal color
                // and down arrow that onClick changed.
                mViewback.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mLeveltextview.setTextColor(Color.parseColor("#666666"));
                mLeveltextview.setCompoundDrawables(null, null, drawable, null);
            }
        });

        // 创建时间筛选弹出框消失
        mCreatPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewback.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mCreattextview.setTextColor(Color.parseColor("#666666"));
                mCreattextview.setCompoundDrawables(null, null, drawable, null);
            }
        });

        // 顾问筛选弹出框消失
        mAdviserPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                mViewback.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mAdvisertextview.setTextColor(Color.parseColor("#666666"));
                mAdvisertextview.setCompoundDrawables(null, null, drawable, null);
            }
        });

        // 网络数据加载失败监听
        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying after a network error reloads from the first page.
                start = 0;
                asyncCustomerPoolList(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the first page with a replacing request.
     */
    @Override
    protected void initData() {
        asyncCustomerPoolList(true);
    }

    // 监听筛选栏
    @Override
    public void onClick(View v) {
        // Highlights the tapped filter label, shows the dim backdrop and opens that filter's
        // popup; the matching dismiss listener undoes these changes.
        Drawable drawable = getResources().getDrawable(R.drawable.bottom_iconon);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (v.getId()) {
        case R.id.activity_customerpool_levellinearlayout:
            mViewback.setVisibility(View.VISIBLE);
            mLeveltextview.setTextColor(Color.parseColor("#f87c2e"));
            mLeveltextview.setCompoundDrawables(null, null, drawable, null);
            mLevelPopwindow.display();
            break;
        case R.id.activity_customerpool_creatlinearlayout:
            mViewback.setVisibility(View.VISIBLE);
            mCreattextview.setTextColor(Color.parseColor("#f87c2e"));
            mCreattextview.setCompoundDrawables(null, null, drawable, null);
            mCreatPopwindow.display();
            break;
        case R.id.activity_customerpool_adviserlinearlayout:
            mViewback.setVisibility(View.VISIBLE);
            mAdvisertextview.setTextColor(Color.parseColor("#f87c2e"));
            mAdvisertextview.setCompoundDrawables(null, null, drawable, null);
            mAdviserPopwindow.display();
            break;
        }
    }

    /**
     * 列表
     * 
     * @param isClear
     */
    private void asyncCustomerPoolList(final boolean isClear) {
        // The full-screen progress bar is shown only for loads that are neither a refresh nor a
        // next page, such as the first load and filter changes.
        if (!isRefershOrNextPage) {
            displayProgressBar();
        }
        // A replacing load always starts again at offset 0 with a page size of 10, whatever paging
        // happened before.
        if (isClear) {
            start = 0;
            count = 10;
        }
        CustomerPublicListGrpcTask mTask = new CustomerPublicListGrpcTask(AppModel.getInstance().token, start, count,
                saleIds, level, orderBy, q);
        mTask.execute();
        mTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

            @Override
            public void asyncGrpcTaskFinish(Object result) {
                isRefershOrNextPage = false;
                hiddenProgressBar();
                listComp.onComplete();
                // Undoes the offset added in nextPage before the result is checked, so each early
                // return below keeps the last successful offset. For example, 10 drops back to 0
                // and only a successful reply restores it to 10.
                if (!isClear) {
                    listComp.removeFooterView();
                    start -= 10;
                }
                if (result == null) {
                    return;
                }
                if (result instanceof Integer) {
                    if ((Integer) result == UrlMgr.netErrCode) {
                        // The toast appears only when the error layout is hidden, so repeated
                        // failures while it is already shown do not toast again.
                        if (mNetErrorLayout.getVisibility() == View.GONE) {
                            toast(UrlMgr.netErrMsg);
                        }
                        mNetErrorLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    mNetErrorLayout.setVisibility(View.GONE);
                }

                CustomerOuterClass.CustomerListReply mCustomerListReply = (CustomerOuterClass.CustomerListReply) result;
                Lg.printJson(mCustomerListReply.getDataList());

                if (!isEmpty(mCustomerListReply.getErrCode()) && mCustomerListReply.getErrCode() == -1) {
                    hiddenProgressBar();
                    toast(mCustomerListReply.getErrMsg());
                    return;
                }
                // A replacing load clears the rows first, while a page load restores its offset
                // and appends to them.
                if (isClear) {

                    listData.clear();
                } else {
                    start += 10;
                }
                // total drives the title, the shared pool count and the end-of-list check in
                // nextPage.
                total = mCustomerListReply.getTotal();
                AppModel.getInstance().customerPoolNum = total;
                listData.addAll(mCustomerListReply.getDataList());
                navigationBar.setTitle("客户池(" + total + ")");
                // The adapter receives the same listData instance that the row removals elsewhere
                // change.
                mAdapter.setList(listData);

                if (listData == null || listData.size() == 0) {
                    listComp.listview.setVisibility(View.GONE);
                    listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                } else {
                    listComp.listview.setVisibility(View.VISIBLE);
                    listComp.pull_noinfor_ll.setVisibility(View.GONE);
                }
                Lg.println(null, true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns CUSTOMER_POOL_RESULT when the customer left the pool there, so
        // the row is dropped locally instead of reloading the list.
        if (requestCode == CUSTOMER_POOL_REQUEST && resultCode == CUSTOMER_POOL_RESULT) {
            AppModel.getInstance().customerPoolNum = AppModel.getInstance().customerPoolNum - 1;
            navigationBar.setTitle("客户池(" + AppModel.getInstance().customerPoolNum + ")");
            // Relies on deletePos still matching the opened row, which holds only if the list did
            // not reload while the detail screen was open.
            listData.remove(deletePos);
            mAdapter.notifyDataSetChanged();

            if (listData == null || listData.size() == 0) {
                listComp.listview.setVisibility(View.GONE);
                listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
            } else {
                listComp.listview.setVisibility(View.VISIBLE);
                listComp.pull_noinfor_ll.setVisibility(View.GONE);
            }
        }
    }
}
