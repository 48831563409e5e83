/*
 * Shows a full-width popup that lists six fixed customer-pool sort options under an anchor view.
 * When a row is tapped, its label and a code string go to the registered listener, and the popup
 * closes. The constructor inflates pop_level and builds the PopupWindow. It then calls init to
 * fill the ListView and after that initListener, which attaches the row handler. This order
 * matters because initListener uses the listView that init creates. display() opens the popup just
 * below the anchor passed to the constructor.
 */
package com.dorlerex.chexunshi.today;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.SelectCreatpopAdapter;

import java.util.ArrayList;

public class CustomerPoolCreatPopwindow {
	
	private BasicActivity act;
	
	private Bitmap popBg;
	public PopupWindow pop;
	private View clickView;
	View v;
	
	private LinearLayout layout,taglayout;
	private ListView listView;
	private ArrayList<String> array2;
	private SelectCreatpopAdapter mAdapter;
	
	
	public CustomerPoolCreatPopwindow(BasicActivity act ,View clickView){
		this.act = act;
		this.clickView = clickView;
		
		View pop_level = act.inflater.inflate(R.layout.pop_level, null);
		layout = (LinearLayout) pop_level.findViewById(R.id.pop_adviser_listview_adviserlayout);
		taglayout = (LinearLayout) pop_level.findViewById(R.id.pop_leve_listview_advisertag);
		layout.setVisibility(View.VISIBLE);
		taglayout.setVisibility(View.VISIBLE);
		// A screen-sized ALPHA_8 bitmap that serves only as the popup's background drawable, which
		// the outside-touch dismissal relies on.
		popBg = Bitmap.createBitmap((int) act.SCREEN_WIDTH, (int) act.SCREEN_HEIGHT, Config.ALPHA_8);
		// Six rows of dip2px(40) each, one per entry in array2; if dip2px(40) returns 80, the
		// popup is 480 px tall.
		int height = act.dip2px(40) * 6;
		pop = new PopupWindow(pop_level, (int) act.SCREEN_WIDTH, height, false);
		pop.setBackgroundDrawable(new BitmapDrawable(act.getResources(), popBg));
		pop.setOutsideTouchable(true);
		// The window is built with focusable=false and only switched to focusable here, so it
		// takes key and touch focus while shown.
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.AnimationPreview1);
		
		init(pop_level);
		initListener();
		initData();
	}
	
	private void initData() {
		
	}
	public void init(View rootView){
		listView = (ListView) rootView.findViewById(R.id.pop_adviser_listview_adviser);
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
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position==0){
					// Row codes do not follow row order: row 0 sends "2" and row 1 sends "1",
					// while rows 2 to 5 send their position plus one ("3" to "6").
					mCreatListener.CustomerPoolCreatListener(array2.get(position), "2");
				}else if(position==1){
					mCreatListener.CustomerPoolCreatListener(array2.get(position), "1");
				}
				else if(position==2){
					mCreatListener.CustomerPoolCreatListener(array2.get(position), "3");
				}
				else if(position==3){
					mCreatListener.CustomerPoolCreatListener(array2.get(position), "4");
				}
				else if(position==4){
					mCreatListener.CustomerPoolCreatListener(array2.get(position), "5");
				}
				else if(position==5){
					mCreatListener.CustomerPoolCreatListener(array2.get(position), "6");
				}
			
				
				// Dismisses after any tap. The list has exactly six rows, so every tap matches one
				// branch before this runs.
				hidden();
			}
		});
	}
	public void display() {
		int[] location = new int[2];
		clickView.getLocationOnScreen(location);
		
		// The y value is the anchor's screen top plus its measured height, so the popup's top edge
		// sits on the anchor's bottom edge; x is 0 because the popup is screen-wide.
		pop.showAtLocation(clickView, Gravity.NO_GRAVITY, 0, location[1] + clickView.getMeasuredHeight()
				- (0));
	}
	public void hidden() {
		pop.dismiss();
	}
	
	public View findViewById(int resId){
		return v.findViewById(resId);
	}
	/**
	 * Returns a new ARGB_8888 bitmap of the source's size with every pixel set to color. It
	 * recycles the source, so the caller must not use the passed bitmap afterwards.
	 */
	public Bitmap setBitmapColor(Bitmap sourceBitmap, int color) {
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		int[] pixels = new int[width * height];
		int row = 0;
		for (int i = 0; row < height; ++row) {
			for (int j = 0; j < width; ++j) {
				int curpx = sourceBitmap.getPixel(j, row);
				pixels[i] = color;
				++i;
			}
		}
		sourceBitmap.recycle();
		sourceBitmap = Bitmap.createBitmap(pixels, width, height, Config.ARGB_8888);
		return sourceBitmap;
	}
	public CustomerPoolCreatListener mCreatListener;
	/**
	 * Receives the tapped row's label text and its code string.
	 */
	public interface CustomerPoolCreatListener{
		void CustomerPoolCreatListener(String text,String id);
	}
	public void setListener(CustomerPoolCreatListener creatListener){
		this.mCreatListener = creatListener;
	}
}
