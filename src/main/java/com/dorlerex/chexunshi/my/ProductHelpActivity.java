/*
 * Static help screen that only inflates the product-help layout and sets its title; the three
 * base-class hooks are empty because it has no views to bind or data to load.
 */
package com.dorlerex.chexunshi.my;

import android.os.Bundle;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

/*
 * 产品使用帮助 Activity
 */
public class ProductHelpActivity extends NActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producthelp);
        navigationBar.setTitle("产品使用帮助");

    }

    @Override
    protected void initComp() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

}
