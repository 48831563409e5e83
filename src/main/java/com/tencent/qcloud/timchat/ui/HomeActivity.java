/*
 * Hosts the message-centre screen. onCreate styles the navigation bar and stores this instance and
 * the companyId extra in static fields. initComp builds a single-tab FragmentTabHost and a
 * notice/message toggle, then registers an IM user-status listener. The two text views switch a
 * shared container between a notice fragment and a conversation fragment through setSelect, which
 * hides both before showing one. ChatMode's singleton flags are shared state: isHome tracks
 * whether this screen is alive, and ispushloginout, set on forced offline, makes onResume reopen
 * the offline dialog.
 */
package com.tencent.qcloud.timchat.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.ui.customview.DialogActivity;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.dorlerex.chexunshi.uitls.UtilsStyle;
import com.tencent.qcloud.ui.NotifyDialog;

/**
 * 首页
 */

public class HomeActivity extends BaseActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();



    //定义FragmentTabHost对象
    private FragmentTabHost mTabHost;
    private LayoutInflater layoutInflater;
    private ConversationFragment mConversationFragment;
    private ConversationNoticeFragment mConversationNoticeFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private TextView mNoticetextview;
    private TextView mMessagetextview;
    private SwitchButton mTabswitchbtn;
    /**
     * Holds the most recently created instance. It is assigned in onCreate and never cleared here,
     * so other code can reach the screen statically.
     */
    public static Activity mHomeActivity;
    /**
     * Starts empty, but onCreate overwrites it with the companyId extra, which is null when the
     * launching intent carries no such extra.
     */
    public static String companyId = "";
    private Intent intent;

    //定义数组来存放Fragment界面
    private final Class fragmentArray[] = {
            ConversationFragment.class
    };

    /**
     * Indexed in parallel with mImageViewArray and mTextviewArray by initView and getTabItemView.
     * Only as many entries as fragmentArray holds are read, so with one fragment only index 0 is
     * used.
     */
    private int mTitleArray[] = {
            R.string.home_conversation_tab,
            R.string.home_contact_tab,
            R.string.home_setting_tab
    };

    private int mImageViewArray[] = {
            R.drawable.tab_conversation,
            R.drawable.tab_contact,
            R.drawable.tab_setting
    };

    /**
     * These strings are the tab tags passed to newTabSpec, not visible labels; the visible text
     * comes from mTitleArray.
     */
    private String mTextviewArray[] = {
            "contact",
            "conversation",
            "setting"
    };

    /**
     * 未读总数显示
     */
    public void setMsgUnread(boolean b) {
        // Passing true hides the badge and false shows it. msgUnread is only assigned when
        // initView builds tab 0, so this must not be called before that has happened.
        msgUnread.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * 消息未读数
     */
    private ImageView msgUnread;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        UtilsStyle.setStatusBarLightMode(this, getResources().getColor(R.color.barcolor));
        mHomeActivity = this;
        ChatMode.getInstance().isHome = true;
        intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        navigationBar.titleText.setTextColor(Color.parseColor("#333333"));
        navigationBar.leftBtn.setTextColor(Color.parseColor("#333333"));
        navigationBar.rightBtn.setTextColor(Color.parseColor("#333333"));
        navigationBar.rightBtn.setTextSize(15);
        navigationBar.setBackground("#ffffff");
        navigationBar.setTitle("消息中心");
        navigationBar.displayLeftButton();
        navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.nav_back_icon), null, null, null);
        // The back arrow is drawn as a left icon and the button text is cleared below, so only the
        // icon shows; tapping it calls popActivity.
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        navigationBar.leftBtn.setText("");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComp() {
        initView();
        // Replaces the user-status listener on the shared TIMManager instance. On forced offline
        // it sets ispushloginout before opening DialogActivity, so onResume can show the dialog
        // again later.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.d(TAG, "receive force offline message");
                ChatMode.getInstance().ispushloginout = true;
                Intent intent = new Intent(HomeActivity.this, DialogActivity.class);
                startActivity(intent);
            }

            // On signature expiry only a notice with the tls_expire text is shown. Its click
            // handler is empty, so dismissing it triggers nothing further.
            @Override
            public void onUserSigExpired() {
                //票据过期
                new NotifyDialog().show(getString(R.string.tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lg.print("isuserlogin==", UserInfo.getInstance().getId() + "==");
        // A null user id combined with a non-null cached "chat" entry is handled as a lost
        // session. The entry is rewritten, the loading activity of the host app is started by
        // class name in a new task, and this app is exited.
        if (UserInfo.getInstance().getId() == null && CacheUtil.getObject("chat") != null) {
            CacheUtil.saveObject("chat", "chat");
            Intent intent = new Intent();
            intent.setClassName("com.dorlerex.chexunshi",
                    "com.dorlerex.chexunshi.loginapply.LoadingActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            exitAppWithToast();
        } else {
            // Outside that path the push flag is consumed and reset. A set forced-offline flag
            // reopens DialogActivity on every resume, since nothing here resets ispushloginout.
            if (ChatMode.getInstance().isPush) {
                ChatMode.getInstance().isPush = false;

            }
            if (ChatMode.getInstance().ispushloginout) {
                startActivity(new Intent(this,DialogActivity.class));
            }
        }
    }

    private void initView() {
        //实例化布局对象
        layoutInflater = LayoutInflater.from(this);
        //实例化TabHost对象，得到TabHost
        mNoticetextview = (TextView) findViewById(R.id.activity_home_notice);
        mMessagetextview = (TextView) findViewById(R.id.activity_home_message);
        mTabswitchbtn = (SwitchButton) findViewById(R.id.switchButton);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The tab host renders its fragments into contentPanel, while setSelect uses the separate
        // fragment_content container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.contentPanel);
        //得到fragment的个数
        int count = fragmentArray.length;
        // fragmentArray has one entry, so this loop runs once, and its getTabItemView(0) call is
        // what assigns msgUnread.
        for (int i = 0; i < count; i++) {
            //为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            //去掉Tab按钮之间的分隔线
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
        // The notice and message labels act as a two-way toggle. Each resets both colours to
        // white, selects its fragment, moves the switch to match (unchecked for notice, checked
        // for message) and clears the other label's background.
        mNoticetextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalTabUi();
                setSelect(0);
                mTabswitchbtn.setChecked(false);
                mMessagetextview.setBackground(null);
            }
        });
        mMessagetextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalTabUi();
                setSelect(1);
                mTabswitchbtn.setChecked(true);
                mNoticetextview.setBackground(null);
            }
        });
        // The switch's own change listener is empty, so toggling it directly does not change the
        // fragment; only the labels do.
        mTabswitchbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
        });
        // Shows the notice fragment at start-up, creating it on this first call.
        setSelect(0);
    }
    private void normalTabUi() {
        mNoticetextview.setTextColor(Color.parseColor("#ffffff"));
        mMessagetextview.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Example: the first setSelect(1) hides the notice fragment, then creates and adds the
     * conversation fragment. A later setSelect(0) hides that fragment and shows the existing
     * notice fragment again. Any other index commits a transaction that only hides.
     */
    private void setSelect(int index) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (mConversationNoticeFragment == null) {
                    mConversationNoticeFragment = new ConversationNoticeFragment();
                    transaction.add(R.id.fragment_content, mConversationNoticeFragment);
                } else {
                    transaction.show(mConversationNoticeFragment);
                }
                break;
            case 1:
                if (mConversationFragment == null) {
                    mConversationFragment = new ConversationFragment();
                    transaction.add(R.id.fragment_content, mConversationFragment);
                } else {
                    transaction.show(mConversationFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * The null checks skip fragments that setSelect has not created yet.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mConversationNoticeFragment != null) {
            transaction.hide(mConversationNoticeFragment);
        }
        if (mConversationFragment != null) {
            transaction.hide(mConversationFragment);
        }
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.home_tab, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(mTitleArray[index]);
        // Only the first tab carries the unread badge that setMsgUnread toggles.
        if (index == 0) {
            msgUnread = (ImageView) view.findViewById(R.id.tabUnread);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the isHome flag set in onCreate, so ChatMode no longer reports this screen as
        // present.
        ChatMode.getInstance().isHome = false;
    }

}
