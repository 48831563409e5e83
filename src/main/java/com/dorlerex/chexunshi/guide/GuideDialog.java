/*
 * Hosts the guide component's view as the content of a dialog styled FileNameDaialog; the context
 * must be an NActivity or the cast throws.
 */
package com.dorlerex.chexunshi.guide;

import android.app.Dialog;
import android.content.Context;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

public class GuideDialog extends Dialog {

	private GuideComp popView;

	public GuideDialog(Context context) {
		super(context, R.style.FileNameDaialog);
		setDialog(context);
	}

	private void setDialog(Context context) {
		popView = new GuideComp((NActivity) context);
		super.setContentView(popView.getView());
	}

}
