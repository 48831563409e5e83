// Stand-in for the support library's Toolbar (v7): called members only.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * A bar with an optional navigation button at the start and an optional title after it; the views
 * the layout puts inside are placed by their layout_gravity, as in a FrameLayout.
 */
public class Toolbar extends FrameLayout {

    private ImageButton mNavButton;
    private TextView mTitleView;
    private View.OnClickListener mNavListener;
    private final float mDensity;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes go only to FrameLayout, so a title or navigation icon set in the layout
        // XML is not applied in this stub, unlike the real Toolbar, which reads them from its
        // styled attributes.
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            if (mTitleView != null) {
                removeView(mTitleView);
                mTitleView = null;
            }
            return;
        }
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            // The title size is fixed at 20 here, while the real Toolbar takes its title text
            // appearance from its style.
            mTitleView.setTextSize(20);
            addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            updateTitleMargin();
        }
        mTitleView.setText(title);
    }

    /**
     * Shows the navigation button with icon; null hides it.
     */
    public void setNavigationIcon(Drawable icon) {
        if (icon == null) {
            if (mNavButton != null) {
                mNavButton.setVisibility(View.GONE);
            }
        } else {
            if (mNavButton == null) {
                mNavButton = new ImageButton(getContext());
                mNavButton.setBackground(null);
                mNavButton.setContentDescription("Navigate up");
                mNavButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNavListener != null) {
                            mNavListener.onClick(v);
                        }
                    }
                });
                addView(mNavButton, 0, new LayoutParams(dp(56), ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.START | Gravity.CENTER_VERTICAL));
            }
            mNavButton.setImageDrawable(icon);
            mNavButton.setVisibility(View.VISIBLE);
        }
        updateTitleMargin();
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        mNavListener = listener;
    }

    private void updateTitleMargin() {
        if (mTitleView == null) {
            return;
        }
        boolean nav = mNavButton != null && mNavButton.getVisibility() == View.VISIBLE;
        LayoutParams lp = (LayoutParams) mTitleView.getLayoutParams();
        lp.leftMargin = nav ? dp(72) : dp(16);
        mTitleView.setLayoutParams(lp);
    }

    private int dp(int value) {
        return (int) (value * mDensity + 0.5f);
    }
}
