/*
 * Turns each phone-state broadcast into one of the call hooks below. A RINGING state marks the
 * call as incoming and looks up the number. OFFHOOK counts as an outgoing call unless RINGING was
 * seen earlier on this receiver instance. IDLE calls the ended hook chosen by the static
 * incomingFlag. The outgoing hooks write formatted timestamps into the shared AppModel only while
 * its isCallAdd flag is true.
 */
package com.dorlerex.chexunshi.uitls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorlerex.chexunshi.R;

import cn.quavobex.alib.network.IRequester;
import cn.quavobex.service.RequesterGet4widget;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tracks phone state broadcasts: records the start and stop times of outgoing calls in AppModel
 * while isCallAdd is set, and shows the caller's customer card when a customer rings.
 */
public class PhoneShowVrodcastReceiver extends BroadcastReceiver {
	Context context;
	private static final String TAG = "PhoneShowVrodcastReceiver";
	/**
	 * Static, so the value set when a call starts can still be read at IDLE by any instance of the
	 * receiver.
	 */
	private static boolean incomingFlag = false;
	/**
	 * Per instance. It starts as IDLE for every new receiver, and this code only ever changes it
	 * to RINGING.
	 */
	private int lastCallState = TelephonyManager.CALL_STATE_IDLE;
	private static String incoming_number = null;
	private static boolean callingFlag = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// Stays true only for the outgoing-call action or a state string that none of the branches
		// match; every handled state clears it.
		callingFlag = true;
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.i(TAG, "去电通话");
		} else {
			final String state = intent.getExtras().getString(
					TelephonyManager.EXTRA_STATE);
			final String phoneNumber = intent.getExtras().getString(
					TelephonyManager.EXTRA_INCOMING_NUMBER);
			// state 是表示电话状态的字符串，phoneNumber 是来电号码。
			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) { // 空闲
				callingFlag = false;
				if (incomingFlag) {
					onIncomingCallEnded(context, phoneNumber);
				} else {
					onOutgoingCallEnded(context, phoneNumber);
				}
			} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				// 摘机（拨打或者接听）
				callingFlag = false;
				if (lastCallState != TelephonyManager.CALL_STATE_RINGING) { // 之前未响铃，视为去电
					incomingFlag = false;
					onOutgoingCallStarted(context, phoneNumber);
				} else {
					incomingFlag = true;
					onIncomingCallAnswered(context, phoneNumber);
				}
			} else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
				// 电话打入
				callingFlag = false;
				lastCallState = TelephonyManager.CALL_STATE_RINGING;
				incomingFlag = true;
				onIncomingCallStarted(context, phoneNumber);
			}
		}
	}

	protected void onIncomingCallStarted(final Context ctx, String number) {
		// The lookup sends the ringing number with the AppModel token. The answer comes through
		// the callback below, so onReceive does not wait for it.
		RequesterGet4widget request = new RequesterGet4widget();
		request.mobile = number;
		request.token = AppModel.getInstance().token;
		request.async(new IRequester() {

			@Override
			public void callback(Object response) {
				// The card shows only when the number is one of the user's customers.
				if (response == null || TextUtils.isEmpty(((RequesterGet4widget.Response) response).Name)) {
					return;
				}
				new ViewPhoneShowDialog(ctx, R.style.dialog, (RequesterGet4widget.Response) response).show();
			}
		});
	}

	protected void onOutgoingCallStarted(Context ctx, String number) {
		Log.i(TAG, "去电通话中");
		if (AppModel.getInstance().isCallAdd) {
			AppModel.getInstance().startTime = currentTime();
		}
	}

	protected void onIncomingCallEnded(Context ctx, String number) {

	}

	protected void onOutgoingCallEnded(Context ctx, String number) {
		Log.i(TAG, "去电通话结束");
		if (AppModel.getInstance().isCallAdd) {
			AppModel.getInstance().stopTime = currentTime();
		}
	}

	protected void onIncomingCallReceived(Context ctx, String number) {
	}

	protected void onIncomingCallAnswered(Context ctx, String number) {
	}

	/**
	 * Builds a new formatter on each call, so no formatter instance is shared. The result is local
	 * time as year-month-day hour:minute:second, 19 characters long.
	 */
	public String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
}
