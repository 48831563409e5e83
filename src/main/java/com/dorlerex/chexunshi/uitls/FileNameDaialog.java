package com.dorlerex.chexunshi.uitls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dorlerex.chexunshi.R;

/**
 * Dialog asking for a file's name before upload: a text field with a confirm and a cancel button.
 * The views exist from construction on, so the field can be filled before show(). Neither button
 * closes the dialog by itself; their listeners decide.
 */
public class FileNameDaialog extends Dialog {
    private EditText mEditText;
    private View mSure;
    private View mCancle;

    public FileNameDaialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_filenamedaialog);
        // Found right after setContentView, so the getter and both listener setters work before
        // show().
        mEditText = (EditText) findViewById(R.id.view_filenamedaialog_edittext);
        mSure = findViewById(R.id.view_filenamedaialog_sure);
        mCancle = findViewById(R.id.view_filenamedaialog_cancle);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Replaces any listener set earlier.
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        mSure.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        mCancle.setOnClickListener(listener);
    }
}
