/*
 * Shows the "关于我们" screen and writes the version text as "V" followed by the result of NActivity's
 * version(). initData relies on initComp having already found the version text view.
 */
package com.dorlerex.chexunshi.more;

import android.os.Bundle;
import android.widget.TextView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

public class AboutWeActivity extends NActivity {

    private TextView mVersionNumTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutwe);
        navigationBar.setTitle("关于我们");
    }

    @Override
    protected void initComp() {
        mVersionNumTextView = (TextView) findViewById(R.id.activity_aboutwe_versionnumtextview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mVersionNumTextView.setText("V" + version());
    }
}
