/*
 * Lists the POIs held in AppModel.poiItems for field sign-in and tracks which one the user picked.
 * initData picks the first POI by default, and tapping a row overwrites the place, address and
 * coordinate fields. Either way, the chosen title is stored in AppModel.mAddressSelect and the
 * list refreshes. The sign button passes the current four values to the registered listener.
 * initComp must run before initListener and initData, since both use listComp, and the row handler
 * uses the adapter that initData creates.
 */
package com.dorlerex.chexunshi.today;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

/**
 * 外拓签到--地址列表
 */
public class FieldAddressListComponent extends BaseComponent{

	private ListViewComponent listComp;
	private Button mSignBtn;
	private FieldSignAdapter mAdapter;
	/**
	 * These stay null until initData finds at least one POI or a row is tapped; the sign button
	 * passes them on as they are.
	 */
	private String place,address,longitude,latitude;
	
	@Override
	public int onCreate() {
		return R.layout.component_fieldaddresslist;
	}
	public FieldAddressListComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	public FieldAddressListComponent(BasicActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	public FieldAddressListComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public void initComp() {
		mSignBtn = (Button)findViewById(R.id.component_fieldaddresslist_signbutton);
		listComp = new ListViewComponent(activity, findViewById(R.id.component_fieldaddresslist_relativelayout));
		listComp.listview.setDivider(new ColorDrawable(Color.parseColor("#e6e7e9")));
    	listComp.listview.setDividerHeight(activity.dip2px(1));
	}

	@Override
	public void initListener() {
		mSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mFieldAddressListener.FieldAddressListener(place, address, longitude, latitude);
			}
		});
		
		listComp.setListener(new ListViewComponent.IListViewComponent() {
			@Override
			public void onRefersh() {
				// Pull-to-refresh ends at once without reloading, because the POI list is read
				// only from AppModel.
				listComp.onComplete();
			}
			@Override
			public void nextPage() {		
			}
		});
		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				place = AppModel.getInstance().poiItems.get(position).getTitle();
				// The address is the snippet followed directly by the title with no separator,
				// e.g. "X Rd" plus "Y Mall" gives "X RdY Mall".
				address = AppModel.getInstance().poiItems.get(position).getSnippet() + AppModel.getInstance().poiItems.get(position).getTitle();
				// Concatenating with "" turns the double coordinates into strings.
				longitude = "" + AppModel.getInstance().poiItems.get(position).getLatLonPoint().getLongitude();
				latitude = "" + AppModel.getInstance().poiItems.get(position).getLatLonPoint().getLatitude();
				// The selected title goes into shared AppModel state, and notifyDataSetChanged
				// redraws the rows from it.
				AppModel.getInstance().mAddressSelect = AppModel.getInstance().poiItems.get(position).getTitle();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initData() {
		// The default pick happens only when POIs exist; otherwise the fields stay null.
		if(AppModel.getInstance().poiItems != null && AppModel.getInstance().poiItems.size() > 0){
			AppModel.getInstance().mAddressSelect = AppModel.getInstance().poiItems.get(0).getTitle();
			place = AppModel.getInstance().poiItems.get(0).getTitle();
			address = AppModel.getInstance().poiItems.get(0).getSnippet() + AppModel.getInstance().poiItems.get(0).getTitle();
			longitude = "" + AppModel.getInstance().poiItems.get(0).getLatLonPoint().getLongitude();
			latitude = "" + AppModel.getInstance().poiItems.get(0).getLatLonPoint().getLatitude();
		}
		// The adapter is created even when poiItems is null or empty.
		mAdapter = new FieldSignAdapter(activity, AppModel.getInstance().poiItems);
		listComp.setAdapter(mAdapter);
		// The footer is removed because nextPage loads nothing, so the list is a single page.
		listComp.removeFooterView();
	}
	
	public interface FieldAddressListener{
		public void FieldAddressListener(String place,String address,String longitude,String latitude) ;
	}
	
	public FieldAddressListener mFieldAddressListener;
	public void setListener(FieldAddressListener listener){
		this.mFieldAddressListener = listener;
	}
}
