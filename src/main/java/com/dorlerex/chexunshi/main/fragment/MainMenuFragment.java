/*
 * Drives the side-menu panel of the main screen: it shows the signed-in user's name and avatar and
 * turns each menu tap into a new content fragment plus a matching set of title-bar widgets on
 * MainActivity. initComp checks that login data exists, binds the views and registers this
 * fragment as their click listener; initData fills in the user details, orders two entries by role
 * and builds the "more" popup. onClick and the popup's item listener both follow the same steps:
 * log an analytics event outside debug builds, set the shared MainActivity title-bar views, push a
 * fragment and close the menu after a short delay.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.FileActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 首页菜单页面
 */
public class MainMenuFragment extends NFragment implements View.OnClickListener {
    /**
     * Static, so the avatar view can be reached through the class as well as through this
     * fragment.
     */
    public static ImageView mHeadimageview;// 头像
    private TextView mNametextview;// 姓名
    private LinearLayout mTodaylinearLayout; // 今日（战绩）
    private LinearLayout mTasklinearLayout; // 任务
    private LinearLayout mCustomerlinearLayout; // 客户
    private LinearLayout mRecordlinearLayout; // 战绩（今日）
    private LinearLayout mMylinearLayout; // 我的
    private LinearLayout mCalculationlinearLayout; // 计算
    private LinearLayout mMarketinglinearLayout; // 营销
    private LinearLayout mCalendarlinearLayout; // 日历

    /**
     * The fragment chosen by the latest tap; onClick and the popup item listener both write it and
     * then hand it to pushFragment.
     */
    public NFragment fragment;
    private GridView mMenuGridView;
    private PopupWindow mPopupWindow;
    /**
     * Popup item labels; the item listener compares each label against string resources, so the
     * list's order and length can vary with account type and settings.
     */
    private ArrayList<String> mPopuplistData;
    /**
     * Milliseconds between pushing a fragment and closing the menu; it must stay below the 500 ms
     * wait after which onClick accepts taps again.
     */
    private int delayTime = 200; // 菜单关闭延迟时间
    private MainActivity mainactivity;
    /**
     * Tap guard: onClick clears it on entry and a delayed task sets it again, so a burst of taps
     * within 500 ms switches pages only once.
     */
    private boolean isChange = true;// 是否可以切换fragment判断
    private MenuPopupWindowAdapter menuPopupWindowAdapter;

    // 今日标识
    private ImageView todayimageview;
    private TextView todaytextview;

    // 战绩标识
    private ImageView recordimageview;
    private TextView recordtextview;
    private TextView calendartextview;
    private TextView tasktextview;
    private TextView customertextview;
    private TextView marketingtextview;
    private TextView calculationtextview;
    private TextView mytextview;

    /**
     * Binds the views and listeners, but only after confirming that the login data for the current
     * mode exists.
     */
    @Override
    protected void initComp() {
        // Auto-login and manual login keep their data in separate AppModel fields, so the check
        // must look at the one that initData will read.
        if (AppModel.getInstance().isAutoLogin) {// 自动登录
            // With no login data the menu has nothing to show, so the loading screen starts in a
            // new task and the app exits; the early return leaves every view field unbound.
            if (AppModel.getInstance().autologinResponse == null) {// 登陆数据为空，重新加载并关闭应用
                Intent intent = new Intent();
                intent.setClassName("com.dorlerex.chexunshi",
                        "com.dorlerex.chexunshi.loginapply.LoadingActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                exitAppWithToast();
                return;
            }
        } else {// 不自动登录
            if (AppModel.getInstance().loginResponse == null) {
                Intent intent = new Intent();
                intent.setClassName("com.dorlerex.chexunshi",
                        "com.dorlerex.chexunshi.loginapply.LoadingActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                exitAppWithToast();
                return;
            }
        }
        // From here on the views are bound, and initData reads them along with the login response
        // checked above.
        mainactivity = (MainActivity) getActivity();
        mHeadimageview = (ImageView) findViewById(R.id.fragment_mainmenu_headimageview);
        mNametextview = (TextView) findViewById(R.id.fragment_mainmenu_nametextview);
        mTodaylinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_todaylinearlayout);
        mTasklinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_tasklinearlayout);
        mCustomerlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_customerlinearlayout);
        mRecordlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_recordlinearlayout);
        mMylinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_mylinearlayout);
        mCalculationlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_calculationlinearlayout);
        mMarketinglinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_marketinglinearlayout);
        mCalendarlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_calendarlinearlayout);

        todayimageview = (ImageView) findViewById(R.id.fragment_mainmenu_todayimageview);
        todaytextview = (TextView) findViewById(R.id.fragment_mainmenu_todaytextview);
        recordimageview = (ImageView) findViewById(R.id.fragment_mainmenu_recordimageview);
        recordtextview = (TextView) findViewById(R.id.fragment_mainmenu_recordtextview);
        calendartextview = (TextView) findViewById(R.id.fragment_mainmenu_calendartextview);
        tasktextview = (TextView) findViewById(R.id.fragment_mainmenu_tasktextview);
        customertextview = (TextView) findViewById(R.id.fragment_mainmenu_customertextview);
        marketingtextview = (TextView) findViewById(R.id.fragment_mainmenu_marketingtextview);
        calculationtextview = (TextView) findViewById(R.id.fragment_mainmenu_calculationtextview);
        mytextview = (TextView) findViewById(R.id.fragment_mainmenu_mytextview);

        // The name, the avatar and every menu row share this fragment as listener, and onClick
        // tells them apart by view id.
        mTodaylinearLayout.setOnClickListener(this);
        mTasklinearLayout.setOnClickListener(this);
        mCustomerlinearLayout.setOnClickListener(this);
        mRecordlinearLayout.setOnClickListener(this);
        mMylinearLayout.setOnClickListener(this);
        mCalculationlinearLayout.setOnClickListener(this);
        mMarketinglinearLayout.setOnClickListener(this);
        mHeadimageview.setOnClickListener(this);
        mNametextview.setOnClickListener(this);
        mCalendarlinearLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the header and menu labels from AppModel; it dereferences the login response checked
     * in initComp and the views bound there.
     */
    @Override
    protected void initData() {
        // 判断是否是自动登录
        if (AppModel.getInstance().isAutoLogin) {
            // Uses the same login source as initComp (auto or manual) for the name and the
            // fallback avatar URL.
            mNametextview.setText(AppModel.getInstance().autologinResponse.user.Name);
            // A locally stored avatar path in headimage wins; only when it is empty is the server
            // FaceUrl loaded through ImageLoader, and if both are empty the view keeps its layout
            // image.
            if (isEmpty(AppModel.getInstance().headimage)) {
                if (!isEmpty(AppModel.getInstance().autologinResponse.user.FaceUrl)) {
                    ImageLoader.getInstance().displayImage(AppModel.getInstance().autologinResponse.user.FaceUrl, mHeadimageview);
                }
            } else {
                mHeadimageview.setImageBitmap(readBitmap(AppModel.getInstance().headimage));
            }
        } else {// 点击登录成功，获取值
            mNametextview.setText(AppModel.getInstance().loginResponse.user.Name);
            if (isEmpty(AppModel.getInstance().headimage)) {
                if (!isEmpty(AppModel.getInstance().loginResponse.user.FaceUrl)) {
                    ImageLoader.getInstance().displayImage(AppModel.getInstance().loginResponse.user.FaceUrl, mHeadimageview);
                }
            } else {
                mHeadimageview.setImageBitmap(readBitmap(AppModel.getInstance().headimage));
            }
        }

        // For role "2" the first two menu slots trade labels and icons, so the top row shows the
        // record entry and the second row shows today; onClick mirrors this by choosing fragments
        // per role too.
        if (AppModel.getInstance().role.equals("2")) {
            todaytextview.setText("战绩");
            todayimageview.setImageResource(R.drawable.home_menu_recordicon);

            recordtextview.setText("今日");
            recordimageview.setImageResource(R.mipmap.today24);
        } else {
            todaytextview.setText("今日");
            todayimageview.setImageResource(R.mipmap.today24);

            recordtextview.setText("战绩");
            recordimageview.setImageResource(R.drawable.home_menu_recordicon);
        }

        // The popup is built here rather than in initComp because its entries depend on AppModel
        // type and OpenSns values.
        initMenuPop();
    }

    /**
     * Puts every menu label back to the normal color so that onClick can then highlight only the
     * tapped one; the name and avatar have no label here.
     */
    private void textColornormal() {
        todaytextview.setTextColor(Color.parseColor("#666666"));
        recordtextview.setTextColor(Color.parseColor("#666666"));
        calendartextview.setTextColor(Color.parseColor("#666666"));
        tasktextview.setTextColor(Color.parseColor("#666666"));
        customertextview.setTextColor(Color.parseColor("#666666"));
        marketingtextview.setTextColor(Color.parseColor("#666666"));
        calculationtextview.setTextColor(Color.parseColor("#666666"));
        mytextview.setTextColor(Color.parseColor("#666666"));
    }

    /** The title bar of the purchase calculator, opened from the menu or its popup. */
    private void calculationBar() {
        // Analytics events are sent only when Lg.DEBUG is false, the same check used before every
        // TCAgent call in this file.
        if (!Lg.DEBUG)
            TCAgent.onEvent(getActivity(), "左侧菜单", "计算");// TalkingData

        // Each page sets every title-bar widget it cares about, because MainActivity keeps
        // whatever the previous page left visible.
        MainActivity.menu.setTouchModeAbove(1);
        MainActivity.title.setText("购车计算"); // 设置标题
        MainActivity.messageImage.setVisibility(View.VISIBLE);
        MainActivity.mSearchImage.setVisibility(View.GONE);
        MainActivity.rightTextView.setVisibility(View.GONE);
        MainActivity.chatmessageImage.setVisibility(View.GONE);
        // The message icon is reused here as a share button for the calculator page.
        MainActivity.messageImage
                .setImageResource(R.drawable.share);
    }

    /**
     * Handles taps on the menu rows, the avatar and the name; each registered id has a branch, and
     * all but marketing end by pushing the chosen fragment and closing the menu.
     */
    @Override
    public void onClick(View v) {
        // Drops taps that arrive while a switch is still in its 500 ms window.
        if (!isChange)
            return;
        isChange = false;

        // Resets all labels before the matching branch highlights its own label.
        textColornormal();
        // The top row's meaning follows the role swap made in initData: with role "2" it opens
        // RecordNewFragment, otherwise TodayNewFragment.
        if (v.getId() == R.id.fragment_mainmenu_todaylinearlayout) {// 今日
            todaytextview.setTextColor(Color.parseColor("#f57328"));
            if (AppModel.getInstance().role.equals("2")) {
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "左侧菜单", "战绩");// TalkingData

                MainActivity.menu.setTouchModeAbove(1);
                MainActivity.title.setText(getResources().getString(R.string.record)); // 设置标题
                MainActivity.messageImage.setVisibility(View.VISIBLE); // 设置加号

                MainActivity.mSearchImage.setVisibility(View.VISIBLE);
                MainActivity.rightTextView.setVisibility(View.GONE);
                MainActivity.chatmessageImage.setVisibility(View.GONE);

                MainActivity.messageImage.setImageResource(R.mipmap.record_more_icon); // 设置icon图标
                MainActivity.mSearchImage.setImageResource(R.mipmap.recordmessageun);

                fragment = new RecordNewFragment();
            } else {
                // Set on MainActivity before the fragment is pushed, in both places that open
                // TodayNewFragment.
                MainActivity.isToday = true;
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "左侧菜单", "今日");// TalkingData

                MainActivity.menu.setTouchModeAbove(1);

                MainActivity.chatmessageImage.setVisibility(View.VISIBLE);
                MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
                MainActivity.mSearchImage.setVisibility(View.GONE);
                MainActivity.rightTextView.setVisibility(View.GONE);

                fragment = new TodayNewFragment();
            }
        } else if (v.getId() == R.id.fragment_mainmenu_tasklinearlayout) {// 任务
            tasktextview.setTextColor(Color.parseColor("#f57328"));
            if (!Lg.DEBUG)
                TCAgent.onEvent(getActivity(), "左侧菜单", "任务");// TalkingData

            MainActivity.menu.setTouchModeAbove(1);
            // Task page: the right text view becomes a filter button, and the plus and search
            // icons are hidden.
            MainActivity.title.setText(activity.getResources().getString(R.string.task)); // 设置标题
            MainActivity.rightTextView.setText("筛选");
            MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
            MainActivity.mSearchImage.setVisibility(View.GONE);
            MainActivity.rightTextView.setVisibility(View.VISIBLE);
            MainActivity.chatmessageImage.setVisibility(View.GONE);

            fragment = new TaskFragment();
        } else if (v.getId() == R.id.fragment_mainmenu_customerlinearlayout) {// 客户
            // Customer page: the plus and search icons are shown with customer-specific images.
            customertextview.setTextColor(Color.parseColor("#f57328"));
            if (!Lg.DEBUG)
                TCAgent.onEvent(getActivity(), "左侧菜单", "客户");// TalkingData

            MainActivity.menu.setTouchModeAbove(1);
            MainActivity.messageImage.setVisibility(View.VISIBLE); // 设置加号
            MainActivity.mSearchImage.setVisibility(View.VISIBLE);
            MainActivity.rightTextView.setVisibility(View.GONE);
            MainActivity.chatmessageImage.setVisibility(View.GONE);
            MainActivity.messageImage.setImageResource(R.drawable.customer_addicon); // 设置icon图标
            MainActivity.mSearchImage.setImageResource(R.drawable.customer_searchicon);
            fragment = new CustomerFragment();
        } else if (v.getId() == R.id.fragment_mainmenu_recordlinearlayout) {// 战绩(今日)
            // Second row, mirror image of the top row: role "2" opens TodayNewFragment here, and
            // other roles open RecordNewFragment.
            recordtextview.setTextColor(Color.parseColor("#f57328"));
            if (AppModel.getInstance().role.equals("2")) {
                MainActivity.isToday = true;
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "左侧菜单", "今日");// TalkingData

                MainActivity.menu.setTouchModeAbove(1);

                MainActivity.chatmessageImage.setVisibility(View.VISIBLE);
                MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
                MainActivity.mSearchImage.setVisibility(View.GONE);
                MainActivity.rightTextView.setVisibility(View.GONE);

                fragment = new TodayNewFragment();
            } else {
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "左侧菜单", "战绩");// TalkingData

                MainActivity.menu.setTouchModeAbove(1);
                MainActivity.title.setText(getResources().getString(R.string.record)); // 设置标题
                MainActivity.messageImage.setVisibility(View.VISIBLE); // 设置加号
                MainActivity.mSearchImage.setVisibility(View.VISIBLE);
                MainActivity.rightTextView.setVisibility(View.GONE);
                MainActivity.chatmessageImage.setVisibility(View.GONE);
                MainActivity.messageImage.setImageResource(R.mipmap.record_more_icon); // 设置icon图标
                MainActivity.mSearchImage.setImageResource(R.mipmap.recordmessageun);
                fragment = new RecordNewFragment();
            }

        } else if (v.getId() == R.id.fragment_mainmenu_mylinearlayout) {// 我的
            // The "my" row, the avatar and the name all open MyFragment with the same title bar;
            // only this row highlights a label.
            mytextview.setTextColor(Color.parseColor("#f57328"));
            if (!Lg.DEBUG)
                TCAgent.onEvent(getActivity(), "左侧菜单", "我的");// TalkingData

            MainActivity.menu.setTouchModeAbove(1);
            MainActivity.title.setText("我的"); // 设置标题
            MainActivity.rightTextView.setText("更多");
            MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
            MainActivity.mSearchImage.setVisibility(View.GONE);
            MainActivity.rightTextView.setVisibility(View.VISIBLE);
            MainActivity.chatmessageImage.setVisibility(View.GONE);

            fragment = new MyFragment();
        } else if (v.getId() == R.id.fragment_mainmenu_headimageview) {// 头像
            if (!Lg.DEBUG)
                TCAgent.onEvent(getActivity(), "左侧菜单", "我的");// TalkingData

            MainActivity.menu.setTouchModeAbove(1);
            MainActivity.title.setText("我的"); // 设置标题
            MainActivity.rightTextView.setText("更多");
            MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
            MainActivity.mSearchImage.setVisibility(View.GONE);
            MainActivity.rightTextView.setVisibility(View.VISIBLE);
            MainActivity.chatmessageImage.setVisibility(View.GONE);

            fragment = new MyFragment();
        } else if (v.getId() == R.id.fragment_mainmenu_nametextview) {// 姓名
            if (!Lg.DEBUG)
                TCAgent.onEvent(getActivity(), "左侧菜单", "我的");// TalkingData

            MainActivity.menu.setTouchModeAbove(1);
            MainActivity.title.setText("我的"); // 设置标题
            MainActivity.rightTextView.setText("更多");
            MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
            MainActivity.mSearchImage.setVisibility(View.GONE);
            MainActivity.rightTextView.setVisibility(View.VISIBLE);
            MainActivity.chatmessageImage.setVisibility(View.GONE);

            fragment = new MyFragment();
        } else if (v.getId() == R.id.fragment_mainmenu_marketinglinearlayout) {// 营销
            // Marketing opens the popup of extra functions instead of a page, with the activity
            // background dimmed to 0.6 alpha; the popup's dismiss listener brings it back to 1.
            marketingtextview.setTextColor(Color.parseColor("#f57328"));
            // 设置背景透明度
            ((NActivity) activity).backgroundAlpha(0.6f);
            showListPopup(v);
            // No fragment is pushed and no delayed task is posted on this path, so the tap guard
            // is released at once.
            isChange = true;
            return;
        } else if (v.getId() == R.id.fragment_mainmenu_calendarlinearlayout) {// 日历
            calendartextview.setTextColor(Color.parseColor("#f57328"));
            if (!Lg.DEBUG)
                TCAgent.onEvent(getActivity(), "左侧菜单", "日历");// TalkingData

            // The calendar page is the only one in onClick that passes 0 here; every other branch
            // passes 1.
            MainActivity.menu.setTouchModeAbove(0);
            MainActivity.title.setText("日历"); // 设置标题
            MainActivity.rightTextView.setText("今天");
            MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
            MainActivity.mSearchImage.setVisibility(View.GONE);
            MainActivity.rightTextView.setVisibility(View.VISIBLE);
            MainActivity.chatmessageImage.setVisibility(View.GONE);

            fragment = new NewCalendarFragment();
        } else if (v.getId() == R.id.fragment_mainmenu_calculationlinearlayout) {// 计算
            // Same title-bar setup as the popup's calculator entry, shared through calculationBar.
            calculationtextview.setTextColor(Color.parseColor("#f57328"));
            calculationBar();
            fragment = new CalculationFragment();
        }

        // Instances of RecordFragment are pushed through the two-argument overload with true;
        // every other fragment uses the single-argument form.
        if (fragment instanceof RecordFragment)
            pushFragment(fragment, true);
        else
            pushFragment(fragment);

        // Hides any guide mask left by the previous page before deciding whether the new page
        // needs one.
        MainActivity.mMaskimg.setVisibility(View.GONE);

        if (fragment instanceof TodayNewFragment) {
            // The guide mask shows only while its cache key is absent; each page has its own key
            // and mask image.
            if (CacheUtil.getObject("today_mask") == null) {
                MainActivity.mMaskimg.setVisibility(View.VISIBLE);
                MainActivity.mMaskimg.setImageResource(R.mipmap.today_maskimg);
            }
        } else if (fragment instanceof RecordNewFragment) {
            if (CacheUtil.getObject("recprd_mask") == null) {
                MainActivity.mMaskimg.setVisibility(View.VISIBLE);
                MainActivity.mMaskimg.setImageResource(R.mipmap.record_maskimg);
            }
        }

        // 延迟delayTime毫秒后关闭菜单
        activity.h.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs delayTime (200 ms) after the push, so the new page is already in place when
                // the menu slides away.
                mainactivity.menu.showContent();
            }
        }, delayTime);

        // 延迟500毫秒后允许再次切换
        activity.h.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 500 ms after the tap, after the menu has closed at 200 ms, and only then
                // accepts the next switch.
                isChange = true;
            }
        }, 500);
    }

    /**
     * 初始化更多功能Popup
     */
    private void initMenuPop() {
        // Inflated with a null parent because the view becomes the PopupWindow's content and not
        // part of this fragment's layout.
        View menuview = activity.inflater.inflate(
                R.layout.view_menu_popupwindow, null);
        mMenuGridView = (GridView) menuview
                .findViewById(R.id.menu_popupwindow_gridview);

        // The list is rebuilt on each call, so its entries reflect AppModel at the time initData
        // runs.
        mPopuplistData = new ArrayList<String>();

        // Type "0" adds a calculator entry first, so that list has one more item than the other
        // branch; both lists keep three columns.
        if (AppModel.getInstance().type.equals("0")) {
            mMenuGridView.setNumColumns(3);
            mPopuplistData.add(activity.getResources().getString(
                    R.string.menu_calculation));
            mPopuplistData.add(activity.getResources().getString(
                    R.string.menu_marketing));
            mPopuplistData.add(activity.getResources().getString(
                    R.string.menu_smsassistant));
            // The car-area entry appears only when OpenSns is "1"; for example, with type "0" and
            // OpenSns "1" the list holds five items, otherwise four.
            if (AppModel.getInstance().OpenSns.equals("1")) {
                mPopuplistData.add(activity.getResources().getString(
                        R.string.menu_cararea));
            }
            mPopuplistData.add(activity.getResources().getString(
                    R.string.menu_filedown));
        } else {
            mMenuGridView.setNumColumns(3);
            mPopuplistData.add(activity.getResources().getString(
                    R.string.menu_marketing));
            mPopuplistData.add(activity.getResources().getString(
                    R.string.menu_smsassistant));
            if (AppModel.getInstance().OpenSns.equals("1")) {
                mPopuplistData.add(activity.getResources().getString(
                        R.string.menu_cararea));
            }
            mPopuplistData.add(activity.getResources().getString(
                    R.string.menu_filedown));
        }

        menuPopupWindowAdapter = new MenuPopupWindowAdapter(getActivity(), mPopuplistData);
        mMenuGridView.setAdapter(menuPopupWindowAdapter);

        // Last argument true makes the popup focusable, so it takes key and touch input while
        // showing.
        mPopupWindow = new PopupWindow(menuview,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, lets the window close on outside touches
        // together with setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        // Making the content focusable in touch mode lets it take key events while the popup is
        // open.
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);

        // 设置grideView监听事件
        mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Items are matched by label text against string resources, not by position, so
                // adding or removing entries cannot shift which action a tap runs.
                if (mPopuplistData.get(position).equals(
                        activity.getResources().getString(
                                R.string.menu_calculation))) {
                    // Same setup as the calculator row in onClick; this path pushes the page and
                    // closes the menu without touching isChange or the label colors.
                    calculationBar();

                    fragment = new CalculationFragment();
                    // Like the other page entries here, it pushes without the RecordFragment check
                    // and does not reset the guide mask.
                    pushFragment(fragment);
                    // 延迟delayTime毫秒后关闭菜单
                    activity.h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mainactivity.menu.showContent();
                        }
                    }, delayTime);
                } else if (mPopuplistData.get(position).equals(
                        activity.getResources().getString(
                                R.string.menu_marketing))) {
                    if (!Lg.DEBUG)
                        TCAgent.onEvent(getActivity(), "左侧菜单", "营销");// TalkingData

                    MainActivity.menu.setTouchModeAbove(1);
                    MainActivity.title.setText(getResources().getString(R.string.marketing));
                    MainActivity.messageImage.setVisibility(View.GONE);
                    MainActivity.mSearchImage.setVisibility(View.GONE);
                    MainActivity.rightTextView.setVisibility(View.GONE);
                    MainActivity.chatmessageImage.setVisibility(View.GONE);

                    fragment = new MarketingFragment();
                    pushFragment(fragment);
                    // 延迟delayTime毫秒后关闭菜单
                    activity.h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mainactivity.menu.showContent();
                        }
                    }, delayTime);
                } else if (mPopuplistData.get(position).equals(
                        activity.getResources().getString(
                                R.string.menu_smsassistant))) {
                    if (!Lg.DEBUG)
                        TCAgent.onEvent(getActivity(), "左侧菜单", "短信助手");// TalkingData

                    MainActivity.menu.setTouchModeAbove(1);
                    MainActivity.title.setText("短信助手"); // 设置标题
                    MainActivity.rightTextView.setText("新建");
                    MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
                    MainActivity.mSearchImage.setVisibility(View.GONE);
                    MainActivity.rightTextView.setVisibility(View.VISIBLE);
                    MainActivity.chatmessageImage.setVisibility(View.GONE);

                    fragment = new SMSAssistantFragment();
                    pushFragment(fragment);
                    // 延迟delayTime毫秒后关闭菜单
                    activity.h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mainactivity.menu.showContent();
                        }
                    }, delayTime);
                } else if (mPopuplistData.get(position).equals(
                        activity.getResources().getString(
                                R.string.menu_cararea))) {
                    if (!Lg.DEBUG)
                        TCAgent.onEvent(getActivity(), "左侧菜单", "车商圈");// TalkingData

                    MainActivity.menu.setTouchModeAbove(1);
                    MainActivity.title.setText("车商圈"); // 设置标题
                    MainActivity.chatmessageImage.setVisibility(View.VISIBLE);
                    MainActivity.messageImage.setVisibility(View.GONE); // 设置加号
                    MainActivity.mSearchImage.setVisibility(View.GONE);
                    MainActivity.rightTextView.setVisibility(View.GONE);

                    fragment = new CarareaFragment();
                    pushFragment(fragment);
                    // 延迟delayTime毫秒后关闭菜单
                    activity.h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mainactivity.menu.showContent();
                        }
                    }, delayTime);
                } else if (mPopuplistData.get(position).equals(
                        activity.getResources().getString(R.string.menu_filedown))) {
                    // The file entry opens FileActivity with "today" set to true instead of
                    // pushing a fragment, and leaves the side menu open.
                    if (!Lg.DEBUG)
                        TCAgent.onEvent(getActivity(), "首页", "文件列表");// TalkingData

                    Intent intent = new Intent(getActivity(), FileActivity.class);
                    intent.putExtra("today", true);
                    pushActivity(intent);
                }

                // Runs after any item, including a label that matches no entry, so the popup
                // always closes and its dismiss listener restores the background.
                mPopupWindow.dismiss();

            }
        });

        // 设置popup监听事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Called whenever the popup closes, whether by item tap, outside touch or back key, so
            // the 0.6 dim set in onClick is always undone.
            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                ((NActivity) activity).backgroundAlpha(1f);
            }
        });
    }

    /**
     * popup显示
     *
     * @param v 锚点视图
     */
    public void showListPopup(View v) {
        // Centers the popup in the window that holds v; v serves only to find that window, not as
        // a position.
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Layout inflated for this fragment; initComp looks up all of its view ids.
     */
    @Override
    protected int create() {
        return R.layout.fragment_mainmenu;
    }

    /**
     * Empty: all listeners are registered in initComp and initMenuPop.
     */
    @Override
    protected void initListener() {
    }

}
