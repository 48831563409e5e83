/*
 * Shows a month calendar grid above a list of follow-up tasks for one selected day. The user
 * changes month with a horizontal fling, picks a day by tapping it, and can jump back to today.
 * initComp reads today's date and requests that day's tasks. The response callback fills and sorts
 * datalist, builds a row of creator tags and the task list, then calls update() to rebuild the
 * grid adapter and the header's scroll behaviour. Shared state is the static month and year
 * offsets, the selected date in Constants.zYear, zMonth and zDay, and the float factors that set
 * how far the header moves when the list scrolls.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calaner.dorlerex.com.myapplication.CalendarAdapter;
import calaner.dorlerex.com.myapplication.Constants;
import calaner.dorlerex.com.myapplication.ScrollableLayout;
import calaner.dorlerex.com.myapplication.SpecialCalendar;
import calaner.dorlerex.com.myapplication.TestAdapter;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.nineoldandroids.view.ViewHelper;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.calendar.CalendarListCompare;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.FollowTaskBydateRequest;
import com.dorlerex.service.response.FollowTaskByDateResponse;
import com.dorlerex.service.service.FollowTaskBydateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGestureListener so that a GestureDetector built with this fragment receives the
 * grid's touch events; only onFling does anything, the other callbacks return false or do nothing.
 */
public class NewCalendarFragment extends NFragment implements
        GestureDetector.OnGestureListener {

    private TextView activity_main_view1;
    private CalendarListAdapter mCalendarAdapter;
    /**
     * Static, so it is shared by every instance of this fragment; it is assigned in initComp and
     * read by the tag click handlers.
     */
    public static ListView mList;
    private LinearLayout mNetErrorLayout;
    private TextView mNetErrortextview; // 网络超时刷新

    private RelativeLayout mNodataLayout;
    private ViewGroup mCalendarLayout = null;
    final int itemMargins = 15; // 标签间横向距离(px)
    final int lineMargins = 15; // 标签间纵向距离(px)
    private ArrayList<Map<String, String>> mSaleNameList; // 员工名字集合
    private LinearLayout mSaleLayut;
    /**
     * An empty string means no creator tag is selected, so every tag is drawn in the unselected
     * style.
     */
    private String mSaleId = ""; // 员工id
    /**
     * The last successful response, kept so that changeListData can read its full data list.
     */
    private FollowTaskByDateResponse res;
    /**
     * Entries for the selected day, sorted by CalendarListCompare; the task list's adapter, its
     * click handler and the tag scroll lookups all index into this list.
     */
    private ArrayList<FollowTaskByDateResponse.Data> datalist;
    /**
     * Holds the last string built by time(), which also returns it.
     */
    private String time = "";
    private int weekposition = 0; // 点击添加日程点击的周几
    private TestAdapter mAdapter;
    private ArrayList<String> mEmptyList;

    @Override
    @SuppressLint("ValidFragment")
    protected int create() {
        return R.layout.fragment_newcalendar;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComp() {
        // Must run first, because every line below reads the year, month and day it fills in.
        inidate();
        currentLoction = 1.0f;
        selectLoction = 1.0f;
        // Marks today as the selected date before the first fetch, so the first grid built by
        // update() starts on today.
        Constants.zYear = year_c + "";
        Constants.zMonth = month_c + "";
        Constants.zDay = day_c + "";
        // The offsets are static and can keep values from an earlier instance, so they are reset
        // here so that the grid opens on the current month.
        jumpMonth = 0;
        jumpYear = 0;
        MainActivity.type = 5;
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);
        gridView = (GridView) findViewById(R.id.gridview);

        mList = (ListView) findViewById(R.id.list);
        // 日历销售列表
        mCalendarLayout = (ViewGroup) findViewById(R.id.fragment_calendar);
        // Looks up the same view id as mCalendarLayout, so both fields refer to one view; this
        // reference is only used to attach a click listener.
        mSaleLayut = (LinearLayout) findViewById(R.id.fragment_calendar);
        mNodataLayout = (RelativeLayout) findViewById(R.id.ll_no_data);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        datalist = new ArrayList<>();
        mSaleNameList = new ArrayList<>();
        // The grid is not built here; update() runs from this request's callback, so calV stays
        // null until a response or a fling arrives.
        asyncFollowTaskBydate(time(year_c, month_c, day_c));
    }

    /**
     * Formats without zero padding ("yyyy-M-d"), so splitting on "-" always gives three plain
     * numbers; for example month 3, day 5 come out as "3" and "5". It also copies today into
     * currentyear, currentmonth and currentday, which name the date whose tasks are loaded.
     */
    private void inidate() // 取当前日期的年月日
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        currentyear = year_c;
        currentmonth = month_c;
        currentday = day_c;
    }

    @Override
    protected void initListener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 我的日程点击
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list adapter is built over datalist, so the row position is also the index
                // of the tapped entry in datalist.
                AppModel.getInstance().mCustomerId = datalist.get(position).CustomerId;
                pushActivity(CustomerDetailActivity.class);
            }
        });

        MainActivity.rightTextView.setOnClickListener(new View.OnClickListener() {
            // 跳转到今天

            @Override
            public void onClick(View v) {
                // calV is only created by update() or upDateView(), so before the first response
                // or fling there is no grid to reset and the tap is ignored.
                if (calV == null) {
                    return;
                }
                inidate();
                currentLoction = 1.0f;
                selectLoction = 1.0f;
                calV.setShowYear(year_c + "");
                calV.setShowMonth(month_c + "");

                Constants.zYear = calV.getShowYear();
                Constants.zMonth = calV.getShowMonth();
                Constants.zDay = day_c + "";

                jumpMonth = 0;
                jumpYear = 0;
                // Setting isFrist makes the next update() recompute selectLoction for today rather
                // than keep the factor of an earlier tapped day.
                isFrist = true;
                update();
                calV.notifyDataSetChanged();
                currentyear = year_c;
                currentmonth = month_c;
                currentday = day_c;

                asyncFollowTaskBydate(time(year_c, month_c, day_c));
                // 滑动到初始位置的方法
                if (mScrollLayout.isSticked()) {
                    mScrollLayout.scrollTo(0, -492);
                    mScrollLayout.scrollTo(0, 492);
                }
            }
        });

        mNodataLayout.setOnClickListener(new View.OnClickListener() { // 不禁用点击事件 会和手势滑动冲突

            @Override
            public void onClick(View v) {

            }
        });

        mSaleLayut.setOnClickListener(new View.OnClickListener() { // 不禁用点击事件 会和手势滑动冲突

            @Override
            public void onClick(View v) {

            }
        });

        mNetErrorLayout.setOnClickListener(new View.OnClickListener() { // 点击刷新

            @Override
            public void onClick(View v) {
                // Retries the date that was last requested or tapped, not today.
                asyncFollowTaskBydate(time(currentyear, currentmonth,
                        currentday));
            }
        });

    }

    private ArrayList<String> mData = new ArrayList<String>();

    /**
     * Today's date as read by inidate; the grid adapter uses it as the base that jumpMonth and
     * jumpYear are added to.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";

    /**
     * Factor used for the current month when no other day is selected; update() derives it from
     * the row of today's cell in the grid.
     */
    private float currentLoction = 1;
    /**
     * Factor that belongs to the selected day; it is reused whenever the displayed month matches
     * Constants.zMonth.
     */
    private float selectLoction = 1;

    /**
     * Sizes the grid from the month length plus the leading cells before day 1. It then picks a
     * per-row scale, computes the header factor for today's row, attaches the scroll listener that
     * moves the header, and creates a fresh CalendarAdapter for the current offsets.
     */
    private void update() {
        SpecialCalendar sc = new SpecialCalendar();

        int currentCount = sc.getDaysOfMonth(sc.isLeapYear(year_c), month_c);
        int currentfristweekday = sc.getWeekdayOfMonth(year_c, month_c);

        // Local copy that shadows the currentday field, so the field keeps the last requested
        // date.
        int currentday = day_c;
        // Example: a 31-day month with currentfristweekday 3 gives currentCount 34, which is 35 or
        // less, so scale is 0.25. Day 20 becomes index 22, row 22 / 7 = 3, and currentLoction = (4
        // - 3) * 0.25 = 0.25. A value of 7 adds no leading cells and only shifts the day to a
        // zero-based index.
        if (currentfristweekday != 7) {
            currentCount += currentfristweekday;
            currentday += currentfristweekday - 1;
        } else {
            currentday = currentday - 1;
        }
        // A count of 35 or fewer cells fits five rows and uses a 0.25 step per row; a larger count
        // needs six rows and uses 0.2.
        if (currentCount <= 35) {
            Constants.scale = 0.25f;
            currentLoction = (4 - currentday / 7) * Constants.scale;
        } else {
            Constants.scale = 0.2f;
            currentLoction = (5 - currentday / 7) * Constants.scale;
        }
        location = currentLoction;

        mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // The header moves by the scroll offset times location, so 1.0 makes it follow the
                // scroll fully and smaller factors make it move less; for example currentY 200
                // with location 0.25 moves it by 50.
                ViewHelper.setTranslationY(mTopLayout, currentY * location);
            }
        });
        mScrollLayout.getHelper().setCurrentContainer(mListView);

        MainActivity.gestureDetector = new GestureDetector(this);
        calV = new CalendarAdapter(this.getActivity(), getResources(), jumpMonth,
                jumpYear, year_c, month_c, day_c);
        // Only on the first build after creation or after the today button, the selected factor is
        // reset to today's row.
        if (isFrist) {
            calV.setShowYear(year_c + "");
            calV.setShowMonth(month_c + "");
            if (Constants.scale == 0.2f) {
                location = (5 - currentday / 7) * Constants.scale;
            } else {
                location = (4 - currentday / 7) * Constants.scale;
            }
            selectLoction = location;
            isFrist = false;
        }

        addGridView(); // 添加一个gridView
        gridView.setAdapter(calV);
        topText = (TextView) findViewById(R.id.tv_month);
        addTextToTopTextView(topText);
    }

    /**
     * Factor currently applied by the scroll listener; addGridView and day taps reassign it
     * whenever the month or the selection changes.
     */
    private float location; // 判断时根据月份变化
    private ScrollableLayout mScrollLayout; // 采用库
    private RelativeLayout mTopLayout;
    private ListView mListView;// 日程共享listview
    private TextView tv_hint;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        Lg.print("maxY===", mScrollLayout.maxY);

        // While the scrollable layout is stuck, a fling is consumed without changing the month.
        if (mScrollLayout.isSticked()) {

            return true;
        }
        if (e1 != null && e2 != null) {

            // A drag of more than 120 pixels to the left moves forward one month, and more than
            // 120 to the right moves back one. Smaller drags return false, so the gesture is not
            // consumed.
            if (e1.getX() - e2.getX() > 120) {
                // 像左滑动
                jumpMonth++;
                upDateView();
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑动
                jumpMonth--;
                upDateView();
                return true;
            }
        } else {
            // A fling without both events is consumed with no change.
            return true;
        }
        return false;
    }

    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private TextView topText = null;

    /**
     * Static offsets from today's month and year that the adapter applies to find the displayed
     * month.
     */
    private static int jumpMonth = 0; // 月份增减数
    private static int jumpYear = 0; // 年份增减数

    /**
     * Rebuilds the grid for the new jumpMonth while keeping the same GridView; addGridView runs
     * first so that location already matches the new month when the adapter is attached.
     */
    private void upDateView() {
        addGridView(); // 添加一个gridView
        calV = new CalendarAdapter(this.getActivity(), this.getResources(), jumpMonth,
                jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);

        addTextToTopTextView(topText);
    }

    /**
     * 在标题中显示当前的年月
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // Zero-pads single-digit months and ends the title with a tab; for example month "3" of
        // year Y gives "Y年03月\t".
        if (Integer.valueOf(calV.getShowMonth()) < 10) {
            textDate.append(calV.getShowYear()).append("年0")
                    .append(calV.getShowMonth()).append("月").append("\t");
        } else {
            textDate.append(calV.getShowYear()).append("年")
                    .append(calV.getShowMonth()).append("月").append("\t");

        }

        MainActivity.title.setText(textDate);

    }

    /**
     * True until the first update() has run, and set again by the today button.
     */
    private boolean isFrist = true;
    /**
     * The date whose tasks were last requested; the error layout's retry uses it.
     */
    private int currentyear = 0;
    private int currentmonth = 0;
    private int currentday = 0;

    private void addGridView() {

        // The current month uses today's factor and other months use 1.0. If the displayed month
        // number, compared as a string, equals the selected month in Constants.zMonth, the
        // selected day's factor wins.
        if (jumpMonth == 0) {
            location = currentLoction;
        } else
        {
            location = 1.0f;
        }
        if (((month_c + jumpMonth) + "").equals(Constants.zMonth))
        {
            location = selectLoction;
        }

        Log.d("location", "location == " + location + "   currentLoction == "
                + currentLoction);
        // Passes every grid touch to the shared GestureDetector, so horizontal flings over the
        // grid reach onFling.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MainActivity.gestureDetector.onTouchEvent(event);// 让GestureDetector响应触碰事件
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int startPos = calV.getStartPositon();
                int endPos = calV.getEndPosition();
                // Default factor for a tapped cell in six-row terms; for example position 16 gives
                // (5 - 16 / 7) * 0.2 = (5 - 2) * 0.2 = 0.6.
                location = (float) ((5 - position / 7) * 0.2);
                // Only positions from startPos - 7 to endPos - 7 are treated as days of the
                // displayed month. Taps outside that window only change location and start no
                // request.
                if (startPos <= position + 7 && position <= endPos - 7) { // 点击的是本月的日期
                    // The adapter's text for the cell is split on "." and only the part before it
                    // is kept as the day number.
                    String scheduleDay = calV.getDateByClickItem(position)
                            .split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    Constants.zYear = scheduleYear;
                    Constants.zMonth = scheduleMonth;
                    Constants.zDay = scheduleDay;
                    // Recomputes the factor with the scale chosen by update(), so five-row months
                    // use four minus the row index at 0.25 per row.
                    if (Constants.scale == 0.2f) {
                        location = (5 - position / 7) * Constants.scale;
                    } else {
                        location = (4 - position / 7) * Constants.scale;
                    }
                    selectLoction = location;
                    // Redraws the grid so it reflects the new Constants selection; the selected
                    // date is also stored so that a retry after a network error asks for this day.
                    calV.notifyDataSetChanged();
                    currentyear = Integer.valueOf(scheduleYear);
                    currentmonth = Integer.valueOf(scheduleMonth);
                    currentday = Integer.valueOf(scheduleDay);

                    asyncFollowTaskBydate(time(Integer.valueOf(scheduleYear),
                            Integer.valueOf(scheduleMonth),
                            Integer.valueOf(scheduleDay)));

                }

            }
        });
    }

    /**
     * Zero-pads month and day below 10 and joins the parts with "-"; for example month 3 and day 5
     * give "-03-05" after the year.
     */
    private String time(int i, int j, int k) {

        Lg.print("month==", j + "==");
        if (j < 10) {
            if (k < 10) {
                time = i + "-0" + j + "-0" + k;
            } else {
                time = i + "-0" + j + "-" + k;
            }

        } else {
            if (k < 10) {
                time = i + "-" + j + "-0" + k;
            } else {
                time = i + "-" + j + "-" + k;
            }
        }
        Lg.print("month==time", time + "==");
        return time;

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * 设置员工标签
     *
     */
    private void setTag(ArrayList<Map<String, String>> list) {
        // Clears old tags first, so an empty list leaves the tag area empty.
        mCalendarLayout.removeAllViews();
        if (list.size() <= 0) {
            return;
        }

        // Uses the measured width, so the result depends on the view having been measured; a width
        // of 0 sends every tag to a new row.
        int screenWidth = mCalendarLayout.getMeasuredWidth()
                - mCalendarLayout.getPaddingRight()
                - mCalendarLayout.getPaddingLeft();// 屏幕可用区宽度
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // 临时变量声明↓
        Paint paint = new Paint();
        TextView textView;
        float itemWidth;
        int remainWidth = screenWidth;

        // A throwaway inflated tag, used only to read the padding and text size that every real
        // tag will have.
        textView = (TextView) inflater.inflate(R.layout.item_customer_tag,
                null);
        final int itemPadding = textView.getCompoundPaddingLeft()
                + textView.getCompoundPaddingRight();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tag gets a right margin of itemMargins; resetTextViewMarginsRight removes it from
        // the last tag of each row.
        params.setMargins(0, 0, itemMargins, 0);

        // 获取textSize
        paint.setTextSize(textView.getTextSize());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout
                .setOrientation(LinearLayout.HORIZONTAL);
        mCalendarLayout.addView(linearLayout);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row after the first gets a top margin of lineMargins.
        lp.setMargins(0, lineMargins, 0, 0);

        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i).get("name");
            // Estimates a tag's width as its measured text plus horizontal padding, without any
            // inflation or layout pass.
            itemWidth = paint.measureText(text) + itemPadding;// 标签宽度
            // Wraps into a new row when the estimated width no longer fits. After the tag is
            // added, remainWidth restarts from the full width and the subtraction below takes that
            // tag off.
            if (remainWidth > itemWidth) {// 剩余区域添加
                addItemView(inflater, linearLayout, params, text, i);
            } else {
                // 去除右边的margin
                resetTextViewMarginsRight(linearLayout);
                linearLayout = new LinearLayout(getActivity());
                linearLayout.setLayoutParams(lp);
                linearLayout
                        .setOrientation(LinearLayout.HORIZONTAL);
                addItemView(inflater, linearLayout, params, text, i);
                remainWidth = screenWidth;
                mCalendarLayout.addView(linearLayout);
            }

            // Rounds and subtracts the gap; for example width 600 and a tag of 100.4 give
            // (int)(600 - 100.4 + 0.5) - 15 = 500 - 15 = 485.
            remainWidth = (int) (remainWidth - itemWidth + 0.5f) - itemMargins;
        }
        resetTextViewMarginsRight(linearLayout);

    }

    /**
     * 去除View的右边距
     */
    private void resetTextViewMarginsRight(ViewGroup parent) {
        // The first row can still be empty here when its first tag went to a new row.
        if (parent.getChildCount() == 0) {
            return;
        }
        // Swaps the last tag's layout params for new WRAP_CONTENT ones with no margins, which
        // drops the itemMargins right margin so the row ends flush.
        TextView lastView = (TextView) parent.getChildAt(parent
                .getChildCount() - 1);
        ViewGroup.LayoutParams lastParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lastView.setLayoutParams(lastParams);
    }

    /**
     * The position is the tag's index in mSaleNameList, because setTag creates tags in list order.
     */
    private void addItemView(LayoutInflater inflater, ViewGroup parent,
                             ViewGroup.LayoutParams lp, String text, final int position) {
        TextView item = (TextView) inflater.inflate(R.layout.item_customer_tag,
                null);
        // The tag whose id equals mSaleId gets the selected style; every other tag gets the
        // unselected style.
        if (mSaleId.equals(mSaleNameList.get(position).get("id"))) {
            item.setTextColor(Color.parseColor("#ffffff"));
            item.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        } else {
            item.setTextColor(Color.parseColor("#999999"));
            item.setBackgroundResource(R.drawable.view_smstagnoselect_back);
        }
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSaleId = mSaleNameList.get(position).get("id");
                // Rebuilds all tags so that only the newly selected one is highlighted.
                setTag(mSaleNameList);
                if (isSale(mSaleId) != -1) {

                    // Scrolls the task list so that the first datalist entry created by this
                    // person is at the top.
                    mList.setSelectionFromTop(isSale(mSaleId), 0);
                }
            }
        });

        parent.addView(item, lp);
    }

    /**
     * 获取指定日期的日程
     */
    private void asyncFollowTaskBydate(String createday) {
        // The progress bar is hidden at the start of the callback, so each path below, including a
        // null result, leaves it hidden.
        displayProgressBar();
        FollowTaskBydateRequest req = new FollowTaskBydateRequest();
        req.token = AppModel.getInstance().token;
        req.day = createday;

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                res = (FollowTaskByDateResponse) result;

                if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    toast(res.errMsg);
                    return;
                } else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
                    // The toast appears only if the error layout was hidden, so repeated retries
                    // that fail again do not stack messages.
                    if (mNetErrorLayout.getVisibility() == View.GONE) {
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    mCalendarLayout.setVisibility(View.GONE);
                    mList.setVisibility(View.GONE);
                    mNodataLayout.setVisibility(View.GONE);
                    // The calendar grid is still rebuilt on an error, so the month view stays
                    // usable while the list is replaced by the retry layout.
                    update();
                    return;
                } else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
                    if (mNetErrorLayout.getVisibility() == View.GONE) {
                        toast(res.errMsg);
                    }
                    mCalendarLayout.setVisibility(View.GONE);
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                    mNodataLayout.setVisibility(View.GONE);
                    update();
                    return;
                } else {
                    mNetErrorLayout.setVisibility(View.GONE);
                    mCalendarLayout.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.VISIBLE);
                    mNodataLayout.setVisibility(View.VISIBLE);
                    // 默认显示全部员工的日程
                    mSaleNameList.clear();
                    datalist.clear();
                    datalist.addAll(res.data);
                    Collections.sort(datalist, new CalendarListCompare());

                    for (int i = 0; i < datalist.size(); i++) // 员工名字集合和id加入
                    {
                        if (i == 0) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", datalist.get(i).CreatedName);
                            map.put("id", datalist.get(i).CreatedBy);
                            mSaleNameList.add(map);
                        } else {
                            if (isSaleName(datalist.get(i).CreatedBy)) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("name", datalist.get(i).CreatedName);
                                map.put("id", datalist.get(i).CreatedBy);
                                mSaleNameList.add(map);
                            }
                        }
                    }
                    // With one creator or none there is nothing to choose between, so the tag bar
                    // is hidden; otherwise the selection is cleared and the tags are drawn
                    // unselected.
                    if (mSaleNameList.size() <= 1) { // 销售员的名字
                        mCalendarLayout.setVisibility(View.GONE);
                    } else {
                        mSaleId = "";
                        mCalendarLayout.setVisibility(View.VISIBLE);
                        setTag(mSaleNameList);
                    }

                    // Decides the final visibility of the list and the no-data view, overriding
                    // the VISIBLE values set above.
                    if (datalist.size() == 0) {
                        mList.setVisibility(View.GONE);
                        mNodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mList.setVisibility(View.VISIBLE);

                        mNodataLayout.setVisibility(View.GONE);
                    }
                    mCalendarAdapter = new CalendarListAdapter(getActivity(),
                            datalist);
                    mList.setDivider(null);
                    mList.setAdapter(mCalendarAdapter);
                    // Builds the grid after the data is in place; for the first request this is
                    // where calV is created.
                    update();
                }
            }
        }, req, new FollowTaskBydateService(), CacheType.DEFAULT_NET);
    }

    /**
     * 销售员id不在名字集合中时返回true
     */
    private boolean isSaleName(String url) {
        // Returns false as soon as any stored creator has this id, so true means the id is new.
        for (int i = 0; i < mSaleNameList.size(); i++) {
            if (mSaleNameList.get(i).get("id").equals(url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 销售员id不在列表数据中时返回true
     */
    private boolean isSaleGround(String url) {
        // True only while datalist has no entry from this creator.
        for (int i = 0; i < datalist.size(); i++) {
            if (datalist.get(i).CreatedBy.equals(url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first index in datalist created by the given id, or -1 when none matches.
     */
    private int isSale(String url) {
        for (int i = 0; i < datalist.size(); i++) {
            if (datalist.get(i).CreatedBy.equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置列表数据
     */
    private void changeListData(String CreatedBy) {
        // Appends entries from the last response whose CreatedBy matches, each one checked with
        // isSaleGround against the current datalist.
        for (int i = 0; i < res.data.size(); i++) {
            if (res.data.get(i).CreatedBy.equals(CreatedBy)
                    && isSaleGround(res.data.get(i).CreatedBy)) {
                datalist.add(res.data.get(i));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static selected-date fields that this fragment sets on creation and on day
        // taps.
        Constants.zYear = "";
        Constants.zMonth = "";
        Constants.zDay = "";
    }

    /**
     * Renders one row per task. A creator header and a divider line are shown on the first row and
     * wherever CreatedBy differs from the row above, so consecutive rows from the same creator sit
     * under one header.
     */
    class CalendarListAdapter extends BasicAdapter {
        public CalendarListAdapter(Context context, List<?> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            HolderView holdView = null;
            // Rows are inflated only when no recycled view is given; the looked-up children are
            // cached in a HolderView on the view's tag so later reuse skips findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.calendar_item_list,
                        null);
                holdView = new HolderView();
                holdView.title = (TextView) convertView
                        .findViewById(R.id.calendar_item_list_view1);
                holdView.tab = (TextView) convertView
                        .findViewById(R.id.calendar_item_list_tab);
                holdView.dataLayout = (LinearLayout) convertView
                        .findViewById(R.id.calendar_item_list_datalayout);
                holdView.mEmpty = (TextView) convertView
                        .findViewById(R.id.calendar_item_list_emptytext);

                holdView.mline1 = convertView
                        .findViewById(R.id.calendar_item_list_line1);
                holdView.mline2 = convertView
                        .findViewById(R.id.calendar_item_list_line2);
                convertView.setTag(holdView);
            } else {
                holdView = (HolderView) convertView.getTag();
            }

            if (datalist.size() == 0) {
                holdView.dataLayout.setVisibility(View.GONE);
                holdView.mEmpty.setVisibility(View.GONE);
            } else {
                holdView.dataLayout.setVisibility(View.VISIBLE);
                holdView.mEmpty.setVisibility(View.GONE);
                // Reads the row from the adapter's list, which was built over datalist, while the
                // header check below compares neighbouring entries in datalist itself.
                FollowTaskByDateResponse.Data d = (FollowTaskByDateResponse.Data) list
                        .get(position);
                holdView.tab.setText(d.CreatedName);
                if (position == 0) {
                    holdView.tab.setVisibility(View.VISIBLE);
                    holdView.mline1.setVisibility(View.VISIBLE);
                } else if (datalist.get(position - 1).CreatedBy
                        .equals(datalist.get(position).CreatedBy)) {
                    holdView.tab.setVisibility(View.GONE);
                    holdView.mline1.setVisibility(View.GONE);
                } else {
                    holdView.tab.setVisibility(View.VISIBLE);
                    holdView.mline1.setVisibility(View.VISIBLE);
                }

                // Completed entries ("1") build their sentence from FollowType, while planned
                // entries ("2") use PlanFollowType; each code selects a fixed sentence around the
                // customer's name.
                if (d.Completed.equals("1")) {
                    d.CompletedTime.substring(0, 10);
                    if (d.FollowType.equals("11")) // 沟通
                    {
                        holdView.title.setText("已完成【" + d.CustomerName
                                + "】的【沟通】");
                    } else if (d.FollowType.equals("12")) // 接待
                    {
                        holdView.title.setText("已完成接待【到店】客户【"
                                + d.CustomerName + "】");
                    } else if (d.FollowType.equals("13")) // 参加活动
                    {
                        holdView.title.setText("已完成接待【参加活动】客户【"
                                + d.CustomerName + "】");
                    } else if (d.FollowType.equals("14")) // 试乘
                    {
                        holdView.title.setText("已完成【" + d.CustomerName
                                + "】的【试驾】");
                    } else if (d.FollowType.equals("15")) // 拜访
                    {
                        holdView.title.setText("已完成【拜访】客户【"
                                + d.CustomerName + "】");
                    } else if (d.FollowType.equals("16")) // 订车
                    {
                        holdView.title.setText("已完成【" + d.CustomerName
                                + "】的【订车】");
                    } else if (d.FollowType.equals("17")) // 交车
                    {
                        holdView.title.setText("已完成【" + d.CustomerName
                                + "】的【交车】");
                    } else if (d.FollowType.equals("18")) // 回访
                    {
                        holdView.title.setText("已完成【回访】客户【"
                                + d.CustomerName + "】");
                    } else if (d.FollowType.equals("19")) // 订车
                    {
                        holdView.title.setText("已完成【" + d.CustomerName
                                + "】的【订车】");
                    } else if (d.FollowType.equals("01"))// 新客户
                    {
                        holdView.title.setText("给客户【" + d.CustomerName
                                + "】【建档】");
                    } else if (d.FollowType.equals("02"))// 转移
                    {
                        // A transfer sentence uses both SaleName and OldSaleName as well as the
                        // customer's name.
                        holdView.title.setText("将【" + d.SaleName
                                + "】客户【" + d.CustomerName + "】分配给【" + d.OldSaleName
                                + "】");
                    } else if (d.FollowType.equals("03"))// 批注
                    {
                        holdView.title.setText("给客户【" + d.CustomerName
                                + "】添加了【批注】");
                    } else if (d.FollowType.equals("04"))// 战败
                    {
                        holdView.title.setText("将客户【" + d.CustomerName
                                + "】设为【战败】");
                    } else if (d.FollowType.equals("05"))// 复活
                    {
                        holdView.title.setText("将客户【" + d.CustomerName
                                + "】进行【复活】");
                    } else if (d.FollowType.equals("06"))// 从客照池取出
                    {
                        holdView.title.setText("从【客户池】抢到客户【"
                                + d.CustomerName + "】");
                    } else if (d.FollowType.equals("07"))// 通话
                    {
                        holdView.title.setText("已完成【" + d.CustomerName
                                + "】的【通话】");
                    }
                } else if (d.Completed.equals("2")) {
                    if (d.PlanFollowType.equals("11")) // 沟通
                    {
                        holdView.title.setText("请与客户【"
                                + d.CustomerName + "】进行【沟通】");
                    } else if (d.PlanFollowType.equals("12")) // 接待
                    {
                        holdView.title.setText("请接待【到店】客户【"
                                + d.CustomerName + "】");
                    } else if (d.PlanFollowType.equals("13")) // 参加活动
                    {
                        holdView.title.setText("请接待【活动】客户【"
                                + d.CustomerName + "】");
                    } else if (d.PlanFollowType.equals("14")) // 试乘
                    {
                        holdView.title.setText("请接待【试驾】客户【"
                                + d.CustomerName + "】");
                    } else if (d.PlanFollowType.equals("15")) // 拜访
                    {
                        holdView.title.setText("请与客户【"
                                + d.CustomerName + "】进行【拜访】");
                    } else if (d.PlanFollowType.equals("17")) // 交车
                    {
                        holdView.title.setText("请接待【交车】客户【"
                                + d.CustomerName + "】");
                    } else if (d.PlanFollowType.equals("18")) // 回访
                    {
                        holdView.title.setText("请与客户【"
                                + d.CustomerName + "】进行【回访】");
                    }
                }

                holdView.tab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the row views found on first inflation, so recycled rows can be filled without
         * searching the layout again.
         */
        private class HolderView {
            private TextView title;
            private TextView tab;
            private LinearLayout dataLayout;
            private TextView mEmpty;
            private View mline1;
            private View mline2;
        }
    }
}
