/*
 * Decides whether to show the guide after login: for an AutoLoginResponse or LoginResponse whose
 * user IsActive is "0", upDatePop shows a backdrop and progress bar, then opens the popup one
 * second later with the background dimmed. Any other object does nothing.
 */
package com.dorlerex.chexunshi.guide;

import android.view.View;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;

public class GuideUtil {

	public static void GuideUtilpop(final BasicActivity activity,final Object object){
		if (object instanceof AutoLoginResponse) {
			if (((AutoLoginResponse) object).user.IsActive.equals("0")) {
				upDatePop(activity);
			}
		}else if (object instanceof LoginResponse) {
			if (((LoginResponse) object).user.IsActive.equals("0")) {
				upDatePop(activity);
			}
		}
	}
	
	public static GuidePopupWindow mGuidePop;
	public static void upDatePop(final BasicActivity context){
		
		MainActivity.mViewBack.setVisibility(View.VISIBLE);
		context.displayProgressBar();
		mGuidePop = new GuidePopupWindow(context);
		
		// The close listener below is set synchronously, so it is in place before this delayed
		// show runs after 1000 ms.
		context.h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				context.hiddenProgressBar();
				MainActivity.mViewBack.setVisibility(View.VISIBLE);
				mGuidePop.Show();
				((NActivity)context).backgroundAlpha(0.8f);
			}
		}, 1000);
		
		// Closing restores full alpha and hides the MainActivity backdrop made visible above.
		mGuidePop.setListener(new GuidePopupWindow.PopupWindowClose() {
			
			@Override
			public void close() {
				((NActivity)context).backgroundAlpha(1.0f);
				MainActivity.mViewBack.setVisibility(View.GONE);
			}
		});
	}
	
}
