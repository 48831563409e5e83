/*
 * A seven-day date strip centred on today, with a row of sale tags that wraps to fit and an entry
 * to the task screen. Building the view fills each day cell with the day of the month and the
 * weekday name, worked out from the device clock at offsets -3 to +3. It sends every cell and the
 * task layout to a single click handler. Tapping a day cell restyles all seven cells so only that
 * one stands out, then passes that day's yyyy-MM-dd string and two flags to the registered
 * CalendarTodayLinstener. setTag lays out the sale tags by measured text width; tapping a tag
 * stores its id in mSaleId, rebuilds the rows and passes the id to the listener's refreshList.
 */
package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.task.TaskActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Implements OnClickListener itself, so one onClick serves the seven day cells and the task
 * layout, told apart by view id. Sale tags get their own anonymous listeners in addItemView
 * instead.
 */
public class CalendarToday extends LinearLayout implements View.OnClickListener  {

    private String mYear;
    private String mMonth;
    private String mDay;
    private String mWay;
    private TextView mSevenweek;
    private TextView mSevendate;
    private LinearLayout mSeven;
    private TextView mSixweek;
    private TextView mSixdate;
    private LinearLayout mSix;
    private TextView mFiveweek;
    private TextView mFivedate;
    private LinearLayout mFive;
    private TextView mFourweek;
    private TextView mFourdate;
    private LinearLayout mFour;
    private TextView mThreeweek;
    private TextView mThreedate;
    private LinearLayout mThree;
    private TextView mTwoweek;
    private TextView mTwodate;
    private LinearLayout mTwo;
    private TextView mOneweek;
    private TextView mOnedate;
    private LinearLayout mOne;
    private View v;
    private  Context cxt;
    private LinearLayout mSaleLayout;
    private RelativeLayout mTasklayout;

    public CalendarToday(Context context) {
        super(context);
    }

    /**
     * Stores the context before building the views, because setTag and the task-layout click later
     * cast cxt to NActivity to reach its inflater and pushActivity.
     */
    public CalendarToday(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.cxt = context;
        initView(context);
    }

    public CalendarToday(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this view with attachToRoot true, so its views become children
     * here. That must happen before the findViewById calls, which search only this view's own
     * children.
     */
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_calendartoday, this, true);
        mSevenweek = (TextView) findViewById(R.id.view_calendartoday_sevenweek);
        mSevendate = (TextView) findViewById(R.id.view_calendartoday_sevendate);
        mSeven= (LinearLayout) findViewById(R.id.view_calendartoday_seven);
        mSixweek = (TextView) findViewById(R.id.view_calendartoday_sixweek);
        mSixdate = (TextView) findViewById(R.id.view_calendartoday_sixdate);
        mSix= (LinearLayout) findViewById(R.id.view_calendartoday_six);
        mFiveweek = (TextView) findViewById(R.id.view_calendartoday_fiveweek);
        mFivedate = (TextView) findViewById(R.id.view_calendartoday_fivedate);
        mFive= (LinearLayout) findViewById(R.id.view_calendartoday_five);
        mFourweek = (TextView) findViewById(R.id.view_calendartoday_fourweek);
        mFourdate = (TextView) findViewById(R.id.view_calendartoday_fourdate);
        mFour= (LinearLayout) findViewById(R.id.view_calendartoday_four);
        mThreeweek = (TextView) findViewById(R.id.view_calendartoday_threeweek);
        mThreedate = (TextView) findViewById(R.id.view_calendartoday_threedate);
        mThree= (LinearLayout) findViewById(R.id.view_calendartoday_three);
        mTwoweek = (TextView) findViewById(R.id.view_calendartoday_twoweek);
        mTwodate = (TextView) findViewById(R.id.view_calendartoday_twodate);
        mTwo= (LinearLayout) findViewById(R.id.view_calendartoday_two);
        mOneweek = (TextView) findViewById(R.id.view_calendartoday_oneweek);
        mOnedate = (TextView) findViewById(R.id.view_calendartoday_onedate);
        mOne= (LinearLayout) findViewById(R.id.view_calendartoday_one);
        // mTodatSaleLayout and mSaleLayout are looked up by the same id, so both refer to the one
        // sale container: setTag fills it through the first, and the click wiring below uses the
        // second.
        mTodatSaleLayout = (ViewGroup) findViewById(R.id.view_calendartoday_salelayout);
        mSaleLayout = (LinearLayout) findViewById(R.id.view_calendartoday_salelayout);
        mTasklayout = (RelativeLayout) findViewById(R.id.view_calendartoday_tasklayout);
        mTasknumText = (TextView) findViewById(R.id.view_calendartoday_tasknumtext);
        mTaskDelaynumText= (TextView) findViewById(R.id.view_calendartoday_moretasktext);
        // 初始化的时候里面数据
        Lg.print("CalendarToday",mDay+"     星期"+mWay+"==="+getOldDate(-3).split("-")[2]+"   "+getWeek(getOldDate(-3))+"=="+getOldDate(-3));
        // Cell four is today (offset 0); cells one to three are 3, 2 and 1 days back, and five to
        // seven are 1, 2 and 3 days ahead. Splitting yyyy-MM-dd on dashes and taking index 2
        // leaves the two-digit day of the month, such as 05, with its leading zero.
        mFourdate.setText(getOldDate(0).split("-")[2]);
        mFourweek.setText(getWeek(getOldDate(0)));
        mOnedate.setText(getOldDate(-3).split("-")[2]);
        mOneweek.setText(getWeek(getOldDate(-3)));
        mTwodate.setText(getOldDate(-2).split("-")[2]);
        mTwoweek.setText( getWeek(getOldDate(-2)));
        mThreedate.setText(getOldDate(-1).split("-")[2]);
        mThreeweek.setText(getWeek(getOldDate(-1)));
        mFivedate.setText(getOldDate(1).split("-")[2]);
        mFiveweek.setText(getWeek(getOldDate(1)));
        mSixdate.setText(getOldDate(2).split("-")[2]);
        mSixweek.setText(getWeek( getOldDate(2)));
        mSevendate.setText(getOldDate(3).split("-")[2]);
        mSevenweek.setText(getWeek(getOldDate(3)));

        // Every day cell and the task layout share this class's onClick, which chooses the case by
        // the tapped view's id.
        mOne.setOnClickListener(this);
        mTwo.setOnClickListener(this);
        mThree.setOnClickListener(this);
        mFour.setOnClickListener(this);
        mFive.setOnClickListener(this);
        mSix.setOnClickListener(this);
        mSeven.setOnClickListener(this);
        mSaleLayout.setOnClickListener(this);
        mTasklayout.setOnClickListener(this);

    }

    /**
     * Callback to the host: the first method receives a tapped day as yyyy-MM-dd plus two flags
     * that onClick fixes per cell, and refreshList receives the id of a tapped sale tag.
     */
    public interface CalendarTodayLinstener
    {
        //是否是老的，是否是新的。
        public void CalendarTodayLinstener(String finalTime,boolean isNew,boolean isTouch);
        /**
         * Called only from a sale tag's click handler, after mSaleId has changed and the tag rows
         * have been rebuilt.
         */
        void refreshList(String saleId);

    }
    public  CalendarTodayLinstener mCalendarTodayLinstener;
    /**
     * Must be called before the user taps a day cell or a sale tag, because both click paths call
     * the stored listener directly.
     */
    public void setListener(CalendarTodayLinstener CalendarTodayLinstener)
    {
        mCalendarTodayLinstener = CalendarTodayLinstener;
    }


    /** 标签父控件 */
    public ViewGroup mTodatSaleLayout = null;

    final int itemMargins = 15;// 每个item左右间隔
    final int lineMargins = 15;// 每行上下间隔
    /**
     * Kept so that addItemView can read each tag's id by position, and so a tag click can pass the
     * same list back to setTag for a rebuild.
     */
    private ArrayList<Map<String, String>> mSaleNameList;
    public TextView mTasknumText;
    public TextView mTaskDelaynumText;
    /**
     * Id of the highlighted sale tag. addItemView compares each tag's id with it, and a tag click
     * replaces it. It is public, so code outside can choose the highlighted tag before calling
     * setTag.
     */
    public String mSaleId = "";

    /**
     * 设置顶部销售布局
     */
    public void setTag(final ArrayList<Map<String, String>> saleNameList) {
        // The list is saved and the old rows removed before the size check, so an empty list
        // clears the tag area and then returns without building a row.
        mSaleNameList = saleNameList;
        mTodatSaleLayout.removeAllViews();
        if (saleNameList.size() <= 0) {
            return;
        }
        // 去掉paddingLeft和paddingRight
        int W = mTodatSaleLayout.getMeasuredWidth() - mTodatSaleLayout.getPaddingRight()
                - mTodatSaleLayout.getPaddingLeft();
        // W is the usable width inside the padding, and fixW is the width still free on the
        // current row. The width comes from the last measure pass, so before layout W is zero
        // minus padding: the first tag then fills the first row and each later tag starts a row of
        // its own.
        int fixW = W;
        // The inflater comes from the host Activity, so cxt must be an NActivity; otherwise this
        // cast throws ClassCastException.
        LayoutInflater inflater = ((NActivity) cxt).getLayoutInflater();
        // 格式化
        Paint pFont = new Paint();

        // This tag is inflated only to read its left and right compound padding and its text size
        // for measuring. It is never added to a row.
        TextView textView = (TextView) inflater.inflate(R.layout.item_customer_tag, null);
        // textview左右padding
        int rMargins = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
        // Shared by every tag: wrap content with itemMargins on the right. Inside a LinearLayout
        // subclass, the bare LayoutParams name means LinearLayout.LayoutParams.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, itemMargins, 0);
        // The Paint takes the tag's text size, so measureText gives the width each label will take
        // when drawn.
        pFont.setTextSize(textView.getTextSize());
        // The first row uses plain wrap-content params with no top margin; each later row uses
        // paramslist, which adds lineMargins above it.
        LinearLayout current = new LinearLayout(cxt);
        LayoutParams layparmes = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        current.setLayoutParams(layparmes);
        current.setOrientation(LinearLayout.HORIZONTAL);
        mTodatSaleLayout.addView(current);

        // 布局对象的设置
        LinearLayout.LayoutParams paramslist = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramslist.setMargins(0, lineMargins, 0, 0);
        // A tag's width is its measured text plus its padding. Example with W 300 and tags 100
        // wide: tag one fits (300 > 100), leaving (int)(300 - 100 + 0.5) - 15 = 185. Tag two fits,
        // leaving 70. Tag three does not fit (70 < 100), so a new row starts, fixW goes back to
        // 300 and ends at 185.
        for (int i = 0; i < saleNameList.size(); i++) {
            String tagTitle = saleNameList.get(i).get("name");
            float rTagW = rMargins + pFont.measureText(tagTitle);
            // A row with no tag yet takes the next tag even when it is wider than the free width,
            // so every row holds at least one tag.
            if (fixW > rTagW || current.getChildCount() == 0) {
                addItemView(inflater, current, lp, tagTitle,i);
            } else {
                // 重新第二行开始
                resetTextViewMarginsRight(current);
                // The full row has already lost the right margin on its last tag. The new row is
                // filled before it is attached, and fixW is reset to W before this tag's width is
                // subtracted below.
                current = new LinearLayout(cxt);
                current.setLayoutParams(paramslist);
                current.setOrientation(LinearLayout.HORIZONTAL);
                addItemView(inflater, current, lp, tagTitle,i);
                mTodatSaleLayout.addView(current);
                fixW = W;
            }
            // Rounding half up and then subtracting the gap charges both this tag and its right
            // margin to the current row.
            fixW = (int) (fixW - rTagW + 0.5f);
            fixW -= itemMargins;
        }
        // The last row also loses its trailing margin. current always holds a tag here, because an
        // empty list returned early and the first row always takes the first tag.
        resetTextViewMarginsRight(current);

    }

    /**
     * 把最后一个标签的 margin right 去掉
     */
    private void resetTextViewMarginsRight(ViewGroup current) {
        // Swaps the last child's params for plain wrap-content ones, which drops the itemMargins
        // right margin so the row's final tag has no gap after it. The row must have a child: with
        // none, getChildAt(-1) returns null and setLayoutParams throws.
        int childCount = current.getChildCount();
        TextView tv = (TextView) current.getChildAt(childCount - 1);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
    }

    /**
     * Each tag is inflated fresh. Its style depends on whether the id at this position in
     * mSaleNameList equals mSaleId: a match gets white text on the selected background, any other
     * tag gets dateweekoff text on the unselected background.
     */
    private void addItemView(LayoutInflater inflater, ViewGroup current, LayoutParams lp, String tag, int position) {
        TextView tview;
        tview = (TextView) inflater.inflate(R.layout.item_customer_tag, null);
        if(mSaleId.equals(mSaleNameList.get(position).get("id"))){

            tview.setTextColor(Color.parseColor("#ffffff"));
            tview.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        }else {
            tview.setTextColor(getResources().getColor(R.color.dateweekoff));
            tview.setBackgroundResource(R.drawable.view_todaysalesnoselect_back);
        }

        tview.setText(tag);
        tview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSaleId changes before setTag runs, so the rebuilt rows highlight the tapped
                // tag. Only after that is the listener told, so setListener must have been called.
                mSaleId = mSaleNameList.get(position).get("id");
                setTag(mSaleNameList);
                mCalendarTodayLinstener.refreshList(mSaleId);
            }
        });
        // Added with the shared lp, so every tag starts with a right margin, which
        // resetTextViewMarginsRight later removes from the tag at the end of each row.
        current.addView(tview, lp);
    }



    /**
     * 获取
     * @param  n n为推迟的天数
     * @return date 为日期的格式为yyyy-mm-dd
     */
    private  String getOldDate(int n) {
        // 当前时间设置  //运用simpledateformat设置时间格式
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        //Java中Date对象和Calendar对象之间转换
        // Date对象
        Date date2 = new Date();
        //Date对象转换到Calendar对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        // Setting DATE to an out-of-range value relies on the default lenient Calendar to roll
        // into the next or previous month. For example, on the first of a month n = -3 gives DATE
        // -2, which resolves to three days earlier in the previous month.
        int day = calendar.get(Calendar.DATE) + n;
        calendar.set(Calendar.DATE, day);
        Date date = null;
        try {
            // Formatting and then parsing with the same pattern drops the time of day. The final
            // format returns yyyy-MM-dd with the month and day padded to two digits.
            date = df2.parse(df2.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Lg.print("前n天=="+df2.format(date));
        return df2.format(date);
    }
    /**
     * 获取日期对应的星期
     * @param  dateStr 格式为yyyy-MM-dd的日期
     * @return 星期名称
     */
    private  String getWeek(String dateStr) {
        // The string is parsed with the same yyyy-MM-dd pattern that getOldDate produces. If
        // parsing throws, the Calendar keeps the current time, so today's weekday name is
        // returned.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//自定义时间格式
        Calendar calendar = Calendar.getInstance();//获取一个Calendar对象，并初始化为系统当前时间
        try {
            calendar.setTime(dateFormat.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Exactly one branch below adds its
        // character to 星期; for example, 1 gives 星期天 and 2 gives 星期一.
        String dayWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        Lg.print("CalendarTodaydayWeek",dayWeek);
        String StrWeekof = "星期";
        if(dayWeek.equals("1")){
            StrWeekof+="天";
        }
        if(dayWeek.equals("2")){
            StrWeekof+="一";
        }
        if(dayWeek.equals("3")){
            StrWeekof+="二";
        }
        if(dayWeek.equals("4")){
            StrWeekof+="三";
        }
        if(dayWeek.equals("5")){
            StrWeekof+="四";
        }
        if(dayWeek.equals("6")){
            StrWeekof+="五";
        }
        if(dayWeek.equals("7")){
            StrWeekof+="六";
        }
        return StrWeekof;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_calendartoday_seven:
                mOnedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOneweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOnedate.setTextSize(12);
                mOneweek.setTextSize(10);
                mTwodate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwoweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwodate.setTextSize(12);
                mTwoweek.setTextSize(10);
                mThreedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreeweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreedate.setTextSize(12);
                mThreeweek.setTextSize(10);
                mFourdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourdate.setTextSize(12);
                mFourweek.setTextSize(10);
                mFivedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFiveweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFivedate.setTextSize(12);
                mFiveweek.setTextSize(10);
                mSixdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixdate.setTextSize(12);
                mSixweek.setTextSize(10);
                mSevendate.setTextColor(getResources().getColor(R.color.dateweekon));
                mSevenweek.setTextColor(getResources().getColor(R.color.dateweekon));
                mSevendate.setTextSize(15);
                mSevenweek.setTextSize(14);
                // The date sent is worked out again from the clock with this cell's offset (+3),
                // not read from its label. Future cells, at offsets +1 to +3, pass false for both
                // flags.
                mCalendarTodayLinstener.CalendarTodayLinstener(getOldDate(3),false,false);
                break;
            case R.id.view_calendartoday_six:
                mOnedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOneweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOnedate.setTextSize(12);
                mOneweek.setTextSize(10);
                mTwodate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwoweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwodate.setTextSize(12);
                mTwoweek.setTextSize(10);
                mThreedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreeweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreedate.setTextSize(12);
                mThreeweek.setTextSize(10);
                mFourdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourdate.setTextSize(12);
                mFourweek.setTextSize(10);
                mFivedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFiveweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFivedate.setTextSize(12);
                mFiveweek.setTextSize(10);
                mSixdate.setTextColor(getResources().getColor(R.color.dateweekon));
                mSixweek.setTextColor(getResources().getColor(R.color.dateweekon));
                mSixdate.setTextSize(15);
                mSixweek.setTextSize(14);
                mSevendate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevenweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevendate.setTextSize(12);
                mSevenweek.setTextSize(10);
                mCalendarTodayLinstener.CalendarTodayLinstener(getOldDate(2),false,false);
                break;
            case R.id.view_calendartoday_five:
                mOnedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOneweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOnedate.setTextSize(12);
                mOneweek.setTextSize(10);
                mTwodate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwoweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwodate.setTextSize(12);
                mTwoweek.setTextSize(10);
                mThreedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreeweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreedate.setTextSize(12);
                mThreeweek.setTextSize(10);
                mFourdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourdate.setTextSize(12);
                mFourweek.setTextSize(10);
                mFivedate.setTextColor(getResources().getColor(R.color.dateweekon));
                mFiveweek.setTextColor(getResources().getColor(R.color.dateweekon));
                mFivedate.setTextSize(15);
                mFiveweek.setTextSize(14);
                mSixdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixdate.setTextSize(12);
                mSixweek.setTextSize(10);
                mSevendate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevenweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevendate.setTextSize(12);
                mSevenweek.setTextSize(10);
                mCalendarTodayLinstener.CalendarTodayLinstener(getOldDate(1),false,false);
                break;
            case R.id.view_calendartoday_four:
                mOnedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOneweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOnedate.setTextSize(12);
                mOneweek.setTextSize(10);
                mTwodate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwoweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwodate.setTextSize(12);
                mTwoweek.setTextSize(10);
                mThreedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreeweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreedate.setTextSize(12);
                mThreeweek.setTextSize(10);
                mFourdate.setTextColor(getResources().getColor(R.color.dateweekon));
                mFourweek.setTextColor(getResources().getColor(R.color.dateweekon));
                mFourdate.setTextSize(15);
                mFourweek.setTextSize(14);
                mFivedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFiveweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFivedate.setTextSize(12);
                mFiveweek.setTextSize(10);
                mSixdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixdate.setTextSize(12);
                mSixweek.setTextSize(10);
                mSevendate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevenweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevendate.setTextSize(12);
                mSevenweek.setTextSize(10);
                // Only today's cell passes the third argument, isTouch, as true, with isNew false.
                mCalendarTodayLinstener.CalendarTodayLinstener(getOldDate(0),false,true);
                break;
            case R.id.view_calendartoday_three:
                mOnedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOneweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOnedate.setTextSize(12);
                mOneweek.setTextSize(10);
                mTwodate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwoweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwodate.setTextSize(12);
                mTwoweek.setTextSize(10);
                mThreedate.setTextColor(getResources().getColor(R.color.dateweekon));
                mThreeweek.setTextColor(getResources().getColor(R.color.dateweekon));
                mThreedate.setTextSize(15);
                mThreeweek.setTextSize(14);
                mFourdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourdate.setTextSize(12);
                mFourweek.setTextSize(10);
                mFivedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFiveweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFivedate.setTextSize(12);
                mFiveweek.setTextSize(10);
                mSixdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixdate.setTextSize(12);
                mSixweek.setTextSize(10);
                mSevendate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevenweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevendate.setTextSize(12);
                mSevenweek.setTextSize(10);
                // Past cells, at offsets -1 to -3, pass isNew true and isTouch false.
                mCalendarTodayLinstener.CalendarTodayLinstener(getOldDate(-1),true,false);
                break;
            case R.id.view_calendartoday_two:
                mOnedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOneweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mOnedate.setTextSize(12);
                mOneweek.setTextSize(10);
                mTwodate.setTextColor(getResources().getColor(R.color.dateweekon));
                mTwoweek.setTextColor(getResources().getColor(R.color.dateweekon));
                mTwodate.setTextSize(15);
                mTwoweek.setTextSize(14);
                mThreedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreeweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreedate.setTextSize(12);
                mThreeweek.setTextSize(10);
                mFourdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourdate.setTextSize(12);
                mFourweek.setTextSize(10);
                mFivedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFiveweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFivedate.setTextSize(12);
                mFiveweek.setTextSize(10);
                mSixdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixdate.setTextSize(12);
                mSixweek.setTextSize(10);
                mSevendate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevenweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevendate.setTextSize(12);
                mSevenweek.setTextSize(10);
                mCalendarTodayLinstener.CalendarTodayLinstener(getOldDate(-2),true,false);
                break;
            case R.id.view_calendartoday_one:
                mOnedate.setTextColor(getResources().getColor(R.color.dateweekon));
                mOneweek.setTextColor(getResources().getColor(R.color.dateweekon));
                mOnedate.setTextSize(15);
                mOneweek.setTextSize(14);
                mTwodate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwoweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mTwodate.setTextSize(12);
                mTwoweek.setTextSize(10);
                mThreedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreeweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mThreedate.setTextSize(12);
                mThreeweek.setTextSize(10);
                mFourdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFourdate.setTextSize(12);
                mFourweek.setTextSize(10);
                mFivedate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFiveweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mFivedate.setTextSize(12);
                mFiveweek.setTextSize(10);
                mSixdate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSixdate.setTextSize(12);
                mSixweek.setTextSize(10);
                mSevendate.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevenweek.setTextColor(getResources().getColor(R.color.dateweekoff));
                mSevendate.setTextSize(12);
                mSevenweek.setTextSize(10);
                mCalendarTodayLinstener.CalendarTodayLinstener(getOldDate(-3),true,false);
                break;
            // The task layout opens TaskActivity through the host NActivity, which again requires
            // cxt to be of that type.
            case R.id.view_calendartoday_tasklayout:
                ((NActivity) cxt).pushActivity(TaskActivity.class);
                break;


        }

    }
}
