/*
 * Hosts the tag picker: a list of product categories, each row drawn by BoutiqueTagAddAdapter,
 * edited against a pending copy of the committed tags. initComp fills the pending list
 * mmBoutiqueTagItemDataTag, and row clicks change it. Only the save button copies it back to
 * mBoutiqueTagItemData, and onDestroy clears it.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.os.Bundle;
import android.view.View;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

/**
 * 添加标签
 **/

public class BoutiqueTagAddActivity extends NActivity {
	private ListViewComponent mListComp;
	public static int REQUEST_CODE = 13;
	public static int RESULT_CODE = 13;
	/**
	 * Static so that row click handlers can call notifyDataSetChanged on it; initComp replaces it
	 * each time it runs.
	 */
	public static BoutiqueTagAddAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boutiquetagadd);
		navigationBar.setTitle("精品标签");
		navigationBar.rightBtn.setText("保存");
		navigationBar.displayRightButton();
	}

	@Override
	protected void initComp() {
		// Because editing starts from a copy of the committed tags, leaving without saving
		// discards every click.
		AppModel.getInstance().mmBoutiqueTagItemDataTag.clear();
		for (int i = 0; i < AppModel.getInstance().mBoutiqueTagItemData.size(); i++) {
			AppModel.getInstance().mmBoutiqueTagItemDataTag.add(AppModel.getInstance().mBoutiqueTagItemData.get(i));
		}
		/**
		 * 下拉刷新上拉刷新组建
		 */
		mListComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_boutiquetagadd_relativelayout));
		// Categories come from whichever login response is in use, and the adapter casts its rows
		// with the same isAutoLogin test, so the two must agree.
		if (AppModel.getInstance().isAutoLogin) {
			mAdapter = new BoutiqueTagAddAdapter(getActivity(),
					AppModel.getInstance().autologinResponse.base.productCategory);
		} else {
			mAdapter = new BoutiqueTagAddAdapter(getActivity(),
					AppModel.getInstance().loginResponse.base.productCategory);
		}
		mListComp.listview.setDivider(null);
		mListComp.setAdapter(mAdapter);
		mListComp.removeFooterView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppModel.getInstance().mmBoutiqueTagItemDataTag.clear();
		AppModel.getInstance().isAddTag = false;
	}
	@Override
	protected void initListener() {
		// 下拉刷新上拉加载文字
		mListComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				mListComp.onComplete();
			}

			@Override
			public void nextPage() {

			}
		});

		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Save replaces the committed list with the pending one and marks that tags were
				// set.
				AppModel.getInstance().isAddTag = true;
				AppModel.getInstance().mBoutiqueTagItemData.clear();
				for(int i=0;i<AppModel.getInstance().mmBoutiqueTagItemDataTag.size();i++){
					AppModel.getInstance().mBoutiqueTagItemData.add(AppModel.getInstance().mmBoutiqueTagItemDataTag.get(i));
				}
				finish();
			}
		});

	}

	@Override
	protected void initData() {
	}

}
