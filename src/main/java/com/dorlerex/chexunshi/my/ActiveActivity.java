/*
 * Manages marketing activities in two tabs: effective (status "1") and invalid (status "2"). Each
 * tab has its own cached list, paging offset and total, and one adapter is switched between the
 * two lists. Tab clicks, pull-to-refresh and paging all go through asyncActivityList. Its callback
 * files the response under the tab that sent the request, and updates the screen only if that tab
 * is still selected. The invalid tab is fetched on its first selection and reused after that,
 * unless the edit flag forces a reload. A top-right popup menu opens the add screen in one of two
 * modes, and tapping an item opens a preview of that entry.
 */
package com.dorlerex.chexunshi.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.core.ui.comp.ListViewComponent.IListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.active.ActiveAddActivity;
import com.dorlerex.chexunshi.my.active.ActivePopupWindowAdapter;
import com.dorlerex.chexunshi.my.active.ActivePreviewActivity;
import com.dorlerex.chexunshi.my.active.EffectiveAdapter;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.ActivityListRequest;
import com.dorlerex.service.response.ActivityListResponse;
import com.dorlerex.service.response.ActivityListResponse.Data;
import com.dorlerex.service.service.ActivityListService;

import java.util.ArrayList;

/**
 * 
  * @ClassName: ActiveActivity
  * @Description: 营销活动管理
  *
 */
public class ActiveActivity extends NActivity
{

	/**
	 * "生效中"textview
	 */
	private TextView mEffectivetextview;
	/**
	 * 已失效textview
	 */
	private TextView mInvalidtextview;
	/**
	 * 下拉列表
	 */
	private ListViewComponent listComp;
	
	/**
	 * 生效中的数据集合
	 */
	private ArrayList<Data> listData;
	/**
	 * 已失效的数据集合
	 */
	private ArrayList<Data> listData1;
	/**
	 * 生效中列表的起始位置
	 */
	private int start = 0;
	/**
	 * 已失效列表的起始位置
	 */
	private int start1 = 0;
	/**
	 * 每页显示个数
	 */
	private int count = 10;
	/**
	 * 活动状态  1生效中 2已失效
	 */
	private String status = "1";
	
	/**
	 * 适配器
	 */
	private EffectiveAdapter mAdapter;
	
	/**
	 * 弹出框
	 */
	private PopupWindow mPopupwindow;
	/**
	 * 弹出框界面
	 */
	private ListView mPopupListview;
	/**
	 * 弹出框所显示的数据集合
	 */
	private ArrayList<String> mPopuplistData;
	/**
	 * 弹出框适配器
	 */
	private ActivePopupWindowAdapter mPopupAdapter;
	/**
	 * 已失效列表是否已加载
	 */
	private boolean isRefersh = false;
	/**
	 * 生效中条数
	 */
	private String total = "-";
	/**
	 * 已失效条数
	 */
	private String total1 = "-";
	/**
	 * 接口数据对象
	 */
	private ActivityListResponse res;
	
	/**
	 * 布局进度条
	 */
	private LinearLayout mProgressLayout;
	/**
	 * 是否是下拉刷新或翻页
	 */
	private boolean isRefershOrNextPage = false;
	/**
	 * 是否是修改操作
	 */
	private boolean isEdit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		// Only the right drawable slot gets the add icon; this button later opens the create menu
		// popup set up in initListener.
		navigationBar.setRightIcon(null,
				null, getResources().getDrawable(R.drawable.customer_addicon),
				null);
		navigationBar.displayRightButton();
	}
	
	@Override
	protected void initComp()
	{
		// The count in the title starts at 0 and is replaced by the server total once the first
		// response for the shown tab arrives.
		navigationBar.setTitle("营销活动(0)");
		mEffectivetextview = (TextView) findViewById(R.id.activity_active_effectivetextview);
		mProgressLayout = (LinearLayout) findViewById(R.id.frame_progress_layout);
		mInvalidtextview = (TextView) findViewById(R.id.activity_active_invalidtextview);
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_active_relativelayout));
		listData = new ArrayList<Data>();
		listData1 = new ArrayList<Data>();
		// The single adapter starts bound to the effective list; tab switches and callbacks swap
		// its list with setList instead of using a second adapter.
		mAdapter = new EffectiveAdapter(getActivity(),listData);
		listComp.setAdapter(mAdapter);
		// The footer is hidden by default and is added only while a next-page request is running.
		listComp.removeFooterView();
	}
	
	@Override
	protected void initListener()
	{
		navigationBar.rightBtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Dims the window to 0.8 alpha while the menu is open; the popup's dismiss
				// listener restores it to 1.
				backgroundAlpha(0.8f);
				showListPopup(v);
			}
		});
		listComp.listview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The position indexes the list of the currently selected tab, because the shared
				// adapter shows whichever list status points to.
				Intent intent = new Intent(getActivity(), ActivePreviewActivity.class);
				if(status.equals("1")){
					intent.putExtra("item", listData.get(position));
				}else if(status.equals("2")){
					intent.putExtra("item", listData1.get(position));
				}
				startActivity(intent);
			}
		});
		
		mEffectivetextview.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Reselecting the current tab returns at once and leaves its list untouched.
				if(status.equals("1")){
					return;
				}
				// changeTabUi first gives both tabs the unselected look, then the lines below
				// highlight this one.
				changeTabUi();
				// The title shows the cached total, which stays "-" if this tab has never loaded.
				navigationBar.setTitle("营销活动(" + total + ")");
				mEffectivetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mEffectivetextview.setBackgroundResource(R.drawable.view_nocomplete_back);
				status = "1";
				// After an edit is detected in onResume, the list is fetched again instead of
				// showing the cached one.
				if(isEdit){
					asyncActivityList(true);
				}else{
					if(listData !=null && listData.size()>0){
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					}else{
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
					mAdapter.setList(listData);
				}
				
			}
		});
		
		mInvalidtextview.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(status.equals("2")){
					return;
				}
				changeTabUi();
				navigationBar.setTitle("营销活动(" + total1 + ")");
				mInvalidtextview.setTextColor(Color.parseColor("#FFFFFF"));
				mInvalidtextview.setBackgroundResource(R.drawable.view_alreadycomplete_back);
				status = "2";
				if(isEdit){
					asyncActivityList(true);
				}else{
				// isRefersh becomes true once a response for the invalid tab succeeds, so the
				// first visit fetches and later visits reuse listData1.
				if(isRefersh){
					if(listData1 !=null && listData1.size()>0){
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					}else{
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
					mAdapter.setList(listData1);
				}else{
					asyncActivityList(true);
				}
				}
			}
		});
		
		listComp.setListener(new IListViewComponent()
		{
			
			@Override
			public void onRefersh()
			{
				isRefershOrNextPage = true;
				// Only the selected tab's offset goes back to 0; the other tab keeps its paging
				// position.
				if(status.equals("1")){
					start = 0;
				}else if(status.equals("2")){
					start1 = 0;
				}
				count = 10;
				asyncActivityList(true);
				
			}
			
			@Override
			public void nextPage()
			{
				isRefershOrNextPage = true;
				if(status.equals("1")){
					// The offset is advanced before the request; the callback subtracts 10 and
					// adds it back only on success. Example: start 20 becomes 30 and is sent; on
					// an error or null result it falls back to 20, on success it stays 30.
					start = start + 10;
				}else if(status.equals("2")){
					start1 = start1 + 10;
				}
				count = 10;
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				asyncActivityList(false);
				
			}
		});
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This class only clears AppModel's isEditActive. When the flag is true, both offsets
		// restart at 0, the current tab reloads, and isEdit makes a later tab switch reload as
		// well.
		if(AppModel.getInstance().isEditActive){
			start = 0;
			start1 = 0;
			asyncActivityList(true);
			isEdit = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}


	@Override
	protected void initData()
	{
		 popuwindow();
		 status = "1";
		 // First load of the effective tab; isRefershOrNextPage is still false here, so the
		 // progress layout is shown.
		 asyncActivityList(true);
	
	}
	/**
	 * 
	 * @Title: asyncActivityList 
	 * @Description: 营销活动列表
	 */
	private void asyncActivityList(final boolean isClear){
		
		/**
		 * 是否是刷新或者是下拉滚动翻页
		 */
		if(!isRefershOrNextPage){
			// Refresh and paging set isRefershOrNextPage first, so only first loads, tab switches
			// and edit reloads show this layout.
			mProgressLayout.setVisibility(View.VISIBLE);
		}
		
		ActivityListRequest request = new ActivityListRequest();
		// The status at send time is captured because the user may switch tabs before the callback
		// runs; results are filed under reqStatus, not the current status.
		final String reqStatus = status;
		request.token = AppModel.getInstance().token;
		if(status.equals("1")){
			request.start = "" +start;
			// A request for the effective tab clears the global edit flag, while one for the
			// invalid tab clears isEdit; onResume sets isEdit back to true after sending its own
			// request.
			AppModel.getInstance().isEditActive = false;
		}else if(status.equals("2")){
			isEdit =false;
			request.start = "" +start1;
		}
		// count is always 10 here, which matches the step used by nextPage and by the rollback in
		// the callback.
		request.count = "" +count;
		request.status = status;
		async(new IBasicAsyncTask()
		{
			@Override
			public void callback(Object result)
			{
				// These steps run for every callback, including a null result or an error code, so
				// the loading indicators are cleared whatever the outcome.
				isRefershOrNextPage = false;
				listComp.onComplete();
				mProgressLayout.setVisibility(View.GONE);
				// For a page request, the offset advanced by nextPage is rolled back first; the
				// success branch re-adds 10, so only a successful page keeps the new offset.
				if(!isClear){
				listComp.removeFooterView();
					if(reqStatus.equals("1")){
						start -= 10;
					}else{
						start1 -= 10;
					}
				}
				if (result == null)
				{
					return;
				}
				res = (ActivityListResponse) result;
				// Code "-100" closes the main screen through its static reference and opens login.
				// "-1", "1012" and "1011" only show the server message. Any other code, including
				// an empty one, is treated as success.
				if(!isEmpty(res.errCode) && res.errCode.equals("-100")){
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
				}else if(!isEmpty(res.errCode) && res.errCode.equals("-1")){
					toast(res.errMsg);
				}else if(!isEmpty(res.errCode) && res.errCode.equals("1012")){
					toast(res.errMsg);
				}else if(!isEmpty(res.errCode) && res.errCode.equals("1011")){
					toast(res.errMsg);
				}else{
					if(reqStatus.equals("1")){
						// A refresh replaces the list; a page appends to it and restores the 10
						// removed above.
						if(isClear){
							listData.clear();
						}else{
							start += 10;
						}
						total = res.total;
						listData.addAll(res.data);
						// The data is kept even if the user has moved to the other tab; the title,
						// adapter and empty view are left for that tab's own click handler.
						if(!status.equals(reqStatus)){
							return;
						}
						navigationBar.setTitle("营销活动(" + total + ")");
						mAdapter.setList(listData);
						// The empty view is only updated after a full reload; an empty extra page
						// leaves the current list on screen.
						if(isClear){
							
							if(listData !=null && listData.size()>0){
								listComp.listview.setVisibility(View.VISIBLE);
								listComp.pull_noinfor_ll.setVisibility(View.GONE);
							}else{
								listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
							}
						}
					}else if(reqStatus.equals("2")){
						isRefersh = true;
						if(isClear){
							listData1.clear();
						}else{
							start1 += 10;
						}
						total1 = res.total;
						listData1.addAll(res.data);
						if(!status.equals(reqStatus)){
							return;
						}
						navigationBar.setTitle("营销活动(" + total1 + ")");
						mAdapter.setList(listData1);
						if(isClear){
							
							if(listData1 !=null && listData1.size()>0){
								listComp.listview.setVisibility(View.VISIBLE);
								listComp.pull_noinfor_ll.setVisibility(View.GONE);
							}else{
								listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		},request,new ActivityListService(),CacheType.DEFAULT_NET);
	}
	/**
	 * 
	 * @Title: changeTabUi 
	 * @Description: 点击tab改变其ui
	 */
	private void changeTabUi()
	{
		/**
		 * 点击tab改变其ui
		 */
		mEffectivetextview.setTextColor(Color.parseColor("#FF7F24"));
		mEffectivetextview.setBackgroundResource(R.drawable.view_nocompleteoff_back);
		mInvalidtextview.setTextColor(Color.parseColor("#FF7F24"));
		mInvalidtextview.setBackgroundResource(R.drawable.view_alreadycompleteoff_back);
	}
	/**
	 * 
	 * @Title: popuwindow 
	 * @Description: 顶部弹出菜单
	 */
	private void popuwindow()
	{
		View mPopuwindowView = inflater.inflate(
				R.layout.view_membermanage_popuwindow, null);
		mPopupListview = (ListView) mPopuwindowView
				.findViewById(R.id.view_membermanage_popudowlist);
		mPopupListview.setDivider(null);
		mPopuplistData = new ArrayList<String>();
		mPopuplistData.add("新建活动");
		mPopuplistData.add("新建试驾");
		mPopupAdapter = new ActivePopupWindowAdapter(getActivity(),mPopuplistData);
		mPopupListview.setAdapter(mPopupAdapter);
		
		// The popup is two fifths of the screen width and focusable, so it receives key events
		// such as the menu key handled below.
		mPopupwindow = new PopupWindow(mPopuwindowView,
				ActivityUtil.getDisplayMetrics(getActivity()).widthPixels * 2 / 5, LayoutParams.WRAP_CONTENT,
				true);
		mPopupwindow.setTouchable(true);
		mPopupwindow.setOutsideTouchable(true); //设置点击外部可以消失
		mPopupwindow
		.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// 设置弹出窗体可点击
		mPopupwindow.getContentView().setFocusableInTouchMode(true);
		mPopupwindow.getContentView().setFocusable(true);
		// 设置弹出窗体的动画效果
		mPopupwindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupwindow.getContentView().setOnKeyListener(new OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// A single menu key press closes the popup and is consumed; other keys pass
				// through.
				if ((keyCode == KeyEvent.KEYCODE_MENU)
						&& (event.getRepeatCount() == 0)
						&& (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					if (mPopupwindow != null && mPopupwindow.isShowing())
					{
						mPopupwindow.dismiss();
					}
					return true;
				}
				return false;
			}

		});
		mPopupListview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(getActivity(), ActiveAddActivity.class);
				// Row 0 ("新建活动") opens the add screen with type 1, and row 1 ("新建试驾") with type 2.
				if(position == 0){
					intent.putExtra("type", 1);
				}else if(position == 1){
					intent.putExtra("type", 2);
				}
				ActiveActivity.this.startActivity(intent);
				mPopupwindow.dismiss();
			}
		});
		mPopupwindow.setOnDismissListener(new OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				backgroundAlpha(1f);
			}
		});

	}
	public void showListPopup(View v)
	{
		int[] location = new int[2];
		// 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
		v.getLocationOnScreen(location);
		// Right-aligns the popup 15dp from the screen edge and places it 3dp below the anchor.
		// Example: on a 1080 px screen the popup is 432 px wide; if dip2px(15) gives 45, x = 1080
		// − 45 − 432 = 603.
		mPopupwindow.showAtLocation(v, Gravity.NO_GRAVITY,
				(int) SCREEN_WIDTH - this.dip2px(15) - mPopupwindow.getWidth(),
				(int) (location[1] + v.getMeasuredHeight()
						+ this.dip2px(3)));
	}
	

}
