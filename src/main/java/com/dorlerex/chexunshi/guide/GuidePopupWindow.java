/*
 * Wraps the guide component in an inner PopupWindow sized from the screen width; Show and Hidden
 * act on that inner window. Dismissal runs the close listener, starts the update check with the
 * auto-login or login response, and syncs the push channel.
 */
package com.dorlerex.chexunshi.guide;

import android.view.View;
import android.widget.PopupWindow;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.versionupdate.UpdateUtil;

public class GuidePopupWindow extends PopupWindow{
	
	private PopupWindow pop;
	private BasicActivity activity;
	private int height;
	private int width;
	private GuideComp popView;
	public PopupWindowClose listener;
	
	public interface PopupWindowClose{
		void close();
	}
	
	public GuidePopupWindow(final BasicActivity activity){
		
		this.activity = activity;
		
		popView = new GuideComp(activity);
		
		// Example: SCREEN_WIDTH 1080 gives width 864 and height 864*861/612 - 80 = 1215 - 80 =
		// 1135, with integer division.
		width = (int)(activity.SCREEN_WIDTH / 5.0f * 4);
		height = width * 861 / 612 - 80;
		
		pop = new PopupWindow(popView.getView(), width, height, false);
		pop.setAnimationStyle(R.style.popwin_anim_style);
		pop.setFocusable(false);
		pop.setOutsideTouchable(false);
		
		// setListener must be called before the delete button is tapped or the window is
		// dismissed, since both paths call listener.close(); on delete, close runs here and again
		// in the dismiss listener.
		popView.mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.close();
				Hidden();
			}
		});
		
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				pop.dismiss();
				listener.close();
				if (AppModel.getInstance().isAutoLogin) {
					UpdateUtil.CheckUpdat(activity, AppModel.getInstance().autologinResponse);
				}else {
					UpdateUtil.CheckUpdat(activity, AppModel.getInstance().loginResponse);
				}
				((NActivity)activity).asyncPushChannel(activity, AppModel.getInstance().channelId);
			}
		});
		
	}
	
	public void Show(){
		pop.showAtLocation(activity.rootView, 17, 0, 0);
	}
	
	public void setListener(PopupWindowClose listener){
		this.listener = listener;
	}
	
	public void Hidden(){
		pop.dismiss();
	}
	
}
