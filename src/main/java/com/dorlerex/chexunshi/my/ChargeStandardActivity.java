/*
 * Displays the fee standard and payment page from its layout with a fixed title; the component,
 * data and listener hooks are empty, so nothing is loaded or wired.
 */
package com.dorlerex.chexunshi.my;

import android.os.Bundle;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

/**
 * 
  * @ClassName: ChargeStandardActivity
  * @Description: 收费标准与支付
  *
 */
public class ChargeStandardActivity extends NActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chargestandard);
		navigationBar.setTitle("收费标准与支付");
	}
	@Override
	protected void initComp()
	{
		
	}

	@Override
	protected void initData()
	{
		
	}
	@Override
	protected void initListener()
	{
		
		
	}

}
