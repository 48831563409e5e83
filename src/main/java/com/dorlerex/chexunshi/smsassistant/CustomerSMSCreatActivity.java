/*
 * Sends one templated SMS to the customer whose id is held in AppModel, and lists the messages
 * already sent to that customer. A header view, holding the send-time choice, the template
 * category tags and the chosen template text, sits above a paged list that
 * asyncSMSCustomerSendList fills. Categories come from the login response's comma-separated
 * smstemplates string and are laid out as wrapping rows of tags the first time the window gains
 * focus. Tapping a tag fetches that category's templates and fills templateId, either directly or
 * through a bottom modal picker. The send button then posts templateId with the chosen time, or an
 * empty time for immediate sending, and closes the screen on success.
 */
package com.dorlerex.chexunshi.smsassistant;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;
import cn.pelsanex.toolkit.Utils;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.SMSCustomerListRequest;
import com.dorlerex.service.request.SMSCustomerSendRequest;
import com.dorlerex.service.request.SMSTemplatesRequest;
import com.dorlerex.service.response.SMSCustomerListResponse;
import com.dorlerex.service.response.SMSCustomerSendResponse;
import com.dorlerex.service.response.SMSTemplatesResponse;
import com.dorlerex.service.service.SMSCustomerListService;
import com.dorlerex.service.service.SMSCustomerSendService;
import com.dorlerex.service.service.SMSTemplatesService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 功能：客户发短信
 */
public class CustomerSMSCreatActivity extends NActivity {
    private SMSCustomerListAdapter mAdapter;
    private ArrayList<SMSCustomerListResponse.Data> listData;
    private ListViewComponent listComp;
    private View mHeadView;
    private TextView mTimedatetext;//发送时间
    private TextView mTotalNumtext;//发送条数
    private RadioButton mTimedateradiobutton;//发送时间
    private RadioButton mNowsendradiobutton;//立刻发送
    private TextView mTemplatecontent;//模板内容
    private ViewGroup mTemplatetag = null;//模板标签
    private Button mSendButton;//发送按钮
    /**
     * Paging window for the sent list: start is the offset and count the page size. Refresh resets
     * start to 0, and each next page adds 10, so after two next pages start is 20 with count 10.
     */
    private int start = 0;
    private int count = 10;
    /**
     * True while a pull-to-refresh or next-page load runs, so that load skips the full-screen
     * progress bar; the list callback clears it.
     */
    private boolean isRefershOrNextPage = false;
    /**
     * Empty until a template is picked; asyncSendMessage refuses to send while it is empty.
     */
    private String templateId = "";
    /**
     * Category whose tag is drawn highlighted; setTemplateTag compares each tag text against it.
     */
    private String templatesName = "";
    /**
     * Each tag's right margin. The row-fitting arithmetic in setTemplateTag also subtracts it
     * after every tag.
     */
    final int itemMargins = 15;            //标签之间的水平间距
    /**
     * Top margin given to every tag row after the first.
     */
    final int lineMargins = 15;            //标签之间的垂直间距
    private ArrayList<String> listdatatemplate = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customersmscreat);
        navigationBar.setTitle("短信助手");
    }

    @Override
    protected void initComp() {
        mHeadView = inflater.inflate(R.layout.view_customersmscreat_head, null);
        mTimedatetext = (TextView) mHeadView.findViewById(R.id.activity_customersmscreat_timedatetext);
        mTotalNumtext = (TextView) mHeadView.findViewById(R.id.activity_customersmscreat_totalnum);
        mTimedateradiobutton = (RadioButton) mHeadView.findViewById(R.id.activity_customersmscreat_timedateradiobutton);
        mNowsendradiobutton = (RadioButton) mHeadView.findViewById(R.id.activity_customersmscreat_nowsendradiobutton);
        mTemplatecontent = (TextView) mHeadView.findViewById(R.id.activity_customersmscreat_templatecontent);
        mTemplatetag = (ViewGroup) mHeadView.findViewById(R.id.activity_customersmscreat_templatetag);


        // The send button is in the activity layout, not in the header, so it is looked up on the
        // activity.
        mSendButton = (Button) findViewById(R.id.activity_customersmscreat_sendbutton);

        listComp = new ListViewComponent(getActivity(),
                findViewById(R.id.activity_customersmscreat_list));

        listData = new ArrayList<>();
        mAdapter = new SMSCustomerListAdapter(getActivity(), listData
        );
        listComp.setAdapter(mAdapter);

        // The header scrolls with the list as its first row, so the list's position 0 is the
        // header rather than a message.
        listComp.listview.addHeaderView(mHeadView);
        // The footer starts hidden; nextPage adds it and the list callback removes it after a
        // non-clearing load.
        listComp.removeFooterView();

    }

    @Override
    protected void initListener() {
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncSendMessage();
            }
        });
        mNowsendradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The checked option gets the accent colour and the other one the grey colour.
                    // Both listeners act only on becoming checked, so each check recolours both
                    // buttons.
                    mNowsendradiobutton.setTextColor(Color.parseColor("#f87c2e"));
                    mTimedateradiobutton.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        mTimedateradiobutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTimedateradiobutton.setTextColor(Color.parseColor("#f87c2e"));
                    mNowsendradiobutton.setTextColor(Color.parseColor("#999999"));
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // The picker returns only month, day, hour and minute as "MM-dd HH:mm", so the
                    // current year is prefixed, giving "yyyy-MM-dd HH:mm". That text is what
                    // asyncSendMessage sends as sendTime.
                    Util.alertTimerPicker(getActivity(), TimePickerView.Type.MONTH_DAY_HOUR_MIN, "MM-dd HH:mm", "", new
                            Util.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String times) {
                                    mTimedatetext.setText(calendar.get(Calendar.YEAR) + "-" + times);
                                }
                            });
                }
            }
        });
        mTimedatetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time text reopens the picker only while timed sending is selected; in
                // immediate mode a tap does nothing.
                if (!mTimedateradiobutton.isChecked()) {
                    return;
                }
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                Util.alertTimerPicker(getActivity(), TimePickerView.Type.MONTH_DAY_HOUR_MIN, "MM-dd HH:mm", "", new
                        Util.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String times) {
                                mTimedatetext.setText(calendar.get(Calendar.YEAR) + "-" + times);
                            }
                        });
            }
        });
        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                isRefershOrNextPage = true;
                start = 0;
                count = 10;
                asyncSMSCustomerSendList(true);
            }

            @Override
            public void nextPage() {
                isRefershOrNextPage = true;
                start += 10;
                count = 10;
                listComp.addFooterView();
                // Scrolls toward the end so that the footer just added becomes visible while the
                // next page loads.
                listComp.listview.setSelection(listComp.listview.getBottom());
                asyncSMSCustomerSendList(false);
            }
        });

    }

    @Override
    protected void initData() {
        asyncSMSCustomerSendList(true);
    }

    /**
     * Makes the tag rows get built only once, on the first focus gain. By then the tag container
     * has normally been measured, and setTemplateTag needs that measured width.
     */
    private boolean isFrist = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFrist) {
            gettemplateType();
            isFrist = false;
        }
    }

    /**
     * 方法描述：获取发送短信列表
     */
    private void asyncSMSCustomerSendList(final boolean isclear) {
        // isclear true replaces the list with the first page, for the initial load and refresh.
        // False appends the next page and removes the loading footer that nextPage added.
        if (!isRefershOrNextPage)
            displayProgressBar();
        SMSCustomerListRequest task = new SMSCustomerListRequest();
        task.token = AppModel.getInstance().token;
        task.start = start + "";
        task.count = count + "";
        task.customerId = AppModel.getInstance().mCustomerId;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                // The spinners and flags are reset before the null and error checks, so they are
                // cleared even when the call fails.
                listComp.onComplete();
                hiddenProgressBar();
                isRefershOrNextPage = false;
                if (!isclear) {
                    listComp.removeFooterView();
                }
                if (object == null)
                    return;
                SMSCustomerListResponse r = (SMSCustomerListResponse) object;
                // Error code "-100" closes the main activity and opens the login screen. Codes
                // "-1", "1012" and "1011" only show the server's message. In each of these cases
                // the list is left unchanged.
                if (!isEmpty(r.errCode) && r.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(r.errCode) && r.errCode.equals("-1")) {
                    toast(r.errMsg);
                    return;
                }
                if (!isEmpty(r.errCode) && r.errCode.equals("1012")) {
                    toast(r.errMsg);
                    return;
                }
                if (!isEmpty(r.errCode) && r.errCode.equals("1011")) {
                    toast(r.errMsg);
                    return;
                }
                if (isclear) {
                    listData.clear();
                }
                listData.addAll(r.data);
                mAdapter.setList(listData);
                // The total comes from the response, not from listData.size(), so it counts every
                // message even when only some pages are loaded.
                mTotalNumtext.setText("共发送" + r.total+"条");
            }
        }, task, new SMSCustomerListService());
    }

    /**
     * 方法描述：发送消息
     */
    private void asyncSendMessage() {
        // Checks run in order: a template must be chosen first, and a time is required only when
        // timed sending is checked.
        if (isEmpty(templateId)) {
            toast("请选择模版");
            return;
        }
        if (mTimedateradiobutton.isChecked()) {//指定时间发送
            if (isEmpty(mTimedatetext)) {
                toast("请选择时间");
                return;
            }

        }
        displayProgressBar();
        SMSCustomerSendRequest task = new SMSCustomerSendRequest();
        task.token = AppModel.getInstance().token;
        task.customerId = AppModel.getInstance().mCustomerId;
        task.templateId = templateId;
        // The time text is read again here rather than kept from the picker, so any value shown in
        // the field is what gets sent. Immediate sending sends an empty string.
        if (mTimedateradiobutton.isChecked()) {//指定时间发送
            task.sendTime = mTimedatetext.getText().toString();
        } else {
            task.sendTime = "";
        }
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                hiddenProgressBar();
                if (object == null)
                    return;
                SMSCustomerSendResponse r = (SMSCustomerSendResponse) object;
                if (!isEmpty(r.errCode) && r.errCode.equals("-1")) {
                    toast(r.errMsg);
                    return;
                }
                if (!isEmpty(r.errCode) && r.errCode.equals("1012")) {
                    toast(r.errMsg);
                    return;
                }
                if (!isEmpty(r.errCode) && r.errCode.equals("1011")) {
                    toast(r.errMsg);
                    return;
                }
                // Only a successful response closes the screen. An unsuccessful one with an
                // unlisted error code only hides the progress bar.
                if (r.success) {
                    toast("发送成功");
                    finish();
                }
            }
        }, task, new SMSCustomerSendService());
    }

    /**
     * 方法描述：获取短信类型
     */
    private void gettemplateType() {
        // The list is cleared first so that a repeat call does not duplicate categories.
        // Auto-login selects autologinResponse, otherwise loginResponse is used.
        listdatatemplate.clear();
        if (AppModel.getInstance().isAutoLogin) {
            // A string without a comma becomes a single category. For example "A,B,C" gives three
            // tags, and "A" gives one.
            if (AppModel.getInstance().autologinResponse.smstemplates.contains(",")) {
                String[] smstemplates = AppModel.getInstance().autologinResponse.smstemplates.split(",");
                for (int i = 0; i < smstemplates.length; i++) {
                    listdatatemplate.add(smstemplates[i]);
                }
            } else {
                listdatatemplate.add(AppModel.getInstance().autologinResponse.smstemplates);
            }
        } else {
            if (AppModel.getInstance().loginResponse.smstemplates.contains(",")) {
                String[] smstemplates = AppModel.getInstance().loginResponse.smstemplates.split(",");
                for (int i = 0; i < smstemplates.length; i++) {
                    listdatatemplate.add(smstemplates[i]);
                }
            } else {
                listdatatemplate.add(AppModel.getInstance().loginResponse.smstemplates);
            }
        }
        setTemplateTag(listdatatemplate);
    }

    /**
     * Lays the tags out as a wrapping flow. Rows are horizontal LinearLayouts stacked in
     * mTemplatetag, and a new row starts when a tag no longer fits in the current row's remaining
     * width. Every call removes and rebuilds all rows, which is how a click refreshes the
     * highlight.
     */
    private void setTemplateTag(ArrayList<String> tags) {

        mTemplatetag.removeAllViews();
        if (tags.size() <= 0) {
            return;
        }
        int marginWidth = 0;
        float viewwidth = 0;
        //父容器总长度除去Padding值
        int myLineWidth = mTemplatetag.getMeasuredWidth() - mTemplatetag.getPaddingRight() - mTemplatetag.getPaddingLeft();

        LayoutInflater inflater = getLayoutInflater();
        Paint paint = new Paint();
        //载入标签
        TextView itemTxtView = (TextView) inflater.inflate(R.layout.item_smsseries_tag, null);
        //标签左右内边距之和
        int itemWidth = itemTxtView.getCompoundPaddingLeft() + itemTxtView.getCompoundPaddingRight();
        //为TextView设置边距
        LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every tag in every row, so it must not be edited
        // per tag. The last tag of a row gets fresh params instead.
        textViewLP.setMargins(0, 0, itemMargins, 0);
        //使用标签的字体大小
        paint.setTextSize(itemTxtView.getTextSize());
        //设置第一行线性布局
        LinearLayout lineLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lineLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineLayout.setLayoutParams(lineLayoutParames);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row keeps plain params with no top margin; later rows share lineParames with
        // its lineMargins top gap.
        mTemplatetag.addView(lineLayout);

        //行与行之间的垂直间距
        LinearLayout.LayoutParams lineParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParames.setMargins(0, lineMargins, 0, 0);
        //当前行剩余宽度
        marginWidth = myLineWidth;
        // Row counter used only in the log line below.
        int num = 1;
        //遍历载入标签
        for (String item : tags) {
            //获取当前标签长度
            viewwidth = paint.measureText(item) + itemWidth;

            // The tag must be strictly narrower than the remaining space; an equal width starts a
            // new row, unless the current row is still empty.
            if (marginWidth > viewwidth || lineLayout.getChildCount() == 0) {//容器宽度够

                addTemplateItemView(inflater, lineLayout, textViewLP, item);
            } else {             //容器宽度不够
                num++;
                Lg.print("tagnum", num + "===");
                //重置前一容器内最后一个标签的右边距
                resetTemplateTextViewMarginsRight(lineLayout);
                lineLayout = new LinearLayout(this);
                lineLayout.setLayoutParams(lineParames);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);

                addTemplateItemView(inflater, lineLayout, textViewLP, item);
                mTemplatetag.addView(lineLayout);
                // The remaining width is reset for the new row before this tag's width and margin
                // are subtracted below.
                marginWidth = myLineWidth;
            }
            //计算当前容器还可以摆放下的长度
            marginWidth = (int) (marginWidth - viewwidth + 0.5f);        //此处做一个四舍五入
            marginWidth -= itemMargins;
        }
        //重置最后一个容器内最后一个标签的右边距
        resetTemplateTextViewMarginsRight(lineLayout);

    }

    /**
     * 方法描述：重置最后一个标签的右外边距
     */
    private void resetTemplateTextViewMarginsRight(ViewGroup viewGroup) {
        //重新为一行中的最后一个标签右边距
        int tagCount = viewGroup.getChildCount();
        // New params with no margins replace the shared textViewLP, so the row's last tag loses
        // its trailing gap without changing the margins of any other tag.
        ViewGroup.LayoutParams resetParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView view = (TextView) viewGroup.getChildAt(tagCount - 1);
        view.setLayoutParams(resetParames);
    }

    /**
     * 方法描述：添加标签及其点击事件
     */
    private void addTemplateItemView(LayoutInflater inflater, ViewGroup viewGroup, ViewGroup.LayoutParams textViewLP, final String item) {
        TextView itemTxtView = (TextView) inflater.inflate(R.layout.item_smsseries_tag, null);
        // The tag matching templatesName is drawn with white text on the selected background; all
        // the others use grey text on the unselected background.
        if (item.equals(templatesName)) {
            itemTxtView.setTextColor(Color.parseColor("#ffffff"));
            itemTxtView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        } else {
            itemTxtView.setTextColor(Color.parseColor("#999999"));
            itemTxtView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
        }
        itemTxtView.setText(item);
        itemTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves to the tapped tag straight away, before its templates
                // arrive. A cancelled modal later moves it back to lastName.
                templatesName = item;
                setTemplateTag(listdatatemplate);
                asyncGetTemplatesList(item);
            }
        });
        viewGroup.addView(itemTxtView, textViewLP);
    }

    /**
     * 方法描述：获取模板列表信息
     */
    private void asyncGetTemplatesList(final String category) {
        // No progress bar is shown for this request; a null response or one of the listed error
        // codes leaves templateId unchanged.
        SMSTemplatesRequest task = new SMSTemplatesRequest();
        task.token = AppModel.getInstance().token;
        task.category = category;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                if (object == null)
                    return;
                SMSTemplatesResponse r = (SMSTemplatesResponse) object;
                if (!isEmpty(r.errCode) && r.errCode.equals("-1")) {
                    toast(r.errMsg);
                    return;
                }
                if (!isEmpty(r.errCode) && r.errCode.equals("1012")) {
                    toast(r.errMsg);
                    return;
                }
                if (!isEmpty(r.errCode) && r.errCode.equals("1011")) {
                    toast(r.errMsg);
                    return;
                }
                // With exactly one template, that template is selected directly. With zero or
                // several, the bottom picker opens instead. The direct path does not update
                // lastName.
                if (r.data.size() == 1) {
                    templateId = r.data.get(0).TplId;
                    mTemplatecontent.setText(r.data.get(0).TplContent);
                } else {
                    final SMSTemplatesBottomComponent mSMSTemplatesComponent = new SMSTemplatesBottomComponent(getActivity());
                    mSMSTemplatesComponent.setData(r.data, category);
                    Utils.ismodalViewGroupBg = true;
                    pushModalView(mSMSTemplatesComponent.getView(), ModalDirection.BOTTOM,
                            ((int) SCREEN_HEIGHT) * 3 / 10);
                    mSMSTemplatesComponent.setListener(new SMSTemplatesBottomComponent.SMSTemplatesBottomListener() {
                        @Override
                        public void sure(String id, String content) {
                            popModalView();
                            templateId = id;
                            lastName = category;
                            mTemplatecontent.setText(content);
                        }

                        @Override
                        public void cancle(String id, String name) {
                            // Cancelling keeps the current templateId and restores the highlight
                            // to the last category confirmed through the picker.
                            templatesName=lastName;
                            setTemplateTag(listdatatemplate);
                        }
                    });
                }
            }
        }, task, new SMSTemplatesService());
    }
    /**
     * Category last confirmed in the picker, used to restore the highlight on cancel. While it is
     * empty, a cancel highlights no tag unless one has an empty name.
     */
    private String lastName="";
}
