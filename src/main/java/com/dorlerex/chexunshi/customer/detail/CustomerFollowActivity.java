/*
 * Records a follow-up with one customer: it reads the customer record passed in the intent, fills
 * in defaults, lets the user change them, and submits the result to a server. initData maps the
 * customer's planned follow type to a method code, and changeTypeUi resets every selection,
 * reloads defaults through getdata and shows only the rows that method needs. Six tag components
 * report choices through listeners that write the shared string fields and call getTypeData to
 * rebuild the tag lists. The base option lists come from the auto-login or the login response,
 * chosen by AppModel.isAutoLogin. Submitting validates the form, asks for confirmation and sends
 * CustomFollowHandleRequest; when a visit place is present, a sign request follows before the
 * screen closes.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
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

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.followcomp.CommunicateTypeComponent;
import com.dorlerex.chexunshi.customer.followcomp.FollowTypeComponent;
import com.dorlerex.chexunshi.customer.followcomp.LeveTypeComponent;
import com.dorlerex.chexunshi.customer.followcomp.NextFollowTypeComponent;
import com.dorlerex.chexunshi.customer.followcomp.RecallResultComponent;
import com.dorlerex.chexunshi.customer.followcomp.TestDriveFeedBackComponent;
import com.dorlerex.chexunshi.customer.selecttype.CustomerChatMethodActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerFollowTypeActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerLevelActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerTestDriveFeedbackActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomFollowHandleRequest;
import com.dorlerex.service.request.UserSign2Request;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.CustomFollowHandleResponse;
import com.dorlerex.service.response.LoginResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.response.UserSign2Response;
import com.dorlerex.service.service.CustomFollowHandleService;
import com.dorlerex.service.service.UserSign2Service;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 新增跟进
 */
public class CustomerFollowActivity extends NActivity implements View.OnClickListener, VoiceCompleteListener {

    private RelativeLayout mFollowtyperelativelayout;//跟进方式
    private TextView mFollowtypetextview;//当前所选跟进方式
    private ScrollView mScrollView;//布局
    private RelativeLayout mCommunicatetyperelativelayout;//沟通方式
    private TextView mCommunicatetypetextview;//当前所选沟通方式
    private RelativeLayout mCommunicatedaterelativelayout;//沟通日期
    private TextView mCommunicatedatetextview;//当前所选日期
    private RelativeLayout mVistsiterelativelayout;//拜访地点
    private TextView mVistsitetextview;//当前所选拜访地点
    private RelativeLayout mNextVistsiterelativelayout;//下次拜访地点
    private EditText mNextVistsitetextview;//当前所选下次拜访地点
    private RelativeLayout mTestdrivefeedbackrelativelayout;//试驾反馈
    private TextView mTestdrivefeedbacktextview;//当前所选试驾反馈
    private RelativeLayout mTestdrivecartyperelativelayout;//试驾车型
    private TextView mTestdrivecartypetextview;//当前所选试驾车型
    private RelativeLayout mCustomerlevelrelativelayout;//客户级别
    private TextView mCustomerleveltextview;//当前所选客户级别
    private RelativeLayout mLovecarrelativelayout;//意向车型
    private TextView mLovecartextview;//当前所选意向车型
    private RelativeLayout mNexttyperelativelayout;//下次跟进方式
    private TextView mNexttypetextview;//当前所选下次跟进方式
    private RelativeLayout mNextcartyperelativelayout;//下次试驾车型
    private TextView mNextcartypetextview;//当前所选下次试驾车型
    private RelativeLayout mNextdaterelativelayout;//下次跟进时间
    private TextView mNextdatetextview;//当前所选下次跟进时间
    private ImageView mVoiceimageview;    //语音
    private EditText mContentedittext;    //内容
    private Button mCommitbutton;               //提交
    private AutoLoginResponse autoRes;
    private LoginResponse loginRes;
    /**
     * Calendar fields written by getdata and Datelistener; month is zero-based as Calendar returns
     * it, so the text form always adds one.
     */
    private int year, month, day;
    private int nextyear, nextmonth, nextday;
    /**
     * Rebuilt by every getTypeData call and handed to leveTypeComponent; it holds the entries of
     * base.followLevel for the active login response.
     */
    private ArrayList<CustomerTagItemData> listdataleve;
    private LinearLayout mRemarksLinearlayout;

    /**
     * Holds the DataName of a level entry, not its display text; getTypeData and the date
     * callbacks compare it against DataName.
     */
    private String level = "";//客户级别
    private String levelName = "";//客户级别中文名
    private String method = "";//跟进方式
    /**
     * Kept as "yyyy-MM-dd" text; getdata sets it to today, and it is the base from which
     * nextPlanDate is derived.
     */
    private String completeTime = "";//沟通日期
    private String chatMethod = "";//沟通方式
    private String chatMethodName = "";//沟通方式中文名
    private String vehicleModel = "";//意向车型
    private String testModel = "";//试驾车型
    private String testModelName = "";//试驾车型中文名
    /**
     * Written by both the test-drive feedback and the recall result components, so whichever was
     * chosen last is the value sent.
     */
    private String resultType = "";//沟通结果
    private String resultTypeName = "";//沟通结果中文名
    private String nextMethod = "";//下次跟进方式
    private String nextMethodName = "";//下次跟进方式中文名
    /**
     * Also "yyyy-MM-dd" text; commitDialog checks it against completeTime before anything is sent.
     */
    private String nextPlanDate = "";//下次跟进时间
    private String visitPostion = "";//拜访地点
    private String nextTestModel = "";//下次跟进车型
    private String nextVisitPostion = "";//下次拜访地点
    private String unitName = "";
    /**
     * Cleared by changeTypeUi, but the request takes the id from obj.CustomerId instead.
     */
    private String customerId = "";
    /**
     * Snapshot of the content field, taken when the voice button is pressed.
     */
    private String mVoiceContent;
    private String remark = "";
    /**
     * Selects which date Datelistener writes: true for nextPlanDate, false for completeTime.
     */
    private boolean isNext = false;
    /**
     * Customer record from the intent. Most methods dereference it without a null check, so they
     * rely on initData having set it; initData finishes the activity when it is absent.
     */
    private TaskCustomerResponse.Data obj;
    /**
     * Label views whose text changes with the follow method, for example the date row reads 沟通日期,
     * 到店日期 or 试驾日期 depending on method.
     */
    private TextView mLovecarinfotextview;
    private TextView mlevelinfotextview;
    private TextView mFollowtypeinfotextview;
    private TextView mCommunicatetypeinfotextview;
    private TextView mCommunicatedateinfotextview;
    private TextView mVistsiteinfotextview;
    private TextView mNextVistsiteinfotextview;
    private TextView mTestdrivefeedbackinfotextview;
    private TextView mTestdrivecartypeinfotextview;
    private TextView mCustomerlevelinfotextview;
    private TextView mNexttypeinfotextview;
    private TextView mNextcartypeinfotextview;
    private TextView mNextdateinfotextview;
    /**
     * Tag pickers, each bound to its own sub-layout. They get their items through setData in
     * getTypeData and report a choice through the listeners set in initListener.
     */
    private FollowTypeComponent followTypeComponent;
    private CommunicateTypeComponent communicateTypeComponent;
    private LeveTypeComponent leveTypeComponent;
    private TestDriveFeedBackComponent testDriveFeedBackComponent;
    private NextFollowTypeComponent nextFollowTypeComponent;
    private RecallResultComponent recallResultComponent;
    /**
     * Quotation amount, prefilled from obj.Budget in changeTypeUi and sent as raw text in the
     * budget field of the request.
     */
    private EditText mQuotationAmountedittext;

    /**
     * The layout set here supplies every id that initComp looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerfollow);
    }

    /**
     * Binds every view and creates the tag components. It must run before initListener, which
     * attaches listeners to these objects. loginRes and autoRes are taken from AppModel here and
     * used by getdata and the date callbacks, whereas getTypeData reads AppModel directly each
     * time.
     */
    @Override
    protected void initComp() {
        loginRes = AppModel.getInstance().loginResponse;
        autoRes = AppModel.getInstance().autologinResponse;
        mScrollView = (ScrollView) findViewById(R.id.activity_customerfollow_scrollviewrelativelayout);
        mFollowtyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_followtyperelativelayout);
        mFollowtypetextview = (TextView) findViewById(R.id.activity_customerfollow_followtypetextview);
        mFollowtypeinfotextview = (TextView) findViewById(R.id.activity_customerfollow_followtypeinfotextview);
        mCommunicatetyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_communicatetyperelativelayout);
        mCommunicatetypetextview = (TextView) findViewById(R.id.activity_customerfollow_communicatetypetextview);
        mCommunicatetypeinfotextview = (TextView) findViewById(R.id.activity_customerfollow_communicatetypeinfotextview);
        mCommunicatedaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_communicatedaterelativelayout);
        mCommunicatedatetextview = (TextView) findViewById(R.id.activity_customerfollow_communicatedatetextview);
		mCommunicatedateinfotextview = (TextView) findViewById(R.id.activity_customerfollow_communicatedateinfotextview);
        mVistsiterelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_vistsiterelativelayout);
        mVistsitetextview = (TextView) findViewById(R.id.activity_customerfollow_vistsitetextview);
		mVistsiteinfotextview = (TextView) findViewById(R.id.activity_customerfollow_vistsiteinfotextview);
        mNextVistsiterelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_nextvistsiterelativelayout);
        mNextVistsitetextview = (EditText) findViewById(R.id.activity_customerfollow_nextvistsitetextview);
		mNextVistsiteinfotextview = (TextView) findViewById(R.id.activity_customerfollow_nextvistsiteinfotextview);
        mTestdrivefeedbackrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_testdrivefeedbackrelativelayout);
        mTestdrivefeedbacktextview = (TextView) findViewById(R.id.activity_customerfollow_testdrivefeedbacktextview);
		mTestdrivefeedbackinfotextview = (TextView) findViewById(R.id.activity_customerfollow_testdrivefeedbackinfotextview);
        mTestdrivecartyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_testdrivecartyperelativelayout);
        mTestdrivecartypetextview = (TextView) findViewById(R.id.activity_customerfollow_testdrivecartypetextview);
		mTestdrivecartypeinfotextview = (TextView) findViewById(R.id.activity_customerfollow_testdrivecartypeinfotextview);
        mCustomerlevelrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_customerlevelrelativelayout);
        mCustomerleveltextview = (TextView) findViewById(R.id.activity_customerfollow_customerleveltextview);
		mCustomerlevelinfotextview = (TextView) findViewById(R.id.activity_customerfollow_customerlevelinfotextview);
        mlevelinfotextview = (TextView) findViewById(R.id.activity_customerfollow_levelinfotextview);
        mLovecarrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_lovecarrelativelayout);
        mLovecartextview = (TextView) findViewById(R.id.activity_customerfollow_lovecartextview);
		mLovecarinfotextview = (TextView) findViewById(R.id.activity_customerfollow_lovecarinfotextview);
        mNexttyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_nexttyperelativelayout);
        mNexttypetextview = (TextView) findViewById(R.id.activity_customerfollow_nexttypetextview);
		mNexttypeinfotextview = (TextView) findViewById(R.id.activity_customerfollow_nexttypeinfotextview);
        mNextcartyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_nexttestcartyperelativelayout);
        mNextcartypetextview = (TextView) findViewById(R.id.activity_customerfollow_nexttestcartypetextview);
		mNextcartypeinfotextview = (TextView) findViewById(R.id.activity_customerfollow_nexttestcartypeinfotextview);
        mNextdaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customerfollow_nextdaterelativelayout);
        mNextdatetextview = (TextView) findViewById(R.id.activity_customerfollow_nextdatetextview);
		mNextdateinfotextview = (TextView) findViewById(R.id.activity_customerfollow_nextdateinfotextview);
		mRemarksLinearlayout = (LinearLayout) findViewById(R.id.activity_customerfollow_remarkslinearlayout);
        mVoiceimageview = (ImageView) findViewById(R.id.activity_customerfollow_voiceimageview);
        mContentedittext = (EditText) findViewById(R.id.activity_customerfollow_contentedittext);
        mCommitbutton = (Button) findViewById(R.id.activity_customerfollow_commitbutton);
        // The content field and the scroll view are handed to this custom layout; its behaviour is
        // defined in MyLinearLayout.
        MyLinearLayout myLinearLayout = (MyLinearLayout) findViewById(R.id.activity_customerfollow_mylinearlayout);
        myLinearLayout.setParentScrollview(mScrollView);
        myLinearLayout.setEditeText(mContentedittext);
        mQuotationAmountedittext = (EditText) findViewById(R.id.activity_customerfollow_quotationamounttextview);
        // Each component receives the activity and the container view it draws into.
        followTypeComponent = new FollowTypeComponent(getActivity(), findViewById(R.id.activity_customerfollow_followtypelayout));
        communicateTypeComponent = new CommunicateTypeComponent(getActivity(), findViewById(R.id.activity_customerfollow_communicatetypelayout));
        leveTypeComponent = new LeveTypeComponent(getActivity(), findViewById(R.id.activity_customerfollow_customerleveltypelayout));
        testDriveFeedBackComponent = new TestDriveFeedBackComponent(getActivity(), findViewById(R.id.activity_customerfollow_testdrivefeedbacklayout));
        nextFollowTypeComponent = new NextFollowTypeComponent(getActivity(), findViewById(R.id.activity_customerfollow_nextfollowtypelayout));
        recallResultComponent = new RecallResultComponent(getActivity(), findViewById(R.id.activity_customerfollow_communicateresultlayout));
    }

    /**
     * Wires clicks, the scroll view's touch handling and the six component listeners. The
     * component listeners read obj, so they depend on initData having run before the user can pick
     * anything.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void initListener() {
        // Only these eight views are registered with onClick. The customer level, next follow type
        // and test-drive feedback rows are not among them; those values are picked through the tag
        // components.
        mCommunicatedaterelativelayout.setOnClickListener(this);
        mLovecarrelativelayout.setOnClickListener(this);
        mTestdrivecartyperelativelayout.setOnClickListener(this);
        mNextcartyperelativelayout.setOnClickListener(this);
        mNextdaterelativelayout.setOnClickListener(this);
        mVoiceimageview.setOnClickListener(this);
        mCommitbutton.setOnClickListener(this);
        mVistsiterelativelayout.setOnClickListener(this);
        // Letting the scroll view take focus before its children allows it to hold focus instead
        // of an edit text.
        mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        // A drag movement closes the soft keyboard. Returning false leaves the event unconsumed,
        // so the scroll view still scrolls.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        closeSoftInput();
                        break;
                }
                return false;
            }
        });

        // Changing the follow type goes through changeTypeUi, which wipes every other selection
        // and reloads the defaults for the new method.
        followTypeComponent.setListener(new FollowTypeComponent.FollowTypeComponentListener() {
            @Override
            public void FollowTypeComponentListener(String Value, String Name) {
                method = Value;
                mFollowtypetextview.setText(Name);
                changeTypeUi();
            }
        });

        // The tag list is rebuilt after the change so the selected chat method is marked in it.
        communicateTypeComponent.setListener(new CommunicateTypeComponent.CommunicateTypeComponentListener() {
            @Override
            public void CommunicateTypeComponentListener(String Value, String Name) {
                chatMethod = Value;
                mCommunicatetypetextview.setText(Name);
                getTypeData();
            }
        });

        // The interval is stored on obj so the recall-result listener can reuse it for result "1".
        // Unless the result type is "2", nextPlanDate is recomputed as extendDate(completeTime,
        // interval); for example, interval "7" passes 7. Integer.valueOf throws if the interval is
        // not numeric.
        leveTypeComponent.setListener(new LeveTypeComponent.LeveTypeComponentListener() {
            @Override
            public void LeveTypeComponentListener(String Value, String Name, String interval, String levelInfo) {
                level = Name;
                obj.NextRecallInterval = interval;
                if (!resultType.equals("2")) {
                    nextPlanDate = extendDate(completeTime, Integer.valueOf(interval));
                    mNextdatetextview.setText(nextPlanDate);
                }
                mlevelinfotextview.setText("(" + levelInfo + ")");
                getTypeData();
            }
        });

        // Writes the same resultType field as the recall-result listener, so picking feedback
        // replaces any recall result chosen earlier.
        testDriveFeedBackComponent.setListener(new TestDriveFeedBackComponent.TestDriveFeedBackComponentListener() {
            @Override
            public void TestDriveFeedBackComponentListener(String Value, String name) {
                resultType = Value;
                mTestdrivefeedbacktextview.setText(name);
                getTypeData();
            }
        });

        // Order matters here. changeNextUI sets the next-type text to nextMethodName, which this
        // listener does not update, so the setText(name) call has to come after it or the old name
        // would be shown.
        nextFollowTypeComponent.setListener(new NextFollowTypeComponent.NextFollowTypeComponentListener() {
            @Override
            public void NextFollowTypeComponentListener(String Value, String name) {
                nextMethod = Value;
                getTypeData();
                changeNextUI();
                mNexttypetextview.setText(name);
            }
        });

        // Result "1" derives the next date from obj.NextRecallInterval, result "2" from a one-day
        // interval, and any other value leaves nextPlanDate unchanged but still redisplays it. The
        // NextRecallInterval used for "1" is the one from the customer record or from the last
        // level choice; Integer.valueOf throws if it is null or not numeric.
        recallResultComponent.setListener(new RecallResultComponent.RecallResultComponentListener() {
            @Override
            public void RecallResultComponentListener(String Value, String name) {
                resultType = Value;
                getTypeData();
                if (resultType.equals("1")) {
                    nextPlanDate = extendDate(completeTime, Integer.valueOf(obj.NextRecallInterval));
                } else if (resultType.equals("2")) {
                    nextPlanDate = extendDate(completeTime, 1);
                }
                mNextdatetextview.setText(nextPlanDate);
            }
        });
    }

    /**
     * PlanFollowType codes "11" to "15" map to method "1" to "5". Any other code leaves method
     * empty, so changeTypeUi falls through to its "17" and "18" label checks. PlanFollowType must
     * be non-null here. With no customer extra, the activity finishes and nothing else is set up.
     */
    @Override
    protected void initData() {
        obj = (TaskCustomerResponse.Data) getIntent().getSerializableExtra(Config.CUSTOMER_DETAIL_ITEM);
        if (obj != null) {
            if (obj.PlanFollowType.equals("11")) {
                method = "1";
            } else if (obj.PlanFollowType.equals("12")) {
                method = "2";
            } else if (obj.PlanFollowType.equals("13")) {
                method = "3";
            } else if (obj.PlanFollowType.equals("14")) {
                method = "4";
            } else if (obj.PlanFollowType.equals("15")) {
                method = "5";
            }
            navigationBar.setTitle("跟进(" + obj.CustomerName + ")");
            // Fills all defaults and shows the rows for the mapped method.
            changeTypeUi();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // One-element arrays let the anonymous Runnable assign values, because locals captured by
        // an inner class must be effectively final.
        final String[] Piker_Format = {""};
        final TimePickerView.Type[] type = {null};
        switch (v.getId()) {//点击
            case R.id.activity_customerfollow_communicatedaterelativelayout:
                // The keyboard is closed first, and the picker is posted on handler h to open only
                // after Utils.mPostdelayTime.
                closeSoftInput();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        type[0] = TimePickerView.Type.YEAR_MONTH_DAY;
                        Piker_Format[0] = "yyyy-MM-dd";
                        // The picker starts at the current completeTime and reports the chosen
                        // date in the same "yyyy-MM-dd" format.
                        Util.alertTimerPicker(getActivity(), type[0], Piker_Format[0], completeTime, new Util.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                completeTime = date;
                                // The next date is derived from the level shown on this screen,
                                // the customer's own or the one picked here; if no entry matches,
                                // nextPlanDate keeps its previous value.
                                if (AppModel.getInstance().isAutoLogin) {
                                    for (int j = 0; j < autoRes.base.customerLevel.size(); j++) {
                                        if (autoRes.base.customerLevel.get(j).DataName.equals(level)) {
                                            nextPlanDate = extendDate(completeTime, Integer.valueOf(autoRes.base.customerLevel.get(j).DataValue));
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < loginRes.base.customerLevel.size(); j++) {
                                        if (loginRes.base.customerLevel.get(j).DataName.equals(level)) {
                                            nextPlanDate = extendDate(completeTime, Integer.valueOf(loginRes.base.customerLevel.get(j).DataValue));
                                        }
                                    }
                                }
                                mCommunicatedatetextview.setText(completeTime);
                                // Same rule as in the level listener: with result type "2" the
                                // next date is one day after the communication date.
                                if (resultType.equals("2")) {
                                    nextPlanDate = extendDate(completeTime, 1);
                                }
                                mNextdatetextview.setText(nextPlanDate);
                            }
                        });
                    }
                }, Utils.mPostdelayTime);
                break;
            // Opens the level chooser. Its result branch in onActivityResult reads nothing back.
            case R.id.activity_customerfollow_customerlevelrelativelayout:
                startActivityForResult(new Intent(getActivity(), CustomerLevelActivity.class), CustomerLevelActivity.REQUEST_CODE);
                break;
            case R.id.activity_customerfollow_lovecarrelativelayout:
                // The intended-car chooser uses REQUEST_CODE; onActivityResult then stores the
                // returned carId in vehicleModel.
                Intent intent = new Intent(getActivity(), CustomerCarTypeActivity.class);
                intent.putExtra("title", "意向车型");
                startActivityForResult(intent, CustomerCarTypeActivity.REQUEST_CODE);
                break;
            // The picker opens only when the cached flag Config.CUSTOMER_NEXTDATE is true. Without
            // braces, the if covers only the postDelayed call, so the break runs either way and a
            // false flag leaves just the keyboard closed.
            case R.id.activity_customerfollow_nextdaterelativelayout:
                closeSoftInput();
                if (CacheUtil.getBoolean(Config.CUSTOMER_NEXTDATE))
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            type[0] = TimePickerView.Type.YEAR_MONTH_DAY;
                            Piker_Format[0] = "yyyy-MM-dd";
                            // Starts from the current nextPlanDate. The chosen date replaces it
                            // directly, with no level or result rule applied.
                            Util.alertTimerPicker(getActivity(), type[0], Piker_Format[0], nextPlanDate, new Util.TimerPickerCallBack() {
                                @Override
                                public void onTimeSelect(String date) {
                                    nextPlanDate = date;
                                    mNextdatetextview.setText(nextPlanDate);
                                }
                            });
                        }
                    }, Utils.mPostdelayTime);
                break;
            // REQUEST_CODE_NEXT routes the chosen car into nextTestModel in onActivityResult.
            case R.id.activity_customerfollow_nexttestcartyperelativelayout:
                Intent intent2 = new Intent(getActivity(), CustomerCarTypeActivity.class);
                intent2.putExtra("title", "试驾车型");
                startActivityForResult(intent2, CustomerCarTypeActivity.REQUEST_CODE_NEXT);
                break;
            case R.id.activity_customerfollow_nexttyperelativelayout:
                startActivityForResult(new Intent(getActivity(), CustomerFollowTypeActivity.class), CustomerFollowTypeActivity.REQUEST_CODE_NEXT);
                break;
            // REQUEST_CODE_TEST routes the chosen car into testModel, kept apart from the intended
            // car and the next test car.
            case R.id.activity_customerfollow_testdrivecartyperelativelayout:
                Intent intent3 = new Intent(getActivity(), CustomerCarTypeActivity.class);
                intent3.putExtra("title", "试驾车型");
                startActivityForResult(intent3, CustomerCarTypeActivity.REQUEST_CODE_TEST);
                break;
            case R.id.activity_customerfollow_testdrivefeedbackrelativelayout:
                startActivityForResult(new Intent(getActivity(), CustomerTestDriveFeedbackActivity.class), CustomerTestDriveFeedbackActivity.REQUEST_CODE);
                break;
            // The returned "sign" text fills the visit place row. At submit it becomes
            // visitPostion, which also decides whether a sign request follows the follow-up.
            case R.id.activity_customerfollow_vistsiterelativelayout:
                startActivityForResult(new Intent(getActivity(), CustomerVisitSignActivity.class), CustomerVisitSignActivity.REQUEST_CODE);
                break;
            // The content typed so far is kept before voice input starts; onVoiceComplete below
            // inserts recognised text at the cursor.
            case R.id.activity_customerfollow_voiceimageview:
                mVoiceContent = mContentedittext.getText().toString();
                voice(getActivity(), mContentedittext);
                break;
            case R.id.activity_customerfollow_commitbutton:
                commitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The reset must come before getdata, otherwise the defaults getdata loads would be wiped.
     * getTypeData follows so the tags mark those defaults, and changeNextUI runs last to lay out
     * the next-follow rows. Text typed into the visit place, next visit place and content fields
     * is also cleared, so switching method discards it.
     */
    public void changeTypeUi() {
        level = "";
        levelName = "";
        completeTime = "";
        chatMethod = "";
        chatMethodName = "";
        vehicleModel = "";
        testModel = "";
        testModelName = "";
        resultType = "";
        resultTypeName = "";
        nextMethod = "";
        nextMethodName = "";
        nextPlanDate = "";
        visitPostion = "";
        nextTestModel = "";
        nextVisitPostion = "";
        unitName = "";
        customerId = "";
        remark = "";
        mVistsitetextview.setText("");
        mNextVistsitetextview.setText("");
        mContentedittext.setText("");
        getdata();
        // Four optional rows are hidden first; each method branch shows again only what it needs:
        // "1" the chat method row, "4" the feedback and test car rows, "5" the visit place row.
        mCommunicatetyperelativelayout.setVisibility(View.GONE);
        mTestdrivefeedbackrelativelayout.setVisibility(View.GONE);
        mTestdrivecartyperelativelayout.setVisibility(View.GONE);
        mVistsiterelativelayout.setVisibility(View.GONE);
        // getdata does not set vehicleModel and the reset cleared it, so the customer's intended
        // model is restored here.
        vehicleModel = obj.VehicleModel;
        mQuotationAmountedittext.setText(obj.Budget);
        getTypeData();
        // Every branch relabels the shared date, level and car rows for its method; only the date
        // label text differs between "1", "2", "3" and "5".
        if (method.equals("1")) {//沟通
            mFollowtypetextview.setText("沟通");
            mCommunicatetypetextview.setText(chatMethodName);
            mCommunicatedatetextview.setText(completeTime);
			mCommunicatedateinfotextview.setText("沟通日期");
            mCustomerleveltextview.setText(levelName);
			mCustomerlevelinfotextview.setText("客户级别");
            mLovecartextview.setText(obj.VehicleModelName);
			mLovecarinfotextview.setText("意向车型");
            mCommunicatetyperelativelayout.setVisibility(View.VISIBLE);
        } else if (method.equals("2")) {//到店
            mFollowtypetextview.setText("到店");
            mCommunicatedatetextview.setText(completeTime);
			mCommunicatedateinfotextview.setText("到店日期");
            mCustomerleveltextview.setText(levelName);
			mCustomerlevelinfotextview.setText("客户级别");
            mLovecartextview.setText(obj.VehicleModelName);
			mLovecarinfotextview.setText("意向车型");
        } else if (method.equals("3")) {//活动
            mFollowtypetextview.setText("活动");
            mCommunicatedatetextview.setText(completeTime);
			mCommunicatedateinfotextview.setText("活动日期");
            mCustomerleveltextview.setText(levelName);
			mCustomerlevelinfotextview.setText("客户级别");
            mLovecartextview.setText(obj.VehicleModelName);
			mLovecarinfotextview.setText("意向车型");
        } else if (method.equals("4")) {//试驾
            mFollowtypetextview.setText("试驾");
            mCommunicatedatetextview.setText(completeTime);
			mCommunicatedateinfotextview.setText("试驾日期");
            mTestdrivefeedbacktextview.setText(resultTypeName);
			mTestdrivefeedbackinfotextview.setText("试驾反馈");
            mTestdrivecartypetextview.setText(testModelName);
			mTestdrivecartypeinfotextview.setText("试驾车型");
            mCustomerleveltextview.setText(levelName);
			mCustomerlevelinfotextview.setText("客户级别");
            mLovecartextview.setText(obj.VehicleModelName);
			mLovecarinfotextview.setText("意向车型");
            mTestdrivefeedbackrelativelayout.setVisibility(View.VISIBLE);
            mTestdrivecartyperelativelayout.setVisibility(View.VISIBLE);
        } else if (method.equals("5")) {//拜访
            mFollowtypetextview.setText("拜访");
            mCommunicatedatetextview.setText(completeTime);
			mCommunicatedateinfotextview.setText("拜访日期");
			mVistsiteinfotextview.setText("拜访地点");
            mCustomerleveltextview.setText(levelName);
			mCustomerlevelinfotextview.setText("客户级别");
            mLovecartextview.setText(obj.VehicleModelName);
			mLovecarinfotextview.setText("意向车型");
            mVistsiterelativelayout.setVisibility(View.VISIBLE);
        } else if (obj.PlanFollowType.equals("17")) {//交车
            mFollowtypetextview.setText("交车");
        } else if (obj.PlanFollowType.equals("18")) {//回访
            mFollowtypetextview.setText("回访");
        }
        changeNextUI();
    }

    /**
     * Closes the keyboard whenever the screen loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeSoftInput();
    }

    /**
     * Builds the six tag lists from the base data of the active login response and marks an item
     * as selected when its value equals the current field. followMethod feeds two lists: the
     * current follow type, matched against method, and the next follow type, matched against
     * nextMethod. resultType is matched against both driveFeeback and recallResult, so a shared
     * value marks a tag in each. The two branches differ only in their source response.
     */
    private void getTypeData(){
        Lg.print("chatMethod",chatMethod);
        ArrayList<CustomerTagItemData> followTypeList=new ArrayList<CustomerTagItemData>();
        ArrayList<CustomerTagItemData> communicateTypeList=new ArrayList<CustomerTagItemData>();
        listdataleve = new ArrayList<CustomerTagItemData>();
        ArrayList<CustomerTagItemData> testDriveFeedBackList=new ArrayList<CustomerTagItemData>();
        ArrayList<CustomerTagItemData> nextFollowTypeList=new ArrayList<CustomerTagItemData>();
        ArrayList<CustomerTagItemData> communicateList=new ArrayList<CustomerTagItemData>();
        if (AppModel.getInstance().isAutoLogin) {
            for (int i = 0; i < AppModel.getInstance().autologinResponse.base.followMethod.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue;
                item.tagName = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
                if (method.equals(AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue))
                    item.isSelect = true;
                followTypeList.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().autologinResponse.base.chatMethod.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataValue;
                item.tagName = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataDisplay;
                if (chatMethod.equals(AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataValue))
                    item.isSelect = true;
                communicateTypeList.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().autologinResponse.base.followLevel.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                // Level items use DataName both as value and as tag text, which is why level holds
                // a DataName. DataValue goes into tagAllName and DataDisplay into leveinfo.
                item.DataValue = AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataName;
                item.tagName = AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataName;
                item.tagAllName = AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataValue;
                item.leveinfo = AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataDisplay;
                if (level.equals(AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataName))
                    item.isSelect = true;
                listdataleve.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().autologinResponse.base.driveFeeback.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataValue;
                item.tagName = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataDisplay;
                if (resultType.equals(AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataValue))
                    item.isSelect = true;
                testDriveFeedBackList.add(item);
            }
            for (int i = 0; i< AppModel.getInstance().autologinResponse.base.followMethod.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue;
                item.tagName = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
                if (nextMethod.equals(AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue))
                    item.isSelect = true;
                nextFollowTypeList.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().autologinResponse.base.recallResult.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataValue;
                item.tagName = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataDisplay;
                if (resultType.equals(AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataValue))
                    item.isSelect = true;
                communicateList.add(item);
            }
            // Each call replaces a component's items with newly built objects carrying the current
            // selection.
            nextFollowTypeComponent.setData(nextFollowTypeList);
            testDriveFeedBackComponent.setData(testDriveFeedBackList);
            leveTypeComponent.setData(listdataleve);
            communicateTypeComponent.setData(communicateTypeList);
            followTypeComponent.setData(followTypeList);
            recallResultComponent.setData(communicateList);
        } else {
            for (int i = 0; i < AppModel.getInstance().loginResponse.base.followMethod.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue;
                item.tagName = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
                if (method.equals(AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue))
                    item.isSelect = true;
                followTypeList.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().loginResponse.base.chatMethod.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataValue;
                item.tagName = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataDisplay;
                if (chatMethod.equals(AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataValue))
                    item.isSelect = true;
                communicateTypeList.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().loginResponse.base.followLevel.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().loginResponse.base.followLevel.get(i).DataName;
                item.tagName = AppModel.getInstance().loginResponse.base.followLevel.get(i).DataName;
                item.tagAllName = AppModel.getInstance().loginResponse.base.followLevel.get(i).DataValue;
                item.leveinfo = AppModel.getInstance().loginResponse.base.followLevel.get(i).DataDisplay;
                if (level.equals(AppModel.getInstance().loginResponse.base.followLevel.get(i).DataName))
                    item.isSelect = true;
                listdataleve.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().loginResponse.base.driveFeeback.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataValue;
                item.tagName = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataDisplay;
                if (resultType.equals(AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataValue))
                    item.isSelect = true;
                testDriveFeedBackList.add(item);
            }
            for (int i = 0; i< AppModel.getInstance().loginResponse.base.followMethod.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue;
                item.tagName = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
                if (nextMethod.equals(AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue))
                    item.isSelect = true;
                nextFollowTypeList.add(item);
            }
            for (int i = 0; i < AppModel.getInstance().loginResponse.base.recallResult.size(); i++) {
                CustomerTagItemData item = new CustomerTagItemData();
                item.DataValue = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataValue;
                item.tagName = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataDisplay;
                item.tagAllName=AppModel.getInstance().loginResponse.base.recallResult.get(i).DataDisplay;
                if (resultType.equals(AppModel.getInstance().loginResponse.base.recallResult.get(i).DataValue))
                    item.isSelect = true;
                communicateList.add(item);
            }
            nextFollowTypeComponent.setData(nextFollowTypeList);
            testDriveFeedBackComponent.setData(testDriveFeedBackList);
            leveTypeComponent.setData(listdataleve);
            communicateTypeComponent.setData(communicateTypeList);
            followTypeComponent.setData(followTypeList);
            recallResultComponent.setData(communicateList);
        }
    }

    /**
     * The next-type row is always shown, while the car and visit rows are hidden and shown again
     * only for "4" and "5". For "4", nextTestModel and its label are reset to the customer's
     * intended model each time this runs, replacing any car picked through REQUEST_CODE_NEXT. For
     * a value outside "1" to "5", the labels stay as they were.
     */
    private void changeNextUI(){
        mNexttyperelativelayout.setVisibility(View.VISIBLE);
        mNextcartyperelativelayout.setVisibility(View.GONE);
        mNextVistsiterelativelayout.setVisibility(View.GONE);
        // Displays nextMethodName, which only getdata sets, so after a later tag choice the caller
        // has to set the text again.
        mNexttypetextview.setText(nextMethodName);
        if (nextMethod.equals("1")) {//沟通
			mNexttypeinfotextview.setText("跟进方式");
            mNextdatetextview.setText(nextPlanDate);
			mNextdateinfotextview.setText("跟进日期");
        } else if (nextMethod.equals("2")) {//到店
			mNexttypeinfotextview.setText("跟进方式");
            mNextdatetextview.setText(nextPlanDate);
			mNextdateinfotextview.setText("跟进日期");
        } else if (nextMethod.equals("3")) {//活动
			mNexttypeinfotextview.setText("跟进方式");
            mNextdatetextview.setText(nextPlanDate);
			mNextdateinfotextview.setText("跟进日期");
        } else if (nextMethod.equals("4")) {//试驾
            nextTestModel = obj.VehicleModel;
            mNextcartypeinfotextview.setText("试驾车型");
			mNextcartypetextview.setText(obj.VehicleModelName);
			mNexttypeinfotextview.setText("跟进方式");
            mNextdatetextview.setText(nextPlanDate);
			mNextdateinfotextview.setText("跟进日期");
            mNextcartyperelativelayout.setVisibility(View.VISIBLE);
        } else if (nextMethod.equals("5")) {//拜访
			mNextVistsiteinfotextview.setText("拜访地点");
			mNextdatetextview.setText(nextPlanDate);
			mNextdateinfotextview.setText("跟进日期");
            mNextVistsiterelativelayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds today's date as zero-padded "yyyy-MM-dd" text. The month is zero-based, so month < 9
     * means a displayed month of 1 to 9, which needs a leading zero: Calendar month 8 and day 5
     * give "-09-05", month 9 and day 12 give "-10-12".
     */
    private void getdata() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        if (month < 9) {
            if (day < 10) {
                completeTime = year + "-" + "0" + (month + 1) + "-" + "0" + day;
            } else {
                completeTime = year + "-" + "0" + (month + 1) + "-" + day;
            }
        } else {
            if (day < 10) {
                completeTime = year + "-" + (month + 1) + "-" + "0" + day;
            } else {
                completeTime = year + "-" + (month + 1) + "-" + day;
            }
        }
        // The first entries of chatMethod, followMethod and driveFeeback become the defaults;
        // get(0) throws if any of these lists is empty.
        if (AppModel.getInstance().isAutoLogin) {
            chatMethodName = autoRes.base.chatMethod.get(0).DataDisplay;
            chatMethod = autoRes.base.chatMethod.get(0).DataValue;
            nextMethodName = autoRes.base.followMethod.get(0).DataDisplay;
            nextMethod = autoRes.base.followMethod.get(0).DataValue;
            resultTypeName = autoRes.base.driveFeeback.get(0).DataDisplay;
            resultType = autoRes.base.driveFeeback.get(0).DataValue;
            // Scans customerLevel for the entry whose DataName equals the customer's stored level,
            // and a later match overwrites an earlier one. With no match, level, levelName and
            // nextPlanDate stay empty after changeTypeUi's reset. DataValue is parsed as the
            // interval for extendDate.
            for (int j = 0; j < autoRes.base.customerLevel.size(); j++) {
                if (autoRes.base.customerLevel.get(j).DataName.equals(obj.Level)) {
                    level = autoRes.base.customerLevel.get(j).DataName;
                    levelName = autoRes.base.customerLevel.get(j).DataDisplay;
                    nextPlanDate = extendDate(completeTime, Integer.valueOf(autoRes.base.customerLevel.get(j).DataValue));
                }
            }
        } else {
            chatMethodName = loginRes.base.chatMethod.get(0).DataDisplay;
            chatMethod = loginRes.base.chatMethod.get(0).DataValue;
            nextMethodName = loginRes.base.followMethod.get(0).DataDisplay;
            nextMethod = loginRes.base.followMethod.get(0).DataValue;
            resultTypeName = loginRes.base.driveFeeback.get(0).DataDisplay;
            resultType = loginRes.base.driveFeeback.get(0).DataValue;
            for (int j = 0; j < loginRes.base.customerLevel.size(); j++) {
                if (loginRes.base.customerLevel.get(j).DataName.equals(obj.Level)) {
                    level = loginRes.base.customerLevel.get(j).DataName;
                    levelName = loginRes.base.customerLevel.get(j).DataDisplay;
                    nextPlanDate = extendDate(completeTime, Integer.valueOf(loginRes.base.customerLevel.get(j).DataValue));
                }
            }
        }
        // With no matching level this shows "()".
        mlevelinfotextview.setText("(" + levelName + ")");
        // The test car defaults to the one on the customer record.
        testModel = obj.TestModel;
        testModelName = obj.TestModelName;
    }


    /**
     * Date-dialog callback that pads the chosen date the same way getdata does and writes it to
     * nextPlanDate or completeTime according to isNext. When it writes completeTime, the next date
     * is recomputed from the customer's stored obj.Level, not from a level chosen on this screen
     * as in the timer-picker callback in onClick.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The parameters shadow the fields of the same name, so the fields are reached through
            // the qualified this.
            CustomerFollowActivity.this.year = year;
            CustomerFollowActivity.this.month = month;
            CustomerFollowActivity.this.day = day;
            if (isNext) {
                if (CustomerFollowActivity.this.month < 9) {
                    if (CustomerFollowActivity.this.day < 10) {
                        nextPlanDate = CustomerFollowActivity.this.year + "-" + "0" + (CustomerFollowActivity.this.month + 1) + "-" + "0" + CustomerFollowActivity.this.day;
                    } else {
                        nextPlanDate = CustomerFollowActivity.this.year + "-" + "0" + (CustomerFollowActivity.this.month + 1) + "-" + CustomerFollowActivity.this.day;
                    }
                } else {
                    if (CustomerFollowActivity.this.day < 10) {
                        nextPlanDate = CustomerFollowActivity.this.year + "-" + (CustomerFollowActivity.this.month + 1) + "-" + "0" + CustomerFollowActivity.this.day;
                    } else {
                        nextPlanDate = CustomerFollowActivity.this.year + "-" + (CustomerFollowActivity.this.month + 1) + "-" + CustomerFollowActivity.this.day;
                    }
                }
                mNextdatetextview.setText(nextPlanDate);
            } else {
                if (CustomerFollowActivity.this.month < 9) {
                    if (CustomerFollowActivity.this.day < 10) {
                        completeTime = CustomerFollowActivity.this.year + "-" + "0" + (CustomerFollowActivity.this.month + 1) + "-" + "0" + CustomerFollowActivity.this.day;
                    } else {
                        completeTime = CustomerFollowActivity.this.year + "-" + "0" + (CustomerFollowActivity.this.month + 1) + "-" + CustomerFollowActivity.this.day;
                    }
                } else {
                    if (CustomerFollowActivity.this.day < 10) {
                        completeTime = CustomerFollowActivity.this.year + "-" + (CustomerFollowActivity.this.month + 1) + "-" + "0" + CustomerFollowActivity.this.day;
                    } else {
                        completeTime = CustomerFollowActivity.this.year + "-" + (CustomerFollowActivity.this.month + 1) + "-" + CustomerFollowActivity.this.day;
                    }
                }
                if (AppModel.getInstance().isAutoLogin) {
                    for (int j = 0; j < autoRes.base.customerLevel.size(); j++) {
                        if (autoRes.base.customerLevel.get(j).DataName.equals(obj.Level)) {
                            nextPlanDate = extendDate(completeTime, Integer.valueOf(autoRes.base.customerLevel.get(j).DataValue));
                        }
                    }
                } else {
                    for (int j = 0; j < loginRes.base.customerLevel.size(); j++) {
                        if (loginRes.base.customerLevel.get(j).DataName.equals(obj.Level)) {
                            nextPlanDate = extendDate(completeTime, Integer.valueOf(loginRes.base.customerLevel.get(j).DataValue));
                        }
                    }
                }
                mCommunicatedatetextview.setText(completeTime);
                mNextdatetextview.setText(nextPlanDate);
            }
        }
    };

    /**
     * The checks are separate ifs, not else-if, so request codes from different chooser activities
     * must have distinct values, or one result would run more than one block. In the blocks that
     * read extras, data is dereferenced without a check, so a matching result code has to come
     * with an intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CustomerFollowTypeActivity.REQUEST_CODE) {
            if (resultCode == CustomerFollowTypeActivity.RESULT_CODE) {
            }
        }
        if (requestCode == CustomerLevelActivity.REQUEST_CODE) {
            if (resultCode == CustomerLevelActivity.RESULT_CODE) {
            }
        }
        // The three car request codes share one chooser and one result code; only the request code
        // decides whether testModel, nextTestModel or vehicleModel receives the "carId" extra.
        if (requestCode == CustomerCarTypeActivity.REQUEST_CODE_TEST) {
            if (resultCode == CustomerCarTypeActivity.RESULT_CODE) {
                testModel = data.getStringExtra("carId");
                String carname = data.getStringExtra("carname");
                String carcolor = data.getStringExtra("carcolor");
                mTestdrivecartypetextview.setText(carname);
            }
        }
        if (requestCode == CustomerCarTypeActivity.REQUEST_CODE_NEXT) {
            if (resultCode == CustomerCarTypeActivity.RESULT_CODE) {
                nextTestModel = data.getStringExtra("carId");
                String carname = data.getStringExtra("carname");
                String carcolor = data.getStringExtra("carcolor");
                mNextcartypetextview.setText(carname);
            }
        }
        if (requestCode == CustomerCarTypeActivity.REQUEST_CODE) {
            if (resultCode == CustomerCarTypeActivity.RESULT_CODE) {
                vehicleModel = data.getStringExtra("carId");
                String carname = data.getStringExtra("carname");
                String carcolor = data.getStringExtra("carcolor");
                mLovecartextview.setText(carname);
            }
        }
        if (requestCode == CustomerFollowTypeActivity.REQUEST_CODE_NEXT) {
            if (resultCode == CustomerFollowTypeActivity.RESULT_CODE) {
            }
        }
        if (requestCode == CustomerChatMethodActivity.REQUEST_CODE) {
            if (resultCode == CustomerChatMethodActivity.RESULT_CODE) {
            }
        }
        if (requestCode == CustomerTestDriveFeedbackActivity.REQUEST_CODE) {
            if (resultCode == CustomerTestDriveFeedbackActivity.RESULT_CODE) {
            }
        }
        // The sign text is only displayed here; asyncCustomerFollowHandle reads it back from the
        // view at submit.
        if (requestCode == CustomerVisitSignActivity.REQUEST_CODE) {
            if (resultCode == CustomerVisitSignActivity.RESULT_CODE) {
                String sign = data.getStringExtra("sign");
                mVistsitetextview.setText(sign);
            }
        }
    }

    /**
     * Validates in a fixed order, and the first failure shows a message and stops. The checks are:
     * the next date against the completion date through compare_date, a non-empty intended car,
     * the quotation amount only when one was entered, then the rows required by the current and
     * the next method. The request is sent only from the confirm button of the dialog.
     */
    private void commitDialog() {
        if (!compare_date(nextPlanDate, completeTime)) {
            toast(getResources().getString(R.string.followcompare_date));
            return;
        }

        if (isEmpty(mLovecartextview)){
            toast("请选择意向车型");
            return;
        }

        // An empty amount is allowed; a non-empty one blocks submit when priceRefused returns
        // true.
        if (!isEmpty(mQuotationAmountedittext) && priceRefused(mQuotationAmountedittext, "报价金额")) {
            return;
        }

        if (method.equals("4")) {//试驾
            if (isEmpty(mTestdrivecartypetextview)) {
                toast(getResources().getString(R.string.testcartype_noempty));
                return;
            }
        } else if (method.equals("5")) {//拜访
            if (isEmpty(mVistsitetextview)) {
                toast(getResources().getString(R.string.vist_noempty));
                return;
            }
        }
        // The next-method check reads the next visit place edit text itself, because its text is
        // copied into nextVisitPostion only at send time.
        if (nextMethod.equals("4")) {//试驾
            if (isEmpty(mNextcartypetextview)) {
                toast(getResources().getString(R.string.testcartype_noempty));
                return;
            }
        } else if (nextMethod.equals("5")) {//拜访
            if (isEmpty(mNextVistsitetextview)) {
                toast(getResources().getString(R.string.nextvist_noempty));
                return;
            }
        }
        // The dialog shows the next type and date as they appear on screen. Cancel closes it and
        // leaves the form untouched.
        new AlertDialog.Builder(getActivity()).setTitle("").setMessage("下次跟进方式：" + mNexttypetextview.getText().toString() + "\n\n" + "下次跟进时间：" + mNextdatetextview.getText().toString()).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                asyncCustomerFollowHandle();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * Text fields are copied into the string fields at send time, so edits up to confirmation are
     * included. customerId comes from obj, and budget is sent as the raw text of the amount field.
     */
    private void asyncCustomerFollowHandle() {//提交请求
        visitPostion = mVistsitetextview.getText().toString();
        nextVisitPostion = mNextVistsitetextview.getText().toString();
        remark = mContentedittext.getText().toString();
        displayProgressBar();
        final CustomFollowHandleRequest request = new CustomFollowHandleRequest();
        request.token = AppModel.getInstance().token;
        request.method = method;
        request.completedTime = completeTime;
        request.level = level;
        request.vehicleModel = vehicleModel;
        request.chatMethod = chatMethod;
        request.testModel = testModel;
        request.resultType = resultType;
        request.nextMethod = nextMethod;
        request.nextPlanDate = nextPlanDate;
        request.visitPosition = visitPostion;
        request.nextTestModel = nextTestModel;
        request.nextVisitPosition = nextVisitPostion;
        request.customerId = obj.CustomerId;
        request.remark = remark;
        request.budget = mQuotationAmountedittext.getText().toString();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                // Without a visit place, the progress bar is hidden at once; otherwise it stays up
                // through the sign request and is hidden in that callback. A null response or
                // errCode "-1", "1012" or "1011" hides it and keeps the user on the form, with
                // errMsg shown for the three codes.
                if (isEmpty(visitPostion))
                    hiddenProgressBar();
                if (object == null){
                    hiddenProgressBar();
                    return;
                }
                if (!isEmpty(((CustomFollowHandleResponse) object).errCode) && ((CustomFollowHandleResponse) object).errCode.equals("-1")) {
                    hiddenProgressBar();
                    toast(((CustomFollowHandleResponse) object).errMsg);
                    return;
                }
                if (!isEmpty(((CustomFollowHandleResponse) object).errCode) && ((CustomFollowHandleResponse) object).errCode.equals("1012")) {
                    hiddenProgressBar();
                    toast(((CustomFollowHandleResponse) object).errMsg);
                    return;
                }
                if (!isEmpty(((CustomFollowHandleResponse) object).errCode) && ((CustomFollowHandleResponse) object).errCode.equals("1011")) {
                    hiddenProgressBar();
                    toast(((CustomFollowHandleResponse) object).errMsg);
                    return;
                }
                // On success the shared list item in AppModel gets the intended car name and
                // level, so mCustomerListItemData must be non-null. A non-empty visit place then
                // triggers a sign of type "3"; otherwise the screen closes.
                AppModel.getInstance().isCustomerFollow=true;
                AppModel.getInstance().mCustomerListItemData.ModelName=mLovecartextview.getText().toString();
                AppModel.getInstance().mCustomerListItemData.Level=level;
                if (!isEmpty(visitPostion)) {
                    asyncUserSign2("3");
                } else {
                    finish();
                }
            }
        }, request, new CustomFollowHandleService());
    }

    /**
     * Sends a sign with the place, address and coordinates held in AppModel plus the device name
     * and id. It is reached only after the follow-up itself succeeded, so every outcome here
     * leaves that record saved.
     */
    private void asyncUserSign2(String type) {
        final UserSign2Request request = new UserSign2Request();
        request.token = AppModel.getInstance().token;
        request.type = type;
        request.place = AppModel.getInstance().place;
        request.address = AppModel.getInstance().address;
        request.device = GetDeviceName();
        request.deviceId = GetDeviceId();
        request.latitude = AppModel.getInstance().latitude;
        request.longitude = AppModel.getInstance().longitude;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                // The progress bar left up by asyncCustomerFollowHandle is hidden before the
                // response is examined.
                hiddenProgressBar();
                if (object == null)
                    return;
                // Code "-100" finishes the main activity and opens the login screen;
                // MainActivity.mainact must be non-null here. "-1" shows errMsg, while "1012" and
                // "1011" return without a message; in these cases and on a null response the
                // screen stays open.
                if (!isEmpty(((UserSign2Response) object).errCode) && ((UserSign2Response) object).errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(((UserSign2Response) object).errCode) && ((UserSign2Response) object).errCode.equals("-1")) {
                    toast(((UserSign2Response) object).errMsg);
                    return;
                }
                if (!isEmpty(((UserSign2Response) object).errCode) && ((UserSign2Response) object).errCode.equals("1012")) {
                    return;
                }
                if (!isEmpty(((UserSign2Response) object).errCode) && ((UserSign2Response) object).errCode.equals("1011")) {
                    return;
                }
                // On success the stored place, address and coordinates are cleared so the next
                // sign does not reuse them, then the screen closes.
                AppModel.getInstance().place = "";
                AppModel.getInstance().address = "";
                AppModel.getInstance().longitude = "";
                AppModel.getInstance().latitude = "";
                finish();

            }
        }, request, new UserSign2Service());
    }

    /**
     * Voice input is cancelled when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancleVoice();
    }

    /**
     * Inserts the recognised text at the cursor, or appends it when the cursor is at the end or
     * there is no selection (start -1). For "abc" with the cursor at 1 the text goes between "a"
     * and "bc"; at 3 it is appended. The id argument is not used.
     */
    @Override
    public void onVoiceComplete(String id, String text) {
        int startindex = mContentedittext.getSelectionStart();
        Editable editTextString = mContentedittext.getEditableText();
        if (startindex >= 0 && startindex < editTextString.length()) {
            editTextString.insert(startindex, text);
        } else {
            editTextString.append(text);
        }
    }
}
