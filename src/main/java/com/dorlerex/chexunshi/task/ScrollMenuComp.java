/*
 * Horizontal tab strip with six fixed text labels. Clicking a label scrolls the strip when the
 * label sits partly off screen and slides a background view under it. It then highlights the label
 * and reports its index and tag to the listener. The labels are kept in tvs in creation order,
 * which getIndex and clickTextViewByIndex rely on.
 */
package com.dorlerex.chexunshi.task;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.ui.JTextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dorlerex.chexunshi.R;

import java.util.ArrayList;

public class ScrollMenuComp extends BaseComponent {

	private LinearLayout scrollview;
	private View bgView;
	private HorizontalScrollView scroll;
	ImageView button_more_columns;

	public ScrollMenuComp(BasicActivity activity, View container) {
		super(activity, container);
	}

	@Override
	public int onCreate() {
		return R.layout.comp_scrollmenu;
	}

	@Override
	public void initComp() {
		scrollview = (LinearLayout) findViewById(R.id.scrollmenu_scrollview);
		scroll = (HorizontalScrollView) findViewById(R.id.scrollmenu_horizontalscrollview);
		bgView = findViewById(R.id.scrollmenu_scrollview_bg);

		ArrayList<String> titles = new ArrayList<>();
		titles.add("沟通");
		titles.add("邀请");
		titles.add("拜访");
		titles.add("批注");
		titles.add("交车");
		titles.add("回访");
		// Must exist before the loop, because createLabel appends each new label to it.
		tvs = new ArrayList<>();
		for (String item : titles) {
			// The title doubles as the tag stored on the label and later passed to the listener.
			scrollview.addView(createLabel(item, item));
		}
	}

	@Override
	public void initListener() {

	}

	private ArrayList<JTextView> tvs;

	/**
	 * 创建标签
	 */
	public TextView createLabel(String title, String cid) {
		JTextView tv = new JTextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		tv.setLayoutParams(params);
		tv.setPadding(activity.dip2px(30), activity.dip2px(10),
				activity.dip2px(30), activity.dip2px(10));
		tv.setText(title);
		tv.setTextSize(14);
		tv.object = cid;
		tv.getPaint().setFakeBoldText(true);
		tv.setBackgroundColor(Color.WHITE);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final JTextView jtv = (JTextView) v;
				int location[] = new int[2];

				// 获取宽度，以此来判断应该放在哪个位置
				v.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
				// Label x in the window plus the strip's scroll offset; the background view is
				// translated to this value.
				int i = location[0] + scroll.getScrollX();
				int lft = location[0];
				int right = scroll.getScrollX() + jtv.getMeasuredWidth();
				// A label cut off on the left scrolls the strip left by its width, and one cut off
				// on the right scrolls it right by its width. For example, with scrollX 200, a
				// label at x -40 that is 120 wide scrolls the strip to 80, and the background
				// moves to 160.
				if (location[0] < 0) {
					activity.toast("左");
					scroll.smoothScrollTo(scroll.getScrollX()
							- jtv.getMeasuredWidth(), 0);
				} else if (location[0] + jtv.getMeasuredWidth() > activity.SCREEN_WIDTH) {
					activity.toast("右");
					scroll.smoothScrollTo(scroll.getScrollX()
							+ jtv.getMeasuredWidth(), 0);
				}
				ObjectAnimator animator = ObjectAnimator.ofFloat(bgView,
						"translationX", new float[] { i });
				animator.setDuration(150);
				animator.start();
				selectTextView(jtv);
				if (listener != null) {
					listener.scrollMenuCompSelected(getIndex(jtv), jtv.object.toString());
				}
			}
		});

		tvs.add(tv);

		return tv;
	}
	
	/**
	 * Compares by reference; a label that is not in the list yields 0.
	 */
	public int getIndex(JTextView v){
		for(int i=0;i<tvs.size();i++){
			if(tvs.get(i) == v){
				return i;
			}
		}
		return 0;
	}

	/**
	 * 选择某个Label
	 */
	public void selectTextView(TextView tv) {
		// Every label is reset at once to black, 14 sp and unscaled. The chosen one then grows to
		// 16 sp, turns orange and stretches to 1.2 over 700 ms.
		for (JTextView textView : tvs) {
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(14);
			ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "scaleY",
					new float[] { 1.0F });
			animator.setDuration(0).start();
		}
		tv.setTextColor(Color.parseColor("#FF7F24"));
		tv.setTextSize(16);
		ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "scaleY",
				new float[] { 1.2f });
		animator.setDuration(700).start();
	}
	
	@SuppressLint("NewApi")
	public void clickTextViewByIndex(int index){
		// With no labels nothing happens; otherwise the index must be in range. The click runs the
		// same handler a tap would, including the listener callback.
		if(tvs.size() == 0){
			return;
		}
		tvs.get(index).callOnClick();
	}

	@Override
	public void initData() {

	}
	
	private IScrollMenuComp listener;
	public void setListener(IScrollMenuComp listener){
		this.listener = listener;
	}
	
	public static interface IScrollMenuComp{
		void scrollMenuCompSelected(int index,String title);
	}
	
	
	

}
