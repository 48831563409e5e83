/*
 * Shows the customer list in a pull-to-refresh, paged list, where the user can filter it by
 * adviser, level and sort order, search it by text, open a customer's details or start adding a
 * customer. Every load goes through asyncCustomerList. It builds a CustomerListRequest from the
 * shared paging fields start and count plus either the filter fields or the search text. Its
 * callback then handles error codes, replaces or appends rows and updates the title count on
 * MainActivity. Normal and search results live in two separate lists that are swapped into one
 * adapter, and total and searchTotal decide when paging stops. initComp creates the views and
 * popups that initListener and initData use, and onResume reloads when other screens set AppModel
 * flags.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerAddActivity;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.SearchCustomerActivity;
import com.dorlerex.chexunshi.customer.SelectAdviserPopwindow;
import com.dorlerex.chexunshi.customer.SelectCreatPopwindow;
import com.dorlerex.chexunshi.customer.SelectLevelPopwindow;
import com.dorlerex.chexunshi.customer.adapter.CustomerListAdapter;
import com.dorlerex.chexunshi.customer.selecttype.CustomerContactsListActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.member.PopupWindowAdapter;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.ClearEditText;
import com.dorlerex.service.request.CustomerListRequest;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.service.CustomerListService;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 
 * @Description:客户
 * @Title: CustomerFragment.java
 */
public class CustomerFragment extends NFragment implements
        View.OnClickListener {

    /**
     * Wraps the pull-to-refresh list view, its footer and its "no information" view; its refresh
     * and next-page callbacks drive the paging logic below.
     */
    private ListViewComponent listComp;

    /**
     * One adapter serves both lists; setList swaps between listData and mSearchlistData depending
     * on isSearch.
     */
    private CustomerListAdapter mAdapter;
    /**
     * Rows of the unfiltered or filtered list, cleared on a full reload and appended to on each
     * next page.
     */
    private ArrayList<CustomerListResponse.Data> listData;

    /**
     * Offset of the first row to request; a full reload (isClear) forces it back to 0, and each
     * next page adds 10.
     */
    private int start = 0;
    /**
     * Number of rows to request; normally 10, but onResume can raise it temporarily so one reload
     * reaches the previously opened row.
     */
    private int count = 10;

    /**
     * Filter values sent only in non-search requests; empty strings mean no level or adviser
     * filter, and orderBy starts at "2" again whenever initComp runs.
     */
    private String level = "";
    public static String orderBy = "2";
    private String saleId = "";
    private String q = "";

    private ClearEditText mSearchEdit;

    private TextView mCancleImageView;

    private LinearLayout mTabLinearlayout;
    private LinearLayout mAdviserLinearlayout;
    private LinearLayout mLevelLinearlayout;
    private LinearLayout mCreatLinearlayout;

    private TextView mAdviserTextView;
    private TextView mLevelTextView;
    private TextView mCreatTextView;

    private SelectAdviserPopwindow mAdviserPopwindow;
    private SelectLevelPopwindow mLevelPopwindow;
    private SelectCreatPopwindow mCreatPopwindow;

    /**
     * When true, requests send only the search text q, and paging and item clicks use
     * mSearchlistData instead of listData.
     */
    public boolean isSearch = false;

    private RelativeLayout mSearchTitleLayout;

    /**
     * Last parsed reply, kept only for the callback that stores it.
     */
    private CustomerListResponse res;
    private View mViewBack;

    /**
     * Total row count reported by the last successful non-search reply, kept as the server's
     * string; empty until then, which also blocks paging.
     */
    private String total = "";

    /**
     * Same as total but for search replies; it is compared with mSearchlistData's size to stop
     * paging.
     */
    private String searchTotal = "";

    private PopupWindow mPopupwindow;

    private ListView mPopupListview;

    private ArrayList<String> mPopuplistData;

    private PopupWindowAdapter mPopupAdapter;
    private ArrayList<CustomerListResponse.Data> mSearchlistData;
    /**
     * True while a pull-to-refresh or next-page load is running, so asyncCustomerList skips the
     * full-screen progress bar because the list shows its own indicator.
     */
    private boolean isRefershOrNextPage = false;

    private LinearLayout mNetErrorLayout;
    private TextView mNetErrortextview;

    /**
     * Set when the last reply carried one of the two codes that show mNetErrorLayout; cancle then
     * reloads from the network instead of reusing listData.
     */
    private boolean isNetError = false;

    /**
     * Index of the last tapped row, used by onResume and the reload callback to scroll back to it.
     */
    private int currentposition = 0;

    @Override
    protected void initComp() {

        // Resets paging and filters to their defaults each time the views are built, so a
        // recreated view starts unfiltered at offset 0 with the default sort.
        MainActivity.type = 2;
        start = 0;
        count = 10;
        level = "";
        orderBy = "2";
        saleId = "";

        // The title shows "客户(0)" until a reply supplies the real total.
        MainActivity.title.setText("客户(0)");

        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);

        mSearchTitleLayout = (RelativeLayout) findViewById(R.id.fragment_customer_titlerelativelayout);

        mCancleImageView = (TextView) findViewById(R.id.fragment_customer_cancleimageview);
        mSearchEdit = (ClearEditText) findViewById(R.id.fragment_customer_searchedittext);

        mTabLinearlayout = (LinearLayout) findViewById(R.id.fragment_customer_taglinearlayout);

        mAdviserLinearlayout = (LinearLayout) findViewById(R.id.fragment_customer_adviserlinearlayout);
        mLevelLinearlayout = (LinearLayout) findViewById(R.id.fragment_customer_levellinearlayout);
        mCreatLinearlayout = (LinearLayout) findViewById(R.id.fragment_customer_creatlinearlayout);

        mAdviserTextView = (TextView) findViewById(R.id.fragment_customer_advisertextview);
        mLevelTextView = (TextView) findViewById(R.id.fragment_customer_leveltextview);
        mCreatTextView = (TextView) findViewById(R.id.fragment_customer_creattextview);

        mViewBack = findViewById(R.id.fragment_customer_viewback);

        // Each popup is anchored to its tab layout; initListener later attaches listeners to these
        // objects and to their pop fields, so it depends on initComp having run first.
        mAdviserPopwindow = new SelectAdviserPopwindow(activity,
                mAdviserLinearlayout);
        mLevelPopwindow = new SelectLevelPopwindow(activity, mLevelLinearlayout);

        mCreatPopwindow = new SelectCreatPopwindow(activity, mCreatLinearlayout);

        listComp = new ListViewComponent(activity,
                findViewById(R.id.fragment_customer_relativelayout));

        listData = new ArrayList<CustomerListResponse.Data>();
        mSearchlistData = new ArrayList<CustomerListResponse.Data>();

        // The adapter starts on listData; search replies and cancle swap the list with setList.
        mAdapter = new CustomerListAdapter(getActivity(), listData);
        listComp.setAdapter(mAdapter);

        // The footer is added only while a next page is loading and removed again in the reply
        // callback.
        listComp.removeFooterView();

        mAdviserLinearlayout.setOnClickListener(this);
        mLevelLinearlayout.setOnClickListener(this);
        mCreatLinearlayout.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {

                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearchEdit
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before searching; this needs a focused view in the
                    // activity, which the edit text is while the user types.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    q = mSearchEdit.getText().toString();
                    // An empty query shows the "no information" view without sending a request.
                    if (isEmpty(q)) {
                        listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                    } else {
                        ((MainActivity) getActivity()).h.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncCustomerList(true);
                                    }
                                }, 500);

                    }
                    return true;
                }
                return false;
            }
        });

        MainActivity.messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.isChange is true while a customer list request is in flight, so the
                // add menu cannot open during a load.
                if (MainActivity.isChange) {
                    return;
                }
                ((NActivity) activity).backgroundAlpha(0.8f);
                showListPopup(v);
            }
        });

        MainActivity.mSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchCustomerActivity.class);
                startActivity(intent);
            }
        });

        mCancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });

        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                // In search mode pull-to-refresh does not reload and only ends the refresh
                // animation; otherwise the list reloads from offset 0 without the full-screen
                // progress bar.
                if (isSearch) {
                    listComp.onComplete();
                } else {
                    isRefershOrNextPage = true;
                    start = 0;
                    asyncCustomerList(true);
                }
            }

            @Override
            public void nextPage() {
                if (isSearch) {
                    // Paging stops once every row reported by the server is held, or while no
                    // successful reply has given a total for this list.
                    if (isEmpty(searchTotal) || mSearchlistData.size() == Integer.valueOf(searchTotal)) {
                        return;
                    }
                } else {
                    if (isEmpty(total) || listData.size() == Integer.valueOf(total)) {
                        return;
                    }
                }
                // Shows the loading footer and advances the offset by one page of 10; for example,
                // with 20 rows held, start goes from 10 to 20 and rows 20 to 29 are requested and
                // appended (isClear false).
                listComp.addFooterView();
                isRefershOrNextPage = true;
                start = start + 10;
                listComp.listview.setSelection(listComp.listview.getBottom());
                asyncCustomerList(false);
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept so onResume can reload far enough and the reply can scroll back to this
                // row.
                currentposition = position;
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "客户", "客户详情");
                }
                closeSoftInput();
                // The tapped row and its Id are handed to CustomerDetailActivity through the
                // AppModel singleton, taken from whichever list is currently in the adapter.
                if (isSearch) {
                    AppModel.getInstance().mCustomerListItemData = mSearchlistData.get(position);
                    AppModel.getInstance().mCustomerId = mSearchlistData.get(position).Id;
                } else {
                    AppModel.getInstance().mCustomerListItemData = listData.get(position);
                    AppModel.getInstance().mCustomerId = listData.get(position).Id;
                }
                pushActivity(CustomerDetailActivity.class);
            }
        });

        mAdviserPopwindow.setListener(new SelectAdviserPopwindow.AdviserListener() {

            @Override
            public void AdviserListener(String name, String Id) {
                // Choosing an adviser, level or sort option stores the chosen Id as a filter and
                // reloads from offset 0 with isClear true.
                saleId = Id;
                mAdviserTextView.setText(name);
                asyncCustomerList(true);
            }
        });

        mLevelPopwindow.setListener(new SelectLevelPopwindow.LevelListener() {

            @Override
            public void LevelListener(String name, String Id) {
                level = Id;
                // The "select level" placeholder is shown as is; names longer than three
                // characters are shortened to their first two characters, "...", their last
                // character and "级", so "ABCDE" becomes "AB...E级", while "AB" becomes "AB级".
                if (name.equals(getResources().getString(R.string.select_level))) {
                    mLevelTextView.setText(name);
                } else if (name.length() > 3) {
                    mLevelTextView.setText(name.substring(0, 2) + "..."
                            + name.substring(name.length() - 1, name.length())
                            + "级");
                } else {
                    mLevelTextView.setText(name + "级");
                }
                asyncCustomerList(true);
            }
        });

        mCreatPopwindow.setListener(new SelectCreatPopwindow.CreatListener() {

            @Override
            public void CreatListener(String name, String Id) {
                orderBy = Id;
                mCreatTextView.setText(name);
                asyncCustomerList(true);
            }
        });

        // Each popup's dismiss listener undoes what onClick did for its tab: it hides the dim
        // overlay mViewBack and restores the grey text and the closed arrow icon.
        mAdviserPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mViewBack.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set from
                // its minimum size first; without this the icon would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mAdviserTextView.setTextColor(Color.parseColor("#666666"));
                mAdviserTextView.setCompoundDrawables(null, null, drawable, null);
            }
        });

        mLevelPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mViewBack.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mLevelTextView.setTextColor(Color.parseColor("#666666"));
                mLevelTextView.setCompoundDrawables(null, null, drawable, null);
            }
        });

        mCreatPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mViewBack.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mCreatTextView.setTextColor(Color.parseColor("#666666"));
                mCreatTextView.setCompoundDrawables(null, null, drawable, null);
            }
        });

        // Tapping the network-error view retries the current mode's list from offset 0.
        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start = 0;
                asyncCustomerList(true);
            }
        });

    }

    @Override
    protected void initData() {

        // popupwindow菜单布局
        View view = activity.inflater.inflate(R.layout.view_membermanage_popuwindow, null);

        mPopupListview = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
        // The add menu lists two entries in this order, manual add and then contacts, and the item
        // click handler below relies on positions 0 and 1 matching them.
        mPopupListview.setDivider(null);

        mPopuplistData = new ArrayList<String>();
        mPopuplistData.add(getResources().getString(R.string.manuallyadd));
        mPopuplistData.add(getResources().getString(R.string.maillist));
        mPopupAdapter = new PopupWindowAdapter(getActivity(), mPopuplistData);

        mPopupListview.setAdapter(mPopupAdapter);

        // 创建PopupWindow对象，指定宽度和高度
        mPopupwindow = new PopupWindow(view, ActivityUtil.getDisplayMetrics(getActivity()).widthPixels * 2 / 5, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置点击窗口外边窗口消失
        mPopupwindow.setTouchable(true);
        mPopupwindow.setOutsideTouchable(true);
        // PopupWindow handles outside-touch dismissal through its background, so an empty
        // BitmapDrawable is set instead of leaving the background null.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupwindow.getContentView().setFocusableInTouchMode(true);
        mPopupwindow.getContentView().setFocusable(true);
        mPopupwindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A single menu key press with no repeat closes the popup if it is showing, and
                // the key is consumed either way.
                if (keyCode == KeyEvent.KEYCODE_MENU
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mPopupwindow != null && mPopupwindow.isShowing()) {
                        mPopupwindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        mPopupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "客户", "添加");
                }
                // Position 0 opens manual customer entry and position 1 the contacts list; the
                // menu is closed after any tap, which also restores the window alpha.
                if (position == 0) {
                    pushActivity(CustomerAddActivity.class);
                } else if (position == 1) {
                    pushActivity(CustomerContactsListActivity.class);
                }
                mPopupwindow.dismiss();
            }
        });

        mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((NActivity) activity).backgroundAlpha(1f);
            }
        });

        // The first list load happens once the add menu is built.
        updateCustomer();

    }

    /**
     * Description 更新客户
     */
    public void updateCustomer() {

        // Reloads from the first row; asyncCustomerList also resets start when isClear is true.
        start = 0;
        asyncCustomerList(true);

    }

    /**
     * 
     * @Description:显示下拉菜单
     * @param view
     */
    public void showListPopup(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the menu so its right edge sits dip2px(15) from the screen's right edge, and its
        // top sits dip2px(3) below the anchor's bottom on screen.
        mPopupwindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) activity.SCREEN_WIDTH - dip2px(15) - mPopupwindow.getWidth(), location[1] + view.getMeasuredHeight() + dip2px(3));
    }

    /**
     * Description 取消搜索
     */
    public void cancle() {

        closeSoftInput();
        // Leaves search mode: the main title comes back, the search bar hides, the filter tabs
        // show again and the query is cleared.
        MainActivity.mTitleLayout.setVisibility(View.VISIBLE);
        mSearchTitleLayout.setVisibility(View.GONE);
        mTabLinearlayout.setVisibility(View.VISIBLE);
        q = "";

        // Tab labels are reset to their placeholder text only for filters that are empty.
        if (isEmpty(level)) {
            mLevelTextView.setText(getResources().getString(R.string.select_level));
        }

        if (isEmpty(orderBy)) {
            mCreatTextView.setText(getResources().getString(R.string.new_creat));
        }

        if (isEmpty(saleId)) {
            mAdviserTextView.setText(getResources().getString(R.string.select_adviser));
        }
        mSearchEdit.setText("");

        isSearch = false;

        // After an error reply listData may be stale, so it is reloaded; otherwise the held rows
        // are shown again without a request.
        if (isNetError) {
            start = 0;
            asyncCustomerList(true);
        } else {
            // The offset is set back to the last page already held, so nextPage's +10 continues
            // after listData; for example, 30 held rows give start 20 and the next page requests
            // from 30.
            start = listData.size() - 10;
            mAdapter.setList(listData);
            mAdapter.notifyDataSetChanged();
            // The title falls back to the non-search total.
            MainActivity.title.setText("客户(" + total + ")");

            if (listData != null && listData.size() > 0) {
                listComp.listview.setVisibility(View.VISIBLE);
                listComp.pull_noinfor_ll.setVisibility(View.GONE);
            } else {
                listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Opening a filter tab shows the dim overlay, colours its label and swaps in the "on"
        // arrow icon; the matching dismiss listener reverts all three.
        Drawable drawable = getResources().getDrawable(R.drawable.bottom_iconon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (v.getId()) {
        case R.id.fragment_customer_adviserlinearlayout:
            mViewBack.setVisibility(View.VISIBLE);
            mAdviserTextView.setTextColor(Color.parseColor("#f87c2e"));
            mAdviserTextView.setCompoundDrawables(null, null, drawable, null);
            mAdviserPopwindow.display();
            break;

        case R.id.fragment_customer_levellinearlayout:
            mViewBack.setVisibility(View.VISIBLE);
            mLevelTextView.setTextColor(Color.parseColor("#f87c2e"));
            mLevelTextView.setCompoundDrawables(null, null, drawable, null);
            mLevelPopwindow.display();
            break;

        case R.id.fragment_customer_creatlinearlayout:
            mViewBack.setVisibility(View.VISIBLE);
            mCreatTextView.setTextColor(Color.parseColor("#f87c2e"));
            mCreatTextView.setCompoundDrawables(null, null, drawable, null);
            mCreatPopwindow.display();
            break;
        default:
            break;
        }
    }

    @Override
    protected int create() {
        return R.layout.fragment_customer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen marks the list as changed through AppModel flags, and the list is
        // reloaded from offset 0 on return.
        if (AppModel.getInstance().isAddCustomer || AppModel.getInstance().isCustomerFollow) {
            start = 0;
            Lg.print("network:", AppModel.getInstance().isCustomerFollow + "===" + currentposition);
            // After a follow-up on a row past index 10, count is raised to the next multiple of
            // ten above the row so one request reaches it; for example, row 23 gives c = 10 - 3 =
            // 7 and count 30, and row 20 gives c = 10 and count 30.
            if (AppModel.getInstance().isCustomerFollow && currentposition > 10) {
                iscurrentposition = true;
                String current = currentposition + "";
                int c = 10 - Integer.valueOf(current.substring(current.length() - 1,
                        current.length()));
                count = currentposition + c;

            }
            asyncCustomerList(true);
            // The flags are cleared right after the request is sent, so later resumes do not
            // reload again.
            AppModel.getInstance().isAddCustomer = false;
            AppModel.getInstance().isCustomerFollow = false;
        }
    }

    /**
     * Marks that count was enlarged by onResume, so the next successful reply puts count and start
     * back on the normal ten-row paging.
     */
    private boolean iscurrentposition = false;

    /**
     * 
     * @Description:客户列表
     * @param isClear 是刷新还是加载更多
     */
    private void asyncCustomerList(final boolean isClear) {
        // Blocks the add menu until the callback clears the flag.
        MainActivity.isChange = true;
        if (!isRefershOrNextPage) {
            displayProgressBar();
        }
        if (isClear) {
            start = 0;
        }
        CustomerListRequest request = new CustomerListRequest();
        request.token = AppModel.getInstance().token;
        request.start = start + "";
        request.count = count + "";

        // A search request sends only the query and empty filters, while a list request sends the
        // filters and an empty query.
        if (isSearch) {
            request.levels = "";
            request.orderBy = "";
            request.q = q;
            request.saleIds = "";

        } else {
            request.levels = level;
            request.orderBy = orderBy;
            request.q = "";
            request.saleIds = saleId;

        }

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object object) {
                // The busy flag, the refresh animation, the progress bar and the loading footer
                // are all cleared before the null check, so the UI is reset even when no reply
                // object arrives.
                MainActivity.isChange = false;
                isRefershOrNextPage = false;
                listComp.onComplete();
                hiddenProgressBar();
                if (!isClear) {
                    listComp.removeFooterView();
                }
                if (object == null) {
                    return;
                }
                res = (CustomerListResponse) object;
                // "-100" closes MainActivity and opens the login screen; "-1" only shows the
                // server message, and both return without touching the list.
                if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    mNetErrorLayout.setVisibility(View.GONE);
                    toast(res.errMsg);
                    return;
                }
                // "1012" and "1011" are handled the same way: the title shows "-", the filter
                // popups close and the error view appears. The message is toasted only when the
                // error view was not already visible, so retries from that view do not repeat it.
                if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
                    isNetError = true;
                    MainActivity.title.setText("客户(" + "-" + ")");
                    if (mNetErrorLayout.getVisibility() == View.GONE) {
                        toast(res.errMsg);
                    }
                    mAdviserPopwindow.pop.dismiss();
                    mLevelPopwindow.pop.dismiss();
                    mCreatPopwindow.pop.dismiss();
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
                    isNetError = true;
                    MainActivity.title.setText("客户(" + "-" + ")");
                    if (mNetErrorLayout.getVisibility() == View.GONE) {
                        toast(res.errMsg);
                    }
                    mAdviserPopwindow.pop.dismiss();
                    mLevelPopwindow.pop.dismiss();
                    mCreatPopwindow.pop.dismiss();
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Any other reply counts as a success: the error state is cleared and the title
                // shows the server's total.
                isNetError = false;
                mNetErrorLayout.setVisibility(View.GONE);
                MainActivity.title.setText("客户(" + res.total + ")");

                // Turns the enlarged onResume request back into normal paging; for example, count
                // 30 gives start 20 and count 10, so the next page requests from row 30.
                if (iscurrentposition) {
                    start = count - 10;
                    count = 10;
                    iscurrentposition = false;
                }
                if (isSearch) {
                    // A full reload replaces the current rows, and a next page appends to them;
                    // the total is stored for nextPage's stop check.
                    if (isClear) {
                        mSearchlistData.clear();
                    }
                    searchTotal = res.total;
                    mSearchlistData.addAll(res.data);
                    mAdapter.setList(mSearchlistData);

                    // The empty view is toggled only after a full reload, since an appended page
                    // cannot make the list empty.
                    if (isClear) {
                        if (mSearchlistData != null && mSearchlistData.size() > 0) {
                            listComp.listview.setVisibility(View.VISIBLE);
                            listComp.pull_noinfor_ll.setVisibility(View.GONE);
                        } else {
                            listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    if (isClear) {
                        listData.clear();
                    }
                    Lg.print("cuatomername", res.data);
                    total = res.total;
                    listData.addAll(res.data);
                    mAdapter.setList(listData);

                    if (isClear) {
                        if (listData != null && listData.size() > 0) {
                            // After a reload for a row beyond index 10, the list scrolls back to
                            // that row once enough rows have arrived, then forgets it; otherwise a
                            // full reload scrolls to the top.
                            if (currentposition > 10) {
                                if (listData.size() > currentposition) {
                                    listComp.listview.setSelection(currentposition);
                                    currentposition = 0;
                                }
                            } else {
                                listComp.listview.setSelection(0);
                            }
                            listComp.listview.setVisibility(View.VISIBLE);
                            listComp.pull_noinfor_ll.setVisibility(View.GONE);
                        } else {
                            listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }, request, new CustomerListService(), CacheType.DEFAULT_NET);

    }

}
