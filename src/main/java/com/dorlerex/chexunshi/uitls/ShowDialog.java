/*
 * Shows a content message with an optional title and confirm/cancel buttons, and reports the
 * choice to an OnCloseListener. The fluent setters only store values. initView applies them when
 * onCreate runs on the first show, so the setters must be called before then. Cancel reports false
 * and dismisses the dialog. Confirm reports true but leaves the dialog open, so the listener must
 * dismiss it.
 */
package com.dorlerex.chexunshi.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerex.chexunshi.R;

public class ShowDialog extends Dialog implements View.OnClickListener {
	private TextView cancelTxt;
	private TextView contentTxt;
	private TextView submitTxt;
	private TextView titleTxt;
	private OnCloseListener listener;
	private Context mContext;
	private String content;
	private String positiveName;
	private String negativeName;
	private boolean isHidden = false;
	private String title;
	private LinearLayout mTitlelayout;
	private View mLine;

	public ShowDialog(Context context, int themeResId, String content) {
		super(context, themeResId);
		this.mContext = context;
		this.content = content;
	}

	public ShowDialog(Context context, int themeResId, String content,
			OnCloseListener listener) {
		super(context, themeResId);
		this.mContext = context;
		this.content = content;
		this.listener = listener;
	}

	public ShowDialog(Context context, int themeResId, String title,
			String content, OnCloseListener listener) {
		super(context, themeResId);
		this.title = title;
		this.mContext = context;
		this.content = content;
		this.listener = listener;
	}

	/**
	 * This constructor uses the default dialog theme.
	 */
	public ShowDialog(Context context, String content, OnCloseListener listener) {
		super(context);
		this.mContext = context;
		this.content = content;
		this.listener = listener;
	}

	/**
	 * Sets no content or listener, so the content text starts as null and button clicks report to
	 * nobody.
	 */
	protected ShowDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public ShowDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public ShowDialog setPositiveButton(String name) {
		this.positiveName = name;
		return this;
	}

	public ShowDialog setNegativeButton(String name) {
		this.negativeName = name;
		return this;
	}

	public ShowDialog hiddenCancleBtn(boolean isHidden) {
		this.isHidden = isHidden;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_showdialog);
		// Touching outside cancels the dialog without calling the listener, since only the two
		// button clicks reach it.
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		mTitlelayout = (LinearLayout) findViewById(R.id.view_showdialog_titlelayout);
		contentTxt = (TextView) findViewById(R.id.content);
		titleTxt = (TextView) findViewById(R.id.title);
		submitTxt = (TextView) findViewById(R.id.submit);
		submitTxt.setOnClickListener(this);
		cancelTxt = (TextView) findViewById(R.id.cancel);
		cancelTxt.setOnClickListener(this);
		mLine = findViewById(R.id.line);
		contentTxt.setText(content);
		// Empty or null names keep the button text from the layout.
		if (!TextUtils.isEmpty(positiveName)) {
			submitTxt.setText(positiveName);
		}
		if (!TextUtils.isEmpty(negativeName)) {
			cancelTxt.setText(negativeName);
		}
		// Hides the cancel button and its divider line, leaving only confirm.
		if (isHidden) {
			mLine.setVisibility(View.GONE);
			cancelTxt.setVisibility(View.GONE);
		}
		// Without a title, the whole title row is removed rather than left blank.
		if (!TextUtils.isEmpty(title)) {
			titleTxt.setText(title);
			mTitlelayout.setVisibility(View.VISIBLE);
		} else {
			mTitlelayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (null != listener)
				listener.onClick(this, false);
			dismiss();
			break;
		// Does not dismiss; with no listener set, confirm does nothing visible.
		case R.id.submit:
			if (null != listener)
				listener.onClick(this, true);
			break;
		}
	}

	/**
	 * Receives the dialog itself so the handler can dismiss it; confirm is true for submit and
	 * false for cancel.
	 */
	public interface OnCloseListener {
		public void onClick(Dialog dialog, boolean confirm);
	}

}
