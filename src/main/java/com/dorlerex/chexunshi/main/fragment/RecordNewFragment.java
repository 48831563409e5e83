package com.dorlerex.chexunshi.main.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.record.RecordMoreActivity;
import com.dorlerex.chexunshi.record.RecordNew1Fragment;
import com.dorlerex.chexunshi.record.RecordNew2Fragment;
import com.dorlerex.chexunshi.today.SystemMessageActivity;

/**
 * Record page with two tabs, the personal report by date type 1 and by date type 2, shown by
 * show/hide in one container. The title bar opens the further reports and the reminders.
 */
public class RecordNewFragment extends NFragment implements View.OnClickListener {

    private TextView mTab1textview;
    private TextView mTab2textview;

    private RecordNew1Fragment mRecordNew1Fragment;
    private RecordNew2Fragment mRecordNew2Fragment;

    @Override
    protected int create() {
        return R.layout.fragment_recordnew;
    }

    @Override
    protected void initComp() {
        MainActivity.type = 3;
        MainActivity.title.setText(getResources().getString(R.string.record));
        mTab1textview = (TextView) findViewById(R.id.fragment_recordnew_tab1textview);
        mTab2textview = (TextView) findViewById(R.id.fragment_recordnew_tab2textview);
        // The first tab opens selected. The second fragment is not created until it is first
        // chosen.
        setSelect(0);
        mTab1textview.setTextColor(Color.parseColor("#FF7F24"));
    }

    @Override
    protected void initListener() {
        mTab1textview.setOnClickListener(this);
        mTab2textview.setOnClickListener(this);
        // The title bar buttons are shared by the main pages, so this page sets its own actions.
        MainActivity.messageImage.setOnClickListener(this);
        MainActivity.mSearchImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_recordnew_tab1textview) {
            // Both labels go back to grey before the chosen one turns orange, so only one is
            // highlighted.
            normalTabUi();
            setSelect(0);
            mTab1textview.setTextColor(Color.parseColor("#FF7F24"));
        } else if (v.getId() == R.id.fragment_recordnew_tab2textview) {
            normalTabUi();
            setSelect(1);
            mTab2textview.setTextColor(Color.parseColor("#FF7F24"));
        } else if (v.getId() == R.id.activity_main_messageimageview) {// 更多
            pushActivity(RecordMoreActivity.class);
        } else if (v.getId() == R.id.activity_main_searchimageview) {// 提醒
            pushActivity(SystemMessageActivity.class);
        }
    }

    /**
     * Hides both tabs, then adds the chosen one the first time or shows it again, in one
     * transaction.
     */
    private void setSelect(int i) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A tab that has not been chosen yet is still null and not in the manager, so it is
        // skipped.
        if (mRecordNew1Fragment != null) {
            transaction.hide(mRecordNew1Fragment);
        }
        if (mRecordNew2Fragment != null) {
            transaction.hide(mRecordNew2Fragment);
        }
        if (i == 0) {
            // Each tab is created and added once, on its first selection. After that it is only
            // hidden and shown, so it keeps its views and loaded data.
            if (mRecordNew1Fragment == null) {
                mRecordNew1Fragment = new RecordNew1Fragment();
                transaction.add(R.id.fragment_recordnew_ui, mRecordNew1Fragment);
            } else {
                transaction.show(mRecordNew1Fragment);
            }
        } else {
            if (mRecordNew2Fragment == null) {
                mRecordNew2Fragment = new RecordNew2Fragment();
                transaction.add(R.id.fragment_recordnew_ui, mRecordNew2Fragment);
            } else {
                transaction.show(mRecordNew2Fragment);
            }
        }
        transaction.commit();
    }

    private void normalTabUi() {
        mTab1textview.setTextColor(Color.parseColor("#666666"));
        mTab2textview.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void onDestroyView() {
        // The tabs live in the activity's fragment manager inside this page's container, so they
        // are removed with the page.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (mRecordNew1Fragment != null) {
            transaction.remove(mRecordNew1Fragment);
        }
        if (mRecordNew2Fragment != null) {
            transaction.remove(mRecordNew2Fragment);
        }
        // The view may be torn down after the activity has saved its state, where commit() would
        // throw IllegalStateException. Here losing the removal on restore is accepted.
        transaction.commitAllowingStateLoss();
        // Cleared so that a rebuilt view makes new tab fragments in setSelect instead of showing
        // ones that were already removed.
        mRecordNew1Fragment = null;
        mRecordNew2Fragment = null;
        super.onDestroyView();
    }
}
