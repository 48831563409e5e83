/*
 * Switches between two child screens, FullpaymentFragment and LoanFragment, which are stacked in
 * one container and toggled by hide and show. initComp sets MainActivity.type to 5 and opens the
 * full-payment tab. initListener wires the two tab labels and takes over
 * MainActivity.messageImage, so a tap on it calls loadurl on whichever tab is selected. The field
 * type links the tab clicks to that share click. onDestroy removes both child fragments when this
 * fragment itself is being removed.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.calculation.FullpaymentFragment;
import com.dorlerex.chexunshi.calculation.LoanFragment;
import com.dorlerex.chexunshi.loginapply.MainActivity;

public class CalculationFragment extends NFragment {

    private TextView mFullpaymenttextview;
    private TextView mLoantextview;
    private LinearLayout mLinearlayout;

    private FullpaymentFragment mFullpaymentFragment;
    private LoanFragment mLoanFragment;

    private FragmentManager manager;
    private FragmentTransaction transaction;

    private int type = 0;//0：全款;1:车贷

    /**
     * Debounce flag: it stays true for 300 ms after a message-image tap, and further taps in that
     * window are ignored.
     */
    private boolean isShowShare = false;//分享控制

    @Override
    protected void initComp() {
        MainActivity.type = 5;
        mLinearlayout = (LinearLayout) findViewById(R.id.fragment_calculation_linearlayout);
        mFullpaymenttextview = (TextView) findViewById(R.id.fragment_calculation_fullpaymenttextview);
        mLoantextview = (TextView) findViewById(R.id.fragment_calculation_loantextview);

        type = 0;
        setSelect(type);


    }

    @Override
    protected void initListener() {
        // A view holds only one click listener, so this replaces any listener another screen set
        // on the shared static messageImage.
        MainActivity.messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowShare) {
                    isShowShare = true;
                    // Only the selected tab's fragment is asked to load; a tab that has never been
                    // opened is still null and is skipped.
                    if (type == 0 && mFullpaymentFragment != null) {
                        mFullpaymentFragment.loadurl();

                    } else if (type == 1 && mLoanFragment != null) {
                        mLoanFragment.loadurl();
                    }

                    // Clearing the flag after 300 ms on the activity's handler lets taps through
                    // again; a second tap inside that window does nothing.
                    activity.h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowShare = false;
                        }
                    }, 300);
                }
            }
        });

        mFullpaymenttextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;//全款

                // Both labels are reset to grey before the chosen one is coloured, so exactly one
                // tab stays highlighted.
                normalTabUi();
                setSelect(type);
                mFullpaymenttextview.setTextColor(Color.parseColor("#FF7F24"));

            }
        });

        mLoantextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;//贷款

                normalTabUi();
                setSelect(type);
                mLoantextview.setTextColor(Color.parseColor("#F87C2e"));
            }
        });
    }

    private void setSelect(int i) {

        // Uses the activity's manager (this support library has no child manager), so onDestroy
        // removes these fragments when this one is removed.
        manager = activity.getSupportFragmentManager();
        // One transaction hides every tab created so far, then adds the chosen tab on first use or
        // shows it later, so its state survives tab switches. Example: at start, full payment is
        // added; tapping loan hides full payment and adds loan; tapping full payment again hides
        // both and shows full payment. Any i other than 0 or 1 only hides.
        transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mFullpaymentFragment == null) {
                    mFullpaymentFragment = new FullpaymentFragment();
                    transaction.add(R.id.fragment_calculation_ui, mFullpaymentFragment);
                } else {
                    transaction.show(mFullpaymentFragment);
                }
                break;
            case 1:
                if (mLoanFragment == null) {
                    mLoanFragment = new LoanFragment();
                    transaction.add(R.id.fragment_calculation_ui, mLoanFragment);
                } else {
                    transaction.show(mLoanFragment);
                }
                break;
        }
        transaction.commit();

    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mFullpaymentFragment != null) {
            transaction.hide(mFullpaymentFragment);

        }

        if (mLoanFragment != null) {
            transaction.hide(mLoanFragment);
        }

    }

    /**
     * 恢复默认状态值
     */
    private void normalTabUi() {
        mFullpaymenttextview.setTextColor(Color.parseColor("#666666"));
        mLoantextview.setTextColor(Color.parseColor("#666666"));

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRemoving is true only when this fragment is being taken off its activity, so the
        // children are removed then and not when the activity is torn down.
        // commitAllowingStateLoss lets the removal commit even after state has been saved.
        if (isRemoving() && manager != null) {
            transaction = manager.beginTransaction();
            if (mFullpaymentFragment != null) {
                transaction.remove(mFullpaymentFragment);
            }
            if (mLoanFragment != null) {
                transaction.remove(mLoanFragment);
            }
            transaction.commitAllowingStateLoss();
        }
        // Nulling both references makes setSelect create fresh fragments if this instance is shown
        // again.
        mFullpaymentFragment = null;
        mLoanFragment = null;

    }

    @Override
    protected int create() {
        return R.layout.fragment_calculation;
    }
}
