/*
 * Shows one bulk SMS job, received as the "item" extra. Unless the job's status is 1, 2 or 4, the
 * user can change its customer levels, car series, template category and send time, then send it
 * again; jobs with status 1 or 4 can be cancelled instead. initComp reads the job and binds the
 * views, and initData sets the texts and button from its status. The first window focus builds
 * three wrapping tag rows from the login data and the series service. Tapping a level or series
 * tag updates the shared selection lists and recounts customers through SMSNumService. A send or
 * cancel that gets through its error checks returns RESULT_CODE and closes the screen.
 */
package com.dorlerex.chexunshi.smsassistant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Utils;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.service.request.SMSCancelRequest;
import com.dorlerex.service.request.SMSNumRequest;
import com.dorlerex.service.request.SMSSendRequest;
import com.dorlerex.service.request.SMSSeriesRequest;
import com.dorlerex.service.request.SMSTemplatesRequest;
import com.dorlerex.service.response.SMSCanccelResponse;
import com.dorlerex.service.response.SMSListResponse;
import com.dorlerex.service.response.SMSNumResponse;
import com.dorlerex.service.response.SMSSendResponse;
import com.dorlerex.service.response.SMSSeriesResponse;
import com.dorlerex.service.response.SMSTemplatesResponse;
import com.dorlerex.service.service.SMSCancelService;
import com.dorlerex.service.service.SMSNumService;
import com.dorlerex.service.service.SMSSendService;
import com.dorlerex.service.service.SMSSeriesService;
import com.dorlerex.service.service.SMSTemplatesService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 短信助手：群发详情
 */

public class SMSDetailActivity extends NActivity{
    /**
     * Containers for the three wrapping tag rows: customer levels, car series and template
     * categories. Each one is emptied and rebuilt by its own set...Tag method on every render.
     */
    private ViewGroup mCustomerleveltag = null;
    private ViewGroup mCartypetag = null;
    private ViewGroup mTemplatetag = null;
    /**
     * Both are public static and not final, so any class can reassign them. RESULT_CODE is the
     * value this screen passes to setResult after a send or cancel.
     */
    public static int REQUEST_CODE = 12;
    public static int RESULT_CODE = 12;
    /**
     * Shows the sent count or the scheduled send time, depending on status. initData hides it for
     * statuses 3 and 5.
     */
    private TextView mSuccessNum;
    /**
     * Receives levetypeInfo, the summary of the selected customer levels that setLevelTag works
     * out.
     */
    private TextView mLevetypeInfo;
    /**
     * Holds the scheduled time as "year-MM-dd HH:mm". This text is sent unchanged when isNowSend
     * is false.
     */
    private TextView mTimedatetext;
    private TextView mTemplatecontent;
    private TextView mCartypenum;
    /**
     * Shows the customer count returned by SMSNumService, or zero when no level is selected.
     */
    private TextView mTotalnum;
    private Button mSendButton;
    private LinearLayout mRadiotextlayout;
    /**
     * The immediate and scheduled options work as a two-way radio choice drawn by hand. The chosen
     * option gets the colour #f87c2e and the checked drawable; the other gets #999999 and the
     * normal drawable.
     */
    private TextView mNowsendtextview;
    private TextView mTimedatetextview;
    /**
     * Read-only send time. It is shown only for status 2, in place of radiogrouplayout.
     */
    private TextView msendtimeinfo;
    private RelativeLayout radiogrouplayout;

    private Intent intent;
    /**
     * Comma-joined tagName values of the selected levels, rebuilt by getCustomerNum. If it is
     * empty, asyncSendMessage refuses to send.
     */
    private String levels="";
    /**
     * Comma-joined Ids of the selected series. It stays empty when no series is selected, and
     * setCartypeTag labels that case as all series.
     */
    private String seriesIds="";
    /**
     * Template id sent with the request. It starts as the job's TemplateId and changes only when a
     * template is applied from the template list.
     */
    private String templateId="";
    /**
     * Category whose template tag is drawn as selected, matched by exact string equality. It
     * starts as the job's Category.
     */
    private String templatesName = "";
    /**
     * Latest customer total from SMSNumService, kept as a string and copied into the send request
     * as it is.
     */
    private String customerTotal="0";
    private String levetypeInfo="(未选择客户)";
    /**
     * True for an immediate send; the send request then carries an empty sendTime instead of the
     * time text.
     */
    private boolean isNowSend=false;

    /**
     * Selection state behind the tag rows. listdataleve is index-aligned with the login data's
     * customerLevel list, and addItemView depends on that alignment when it rebuilds an entry.
     */
    private ArrayList<SMSSeriesResponse.Data> listdatacartype= new ArrayList<>();
    private ArrayList<String> listdatatemplate=new ArrayList<>();
    private ArrayList<CustomerTagItemData> listdataleve=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsdetail);
        navigationBar.setTitle("群发详情");
    }

    /**
     * The job on display. Every listener reads its Status, so the launching Intent must carry it
     * as the Serializable extra "item".
     */
    private SMSListResponse.Data obj=null;
    @Override
    protected void initComp() {
         intent=getIntent();
         // The cast requires the extra to be an SMSListResponse.Data. templatesName then starts at
         // its Category, so that category's template tag is drawn as selected.
         obj=(SMSListResponse.Data) intent.getSerializableExtra("item");
        templatesName = obj.Category;
        mSuccessNum = (TextView) findViewById(R.id.activity_smsdetail_successnumtextview);
        mLevetypeInfo = (TextView) findViewById(R.id.activity_smsdetail_levetypeinfo);
        mTimedatetext = (TextView) findViewById(R.id.activity_smsdetail_timedatetext);
        mTemplatecontent = (TextView) findViewById(R.id.activity_smsdetail_templatecontent);
        mTemplatetag = (ViewGroup) findViewById(R.id.activity_smsdetail_templatetag);
        mCartypetag = (ViewGroup) findViewById(R.id.activity_smsdetail_cartypetag);
        mCartypenum = (TextView) findViewById(R.id.activity_smsdetail_cartypenum);
        mCustomerleveltag = (ViewGroup) findViewById(R.id.activity_smsdetail_customerleveltag);
        mTotalnum = (TextView) findViewById(R.id.activity_smsdetail_totalnum);
        mSendButton = (Button) findViewById(R.id.activity_smsdetail_sendbutton);
        mRadiotextlayout= (LinearLayout) findViewById(R.id.activity_smsdetail_radiotextlayout);
        mNowsendtextview = (TextView) findViewById(R.id.activity_smsdetail_nowsendtextview);
        mTimedatetextview = (TextView) findViewById(R.id.activity_smsdetail_timedatetextview);
        msendtimeinfo = (TextView) findViewById(R.id.activity_smsdetail_sendtimeinfo);
        radiogrouplayout = (RelativeLayout) findViewById(R.id.activity_smsdetail_radiogrouplayout);
    }

    @Override
    protected void initListener() {
        // The action follows the job's status and matches the label initData set. Statuses 1 and 4
        // cancel the job by its Id, 3 and 5 send it again with the current selections, and 2 does
        // nothing because its button is hidden.
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj.Status.equals("1")) {//待发送
                    Button button = (Button) v;
                    button.setText("取消发送");
                    asynSMSCancel(obj.Id);
                } else if (obj.Status.equals("2")) {//已发送
                } else if (obj.Status.equals("3")) {
                    asyncSendMessage();
                } else if (obj.Status.equals("4")) {
                    asynSMSCancel(obj.Id);
                } else if (obj.Status.equals("5")) {
                    asyncSendMessage();
                }
            }
        });
        //点击时间时，弹出时间选择器
        mTimedatetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 2, 1 and 4 make this control do nothing. The same check guards the
                // immediate option and every tag tap, so those jobs can only be viewed.
                if(obj.Status.equals("2")||obj.Status.equals("1")||obj.Status.equals("4")){
                }
                else {
                    // Only the year is taken from the current time. The picker's "MM-dd HH:mm"
                    // result carries no year, so the callback puts the current year in front of
                    // it.
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.setTimeInMillis(System.currentTimeMillis());
                    TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
                    Util.alertTimerPicker(getActivity(), type, "MM-dd HH:mm", "", new Util.TimerPickerCallBack() {
                        @Override
                        public void onTimeSelect(String timeresult) {
                            // Choosing a time also switches the radio choice to scheduled. The
                            // switch happens inside the callback, not when the text is tapped.
                            isNowSend=false;
                            mNowsendtextview.setTextColor(Color.parseColor("#999999"));
                            mTimedatetextview.setTextColor(Color.parseColor("#f87c2e"));
                            Drawable selected=getResources().getDrawable(R.drawable.ic_checkbox_checked);
                            Drawable noselect=getResources().getDrawable(R.drawable.ic_checkbox_nomal);
                            selected.setBounds(0,0,selected.getMinimumWidth(),selected.getMinimumHeight());
                            noselect.setBounds(0,0,noselect.getMinimumWidth(),noselect.getMinimumHeight());
                            mNowsendtextview.setCompoundDrawables(noselect, null, null, null);
                            mTimedatetextview.setCompoundDrawables(selected, null, null, null);
                            // Builds "year-MM-dd HH:mm", the exact string asyncSendMessage later
                            // submits as sendTime.
                            mTimedatetext.setText(selectedDate.get(Calendar.YEAR) + "-" + timeresult);
                        }
                    });
                }
            }
        });
        //点击立即发送
        mNowsendtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(obj.Status.equals("2")||obj.Status.equals("1")||obj.Status.equals("4")){
                }
                else {
                    // Choosing immediate leaves mTimedatetext as it is. asyncSendMessage ignores
                    // that text while isNowSend is true.
                    isNowSend=true;
                    mNowsendtextview.setTextColor(Color.parseColor("#f87c2e"));
                    mTimedatetextview.setTextColor(Color.parseColor("#999999"));
                    Drawable selected=getResources().getDrawable(R.drawable.ic_checkbox_checked);
                    selected.setBounds(0,0,selected.getMinimumWidth(),selected.getMinimumHeight());
                    mNowsendtextview.setCompoundDrawables(selected, null, null, null);
                    Drawable noselect=getResources().getDrawable(R.drawable.ic_checkbox_nomal);
                    noselect.setBounds(0,0,noselect.getMinimumWidth(),noselect.getMinimumHeight());
                    mTimedatetextview.setCompoundDrawables(noselect, null, null, null);
                }
            }
        });
        //点击定时发送时，弹出时间选择器
        mTimedatetextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(obj.Status.equals("2")||obj.Status.equals("1")||obj.Status.equals("4")){
                }
                else {
                    // Same flow as tapping the time text. The scheduled option becomes selected
                    // only when the picker reports a time, because the switch is made inside
                    // onTimeSelect.
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.setTimeInMillis(System.currentTimeMillis());
                    TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
                    Util.alertTimerPicker(getActivity(), type, "MM-dd HH:mm", "", new Util.TimerPickerCallBack() {
                        @Override
                        public void onTimeSelect(String timeresult) {
                            isNowSend=false;
                            mNowsendtextview.setTextColor(Color.parseColor("#999999"));
                            mTimedatetextview.setTextColor(Color.parseColor("#f87c2e"));
                            Drawable selected=getResources().getDrawable(R.drawable.ic_checkbox_checked);
                            Drawable noselect=getResources().getDrawable(R.drawable.ic_checkbox_nomal);
                            selected.setBounds(0,0,selected.getMinimumWidth(),selected.getMinimumHeight());
                            noselect.setBounds(0,0,noselect.getMinimumWidth(),noselect.getMinimumHeight());
                            mNowsendtextview.setCompoundDrawables(noselect, null, null, null);
                            mTimedatetextview.setCompoundDrawables(selected, null, null, null);
                            mTimedatetext.setText(selectedDate.get(Calendar.YEAR) + "-" + timeresult);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Seeds the editable state from the job, so sending again without picking a template
        // reuses the job's own template.
        templateId=obj.TemplateId;
        mTemplatecontent.setText(obj.Content);
        // Default sent-count line. Statuses 1 and 4 replace it with the scheduled time, and 3 and
        // 5 hide it.
        mSuccessNum.setText(obj.Count+"条发送成功");
        if (obj.Status.equals("1")) {//待发送
            mSendButton.setText("取消发送");
            mSuccessNum.setText("将于"+obj.SendTime+"发送");
        } else if (obj.Status.equals("2")) {//已发送
            // A sent job shows only its send time. The count, the radio group and the action
            // button are all hidden.
            mTotalnum.setVisibility(View.GONE);
            radiogrouplayout.setVisibility(View.GONE);
            msendtimeinfo.setVisibility(View.VISIBLE);
            msendtimeinfo.setText(obj.SendTime);
            mSendButton.setVisibility(View.GONE);
        } else if (obj.Status.equals("3")) {
            mSuccessNum.setVisibility(View.GONE);
            mSendButton.setText("重新发送");
        } else if (obj.Status.equals("4")) {
            mSuccessNum.setText("将于"+obj.SendTime+"发送");
            mSendButton.setText("取消发送");
        } else if (obj.Status.equals("5")) {
            mSendButton.setVisibility(View.VISIBLE);
            mSuccessNum.setVisibility(View.GONE);
            mSendButton.setText("重新发送");
        }

        // An empty SendTime starts the screen on the immediate option. Otherwise the stored time
        // fills mTimedatetext and the scheduled option starts selected, so sending again keeps
        // that time.
        if(isEmpty(obj.SendTime)){
            mNowsendtextview.setTextColor(Color.parseColor("#f87c2e"));
            mTimedatetextview.setTextColor(Color.parseColor("#999999"));
            Drawable selected=getResources().getDrawable(R.drawable.ic_checkbox_checked);
            selected.setBounds(0,0,selected.getMinimumWidth(),selected.getMinimumHeight());
            mNowsendtextview.setCompoundDrawables(selected, null, null, null);
            Drawable noselect=getResources().getDrawable(R.drawable.ic_checkbox_nomal);
            noselect.setBounds(0,0,noselect.getMinimumWidth(),noselect.getMinimumHeight());
            mTimedatetextview.setCompoundDrawables(noselect, null, null, null);
            isNowSend=true;
        }
        else {
            mNowsendtextview.setTextColor(Color.parseColor("#999999"));
            mTimedatetextview.setTextColor(Color.parseColor("#f87c2e"));
            Drawable selected=getResources().getDrawable(R.drawable.ic_checkbox_checked);
            Drawable noselect=getResources().getDrawable(R.drawable.ic_checkbox_nomal);
            selected.setBounds(0,0,selected.getMinimumWidth(),selected.getMinimumHeight());
            noselect.setBounds(0,0,noselect.getMinimumWidth(),noselect.getMinimumHeight());
            mNowsendtextview.setCompoundDrawables(noselect, null, null, null);
            mTimedatetextview.setCompoundDrawables(selected, null, null, null);
            mTimedatetext.setText(obj.SendTime);
            isNowSend=false;
        }
    }
    /**
     * Guards the one-time load below, because the window can gain and lose focus many times.
     */
    private boolean isFrist=true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for focus because the tag layout methods read getMeasuredWidth, which is
        // zero before the first layout pass. getTypeData runs first, so listdataleve is already
        // filled when the series callback calls getCustomerNum.
        if (hasFocus && isFrist) {
            getTypeData();
            asyncSMSSeries();
            gettemplateType();
            isFrist = false;
        }
    }

    /**
     * Pixel gaps passed to setMargins. itemMargins goes to the right of each tag and is taken off
     * the row's remaining width; lineMargins goes above every row after the first.
     */
    final int itemMargins = 15;
    final int lineMargins = 15;

    //发送群发接口
    private void asyncSendMessage() {
        // Checks run in this order: a level is selected, a template is set, and for scheduled
        // sends the time text is filled. The first failure shows a toast and nothing is sent.
        if (isEmpty(levels)) {
            toast("请选择客户级别");
            return;
        }
        if(isEmpty(templateId)){
            toast("请选择模版");
            return;
        }
        if(!isNowSend) {
            if (isEmpty(mTimedatetext)) {
                toast("请选择时间");
                return;
            }
        }
        // Every path through the callback hides this progress bar first, including a null result.
        displayProgressBar();
        SMSSendRequest request = new SMSSendRequest();
        request.token = AppModel.getInstance().token;
        request.levels = levels;
        request.serieses = seriesIds;
        request.templateId = templateId;
        // The displayed time string is sent as it is. An immediate send sends an empty string,
        // which tells it apart from a scheduled one.
        if(!isNowSend){
            request.sendTime=mTimedatetext.getText().toString();
        }
        else {
            request.sendTime="";
        }
        // customerTotal is the last value SMSNumService returned, or "0" if no count has arrived
        // yet.
        request.customerTotal = customerTotal;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                // A null result only hides the progress bar; no message is shown and the screen
                // stays open.
                if (object == null) {
                    return;
                }
                SMSSendResponse response = (SMSSendResponse) object;
                // Codes -1, 1012 and 1011 show the server's errMsg and keep the screen open. Any
                // other code falls through to the success flag.
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                // Only a response with success true closes the screen, handing RESULT_CODE back to
                // the caller.
                if (response.success) {
                    setResult(RESULT_CODE);
                    finish();
                }
            }
        }, request, new SMSSendService());
    }
    //取消群发
    private void asynSMSCancel(String Id){
        // Cancels the job with the given Id, showing progress until the callback runs.
        displayProgressBar();
        SMSCancelRequest request=new SMSCancelRequest();
        request.token = AppModel.getInstance().token;
        request.id=Id;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                if (object == null) {
                    return;
                }
                SMSCanccelResponse response = (SMSCanccelResponse) object;
                // Code -100 closes MainActivity through its static mainact reference and opens
                // LoginActivity instead of showing a message.
                if(!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class,true);
                    return;
                }
                // The else belongs only to the 1011 check. Any response that passes all four
                // checks therefore finishes with RESULT_CODE; no success flag is read.
                if(!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                else{
                    setResult(RESULT_CODE);
                    finish();
                }
            }
        }, request, new SMSCancelService());
    }

    //筛选客户
    private void getCustomerNum() {
        // Both strings are rebuilt on every call from the current isSelect flags, in list order.
        // For example, with levels named A and C selected, levels becomes "A,C".
        levels = "";
        seriesIds = "";
        for (int i = 0; i < listdataleve.size(); i++) {
            if (listdataleve.get(i).isSelect) {
                if (isEmpty(levels)) {
                    levels = listdataleve.get(i).tagName;
                } else {
                    levels = levels + "," + listdataleve.get(i).tagName;
                }
            }
        }
        // With no level selected, the count shows zero and no request is made. seriesIds stays
        // empty and customerTotal keeps its last value.
        if (isEmpty(levels)) {
            mTotalnum.setText("已选0位客户");
            return;
        }
        // With no series selected, seriesIds is sent empty, and setCartypeTag shows that state as
        // all series.
        for (int i = 0; i < listdatacartype.size(); i++) {
            if (listdatacartype.get(i).isSelect) {
                if (isEmpty(seriesIds)) {
                    seriesIds = listdatacartype.get(i).Id;
                } else {
                    seriesIds = seriesIds + "," + listdatacartype.get(i).Id;
                }
            }
        }
        SMSNumRequest request = new SMSNumRequest();
        request.token = AppModel.getInstance().token;
        request.levels = levels;
        request.seriesIds = seriesIds;
        // The count request shows no progress bar. Each response that passes the error checks
        // overwrites customerTotal, so the response that arrives last decides the value.
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                if (object == null) {
                    return;
                }
                SMSNumResponse response = (SMSNumResponse) object;
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                customerTotal = response.total;
                mTotalnum.setText("已选" + response.total + "位客户");
            }
        }, request, new SMSNumService());
    }

    //获取基础数据
    private void getTypeData(){
        //当前是不是自动登陆
        if(AppModel.getInstance().isAutoLogin){
            //循环遍历，吧相应的数据加入进去
            for (int i=0;i<AppModel.getInstance().autologinResponse.base.customerLevel.size();i++){
                // Each level becomes one tag. Its value and name are the level's DataName, and its
                // long name is DataDisplay minus its first three characters, so every DataDisplay
                // must be at least three characters long.
                CustomerTagItemData data=new CustomerTagItemData();
                data.DataValue=AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName;
                data.tagName=AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName;
                data.tagAllName= AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataDisplay.substring(3, AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataDisplay.length());
                // Preselection uses String.contains on obj.Levels, so a DataName found anywhere
                // inside that string counts. Series are instead matched as whole comma-separated
                // ids.
                if(obj.Levels.contains(AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName)){
                    data.isSelect=true;
                }
                // Entries are appended without clearing the list. This method must therefore run
                // only once, which the focus guard ensures.
                listdataleve.add(data);
            }
        }
        else{
            //如果不是自动登陆的则遍历登陆后
            for (int i=0;i<AppModel.getInstance().loginResponse.base.customerLevel.size();i++){
                // Same construction as the auto-login branch, but read from loginResponse instead
                // of autologinResponse.
                CustomerTagItemData data=new CustomerTagItemData();
                data.DataValue=AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName;
                data.tagName=AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName;
                data.tagAllName=AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataDisplay.substring(3,AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataDisplay.length());
                if(obj.Levels.contains(AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName)){
                    data.isSelect=true;
                }
                listdataleve.add(data);
            }
        }
        // Draws the level row from the preselected list, which also sets mLevetypeInfo.
        setLevelTag(listdataleve);
    }
    //添加数据列表
    private void setLevelTag(ArrayList<CustomerTagItemData> tagItemList) {
        // Rebuilds every row on each call, so this method is also how a tapped tag gets redrawn.
        mCustomerleveltag.removeAllViews();
        //这个是emittag实际宽度:等于getmeasure-左右空隙
        int emittag_item_width = mCustomerleveltag.getMeasuredWidth() - mCustomerleveltag.getPaddingRight() - mCustomerleveltag.getPaddingLeft();
        //当前可以保存的宽度
        int save_count_width = emittag_item_width;
        LayoutInflater inflater = getLayoutInflater();
        // Paint measures tag text at the template view's text size. The template TextView is never
        // added to the screen; it only supplies padding and text size.
        Paint paint = new Paint();
        //获取view
        TextView tagview = (TextView) inflater.inflate(R.layout.item_smsleve_tag, null);
        //TextView 左右内边距
        int textpadding = tagview.getCompoundPaddingLeft() + tagview.getCompoundPaddingRight();
        //初始化tagview
        LinearLayout.LayoutParams textviewlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every tag shares this right margin. resetTextViewMarginsRight removes it from the last
        // tag of each row.
        textviewlayoutParams.setMargins(0, 0, itemMargins, 0);

        //初始化CALC
        paint.setTextSize(tagview.getTextSize());
        //初始化LineLayout
        LinearLayout linearLayout = new LinearLayout(this);
        // The first row is added straight away with no top margin; later rows use linelayoutParams
        // and get lineMargins above them.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCustomerleveltag.addView(linearLayout);
        LinearLayout.LayoutParams linelayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linelayoutParams.setMargins(0, lineMargins, 0, 0);
        // Greedy wrapping. With 560 usable pixels, a 100.3px tag fits and leaves
        // (int)(560-100.3+0.5)=460, minus 15 margin = 445. A tag that is not strictly narrower
        // than what is left closes the row, starts a new one, resets the budget to the full width,
        // and then has its own width and margin taken off it.
        for (int i = 0; i < tagItemList.size(); i++) {
            String tag = tagItemList.get(i).tagName + "级";
            float itemWidth = paint.measureText(tag) + textpadding;
            if(tagItemList.get(i).isSelect){
                // Keeps the long name of the last selected level seen. When exactly one level is
                // selected, that level's name is what the summary shows.
                levetypeInfo="("+tagItemList.get(i).tagAllName+"客户)";
            }
            if (save_count_width > itemWidth) {
                addItemView(inflater, linearLayout, textviewlayoutParams, tag,i);
            } else {
                resetTextViewMarginsRight(linearLayout);
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(linelayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                addItemView(inflater, linearLayout, textviewlayoutParams, tag,i);
                mCustomerleveltag.addView(linearLayout);
                save_count_width = emittag_item_width;
            }
            save_count_width = (int) (save_count_width - itemWidth + 0.5f);
            save_count_width -= itemMargins;
        }
        // Closes the final row the same way as the rows that wrapped.
        resetTextViewMarginsRight(linearLayout);
        //客户级别
        if(leveType()==0){
            levetypeInfo = "(未选择客户)";
            mLevetypeInfo.setText(levetypeInfo);
        }
        else if(leveType()==1){
            mLevetypeInfo.setText(levetypeInfo);
        }
        else {
            levetypeInfo = "(多种客户级别)";
            mLevetypeInfo.setText(levetypeInfo);
        }
    }
    //已选客户级别的数量
    private int leveType(){
        // Counts the entries with isSelect set; setLevelTag uses the count to choose its summary
        // text.
        int SelectedIndex=0;
        for (int i=0;i<listdataleve.size();i++){
            if(listdataleve.get(i).isSelect){
                SelectedIndex++;
            }
        }
        return SelectedIndex;
    }

    /**
     * Replacing the layout params drops the right margin of the row's last child. An empty row
     * is left as it is.
     */
    private void resetTextViewMarginsRight(ViewGroup viewgroup) {
        // For an empty row the index is -1, and getChildAt returns null for an out-of-range index.
        View localView = viewgroup.getChildAt(viewgroup.getChildCount() - 1);
        if (localView == null) {
            return;
        }
        // New params have no margins, which is what drops the right margin. The cast assumes each
        // row holds only TextViews.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) localView).setLayoutParams(localLayoutParams);
    }
    /**
     * Inflates one level tag, styles it from listdataleve at index, and on tap inverts that
     * level's selection, redraws the row and recounts customers.
     */
    private void addItemView(LayoutInflater inflater, ViewGroup linearLayout, ViewGroup.LayoutParams layoutparams, String tag, final int index) {
        TextView itemview = (TextView) inflater.inflate(R.layout.item_smsleve_tag, null);
        if(listdataleve.get(index).isSelect){
            itemview.setTextColor(Color.parseColor("#ffffff"));
            itemview.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        }
        else {
            itemview.setTextColor(Color.parseColor("#999999"));
            itemview.setBackgroundResource(R.drawable.view_smstagnoselect_back);
        }
        itemview.setText(tag);
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(obj.Status.equals("2")||obj.Status.equals("1")||obj.Status.equals("4")){
                }
                else {
                    //当前是不是自动登陆
                    if(AppModel.getInstance().isAutoLogin){
                       // The tap does not flip isSelect in place. It rebuilds the entry from the
                       // login data at the same index with the flag inverted, which requires
                       // listdataleve to stay index-aligned with customerLevel.
                       CustomerTagItemData data=new CustomerTagItemData();
                        data.DataValue=AppModel.getInstance().autologinResponse.base.customerLevel.get(index).DataName;
                        data.tagName=AppModel.getInstance().autologinResponse.base.customerLevel.get(index).DataName;
                        data.tagAllName= AppModel.getInstance().autologinResponse.base.customerLevel.get(index).DataDisplay.substring(3, AppModel.getInstance().autologinResponse.base.customerLevel.get(index).DataDisplay.length());
                        if(listdataleve.get(index).isSelect){
                            data.isSelect=false;
                        }
                        else {
                            data.isSelect=true;
                        }
                        listdataleve.set(index,data);
                    }
                    else{
                        // Same rebuild from loginResponse when the session did not come from
                        // auto-login.
                        CustomerTagItemData data=new CustomerTagItemData();
                        data.DataValue=AppModel.getInstance().loginResponse.base.customerLevel.get(index).DataName;
                        data.tagName=AppModel.getInstance().loginResponse.base.customerLevel.get(index).DataName;
                        data.tagAllName= AppModel.getInstance().loginResponse.base.customerLevel.get(index).DataDisplay.substring(3,AppModel.getInstance().loginResponse.base.customerLevel.get(index).DataDisplay.length());
                        if(listdataleve.get(index).isSelect){
                            data.isSelect=false;
                        }
                        else {
                            data.isSelect=true;
                        }
                        listdataleve.set(index,data);
                    }
                    // Redraws first so the tapped tag shows its new state, then recounts customers
                    // with the new selection.
                    setLevelTag(listdataleve);
                    getCustomerNum();
                }
            }
        });
        linearLayout.addView(itemview, layoutparams);
    }

    //查询所有的车系
    private void asyncSMSSeries() {
        // Fetches all car series from the server, without a progress bar. Which ones start
        // selected comes from the job's Serieses.
        SMSSeriesRequest request = new SMSSeriesRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                if (object == null) {
                    return;
                }
                SMSSeriesResponse response = (SMSSeriesResponse) object;
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                // Replacing the list instead of appending keeps tags from being duplicated if the
                // callback runs again.
                listdatacartype.clear();
                listdatacartype.addAll(response.data);
                for(int i=0;i<listdatacartype.size();i++){
                    SMSSeriesResponse.Data data=listdatacartype.get(i);
                    // Series are matched as whole ids against the comma-separated obj.Serieses.
                    if(Arrays.asList(obj.Serieses.split(",")).contains(data.Id)){
                        data.isSelect=true;
                    }
                }
                // The count runs before the tags are drawn, so the first total already includes
                // the preselected series. Both steps read listdatacartype.
                getCustomerNum();
                setCartypeTag(listdatacartype);
            }
        }, request, new SMSSeriesService());
    }
    //添加车系数据
    private void setCartypeTag(ArrayList<SMSSeriesResponse.Data> tagItemList) {
        // Same greedy row wrapping as setLevelTag, using the series tag layout and each series
        // Name as the tag text.
        mCartypetag.removeAllViews();
        //这个是emittag实际宽度:等于getmeasure-左右空隙
        int emittag_item_width = mCartypetag.getMeasuredWidth() - mCartypetag.getPaddingRight() - mCartypetag.getPaddingLeft();
        //当前可以保存的宽度
        int save_count_width = emittag_item_width;
        LayoutInflater inflater = getLayoutInflater();
        Paint paint = new Paint();
        //获取view
        TextView tagview = (TextView) inflater.inflate(R.layout.item_smscartype_tag, null);
        //TextView 左右内边距
        int textpadding = tagview.getCompoundPaddingLeft() + tagview.getCompoundPaddingRight();
        //初始化tagview
        LinearLayout.LayoutParams textviewlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textviewlayoutParams.setMargins(0, 0, itemMargins, 0);
        //初始化CALC
        paint.setTextSize(tagview.getTextSize());
        //初始化LineLayout
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCartypetag.addView(linearLayout);
        LinearLayout.LayoutParams linelayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linelayoutParams.setMargins(0, lineMargins, 0, 0);
        // Selected series are counted during the same pass that lays out the tags.
        boolean isnoSelect = true;
        int totalLeveNum = 0;
        for (int i = 0; i < tagItemList.size(); i++) {
            String tag = tagItemList.get(i).Name;
            float itemWidth = paint.measureText(tag) + textpadding;
            if (tagItemList.get(i).isSelect) {
                totalLeveNum++;
                isnoSelect = false;
            }
            if (save_count_width > itemWidth) {
                addCartypeItemView(inflater, linearLayout, textviewlayoutParams, tag,i);
            } else {
                resetCartypeTextViewMarginsRight(linearLayout);
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(linelayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                addCartypeItemView(inflater, linearLayout, textviewlayoutParams, tag,i);
                mCartypetag.addView(linearLayout);
                save_count_width = emittag_item_width;
            }
            save_count_width = (int) (save_count_width - itemWidth + 0.5f);
            save_count_width -= itemMargins;
        }
        resetCartypeTextViewMarginsRight(linearLayout);
        //车系类别
        if (isnoSelect) {
            mCartypenum.setText("(全部车系)");
        } else {
            mCartypenum.setText("(已选" + totalLeveNum + "种车系)");
        }
    }

    private void resetCartypeTextViewMarginsRight(ViewGroup viewgroup) {
        View localView = viewgroup.getChildAt(viewgroup.getChildCount() - 1);
        if (localView == null) {
            return;
        }
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) localView).setLayoutParams(localLayoutParams);
    }
    /**
     * Inflates one series tag and styles it from the entry at index.
     */
    private void addCartypeItemView(LayoutInflater inflater, ViewGroup linearLayout, ViewGroup.LayoutParams layoutparams, String tag, final int index) {
        TextView itemview = (TextView) inflater.inflate(R.layout.item_smscartype_tag, null);
        SMSSeriesResponse.Data item = listdatacartype.get(index);
        if(item.isSelect){
            itemview.setTextColor(Color.parseColor("#ffffff"));
            itemview.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        }
        else {
            itemview.setTextColor(Color.parseColor("#999999"));
            itemview.setBackgroundResource(R.drawable.view_smstagnoselect_back);
        }
        itemview.setText(tag);
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(obj.Status.equals("2")||obj.Status.equals("1")||obj.Status.equals("4")){
                }
                else {
                    // Unlike level tags, the series entry is flipped in place through the captured
                    // item reference, so it needs no alignment with any other list.
                    if (item.isSelect) {
                        item.isSelect = false;
                    } else {
                        item.isSelect = true;
                    }
                    // Redraws the row and updates the series label, then recounts customers with
                    // the new seriesIds.
                    setCartypeTag(listdatacartype);
                    getCustomerNum();
                }
            }
        });
        linearLayout.addView(itemview, layoutparams);
    }

    //获取模板分类
    private void gettemplateType(){
        // Category names come from the login data's smstemplates string, split on commas. Without
        // a comma, the whole string is a single category.
        listdatatemplate.clear();
        if(AppModel.getInstance().isAutoLogin){
            if(AppModel.getInstance().autologinResponse.smstemplates.contains(",")){
                String[] key = AppModel.getInstance().autologinResponse.smstemplates.split(",");
                for (int i = 0; i < key.length; i++) {
                    listdatatemplate.add(key[i]);
                }
            }
            else{
                listdatatemplate.add(AppModel.getInstance().autologinResponse.smstemplates);
            }
        }
        else{
            if(AppModel.getInstance().loginResponse.smstemplates.contains(",")){
                String[] key = AppModel.getInstance().loginResponse.smstemplates.split(",");
                for (int i = 0; i < key.length; i++) {
                    listdatatemplate.add(key[i]);
                }
            }
            else {
                listdatatemplate.add(AppModel.getInstance().loginResponse.smstemplates);
            }
        }
        // Draws the category row. Which tag is highlighted depends only on templatesName.
        setTemplateTag(listdatatemplate);
    }
    /**
     * Same greedy wrapping as the other rows, but these tags have no selection flag. The
     * highlighted tag is the one whose text equals templatesName.
     */
    private void setTemplateTag(ArrayList<String> tagItemList) {
        mTemplatetag.removeAllViews();
        //这个是emittag实际宽度:等于getmeasure-左右空隙
        int emittag_item_width = mTemplatetag.getMeasuredWidth() - mTemplatetag.getPaddingRight() - mTemplatetag.getPaddingLeft();
        //当前可以保存的宽度
        int save_count_width = emittag_item_width;
        LayoutInflater inflater = getLayoutInflater();
        Paint paint = new Paint();
        //获取view
        TextView tagview = (TextView) inflater.inflate(R.layout.item_smsseries_tag, null);
        //TextView 左右内边距
        int textpadding = tagview.getCompoundPaddingLeft() + tagview.getCompoundPaddingRight();
        //初始化tagview
        LinearLayout.LayoutParams textviewlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textviewlayoutParams.setMargins(0, 0, itemMargins, 0);
        //初始化CALC
        paint.setTextSize(tagview.getTextSize());
        //初始化LineLayout
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTemplatetag.addView(linearLayout);
        LinearLayout.LayoutParams linelayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linelayoutParams.setMargins(0, lineMargins, 0, 0);
        for (int i = 0; i < tagItemList.size(); i++) {
            String tag = tagItemList.get(i);
            float itemWidth = paint.measureText(tag) + textpadding;
            if (save_count_width > itemWidth) {
                addTemplateItemView(inflater, linearLayout, textviewlayoutParams, tag);
            } else {
                resetTemplateTextViewMarginsRight(linearLayout);
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(linelayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                addTemplateItemView(inflater, linearLayout, textviewlayoutParams, tag);
                mTemplatetag.addView(linearLayout);
                save_count_width = emittag_item_width;
            }
            save_count_width = (int) (save_count_width - itemWidth + 0.5f);
            save_count_width -= itemMargins;
        }
        resetTemplateTextViewMarginsRight(linearLayout);
    }
    private void resetTemplateTextViewMarginsRight(ViewGroup viewgroup) {
        View localView = viewgroup.getChildAt(viewgroup.getChildCount() - 1);
        if (localView == null) {
            return;
        }
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) localView).setLayoutParams(localLayoutParams);
    }
    /**
     * Inflates one category tag, highlights it when it equals templatesName, and on tap loads that
     * category's templates.
     */
    private void addTemplateItemView(LayoutInflater inflater, ViewGroup linearLayout, ViewGroup.LayoutParams layoutparams, final String tag) {
        TextView itemview = (TextView) inflater.inflate(R.layout.item_smsseries_tag, null);
        if(tag.equals(templatesName)){
            itemview.setTextColor(Color.parseColor("#ffffff"));
            itemview.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        }
        else {
            itemview.setTextColor(Color.parseColor("#999999"));
            itemview.setBackgroundResource(R.drawable.view_smstagnoselect_back);
        }
        itemview.setText(tag);
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(obj.Status.equals("2")||obj.Status.equals("1")||obj.Status.equals("4")){
                }
                else {
                    // Redraws the row from templatesName as it stands, then asks the server for
                    // the tapped category's templates.
                    setTemplateTag(listdatatemplate);
                    asyncGetTemplatesList(tag);
                }
            }
        });
        linearLayout.addView(itemview, layoutparams);
    }

    //获取模板列表
    private String lastName="";
    private void asyncGetTemplatesList(final String name) {
        SMSTemplatesRequest request = new SMSTemplatesRequest();
        request.token = AppModel.getInstance().token;
        request.category = name;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                if (object == null) {
                    return;
                }
                SMSTemplatesResponse response = (SMSTemplatesResponse) object;
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if(!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                // A list of exactly one template is applied at once, setting templateId and the
                // content text. A list of zero or several templates opens a bottom sheet so the
                // user can choose.
                if (response.data.size() == 1) {
                    templateId = response.data.get(0).TplId;
                    mTemplatecontent.setText(response.data.get(0).TplContent);
                } else {
                    final SMSTemplatesBottomComponent smsTemplatesBottomComponent = new SMSTemplatesBottomComponent(getActivity());
                    smsTemplatesBottomComponent.setData(response.data, name);
                    Utils.ismodalViewGroupBg = true;
                    // The sheet slides up from the bottom at three tenths of the screen height.
                    // The static Utils flag is set just before the sheet is pushed.
                    pushModalView(smsTemplatesBottomComponent.getView(), ModalDirection.BOTTOM,(int)SCREEN_HEIGHT* 3 / 10);
                    smsTemplatesBottomComponent.setListener(new SMSTemplatesBottomComponent.SMSTemplatesBottomListener() {
                        @Override
                        public void sure(String id, String content) {
                            // Confirming closes the sheet, stores the chosen id and text, and
                            // records this category as lastName.
                            popModalView();
                            templateId = id;
                            lastName = name;
                            mTemplatecontent.setText(content);
                        }
                        @Override
                        public void cancle(String name, String id) {
                            // Cancelling puts the highlight back on the last confirmed category
                            // and redraws the row. templateId and the content text are left
                            // unchanged.
                            templatesName = lastName;
                            setTemplateTag(listdatatemplate);
                        }
                    });
                }
            }
        }, request, new SMSTemplatesService());
    }
}
