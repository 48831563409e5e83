/*
 * Shows three tabs, activities, older customers and Q&A, as child fragments stacked in one
 * container and toggled by hide and show. initComp sets MainActivity.type to 4, publishes the
 * network-error views through static fields and opens the first tab. onClick resets the tab
 * colours, switches the tab and highlights the chosen label. Switching to tab 0 or 1, and
 * destroying this fragment, both call hiddienCommentVIew on the Q&A fragment if it exists.
 * onDestroy removes the three tab fragments from the activity's manager only when this fragment is
 * being removed.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.marketing.MarketActiveFragment;
import com.dorlerex.chexunshi.marketing.MarketCustomerFragment;
import com.dorlerex.chexunshi.marketing.MarketQanswerFragment;

public class MarketingFragment extends NFragment implements View.OnClickListener {

    private TextView mActivetextview;
    private TextView mPotentialcustomertextview;
    private TextView mQanswertextview;
    private LinearLayout mLinearlayout;

    private MarketActiveFragment mActiveFragment;
    private MarketCustomerFragment mCustomerFragment;
    private MarketQanswerFragment mQanswerFragment;

    private FragmentManager manager;
    private FragmentTransaction transaction;

    private FrameLayout mUi;

    /**
     * 网络加载为空.
     */
    public static LinearLayout mNetErrorLayout;
    /**
     * not_net_online按钮.
     */
    public static TextView mNetErrortextview;




    @Override
    protected void initComp() {
        MainActivity.type = 4;
        // These two fields are static, so other code that reaches them through the class gets the
        // views of whichever MarketingFragment ran initComp last.
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);
        mLinearlayout = (LinearLayout) findViewById(R.id.fragment_marketing_linearlayout);
        mActivetextview = (TextView) findViewById(R.id.fragment_marketing_activetextview);
        mPotentialcustomertextview = (TextView) findViewById(R.id.fragment_marketing_potentialcustomertextview);
        mQanswertextview = (TextView) findViewById(R.id.fragment_marketing_qanswertextview);
        mUi = (FrameLayout) findViewById(R.id.fragment_marketing_ui);

        // The activities tab is opened on creation.
        setSelect(0);


    }

    @Override
    protected void initListener() {
        mActivetextview.setOnClickListener(this);
        mPotentialcustomertextview.setOnClickListener(this);
        mQanswertextview.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_marketing_activetextview://活动秒杀
                // Before switching to the activities or older-customers tab, the Q&A fragment's
                // comment view is hidden if Q&A has been created; the Q&A case skips this step.
                if (mQanswerFragment != null) {
                    mQanswerFragment.hiddienCommentVIew();
                }
                normalTabUi();
                setSelect(0);
                mActivetextview.setTextColor(Color.parseColor("#FF7F24"));
                break;
            case R.id.fragment_marketing_potentialcustomertextview://老客户挖掘
                if (mQanswerFragment != null) {
                    mQanswerFragment.hiddienCommentVIew();
                }
                normalTabUi();
                setSelect(1);
                mPotentialcustomertextview.setTextColor(Color.parseColor("#FF7F24"));
                break;
            case R.id.fragment_marketing_qanswertextview://问答
                normalTabUi();
                setSelect(2);
                mQanswertextview.setTextColor(Color.parseColor("#FF7F24"));
                break;
        }
    }

    private void setSelect(int i) {

        // Tabs are added to the activity's manager, so they outlive this fragment's view unless
        // onDestroy removes them.
        manager = activity.getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // One transaction hides every tab created so far, then adds the chosen tab on first use or
        // shows it later. Example: the first tap on Q&A hides activities and adds Q&A; going back
        // to activities hides both and shows activities. An index outside 0 to 2 only hides.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mActiveFragment == null) {
                    mActiveFragment = new MarketActiveFragment();
                    transaction.add(R.id.fragment_marketing_ui, mActiveFragment);
                } else {
                    transaction.show(mActiveFragment);
                }
                break;
            case 1:
                if (mCustomerFragment == null) {
                    mCustomerFragment = new MarketCustomerFragment();
                    transaction.add(R.id.fragment_marketing_ui, mCustomerFragment);
                } else {
                    transaction.show(mCustomerFragment);
                }
                break;
            case 2:
                if (mQanswerFragment == null) {
                    mQanswerFragment = new MarketQanswerFragment();
                    transaction.add(R.id.fragment_marketing_ui, mQanswerFragment);
                } else {
                    transaction.show(mQanswerFragment);
                }
                break;
        }
        transaction.commit();

    }

    private void hideFragment(FragmentTransaction transaction) {
        // Tabs not yet created are null and are skipped, so hiding is valid before all three
        // exist.
        if (mActiveFragment != null) {
            transaction.hide(mActiveFragment);

        }

        if (mCustomerFragment != null) {
            transaction.hide(mCustomerFragment);
        }

        if (mQanswerFragment != null) {
            transaction.hide(mQanswerFragment);
        }
    }

    /**
     * 恢复默认状态值
     */
    private void normalTabUi() {
        // All three labels go grey, so only the one coloured afterwards in onClick stays
        // highlighted.
        mActivetextview.setTextColor(Color.parseColor("#666666"));
        mPotentialcustomertextview.setTextColor(Color.parseColor("#666666"));
        mQanswertextview.setTextColor(Color.parseColor("#666666"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs before the removal check, so the comment view is hidden even when the
        // activity, not this fragment, is going away.
        if (mQanswerFragment != null) {
            mQanswerFragment.hiddienCommentVIew();
        }
        // The tab fragments live in the activity's manager, so they are removed with this screen.
        if (isRemoving() && manager != null) {
            transaction = manager.beginTransaction();
            if (mActiveFragment != null) {
                transaction.remove(mActiveFragment);
            }
            if (mCustomerFragment != null) {
                transaction.remove(mCustomerFragment);
            }
            if (mQanswerFragment != null) {
                transaction.remove(mQanswerFragment);
            }
            // commitAllowingStateLoss lets the removal commit even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
        }

        // Clearing the references makes setSelect build new tab fragments if this instance is
        // shown again.
        mActiveFragment = null;
        mCustomerFragment = null;
        mQanswerFragment = null;

    }

    @Override
    protected int create() {
        return R.layout.fragment_marketing;
    }
}
