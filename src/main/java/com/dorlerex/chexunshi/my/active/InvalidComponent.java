/*
 * Supplies only the component_invalid layout to BaseComponent; its hooks for views, listeners and
 * data are empty, so the layout is shown without bound data.
 */
package com.dorlerex.chexunshi.my.active;

import android.view.View;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.dorlerex.chexunshi.R;

public class InvalidComponent extends BaseComponent {

	public InvalidComponent(BasicActivity activity, View rootView) {
		super(activity, rootView);
	}

	public InvalidComponent(BasicActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	public InvalidComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public int onCreate() {
		return R.layout.component_invalid;
	}

	/**
	 * No views are looked up here, so nothing in the layout reacts to clicks or data.
	 */
	@Override
	public void initComp() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

}
