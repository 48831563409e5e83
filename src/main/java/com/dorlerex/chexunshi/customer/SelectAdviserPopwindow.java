/*
 * Shows a full-width popup of adviser name tags laid out in wrapping rows, with an "All" entry at
 * index 0 followed by the logged-in user and that user's managers from AppModel. The constructor
 * builds the PopupWindow and then calls initData, which fills listdata and lays out the tags; the
 * number of rows that layout produces sets the popup height. Tapping a tag changes isSelect flags
 * in listdata, reports a label and a comma-joined id string to the AdviserListener, and rebuilds
 * every tag from listdata. setListener must be called before any tag is tapped, because the click
 * handler calls mAdviserListener without a null check.
 */
package com.dorlerex.chexunshi.customer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
import com.dorlerex.chexunshi.customer.adapter.SelectAdviserpopAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerAdviseData;

import java.util.ArrayList;

public class SelectAdviserPopwindow {
	// 接口回调监听
	public AdviserListener mAdviserListener;
	public PopupWindow pop;
	private Bitmap popBg;
	private LinearLayout mLayout;
	private ArrayList<String> array2;
	private ListView listView;
	private BasicActivity act;
	private SelectAdviserpopAdapter mAdapter;
	// 获取控件的事件View
	private View clickView;
	private ViewGroup mSaleTag = null;
	private ArrayList<CustomerAdviseData> listdata;
	final int itemMargins = 15;
	final int lineMargins = 15;
	private int linenum = 1;
	// 顾问的姓名
	private  String mSaleName = "";
	public SelectAdviserPopwindow(BasicActivity act,View clickView) {
		this.act = act;
		View view = act.inflater.inflate(R.layout.pop_adviser, null);
		// clickView is the constructor's clickView argument, so display() anchors on the
		// caller's view.
		this.clickView = clickView;
		// A full-screen ALPHA_8 bitmap becomes the popup's background drawable; older platform
		// versions only dismiss a popup on outside touches when it has a background.
		popBg = Bitmap.createBitmap((int)act.SCREEN_WIDTH, (int)act.SCREEN_HEIGHT, Bitmap.Config.ALPHA_8);
		mSaleTag = (ViewGroup)view.findViewById(R.id.pop_adviser_listview_advisertag);
		listdata = new ArrayList<CustomerAdviseData>();
		// linenum is still 1 here, so the first height is one 50dp row; initData sets the real
		// height once the tags are laid out.
		int height = linenum * act.dip2px(50);
		pop = new PopupWindow( view,(int)act.SCREEN_WIDTH, height, false);
		pop.setBackgroundDrawable(new BitmapDrawable(act.getResources(), popBg));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.AnimationPreview1);
		initData();
	}
	/**
	 * The entry at index 0 is "All" and starts out selected. isAutoLogin decides whether the user
	 * and managers come from autologinResponse or loginResponse, so a user with 3 managers gives 5
	 * entries.
	 */
	private void initData(){
		listdata.clear();
		CustomerAdviseData data1 = new CustomerAdviseData();
		data1.id = "";
		data1.name = "全部";
		data1.isSelect = true;
		listdata.add(data1);
		if(AppModel.getInstance().isAutoLogin){
			CustomerAdviseData data2 = new CustomerAdviseData();
			data2.id = AppModel.getInstance().autologinResponse.user.Id;
			data2.name = AppModel.getInstance().autologinResponse.user.Name;
			data2.isSelect = false;
			listdata.add(data2);
			for(int i = 0 ; i < AppModel.getInstance().autologinResponse.managers.size() ; i++){
				CustomerAdviseData data3 = new CustomerAdviseData();
				data3.id = AppModel.getInstance().autologinResponse.managers.get(i).UserId;
				data3.name = AppModel.getInstance().autologinResponse.managers.get(i).UserName;
				data3.isSelect = false;
				listdata.add(data3);
			}
		}else{
			CustomerAdviseData data2 = new CustomerAdviseData();
			data2.id = AppModel.getInstance().loginResponse.user.Id;
			data2.name = AppModel.getInstance().loginResponse.user.Name;
			data2.isSelect = false;
			listdata.add(data2);
			for(int i = 0 ; i < AppModel.getInstance().loginResponse.managers.size() ; i++){
				CustomerAdviseData data3 = new CustomerAdviseData();
				data3.id = AppModel.getInstance().loginResponse.managers.get(i).UserId;
				data3.name = AppModel.getInstance().loginResponse.managers.get(i).UserName;
				data3.isSelect = false;
				listdata.add(data3);
			}
		}
		setSaleTag(listdata);
		// setSaleTag has just recounted linenum, so 3 rows of tags give a popup height of 150dp.
		pop.setHeight(linenum * act.dip2px(50));
	}

	public void display(){
		int[] result = new int[2];
		clickView.getLocationOnScreen(result);
		// The popup opens at x 0 and a fixed 115dp from the top of the screen, wherever clickView
		// sits.
		pop.showAtLocation(clickView, Gravity.NO_GRAVITY, 0, act.dip2px(115));
	}

	/**
	 * 设置顾问数组
	 * @param arr
	 */
	private void setSaleTag(ArrayList<CustomerAdviseData> arr){
		// On an empty list the old tag views and linenum are left as they were.
		if (arr.size()<=0)return;

		mSaleTag.removeAllViews();
		int lineWidth =  (int)act.SCREEN_WIDTH - act.dip2px(20);
		LayoutInflater inflater = act.getLayoutInflater();
		Paint tempPaint = new Paint();
		// The template tag is inflated from the same layout as the real tags, so its padding and
		// text size match what is measured.
		TextView temp = (TextView)inflater.inflate(R.layout.item_smscartype_tag, null);
		int tagPadding = temp.getCompoundPaddingLeft()+temp.getCompoundPaddingRight();
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		childParams.setMargins(0, 0, itemMargins, 0);
		tempPaint.setTextSize(temp.getTextSize());
		LinearLayout line = new LinearLayout(act);
		line.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		line.setOrientation(LinearLayout.HORIZONTAL);
		mSaleTag.addView(line);

		//多行
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layParams.setMargins(0, lineMargins, 0, 0);
		// linenum is reset on every rebuild and grows by one each time a tag wraps to a new row.
		linenum = 1;
		int remainingSpace = lineWidth;
		for (int i = 0; i < arr.size(); i++) {
			String text = arr.get(i).name;
			float textWidth = tagPadding + tempPaint.measureText(text);
			// The wrap is greedy. With lineWidth 1000 and a 300px tag, 685 remains after the 15px
			// margin; a 700px tag then fails 685 > 700, starts a new row, and leaves (1000 - 700)
			// - 15 = 285.
			if (remainingSpace > textWidth) {
				addCartypeItemView(inflater, line, childParams, text,i);
			} else {
				linenum ++;
				// Before a new row starts, the last tag of the finished row gets fresh params,
				// which drops its right margin.
				resetTextViewMarginsRight(line);
				line = new LinearLayout(act);
				line.setLayoutParams(layParams);
				line.setOrientation(LinearLayout.HORIZONTAL);
				addCartypeItemView(inflater, line, childParams, text,i);
				mSaleTag.addView(line);
				remainingSpace = lineWidth;
			}
			remainingSpace = (int) (remainingSpace - textWidth + 0.5F) - itemMargins;
		}
		// The final row gets the same trim.
		resetTextViewMarginsRight(line);

	}

	/**
	 * 重新设置最后一个Ttem的Margins
	 * 
	 * @param lay
	 */
	private void resetTextViewMarginsRight(ViewGroup lay) {
		// getChildAt returns null for index -1 when a row is empty, which the null check covers.
		TextView temp = (TextView) lay.getChildAt(lay.getChildCount() - 1);
		if (temp != null) {
			temp.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * 添加车型视图项
	 * 
	 * @param inflater
	 * @param line
	 * @param params
	 * @param text
	 * @param flag
	 */
	private void addCartypeItemView(LayoutInflater inflater, ViewGroup line,
			ViewGroup.LayoutParams params, String text,final int flag) {
		TextView tv = (TextView)inflater.inflate(R.layout.item_smscartype_tag, null);
		// flag is the tag's index in listdata, because setSaleTag is only ever passed listdata.
		final CustomerAdviseData data = listdata.get(flag);
		if(data.isSelect){
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		}else{
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setBackgroundResource(R.drawable.view_smstagnoselect_back);
		}
		tv.setText(text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping "All" keeps it selected and clears every adviser, then reports an empty
				// id.
				if(flag==0){ //点击的是全部
					data.isSelect = true;
					uploadData(listdata);
					mAdviserListener.AdviserListener("选择顾问","");
				}else{
					if(data.isSelect){ //数组中有一个名字是选中的
						data.isSelect = false;
						// When the last selected adviser is cleared, index 0 is replaced by a
						// selected "All".
						if(isAllSelect()){
							CustomerAdviseData data1 = new CustomerAdviseData();
							data1.id = "";
							data1.name = "全部";
							data1.isSelect = true;
							listdata.set(0, data1);
							mAdviserListener.AdviserListener("选择顾问","");
						}else{
							// A comma means two or more advisers are selected. This
							// getSelectSaleId call also sets mSaleName, which the single-adviser
							// branch then passes on.
							if(getSelectSaleId().contains(",")){
								mAdviserListener.AdviserListener("多个顾问",getSelectSaleId());
							}else{
								mAdviserListener.AdviserListener(mSaleName,getSelectSaleId());
							}
						}
					}else{  //点击的非全部
						data.isSelect = true;
						CustomerAdviseData data1 = new CustomerAdviseData();
						data1.id = "";
						data1.name = "全部";
						data1.isSelect = false;
						// Selecting any adviser replaces "All" with an unselected copy, so "All"
						// and advisers are never selected together.
						listdata.set(0, data1);
						if(getSelectSaleId().contains(",")){
							mAdviserListener.AdviserListener("多个顾问",getSelectSaleId());
						}else{
							mAdviserListener.AdviserListener(mSaleName,getSelectSaleId());
						}
					}
				}
				// The rebuild is needed because uploadData and the set calls put new objects into
				// listdata, while the existing listeners still hold the old ones.
				setSaleTag(listdata);
			}
		});
		line.addView(tv, params);
	}
	/**
	 * The ids of all selected entries are joined in list order. If entries with ids "a" and "c"
	 * are selected, the result is "a,c", and mSaleName becomes the first selected name.
	 */
	private String getSelectSaleId(){
		String id = "";
		for(int i = 0 ; i < listdata.size() ; i++){
			if(listdata.get(i).isSelect){
				if(act.isEmpty(id)){
					mSaleName = listdata.get(i).name ;
					id = listdata.get(i).id;
				}else{
					id = id + "," + listdata.get(i).id;
				}

			}
		}
		return id;
	}
	/**
	 * Returns true only when no entry after index 0 is selected.
	 */
	private boolean isAllSelect(){
		for(int i = 1 ; i < listdata.size() ; i++){
			if(listdata.get(i).isSelect){
				return false;
			}
		}
		return true;
	}
	/**
	 * Every entry except index 0 is replaced by a new unselected copy rather than changed in
	 * place.
	 */
	private void uploadData(ArrayList<CustomerAdviseData> data){
		for(int i = 1 ; i < data.size() ; i++){
			CustomerAdviseData da = new CustomerAdviseData();
			da.id = data.get(i).id;
			da.isSelect = false;
			da.name = data.get(i).name;
			data.set(i, da);
		}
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

	public void setListener(AdviserListener listener) {
		mAdviserListener = listener;
	}

	public interface AdviserListener {
		/**
		 * str is the label to show; id is "" for "All", otherwise one id or comma-joined ids.
		 */
		public void AdviserListener(String str, String id);
	}
}
