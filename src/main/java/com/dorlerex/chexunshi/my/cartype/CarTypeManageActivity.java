/*
 * Shows a company's car models grouped by series and lets the user select and delete them.
 * asyncModelList fetches the list, and both its callback and update() rebuild modeData so that the
 * models of each series sit next to each other. The click handlers share modeData, the isEdit flag
 * and the checkItemsNum counter to track selection. Tapping the edit label enters edit mode;
 * tapping it again with a nonzero count opens deleteDialog, which sends the adapter's checked ids
 * to the delete service. normalState leaves edit mode and is called from the back/cancel bar, the
 * back key and after a successful delete.
 */
package com.dorlerex.chexunshi.my.cartype;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CompanModelData;
import com.dorlerex.service.request.CompanyModelDeleteRequest;
import com.dorlerex.service.request.CompanyModelListRequest;
import com.dorlerex.service.response.CompanyModelDeleteResponse;
import com.dorlerex.service.response.CompanyModelListResponse;
import com.dorlerex.service.service.CompanyModelDeleteService;
import com.dorlerex.service.service.CompanyModelListService;

import java.util.ArrayList;
import java.util.HashMap;

public class CarTypeManageActivity  extends NActivity {
	private ImageView leftBtn;//左侧按钮
	private TextView title;//标题
	private TextView editorcompele;//编辑、完成
	private TextView add;//添加
	private TextView backOrcancleTextView;
	private LinearLayout backOrcancleLayout;
	private CheckBox all_chenkbox;//全选按钮
	private TextView allSelectTextView;//全选
	private TextView deleteTextView;//删除
	private LinearLayout allSelectLayout;//全选 linearlayout
	
	private ListViewComponent listcomp;
	private LinearLayout mProgresslayout;
	/**
	 * Created in initComp, and the same list object is later stored in AppModel.companyModeList,
	 * so changes made through either reference show up in both.
	 */
	public static ArrayList<CompanModelData> modeData;
	private CarTypeManageAdapter mAdapter;
	private RelativeLayout mEditrelativelayout;//菜单
	/**
	 * While false, the row and series taps in onClick are ignored and the edit label enters edit
	 * mode instead of deleting.
	 */
	private boolean isEdit = false;//是否编辑
	private boolean isCheckedAll = false;//是否全选
	/**
	 * Set before a pull-to-refresh load so asyncModelList skips the full-screen progress layout;
	 * the load callback sets it back to false.
	 */
	private boolean isRefershOrNextPage = false; //是否刷新
	/**
	 * Comma-joined ModelIds with a leading comma, e.g. ",7,9", holding every model already added
	 * to modeData during a rebuild.
	 */
	private String modelIds = "";//车型Ids,用于筛选
	/**
	 * Number of selected rows; compared with modeData.size() to drive the select-all checkbox, and
	 * it must be above 0 before the delete dialog opens.
	 */
	private int checkItemsNum;//当前数量
	private CompanyModelListResponse res;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartypemanage);
	}

	@Override
	protected void initComp() {
		// The inflated bar replaces everything in layout_2 and is given a height of 55dp converted
		// to pixels.
		View v = inflater.inflate(R.layout.navigationbar_cartype, null);
		navigationBar.layout_2.removeAllViews();
		mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(55));
		navigationBar.layout_2.addView(v, p1);
		
		leftBtn = (ImageView) v.findViewById(R.id.nav_left_btn);
		title = (TextView) v.findViewById(R.id.navigationbar_cartype_titletextview);
		editorcompele = (TextView) v.findViewById(R.id.navigationbar_cartype_editorcompeletextview);
		add = (TextView) v.findViewById(R.id.navigationbar_cartype_addtextview);
		backOrcancleTextView =(TextView) v.findViewById(R.id.navigationbar_cartype_backorcancletextview);
		backOrcancleLayout = (LinearLayout) v.findViewById(R.id.navigationbar_cartype_backorcanclelinearlayout);
		allSelectTextView = (TextView) findViewById(R.id.activity_cartypemanage_allselecttextview);
		deleteTextView = (TextView) findViewById(R.id.activity_cartypemanage_deletetextview);
		allSelectLayout = (LinearLayout) findViewById(R.id.activity_cartypemanage_allselectlinearlayout);
		all_chenkbox = (CheckBox) findViewById(R.id.all_chenkbox);
		mEditrelativelayout = (RelativeLayout) findViewById(R.id.activity_cartypemanage_editrelativelayout);
		listcomp = new ListViewComponent(getActivity(),findViewById(R.id.activity_cartypemanage_relativelayout));
		modeData = new ArrayList<CompanModelData>();
		// The adapter is handed the same modeData list plus the onClick listener, so row and
		// series taps inside rows reach onClick below.
		mAdapter = new CarTypeManageAdapter(getActivity(),modeData,onClick);
		listcomp.setAdapter(mAdapter);
		listcomp.removeFooterView();
	}
	
	@Override
	protected void initListener() {
		listcomp.setListener(new ListViewComponent.IListViewComponent() {
			
			@Override
			public void onRefersh() {
				// Setting the flag before the call keeps asyncModelList from showing the
				// full-screen progress layout during a pull-to-refresh.
				isRefershOrNextPage = true;
				asyncModelList(true);
			}
			
			@Override
			public void nextPage() {
				
			}
		});
		
		listcomp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarTypeManageAdapter.HolderView holder = (CarTypeManageAdapter.HolderView) view.getTag();
				
			}
		});
		
		backOrcancleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// normalState returns true only when it has just left edit mode, so in edit mode
				// this bar acts as cancel, and only in normal mode does it close the screen.
				if (!normalState(isEdit)) {
					popActivity();
				}
			}
		});
		
		editorcompele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Edit mode starts only when at least one model is listed. In edit mode, or with
				// an empty list, the else branch runs; with checkItemsNum at 0 it just shows the
				// empty-selection toast.
				if (!isEdit&&modeData.size()>0) {
					add.setVisibility(View.GONE);
					mEditrelativelayout.setVisibility(View.VISIBLE);
					editorcompele.setCompoundDrawables(null,null,null,null);
					editorcompele.setText(getResources().getString(R.string.delete));
					backOrcancleTextView.setText(getResources().getString(R.string.cancle));
					title.setText("车型编辑");
					leftBtn.setVisibility(View.GONE);
					isEdit = true;
					// isAllCheck is set to 2 here and when select-all is cleared, to 1 when
					// select-all is set, and to 0 after any single row or series tap.
					mAdapter.isAllCheck = 2;
					mAdapter.editStart();
				}else {
					if (checkItemsNum>0) {
						deleteDialog();
					}else {
						toast(getResources().getString(R.string.empty_selectcartype));
					}
				}
			}
		});
		allSelectLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isEdit) {
					// Toggles select-all. Selecting sets checkItemsNum to the full list size and
					// clearing sets it to 0; the per-row state is then pushed through
					// setCheckedAll.
					if (!isCheckedAll) {
						isCheckedAll = true;
						all_chenkbox.setChecked(true);
						checkItemsNum = modeData.size();
						mAdapter.isAllCheck = 1;
					}else {
						all_chenkbox.setChecked(false);
						isCheckedAll = false;
						checkItemsNum = 0;
						mAdapter.isAllCheck = 2;
					}
					mAdapter.setCheckedAll(isCheckedAll);
				}
				
			}
		});
		
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onResume reloads the list when AppModel.isAddCar is set on return.
				pushActivity(AddCarTypeActivity.class);
			}
		});
	}
	
	

	@Override
	protected void initData() {
		asyncModelList(true);
	}
	
	/**
	 * Handles taps on views inside adapter rows. Each tapped view carries its row index as a tag
	 * stored under its own view id.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.adapter_cartypemanage_relativelayout://选中车型
				int clickItemIdex = (Integer) v.getTag(R.id.adapter_cartypemanage_relativelayout);
				if (isEdit) {
					// Deselecting a row also clears isSeriesSelect on every neighbour sharing its
					// SeriesId, walking forward and then backward until the SeriesId changes or
					// the list ends. Neighbours are re-sent to the adapter with their own isSelect
					// unchanged. Example: rows 3, 4 and 5 in series S, tap on selected row 4:
					// forward, row 5 is cleared and row 6 stops the walk; backward, row 3 is
					// cleared and row 2 stops it.
					if (modeData.get(clickItemIdex).isSelect) {
						checkItemsNum--;
						modeData.get(clickItemIdex).isSelect = false;
						int i =0;
						boolean a = true;
						while (a) {
							i++;
							if (clickItemIdex+i>=modeData.size()) {
								a = false;
								modeData.get(clickItemIdex).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex).Id,modeData.get(clickItemIdex).isSelect);
							}else if (modeData.get(clickItemIdex).SeriesId.equals(modeData.get(clickItemIdex+i).SeriesId)) {
								modeData.get(clickItemIdex).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex).Id,modeData.get(clickItemIdex).isSelect);
								modeData.get(clickItemIdex+i).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex+i).Id,modeData.get(clickItemIdex+i).isSelect);
							}else {
								a = false;
								modeData.get(clickItemIdex).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex).Id,modeData.get(clickItemIdex).isSelect);
							}
						}
						i = 0;
						boolean b = true;
						while (b) {
							i++;
							if (clickItemIdex-i<0) {
								b = false;
								modeData.get(clickItemIdex).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex).Id,modeData.get(clickItemIdex).isSelect);
							}else if (modeData.get(clickItemIdex).SeriesId.equals(modeData.get(clickItemIdex-i).SeriesId)) {
								modeData.get(clickItemIdex).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex).Id,modeData.get(clickItemIdex).isSelect);
								modeData.get(clickItemIdex-i).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex-i).Id,modeData.get(clickItemIdex-i).isSelect);
							}else {
								modeData.get(clickItemIdex).isSeriesSelect = false;
								mAdapter.setIsChecked(modeData.get(clickItemIdex).Id,modeData.get(clickItemIdex).isSelect);
								b = false;
							}
						}
						
						
					}else {
						// Selecting one row only marks that row; isSeriesSelect is not set even
						// when this completes the series.
						checkItemsNum++;
						modeData.get(clickItemIdex).isSelect = true;
						mAdapter.setIsChecked(modeData.get(clickItemIdex).Id,modeData.get(clickItemIdex).isSelect);
					}
					// Both branches reset isAllCheck to 0; only the checkbox and isCheckedAll
					// depend on whether every row is now counted. Example: 5 rows with
					// checkItemsNum 5 gives a checked box.
					if (checkItemsNum<modeData.size()) {
						mAdapter.isAllCheck = 0;
						all_chenkbox.setChecked(false);
						isCheckedAll = false;
					}else {
						mAdapter.isAllCheck = 0;
						all_chenkbox.setChecked(true);
						isCheckedAll = true;
					}
					mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.adapter_cartypemanage_serieslayout://系列选中
				// A series tap flips isSeriesSelect on the tapped row, then walks forward only,
				// applying that state to the tapped row and to each following row with the same
				// SeriesId. a counts rows newly selected and b counts rows newly deselected.
				int clickItem = (Integer) v.getTag(R.id.adapter_cartypemanage_serieslayout);
				if (isEdit) {
					if (modeData.get(clickItem).isSeriesSelect) {
						modeData.get(clickItem).isSeriesSelect = false;
					}else {
						modeData.get(clickItem).isSeriesSelect = true;
					}
					int i =0;
					int a =0;
					int b = 0;
					boolean run = true;
					while (run) {
						i++;
						if (clickItem+i>=modeData.size()) {
							if (modeData.get(clickItem).isSeriesSelect) {
								if (!modeData.get(clickItem).isSelect) {
									a ++;
									modeData.get(clickItem).isSelect = true;
									mAdapter.setIsChecked(modeData.get(clickItem).Id,modeData.get(clickItem).isSelect);
								}
							}else {
								if (modeData.get(clickItem).isSelect) {
									b ++;
									modeData.get(clickItem).isSelect = false;
									mAdapter.setIsChecked(modeData.get(clickItem).Id,modeData.get(clickItem).isSelect);
								}
							}
						run = false;
						}else if (modeData.get(clickItem).SeriesId.equals(modeData.get(clickItem+i).SeriesId)) {
							if (modeData.get(clickItem).isSeriesSelect) {
								if (!modeData.get(clickItem).isSelect) {
									a ++;
									modeData.get(clickItem).isSelect = true;
									mAdapter.setIsChecked(modeData.get(clickItem).Id,modeData.get(clickItem).isSelect);
								} 
								if (!modeData.get(clickItem+i).isSelect) {
									a ++;
									modeData.get(clickItem+i).isSeriesSelect = true;
									modeData.get(clickItem+i).isSelect = true;
									mAdapter.setIsChecked(modeData.get(clickItem+i).Id,modeData.get(clickItem+i).isSelect);
								}
							}else {
								if (modeData.get(clickItem).isSelect) {
									b ++;
									modeData.get(clickItem).isSelect = false;
									mAdapter.setIsChecked(modeData.get(clickItem).Id,modeData.get(clickItem).isSelect);
								} 
								if (modeData.get(clickItem+i).isSelect) {
									b ++;
									modeData.get(clickItem+i).isSeriesSelect = false;
									modeData.get(clickItem+i).isSelect = false;
									mAdapter.setIsChecked(modeData.get(clickItem+i).Id,modeData.get(clickItem+i).isSelect);
								}
							}
						}else {
							if (modeData.get(clickItem).isSeriesSelect) {
								if (!modeData.get(clickItem).isSelect) {
									a ++;
									modeData.get(clickItem).isSelect = true;
									mAdapter.setIsChecked(modeData.get(clickItem).Id,modeData.get(clickItem).isSelect);
								}
							}else {
								if (modeData.get(clickItem).isSelect) {
									b++;
									modeData.get(clickItem).isSelect = false;
									mAdapter.setIsChecked(modeData.get(clickItem).Id,modeData.get(clickItem).isSelect);
								}
							}
							run = false;
						}
					}
					// Only the counter matching the new series state is applied. Example: a 3-row
					// series with one row already selected, selected by a tap, gives a = 2, so
					// checkItemsNum rises by 2.
					if (modeData.get(clickItem).isSeriesSelect) {
						checkItemsNum += a;
					}else {
						checkItemsNum -= b;
					}
					if (checkItemsNum<modeData.size()) {
						mAdapter.isAllCheck = 0;
						all_chenkbox.setChecked(false);
						isCheckedAll = false;
					}else {
						mAdapter.isAllCheck = 0;
						all_chenkbox.setChecked(true);
						isCheckedAll = true;
					}
					mAdapter.notifyDataSetChanged();
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Tests whether every row in the run sharing postion's SeriesId is selected and, if so, sets
	 * isSeriesSelect on that run. At postion 0 the first loop looks forward; at any other position
	 * it looks backward, and it stops at the first unselected row or a different SeriesId.
	 */
	private void checkSeriesAll(int postion){
		boolean r =true;
		
		boolean c = true;
		int i = 0;
		while (c) {
			i++;
			if (postion==0&&postion+i<=modeData.size()-1) {
				if (modeData.get(postion).SeriesId.equals(modeData.get(postion+i).SeriesId)) {
					if (!modeData.get(postion+i).isSelect) {
						r = false;
						c = false;
					}
				}else {
					c = false;
				}
			}else if (postion==0) {
				c = false;
			}else {
				if (modeData.get(postion).SeriesId.equals(modeData.get(postion-i).SeriesId)) {
					if (!modeData.get(postion-i).isSelect) {
						r = false;
						c = false;
					}
				}else {
					c = false;
				}
			}
		}
		// The forward check looks at rows after postion with the same SeriesId, or at postion
		// itself when it is the last index.
		if (r) {
			boolean n =true;
			boolean m = true;
			int a=0;
			while (m) {
				a++;
				if (postion == modeData.size()-1) {
					if (!modeData.get(postion).isSelect) {
						n = false;//到达最后还没有选中
					}
					m = false;
				}else if (modeData.get(postion).SeriesId.equals(modeData.get(postion+a).SeriesId)) {
					if (!modeData.get(postion+a).isSelect) {
						n = false;
						m = false;
					}
				}else {
					m = false;
				}
			}
			// Both directions passed, so the same-series rows are marked as series-selected going
			// backward and then forward from postion.
			if (n) {
				boolean e = true;
				int d = 0;
				while (e) {
					d++;
					if (postion-d<0) {
						modeData.get(postion).isSeriesSelect = true;
						e = false;
					}else if (modeData.get(postion).SeriesId.equals(modeData.get(postion-d).SeriesId)) {
						modeData.get(postion).isSeriesSelect = true;
						modeData.get(postion-d).isSeriesSelect = true;
					}else {
						e = false;
					}
				}
				boolean f = true;
				int g = 0;
				while (f) {
					g++;
					if (postion+g<=modeData.size()&&modeData.get(postion).SeriesId.equals(modeData.get(postion+g).SeriesId)) {
						modeData.get(postion).isSeriesSelect = true;
						modeData.get(postion+g).isSeriesSelect = true;
					}else {
						f = false;
					}
				}
			}
		}
	}
	
	
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once for each time the isAddCar flag is set, because it clears the flag. The title
		// first shows the old list size and is replaced when the reload's callback arrives.
		if (AppModel.getInstance().isAddCar) {
			title.setText("车型("+AppModel.getInstance().companyModeList.size()+")");
			asyncModelList(true);
			asyncUserProfile();
			AppModel.getInstance().isAddCar = false;
		}
	}

	/**
	 * 异步请求
	 */
	private void asyncModelList(final boolean clear) {
		if (!isRefershOrNextPage) {
			mProgresslayout.setVisibility(View.VISIBLE);
		}
		CompanyModelListRequest req = new CompanyModelListRequest();
		req.token = AppModel.getInstance().token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// These resets run before the null check, so a failed request still clears the
				// refresh state and hides both loading indicators.
				isRefershOrNextPage = false;
				listcomp.onComplete();
				mProgresslayout.setVisibility(View.GONE);
				if (result == null) {
					return;
				}
				res = (CompanyModelListResponse) result;
				// An errCode of -100 finishes MainActivity.mainact and opens LoginActivity; -1,
				// 1012 and 1011 show errMsg. Each of these returns with modeData untouched, and
				// any other code, including an empty one, goes on to rebuild the list.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class,true);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}else {
					// Every call in this class passes true, so each successful load rebuilds
					// modelIds and modeData from scratch.
					if (clear) {
						modelIds = "";
						modeData.clear();
						
					} 
					if (!isEdit) {
						// Normal mode shows the server's total, not the size of the grouped list.
						title.setText("车型("+res.total+")");
					}else {
						title.setText("车型编辑");
					}
					//去重划分
					for (int i = 0; i < res.data.size(); i++) {
						// modelIds is a comma-joined string, so each ModelId is matched between
						// commas. Only an exact ModelId already in the string
						// counts as seen.
						if (!(modelIds+",").contains(","+res.data.get(i).ModelId+",")) {
							// For the first model of each series not yet seen, this adds every
							// model of that series in response order, so each series ends up
							// contiguous. Example: [A1(S1), B1(S2), A2(S1)] gives [A1, A2, B1]; at
							// i=2, A2 is already in modelIds and is skipped.
							for (int j = 0; j < res.data.size(); j++) {
								if (res.data.get(i).SeriesId.equals(res.data.get(j).SeriesId)) {
									CompanModelData data = new CompanModelData();
									data.UpdateAt = res.data.get(j).UpdateAt;
									data.CreatedAt = res.data.get(j).CreatedAt;
									data.Status =res.data.get(j).Status;
									data.BrandId = res.data.get(j).BrandId;
									data.OfficialPrice = res.data.get(j).OfficialPrice;
									data.SeriesId = res.data.get(j).SeriesId;
									// Drops the first SeriesName.length() characters of ModelName;
									// substring throws if ModelName is shorter than SeriesName.
									data.ModelName = res.data.get(j).ModelName.substring(res.data.get(j).SeriesName.length(),res.data.get(j).ModelName.length());
									data.SeriesName = res.data.get(j).SeriesName;
									data.ModelId = res.data.get(j).ModelId;
									data.CompanyId = res.data.get(j).CompanyId;
									data.Id = res.data.get(j).Id;
									data.isSelect = false;
									data.seriesNum = 0;
									data.isSeriesSelect = false;
									// Adding ",id" keeps the leading-comma form that the outer
									// contains check relies on.
									modelIds=modelIds+","+res.data.get(j).ModelId;
									modeData.add(data);
								}
							}
						}
					}
					// From here on, AppModel and this screen share one list object.
					AppModel.getInstance().companyModeList = modeData;
					mAdapter.setList(AppModel.getInstance().companyModeList);
					if (AppModel.getInstance().companyModeList!=null && AppModel.getInstance().companyModeList.size()>0) {
						listcomp.listview.setVisibility(View.VISIBLE);
						listcomp.pull_noinfor_ll.setVisibility(View.GONE);
					}else {
						// Empty results show the no-information layout from the list component.
						listcomp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
					
				}
			}
		},
		req, new CompanyModelListService(), CacheType.DEFAULT_NET);
	}
	
	/**
	 * 正常状态
	 */
	private boolean normalState(boolean isEdit2){
		// Returns whether edit mode was active. Only then does it reset the selection flags, the
		// checkbox, the count and the adapter, and restore the normal title (modeData.size()), the
		// add button and the edit icon.
		if (isEdit2) {
			isEdit = false;
			isCheckedAll = false;
			mEditrelativelayout.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);
			all_chenkbox.setChecked(false);
			Drawable drawable= getResources().getDrawable(R.drawable.cartype_editicon);
			// setCompoundDrawables draws with the drawable's bounds, so they must be set first or
			// the icon has no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			editorcompele.setCompoundDrawables(drawable,null,null,null);
			editorcompele.setText("");
			backOrcancleTextView.setText("");
			title.setText("车型("+modeData.size()+")");
			leftBtn.setVisibility(View.VISIBLE);
			checkItemsNum = 0;
			mAdapter.editEnd();
			mAdapter.setCheckedAll(false);
			
			return true;
		}else {
			return false;
		}
		
	}
	
	public void deleteDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("");
		alertDialog.setMessage("是否删除选中的车型?");
		// Only the confirm button sends the delete request; the cancel button does nothing beyond
		// closing the dialog.
		alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				asyncCompanyModelDelete();
			}
		});
		alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();
	}
	/**
	 * 异步企业车型删除
	 */
	private void asyncCompanyModelDelete(){
		displayProgressBar();
		// The adapter's map is keyed by model Id; every key mapped to true is joined with commas.
		// Example: {"12":true, "15":false, "18":true} gives "12,18" or "18,12", since HashMap
		// iteration order is not fixed.
		HashMap<String,Boolean> items = mAdapter.getItemsStatus();
		String isDeleStr ="";
		for (Object key : items.keySet()) {
			if (items.get(key)) {
				if (isEmpty(isDeleStr)) {
					// The first id is taken as-is so the joined string has no leading comma.
					isDeleStr = (String) key;
				}else {
					isDeleStr = isDeleStr+","+key;
				}
			}
		}
		
		CompanyModelDeleteRequest req = new CompanyModelDeleteRequest();
		req.token = AppModel.getInstance().token;
		req.ids = isDeleStr;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				CompanyModelDeleteResponse res = (CompanyModelDeleteResponse) result;
				// The error codes are handled as in asyncModelList; on any of them the screen
				// stays in edit mode with its selection intact.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class,true);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}else {
					// Leaving edit mode first resets checkItemsNum and the adapter's selection
					// before update replaces the rows.
					normalState(isEdit);
					asyncUserProfile();
					update(res);
				}
				
				
			}
		},
		req, new CompanyModelDeleteService());
	}
	
	/**
	 * Rebuilds modeData from the list returned by the delete call, using the same series grouping
	 * and name trimming as asyncModelList, except that OfficialPrice is not copied. The title
	 * count comes from the rebuilt list size, not a server total.
	 */
	private void update(CompanyModelDeleteResponse res){
		modeData.clear();
		modelIds = "";
		for (int i = 0; i < res.data.size(); i++) {
			if (!(modelIds+",").contains(","+res.data.get(i).ModelId+",")) {
				for (int j = 0; j < res.data.size(); j++) {
					if (res.data.get(i).SeriesId.equals(res.data.get(j).SeriesId)) {
						
						CompanModelData data = new CompanModelData();
						data.UpdateAt = res.data.get(j).UpdateAt;
						data.CreatedAt = res.data.get(j).CreatedAt;
						data.Status =res.data.get(j).Status;
						data.BrandId = res.data.get(j).BrandId;
						data.SeriesId = res.data.get(j).SeriesId;
						data.ModelName = res.data.get(j).ModelName.substring(res.data.get(j).SeriesName.length(),res.data.get(j).ModelName.length());
						data.SeriesName = res.data.get(j).SeriesName;
						data.ModelId = res.data.get(j).ModelId;
						data.CompanyId = res.data.get(j).CompanyId;
						data .Id = res.data.get(j).Id;
						data.seriesNum = 0;
						data.isSelect = false;
						data.isSeriesSelect = false;
						modelIds=modelIds+","+res.data.get(j).ModelId;
						modeData.add(data);
					}
				}
			}
		}
		AppModel.getInstance().companyModeList = modeData;
		title.setText("车型("+AppModel.getInstance().companyModeList.size()+")");
		mAdapter.notifyDataSetChanged();
		if (AppModel.getInstance().companyModeList!=null && AppModel.getInstance().companyModeList.size()>0) {
			listcomp.listview.setVisibility(View.VISIBLE);
			listcomp.pull_noinfor_ll.setVisibility(View.GONE);
		}else {
			listcomp.pull_noinfor_ll.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode the back key only leaves edit mode and is consumed. Otherwise popActivity
		// runs and the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (normalState(isEdit)) {
				return true;
			}else {
				popActivity();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
