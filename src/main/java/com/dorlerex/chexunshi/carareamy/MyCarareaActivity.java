/*
 * Shows a car-circle profile screen for one user and company. It reads userId, companyId and type
 * from the launching intent, fetches a company contact reply over gRPC, and from that reply fills
 * the header, builds three popup menus and a two-page pager with an owner feed and company info.
 * The base class's init hooks bind the views, wire the listeners and start the load. Until a reply
 * arrives the popups stay null, so the menu, call and message taps do nothing. The reply is kept
 * in data and read later by the call, message, report and chat actions; the own-profile check
 * decides which buttons and menu entries appear.
 */
package com.dorlerex.chexunshi.carareamy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.cararea.CarareaReportActivity;
import com.dorlerex.chexunshi.cararea.MyCarareaPopupWindowAdapter;
import com.dorlerex.chexunshi.cararea.PublishCarareaActivity;
import com.dorlerex.chexunshi.customer.adapter.CustomerPopupWindowCallAdapter;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.UseHelpActivity;
import com.dorlerex.chexunshi.smsassistant.CustomerSMSCreatActivity;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsGetCompanyContactGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.CallStartRequest;
import com.dorlerex.service.response.CallStartResponse;
import com.dorlerex.service.service.CallStartService;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import proto.SnsOuterClass;

/**
 * 车圈-我的车区
 */
public class MyCarareaActivity extends NActivity {

    /**
     * Launching intent, cached by initComp, which reads the three extras from it.
     */
    private Intent intent;
    /**
     * These are static, so every instance shares them. Opening a second instance overwrites the
     * first one's values until the first one resumes and sets them again.
     */
    public static int userId;
    public static int companyId;
    /**
     * A type of 0 makes setHeadData treat the screen as the viewer's own circle whatever userId
     * holds; any other value compares userId with the logged-in user's id.
     */
    public static int type;

    private ViewPager mViewpager;
    /**
     * Pager pages: index 0 is the owner feed and index 1 is the company page. Both are replaced
     * together on each successful load.
     */
    private Fragment[] mFragments = new Fragment[2];
    private FragmentPagerAdapter mFragmentAdapter;
    /**
     * Public and static, so every instance shares it; onResume finds this screen's view again.
     */
    public static TextView mDynamictextview;
    private TextView mCompanytextview;
    private ImageView mPublishimg;
    /**
     * Points to the most recently created instance; onCreate sets it, so opening a second screen
     * replaces it.
     */
    public static Activity mMyCarareaActivity;

    private TextView mTimedatetextview;
    private TextView mDistributortextview;
    private TextView mCompanynametextview;
    private TextView mNametextview;
    private ImageView mTypeimgimageview;
    private ImageView mSendemailimageview;
    private ImageView mHeadimageview;
    private ImageView mCallphoneimageview;
    private LinearLayout mProgresslayout;
    private LinearLayout mNetErrorLayout;

    private MyCarareaCompanyFragment myCarareaCompanyFragment;
    private MyCarareaOwnerFragment myCarareaOwnerFragment;

    /**
     * Last successful contact reply. It is null until the first load succeeds, and every call,
     * message, chat and report action reads the user's mobile, id or name from it.
     */
    private SnsOuterClass.SnsGetCompanyContactReply data;
    private ListView mPopupListview;
    private MyCarareaPopupWindowAdapter mPopupAdapter;
    /**
     * Menu popup. It is built only after a successful reply, and the right-button tap checks for
     * null to tell whether a reply has loaded.
     */
    private PopupWindow mPopupwindow;
    private PopupWindow mPopupwindowcall;
    private PopupWindow mPopupwindowmessage;
    private ArrayList<String> mPopuplistData;

    /**
     * Reassigned by both callPopuWindow and sendPopuWindow. Since sendPopuWindow runs second,
     * after a load these hold the message popup's list, data and adapter; each popup's item
     * listener was already bound to its own list before the reassignment.
     */
    private ListView mPopupListviewcall;
    private CustomerPopupWindowCallAdapter mPopupAdapterCall;
    private ArrayList<String> mPopuplistDatacall;

    /**
     * Set while a share is in progress and cleared 300 ms later by the handler post in
     * sharecontent.
     */
    private boolean isShowShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_cararea);

        // The more icon becomes the navigation bar's right button; initListener attaches its tap,
        // which opens the menu popup.
        Drawable drawable = getResources().getDrawable(R.drawable.customerdetail_moreicon);

        navigationBar.setRightIcon(null, null, drawable, null);
        navigationBar.displayRightButton();

        // Stored before any load, so other classes see this instance from creation on.
        mMyCarareaActivity = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen opened for another user over this one has replaced the shared values, so they
        // are taken again from this screen's own intent and views.
        userId = getIntent().getIntExtra("userId", 0);
        companyId = getIntent().getIntExtra("companyId", 0);
        type = getIntent().getIntExtra("type", 0);
        mDynamictextview = (TextView) findViewById(R.id.activity_mycararea_dynamictextview);
    }

    @Override
    protected void initComp() {
        intent = getIntent();
        userId = intent.getIntExtra("userId", 0);
        companyId = intent.getIntExtra("companyId", 0);
        type = intent.getIntExtra("type", 0);

        mViewpager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        mCompanytextview = (TextView) findViewById(R.id.activity_mycararea_companytextview);
        mDynamictextview = (TextView) findViewById(R.id.activity_mycararea_dynamictextview);
        mTimedatetextview = (TextView) findViewById(R.id.view_mycarareahead_timedatetextview);
        mDistributortextview = (TextView) findViewById(R.id.view_mycarareahead_distributortextview);
        mCompanynametextview = (TextView) findViewById(R.id.view_mycarareahead_companynametextview);
        mNametextview = (TextView) findViewById(R.id.view_mycarareahead_nametextview);
        mSendemailimageview = (ImageView) findViewById(R.id.view_mycarareahead_sendemailimageview);
        mHeadimageview = (ImageView) findViewById(R.id.view_mycarareahead_headimageview);
        mCallphoneimageview = (ImageView) findViewById(R.id.view_mycarareahead_callphoneimageview);
        mTypeimgimageview = (ImageView) findViewById(R.id.view_mycarareahead_typeimg);
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mPublishimg = (ImageView) findViewById(R.id.activity_mycararea_publishimageview);
        mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
        mProgresslayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens only after a reply has built mPopupwindow and while neither the
                // progress layout nor the error layout is showing. The window is dimmed to 0.8
                // first, and the popup's dismiss listener sets it back to 1.
                if (mPopupwindow != null && mProgresslayout.getVisibility() == View.GONE && mNetErrorLayout.getVisibility() == View.GONE) {

                    backgroundAlpha(0.8f);
                    showListPopup(view);
                }
            }
        });

        mPublishimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(PublishCarareaActivity.class);
            }
        });

        // Each tab tap resets both tabs to orange on white, paints the tapped tab white on orange
        // and moves the pager. onPageSelected repeats the same styling, so taps and swipes end in
        // the same look.
        mDynamictextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normState();
                mDynamictextview.setTextColor(Color.parseColor("#ffffff"));
                mDynamictextview.setBackgroundColor(Color.parseColor("#f87c2e"));
                mViewpager.setCurrentItem(0);
            }
        });

        mCompanytextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normState();
                mCompanytextview.setTextColor(Color.parseColor("#ffffff"));
                mCompanytextview.setBackgroundColor(Color.parseColor("#f87c2e"));
                mViewpager.setCurrentItem(1);
            }
        });

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    normState();
                    mDynamictextview.setTextColor(Color.parseColor("#ffffff"));
                    mDynamictextview.setBackgroundColor(Color.parseColor("#f87c2e"));
                    // AppModel keeps the user id as a String, so the int userId is turned into
                    // text before comparing; for example, 42 becomes "42". A match shows the
                    // publish button on the feed page.
                    if (AppModel.getInstance().userId.equals("" + userId)) {
                        mPublishimg.setVisibility(View.VISIBLE);
                    } else {
                        mPublishimg.setVisibility(View.GONE);
                    }
                } else if (position == 1) {
                    normState();
                    mCompanytextview.setTextColor(Color.parseColor("#ffffff"));
                    mCompanytextview.setBackgroundColor(Color.parseColor("#f87c2e"));
                    // The company page never offers publishing.
                    mPublishimg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mCallphoneimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the user's mobile directly with the CALL action, which needs the
                // phone-call permission. The call popup is not shown here; its being non-null only
                // marks that a reply has loaded.
                if (mPopupwindowcall != null) {
                    if (data != null) {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.intent.action.CALL");
                        localIntent.setData(Uri.parse("tel:" + data.getUser().getMobile()));
                        startActivity(localIntent);
                    }
                }
            }
        });
        mSendemailimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a chat rather than the message popup; data must be non-null because the
                // chat path reads the user's id and name from it.
                if (mPopupwindowmessage != null) {
                    if (data != null) {
                        getOwnerHeadImg();
                    }
                }
            }
        });
        // Tapping the error layout repeats the same load.
        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncGetCompanyContacts();
            }
        });

    }

    /**
     * Fetches the signed-in user's own profile and stores its face URL in ChatMode for the chat
     * screen. It then adds the viewed user as a friend, and that step opens the chat. On error
     * nothing further happens.
     */
    private void getOwnerHeadImg() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                ChatMode.getInstance().mOwnerHeadImg = timUserProfile.getFaceUrl();
                addFriend(data.getCompany().getId(), data.getUser().getId(), data.getUser().getName());
            }
        });
    }

    private void addFriend(long companyId, final long userId, final String name) {
        // The IM identifier depends on the server address: a URL containing "api-test" gives the
        // USER_ecs_ prefix, and any other URL gives USER_tx_. For example, company 7 and user 42
        // on a non-test server give USER_tx_7_42.
        final String friendName = UrlMgr.Server.contains("api-test") ? "USER_ecs_" + companyId + "_" + userId : "USER_tx_" + companyId + "_" + userId;
        List<TIMAddFriendRequest> list = new ArrayList<>();
        TIMAddFriendRequest request = new TIMAddFriendRequest();
        request.setIdentifier(friendName);
        list.add(request);

        TIMFriendshipManager.getInstance().addFriend(list, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                Log.e("add friend", "addFriend failed: " + i + " desc");
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                Log.e("add friend", "addFriend succ");
                for (TIMFriendResult result : timFriendResults) {
                    Log.e("add friend", "identifier: " + result.getIdentifer() + " status: " + result.getStatus());
                }
                // The chat opens only after the add-friend request succeeds. It uses the same
                // identifier and the user's name as its title; a failure is only logged.
                ChatActivity.navToChat(getActivity(), friendName, TIMConversationType.C2C, name);
            }
        });
    }
    @Override
    protected void initData() {
        asyncGetCompanyContacts();
    }
    public void showListPopupCall(View v) {
        mPopupwindowcall.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
    public void showListPopupMessage(View v) {
        mPopupwindowmessage.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
    public void showListPopup(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // x is the screen width minus the popup width minus 10 dp, which keeps the menu near the
        // right edge. y is the button's top on screen plus its height minus 10 dp, so the menu
        // slightly overlaps the bar's bottom. With a 1080 px screen, a 270 px popup (a quarter of
        // the width) and 10 dp at 30 px, x is 780.
        mPopupwindow.showAtLocation(v, Gravity.NO_GRAVITY, (int) SCREEN_WIDTH - mPopupwindow.getWidth() - dip2px(10),
                location[1] + v.getMeasuredHeight() - dip2px(10));
    }
    /**
     * Sends the token with the current static userId and companyId. Every callback hides both
     * progress indicators first, whatever the result.
     */
    private void asyncGetCompanyContacts() {
        SnsGetCompanyContactGrpcTask task = new SnsGetCompanyContactGrpcTask(AppModel.getInstance().token, userId, companyId);
        task.execute();
        task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object obj) {
                hiddenProgressBar();
                mProgresslayout.setVisibility(View.GONE);
                if (obj == null) {

                } else if (obj instanceof Integer) {
                    toast((Integer) obj + "===");
                    // Only the network error code shows the retry layout. Its message is shown
                    // once, on the change from hidden to visible, so repeated failures do not
                    // repeat the message.
                    if ((Integer) obj == UrlMgr.netErrCode) {
                        if (mNetErrorLayout.getVisibility() == View.GONE) {
                            toast(UrlMgr.netErrMsg);
                        }
                        mNetErrorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNetErrorLayout.setVisibility(View.GONE);
                    SnsOuterClass.SnsGetCompanyContactReply reply = (SnsOuterClass.SnsGetCompanyContactReply) obj;
                    // An errCode of -1 shows the server message and stops there, leaving data, the
                    // popups and any earlier pages in place.
                    if (!isEmpty(reply.getErrCode())) {
                        if (reply.getErrCode() == -1) {
                            toast(reply.getErrMsg());
                            return;
                        }
                    }
                    Lg.printJson(reply);
                    // Kept for the later taps that read the user's mobile, id and name.
                    data = reply;

                    // The popups are rebuilt on every successful load, so the menu's report entry
                    // follows the current userId.
                    initPopuWindow();
                    callPopuWindow();
                    sendPopuWindow();

                    setHeadData(reply);

                    // The pager finds its pages by tag, so the last load's pages are removed first
                    // and the new ones are shown.
                    if (myCarareaOwnerFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(myCarareaOwnerFragment)
                                .remove(myCarareaCompanyFragment).commitAllowingStateLoss();
                        getSupportFragmentManager().executePendingTransactions();
                    }
                    myCarareaOwnerFragment = new MyCarareaOwnerFragment();
                    myCarareaCompanyFragment = new MyCarareaCompanyFragment();
                    mFragments[0] = myCarareaOwnerFragment;
                    mFragments[1] = myCarareaCompanyFragment;
                    // A new adapter on each load serves the array. setCompanyDate then hands the
                    // reply to the company page after the pager has its adapter.
                    mFragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            return mFragments[position];
                        }

                        @Override
                        public int getCount() {
                            return mFragments.length;
                        }
                    };
                    mViewpager.setAdapter(mFragmentAdapter);
                    mViewpager.setCurrentItem(0);
                    myCarareaCompanyFragment.setCompanyDate(reply);
                }
            }
        });
    }

    /**
     * Chooses the title and which of the publish, call and message buttons show, then fills the
     * name, company, avatar, sale-type badge and join date from the reply.
     */
    private void setHeadData(SnsOuterClass.SnsGetCompanyContactReply reply) {
        // A type of 0 means the viewer's own circle. Otherwise the page counts as the viewer's own
        // only when userId matches the logged-in id, and only then is publishing offered instead
        // of call and message.
        if (type == 0) {
            navigationBar.setTitle("我的圈子");
            mPublishimg.setVisibility(View.VISIBLE);
            mCallphoneimageview.setVisibility(View.GONE);
            mSendemailimageview.setVisibility(View.GONE);
        } else {
            if (AppModel.getInstance().userId.equals("" + userId)) {
                mPublishimg.setVisibility(View.VISIBLE);
                mCallphoneimageview.setVisibility(View.GONE);
                mSendemailimageview.setVisibility(View.GONE);
                navigationBar.setTitle("我的圈子");
            } else {
                mPublishimg.setVisibility(View.GONE);
                mCallphoneimageview.setVisibility(View.VISIBLE);
                mSendemailimageview.setVisibility(View.VISIBLE);
                navigationBar.setTitle("车商名片");
            }
        }

        mNametextview.setText(reply.getUser().getName());
        mCompanynametextview.setText(reply.getCompany().getName());
        // An empty face URL gets the default avatar. Otherwise UrlMgr.mixheadImg is appended to
        // the URL before loading.
        if (isEmpty(reply.getUser().getFaceUrl())) {
            mHeadimageview.setImageResource(R.drawable.defaut_headimg);
        } else {

            ImageLoader.getInstance().displayImage(reply.getUser().getFaceUrl() + UrlMgr.mixheadImg, mHeadimageview);
        }
        // The sale-type badge uses the store-type list from whichever login response applies,
        // auto-login or normal. With no list, or fewer than 3 entries, the badge and distributor
        // text keep their layout defaults.
        if (AppModel.getInstance().isAutoLogin) {
            if (AppModel.getInstance().autologinResponse.base.storeType == null) {

            } else if (AppModel.getInstance().autologinResponse.base.storeType.size() < 3) {

            } else {
                // Integer.valueOf parses DataValue, so non-numeric text throws
                // NumberFormatException, and == unboxes to compare numbers. If entries 0 to 2 hold
                // "1", "2" and "4" and the sale type is 2, the second entry's badge and text are
                // used. A sale type of 3 would match none of them and get cararea_v2 with the text
                // unchanged.
                if (reply.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(0).DataValue)) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_vz);
                    mDistributortextview.setText(AppModel.getInstance().autologinResponse.base.storeType.get(0).DataDisplay);
                } else if (reply.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(1).DataValue)) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_v4);
                    mDistributortextview.setText(AppModel.getInstance().autologinResponse.base.storeType.get(1).DataDisplay);
                } else if (reply.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().autologinResponse.base.storeType.get(2).DataValue)) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_vg);
                    mDistributortextview.setText(AppModel.getInstance().autologinResponse.base.storeType.get(2).DataDisplay);
                } else if (reply.getCompany().getSaleType() == 3) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_v2);
                } else {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_v4);
                }
            }
        } else {
            // The same matching, using the normal login response's list.
            if (AppModel.getInstance().loginResponse.base.storeType == null) {

            } else if (AppModel.getInstance().loginResponse.base.storeType.size() < 3) {

            } else {
                if (reply.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(0).DataValue)) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_vz);
                    mDistributortextview.setText(AppModel.getInstance().loginResponse.base.storeType.get(0).DataDisplay);
                } else if (reply.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(1).DataValue)) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_v4);
                    mDistributortextview.setText(AppModel.getInstance().loginResponse.base.storeType.get(1).DataDisplay);
                } else if (reply.getCompany().getSaleType() == Integer.valueOf(AppModel.getInstance().loginResponse.base.storeType.get(2).DataValue)) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_vg);
                    mDistributortextview.setText(AppModel.getInstance().loginResponse.base.storeType.get(2).DataDisplay);
                } else if (reply.getCompany().getSaleType() == 3) {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_v2);
                } else {
                    mTypeimgimageview.setImageResource(R.drawable.cararea_v4);
                }
            }
        }
        // Takes the first ten characters of createdAt, which is the date part when it starts as
        // yyyy-MM-dd. A shorter string throws StringIndexOutOfBoundsException.
        mTimedatetextview.setText(reply.getCompany().getCreatedAt().substring(0, 10) + "入驻");
    }

    /**
     * Puts both tabs in the unselected orange-on-white style; callers then highlight one tab.
     */
    private void normState() {
        mDynamictextview.setTextColor(Color.parseColor("#f87c2e"));
        mDynamictextview.setBackgroundColor(Color.parseColor("#ffffff"));
        mCompanytextview.setTextColor(Color.parseColor("#f87c2e"));
        mCompanytextview.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    /**
     * Builds the half-width call chooser. Item 0 asks the server to place a callback, and item 1
     * dials from the device.
     */
    private void callPopuWindow() {// 拨打电话

        View view = inflater.inflate(R.layout.view_customerdetail_callphonepop, null);
        mPopupListviewcall = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
        mPopupListviewcall.setDivider(null);
        mPopupListviewcall.setDividerHeight(dip2px(1));

        mPopuplistDatacall = new ArrayList<>();
        mPopuplistDatacall.add("平台电话拨出");
        mPopuplistDatacall.add("本机拨出");

        mPopupAdapterCall = new CustomerPopupWindowCallAdapter(getActivity(), mPopuplistDatacall);
        mPopupListviewcall.setAdapter(mPopupAdapterCall);

        // The last argument makes the popup focusable, so it takes key events, including the menu
        // key handled below.
        mPopupwindowcall = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        mPopupwindowcall.setTouchable(true);
        mPopupwindowcall.setOutsideTouchable(true);
        Bitmap bitmap = null;
        // An empty bitmap background is set so that outside touches can dismiss the popup.
        mPopupwindowcall.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        mPopupwindowcall.getContentView().setFocusableInTouchMode(true);
        mPopupwindowcall.getContentView().setFocusable(true);
        mPopupwindowcall.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // A first menu-key press closes the popup and is consumed; any other key passes
                // on.
                if (i == KeyEvent.KEYCODE_MENU && keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mPopupwindowcall != null && mPopupwindowcall.isShowing()) {
                        mPopupwindowcall.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // 事件绑定
        mPopupListviewcall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics event is recorded only when debug logging is off.
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "车商圈", "打电话");
                if (position == 0) {
                    // The progress bar shown here is hidden by asyncCallStart's callback.
                    displayProgressBar();
                    asyncCallStart();
                } else if (position == 1) {
                    String smobile = data.getUser().getMobile();
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.intent.action.CALL");
                    localIntent.setData(Uri.parse("tel:" + smobile));
                    startActivity(localIntent);
                }
                // Closing after either choice fires the dismiss listener, which restores full
                // window brightness.
                mPopupwindowcall.dismiss();
            }
        });

        mPopupwindowcall.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Shows a prompt to answer the incoming callback, then requests a callback call to the viewed
     * user. Codes -1, 1012 and 1011 show the server message; any other response adds nothing.
     */
    private void asyncCallStart() {
        toast("请接听回拨来电");
        CallStartRequest request = new CallStartRequest();
        request.token = AppModel.getInstance().token;
        // The user id is sent as text, so 42 becomes "42".
        request.customerId = data.getUser().getId() + "";
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object obj) {
                hiddenProgressBar();
                if (obj == null) {

                } else {
                    CallStartResponse reponse = (CallStartResponse) obj;

                    if (!isEmpty(reponse.errCode)) {
                        if (reponse.errCode.equals("-1")) {
                            toast(reponse.errMsg);
                            return;
                        }
                    }
                    if (!isEmpty(reponse.errCode)) {
                        if (reponse.errCode.equals("1012")) {
                            toast(reponse.errMsg);
                            return;
                        }
                    }
                    if (!isEmpty(reponse.errCode)) {
                        if (reponse.errCode.equals("1011")) {
                            toast(reponse.errMsg);
                            return;
                        }
                    }
                }
            }
        }, request, new CallStartService());
    }
    /**
     * Builds the message chooser with the same layout and settings as the call chooser. Item 0
     * opens the platform SMS editor, and item 1 opens the device's messaging app.
     */
    private void sendPopuWindow() {
        View view = inflater.inflate(R.layout.view_customerdetail_callphonepop, null);
        mPopupListviewcall = (ListView) view.findViewById(R.id.view_membermanage_popudowlist);
        mPopupListviewcall.setDivider(null);
        mPopupListviewcall.setDividerHeight(dip2px(1));

        mPopuplistDatacall = new ArrayList<>();
        mPopuplistDatacall.add("平台短信助手");
        mPopuplistDatacall.add("本机短信发出");

        mPopupAdapterCall = new CustomerPopupWindowCallAdapter(getActivity(), mPopuplistDatacall);
        mPopupListviewcall.setAdapter(mPopupAdapterCall);

        mPopupwindowmessage = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        mPopupwindowmessage.setTouchable(true);
        mPopupwindowmessage.setOutsideTouchable(true);
        Bitmap bitmap = null;
        mPopupwindowmessage.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        mPopupwindowmessage.getContentView().setFocusableInTouchMode(true);
        mPopupwindowmessage.getContentView().setFocusable(true);
        mPopupwindowmessage.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_MENU && keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mPopupwindowmessage != null && mPopupwindowmessage.isShowing()) {
                        mPopupwindowmessage.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // 事件绑定
        mPopupListviewcall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {// 平台短信助手
                    if (!Lg.DEBUG)
                        TCAgent.onEvent(getActivity(), "车商圈", "短信助手");

                    // The SMS editor takes the customer id from the AppModel singleton, so it is
                    // set before the screen is pushed.
                    AppModel.getInstance().mCustomerId = "" + data.getUser().getId();
                    pushActivity(CustomerSMSCreatActivity.class);
                } else if (position == 1) {// 本机短信发出
                    if (!Lg.DEBUG)
                        TCAgent.onEvent(getActivity(), "车商圈", "短信");

                    // smsto: with the user's mobile plus an empty sms_body opens a blank message
                    // to that number.
                    Uri uri = Uri.parse("smsto:" + data.getUser().getMobile());
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", "");
                    startActivity(it);
                }
                mPopupwindowmessage.dismiss();
            }
        });

        mPopupwindowmessage.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Builds the quarter-width top-right menu. Only another user's profile gets the report entry
     * first, which shifts positions: the own profile has 0 help and 1 home, while another profile
     * has 0 report, 1 help and 2 home.
     */
    private void initPopuWindow() {

        View view = inflater.inflate(R.layout.view_cararea_popuwindow, null);
        mPopupListview = (ListView) view.findViewById(R.id.view_cararea_popuwindow_popudowlist);
        mPopupListview.setDivider(null);
        mPopupListview.setDividerHeight(dip2px(1));

        mPopuplistData = new ArrayList<>();
        if (!AppModel.getInstance().userId.equals("" + userId)) {
            mPopuplistData.add("举报");
        }
        mPopuplistData.add("帮助");
        mPopuplistData.add("首页");

        mPopupAdapter = new MyCarareaPopupWindowAdapter(getActivity(), mPopuplistData);
        mPopupListview.setAdapter(mPopupAdapter);

        mPopupwindow = new PopupWindow(view, ActivityUtil.getDisplayMetrics(this).widthPixels * 1 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupwindow.setTouchable(true);
        mPopupwindow.setOutsideTouchable(true);
        Bitmap bitmap = null;
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        mPopupwindow.getContentView().setFocusableInTouchMode(true);
        mPopupwindow.getContentView().setFocusable(true);
        mPopupwindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_MENU && keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mPopupwindow != null && mPopupwindow.isShowing()) {
                        mPopupwindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // 事件绑定
        mPopupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeats the same userId check as the list building, so the positions map to the
                // entries actually shown; the list and this handler must change together.
                if (AppModel.getInstance().userId.equals("" + userId)) {
                    if (position == 0) {// 帮助
                        pushActivity(UseHelpActivity.class);
                    } else if (position == 1) {// 首页
                        // Finishes the instance held in MainActivity.mainact before pushing a new
                        // one; the true flag is passed to the base class's pushActivity.
                        MainActivity.mainact.finish();
                        pushActivity(MainActivity.class, true);
                    }
                } else {
                    if (position == 0) {// 举报
                        Intent intent = new Intent(getActivity(), CarareaReportActivity.class);
                        // The report screen gets the user id as infoId, the user's company id and
                        // the display names, and report type 1.
                        intent.putExtra("infoId", data.getUser().getId());
                        intent.putExtra("companyId", data.getUser().getCompanyId());
                        intent.putExtra("companyName", data.getCompany().getName());
                        intent.putExtra("userName", data.getUser().getName());
                        intent.putExtra("reporType", 1);
                        startActivity(intent);
                    } else if (position == 1) {// 帮助
                        pushActivity(UseHelpActivity.class);
                    } else if (position == 2) {// 首页
                        MainActivity.mainact.finish();
                        pushActivity(MainActivity.class, true);
                    }
                }
                mPopupwindow.dismiss();
            }
        });

        mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyEditCarareaActivity.REQUEST_CODE && resultCode == MyEditCarareaActivity.RESULT_CODE) {
            asyncGetCompanyContacts();
        }
    }

    /**
     * Shares the company intro from data, so it needs a successful load first.
     */
    private void sharecontent() {
        if (!isShowShare) {// ignore repeated taps within 300 ms
            isShowShare = true;
            showShare(data.getCompany().getIntro());

            h.postDelayed(new Runnable() {
                public void run() {
                    isShowShare = false;
                }
            }, 300);
        }
    }

}
