/*
 * Shows a month calendar for a day passed in the launching intent and, below it, that day's
 * follow-up tasks, grouped by the staff member in each row's CreatedBy field. initComp parses the
 * "datetime" extra, seeds the anchor date fields and the shared Constants date, then requests that
 * day's tasks; each response callback rebuilds the task list and the tag row and then calls
 * update(), which builds a new CalendarAdapter and gesture detector. Horizontal flings change the
 * static jumpMonth offset and rebuild only the grid, while tapping a day cell stores it in
 * Constants and requests that day's tasks. The location fractions scale how far the header moves
 * as the scroll layout moves.
 */
package com.dorlerex.chexunshi.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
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

public class NewCalendarActivity extends NActivity implements
        GestureDetector.OnGestureListener {
    /**时间范围*/
    private String datetime = "";
    private Intent intent;
    /**没网显示*/
    private LinearLayout mNetErrorLayout;
    /**重新查询*/
    private TextView mNetErrortextview;
    /**网络数据对象*/
    private FollowTaskByDateResponse res;
    /**
     * Holds the last response's rows sorted by CalendarListCompare; list click positions, isSale
     * indices and the neighbour checks in getView all index this list, so its order must match
     * what the list shows.
     */
    private ArrayList<FollowTaskByDateResponse.Data> datalist;
    private CalendarListAdapter mCalendarAdapter;
    /**日历下部分*/
    private ListView mList;
    /**获取销售列表的方法专用*/
    private TestAdapter mAdapter;
    /**某一天绑定的顾问**/
    private ArrayList<String> mEmptyList;
    /**整个大的可以滑动出老远的布局*/
    private ScrollableLayout mScrollLayout;
    /**头部日历部分*/
    private RelativeLayout mTopLayout;
    /**某一天绑定的顾问**/
    private ArrayList<String> mData;
    /**顾问列表名称和ID*/
    private ArrayList<Map<String, String>> mSaleNameList;
    /**顾问列表*/
    private CalendarListCompare mCompare;
    /**标签父布局*/
    private ViewGroup mCalendarLayout = null;
    /**item之间左右的距离*/
    final int itemMargins = 15;
    /**item之间上下的距离*/
    final int lineMargins = 15;
    /**当前选择销售ID*/
    private String mSaleId = "";
    private ListView mListView;
    /**时间*/
    private String time = "";
    /**记录选中的这一天位于第几周*/
    private int weekposition = 0;
    /**没数据显示*/
    private RelativeLayout mNodataLayout;
    private TextView activity_main_view1;

    /**
     * Only sets the layout; view lookups and the first data request happen in initComp.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcalendar);
    }

    /**
     * Static and null until update() first runs; onTouchEvent and the grid's touch listener both
     * forward events to it.
     */
    public static GestureDetector gestureDetector = null;
    /**当前年份，月份，日期*/
    private int year_c, month_c, day_c;

    /**滑动高度等于滑页布局的组件距离*/
    private float location;
    /**更新视图的对象*/
    private CalendarAdapter calV = null;
    /**日历数据集**/
    private GridView gridView = null;
    /**顶部月份和年份*/
    private TextView topText = null;

    /**
     * Fills the anchor fields, the current-selection fields and Constants from the intent date,
     * then starts the first request; the grid itself is first built only in that request's
     * callback.
     */
    protected void initComp() {

        navigationBar.displayRightButton();
        navigationBar.rightBtn.setText("今天");
        intent = getIntent();
        datetime = intent.getStringExtra("datetime");
        Lg.print("datatime", datetime);
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);
        gridView = (GridView) findViewById(R.id.gridview);
        mList = (ListView) findViewById(R.id.list);
        mCalendarLayout = (ViewGroup) findViewById(R.id.fragment_calendar);
        mNodataLayout = (RelativeLayout) findViewById(R.id.ll_no_data);

        datalist = new ArrayList<FollowTaskByDateResponse.Data>();
        mSaleNameList = new ArrayList<Map<String, String>>();
        // The same string is split three times; parts are parsed without padding rules, so "03"
        // and "3" both give 3.
        year_c = Integer.parseInt(datetime.split("-")[0]);
        month_c = Integer.parseInt(datetime.split("-")[1]);
        day_c = Integer.parseInt(datetime.split("-")[2]);
        // Placeholders until update() computes the row-based fractions for the anchor day.
        currentLoction = 1f;
        selectLoction = 1f;
        // The Constants date is the shared selected day as strings; addGridView compares zMonth
        // with the displayed month to decide whether to restore selectLoction.
        Constants.zYear = year_c + "";
        Constants.zMonth = month_c + "";
        Constants.zDay = day_c + "";
        currentyear = year_c;
        currentmonth = month_c;
        currentday = day_c;
        // jumpMonth and jumpYear are static and outlive an instance, so they are cleared here to
        // open on the anchor month.
        jumpMonth = 0;
        jumpYear = 0;
        asyncFollowTaskBydate(datetime);
    }

    private String currentDate = "";
    private int currentyear = 0;
    private int currentmonth = 0;
    private int currentday = 0;
    /**
     * Replaces the anchor and the current selection with today's date, formatted as "yyyy-M-d" (no
     * zero padding) and split back into integers; used only by the "今天" button.
     */
    private void inidate(){
        Date d = new Date();
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-M-d");
        currentDate = sp.format(d);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        currentyear = year_c;
        currentmonth = month_c;
        currentday = day_c;
    }


    protected void initListener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The customer id is passed through the AppModel singleton, not the intent, before
                // opening the detail screen; the position indexes datalist.
                AppModel.getInstance().mCustomerId = datalist.get(position).CustomerId;
                pushActivity(CustomerDetailActivity.class);
            }
        });
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calV exists only after the first response has run update(), so the button does
                // nothing before then.
                if (calV == null) {
                    return;
                }
                inidate();
                currentLoction = 1f;
                selectLoction = 1f;
                calV.setShowYear(year_c + "");
                calV.setShowMonth(month_c + "");
                Constants.zYear = calV.getShowYear();
                Constants.zMonth = calV.getShowMonth();
                Constants.zDay = day_c + "";
                jumpMonth = 0;
                jumpYear = 0;
                // Setting isFrist makes update() recompute selectLoction for today's week row
                // instead of keeping the old selection.
                isFrist = true;
                update();
                calV.notifyDataSetChanged();
                // update() already rebuilt the grid for today; this request's callback will call
                // update() once more with the same date.
                asyncFollowTaskBydate(time(year_c, month_c, day_c));
                if(mScrollLayout.isSticked()){
                    mScrollLayout.scrollTo(0,-492);
                    mScrollLayout.scrollTo(0,492);
                }
            }
        });
        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the last selected day (currentyear/month/day), which can differ
                // from the anchor after a tap.
                asyncFollowTaskBydate(time(currentyear, currentmonth, currentday));
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The detector is created by update(); before the first load finishes it is still null,
        // so the event gets the default handling.
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }
    /**
     * 更新日历
     */
    private  void update() {
        /**计算需要显示几周高度*/
        SpecialCalendar calendar = new SpecialCalendar();
        boolean isLeapyear = calendar.isLeapYear(year_c);  //是否为闰年
        int day = calendar.getDaysOfMonth(isLeapyear, month_c); //某月的总天数
        int week = calendar.getWeekdayOfMonth(year_c, month_c);
        int position = day_c;
        if (week != 7) {
            day += week;
            position += (week - 1);
        } else {
            position -= 1;
        }
        // Example: 30 days with week 3 and day_c 10 give day 33 and position 12, so scale 0.25 and
        // currentLoction = 0.25 * (4 - 1) = 0.75; 31 days with week 6 and day_c 31 give day 37 and
        // position 36, so scale 0.2 and currentLoction = 0.2 * (5 - 5) = 0.
        if (day <= 35) {
            Constants.scale = 0.25f;
            currentLoction = Constants.scale * (4 - position / 7);
        } else {
            Constants.scale = 0.2f;
            currentLoction = Constants.scale * (5 - position / 7);
        }
        location = currentLoction;

        mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        // A new listener is set on every update(); it reads the location field at scroll time
        // rather than capturing a value.
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                ViewHelper.setTranslationY(mTopLayout, currentY * location);

            }
        });
        mScrollLayout.getHelper().setCurrentContainer(mListView);

        // Each update() replaces the static detector and the adapter; the grid's touch listener
        // reads the static field, so it uses the newest detector.
        gestureDetector = new GestureDetector(this);
        calV = new CalendarAdapter(getActivity(), getResources(), jumpMonth,
                jumpYear, year_c, month_c, day_c);
        // 设置当前显示的年月
        if (isFrist) {
            calV.setShowYear(year_c + "");
            calV.setShowMonth(month_c + "");
            if (Constants.scale == 0.2f) {
                location = Constants.scale * (5 - position / 7);
            } else {
                location = Constants.scale * (4 - position / 7);
            }
            selectLoction = location;
            isFrist = false;
        }
        // Resets location from jumpMonth and re-registers the grid's touch and click listeners
        // before the new adapter is attached.
        addGridView();
        gridView.setAdapter(calV);
        topText = (TextView) findViewById(R.id.tv_month);
        // The title comes from calV's shown year and month, so it must run after calV is replaced.
        addTextToTopTextView(topText);

    }

    /**计算出滑动多少的时候就往上走多少*/
    private float currentLoction = 1f;
    private float selectLoction = 1f;
    /**是否第一次加载日历*/
    private boolean isFrist = true;


    @Override
    protected void initData() {

    }
    /**
     * 滑动月份
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（当前月）
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(本年)

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // While the scroll layout is stuck, flings are consumed without changing the month.
        if (mScrollLayout.isSticked()) {
            return true;
        }
        // Either event can be null, so these are consumed with no month change.
        if (e1 == null || e2 == null) {
            return true;
        }
        // Horizontal travel over 120 px changes the month: start x 400 and end x 250 differ by
        // 150, so jumpMonth rises by one and the next month is shown.
        if (e1.getX() - e2.getX() > 120) {// 像左滑动
            jumpMonth++;
            upDateView();
            return true;
        } else if (e1.getX() - e2.getX() < -120) {// 像右滑动
            jumpMonth--;
            upDateView();
            return true;
        }
        // Smaller movements are not consumed, so taps still reach the grid's click listener.
        return false;
    }

    /**
     * Rebuilds only the grid and title for the new offset; the task list still shows the last
     * requested day.
     */
    private void upDateView() {
        addGridView(); // 添加一个gridView
        calV = new CalendarAdapter(getActivity(), getResources(), jumpMonth,
                jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText); // 移动到上一月or下一月
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 移动到上一月or下一月
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        // Zero-pads one-digit months and appends a tab: show month "3" gives "<year>年03月" followed
        // by a tab; Integer.valueOf throws if the shown month is not numeric.
        StringBuffer textDate = new StringBuffer();
        if (Integer.valueOf(calV.getShowMonth()) < 10) {
            textDate.append(calV.getShowYear()).append("年").append("0").append(calV.getShowMonth()).append("月")
                    .append("\t");
        } else {
            textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月")
                    .append("\t");
        }
        navigationBar.setTitle(textDate+"");

    }
    /**
     * 添加GirdView
     */
    private void addGridView() {
        if (jumpMonth == 0) {
            location = currentLoction;
        } else {
            location = 1f;
        }
        if (((jumpMonth + month_c)+"").equals(Constants.zMonth)){
            location = selectLoction;
        }
        Log.d("location", "location == " + location + "   currentLoction == " + currentLoction);
        // Touches on the grid go to the static detector so flings over the cells change the month.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is accepted only when startPosition <= position + 7 and position <=
                // endPosition - 7; with start 3 and end 33, position 0 passes (3 <= 7, 0 <= 26)
                // and position 30 is ignored (30 > 26).
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Provisional value using the 0.2 scale; overwritten below with the current scale
                // when the tap is accepted.
                location = (float) ((5 - position / 7) * 0.2);
                if (startPosition <=  position + 7
                        && position <= endPosition - 7) {
                    // 判断选中的整个gridview是放第一列的
                    String scheduleDay = calV.getDateByClickItem(position)
                            .split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    Constants.zYear = scheduleYear;
                    Constants.zMonth = scheduleMonth;
                    Constants.zDay = scheduleDay;

                    // Same row formula as update(): with scale 0.2 and position 15, location = 0.2
                    // * (5 - 2) = 0.6.
                    if (Constants.scale == 0.2f) {
                        location = Constants.scale * (5 - position / 7);
                    } else {
                        location = Constants.scale * (4 - position / 7);
                    }
                    selectLoction = location;
                    calV.notifyDataSetChanged();
                    // Stored so the error layout's retry requests this tapped day.
                    currentyear = Integer.valueOf(scheduleYear);
                    currentmonth = Integer.valueOf(scheduleMonth);
                    currentday = Integer.valueOf(scheduleDay);
                    asyncFollowTaskBydate(time(Integer.valueOf(scheduleYear),Integer.valueOf(scheduleMonth),Integer.valueOf(scheduleDay)));
                }
            }
        });
    }

    /**
     * 获取时间
     * @param year
     * @param month
     * @param day
     * @return
     */
    private String time(int year,int month,int day){
        if(month<10){
            if(day<10) {
                time = year + "-0" + month + "-0" + day;
            }else{
                time = year + "-0" + month + "-" + day;
            }
        }else{
            if(day<10) {
                time = year + "-" + month + "-0" + day;
            }else{
                time = year + "-" + month + "-" + day;
            }
        }
        return time;
    }
    /**
     * 设置标签
     */
    private void setTag(ArrayList<Map<String, String>> list) {
        mCalendarLayout.removeAllViews();
        // An empty list leaves the container with no children.
        if (list.size() <= 0)
            return;
        /**取得屏幕的宽度 (减去的就是标签距离屏幕两边的距离)*/
        final int Width = (int) SCREEN_WIDTH - dip2px(20);

        /**布局加载器*/
        LayoutInflater inflater = getActivity().getLayoutInflater();


        final Paint textViewPaint = new Paint();
        // This inflated tag is never added; it only supplies the padding and text size used to
        // measure every tag.
        TextView tagTv = (TextView) inflater.inflate(R.layout.item_customer_tag, null);
        int itemExtraWidth = tagTv.getCompoundPaddingLeft()
                + tagTv.getCompoundPaddingRight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, itemMargins, 0);
        textViewPaint.setTextSize(tagTv.getTextSize());

        LinearLayout lineLayout = new LinearLayout(getActivity());
        lineLayout .setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is added before the loop; later rows are added as they are started.
        mCalendarLayout.addView(lineLayout);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.setMargins(0, lineMargins, 0, 0);
        /**获取矫正后的宽度.*/
        int rWidth = Width;
        for (int position = 0; position < list.size(); position++) {
            String itemString = list.get(position).get("name");
            float textlen = textViewPaint.measureText(itemString);
            float itemWidth = itemExtraWidth + textlen;

            /**如果剩下的空间足以容纳下一item.*/
            if (rWidth > itemWidth) {
                addItemView(inflater, lineLayout, params, itemString,position);
            } else {
                // The closing row's last tag loses its right margin before a new row begins.
                resetTextViewMarginsRight(lineLayout);
                lineLayout = new LinearLayout(getActivity());
                lineLayout.setLayoutParams(lineParams);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                addItemView(inflater, lineLayout, params, itemString,position);
                mCalendarLayout.addView(lineLayout);
                rWidth = Width;
            }
            // Subtracts the rounded tag width and the gap: Width 700 with 200-wide tags leaves
            // 485, then 270, then 55, so the fourth tag starts a new row.
            rWidth = (int) (rWidth - itemWidth + 0.5f) - itemMargins;
        }
        resetTextViewMarginsRight(lineLayout);
    }

    /**
     * 重置各行尾的item右边距.
     */
    private void resetTextViewMarginsRight(ViewGroup lineLayout) {
        TextView tv = (TextView) lineLayout.getChildAt(lineLayout.getChildCount() - 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
    }
    /**
     * Builds one tag; position indexes mSaleNameList, so the caller must pass the same index used
     * for the text.
     */
    private void addItemView(LayoutInflater inflater, ViewGroup lineLayout,
                             android.view.ViewGroup.LayoutParams params, final String text,final int position) {
        TextView tagTv = (TextView) inflater.inflate(R.layout.item_customer_tag, null);

        // A tag is highlighted when its id equals mSaleId.
        if(mSaleId.equals(mSaleNameList.get(position).get("id"))){
            /**选中设置背景和文字颜色*/
            tagTv.setTextColor(Color.parseColor("#ffffff"));
            tagTv.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        }else{
            /**未选中设置背景和文字颜色*/
            tagTv.setTextColor(Color.parseColor("#999999"));
            tagTv.setBackgroundResource(R.drawable.view_smstagnoselect_back);
        }

        tagTv.setText(text);
        /** 一个标签一个事件*/
        tagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping selects this adviser and rebuilds every tag so only the new one is
                // highlighted.
                mSaleId = mSaleNameList.get(position).get("id");
                setTag(mSaleNameList);
                // Scrolls so the first datalist row created by the chosen adviser sits at the top
                // of the list.
                if(isSale(mSaleId) != -1){
                    mList.setSelectionFromTop(isSale(mSaleId), 0);
                }
            }
        });
        lineLayout.addView(tagTv, params);

    }

    /**
     * 按天网络请求
     */
    private void asyncFollowTaskBydate(final String day) {
        displayProgressBar();
        FollowTaskBydateRequest request = new FollowTaskBydateRequest();
        request.token = AppModel.getInstance().token;
        request.day = day;
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object asyncTask) {
                hiddenProgressBar();

                // A null result only hides the progress bar; the screen keeps its previous
                // content.
                if (asyncTask == null) {
                    return;
                }
                res = (FollowTaskByDateResponse) asyncTask;
                // errCode "-1" shows the message and keeps the previous list and calendar.
                if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    toast(res.errMsg);
                    return;
                }
                if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
                    // The toast appears only when the error layout was hidden, so repeated
                    // failures do not toast again.
                    if(mNetErrorLayout.getVisibility() == View.GONE){
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    mCalendarLayout.setVisibility(View.GONE);
                    mList.setVisibility(View.GONE);
                    mNodataLayout.setVisibility(View.GONE);
                    // The calendar is still built on these codes, so the grid and detector exist
                    // even while the error layout is shown.
                    update();
                    return;
                }
                if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
                    if(mNetErrorLayout.getVisibility() == View.GONE){
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    mCalendarLayout.setVisibility(View.GONE);
                    mList.setVisibility(View.GONE);
                    mNodataLayout.setVisibility(View.GONE);
                    update();
                    return;
                }
                mNetErrorLayout.setVisibility(View.GONE);
                mCalendarLayout.setVisibility(View.VISIBLE);
                mList.setVisibility(View.VISIBLE);
                // These are only defaults; the list and no-data layout are set again below from
                // datalist's size.
                mNodataLayout.setVisibility(View.VISIBLE);

                // Both lists are rebuilt from scratch for each response.
                mSaleNameList.clear();
                datalist.clear();
                datalist.addAll(res.data);
                /**排序*/
                Collections.sort(datalist, new CalendarListCompare());
                /**将销售列表集合取出来*/
                for (int i = 0;i <datalist.size(); i++){
                    // Collects advisers in order of first appearance: CreatedBy values a, a, b, a
                    // give two entries, a then b.
                    if(i==0){
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("name",datalist.get(i).CreatedName);
                        map.put("id",datalist.get(i).CreatedBy);
                        mSaleNameList.add(map);
                    }else{
                        if(isSaleName(datalist.get(i).CreatedBy)){
                            Map<String,String> map = new HashMap<String,String>();
                            map.put("name",datalist.get(i).CreatedName);
                            map.put("id",datalist.get(i).CreatedBy);
                            mSaleNameList.add(map);
                        }
                    }
                }
                // The tag row is shown only with two or more advisers; mSaleId is cleared so no
                // tag starts highlighted.
                if(mSaleNameList.size()<=1){
                    mCalendarLayout.setVisibility(View.GONE);
                }else{
                    mSaleId = "";
                    mCalendarLayout.setVisibility(View.VISIBLE);
                    setTag(mSaleNameList);
                }
                if(datalist.size() == 0){
                    mList.setVisibility(View.GONE);
                    mNodataLayout.setVisibility(View.VISIBLE);
                }else{
                    mList.setVisibility(View.VISIBLE);
                    mNodataLayout.setVisibility(View.GONE);
                }
                // A new adapter is attached on each response, pointing at datalist.
                mCalendarAdapter = new CalendarListAdapter(getActivity(), datalist);
                mList.setDivider(null);
                mList.setAdapter(mCalendarAdapter);
                update();
            }
        }, request, new FollowTaskBydateService(), CacheType.DEFAULT_NET);
    }

    /**顾问列表名称判断，不存在就添加*/
    private boolean isSaleName(String Id) {
        for (int i = 0; i<mSaleNameList.size(); i++){
            if (mSaleNameList.get(i).get("id").equals(Id)) {
                return false;
            }
        }
        return true;
    }

    /**销售顾问判断，不存在就添加*/
    private boolean isSaleGround(String Id) {
        for (int i = 0; i<datalist.size(); i++){
            if (datalist.get(i).CreatedBy.equals(Id)) {
                return false;
            }
        }
        return true;
    }

    /**获取销售列表的位置*/
    private int isSale(String saleid){
        for(int i = 0;i<datalist.size();i++){
            if(datalist.get(i).CreatedBy.equals(saleid)){
                return i;
            }
        }
        return -1;
    }
    /**
     * 根据销售顾问进行筛选
     */
    private void changeListData(String name) {
        for (int i = 0; i<res.data.size(); i++){
            if (res.data.get(i).CreatedBy.equals(name) && isSaleGround(res.data.get(i).CreatedBy) ) {
                datalist.add(res.data.get(i));
            }
        }
    }

    /**
     * Clears the shared selected date in the static Constants when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.zYear = "";
        Constants.zMonth = "";
        Constants.zDay = "";
    }

    /**
     * Renders one task row per datalist entry; an adviser header and line appear only on the first
     * row of each run of equal CreatedBy values, and the title text is chosen from the row's
     * completion state and type code.
     */
    class CalendarListAdapter extends BasicAdapter {

        public CalendarListAdapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            HolderView holder;
            // New rows are inflated once and their views cached in a HolderView; recycled rows
            // reuse the cached views.
            if (view == null) {
                view = mInflater.inflate(R.layout.calendar_item_list, null);
                holder = new HolderView();
                holder.title = (TextView) view.findViewById(R.id.calendar_item_list_view1);
                holder.tab = (TextView) view.findViewById(R.id.calendar_item_list_tab);
                holder.dataLayout = (LinearLayout) view.findViewById(R.id.calendar_item_list_datalayout);
                holder.mEmpty = (TextView) view.findViewById(R.id.calendar_item_list_emptytext);
                holder.mline1 = view.findViewById(R.id.calendar_item_list_line1);
                holder.mline2 = view.findViewById(R.id.calendar_item_list_line2);
                view.setTag(holder);
            } else {
                holder = (HolderView) view.getTag();
            }
            if(datalist.size()==0){
                holder.dataLayout.setVisibility(View.GONE);
                holder.mEmpty.setVisibility(View.GONE);
            }else{
                holder.dataLayout.setVisibility(View.VISIBLE);
                holder.mEmpty.setVisibility(View.GONE);
                final FollowTaskByDateResponse.Data bean = (FollowTaskByDateResponse.Data) list.get(position);

                holder.tab.setText(bean.CreatedName);

                // Example: CreatedBy a, a, b shows the header at positions 0 and 2 and hides it at
                // position 1.
                if (position == 0) {
                    holder.tab.setVisibility(View.VISIBLE);
                    holder.mline1.setVisibility(View.VISIBLE);
                } else {
                    FollowTaskByDateResponse.Data formerBean = datalist.get(position - 1);
                    FollowTaskByDateResponse.Data NextBean = datalist.get(position);
                    if (formerBean.CreatedBy.equals(NextBean.CreatedBy)) {
                        holder.tab.setVisibility(View.GONE);
                        holder.mline1.setVisibility(View.GONE);
                    } else {
                        holder.tab.setVisibility(View.VISIBLE);
                        holder.mline1.setVisibility(View.VISIBLE);
                    }
                }
                /**
                 * 此处主要显示绑定销售顾问的布局
                 */
                if(bean.Completed.equals("1")){
                    String temp = bean.CompletedTime.substring(0, 10);
                    if(bean.FollowType.equals("11")){
                        holder.title.setText("已完成【" + bean.CustomerName + "】的【沟通】");
                    }else if(bean.FollowType.equals("12")){
                        holder.title.setText("已完成接待【到店】客户【" + bean.CustomerName + "】");
                    }else if(bean.FollowType.equals("13")){
                        holder.title.setText("已完成接待【参加活动】客户【" + bean.CustomerName + "】");
                    }else if(bean.FollowType.equals("14")){
                        holder.title.setText("已完成【" + bean.CustomerName + "】的【试驾】");
                    }else if(bean.FollowType.equals("15")){
                        holder.title.setText("已完成【拜访】客户【" + bean.CustomerName + "】");
                    }else if(bean.FollowType.equals("16")){
                        holder.title.setText("已完成【" + bean.CustomerName + "】的【订车】");
                    }else if(bean.FollowType.equals("17")){
                        holder.title.setText("已完成【" + bean.CustomerName + "】的【交车】");
                    }else if(bean.FollowType.equals("18")){
                        holder.title.setText("已完成【回访】客户【" + bean.CustomerName + "】");
                    }else if(bean.FollowType.equals("19")){
                        holder.title.setText("已完成【" + bean.CustomerName + "】的【订车】");
                    }else if(bean.FollowType.equals("01")){
                        holder.title.setText("给客户【" + bean.CustomerName + "】【建档】");
                    }else if(bean.FollowType.equals("02")){
                        holder.title.setText("将【" + bean.SaleName + "】客户【" + bean.CustomerName + "】分配给【"+bean.OldSaleName+"】");
                    }else if(bean.FollowType.equals("03")){
                        holder.title.setText("给客户【" + bean.CustomerName + "】添加了【批注】");
                    }else if(bean.FollowType.equals("04")){
                        holder.title.setText("将客户【" + bean.CustomerName + "】设为【战败】");
                    }else if(bean.FollowType.equals("05")){
                        holder.title.setText("将客户【" + bean.CustomerName + "】进行【复活】");
                    }else if(bean.FollowType.equals("06")){
                        holder.title.setText("从【客户池】抢到客户【" + bean.CustomerName + "】");
                    }else if(bean.FollowType.equals("07")){
                        holder.title.setText("已完成【" + bean.CustomerName + "】的【通话】");
                    }
                }else if (bean.Completed.equals("2")){
                    if(bean.PlanFollowType.equals("11")){
                        holder.title.setText("请与客户【" + bean.CustomerName + "】进行【沟通】");
                    }else if (bean.PlanFollowType.equals("12")){
                        holder.title.setText("请接待【到店】客户【" + bean.CustomerName + "】");
                    }else if (bean.PlanFollowType.equals("13")){
                        holder.title.setText("请接待【活动】客户【" + bean.CustomerName + "】");
                    }else if (bean.PlanFollowType.equals("14")){
                        holder.title.setText("请接待【试驾】客户【" + bean.CustomerName + "】");
                    }else if (bean.PlanFollowType.equals("15")){
                        holder.title.setText("请与客户【" + bean.CustomerName + "】进行【拜访】");
                    }else if (bean.PlanFollowType.equals("17")){
                        holder.title.setText("请接待【交车】客户【" + bean.CustomerName + "】");
                    }else if (bean.PlanFollowType.equals("18")){
                        holder.title.setText("请与客户【" + bean.CustomerName + "】进行【回访】");
                    }
                }

                holder.tab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

            }
            return view;
        }

        /**
         * Caches the views of one row so getView does not look them up again when the row is
         * recycled.
         */
        private class HolderView {

            /**跟进标题内容*/
            private TextView title;
            /**顾问字段分析*/
            private TextView tab;
            /**线1*/
            private View mline1;
            /**线2*/
            private View mline2;
            /**无数据显示*/
            private TextView mEmpty;
            /**线数据布局*/
            private LinearLayout dataLayout;
        }
    }
}
