/*
 * Shows a full-width popup listing six customer sort or filter options. Choosing a row sends its
 * label and a code string to the CreatListener and then dismisses the popup. The constructor
 * builds the window, then init fills the list and adapter, and initListener wires the row clicks,
 * so the list must exist before the listener is attached. setListener must be called before a row
 * is tapped.
 */
package com.dorlerex.chexunshi.customer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.SelectCreatpopAdapter;

import java.util.ArrayList;

public class SelectCreatPopwindow {
	// 接口回调监听
	public CreatListener mCreatListener;
	public PopupWindow pop;
	private Bitmap popBg;
	private LinearLayout layout;
	private LinearLayout taglayout;
	private ListView listView;
	private BasicActivity act;
	private SelectCreatpopAdapter mAdapter;
	private ArrayList<String> array2;
	// 获取控件的事件View
	private View clickView;

	public SelectCreatPopwindow(BasicActivity act,View clickView) {
		this.act = act;
		this.clickView = clickView;
		View view = act.inflater.inflate(R.layout.pop_level, null);
		layout = (LinearLayout) view
				.findViewById(R.id.pop_adviser_listview_adviserlayout);
		taglayout = (LinearLayout)view.findViewById(R.id.pop_leve_listview_advisertag);
		layout.setVisibility(View.VISIBLE);
		taglayout.setVisibility(View.VISIBLE);

		// 背景图片
		popBg = Bitmap.createBitmap((int)act.SCREEN_WIDTH, (int)act.SCREEN_HEIGHT, Bitmap.Config.ALPHA_8);
		// The height holds six 40dp rows, one for each entry that init adds to array2.
		int height = 6 * act.dip2px(40);
		pop = new PopupWindow( view,(int)act.SCREEN_WIDTH, height, false);
		pop.setBackgroundDrawable(new BitmapDrawable(act.getResources(), popBg));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.AnimationPreview1);
		// 填充数据
		init(view);

		// 监听
		initListener();
		initData();
	}
	
	private void initData() {
	}
	
	public void init(View view) {
		listView = (ListView) view
				.findViewById(R.id.pop_adviser_listview_adviser);
		listView.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
		listView.setDividerHeight(act.dip2px(1));
		array2 = new ArrayList<String>();
		array2.add("最近跟进");
		array2.add("最近创建");
		array2.add("下次跟进");
		array2.add("15天未成交");
		array2.add("未试驾");
		array2.add("已试驾");

		mAdapter = new SelectCreatpopAdapter(act, array2);
		listView.setAdapter(mAdapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// The first two positions swap codes: 0 sends "2" and 1 sends "1". Positions 2 to
				// 5 send position + 1, so "未试驾" at position 4 sends "5".
				if(position==0){
					mCreatListener
							.CreatListener(array2.get(position),"2");
				}else if(position==1){
					mCreatListener
							.CreatListener(array2.get(position),"1");
				}else if(position==2){
					mCreatListener
							.CreatListener(array2.get(position),"3");
				}else if(position==3){
					mCreatListener
							.CreatListener(array2.get(position),"4");
				}else if(position==4){
					mCreatListener
							.CreatListener(array2.get(position),"5");
				}else if(position==5){
					mCreatListener
							.CreatListener(array2.get(position),"6");
				}
				// The popup closes after every item click.
				hidden();
			}
		});
	}

	public void display() {
		int[] location = new int[2];
		clickView.getLocationOnScreen(location);
		// The popup's top edge is placed at the anchor's bottom on screen, so an anchor with its
		// top at 300px and a height of 120px puts the popup at y 420.
		pop.showAtLocation(clickView, Gravity.NO_GRAVITY, 0, location[1]+clickView.getMeasuredHeight());
	}

	public void hidden() {
		pop.dismiss();
	}

	public View findViewById(int id) {
		return v.findViewById(id);
	}

	/**
	 * 图片着色处理
	 */
	public Bitmap setBitmapColor(Bitmap bitmap, int color) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int[] pixels = new int[width * height];

		int count = 0;
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				bitmap.getPixel(k, i);
				pixels[count] = color;
				count++;
			}
		}
		bitmap.recycle();
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

	}

	View v;

	public void setListener(CreatListener listener) {
		mCreatListener = listener;
	}

	public interface CreatListener {
		/**
		 * flag carries the code chosen in onItemClick, not the list position.
		 */
		public void CreatListener(String str,String flag);
	}
}
