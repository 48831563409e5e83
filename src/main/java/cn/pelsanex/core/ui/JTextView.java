package cn.pelsanex.core.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView that carries one value of the caller's (e.g. the id of the tab it stands for).
 */
public class JTextView extends TextView {

    /**
     * The view never reads it; it is null until the caller sets it.
     */
    public Object object;

    public JTextView(Context context) {
        super(context);
    }
}
