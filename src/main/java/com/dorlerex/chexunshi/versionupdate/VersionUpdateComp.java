/*
 * A view component for the version-update popup, based on BaseComponent. onCreate returns the
 * pop_versionupdate layout id, and initComp finds the title, text, info, progress bar, update and
 * ignore buttons, button row and close image in that layout. Most view fields are public so the
 * popup code can fill them and attach listeners.
 */
package com.dorlerex.chexunshi.versionupdate;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.dorlerex.chexunshi.R;

public class VersionUpdateComp extends BaseComponent {
    public TextView mInfo;
    public TextView mText;
    public TextView mTitle;
    public ProgressBar mProgressbar;
    public TextView mNowupdate;
    public TextView mIgnore;
    public LinearLayout mVersionupdate;
    public LinearLayout mBtn;
    private ImageView closeImg;

    public VersionUpdateComp(BasicActivity activity) {
        super(activity);
    }

    @Override
    public int onCreate() {
        // The layout resource id this component is built from.
        return R.layout.pop_versionupdate;
    }

    @Override
    public void initComp() {
        // These lookups use ids from pop_versionupdate, so they only succeed once that layout has
        // been inflated.
        mInfo = (TextView) findViewById(R.id.pop_versionupdate_info);
        mText = (TextView) findViewById(R.id.pop_versionupdate_text);
        mTitle = (TextView) findViewById(R.id.pop_versionupdate_title);
        mProgressbar = (ProgressBar) findViewById(R.id.pop_versionupdate_progressBar);
        mNowupdate = (TextView) findViewById(R.id.pop_versionupdate_nowupdate);
        mIgnore = (TextView) findViewById(R.id.pop_versionupdate_ignore);

        mBtn = (LinearLayout) findViewById(R.id.pop_versionupdateb_btn);
        closeImg = (ImageView) findViewById(R.id.pop_versionupdate_delete);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
