/*
 * Sets the activity_testorder layout in onCreate; its setup hooks for views, data and listeners
 * are empty, so the screen shows only static layout.
 */
package com.dorlerex.chexunshi.my.active;

import android.os.Bundle;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

public class TestOrderActivity extends NActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testorder);
	}

	@Override
	protected void initComp() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

}
