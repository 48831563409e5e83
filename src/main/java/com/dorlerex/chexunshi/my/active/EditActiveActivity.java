/*
 * A screen that only sets the activity_editactive layout. Its component, listener and data hooks
 * are empty, so it has no behaviour of its own.
 */
package com.dorlerex.chexunshi.my.active;

import android.os.Bundle;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

public class EditActiveActivity extends NActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editactive);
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
