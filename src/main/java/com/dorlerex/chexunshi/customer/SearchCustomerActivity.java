/*
 * Builds a customer search form with a keyword field, tag groups for customer level, source type
 * and adviser built from cached lists, a date-range picker, and a row of intended car series
 * returned by TaskCarTypeActivity. Each tag click first changes the isSelect flags in that group's
 * BaseInfoItemData list through handleTagClick, then rebuilds the matching filter field through
 * getCurrenSelectItem. The reset button puts each list back to its first "全部" entry and empties
 * the filter fields. The search button packs the current filters into an Intent for
 * SearchResultActivity. onCreate must run initView before initMyData and initlistener, because
 * both use the views that initView finds.
 */
package com.dorlerex.chexunshi.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelsanex.toolkit.CacheUtil;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.detail.TaskCarTypeActivity;
import com.dorlerex.chexunshi.model.CustomerLevel;
import com.dorlerex.chexunshi.model.CustomerSource;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.BaseInfoItemData;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.DoubleDatePickerDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description: 搜索客户
 */
public class SearchCustomerActivity extends NActivity{

    /**
     * Shows the comma-joined car series names returned by TaskCarTypeActivity; reset clears it.
     */
    private TextView tvCarType;
    private RelativeLayout rlCarType;

    private TagFlowLayout levelTagLayout;
    private TagFlowLayout fromTagLayout;
    private TagFlowLayout adviserTagLayout;
    private TagFlowLayout bussinessTypeLayout;
    private TagFlowLayout realityTagLayout;
    private TagFlowLayout onlineTagLayout;

    private Button btnSearch;
    private ImageView ivClear;
    private EditText etCustomerInfo;
    private LinearLayout llOnline;
    private LinearLayout llReality;
    private LinearLayout llFromType;
    private ScrollView mScrollview;

    private LinearLayout llCreateTime;
    private TextView tvCreateTime;

    /**
     * Each adapter draws its tags from the matching list below, so flags changed in a list only
     * show after notifyDataChanged.
     */
    private TagAdapter levelAdapter;
    private TagAdapter fromAdapter;
    private TagAdapter adviserAdapter;
    private TagAdapter bussinessTypeAdapter;
    private TagAdapter realityCustomerAdapter;
    private TagAdapter onlineAdapter;

    private String today;

    /**
     * Read from etCustomerInfo only when search is pressed, not while typing.
     */
    private String key;//关键字
    /**
     * Comma-joined dataDisplay values of the selected levels; an empty string when only "全部" is
     * selected.
     */
    private String levels; //客户等级
    /**
     * dataValue of the single selected source type; 0 is the "全部" entry.
     */
    private int formType;//来源类型
    /**
     * Comma-joined adviser user ids, or an empty string for "全部".
     */
    private String saleIds; //顾问
    private String businessType; //意向车系
    private String fromSource; //来源
    private String onlineSource; //网络来源
    private String dateStart; //开始时间
    private String dateEnd; //结束时间

    /**
     * Last picked range, used to seed the next DoubleDatePickerDialog; months are 0-based as in
     * Calendar and DatePicker.
     */
    private int mStartYear;
    private int mStartMonthofYear;
    private int mStartDayofMonth;
    private int mEndYear;
    private int mEndMonthofYear;
    private int mEndDayofMonth;

    /**
     * Index 0 is always "全部" with an empty filter value, and index 1 is the logged-in user; cached
     * advisers follow.
     */
    private List<BaseInfoItemData> adviserList = new ArrayList<BaseInfoItemData>();//顾问列表
    private List<BaseInfoItemData> levelList = new ArrayList<BaseInfoItemData>();//等级列表
    private List<BaseInfoItemData> fromList = new ArrayList<BaseInfoItemData>();//来源类型
    private List<BaseInfoItemData> bussinessTypesList = new ArrayList<BaseInfoItemData>();//意向车系
    private List<BaseInfoItemData> realityCustomerList = new ArrayList<BaseInfoItemData>();//现场客户
    private List<BaseInfoItemData> onlineCustomerList = new ArrayList<BaseInfoItemData>();//网络客户

    private ImageView mAddcarimage;
    private TagFlowLayout cartablayout;//意向车系组件
    private TagAdapter carAdapter;//意向车系适配器
    /**
     * Comma-joined ids in the same order as mLovercarName, so the two strings must split into
     * matching entries.
     */
    private String mLovercarId = ""; //意向车系Id
    private String mLovercarName = "";//意向车系名称
    /**
     * Split forms of mLovercarId and mLovercarName, rebuilt by setCarseries and kept index-aligned
     * when a tag is removed.
     */
    private ArrayList<String> lovercarIdlist = new ArrayList<>(); //意向车系Id集合
    private ArrayList<String> lovercarNamelist = new ArrayList<>();//意向车系名称集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById there returns null.
        setContentView(R.layout.activity_search_customer);

        setTitle("搜索客户");
        navigationBar.rightBtn.setText("重置");
        navigationBar.rightBtn.setVisibility(View.VISIBLE);

        // Order matters: the views must exist before initMyData sets adapters on them and
        // initlistener attaches handlers.
        initView();
        initMyData();
        initlistener();
    }

    /**
     * Left empty; all setup runs through the private init methods called from onCreate.
     */
    @Override
    protected void initComp() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    private void initView(){
        etCustomerInfo = (EditText)findViewById(R.id.et_activity_searchcustomer_customerinfo);
        levelTagLayout = (TagFlowLayout)findViewById(R.id.taglayout_activity_searchcustomer_level);
        fromTagLayout = (TagFlowLayout)findViewById(R.id.taglayout_activity_searchcustomer_from);
        adviserTagLayout = (TagFlowLayout)findViewById(R.id.taglayout_activity_searchcustomer_adviser);
        bussinessTypeLayout = (TagFlowLayout)findViewById(R.id.taglayout_activity_searchcustomer_buycartype);
        realityTagLayout = (TagFlowLayout)findViewById(R.id.taglayout_activity_searchcustomer_reality);
        onlineTagLayout = (TagFlowLayout)findViewById(R.id.taglayout_activity_searchcustomer_online);

        tvCarType = (TextView)findViewById(R.id.tv_activity_searchcustomer_adviser_content);
        rlCarType = (RelativeLayout)findViewById(R.id.rl_activity_searchcustomer_adviser);

        btnSearch = (Button)findViewById(R.id.btn_activity_searchcustomer_search);

        //卡片显示
        llReality = (LinearLayout)findViewById(R.id.ll_activity_searchcustomer_reality);
        llOnline = (LinearLayout)findViewById(R.id.ll_activity_searchcustomer_online);

        llCreateTime = (LinearLayout)findViewById(R.id.ll_activity_searchcustomer_createtime);
        tvCreateTime = (TextView)findViewById(R.id.tv_activity_searchcustomer_createtime);

        mScrollview = (ScrollView) findViewById(R.id.scrollview_activity_searchcustomer);
        ivClear = (ImageView)findViewById(R.id.iv_activity_searchcustomer_cleardate);
        llFromType = (LinearLayout)findViewById(R.id.activity_searchcustomer_fromType_layout);

        //意向车系
        mAddcarimage = (ImageView) findViewById(R.id.activity_search_customer_addcarimage);
        cartablayout = (TagFlowLayout) findViewById(R.id.taglayout_activity_cartablayout);
    }

    private void initlistener(){
        // Hides the soft keyboard once the user starts dragging the form.
        mScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    closeSoftInput();
                }
                // Returning false leaves the event to the ScrollView, so scrolling still works.
                return false;
            }
        });

        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting tvCreateTime to "" fires the TextWatcher below, which hides ivClear; the
                // stored picker year, month and day are kept, so the dialog still opens on the
                // last range.
                etCustomerInfo.setText("");
                tvCreateTime.setText("");
                tvCarType.setText("");
                // Each group goes back to "全部" only, matching the empty or zero filter values set
                // just after.
                resetData(levelList,levelAdapter);
                resetData(fromList,fromAdapter);
                resetData(adviserList,adviserAdapter);
                resetData(bussinessTypesList,bussinessTypeAdapter);
                resetData(realityCustomerList,realityCustomerAdapter);
                resetData(onlineCustomerList,onlineAdapter);

                key = "";
                levels = "";
                formType = 0;
                saleIds = "";
                businessType = "";
                fromSource = "";
                onlineSource = "";
                mLovercarId = ""; //意向车系Id
                mLovercarName = "";//意向车系名称
                dateStart = "";
                dateEnd = "";

                // With mLovercarId now empty this rebuilds an empty car tag row.
                setCarseries();//清空意向车系
            }
        });

        //添加意向车系
        mAddcarimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current ids and names are passed so the picker can show them; the result
                // comes back through onActivityResult with the same REQUEST_CODE.
                Intent intent = new Intent(getActivity(), TaskCarTypeActivity.class);
                intent.putExtra("title", "车辆品牌");
                intent.putExtra("searchcustomer", true);
                intent.putExtra("mTaskLovercarId",mLovercarId);
                intent.putExtra("mTaskLovercarName",mLovercarName);
                startActivityForResult(intent, TaskCarTypeActivity.REQUEST_CODE);
            }
        });

        tvCreateTime.setOnClickListener(new View.OnClickListener() {
            Calendar calendar = Calendar.getInstance();

            @Override
            public void onClick(View view) {
                new DoubleDatePickerDialog(SearchCustomerActivity.this, new DoubleDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        // Stored so the next dialog opens on this range instead of today.
                        mStartYear = startYear;
                        mStartMonthofYear = startMonthOfYear;
                        mStartDayofMonth = startDayOfMonth;

                        mEndYear = endYear;
                        mEndMonthofYear = endMonthOfYear;
                        mEndDayofMonth = endDayOfMonth;

                        // 日期 日历控件排序是从0开始
                        String startMonthStr = startMonthOfYear + 1 + "";
                        // DatePicker months are 0-based, so index 2 becomes "3" and then "03"; day
                        // 5 becomes "05", giving dateStart ending in "-03-05".
                        if (startMonthStr.length() == 1)
                            startMonthStr = "0" + startMonthStr;
                        String startDayOfMonthStr = startDayOfMonth + "";
                        if (startDayOfMonthStr.length() == 1)
                            startDayOfMonthStr = "0" + startDayOfMonthStr;

                        dateStart = startYear + "-" + startMonthStr + "-" + startDayOfMonthStr;

                        // Same zero-padding as the start date, so both ends use yyyy-MM-dd form.
                        String endMonthStr = endMonthOfYear + 1 + "";
                        if (endMonthStr.length() == 1)
                            endMonthStr = "0"+ endMonthStr;
                        String endDayOfMonthStr = endDayOfMonth + "";
                        if (endDayOfMonthStr.length() == 1)
                            endDayOfMonthStr = "0"+ endDayOfMonthStr;

                        dateEnd = endYear + "-" + endMonthStr + "-" + endDayOfMonthStr;
                        // Changing this text fires the watcher, which shows ivClear.
                        tvCreateTime.setText(dateStart + " ~ " + dateEnd);
                    }
                },mStartYear,mStartMonthofYear,mStartDayofMonth, mEndYear, mEndMonthofYear, mEndDayofMonth).show();
            }
        });

        tvCreateTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while a range is displayed; isEmpty is inherited,
                // not defined here.
                if (isEmpty(tvCreateTime)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties both the shown range and the two strings sent to the search, and the
                // watcher then hides this icon.
                tvCreateTime.setText("");
                dateStart = "";
                dateEnd = "";
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is taken as it is at click time, with no trimming.
                key = etCustomerInfo.getText().toString();
                Intent intent = new Intent(SearchCustomerActivity.this,SearchResultActivity.class);
                intent.putExtra("key",key);
                intent.putExtra("saleIds",saleIds);
                intent.putExtra("levels",levels);
                // The extra named "fromSource" carries the int formType, not the fromSource string
                // field.
                intent.putExtra("fromSource",formType);
                // Sent as the comma-joined id string, for example "12,15" for two series.
                intent.putExtra("series",mLovercarId); //意向车系
                intent.putExtra("dateStart",dateStart);
                intent.putExtra("dateEnd",dateEnd);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request and result code updates the selection, so a cancelled picker
        // leaves the current series as they were.
        if (requestCode == TaskCarTypeActivity.REQUEST_CODE
                && resultCode == TaskCarTypeActivity.RESULT_CODE) {
            // Both extras are comma-joined in the same order; setCarseries splits them by index.
            mLovercarId = data.getStringExtra("mTaskLovercarId"); //返回多选意向车系Id
            mLovercarName = data.getStringExtra("mTaskLovercarName"); //返回多选意向车系名称.
            tvCarType.setText(mLovercarName);

            setCarseries();
        }
    }

    /**
     * Seeds the date picker with today, then fills the level, source type and adviser tag groups
     * and attaches their click handlers, and finally draws the empty car series row.
     */
    private void initMyData(){
        // Start and end both start as today, so the first dialog opens on a one-day range.
        Calendar calendar = Calendar.getInstance();
        mStartYear = calendar.get(Calendar.YEAR);
        mStartMonthofYear = calendar.get(Calendar.MONTH);
        mStartDayofMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mEndYear = mStartYear;
        mEndMonthofYear = mStartMonthofYear;
        mEndDayofMonth = mStartDayofMonth;

        //初始化例表数据
        //客户等级
        levelList.clear();
        // "全部" starts selected with an empty dataDisplay, so levels becomes "" while it is the
        // only selection.
        BaseInfoItemData levelbean = new BaseInfoItemData();
        levelbean.isSelect = true;
        levelbean.dataName = "全部";
        levelbean.dataDisplay = "";
        levelList.add(levelbean);
        if(CacheUtil.getObject(Config.CUSTOMER_LEVE) != null) {
            // The cached list is fetched again on each use; entries are added after "全部" in cache
            // order.
            for (int i = 0; i < ((ArrayList<CustomerLevel>) CacheUtil.getObject(Config.CUSTOMER_LEVE)).size(); i++) {
                BaseInfoItemData bean = new BaseInfoItemData();
                // dataDisplay holds the raw DataName used as the filter value, and dataName adds
                // "级" for the label, so DataName "A" shows "A级" but filters by "A".
                bean.dataDisplay = ((ArrayList<CustomerLevel>) CacheUtil.getObject(Config.CUSTOMER_LEVE)).get(i).DataName;
                bean.dataName = ((ArrayList<CustomerLevel>) CacheUtil.getObject(Config.CUSTOMER_LEVE)).get(i).DataName + "级";
                bean.isSelect = false;
                levelList.add(bean);
            }
        }

        // Selected tags get white text on the selected background and others grey text; the look
        // comes only from isSelect, so it changes only when the adapter is notified.
        levelAdapter = new TagAdapter<BaseInfoItemData>(levelList) {
            @Override
            public View getView(FlowLayout parent, int position,BaseInfoItemData t) {
                TextView tv = (TextView)View.inflate(SearchCustomerActivity.this, R.layout.item_tag, null);
                tv.setText(t.dataName);
                if(t.isSelect){
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setBackgroundResource(R.drawable.view_tagyesselect_back);
                }else{
                    tv.setTextColor(Color.parseColor("#999999"));
                    tv.setBackgroundResource(R.drawable.view_searchtagnoselect_back);
                }
                return tv;
            }
        };

        levelTagLayout.setAdapter(levelAdapter);
        levelTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // Multi-select rules apply to levels, then type 1 rebuilds levels from dataDisplay
                // values.
                handleTagClick(false,levelList,position,levelAdapter);
                getCurrenSelectItem(1,levelList,false);
                return true;
            }
        });

        //来源类型
        fromList.clear();
        BaseInfoItemData frombean = new BaseInfoItemData();
        frombean.isSelect = true;
        frombean.dataName = "全部";
        // Giving "全部" the value 0 makes formType 0 when no particular source is chosen.
        frombean.dataValue = 0;
        fromList.add(frombean);

        if(CacheUtil.getObject(Config.CUSTOMER_SOURCE) != null) {
            for (int i = 0; i < ((ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE)).size(); i++) {
                BaseInfoItemData bean = new BaseInfoItemData();
                bean.dataName = ((ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE)).get(i).DataDisplay;
                // The source's DataValue becomes the int that getCurrenSelectItem later joins and
                // parses back into formType.
                bean.dataValue = Integer.valueOf(((ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE)).get(i).DataValue);
                bean.isSelect = false;
                fromList.add(bean);
            }
        }

        fromAdapter = new TagAdapter<BaseInfoItemData>(fromList) {
            @Override
            public View getView(FlowLayout parent, int position,BaseInfoItemData t) {
                TextView tv = (TextView)View.inflate(SearchCustomerActivity.this, R.layout.item_tag, null);
                tv.setText(t.dataName);
                if(t.isSelect){
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setBackgroundResource(R.drawable.view_tagyesselect_back);
                }else{
                    tv.setTextColor(Color.parseColor("#999999"));
                    tv.setBackgroundResource(R.drawable.view_searchtagnoselect_back);
                }
                return tv;
            }
        };

        fromTagLayout.setAdapter(fromAdapter);
        fromTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // Single-select keeps exactly one entry selected, so the dataValue string built
                // for type 2 is one integer and parseInt succeeds.
                handleTagClick(true,fromList,position,fromAdapter);
                getCurrenSelectItem(2,fromList,true);
                return true;
            }
        });

        //顾问
        adviserList.clear();
        BaseInfoItemData bean1 = new BaseInfoItemData();
        bean1.isSelect = true;
        bean1.dataName = "全部";
        bean1.dataDisplay = "";
        adviserList.add(bean1);

        BaseInfoItemData bean2 = new BaseInfoItemData();
        // The current user comes from whichever login response matches isAutoLogin; its Id becomes
        // the filter value and Name the label.
        if(AppModel.getInstance().isAutoLogin){
            bean2.dataDisplay = AppModel.getInstance().autologinResponse.user.Id + "";
            bean2.dataName = AppModel.getInstance().autologinResponse.user.Name;
        }else{
            bean2.dataDisplay = AppModel.getInstance().loginResponse.user.Id + "";
            bean2.dataName = AppModel.getInstance().loginResponse.user.Name;
        }
        bean2.isSelect = false;
        adviserList.add(bean2);

        if(CacheUtil.getObject(Config.CUSTOMER_ADVISER) != null ) {
            for (int i = 0; i < ((ArrayList<Managers>) CacheUtil.getObject(Config.CUSTOMER_ADVISER)).size(); i++) {
                BaseInfoItemData bean = new BaseInfoItemData();
                // UserId is stored as text in dataDisplay, which type 3 joins into saleIds.
                bean.dataDisplay = ((ArrayList<Managers>) CacheUtil.getObject(Config.CUSTOMER_ADVISER)).get(i).UserId + "";
                bean.dataName = ((ArrayList<Managers>) CacheUtil.getObject(Config.CUSTOMER_ADVISER)).get(i).UserName;
                bean.isSelect = false;
                adviserList.add(bean);
            }
        }

        adviserAdapter = new TagAdapter<BaseInfoItemData>(adviserList) {
            @Override
            public View getView(FlowLayout parent, int position,BaseInfoItemData t) {
                TextView tv = (TextView)View.inflate(SearchCustomerActivity.this, R.layout.item_tag, null);
                tv.setText(t.dataName);
                if(t.isSelect){
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setBackgroundResource(R.drawable.view_tagyesselect_back);
                }else{
                    tv.setTextColor(Color.parseColor("#999999"));
                    tv.setBackgroundResource(R.drawable.view_searchtagnoselect_back);
                }
                return tv;
            }
        };

        adviserTagLayout.setAdapter(adviserAdapter);
        adviserTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // Multi-select like levels; type 3 rebuilds saleIds from dataDisplay.
                handleTagClick(false,adviserList,position,adviserAdapter);
                getCurrenSelectItem(3,adviserList,false);
                return true;
            }
        });

        // mLovercarId is still "" here, so this shows an empty car series row and attaches its
        // remove handler.
        setCarseries();
    }

    //意向车系
    private void setCarseries(){
        // Splits mLovercarId and mLovercarName into the two lists, builds a fresh adapter over the
        // names and attaches a click handler that removes a series and rejoins both strings.
        lovercarIdlist.clear();
        lovercarNamelist.clear();
        if(!isEmpty(mLovercarId)){
            // Names are read by the id index, so mLovercarName must have at least as many
            // comma-separated parts as mLovercarId; ids "a,b" with names "x,y" give tags x and y.
            if(mLovercarId.contains(",")){
                String[] namelist = mLovercarName.split(",");
                String[] idlist = mLovercarId.split(",");
                for (int i = 0; i < idlist.length; i++) {
                    lovercarIdlist.add(idlist[i]);
                    lovercarNamelist.add(namelist[i]);
                }
            }else{
                lovercarIdlist.add(mLovercarId);
                lovercarNamelist.add(mLovercarName);
            }
        }

        // A new adapter is made on each call, so this method can be called again after the lists
        // change.
        carAdapter = new TagAdapter<String>(lovercarNamelist){
            @Override
            public View getView(FlowLayout parent, int position,String item) {
                View view = inflater.inflate(R.layout.item_selectedcar_tag,null);
                TextView tv = (TextView)view.findViewById(R.id.item_selectedcar_tag_contenttext);
                tv.setText(item);
                return view;
            }
        };

        cartablayout.setAdapter(carAdapter);
        cartablayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener(){
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Removing by the same position keeps ids and names aligned; for ids [12, 15, 20],
                // a click on position 1 leaves [12, 20].
                lovercarIdlist.remove(position);
                lovercarNamelist.remove(position);
                mLovercarId = "";
                mLovercarName = "";
                // The strings are rebuilt from the shortened lists; the isEmpty checks put the
                // first item in without a leading comma, giving "12,20" in the example.
                for (int i = 0; i < lovercarIdlist.size(); i++) {
                    if(isEmpty(mLovercarId)){
                        mLovercarId = lovercarIdlist.get(i);
                    }else{
                        mLovercarId += "," + lovercarIdlist.get(i);
                    }
                    if(isEmpty(mLovercarName)){
                        mLovercarName = lovercarNamelist.get(i);
                    }else{
                        mLovercarName += "," + lovercarNamelist.get(i);
                    }
                }
                // Redraws the row from lovercarNamelist, which now lacks the removed tag.
                carAdapter.notifyDataChanged();
                return true;
            }
        });
    }

    /**
     * Applies a click at position to the selection flags in list, then redraws through adapter if
     * one is given. Single-select (isOne) selects only the clicked entry, and a click on the
     * selected entry does nothing, so one entry always stays selected. Multi-select treats index 0
     * as "全部": choosing it clears all others, choosing any other entry deselects it, and
     * deselecting the last chosen entry falls back to "全部", so at least one entry is always
     * selected.
     */
    public void handleTagClick(boolean isOne,List<BaseInfoItemData> list,int position,TagAdapter adapter){
        BaseInfoItemData mBaseInfoItemData = list.get(position);
        if(isOne){//单选
            if(!mBaseInfoItemData.isSelect){
                for (int i = 0; i < list.size(); i++) {
                    if(i == position){
                        list.get(i).isSelect = true;
                    }else{
                        list.get(i).isSelect = false;
                    }
                }
            }
        }else{
            if(mBaseInfoItemData.isSelect){
                // A click on an already selected "全部" is ignored, so "全部" cannot be turned off
                // directly.
                if(position != 0){
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).isSelect){
                            count++;
                        }
                    }
                    // With {A, B} selected, clicking A leaves {B}; with only {A}, the else branch
                    // returns to {全部} alone.
                    if(count > 1){
                        mBaseInfoItemData.isSelect = false;
                    }else{
                        for (int i = 0; i < list.size(); i++) {
                            if(i == 0){
                                list.get(i).isSelect = true;
                            }else{
                                list.get(i).isSelect = false;
                            }
                        }
                    }
                }
            }else{
                if(position == 0){
                    for (int i = 0; i < list.size(); i++) {
                        if(position == i){
                            list.get(i).isSelect = true;
                        }else{
                            list.get(i).isSelect = false;
                        }
                    }
                }else{
                    // Picking a specific entry turns off "全部", so "全部" is never selected together
                    // with a specific entry.
                    list.get(0).isSelect = false;
                    mBaseInfoItemData.isSelect = true;
                }
            }
        }
        // Flags change even with a null adapter; only the redraw is skipped.
        if(adapter != null){
            adapter.notifyDataChanged();
        }
    }

    /**
     * Joins the values of selected entries with commas and stores the result in the field chosen
     * by type. Types 1 and 3 use dataDisplay strings and type 2 uses the dataValue int, parsed
     * back into formType.
     */
    public void getCurrenSelectItem(int type,List<BaseInfoItemData> list,boolean useDataValue){
        StringBuffer ids = new StringBuffer("");
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isSelect){
                if(useDataValue){
                    ids.append(list.get(i).dataValue);
                    ids.append(",");
                }else{
                    ids.append(list.get(i).dataDisplay);
                    ids.append(",");
                }
            }
        }

        // Removes the trailing comma: "A," and "B," give "A,B", and "全部" alone gives "," then "".
        // The list must have a selected entry, which handleTagClick keeps, or deleteCharAt gets
        // index -1 and throws.
        String str = ids.deleteCharAt(ids.length()-1).toString();
        switch (type){
            case 1:
               this.levels = str;
                break;
            case 2:
                // parseInt needs exactly one value, which single-select on fromList provides.
                this.formType = Integer.parseInt(str);
                break;
            case 3:
                this.saleIds = str;
                break;
            case 4:
                this.businessType = str;
                break;
            case 5:
                this.fromSource = str;
                break;
            case 6:
                this.onlineSource = str;
                break;
        }
    }

    /**
     * Selects only index 0, the "全部" entry, and clears all others; an empty list is left as is,
     * and a null adapter skips the redraw.
     */
    private void resetData(List<BaseInfoItemData> list,TagAdapter adapter){
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).isSelect = true;
            } else {
                list.get(i).isSelect = false;
            }
        }
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }
}
