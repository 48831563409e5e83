package cn.pelsanex.core.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.R;

/**
 * The title bar at the top of every framework activity (layout activity_frame_navigationbar):
 * a title, a left (back) and a right button, and a search box that can take the title's place.
 */
public class NavigationBar {

    /**
     * The bar itself; screens may put their own bar view into it.
     */
    public RelativeLayout layout_2;
    public TextView titleText;
    public Button leftBtn;
    public Button rightBtn;
    public EditText searchEditText;
    /**
     * Thin line along the bottom edge of the bar.
     */
    public View navLine;

    private View searchLayout;
    private ImageView searchClear;

    /**
     * bar must hold every id below with these view types, or the casts and calls fail here.
     */
    public NavigationBar(View bar) {
        layout_2 = (RelativeLayout) bar.findViewById(R.id.activity_frame_title_layout);
        titleText = (TextView) bar.findViewById(R.id.activity_frame_title_text);
        leftBtn = (Button) bar.findViewById(R.id.activity_frame_title_btn_left);
        rightBtn = (Button) bar.findViewById(R.id.activity_frame_title_btn_right);
        searchLayout = bar.findViewById(R.id.activity_frame_search_layout);
        searchEditText = (EditText) bar.findViewById(R.id.activity_frame_search_et);
        searchClear = (ImageView) bar.findViewById(R.id.activity_frame_search_et_clear);

        // Made in code and 1 px high (pixels, not dp) at the bottom of layout_2; added last, so it
        // draws over the other children.
        navLine = new View(bar.getContext());
        navLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout_2.addView(navLine, lp);

        // the clear button shows while the search box has text
        searchClear.setVisibility(View.GONE);
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs afterTextChanged, which hides the clear button again.
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Follows the text after every change, typed or set in code.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Hides the whole bar, the line along its bottom included.
     */
    public void hidden() {
        layout_2.setVisibility(View.GONE);
    }

    public void display() {
        layout_2.setVisibility(View.VISIBLE);
    }

    public void displayLeftButton() {
        leftBtn.setVisibility(View.VISIBLE);
    }

    public void displayRightButton() {
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void hiddenRightButton() {
        rightBtn.setVisibility(View.GONE);
    }

    /**
     * Icons around the left button's text (left, top, right, bottom; null for none).
     */
    public void setLeftIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Icons around the right button's text (left, top, right, bottom; null for none).
     */
    public void setRightIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Bar colour, e.g. "#ffffff".
     */
    public void setBackground(String color) {
        // Only formats Color.parseColor knows, e.g. "#RRGGBB" or "#AARRGGBB"; others throw
        // IllegalArgumentException.
        layout_2.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Shows the search box in place of the title and the left button.
     */
    public void switchToSearch() {
        // The right button stays as it is.
        titleText.setVisibility(View.GONE);
        leftBtn.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the title and the left button.
     */
    public void switchToDefault() {
        searchLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
    }
}
