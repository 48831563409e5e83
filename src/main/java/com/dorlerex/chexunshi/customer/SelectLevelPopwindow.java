/*
 * Builds a screen-wide popup that shows customer levels as tappable tags flowing into rows, with a
 * 全部 tag first. initData copies the level list from AppModel into listdata, taking it from the
 * autologin response or the login response according to isAutoLogin. setSaleTag then lays out the
 * tags and sets the popup height from the row count. Each tag click updates the selection flags in
 * listdata, reports the result through LevelListener and rebuilds every tag.
 */
package com.dorlerex.chexunshi.customer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class SelectLevelPopwindow {
	public PopupWindow pop;
	private BasicActivity act;
	private View clickView;
	private Bitmap popBg;
	private ListView listView;
	private SelectLevelpopAdapter mAdapter;
	private ArrayList<String> array2;
	public LevelListener mLevelListener;
	private ViewGroup mSaleTag = null;
	/**
	 * Selection model for the tags. Entry 0 is the 全部 entry with an empty DataName, and later
	 * entries follow the order of customerLevel; tag views find their entry by position.
	 */
	private ArrayList<CustomerLeveData> listdata;
	/**
	 * Right margin after each tag and top margin above each wrapped row, both in raw pixels rather
	 * than dp.
	 */
	final int itemMargins = 15;
	final int lineMargins = 15;
	/**
	 * Number of tag rows from the last setSaleTag run; the popup height is derived from it.
	 */
	private int linenum = 1;
	private String mLeveName = "";
	View rootView;
	public SelectLevelPopwindow(BasicActivity act, View clickView) {
		this.act = act;
		this.clickView = clickView;
		this.rootView = act.inflater.inflate(R.layout.pop_level, null);
		// Blank screen-sized ALPHA_8 bitmap that serves only as the popup's background drawable.
		popBg = Bitmap.createBitmap((int) (this.act.SCREEN_WIDTH),(int) (this.act.SCREEN_HEIGHT), Bitmap.Config.ALPHA_8);
		// 初始化类型标签
		mSaleTag = (ViewGroup) this.rootView.findViewById(R.id.pop_leve_listview_advisertag);
		listdata = new ArrayList<CustomerLeveData>();
		// Provisional height for one 50dp row; initData replaces it with 40dp per row once the
		// tags are laid out.
		int height = this.act.dip2px(50) * linenum;
		this.pop = new PopupWindow(this.rootView, (int) this.act.SCREEN_WIDTH, height, false);
		this.pop.setBackgroundDrawable(new BitmapDrawable(this.act.getResources(), popBg));
		this.pop.setOutsideTouchable(true);
		this.pop.setFocusable(true);
		this.pop.setAnimationStyle(R.style.AnimationPreview1);
		// Runs after pop is created because initData resizes it.
		initData();
	}

	private void initData() {
		listdata.clear();
		CustomerLeveData mLeveData = new CustomerLeveData();
		mLeveData.DataName = "";
		mLeveData.DataDisplay = "全部";
		mLeveData.isSelect = true;
		listdata.add(mLeveData);
		// Display text is the level name with 级 appended, so a level named A shows as A级.
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.customerLevel.size(); i++) {
				CustomerLeveData mdata = new CustomerLeveData();
				mdata.DataName = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName;
				mdata.DataDisplay = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName + "级";
				mdata.isSelect = false;
				listdata.add(mdata);
			}
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.customerLevel.size(); i++) {
				CustomerLeveData mdata = new CustomerLeveData();
				mdata.DataName = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName;
				mdata.DataDisplay = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName + "级";
				mdata.isSelect = false;
				listdata.add(mdata);
			}
		}
		setSaleTag(listdata);
		// Example: tags that wrap into 3 rows give a height of dip2px(40) * 3.
		this.pop.setHeight(this.act.dip2px(40) * linenum);
	}

	/**
	 * Fills a ListView in the given view with 全部 followed by each level's server DataDisplay, not
	 * the 级 text built in initData; the tag layout is separate from this list.
	 */
	public void init(View view) {
		listView = (ListView) view.findViewById(R.id.pop_adviser_listview_adviser);
		listView.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
		listView.setDividerHeight(this.act.dip2px(1));
		array2 = new ArrayList<String>();
		array2.add("全部");
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.customerLevel.size(); i++) {
				array2.add(AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataDisplay);
			}
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.customerLevel.size(); i++) {
				array2.add(AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataDisplay);
			}
		}
		mAdapter = new SelectLevelpopAdapter(act, array2);
		listView.setAdapter(mAdapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position == 0) {
					mLevelListener.LevelListener("客户级别", "");
				} else {
					if (AppModel.getInstance().isAutoLogin) {
						mLevelListener.LevelListener(AppModel.getInstance().autologinResponse.base.customerLevel.get(position - 1).DataName,
								AppModel.getInstance().autologinResponse.base.customerLevel.get(position - 1).DataName);
					} else {
						mLevelListener.LevelListener(AppModel.getInstance().loginResponse.base.customerLevel.get(position - 1).DataName,
								AppModel.getInstance().loginResponse.base.customerLevel.get(position - 1).DataName);
					}
				}
				hidden();
			}
		});
	}

	/**
	 * The position is fixed at x 0 and y 115dp from the window origin, wherever clickView sits.
	 */
	public void display() {
		int[] a = new int[2];
		clickView.getLocationOnScreen(a);
		pop.showAtLocation(clickView, Gravity.NO_GRAVITY, 0, this.act.dip2px(115));
	}

	/**
	 * 初始化客户级别标签，按可用宽度自动换行
	 */
	private void setSaleTag(ArrayList<CustomerLeveData> list) {
		// With an empty list the existing tags stay as they are.
		if (list.size() <= 0) {
			return;
		}
		mSaleTag.removeAllViews();
		// Usable row width is the screen width minus 20dp. Each tag's width is its measured text
		// plus the compound left and right padding, read once from a sample inflation.
		int mFrameWidth = (int) this.act.SCREEN_WIDTH - this.act.dip2px(20);
		int leftWidth = mFrameWidth;
		int paddingLeftAndRight = 0;
		LayoutInflater mInflater = act.getLayoutInflater();
		Paint text_paint = new Paint();
		LinearLayout.LayoutParams itemParams = null;
		TextView itemView = (TextView) mInflater.inflate(R.layout.item_smscartype_tag, null);
		paddingLeftAndRight = (int) (itemView.getCompoundPaddingLeft() + itemView.getCompoundPaddingRight());
		itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(0, 0, itemMargins, 0);
		text_paint.setTextSize(itemView.getTextSize());
		LinearLayout mLinearLayout = new LinearLayout(this.act);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mSaleTag.addView(mLinearLayout);
		// One params object with a 15px top margin is shared by every wrapped row; the first row
		// uses MATCH_PARENT instead.
		ViewGroup.LayoutParams lineparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) lineparams).setMargins(0, lineMargins, 0, 0);
		linenum = 1;
		for (int i = 0; i < list.size(); i++) {
			String tagText = (String) list.get(i).DataDisplay;
			float sepWidth = text_paint.measureText(tagText) + paddingLeftAndRight;
			// Example: with 1060px free and a 100px tag, the tag fits and leftWidth becomes
			// (int)(1060 - 100 + 0.5) - 15 = 945. A tag that is not narrower than the space left
			// starts a new row. This also happens to a first tag wider than the whole frame, which
			// leaves the first row empty.
			if (leftWidth > sepWidth) {
				addCartypeItemView(mInflater, mLinearLayout, itemParams, tagText, i);
				leftWidth = (int) (leftWidth - sepWidth + 0.5f) - itemMargins;
			} else {
				// 因为換行所以要去除对最后一个TextView的右外边距
				linenum += 1;
				resetTextViewMarginsRight(mLinearLayout);
				mLinearLayout = new LinearLayout(act);
				mLinearLayout.setLayoutParams(lineparams);
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				addCartypeItemView(mInflater, mLinearLayout, itemParams, tagText, i);
				mSaleTag.addView(mLinearLayout);
				leftWidth = (int) (mFrameWidth - sepWidth + 0.5f) - itemMargins;
			}
		}
		// The final tag of the last row also loses its trailing margin.
		resetTextViewMarginsRight(mLinearLayout);
	}

	/**
	 * Swaps the last child's params for fresh wrap-content params, which drops the 15px right
	 * margin. An empty group is left unchanged because getChildAt(-1) returns null.
	 */
	private void resetTextViewMarginsRight(ViewGroup parentView) {
		int linePos = parentView.getChildCount() - 1;
		TextView lastTextView = (TextView) parentView.getChildAt(linePos);
		if (null != lastTextView) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lastTextView.setLayoutParams(params);
		}
	}

	/**
	 * mData is the entry at index when this tag was built. It stays current only because every
	 * click ends by rebuilding all tags from listdata, including entries that were replaced.
	 */
	private void addCartypeItemView(LayoutInflater mInflater, final ViewGroup viewGroup, ViewGroup.LayoutParams lp, String text, final int index) {
		TextView itemView = (TextView) mInflater.inflate(R.layout.item_smscartype_tag, null);
		final CustomerLeveData mData = listdata.get(index);
		if (mData.isSelect) {
			itemView.setTextColor(Color.parseColor("#ffffff"));
			itemView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		} else {
			itemView.setTextColor(Color.parseColor("#999999"));
			itemView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
		}
		itemView.setText(text);
		itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Tapping 全部 selects it and resets every level to unselected.
				if (index == 0) {
					mData.isSelect = true;
					uploadData(listdata);
					// The listener is called without a null check, so setListener has to run
					// before any tag is tapped.
					mLevelListener.LevelListener("客户级别", "");
				} else {
					if (mData.isSelect) {
						// 点击选中的
						mData.isSelect = false;
						// Deselecting the last selected level falls back to a fresh, selected 全部
						// entry.
						if (isAllSelect()) {
							// 当前为全部
							CustomerLeveData mData1 = new CustomerLeveData();
							mData1.DataName = "";
							mData1.DataDisplay = "全部";
							mData1.isSelect = true;
							listdata.set(0, mData1);
							mLevelListener.LevelListener("客户级别", "");
						} else {
							// 不是全部
							mLevelListener.LevelListener(getSelectLeveId(), getSelectLeveId());
						}
					} else {
						// Selecting a level clears 全部 by replacing entry 0, then reports the
						// joined names; with levels A and C selected, both arguments are A,C.
						mData.isSelect = true;
						CustomerLeveData mData1 = new CustomerLeveData();
						mData1.DataName = "";
						mData1.DataDisplay = "全部";
						mData1.isSelect = false;
						listdata.set(0, mData1);
						mLevelListener.LevelListener(getSelectLeveId(), getSelectLeveId());
					}
				}
				setSaleTag(listdata);
			}
		});
		viewGroup.addView(itemView, lp);
	}

	/**
	 * 获得选中的客户级别
	 */
	private String getSelectLeveId() {
		// Joins the DataName of each selected entry in list order with commas. The first name
		// starts the string while act.isEmpty reports mreturn as empty.
		String mreturn = "";
		for (int i = 0; i < listdata.size(); i++) {
			if (listdata.get(i).isSelect) {
				if (act.isEmpty(mreturn)) {
					mreturn = listdata.get(i).DataName;
				} else {
					mreturn = mreturn + "," + listdata.get(i).DataName;
				}
			}
		}
		return mreturn;
	}

	/**
	 * 是否是全部
	 */
	private boolean isAllSelect() {
		// Starts at 1 so the 全部 entry is ignored; with no levels at all it returns true.
		for (int i = 1; i < listdata.size(); i++) {
			if (listdata.get(i).isSelect) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 回复初始化值
	 */
	private void uploadData(ArrayList<CustomerLeveData> list) {
		// Entry 0 is left untouched, and each level is replaced by a new unselected copy rather
		// than changed in place.
		for (int i = 1; i < list.size(); i++) {
			CustomerLeveData mdata = new CustomerLeveData();
			mdata.DataDisplay = list.get(i).DataDisplay;
			mdata.isSelect = false;
			mdata.DataName = list.get(i).DataName;
			list.set(i, mdata);
		}
	}

	public void hidden() {
		pop.dismiss();
	}

	/**
	 * Looks up views inside the popup's own layout, not the activity's.
	 */
	public View findViewById(int id) {
		return this.rootView.findViewById(id);
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size filled entirely with color. The input bitmap
	 * is recycled, so the caller must not use it afterwards.
	 */
	public Bitmap setBitmapColor(Bitmap image, int color) {
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		int[] pixels = new int[imgWidth * imgHeight];
		int k = 0;
		for (int i = 0; i < imgHeight; i++) {// 用指定颜色填充每个像素
			for (int j = 0; j < imgWidth; j++) {
				image.getPixel(j, i);
				pixels[k++] = color;
			}
		}
		image.recycle();
		image = Bitmap.createBitmap(pixels, imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
		return image;
	}

	public void setListener(LevelListener mLevelListener) {
		this.mLevelListener = mLevelListener;
	}

	/**
	 * After a tag click both arguments carry the same joined level names, or 客户级别 and an empty id
	 * when 全部 applies.
	 */
	public interface LevelListener {
		public void LevelListener(String level, String id);
	}
}
