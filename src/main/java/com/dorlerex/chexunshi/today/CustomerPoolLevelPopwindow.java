/*
 * Shows a popup of customer-level tags that wrap into rows and allow multiple selections. Index 0
 * of listdata is the "全部" (all) entry, and the other entries come from the active login response's
 * customer levels, with "O" and "D" left out. Each tap changes the isSelect flags in listdata and
 * then calls setSaleTag to rebuild every tag from that list. The listener then gets either the
 * fixed "客户级别" label with an empty id, or the comma-joined names of the selected levels.
 * setSaleTag also counts the rows in linenum, and initData sets the popup height from that count.
 * If the login response for the current mode is null, LoadingActivity is started and the app
 * exits.
 */
package com.dorlerex.chexunshi.today;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.SelectLevelpopAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerLeveData;

import java.util.ArrayList;

/**
 * 客户级别选中时提示框
 */
public class CustomerPoolLevelPopwindow {
	
	private BasicActivity act;
	
	private Bitmap popBg;
	public PopupWindow pop;
	private View clickView;
	View v;
	
	private ListView listView;
	private ArrayList<String> array2;
	private SelectLevelpopAdapter mAdapter;
	/**
	 * Vertical container that holds one horizontal LinearLayout per row of tags.
	 */
	private ViewGroup mSaleTag=null;
	
	/**
	 * Single source of selection state: the views are rebuilt from it and the reported ids are
	 * read from it; index 0 is always the "全部" entry.
	 */
	private ArrayList<CustomerLeveData> listdata;
	
	/**
	 * Pixel values, used both as layout margins and when measuring row width, so the layout and
	 * the width budget match.
	 */
	final int itemMargins = 15;//间距
	final int lineMargins = 15;
	/**
	 * Number of tag rows produced by the last setSaleTag; each row adds 50 dp to the popup height.
	 */
	private int linenum=1;
	
	/**
	 * The clickView argument is ignored; display() anchors on the activity's window and uses a fixed
	 * y offset.
	 */
	public CustomerPoolLevelPopwindow(BasicActivity act ,View clickView){
		this.act = act;
		View pop_level = act.inflater.inflate(R.layout.pop_level, null);
		this.clickView = act.getWindow().getDecorView();
		
		popBg = Bitmap.createBitmap((int) act.SCREEN_WIDTH, (int) act.SCREEN_HEIGHT, Config.ALPHA_8);
		mSaleTag = (ViewGroup) pop_level.findViewById(R.id.pop_leve_listview_advisertag);
		listdata = new ArrayList<CustomerLeveData>();						
		// Starts with one row's height; initData corrects it once the tags have been laid out.
		int height = linenum*50;
		height = act.dip2px(height);
		pop = new PopupWindow(pop_level, (int) act.SCREEN_WIDTH, height, false);				  
		pop.setBackgroundDrawable(new BitmapDrawable(act.getResources(), popBg));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.AnimationPreview1);
		
		// Must run after pop is created, because initData ends by calling pop.setHeight.
		initData();
	}
	
	private void initData() {
		// Clears the list so each call rebuilds it from scratch with only the "全部" entry selected.
		listdata.clear();
		CustomerLeveData data1 = new CustomerLeveData();
		data1.DataName = "";
		data1.DataDisplay = "全部";
		data1.isSelect = true;
		listdata.add(data1);
		if(AppModel.getInstance().isAutoLogin){
  			// Returning here skips setSaleTag, so no tags are built and the popup keeps its
  			// one-row height.
  			if (AppModel.getInstance().autologinResponse == null) {
				Intent intent = new Intent();
				intent.setClassName("com.dorlerex.chexunshi",
						"com.dorlerex.chexunshi.loginapply.LoadingActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
				act.exitAppWithToast();
				return;
			}
  			for(int i=0;i<AppModel.getInstance().autologinResponse.base.customerLevel.size();i++){
  				// Levels named "O" and "D" get no tag.
  				if(AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName.equals("O")||AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName.equals("D")){
  					continue;
  				}
  				CustomerLeveData data = new CustomerLeveData();
  				data.DataName = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName;
  				// The label is the level name plus "级", e.g. "A" becomes "A级".
  				data.DataDisplay = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName+"级";
  				data.isSelect = false;
				listdata.add(data);
  			}
  		}else{
  			if (AppModel.getInstance().loginResponse == null) {
				Intent intent = new Intent();
				intent.setClassName("com.dorlerex.chexunshi",
						"com.dorlerex.chexunshi.loginapply.LoadingActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
				act.exitAppWithToast();
				return;
			}
  			for(int i=0;i<AppModel.getInstance().loginResponse.base.customerLevel.size();i++){
  				if(AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName.equals("O")||AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName.equals("D")){
  					continue;
  				}
  				CustomerLeveData data = new CustomerLeveData();
  				data.DataName = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName;
  				data.DataDisplay = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName+"级";
  				data.isSelect = false;
				listdata.add(data);
  			}
  		}
		setSaleTag(listdata);
		// For example, three tag rows give 3 × dip2px(50).
		pop.setHeight(linenum*act.dip2px(50));
	}
	/**
	 * Fills a ListView from the raw DataDisplay values. Unlike initData, it does not skip "O" or
	 * "D" and does not null-check the login response.
	 */
	public void init(View rootView){
		listView = (ListView) rootView.findViewById(R.id.pop_adviser_listview_adviser);
		listView.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
		listView.setDividerHeight(act.dip2px(1));
		array2 = new ArrayList<String>();
		array2.add("全部");
		if(AppModel.getInstance().isAutoLogin){
			for(int i=0;i<AppModel.getInstance().autologinResponse.base.customerLevel.size();i++){
	  			array2.add(AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataDisplay);
	  		}
		}else{
			for(int i=0;i<AppModel.getInstance().loginResponse.base.customerLevel.size();i++){
	  			array2.add(AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataDisplay);
	  		}
		}
		
		mAdapter = new SelectLevelpopAdapter(act, array2);
		listView.setAdapter(mAdapter);
	}
	
	public void display() {
		int[] location = new int[2];
		clickView.getLocationOnScreen(location);
		
		// Opens at a fixed y of dip2px(115) from the top of the decor view, at full screen width.
		pop.showAtLocation(clickView, Gravity.NO_GRAVITY, 0, act.dip2px(115)
				);
	}
	
	
	//加载级别标签列表
	private void setSaleTag(ArrayList<CustomerLeveData> listdata){
		//判断级别列表是否空
		if(listdata.size()<=0){
			return;
		}
		//清空
		mSaleTag.removeAllViews();
		// Usable row width is the screen width minus 20 dp.
		int maxWidth = (int) (act.SCREEN_WIDTH-act.dip2px(20));
		
		LayoutInflater inflater = act.getLayoutInflater();
		//文字画笔
		Paint paint  = new Paint();
		//父类布局
		LinearLayout layout = null;
		//子类布局参数
		LinearLayout.LayoutParams childParams = null;
		// Width still free in the current row, reduced by each tag placed and its right margin.
		int line_height_space = maxWidth;
		
		// This inflated tag is never shown; it only supplies padding and text size, so the
		// measured width of each label matches the real tags.
		TextView textView = (TextView) inflater.inflate(R.layout.item_smscartype_tag, null);
		int textViewPaddingWidth = (textView.getCompoundPaddingLeft()+textView.getCompoundPaddingRight());
		
		childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		childParams.setMargins(0, 0, itemMargins, 0);
		paint.setTextSize(textView.getTextSize());
		
		layout = new LinearLayout(act);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		mSaleTag.addView(layout);
		
		LinearLayout.LayoutParams line_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every row after the first gets a lineMargins top gap; the first row, added above, has
		// none.
		line_layoutParams.setMargins(0, lineMargins, 0, 0);
		linenum = 1;
		for (int i = 0; i < listdata.size(); i++) {
			String str = listdata.get(i).DataDisplay;			
			float text_view_width = paint.measureText(str)+textViewPaddingWidth;//文字宽
			// Worked example with maxWidth 700, tags 200 wide and margin 15: space goes
			// 700→485→270→55. The fourth tag fails 55 > 200, so a new row starts, linenum becomes
			// 2 and space resets to 700 before dropping to 485.
			if (line_height_space > text_view_width) {
				addCartypeItemView(inflater, layout,childParams,str,i);
			}else{
				linenum++;
				// Clears the right margin of the last tag in the row just finished, before moving
				// on to a new row.
				resetTextViewMarginsRight(layout);
				layout = new LinearLayout(act);
				layout.setLayoutParams(line_layoutParams);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				addCartypeItemView(inflater, layout,childParams,str,i);
				line_height_space = maxWidth;
				mSaleTag.addView(layout);
			}
			// Adding 0.5 before the int cast rounds the float text width instead of truncating it.
			line_height_space = (int) (line_height_space-text_view_width+0.5);
			line_height_space =  line_height_space - itemMargins;
		}
		//重置最后一个控件的右margin
		resetTextViewMarginsRight(layout);
	}
	
	private void resetTextViewMarginsRight(ViewGroup layout){
		// For an empty row the index is -1, and getChildAt then returns null, which the check
		// below handles.
		TextView textView= (TextView) layout.getChildAt(layout.getChildCount()-1);
		if(textView!=null){
			// Swapping in plain WRAP_CONTENT params drops the itemMargins right margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
		}
	}
	
	private void addCartypeItemView(LayoutInflater inflater,ViewGroup layout,ViewGroup.LayoutParams params,String str,final int position){
		TextView textView = (TextView) inflater.inflate(R.layout.item_smscartype_tag, null);
		// The closure captures this exact list element, so the click changes the entry inside
		// listdata.
		final CustomerLeveData data = listdata.get(position);
		if (data.isSelect) {
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		} else {
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
		}
		textView.setText(str);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//全选
				if (position == 0) {
					// Tapping "全部" selects it and clears every level, then reports the default
					// label with an empty id.
					data.isSelect = true;
					uploadData(listdata);
					mLevelListener.CustomerPoolLevelListener("客户级别", "");
				} else {
					// Deselects a tapped level. If no level stays selected, a new selected "全部"
					// entry replaces index 0.
					if (data.isSelect) {
						data.isSelect = false;
						//判断是否需要全部
						if (isAllSelect()){
							CustomerLeveData data1 = new CustomerLeveData();
							data1.DataName = "";
							data1.DataDisplay = "全部";
							data1.isSelect = true;
							listdata.set(0, data1);
							mLevelListener.CustomerPoolLevelListener("客户级别", "");
						}else{
							// Text and id are the same joined string, e.g. "A,C" when A and C are
							// selected.
							mLevelListener.CustomerPoolLevelListener(getSelectLeveId(), getSelectLeveId());
						}
					} else {
						// Selecting a level replaces index 0 with an unselected "全部" entry, so
						// "全部" and individual levels are never selected together.
						data.isSelect = true;
						CustomerLeveData data1 = new CustomerLeveData();
						data1.DataName = "";
						data1.DataDisplay = "全部";
						data1.isSelect = false;
						listdata.set(0, data1);
						mLevelListener.CustomerPoolLevelListener(getSelectLeveId(), getSelectLeveId());
					}
				}
				// Rebuilds every tag from listdata so its colours show the new selection state.
				setSaleTag(listdata);
			}
		});
		layout.addView(textView,params);
	}
	
	/**
	 * Joins the DataName of each selected entry with commas in list order, e.g. entries A and C
	 * give "A,C".
	 */
	private String getSelectLeveId(){
		String leveId="";
		for(int i=0;i<listdata.size();i++){
			if(listdata.get(i).isSelect){
				if(act.isEmpty(leveId)){
					leveId=listdata.get(i).DataName;
				}else{
					leveId=leveId+","+listdata.get(i).DataName;
				}
			}
		}
		return leveId;
	}
	/**
	 * True when no entry after index 0 is selected; index 0 ("全部") is ignored.
	 */
	private boolean isAllSelect(){
		for(int i=1;i<listdata.size();i++){
			if(listdata.get(i).isSelect){
				return false;
			}
		}
		return true;
	}
	/**
	 * Replaces each entry after index 0 with a new unselected copy. The setSaleTag call that
	 * follows binds the new views to these copies.
	 */
	private void uploadData(ArrayList<CustomerLeveData> arr){
		for(int i=1;i<arr.size();i++){
			CustomerLeveData data = new CustomerLeveData();
			data.DataDisplay = arr.get(i).DataDisplay;
			data.isSelect = false;
			data.DataName= arr.get(i).DataName;
			arr.set(i, data);
		}
	}
	public void hidden() {
		pop.dismiss();
	}
	
	public View findViewById(int resId){
		return v.findViewById(resId);
	}
	/**
	 * Returns a new ARGB_8888 bitmap of the source's size filled with color, and recycles the
	 * source.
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
	public CustomerPoolLevelListener mLevelListener;
	/**
	 * Receives the display text and the comma-joined level id, or the default label with an empty
	 * id.
	 */
	public interface CustomerPoolLevelListener{
		void CustomerPoolLevelListener(String text,String id);
	}
	public void setListener(CustomerPoolLevelListener mLevelListener){
		this.mLevelListener = mLevelListener;
	}
}
