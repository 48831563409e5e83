/*
 * Builds the shared insurance section of a customer form: remark text, price, insurance-type tags,
 * insurance date and insurance company. initComp stores today's date and binds the views.
 * initListener uses those views, so initComp must have run first. Company and date are chosen in
 * delayed pop-ups that write the chosen id and text back into public fields. Tags are edited in
 * SafeTypeTagAddActivity through the shared AppModel tag list. setData fills every field from a
 * CustomerAdditionGetResponse when editing, then hands the shared tag list to the
 * SafeTagItemComponent for display.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.enums.ModalDirection;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.service.response.CustomerAdditionGetResponse;

import java.util.Calendar;

//客户插入保险的公用component
public class SafeComponent extends BaseComponent {

    // 输入备注
    public EditText mRemarkscontentedittext;

    // 备注语音
    public ImageView mRemarksvoiceimageview;

    // 输入保险价格
    public EditText mInsurancepricetextview;

    // 标签列表
    private RelativeLayout mInsurancetagrelativelayout;
    private ImageView mAddtagimageview;

    // 保险日期
    private RelativeLayout mSafedaterelativelayout;
    /**
     * Holds the chosen date as shown text. The date picker starts from this text and writes its
     * pick back here, so this view is where the selected date lives.
     */
    public TextView mSafedatetextview;

    // 保险公司
    private RelativeLayout mSafecompanyrelativelayout;
    public TextView mSafecompanytextview;
    /**
     * Id of the chosen company, set by the bottom picker or by setData; it stays null until one of
     * them sets it.
     */
    public String mSafeCommpanyid;

    // 选择的标签数据
    public SafeTagItemComponent itemdata;
    /**
     * Gets a touch listener and is handed to MyLinearLayout, so dragging the form closes the soft
     * keyboard.
     */
    public ScrollView mScrollView;

    // 時間
    private int year;
    /**
     * Calendar month, zero-based (0 is January); set to today in initComp and overwritten by
     * Datelistener.
     */
    private int month;
    private int day;

    /**
     * Last date string built by Datelistener, in yyyy-MM-dd form.
     */
    private String mSafeDate;

    public String mVoiceContent;
    public SafeComponent(BasicActivity activity, View resource) {
        super(activity, resource);
    }
    public SafeComponent(BasicActivity activity, int resourceId) {
        super(activity, resourceId);
    }
    public SafeComponent(BasicActivity activity) {
        super(activity);
    }

    @Override
    public void initComp() {
        //当前日期
        final Calendar cal = Calendar.getInstance();
        // Seeds year, month and day with today's date; Calendar gives the month zero-based.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        mRemarkscontentedittext = (EditText) findViewById(R.id.component_safe_remarkscontentedittext);
        mRemarksvoiceimageview = (ImageView) findViewById(R.id.component_safe_remarksvoiceimageview);

        mInsurancepricetextview = (EditText) findViewById(R.id.component_safe_insurancepricetextview);
        mInsurancetagrelativelayout = (RelativeLayout) findViewById(R.id.component_safe_insurancetagrelativelayout);
        mAddtagimageview = (ImageView) findViewById(R.id.component_safe_addtagimageview);
        mSafedatetextview = (TextView) findViewById(R.id.component_safe_safedatetextview);
        mSafedaterelativelayout = (RelativeLayout) findViewById(R.id.component_safe_safedaterelativelayout);
        mSafecompanytextview = (TextView) findViewById(R.id.component_safe_safecompanytextview);
        mSafecompanyrelativelayout = (RelativeLayout) findViewById(R.id.component_safe_safecompanyrelativelayout);

        // Tag chips are drawn by a separate component wrapping the tag layout; setData feeds it
        // the shared tag list.
        itemdata = new SafeTagItemComponent(activity, findViewById(R.id.component_safe_insurancetagrelativelayout));

        //解决进入页面获取焦点软键盘弹出问题
        mScrollView = (ScrollView) findViewById(R.id.component_safe_scrollview);
        MyLinearLayout mMyLinearLayout = (MyLinearLayout) findViewById(R.id.component_safe_mylinearlayout);
        // This wiring needs mScrollView, so the scroll view must be looked up before these calls.
        mMyLinearLayout.setParentScrollview(mScrollView);
        mMyLinearLayout.setEditeText(mRemarkscontentedittext);
    }

    @Override
    public void initListener() {
        //解决进入页面获取焦点软键盘弹出问题
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Action 2 is MotionEvent.ACTION_MOVE, so the keyboard closes as soon as the user
                // drags the form. Returning false leaves the touch to the ScrollView, so scrolling
                // still works.
                if (event.getAction() == 2) {
                    activity.closeSoftInput();
                }
                return false;
            }
        });

        // The tag screen copies AppModel's shared tag list when it opens and replaces that list
        // when saved.
        mAddtagimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转标签
                activity.pushActivity(SafeTypeTagAddActivity.class);
            }
        });

        mSafecompanyrelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择保险公司人
                activity.closeSoftInput();
                // Null or empty company list in AppModel shows a toast and returns, so the picker
                // opens only when at least one company exists.
                if(AppModel.getInstance().mProvincesResponse.insurenceCompanys==null ||
                        AppModel.getInstance().mProvincesResponse.insurenceCompanys.size()==0){
                    activity.toast("请联系公司管理员添加保险公司");
                    return;
                }
                // Opening is delayed by Utils.mPostdelayTime, so the keyboard close is already
                // requested when the modal is pushed.
                activity.h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SafeCommpanyBottomComponent mBottomComponent = new SafeCommpanyBottomComponent(activity);
                        // Modal rises from the bottom with a third of the screen height, e.g. 640
                        // px on a 1920 px tall screen.
                        activity.pushModalView(mBottomComponent.getView(), ModalDirection.BOTTOM, (int) activity.SCREEN_HEIGHT / 3);
                        mBottomComponent.setListener(new SafeCommpanyBottomComponent.CommpanyBottomListener() {
                            @Override
                            public void sure(String id, String name) {
                                // Confirming stores both the id and the shown name, then pops the
                                // modal pushed above.
                                mSafeCommpanyid = id;
                                mSafecompanytextview.setText(name);
                                activity.popModalView();
                            }
                        });
                    }
                }, Utils.mPostdelayTime);
            }
        });

        mSafedaterelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择保险日期
                activity.closeSoftInput();
                activity.h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
                        // Picker starts at the text currently shown, so a previously chosen or
                        // pre-filled date reopens on that day. The callback writes the pick back
                        // in yyyy-MM-dd form.
                        Util.alertTimerPicker(activity, type, "yyyy-MM-dd", mSafedatetextview.getText().toString(), new Util.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                mSafedatetextview.setText(date);
                            }
                        });

                    }
                }, Utils.mPostdelayTime);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int onCreate() {
        return R.layout.component_safe;
    }

    //获取对应保险数据,点编辑
    public void setData(CustomerAdditionGetResponse mCustomerAdditionGetResponse) {
        //初始化传值
        if(!activity.isEmpty(mCustomerAdditionGetResponse.addition.InsuranceCompany)
                && !mCustomerAdditionGetResponse.addition.InsuranceCompany.equals("0")) {
            // Id is kept even when no company in the list matches it; in that case the name view
            // keeps its old text.
            mSafeCommpanyid = mCustomerAdditionGetResponse.addition.InsuranceCompany;

            //设置保险公司名称显示
            for(int s=0; s < mCustomerAdditionGetResponse.insurenceCompanys.size(); s++){
                if(mCustomerAdditionGetResponse.insurenceCompanys.size()==0){
                    return;
                }
                if (mSafeCommpanyid.equals(mCustomerAdditionGetResponse.insurenceCompanys.get(s).Id)) {
                    mSafecompanytextview.setText(mCustomerAdditionGetResponse.insurenceCompanys.get(s).DataName);
                }
            }
        }
        // Time is skipped when empty or when it contains "0001", so the view keeps its previous
        // text.
        if(!activity.isEmpty(mCustomerAdditionGetResponse.addition.InsuranceTime)
                && !mCustomerAdditionGetResponse.addition.InsuranceTime.contains("0001")) {
            mSafedatetextview.setText(mCustomerAdditionGetResponse.addition.InsuranceTime);
        }
        // Money and remark treat "0" as empty, the same way InsuranceCompany does above.
        if(!activity.isEmpty(mCustomerAdditionGetResponse.addition.InsuranceMoney)
                && !mCustomerAdditionGetResponse.addition.InsuranceMoney.equals("0")) {
            mInsurancepricetextview.setText(mCustomerAdditionGetResponse.addition.InsuranceMoney);
        }
        if(!activity.isEmpty(mCustomerAdditionGetResponse.addition.InsuranceRemark)
                && !mCustomerAdditionGetResponse.addition.InsuranceRemark.equals("0")) {
            mRemarkscontentedittext.setText(mCustomerAdditionGetResponse.addition.InsuranceRemark);
        }
        // Detail names are appended to AppModel.mTagItemData without clearing it first, so entries
        // already there stay and are shown with them. This is the same list SafeTypeTagAddActivity
        // copies when it opens.
        if(mCustomerAdditionGetResponse.addition.InsuranceDetails != null){
            for(int a=0; a<mCustomerAdditionGetResponse.addition.InsuranceDetails.size();a++){
                AppModel.getInstance().mTagItemData.add(mCustomerAdditionGetResponse.addition.InsuranceDetails.get(a).Name);
            }
        }
        itemdata.setData(AppModel.getInstance().mTagItemData);
    }

    /**
     * Listener for a platform DatePickerDialog. It stores the picked day in the fields and writes
     * a zero-padded date to the date view.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;

            // monthOfYear is zero-based, so month<9 means the shown month (month+1) is 1 to 9 and
            // needs a leading zero. A day below 10 gets one too, e.g. monthOfYear 8 and dayOfMonth
            // 5 give year + "-09-05".
            if(month<9){
                if (day<10) {
                    mSafeDate = year + "-0" + (month + 1) + "-0" + day;
                }else {
                    mSafeDate = year + "-0" + (month + 1) + "-" + day;
                }
            }else {
                if (day<10) {
                    mSafeDate = year + "-" + (month + 1) + "-0" + day;
                }else {
                    mSafeDate = year + "-" + (month + 1) + "-" + day;
                }
            }

            mSafedatetextview.setText(mSafeDate);
        }
    };
}
