/*
 * Lets the user pick car models from a three-level list and submit them as one batch. Brands load
 * first into one flat list sorted by the pinyin comparator. Opening a brand row fetches its series
 * and inserts them just below it, and opening a series row does the same with its models, so each
 * row's children follow it until the next row of its own level or the next brand. Checked model
 * ids collect in idList, whose size is shown in the title, and the finish button sends them joined
 * by commas. A successful reply replaces the shared company model list in AppModel, which the
 * series and model loaders also read to flag rows the company already has.
 */
package com.dorlerex.chexunshi.my.cartype;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.BrandModel;
import com.dorlerex.chexunshi.uitls.CompanModelData;
import com.dorlerex.chexunshi.uitls.PinyinComparator;
import com.dorlerex.chexunshi.uitls.SeriesModel;
import com.dorlerex.chexunshi.uitls.SideBar;
import com.dorlerex.service.request.BrandListRequest;
import com.dorlerex.service.request.CompanyModelAddRequest;
import com.dorlerex.service.request.ModelListRequest;
import com.dorlerex.service.request.SeriesListRequest;
import com.dorlerex.service.response.BrandListResponse;
import com.dorlerex.service.response.CompanyModelAddResponse;
import com.dorlerex.service.response.ModelListResponse;
import com.dorlerex.service.response.SeriesListResponse;
import com.dorlerex.service.service.BrandListService;
import com.dorlerex.service.service.CompanyModelAddService;
import com.dorlerex.service.service.ModelListService;
import com.dorlerex.service.service.SeriesListService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddCarTypeActivity extends NActivity {
	private TextView dialog;
	private AddCarTypeAdapter mAdapter;
	private SideBar sideBar;
	private ListView listComp;
	private PinyinComparator pinyinComparator;
	/**
	 * Flat list behind the adapter: brand rows, with any opened series rows and model rows
	 * inserted after them. The click handlers find a row's children by walking forward from it, so
	 * this order must hold.
	 */
	private List<BrandModel> SourceDateList;
	private LinearLayout mProgressLayout;
	private RelativeLayout mSearchLayout;
	/**
	 * Ids of model rows checked on this screen; both the title count and the submitted modelIds
	 * come from it.
	 */
	private ArrayList<String> idList;
	/**
	 * Static handle to the running instance, set in onCreate.
	 */
	public static Activity addCarTypeActivity;
	/**
	 * Scratch list, refilled from the company model ids on each model-list reply.
	 */
	private ArrayList<String> selectList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcartype);
		addCarTypeActivity = this;
		navigationBar.rightBtn.setText("完成");
		navigationBar.displayRightButton();

	}

	@Override
	protected void initComp() {

		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		listComp = (ListView) findViewById(R.id.activity_addcartype_listview);
		mProgressLayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
		mSearchLayout = (RelativeLayout) findViewById(R.id.activity_addcartype_titlerelativelayout);
		listComp.setDivider(null);

		SourceDateList = new ArrayList<BrandModel>();
		idList = new ArrayList<String>();
		selectList = new ArrayList<String>();
		// idList is still empty here, so the title starts at 0.
		navigationBar.setTitle("添加车型(" + idList.size() + ")");
	}

	@Override
	protected void initListener() {
		// The finish button submits whatever is in idList at the time of the tap.
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				asyncCompanyModelAdd();

			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter only exists once the brand list has loaded, so letters touched
				// before that are ignored.
				if (mAdapter == null) {
					return;
				}
				// -1 means no row starts with that letter, and the list then stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listComp.setSelection(position);
				}

			}
		});

		// Tapping the search bar opens the search screen.
		mSearchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pushActivity(AddCarTypeSearchActivity.class);

			}
		});
	}

	@Override
	protected void initData() {
		asyncBrandList();

	}

	public void asyncBrandList() {
		// Fetches the brands and shows the progress layout until the reply arrives; the callback
		// then fills, sorts and binds the list.
		mProgressLayout.setVisibility(View.VISIBLE);
		BrandListRequest request = new BrandListRequest();
		request.token = AppModel.getInstance().token;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object r) {
				mProgressLayout.setVisibility(View.GONE);
				if (r == null) {
					return;
				}
				BrandListResponse response = (BrandListResponse) r;
				// -100 closes the main screen and opens login; -1, 1012 and 1011 only show the
				// server message. In each of these cases the list is left unchanged.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				// Sorting happens while the list holds only brand rows; sorting after rows are
				// opened would separate children from their parent rows.
				SourceDateList.addAll(filledData(response.data));
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				// The adapter gets mOnClick, which receives taps on each row body and on its check
				// control.
				mAdapter = new AddCarTypeAdapter(getActivity(), SourceDateList, mOnClick);
				listComp.setAdapter(mAdapter);

			}
		}, request, new BrandListService(), CacheType.DEFAULT_NET);
	}
	
	/**
	 * Handles taps on a row body and on its check control. The row index is read from the view's
	 * tag stored under that view's own id.
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.adapter_addcartype_layout:
				int position = (Integer) v.getTag(R.id.adapter_addcartype_layout);
				// A model row toggles its own check; any other row opens or closes its children.
				if (SourceDateList.get(position).getType().equals("model")) {
					if (SourceDateList.get(position).isCheck()) {
						boolean isTrue = true;
						int serialinteger = 0;
						// Walks up to the first row whose type differs, which is the owning series
						// row, and clears its check because the series is no longer fully picked.
						// There is no bounds check, so this relies on every model row sitting
						// below its series row.
						while (isTrue) {
							serialinteger++;
							if (!SourceDateList
									.get(position)
									.getType()
									.equals(SourceDateList.get(
											position - serialinteger).getType())) {
								SourceDateList.get(position - serialinteger)
										.setCheck(false);
								isTrue = false;
							}
						}

						SourceDateList.get(position).setCheck(false);
						for (int i = 0; i < idList.size(); i++) {
							if (idList.get(i).equals(
									SourceDateList.get(position).getId())) {
								idList.remove(i);
							}
						}

					} else {
						SourceDateList.get(position).setCheck(true);
						idList.add(SourceDateList.get(position).getId());
					}
					mAdapter.notifyDataSetChanged();
					navigationBar.setTitle("添加车型(" + idList.size() + ")");

				} else {
					if (SourceDateList.get(position).isOpen()) {
						boolean isTrue = true;
						int serialinteger = 0;
						// Counts the tapped row plus its children: the walk stops at the list end,
						// at a row of the tapped row's own type, or at a brand row. Example: a
						// series at 5 with models at 6, 7 and 8 and another series at 9 ends with
						// serialinteger 4, so three rows are removed below it.
						while (isTrue) {
							serialinteger++;
							if (position + serialinteger >= SourceDateList.size()
									|| SourceDateList
									.get(position)
									.getType()
									.equals(SourceDateList.get(
											position + serialinteger).getType())
									|| SourceDateList.get(
											position + serialinteger).getType()
											.equals("brand")) {
								isTrue = false;
							}
						}
						// Clears the children's checks and drops their ids before the rows are
						// removed, so hidden models do not stay picked.
						changeSeriesCheck(position);
						SourceDateList.get(position).setOpen(false);
						for (int i = 1; i < serialinteger; i++) {
							// Removing at position + 1 each time works because the later rows
							// shift up after each removal.
							SourceDateList.remove(position + 1);
						}
						mAdapter.notifyDataSetChanged();

					} else {
						// The progress bar is hidden again in the reply callback.
						displayProgressBar();
						// A brand loads its series and a series loads its models. The tapped id is
						// passed along so the reply can find the row again.
						if (SourceDateList.get(position).getType()
								.equals("brand")) {
							asyncSeriesList(SourceDateList.get(position)
									.getId(), position);
						} else if (SourceDateList.get(position).getType()
								.equals("series")) {
							asyncModelList(SourceDateList.get(position).getId(),
									position, false);
						} else {
							hiddenProgressBar();
						}

					}
				}
				break;
			// The check control: on a model row it toggles like a body tap, and on a series row it
			// checks or unchecks all its models, loading them first if the series is closed. On a
			// brand row it only refreshes the title.
			case R.id.adapter_addcartype_check:
				int position2 = (Integer) v
						.getTag(R.id.adapter_addcartype_check);
				if (SourceDateList.get(position2).getType().equals("model")) {
					if (SourceDateList.get(position2).isCheck()) {
						boolean isTrue = true;
						int serialinteger = 0;
						while (isTrue) {
							serialinteger++;
							// Same upward walk as for a body tap, clearing the owning series row's
							// check.
							if (!SourceDateList
									.get(position2)
									.getType()
									.equals(SourceDateList.get(
											position2 - serialinteger).getType())) {
								SourceDateList.get(position2 - serialinteger)
										.setCheck(false);
								isTrue = false;
							}
						}

						SourceDateList.get(position2).setCheck(false);
						for (int i = 0; i < idList.size(); i++) {
							if (idList.get(i).equals(
									SourceDateList.get(position2).getId())) {
								idList.remove(i);
							}
						}

					} else {
						SourceDateList.get(position2).setCheck(true);
						idList.add(SourceDateList.get(position2).getId());
					}
					mAdapter.notifyDataSetChanged();

				} else if (SourceDateList.get(position2).getType()
						.equals("series")) {
					if (SourceDateList.get(position2).isOpen()) {
						changeCheck(position2);
					} else {
					// Passing true makes the reply end with changeCheck, which then checks every
					// model the company does not already hold.
					asyncModelList(SourceDateList.get(position2).getId(),
							position2,true);
					}
				}
				navigationBar.setTitle("添加车型(" + idList.size() + ")");

				break;
			}

		}
	};
	
	private void changeCheck( int position){
		// Toggles a series row and applies the result to its model rows, which must already be
		// inserted below it. Unchecking clears each child found in idList and removes its id.
		// Checking marks each child not flagged as selected and adds its id once. The title and
		// adapter are refreshed at the end.
		if (SourceDateList.get(position).isCheck()) {
			SourceDateList.get(position).setCheck(false);

			boolean isTrue = true;
			int serialinteger = 0;
			while (isTrue) {
				serialinteger++;
				// The children run from position + 1 until the list end, a row of the same type,
				// or a brand row.
				if (position + serialinteger < SourceDateList.size()
						&& !SourceDateList.get(position).getType()
						.equals(SourceDateList.get(position + serialinteger)
								.getType())
						&& !SourceDateList.get(position + serialinteger)
								.getType().equals("brand")) {
					for (int i = 0; i < idList.size(); i++) {
						if (idList.get(i).equals(
								SourceDateList.get(
										position + serialinteger)
										.getId())) {
							SourceDateList.get(
									position + serialinteger)
									.setCheck(false);
							idList.remove(i);
						}

					}

				} else {
					isTrue = false;
				}
			}
		} else {
			SourceDateList.get(position).setCheck(true);
			boolean isTrue = true;
			int serialintege = 0;
			while (isTrue) {
				serialintege++;
				if (position + serialintege >= SourceDateList.size()
						|| SourceDateList.get(position).getType()
						.equals(SourceDateList.get(position + serialintege)
								.getType())
						|| SourceDateList.get(position + serialintege)
						.getType().equals("brand")) {
					isTrue = false;
				} else {
					// Models flagged as selected are already held by the company, so they are left
					// unchecked and are not sent again.
					if (!SourceDateList.get(position + serialintege)
							.isSelect()) {
						SourceDateList.get(
								position + serialintege)
								.setCheck(true);
						// isadd stops the id from being added twice when that model was already
						// checked by hand.
						if (!isadd(SourceDateList.get(
								position + serialintege)
								.getId())) {
							idList.add(SourceDateList.get(
									position + serialintege)
									.getId());
						} 
							
					}
				}
			}
		}
		navigationBar.setTitle("添加车型(" + idList.size() + ")");
		mAdapter.notifyDataSetChanged();
	}
	
	
	//改变车系下选中的车型(取消车系即去掉下面所有的车型)
	private void changeSeriesCheck(int position){
		// Same as the unchecking branch of changeCheck but applied unconditionally; it is used
		// just before a row's children are removed on close.
		SourceDateList.get(position).setCheck(false);
		boolean isTrue = true;
		int serialinteger = 0;
		while (isTrue) {
			serialinteger++;
			if (position + serialinteger < SourceDateList.size()
					&& !SourceDateList.get(position).getType()
					.equals(SourceDateList.get(position + serialinteger)
							.getType())
					&& !SourceDateList.get(position + serialinteger)
							.getType().equals("brand")) {
				for (int i = 0; i < idList.size(); i++) {
					if (idList.get(i).equals(
							SourceDateList.get(
									position + serialinteger)
									.getId())) {
						SourceDateList.get(
								position + serialinteger)
								.setCheck(false);
						idList.remove(i);
					}

				}

			} else {
				isTrue = false;
			}
		}
		navigationBar.setTitle("添加车型(" + idList.size() + ")");
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Current index of the row with this id and type, or -1 if there is none.
	 */
	private int findRow(String id, String type) {
		// Linear scan, so the cost grows with the number of opened rows.
		for (int i = 0; i < SourceDateList.size(); i++) {
			if (SourceDateList.get(i).getType().equals(type)
					&& id.equals(SourceDateList.get(i).getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 判断是不是已经添加
	 */
	private boolean isadd(String id) {

		// Gives the same result as idList.contains(id).
		for (int i = 0; i < idList.size(); i++) {
			if (idList.get(i).equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取车系
	 */
	public void asyncSeriesList(final String id, final int serialPosition) {
		// Requests the series of one brand. On success the brand row is replaced by an open copy
		// and the series rows are inserted below it.
		SeriesListRequest request = new SeriesListRequest();
		request.token = AppModel.getInstance().token;
		request.brandId = id;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object r) {
				hiddenProgressBar();
				if (r == null) {
					return;
				}
				SeriesListResponse response = (SeriesListResponse) r;
				// Same error handling as the brand list: -100 goes to login, and the other codes
				// show the message and change nothing.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}

				// Rows may have moved since the tap, so the brand row is looked up again by id.
				final int serialPosition = findRow(id, "brand");
				// An already open row means an earlier reply was applied, so this one is dropped
				// rather than inserting the series twice.
				if (serialPosition == -1 || SourceDateList.get(serialPosition).isOpen()) {
					return;
				}
				// A fresh brand row is built with open set and serieslength holding the number of
				// series returned.
				BrandModel model = new BrandModel();
				model.setId(SourceDateList.get(serialPosition).getId());
				model.setSortLetters(SourceDateList.get(serialPosition)
						.getSortLetters());
				model.setName(SourceDateList.get(serialPosition).getName());
				model.setType("brand");
				model.setCount(SourceDateList.get(serialPosition).getCount());
				model.setOpen(true);
				model.setSerieslength(response.data.size());
				SourceDateList.set(serialPosition, model);
				// Each series is inserted directly after the brand, so the series end up in
				// reverse reply order: replies A, B, C give brand, C, B, A.
				for (int i = 0; i < response.data.size(); i++) {
					BrandModel smodel = new BrandModel();
					smodel.setId(response.data.get(i).Id);
					smodel.setSortLetters(SourceDateList.get(serialPosition)
							.getSortLetters());
					smodel.setName(response.data.get(i).Name);
					smodel.setType("series");
					smodel.setCount(response.data.get(i).Count);
					smodel.setOpen(false);
					// A series is flagged as selected when any company model already belongs to
					// it.
					for (int j = 0; j < AppModel.getInstance().companyModeList
							.size(); j++) {
						if (response.data.get(i).Id
								.equals(AppModel.getInstance().companyModeList
										.get(j).SeriesId)) {
							smodel.setSelect(true);
							break;
						}

					}
					SourceDateList.add(serialPosition + 1, smodel);
				}
				mAdapter.notifyDataSetChanged();

			}
		}, request, new SeriesListService());
	}

	/**
	 * 获取车型
	 */
	public void asyncModelList(final String id, final int serialPosition,
			final boolean isCheck) {
		// Requests the models of one series. isCheck is true when the request came from the series
		// check control; the series then ends up checked through changeCheck.
		ModelListRequest request = new ModelListRequest();
		request.token = AppModel.getInstance().token;
		request.seriesId = id;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object r) {
				hiddenProgressBar();
				if (r == null) {
					return;
				}
				ModelListResponse response = (ModelListResponse) r;
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				// isTrue becomes whether every returned model is already in idList; with no models
				// returned it stays true.
				boolean isTrue = true;

				for (int i = 0; i < response.data.size(); i++) {
					if (!idList.contains(response.data.get(i).Id)) {
						isTrue = false;
						break;
					}
				}
				// selectList is rebuilt from the company's current model ids, and isSelect becomes
				// whether every returned model is among them.
				selectList.clear();
				for (int i = 0; i < AppModel.getInstance().companyModeList
						.size(); i++) {
					selectList.add(AppModel.getInstance().companyModeList
							.get(i).ModelId);

				}
				boolean isSelect = true;
				for (int i = 0; i < response.data.size(); i++) {

					if (!selectList.contains(response.data.get(i).Id)) {
						isSelect = false;
						break;
					}
				}

				// Rows may have moved since the tap, so the series row is looked up again by id.
				final int serialPosition = findRow(id, "series");
				if (serialPosition == -1 || SourceDateList.get(serialPosition).isOpen()) {
					return;
				}
				BrandModel model = new BrandModel();
				model.setId(SourceDateList.get(serialPosition).getId());
				model.setSortLetters(SourceDateList.get(serialPosition)
						.getSortLetters());
				model.setName(SourceDateList.get(serialPosition).getName());
				model.setType("series");
				model.setCount(SourceDateList.get(serialPosition).getCount());
				// With isCheck the row starts unchecked so that changeCheck below takes its
				// checking branch. Otherwise the series shows as checked only when all its models
				// are already picked.
				if (isCheck) {
					model.setCheck(false);
				} else {
					model.setCheck(isTrue);
				}
				model.setSelect(isSelect);
				model.setOpen(true);
				model.setModelength(response.data.size());
				SourceDateList.set(serialPosition, model);
				// Models are inserted after the series in reverse reply order, like the series
				// rows. Each is flagged selected if the company holds it and checked if its id is
				// in idList.
				for (int i = 0; i < response.data.size(); i++) {
					BrandModel smodel = new BrandModel();
					smodel.setId(response.data.get(i).Id);
					smodel.setSortLetters(SourceDateList.get(serialPosition)
							.getSortLetters());
					smodel.setName(response.data.get(i).Name);
					smodel.setOfficialPrice(response.data.get(i).OfficialPrice);
					smodel.setType("model");
					smodel.setOpen(false);
					for (int j = 0; j < AppModel.getInstance().companyModeList
							.size(); j++) {
						if (response.data.get(i).Id
								.equals(AppModel.getInstance().companyModeList
										.get(j).ModelId)) {
							smodel.setSelect(true);
							break;
						}

					}
					for (int j = 0; j < idList.size(); j++) {
						if (response.data.get(i).Id.equals(idList.get(j))) {
							smodel.setCheck(true);
						}

					}
					SourceDateList.add(serialPosition + 1, smodel);
				}
				// changeCheck also refreshes the title and the adapter, so no separate notify is
				// needed on that path.
				if (isCheck) {
					changeCheck(serialPosition);
				} else {
					mAdapter.notifyDataSetChanged();
				}

			}
		}, request, new ModelListService());

	}

	/**
	 * 批量维护车型
	 */
	private void asyncCompanyModelAdd() {
		// Joins the picked ids with commas: [a, b, c] gives "a,b,c". An empty idList sends an
		// empty string.
		String modelIds = "";
		for (int i = 0; i < idList.size(); i++) {
			if (isEmpty(modelIds)) {
				modelIds = idList.get(i);
			} else {
				modelIds = modelIds + "," + idList.get(i);
			}
		}

		displayProgressBar();
		CompanyModelAddRequest request = new CompanyModelAddRequest();
		request.token = AppModel.getInstance().token;
		request.modelIds = modelIds;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object r) {
				hiddenProgressBar();
				if (r == null) {
					return;
				}
				CompanyModelAddResponse response = (CompanyModelAddResponse) r;
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				// On success the flag is set in AppModel and the shared company model list is
				// replaced with the server's reply before the screen closes.
				AppModel.getInstance().isAddCar = true;

				AppModel.getInstance().companyModeList.clear();
				for (int i = 0; i < response.data.size(); i++) {
					CompanModelData data = new CompanModelData();
					data.UpdateAt = response.data.get(i).UpdateAt;
					data.CreatedAt = response.data.get(i).CreatedAt;
					data.Status = response.data.get(i).Status;
					data.BrandId = response.data.get(i).BrandId;
					data.SeriesId = response.data.get(i).SeriesId;
					// The model name keeps only what follows the first SeriesName.length()
					// characters: a 3-character series name and an 8-character model name leave
					// the last 5. A model name shorter than the series name makes substring throw.
					data.ModelName = response.data
							.get(i).ModelName.substring(
									response.data.get(i).SeriesName.length(),
									response.data.get(i).ModelName.length());
					data.SeriesName = response.data.get(i).SeriesName;
					data.ModelId = response.data.get(i).ModelId;
					data.CompanyId = response.data.get(i).CompanyId;
					data.Id = response.data.get(i).Id;
					AppModel.getInstance().companyModeList.add(data);
				}
				finish();

			}

		}, request, new CompanyModelAddService());
	}

	/**
	 * Turns the brand reply into closed brand rows with no series loaded.
	 */
	private List<BrandModel> filledData(ArrayList<BrandListResponse.Data> data) {
		List<BrandModel> mSortList = new ArrayList<BrandModel>();

		for (int i = 0; i < data.size(); i++) {
			BrandModel sortModel = new BrandModel();
			sortModel.setName(data.get(i).Name);
			sortModel.setId(data.get(i).Id);
			sortModel.setType("brand");
			sortModel.setCount(data.get(i).Count);
			sortModel.setOpen(false);
			sortModel.setSerieslength(0);
			// 正则表达式，判断首字母是否是英文字母
			if (data.get(i).FirstHead.matches("[A-Z]")) {
				sortModel.setSortLetters(data.get(i).FirstHead);
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Maps series reply items to SeriesModel objects that carry only name and id.
	 */
	private List<SeriesModel> filledSeriseData(ArrayList<SeriesListResponse.Data> data) {
		List<SeriesModel> mSortList = new ArrayList<SeriesModel>();

		for (int i = 0; i < data.size(); i++) {
			SeriesModel sortModel = new SeriesModel();
			sortModel.setName(data.get(i).Name);
			sortModel.setId(data.get(i).Id);
			mSortList.add(sortModel);
		}
		return mSortList;

	}
}
