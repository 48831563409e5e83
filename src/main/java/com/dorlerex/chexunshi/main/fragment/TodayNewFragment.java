/*
 * Extends the today page with a second request, the home summary, which the loadData override runs
 * right after the task summary. Both therefore run on the first load, on each later resume and on
 * a tap on the inherited retry panel. initComp and initListener call the parent first, so the
 * parent's views are found in this page's own layout and its listeners stay. onClick handles the
 * pool row itself and passes every other view on. The summary callback fills the views in
 * setSummary and writes the pool count to AppModel.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quavobex.alib.network.IRequester;
import cn.quavobex.service.RequesterHomesummary;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.today.CustomerPoolActivity;
import com.dorlerex.chexunshi.uitls.AppModel;

/**
 * The today page with the home summary on top: the company notice, whether the user has signed in
 * today, the month target and the customer pool entry.
 */
public class TodayNewFragment extends TodayFragment {

    private TextView mTopictextview;// 公告
    private TextView mSigntextview;// 签到状态
    private LinearLayout mTargetlinearlayout;// 月目标
    private TextView mTargettextview;
    private ProgressBar mTargetprogressbar;
    private LinearLayout mPoollinearlayout;// 客户池
    private TextView mPooltextview;

    @Override
    protected int create() {
        return R.layout.fragment_todaynew;
    }

    @Override
    protected void initComp() {
        // The parent finds its views by id in this layout, so fragment_todaynew must hold the same
        // ids.
        super.initComp();
        mTopictextview = (TextView) findViewById(R.id.fragment_todaynew_topictextview);
        mSigntextview = (TextView) findViewById(R.id.fragment_todaynew_signtextview);
        mTargetlinearlayout = (LinearLayout) findViewById(R.id.fragment_todaynew_targetlinearlayout);
        mTargettextview = (TextView) findViewById(R.id.fragment_todaynew_targettextview);
        mTargetprogressbar = (ProgressBar) findViewById(R.id.fragment_todaynew_targetprogressbar);
        mPoollinearlayout = (LinearLayout) findViewById(R.id.fragment_todaynew_poollinearlayout);
        mPooltextview = (TextView) findViewById(R.id.fragment_todaynew_pooltextview);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The pool row uses this page as its listener, so the onClick override below receives it.
        mPoollinearlayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_todaynew_poollinearlayout) {// 客户池
            pushActivity(CustomerPoolActivity.class);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // This request has no progress bar of its own; the task summary request shows and hides
        // the one for the page.
        asyncHomesummary();
    }

    /**
     * Home summary. Errors leave the previous values on screen; the task summary request reports
     * network failures for the page.
     */
    private void asyncHomesummary() {
        RequesterHomesummary requester = new RequesterHomesummary();
        requester.token = AppModel.getInstance().token;
        requester.async(new IRequester() {
            @Override
            public void callback(Object result) {
                if (result == null) {
                    return;
                }
                RequesterHomesummary.Response res = (RequesterHomesummary.Response) result;
                if (!TextUtils.isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    toast(res.errMsg);
                    return;
                }
                if (!TextUtils.isEmpty(res.errCode)
                        && (res.errCode.equals("-100") || res.errCode.equals("1012") || res.errCode.equals("1011"))) {
                    // Session and network codes are left to the task summary callback, which opens
                    // login or shows the retry panel.
                    return;
                }
                setSummary(res);
            }
        });
    }

    private void setSummary(RequesterHomesummary.Response res) {
        if (isEmpty(res.topic)) {
            mTopictextview.setVisibility(View.GONE);
        } else {
            mTopictextview.setVisibility(View.VISIBLE);
            mTopictextview.setText(res.topic);
        }

        mSigntextview.setText(res.todaySign ? "已签到" : "未签到");

        // onOff 1 means the company set a month target; for example 6 done of 20 shows "6/20".
        if (res.target.onOff == 1) {
            mTargetlinearlayout.setVisibility(View.VISIBLE);
            mTargettextview.setText("本月目标 " + res.target.monthDone + "/" + res.target.monthTarget);
            // A target of 0 or less sets the max to 1, and progress is capped at the max: 3 done
            // of 0 shows "3/0" with a full bar.
            mTargetprogressbar.setMax(res.target.monthTarget > 0 ? res.target.monthTarget : 1);
            mTargetprogressbar.setProgress(Math.min(res.target.monthDone, mTargetprogressbar.getMax()));
        } else {
            mTargetlinearlayout.setVisibility(View.GONE);
        }

        // The pool count is shared with the pool screen, which lowers it as customers are taken.
        AppModel.getInstance().customerPoolNum = res.publicCustomerTotal;
        if (res.openPublicCustomer == 1) {
            mPoollinearlayout.setVisibility(View.VISIBLE);
            mPooltextview.setText("客户池(" + res.publicCustomerTotal + ")");
        } else {
            mPoollinearlayout.setVisibility(View.GONE);
        }
    }
}
