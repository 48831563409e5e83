/*
 * Renders the slide-out menu: a user name and seven rows, each of which opens one screen. initComp
 * builds one instance of each of the seven screen fragments and finds the rows. initListener
 * routes every row to onClick, which pushes the matching instance and then calls showContent on
 * MainActivity's menu. initData fills in the name from whichever login response is current. The
 * instances are held in fields, so tapping a row again pushes the same fragment object, not a new
 * one.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;

public class MainMenuMinFragment extends NFragment implements View.OnClickListener {
    private TextView mNametextview;
    private LinearLayout mTodaylinearLayout;
    private LinearLayout mTasklinearLayout;
    private LinearLayout mCustomerlinearLayout;
    private LinearLayout mRecordlinearLayout;
    private LinearLayout mMylinearLayout;
    private LinearLayout mCalculationlinearLayout;
    private LinearLayout mMarketinglinearLayout;
    private LinearLayout mLayoutlinearLayout;

    private TodayFragment mTodayFragment;
    private TaskFragment mTaskFragment;
    private CustomerFragment mCustomerFragment;
    private RecordFragment mRecordFragment;
    private MyFragment mMyFragment;
    private CalculationFragment mCalculationFragment;
    private MarketingFragment mMarketingFragment;


    private MainActivity mainactivity;


    @Override
    protected void initComp() {

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mainactivity = (MainActivity) getActivity();

        // These seven instances last as long as this fragment's fields do; each run of initComp
        // replaces all of them with new ones.
        mTodayFragment = new TodayFragment();
        mTaskFragment = new TaskFragment();
        mCustomerFragment = new CustomerFragment();
        mRecordFragment = new RecordFragment();
        mMyFragment = new MyFragment();
        mCalculationFragment = new CalculationFragment();
        mMarketingFragment = new MarketingFragment();

        mNametextview = (TextView) findViewById(R.id.fragment_mainmenu_nametextview);
        mTodaylinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_todaylinearlayout);
        mTasklinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_tasklinearlayout);
        mCustomerlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_customerlinearlayout);
        mRecordlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_recordlinearlayout);
        mMylinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_mylinearlayout);
        mCalculationlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_calculationlinearlayout);
        mMarketinglinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_marketinglinearlayout);
        mLayoutlinearLayout = (LinearLayout) findViewById(R.id.fragment_mainmenu_layoutlinearlayout);

        // The row weights are measured against a total of 8.
        mLayoutlinearLayout.setWeightSum(8);


    }

    @Override
    protected void initListener() {

        mTodaylinearLayout.setOnClickListener(this);
        mTasklinearLayout.setOnClickListener(this);
        mCustomerlinearLayout.setOnClickListener(this);
        mRecordlinearLayout.setOnClickListener(this);
        mMylinearLayout.setOnClickListener(this);
        mCalculationlinearLayout.setOnClickListener(this);
        mMarketinglinearLayout.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

        // isAutoLogin chooses which stored response supplies the user. The other response is never
        // read, so only the chosen one needs to be non-null and to carry a user.
        if (AppModel.getInstance().isAutoLogin) {
            mNametextview.setText(AppModel.getInstance().autologinResponse.user.Name);
        } else {
            mNametextview.setText(AppModel.getInstance().loginResponse.user.Name);
        }


    }

    @Override
    public void onClick(View v) {
        // Every case does the same two steps with a different fragment: push the screen, then call
        // showContent. An id not listed here does nothing.
        switch (v.getId()) {
            case R.id.fragment_mainmenu_todaylinearlayout:
                pushFragment(mTodayFragment);
                mainactivity.menu.showContent();
                break;
            case R.id.fragment_mainmenu_tasklinearlayout:
                pushFragment(mTaskFragment);
                mainactivity.menu.showContent();
                break;
            case R.id.fragment_mainmenu_customerlinearlayout:
                pushFragment(mCustomerFragment);
                mainactivity.menu.showContent();
                break;
            case R.id.fragment_mainmenu_recordlinearlayout:
                pushFragment(mRecordFragment);
                mainactivity.menu.showContent();
                break;
            case R.id.fragment_mainmenu_mylinearlayout:
                pushFragment(mMyFragment);
                mainactivity.menu.showContent();
                break;
            case R.id.fragment_mainmenu_calculationlinearlayout:
                pushFragment(mCalculationFragment);
                mainactivity.menu.showContent();
                break;
            case R.id.fragment_mainmenu_marketinglinearlayout:
                pushFragment(mMarketingFragment);
                mainactivity.menu.showContent();
                break;


        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int create() {
        return R.layout.fragment_mainmenumin;
    }
}
