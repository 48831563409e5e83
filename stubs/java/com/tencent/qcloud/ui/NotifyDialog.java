// Stand-in for the Tencent IM demo's NotifyDialog: a one-button message dialog.
package com.tencent.qcloud.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class NotifyDialog extends DialogFragment {
    private static final String TAG = "NotifyDialog";

    private String mMessage;
    private DialogInterface.OnClickListener mOkListener;

    /** Shows the message with an OK button that calls listener. */
    public void show(String message, FragmentManager manager, DialogInterface.OnClickListener listener) {
        mMessage = message;
        mOkListener = listener;
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, mOkListener)
                .create();
    }
}
