/*
 * Shows a paged list of customers that match a search keyword and the filters passed in the
 * launching Intent. onCreate finds the views, reads the filters and sends the first request.
 * asyncData builds a CustomerSearchListRequest and runs it through the inherited async helper; its
 * callback appends the rows to dataSource, which CellAdapter holds by reference and renders. A
 * scroll listener asks for the next page when the last row is fully visible, guarded by the
 * loading and hasMore flags. Tapping a row stores that customer in the AppModel singleton and
 * opens CustomerDetailActivity.
 */
package com.dorlerex.chexunshi.customer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.main.fragment.CustomerFragment;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.service.request.CustomerSearchListRequest;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.CustomerSearchListResponse;
import com.dorlerex.service.service.CustomerSearchListService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SearchResultActivity extends NActivity {
    private RecyclerView mRecyclerview;
    /**
     * Placeholder view, shown only when a successful response leaves dataSource empty.
     */
    private View mNodataimg;

    private CellAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Offset of the first record to request, not a page index: it grows by 10 per load and is sent
     * as request.start, so the third page asks from offset 20.
     */
    private int pageno = 0;
    /**
     * Page size, sent as request.count; a reply with fewer rows than this ends paging.
     */
    private int pageCount = 10;
    /**
     * True while a request is in flight, so repeated onScrolled callbacks at the bottom do not
     * start duplicate loads.
     */
    private boolean loading;
    /**
     * Cleared once a page comes back short, and set to true again by every fresh (clear) load.
     */
    private boolean hasMore = true;

    /**
     * Search text from the Intent, sent as the request's q field.
     */
    private String key;

    private String saleIds;
    private String levels;
    private int fromSource;
    private String series;
    private int formType;
    private String dateStart;
    private String dateEnd;
    private boolean isAssign;
    private String onlineSource;
    private String businessType;
    /**
     * Rows from every page loaded so far. The adapter shows this same list, so the positions
     * passed to click handling index into it directly.
     */
    private ArrayList<CustomerListResponse.Data> dataSource = new ArrayList<CustomerListResponse.Data>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        setTitle("搜索结果");

        // The order matters: initMyData needs the RecyclerView found by initView, and initlistener
        // needs the adapter and layout manager that initMyData builds.
        initView();
        initMyData();
        initlistener();
    }

    @Override
    protected void initComp() {

    }

    @Override
    protected void initData() {

    }

    private void initView() {
        // findViewById
        mRecyclerview = (RecyclerView) findViewById(R.id.activity_searchresult_recyclerview);
        mNodataimg = findViewById(R.id.view_nodataimg);
    }

    private void initMyData() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(layoutManager);
        adapter = new CellAdapter();
        mRecyclerview.setAdapter(adapter);
        key = this.getIntent().getStringExtra("key");
        saleIds = this.getIntent().getStringExtra("saleIds");
        levels = this.getIntent().getStringExtra("levels");
        // A missing fromSource defaults to 0, which asyncData treats as no source filter.
        fromSource = this.getIntent().getIntExtra("fromSource", 0);
        onlineSource = this.getIntent().getStringExtra("onlineSource");
        businessType = this.getIntent().getStringExtra("businessType");

        series = this.getIntent().getStringExtra("series");
        formType = this.getIntent().getIntExtra("formType", 0);
        dateStart = this.getIntent().getStringExtra("dateStart");
        dateEnd = this.getIntent().getStringExtra("dateEnd");
        // The first load resets paging and replaces any rows.
        asyncData(true);
    }

    @Override
    protected void initListener() {

    }

    public void initlistener() {
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, but loads only when no request is pending, more pages
                // remain, and the last adapter row is completely visible. With 10 rows loaded,
                // last position 9 equals getItemCount() - 1, so pageno goes from 0 to 10.
                if (!loading && hasMore && layoutManager.findLastCompletelyVisibleItemPosition() == adapter
                        .getItemCount() - 1) {
                    pageno += 10;
                    asyncData(false);
                }
            }
        });

        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            // 长按事件
            @Override
            public boolean onItemLongClick(int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }

            // 点击事件
            @Override
            public void onItemClick(int position) {
                // The chosen row and its Id are passed to the detail screen through the AppModel
                // singleton, not Intent extras, so both must be set before startActivity.
                AppModel.getInstance().mCustomerListItemData = dataSource
                        .get(position);
                AppModel.getInstance().mCustomerId = dataSource.get(position).Id;
                Intent intent = new Intent(SearchResultActivity.this,
                        CustomerDetailActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Parses a yyyy-MM-dd string in the Config.GMT_BEIJING zone and returns epoch seconds. When
     * isEmpty reports the input empty, or parsing throws, the result is 0.
     */
    private long date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone(Config.GMT_BEIJING));
            if (!isEmpty(date_str))
                return sdf.parse(date_str).getTime() / 1000;
            else
                return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * With clear=true it starts over from offset 0 and replaces the list. With clear=false it
     * appends the page at the current pageno, which the scroll listener has already advanced.
     */
    public void asyncData(final boolean clear) {
        if (clear) {
            pageno = 0;
            hasMore = true;
        }
        // Set before the request so the scroll listener stays idle until the callback clears it.
        loading = true;
        // The matching hiddenProgressBar runs first in the callback, whatever the outcome.
        displayProgressBar();
        CustomerSearchListRequest request = new CustomerSearchListRequest();
        request.token = AppModel.getInstance().token;
        request.start = pageno + "";
        request.count = pageCount + "";
        request.saleIds = saleIds;
        request.levels = levels;
        request.q = key;
        request.seriesIds = series;
        // 0 means no source was chosen, so the field is sent as null; any other value is sent as
        // its decimal string.
        request.sources = fromSource == 0 ? null : fromSource + "";
        request.startDate = dateStart;
        request.endDate = dateEnd;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                loading = false;
                // A null result counts as failure. For a follow-up page the offset steps back by
                // 10, so the next scroll to the bottom retries the same page.
                if (result == null) {
                    if (!clear) pageno -= 10;
                    return;
                }
                CustomerSearchListResponse response = (CustomerSearchListResponse) result;
                // An errCode of -1 is handled the same way: nothing is added and the offset is
                // rolled back.
                if (!isEmpty(response.errCode)
                        && response.errCode.equals("-1")) {
                    if (!clear) pageno -= 10;
                    return;
                }
                // The list is cleared only here, after success, so the old rows stay visible if a
                // refresh fails.
                if (clear) {
                    dataSource.clear();
                }
                // The title shows the server's total match count, not the number of rows loaded so
                // far.
                setTitle("搜索结果("+response.total+")");
                dataSource.addAll(response.data);
                // A page shorter than pageCount means the end was reached. For example, 10
                // requested and 4 returned sets hasMore to false, and scrolling stops loading.
                hasMore = response.data.size() >= pageCount;
                // Passes the same list object each time. The adapter keeps that reference, and
                // notifyDataSetChanged rebinds every visible row.
                adapter.updateData(dataSource);
                if (dataSource.size() == 0) {
                    mNodataimg.setVisibility(View.VISIBLE);
                } else {
                    mNodataimg.setVisibility(View.GONE);
                }
            }
        }, request, new CustomerSearchListService(), CacheType.DEFAULT_NET);
    }

    /**
     * Renders CustomerListResponse.Data rows. Its list is set only through updateData, and until
     * then it reports zero items.
     */
    public class CellAdapter extends RecyclerView.Adapter {
        private OnRecyclerViewListener onRecyclerViewListener;
        private List<CustomerListResponse.Data> list;

        public void setOnRecyclerViewListener(
                OnRecyclerViewListener onRecyclerViewListener) {
            this.onRecyclerViewListener = onRecyclerViewListener;
        }

        public void updateData(List<CustomerListResponse.Data> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_customerlist, null);
            ViewHolder holder = new ViewHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Stored so the holder's click handlers can report which row was tapped.
            viewHolder.position = position;
            CustomerListResponse.Data itemData = list.get(position);
            viewHolder.mNametextview.setText(itemData.Name);
            // Made visible again on each bind because a recycled holder may have been hidden for
            // an empty level.
            viewHolder.mLeveltextview.setVisibility(View.VISIBLE);
            // Each known level letter picks its own drawable, drawn to the right of the name at
            // its minimum size, plus a fixed head label. setBounds is required because
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the drawable's
            // bounds as they are.
            if (itemData.Level.equals("A")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_levea);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("15");
            } else if (itemData.Level.equals("B")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_leveb);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("30");
            } else if (itemData.Level.equals("C")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_levec);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("90");
            } else if (itemData.Level.equals("O")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_leveo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("订");
            } else if (itemData.Level.equals("D")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_leved);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("交");
            } else if (itemData.Level.equals("T")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_levet);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                // Level T clears the head text but still shows its drawable.
                viewHolder.mFirstHeadTextView.setText("");
            } else if (itemData.Level.equals("H")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_leveh);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("7");
            } else if (itemData.Level.equals("F")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_levef);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("败");
            } else if (itemData.Level.equals("N")) {
                Drawable drawable = getResources().getDrawable(R.drawable.customer_leven);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mNametextview.setCompoundDrawables(null, null, drawable, null);
                viewHolder.mFirstHeadTextView.setText("未");
            } else if (itemData.Level.equals("")) {
                viewHolder.mLeveltextview.setVisibility(View.INVISIBLE);
                viewHolder.mNametextview.setCompoundDrawables(null, null, null, null);
            }
            // The prefix reads "adviser:" and is followed by the sales person's name.
            viewHolder.mAdvisertextview.setText("顾问：" + itemData.SaleName);
            // An IsPublic value of 1 shows the extra icon. Any other value hides it, and INVISIBLE
            // keeps its layout space.
            if (itemData.IsPublic.equals("1")) {
                viewHolder.mRobimageview.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRobimageview.setVisibility(View.INVISIBLE);
            }
            // Which date is shown follows the static sort order held in CustomerFragment: 3 shows
            // the next follow-up, 2 the last follow-up, and 1 or 4 the creation time, each with
            // its own prefix. Values that contain the marker checked below show a blank date.
            // Other values keep their first ten characters and are formatted by changeData.
            if (CustomerFragment.orderBy.equals("3")) {
                if (itemData.NextFollowAt.contains("0001-01-01")) {
                    viewHolder.mDatetextview.setText("");
                } else {
                    String date = itemData.NextFollowAt.substring(0, 10);
                    viewHolder.mDatetextview.setText("下次：" + changeData(date));
                }
            } else if (CustomerFragment.orderBy.equals("2")) {
                if (itemData.LastFollowAt.contains("0001-01-01")) {
                    viewHolder.mDatetextview.setText("");
                } else {
                    String date = itemData.LastFollowAt.substring(0, 10);
                    viewHolder.mDatetextview.setText("最近：" + changeData(date));
                }
            } else if (CustomerFragment.orderBy.equals("1")) {
                if (itemData.CreatedAt.contains("0001-01-01")) {
                    viewHolder.mDatetextview.setText("");
                } else {
                    String date = itemData.CreatedAt.substring(0, 10);
                    viewHolder.mDatetextview.setText("创建：" + changeData(date));
                }
            } else if (CustomerFragment.orderBy.equals("4")) {
                if (itemData.CreatedAt.contains("0001-01-01")) {
                    viewHolder.mDatetextview.setText("");
                } else {
                    String date = itemData.CreatedAt.substring(0, 10);
                    viewHolder.mDatetextview.setText("创建：" + changeData(date));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero before the first updateData, so the RecyclerView can lay out before any
            // response arrives.
            return list == null ? 0 : list.size();
        }

        /**
         * Holds one row's views and passes taps on its root view to the adapter's listener,
         * together with the bound position.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnLongClickListener {
            public int position;
            public View rootView;
            private TextView mNametextview;
            private TextView mFirstHeadTextView;
            private ImageView mLeveltextview;
            private ImageView mRobimageview;
            private TextView mAdvisertextview;
            private TextView mDatetextview;

            public ViewHolder(View itemView) {
                super(itemView);
                mFirstHeadTextView = (TextView) itemView.findViewById(R.id.adapter_customerlist_firstheadtextview);
                mNametextview = (TextView) itemView
                        .findViewById(R.id.adapter_customerlist_nametextview);
                mLeveltextview = (ImageView) itemView
                        .findViewById(R.id.adapter_customerlist_leveltextview);
                mRobimageview = (ImageView) itemView
                        .findViewById(R.id.adapter_customerlist_robimageview);
                mAdvisertextview = (TextView) itemView
                        .findViewById(R.id.adapter_customerlist_advisertextview);
                mDatetextview = (TextView) itemView
                        .findViewById(R.id.adapter_customerlist_datetextview);
                rootView = itemView
                        .findViewById(R.id.adapter_customer_cell_rootview);
                rootView.setOnClickListener(this);
                rootView.setOnLongClickListener(this);
            }

            @Override
            public boolean onLongClick(View v) {
                // With no listener set, the long press is not consumed.
                if (onRecyclerViewListener != null) {
                    return onRecyclerViewListener.onItemLongClick(position);
                }
                return false;
            }

            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(position);
                }
            }
        }

    }

    /**
     * Row callbacks raised by CellAdapter; onItemLongClick returns whether the press was consumed.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
