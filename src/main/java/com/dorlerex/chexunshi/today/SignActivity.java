/*
 * Runs a sign-in screen that shows a map, a ticking clock and today's sign records, and submits
 * clock-in, clock-out and field sign-ins. onCreate prepares the map and asks for coarse location,
 * initComp builds the record list, and initData loads today's records, starts the clock thread and
 * the location client. The first location fix fills the current* fields, marks the spot and starts
 * a 500 m POI search whose results, with the current spot placed first, go to AppModel and the
 * field-address popup. The popup's callbacks move the marker or submit type "3"; list row taps
 * submit types "1" and "2" through mOnClick. Each successful submit reloads the list, and isSign
 * stops a second submit while one is running.
 */
package com.dorlerex.chexunshi.today;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.SignListDataModel;
import com.dorlerex.service.request.UserSign2Request;
import com.dorlerex.service.request.UserTodaySignRequest;
import com.dorlerex.service.response.UserSign2Response;
import com.dorlerex.service.response.UserTodaySignResponse;
import com.dorlerex.service.service.UserSign2Service;
import com.dorlerex.service.service.UserTodaySignService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Besides being the screen, the activity is the location listener, the map's location source (so
 * the my-location layer receives fixes through activate), the POI search listener, and the
 * Runnable run by the clock thread.
 */
public class SignActivity extends NActivity implements AMapLocationListener,
LocationSource,
AMap.OnCameraChangeListener,
PoiSearch.OnPoiSearchListener,
Runnable {
	private MapView mMapView;
	private TextView mTimetextview,mDatetextview,mWorkingtimetextview;
	private Button mSignbutton;
	private RelativeLayout mRelativelayout;
	
	//时间
	private LinearLayout mTimeLayout;
	/**
	 * Progress overlay shown in initData; it is hidden by the first location result, whether
	 * success or error, or by a null records response.
	 */
	private LinearLayout mProgressLayout;
	
	/**
	 * Built on the first window focus, so it is null before then; the sign button, the POI results
	 * and the dismiss listener all use it.
	 */
	private FieldAddressListPopWindow mFieldPop;
	/**
	 * Hidden while the field popup is showing and made visible again when it is dismissed.
	 */
	private View mOnline;
	
	//蒙版
	private RelativeLayout mMengbanLayout;
	
	//高德地图
	private AMap aMap;
	private UiSettings mUiSettings;
	/**
	 * Centre used by doSearchQuery; set by the first fix and replaced by the camera target in
	 * onCameraChangeFinish.
	 */
	private LatLng latlng;
	private LatLng locationLatLng;
	/**
	 * Snapshot of the first successful fix; clock-in and clock-out submits send these values, and
	 * dismissing the popup re-centres the map on them.
	 */
	private String currentlatitude,currentlongitude,currentaddress,currentplace;
	/**
	 * Holds the POI name of the fix and is used as the ID of the PoiItem put at the head of the
	 * search results.
	 */
	private String currentpoiId;
	/**
	 * Working values: the first fix writes them, then FieldAddressListener overwrites them with
	 * the chosen place before a type "3" submit reads them; city is province plus city and scopes
	 * each POI query.
	 */
	private String latitude,longitude,address,place,city;
	/**
	 * Given by the map in activate and cleared in deactivate; fixes are forwarded to the
	 * my-location layer only while it is set.
	 */
	private LocationSource.OnLocationChangedListener listener;
	/**
	 * Each path that adds a marker removes this one first, so those paths leave just one marker of
	 * their own on the map.
	 */
	private Marker clickmarker;
	/**
	 * A single options object mutated for every marker, so each path must set position, title and
	 * snippet again.
	 */
	private MarkerOptions mMarkerOptions;
	
	/**
	 * Request code for the coarse location permission, matched in onRequestPermissionsResult.
	 */
	private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
	
	/**
	 * Passed as the type filter of each POI query, together with an empty keyword.
	 */
	private String deepType="";
	private String mSearchText="";
	private ArrayList<PoiItem> poiItems;// poi数据
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Kept so onPoiSearched can drop results that belong to an older query.
	 */
	private PoiSearch.Query query;// Poi查询条件类

	
	private PoiSearch poiSearch;
	 /**
	  * Becomes the snippet of the current-location PoiItem prepended to the search results.
	  */
	 private String currentplacedetail;
	private LatLonPoint currentlatlng;

	private PoiOverlay poiOverlay;// poi图层
	
	/**
	 * True until the first doSearchQuery; after that onLocationChanged returns at once, so only
	 * the first fix is processed.
	 */
	private boolean isFirst=true;
	public AMapLocationClientOption mLocationOption = null;//定位配置对象
	public AMapLocationClient mLocationClient = null;//高德地图定位客户端
	/**
	 * isSign is true while a sign request is in flight and is reset in its callback; isHash stays
	 * true until the popup has been built once.
	 */
	private boolean isSign=false,isHash=true;//判断是否已签到，弹出模态框隐藏后不再重复弹出
	
	private String deviceId;
	private String device;
	
	
	/**
	 * Paging values sent as strings; start stays 0, so every reload asks for the first 10 records.
	 */
	private int start=0;
	private int count=10;//请求条数
	
	/**
	 * Rows in order: the clock-in record or a type "4" placeholder, the clock-out record or a type
	 * "5" placeholder, then the other records; the adapter shares this same list.
	 */
	private ArrayList<SignListDataModel> listData;
	private ListViewComponent listComp;
	private WorkingSignAdapter mAdapter;
	/**
	 * Interrupted in onDestroy, which ends its loop.
	 */
	private Thread mClockThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		mMapView = (MapView) findViewById(R.id.webView);
		// MapView must receive onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		// Fixed starting view at latitude 30, longitude 114, zoom 16, shown until the first fix
		// moves the camera.
		LatLng latLng = new LatLng(30, 114);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
		navigationBar.setTitle("签到");
		// Registering the location source first lets setMyLocationEnabled(true) make the map call
		// activate, which needs mLocationClient already created by initData.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setScaleControlsEnabled(true);//控制比例尺控件是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位
		aMap.setMyLocationEnabled(true);
		mMarkerOptions=new MarkerOptions();
		
		// The permission request is asynchronous; nothing here waits for the answer before
		// location starts.
		if (ContextCompat.checkSelfPermission(
				this, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					this,
					new String[] { Manifest.permission.ACCESS_COARSE_LOCATION},
					BAIDU_READ_PHONE_STATE);
		}
		
		// Refreshed again before every submit in asyncUserSign2.
		deviceId=GetDeviceId();
		
	}
	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults
			) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case BAIDU_READ_PHONE_STATE:
			if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			} else {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initComp() {
		mTimeLayout=(LinearLayout) findViewById(R.id.activity_sign_timelayout);
		mOnline=(View) findViewById(R.id.activity_sign_online);
		mTimetextview=(TextView) findViewById(R.id.activity_sign_timetextview);
		mDatetextview=(TextView) findViewById(R.id.activity_sign_datetextview);
		mWorkingtimetextview=(TextView) findViewById(R.id.activity_sign_workingtimetextview);
		mSignbutton=(Button) findViewById(R.id.activity_sign_signbutton);
		mRelativelayout=(RelativeLayout) findViewById(R.id.activity_sign_relativelayout);
		mMengbanLayout=(RelativeLayout) findViewById(R.id.activity_sign_mengbanrelativelayout);
		mProgressLayout=(LinearLayout) findViewById(R.id.frame_progress_layout);
		// The list component wraps the relative layout, and the adapter holds the same listData
		// instance that setData later fills.
		listComp=new ListViewComponent(getActivity(), findViewById(R.id.activity_sign_relativelayout));
		listData=new ArrayList<SignListDataModel>();
		mAdapter=new WorkingSignAdapter(getActivity(), listData,mOnClick);
		listComp.setAdapter(mAdapter);
		// The footer is removed because nextPage loads nothing and all rows come from one
		// response.
		listComp.removeFooterView();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {//顺序为最顶层  资源起始化结束后回调
		super.onWindowFocusChanged(hasFocus);
		// isHash makes the popup and its listeners be created only once, even though focus can be
		// gained many times.
		if(hasFocus&&isHash){
			mFieldPop=new FieldAddressListPopWindow(getActivity(), mTimeLayout);
			isHash=false;
			mFilePopListener();
			
		}

	}
	
	/**
	 * Wires the popup's three callbacks and its dismiss handler; it must run after mFieldPop is
	 * built.
	 */
	private void mFilePopListener() {
		mFieldPop.setListener(new FieldAddressListPopWindow.FieldAddressListener() {
				@Override
				public void showPopListener(String placeName, String address, String longitudes,
						String latitudes) {
					//将默认地点滚轮选中位置默认调用到该方法
					if(!isEmpty(latitudes)&&!isEmpty(longitudes)){
						LatLng latLng = new LatLng(Double.valueOf(latitudes),Double.valueOf(longitudes));
						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));//修改中心点
						mMarkerOptions.position(latLng);//修改标点
						mMarkerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(210.0f));//设置覆盖物颜色
						mMarkerOptions.title(placeName);
						mMarkerOptions.snippet(address);
						if(clickmarker!=null){
							clickmarker.remove();
						}
						clickmarker= aMap.addMarker(mMarkerOptions);
						clickmarker.showInfoWindow();
					}
				}
				
				@Override
				public void SearchAddressListener(String placeName, String address, String longitudes,
						String latitudes) {
					//将搜索地点滚轮选中位置默认调用到该方法
					LatLng latLng = new LatLng(Double.valueOf(latitudes),Double.valueOf(longitudes));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));//修改中心点
					mMarkerOptions.position(latLng);//修改标点
					mMarkerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(210.0f));//设置覆盖物颜色
					mMarkerOptions.title(placeName);
					mMarkerOptions.snippet(address);
					if(clickmarker!=null){
						clickmarker.remove();
					}
					clickmarker= aMap.addMarker(mMarkerOptions);
					clickmarker.showInfoWindow();
				}
				
				@Override
				public void FieldAddressListener(String placeName, String address, String longitudes,
						String latitudes) {
					// These fields are what asyncUserSign2 sends for any type other than "1" and
					// "2", so they must be set before the call.
					place=placeName;
					SignActivity.this.address=address;
					longitude=longitudes;
					latitude=latitudes;
					//sign_type为3  即外勤签到
					asyncUserSign2("3");//"1"上班签到    "2"下班签  "3"外勤签到
					popModalView();
				}
		});
		
		// On dismiss the dimming and mask are undone and the map goes back from the previewed
		// place to the first-fix location, if one exists.
		mFieldPop.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				mMengbanLayout.setVisibility(View.GONE);
				mOnline.setVisibility(View.VISIBLE);
				if(!isEmpty(currentlatitude)&&!isEmpty(currentlongitude)){
					LatLng latLng = new LatLng(Double.valueOf(currentlatitude),Double.valueOf(currentlongitude));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));//修改中心点
					mMarkerOptions.position(latLng);//修改标点
					mMarkerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(210.0f));//设置覆盖物颜色
					mMarkerOptions.title(currentplace);
					mMarkerOptions.snippet(currentaddress);
					if(clickmarker!=null){
						clickmarker.remove();
					}
					clickmarker= aMap.addMarker(mMarkerOptions);
					clickmarker.showInfoWindow();
				}
			}
		});
	}
	@Override
	protected void initListener() {
		mSignbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isNetworkAvailable()) {
					toast(BasicActivity.netWorkErrorMsg);
				}else{// 需要预先填数据，所以需要先判断网络再调用接口
					// Dims the screen to 0.8 alpha and shows the mask while the popup is open; the
					// dismiss listener restores both.
					mOnline.setVisibility(View.GONE);
					mFieldPop.display();
					backgroundAlpha(0.8f);
					mMengbanLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// Pull-to-refresh only stops the spinner and nextPage does nothing, so rows change only
		// through asyncUserTodaySign.
		listComp.setListener(new ListViewComponent.IListViewComponent() {
			@Override
			public void onRefersh() {
				listComp.onComplete();
			}
			@Override
			public void nextPage() {
			}
		});
		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//上下班签到占位项不响应点击
				if(listData.get(arg2).mType.equals("4")||listData.get(arg2).mType.equals("5")){

				}else{
					// Latitude and Longitude are strings from the server and are parsed here
					// before centring the map on that record.
					LatLng latLng = new LatLng(Double.valueOf(listData.get(arg2).Latitude),Double.valueOf(listData.get(arg2).Longitude));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));//修改中心点
					mMarkerOptions.position(latLng);//修改标点
					mMarkerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(210.0f));//设置覆盖物颜色
					mMarkerOptions.title(listData.get(arg2).mPlace);
					mMarkerOptions.snippet(listData.get(arg2).mAddress);
					if(clickmarker!=null){
						clickmarker.remove();
					}
					clickmarker= aMap.addMarker(mMarkerOptions);
					clickmarker.showInfoWindow();
				}
			}
		});
	}

	@Override
	protected void initData() {
		mProgressLayout.setVisibility(View.VISIBLE);
		// Passing true clears the list before the response is added, so a reload never duplicates
		// rows.
		asyncUserTodaySign(true);
		mDatetextview.setText(StringData());
		// Working hours come from AppModel and are shown as "in-out".
		mWorkingtimetextview.setText("上班时间 "+AppModel.getInstance().mIntime+"-"+AppModel.getInstance().mOutTime);
		
		mClockThread=new Thread(this);
		mClockThread.start();
		
		//初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(this);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);     //设置定位模式为高精度模式
		mLocationOption.setNeedAddress(true);//设置是否返回地址信息
		mLocationOption.setMockEnable(false);//不允许模拟位置
		mLocationOption.setMockEnable(false);
		// HTTP timeout for a location request, 20000 ms, that is 20 seconds.
		mLocationOption.setHttpTimeOut(20000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}
	/**
	 * 获取系统时间开启多线程 
	 */
	
    @Override
     public void run() {

         // Posts the time once about every 1000 ms as message 100, for example "09:05:07"; the
         // loop ends only when sleep is interrupted by onDestroy.
         try {
             while (true) {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
				String time=df.format(new Date());
                 handler.sendMessage(handler.obtainMessage(100, time));
                 Thread.sleep(1000);
             }
         } catch (InterruptedException e) {
             e.printStackTrace();
         }

     }

	 /**
	  * Created while the activity is constructed on the main thread, so handleMessage updates the
	  * TextView on the UI thread, not on the clock thread.
	  */
	 Handler handler = new Handler() {
            @Override
             public void handleMessage(Message msg) {
             mTimetextview.setText((String)msg.obj);
           };

       };

	/**
	 * 今日签到以及获取今日签到记录接口
	 * @param isClear
	 */
	private void asyncUserTodaySign(boolean isClear) {
		// Start and count go out as strings, for example "0" and "10".
		UserTodaySignRequest request=new UserTodaySignRequest();
		request.token=AppModel.getInstance().token;
		request.start=start+"";
		request.count=count+"";
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				// A null result means the call failed; the progress overlay is hidden here,
				// because the success path leaves it to the location callback.
				if(data==null){
					mProgressLayout.setVisibility(View.GONE);
					SignActivity.this.toast("糟糕服务器挂了");
					return;
				}
				UserTodaySignResponse response=(UserTodaySignResponse) data;
				// "-100" closes MainActivity and opens the login screen; "-1", "1012" and "1011"
				// show errMsg; any other code, empty included, is handled as success.
				if(isEmpty(response.errCode)==false&&response.errCode.equals("-100")){
					MainActivity.mainact.finish();
					SignActivity.this.pushActivity(LoginActivity.class, true);
				}else if(!isEmpty(response.errCode)&&response.errCode .equals("-1")){
					SignActivity.this.toast(response.errMsg);
				}else if(!isEmpty(response.errCode)&&response.errCode .equals("1012")){
					SignActivity.this.toast(response.errMsg);
				}else if(!isEmpty(response.errCode)&&response.errCode .equals("1011")){
					SignActivity.this.toast(response.errMsg);
				}else{
					if(isClear){
						listData.clear();
					}
					setData(response);
				}
			}
		}, request, new UserTodaySignService(),CacheType.DEFAULT_NET);
	}
	
	/**
	 * 新签到接口
	 * @param state
	 */
	public void asyncUserSign2(String state){
		// Returns silently while a submit is pending or when no device ID can be read, so a tap
		// may do nothing.
		if (isSign) {
	            return;
	        }
	        deviceId = GetDeviceId();
	        if (isEmpty(deviceId)) {
	            return;
	        }
	        isSign = true;
	        displayProgressBar();
	        UserSign2Request request=new UserSign2Request();
	        request.token=AppModel.getInstance().token;
	        request.type=state;
	        // Clock-in and clock-out send the first-fix snapshot; type "3" sends the place chosen
	        // in the popup.
	        if(state.equals("1")||state.equals("2")){//上下班打卡的Plase、Address、Lat、Lng用本次定位的4个参数 防止地址无法保存
	        	request.place=currentplace;
		        request.address=currentaddress;
		        request.latitude=currentlatitude;
		        request.longitude=currentlongitude;
	        }else{
	        	request.place=place;
	        	request.address=address;
	        	request.latitude=latitude;
	        	request.longitude=longitude;
	        }
	        request.device=GetDeviceName();
	        request.deviceId=deviceId;
	        async(new IBasicAsyncTask() {
	        	@Override
	        	public void callback(Object data) {
	        		// isSign and the progress bar are reset before the result is checked, so a
	        		// failed or null response still allows a new submit.
	        		isSign=false;
	        		hiddenProgressBar();
	        		if(data==null){
	        			SignActivity.this.toast("糟糕服务器挂了");
	        			return;
	        		}
	        		UserSign2Response response=(UserSign2Response) data;
	        		if(isEmpty(response.errCode)==false&&response.errCode.equals("-100")){
	        			MainActivity.mainact.finish();
	        			SignActivity.this.pushActivity(LoginActivity.class, true);
	        		}else if(!isEmpty(response.errCode)&&response.errCode .equals("-1")){
	        			SignActivity.this.toast(response.errMsg);
	        		}else if(!isEmpty(response.errCode)&&response.errCode .equals("1012")){
	        			SignActivity.this.toast(response.errMsg);
	        		}else if(!isEmpty(response.errCode)&&response.errCode .equals("1011")){
	        			SignActivity.this.toast(response.errMsg);
	        		}else{	
	        			// On success today's list is reloaded and cleared first, so the new record
	        			// appears in its section.
	        			asyncUserTodaySign(true);
	        		}
	        	}
	        }, request, new UserSign2Service());
	}
	
	/**
	 * Builds rows in a fixed order that mOnClick depends on, since it checks index 0 for the
	 * clock-in placeholder. Example: inoff has one type "1" record and no type "2", data has two
	 * records, giving rows 1, 5, data, data.
	 */
	private void setData(UserTodaySignResponse response) {
		if(!isGoWorkSign(response)){
			//上班签到没签到则把上班签到的地方抬头改变
			SignListDataModel todayListData=new SignListDataModel();
			todayListData.mType="4";
			todayListData.mSignTime="签到";
			todayListData.mPlace=AppModel.getInstance().mIntime;
			todayListData.mAddress="";
			listData.add(todayListData);
		}else{
			// Every type "1" record in inoff is added, so more than one clock-in gives more than
			// one row.
			for (int i = 0; i < response.inoff.size(); i++) {
				if(response.inoff.get(i).Type.equals("1")){//getType为上班签到  整理进上班签到
					SignListDataModel todayListData=new SignListDataModel();
					todayListData.mType=response.inoff.get(i).Type;
					todayListData.mSignTime=response.inoff.get(i).CreatedAt;
					todayListData.mPlace=response.inoff.get(i).Place;
					todayListData.mAddress=response.inoff.get(i).Address;
					todayListData.Latitude=response.inoff.get(i).Latitude;
					todayListData.Longitude=response.inoff.get(i).Longitude;
					listData.add(todayListData);
				}
			}
		}
		if(!isOffWorkSign(response)){
			//下班签到没签到则把下班签到的地方抬头改变
			SignListDataModel todayListData=new SignListDataModel();
			todayListData.mType="5";
			todayListData.mSignTime="签退";
			todayListData.mPlace=AppModel.getInstance().mOutTime;
			todayListData.mAddress="";
			listData.add(todayListData);
		}else{
			for (int i = 0; i < response.inoff.size(); i++) {
				if(response.inoff.get(i).Type.equals("2")){//getType为下班签到  整理进下班签到
					SignListDataModel todayListData=new SignListDataModel();
					todayListData.mType=response.inoff.get(i).Type;
					todayListData.mSignTime=response.inoff.get(i).CreatedAt;
					todayListData.mPlace=response.inoff.get(i).Place;
					todayListData.mAddress=response.inoff.get(i).Address;
					todayListData.Latitude=response.inoff.get(i).Latitude;
					todayListData.Longitude=response.inoff.get(i).Longitude;
					listData.add(todayListData);
				}
			}
		}
			// Records in data are appended as they are, whatever their type.
			for (int i = 0; i < response.data.size(); i++) {//上下班签到项之后追加其余签到记录
				SignListDataModel todayListData=new SignListDataModel();
				todayListData.mType=response.data.get(i).Type;
				todayListData.mSignTime=response.data.get(i).CreatedAt;
				todayListData.mPlace=response.data.get(i).Place;
				todayListData.mAddress=response.data.get(i).Address;
				todayListData.Latitude=response.data.get(i).Latitude;
				todayListData.Longitude=response.data.get(i).Longitude;
				listData.add(todayListData);
			}
		mAdapter.setList(listData);
	}
	/**
	 * True at the first type "1" record in inoff; an empty inoff gives false and so a placeholder
	 * row.
	 */
	private boolean isGoWorkSign(UserTodaySignResponse response){
		for (int i = 0; i < response.inoff.size(); i++) {
			if(response.inoff.get(i).Type.equals("1")){
				return true;
			}
		}
		return false;
	}
	private boolean isOffWorkSign(UserTodaySignResponse response){
		for (int i = 0; i < response.inoff.size(); i++) {
			if(response.inoff.get(i).Type.equals("2")){
				return true;
			}
		}
		return false;
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// After the first fix has started a POI search, later fixes are ignored, so the marker and
		// current* fields keep the first position.
		if (isFirst==false) {
			return;
		}
		if(listener!=null&&amapLocation!=null){
			// Forwards the fix to the map's my-location layer before it is checked for errors.
			listener.onLocationChanged(amapLocation);
			
			if (amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
				String locationType = amapLocation.getLocationType() + "";//获取当前定位结果来源
				String accuracy = amapLocation.getAccuracy() + "";//获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
				String date = df.format(new Date(amapLocation.getTime()));
				String country = amapLocation.getCountry() + "";//国家信息
				String province = amapLocation.getProvince() + "";//省信息
				String city = amapLocation.getCity() + "";//城市信息
				String district = amapLocation.getDistrict() + "";//城区信息
				String street = amapLocation.getRoad() + "";//街道信息
				String cityCode = amapLocation.getCityCode() + "";//城市编码
				String adCode = amapLocation.getAdCode() + "";//地区编码
				
				latitude=amapLocation.getLatitude()+"";//获取纬度
				longitude=amapLocation.getLongitude()+"";//获取经度
				address=amapLocation.getAddress();//地址
				
				// With no AOI name, the place is taken from the address text after the road name.
				// Example: address "A区B路12号" and road "B路" split into "A区" and "12号", so place is
				// "12号". If the road is missing or not in the address, place keeps its earlier
				// value.
				if(isEmpty(amapLocation.getAoiName())){ 
					if(!isEmpty(amapLocation.getRoad())&&address.contains(amapLocation.getRoad()) ){
						String[] addresslist=address.split(amapLocation.getRoad(), -1);
						place=addresslist[1];
						currentplacedetail=addresslist[0]+amapLocation.getRoad();

					}
				}else{
					place=amapLocation.getAoiName();//名称
				
				}
				// The address is rebuilt from district, road and street number, replacing the
				// detail set just above.
				address=amapLocation.getDistrict()+amapLocation.getRoad()+amapLocation.getStreetNum();
				currentplacedetail=address;
			
				currentpoiId=amapLocation.getPoiName();
				currentplace=place;
				currentaddress=address;//地址名称   
				currentlatitude=latitude;//纬度
				currentlongitude=longitude;//经度
			
				latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				currentlatlng=new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
				this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16f), 1000, null);
				this.city=amapLocation.getProvince()+amapLocation.getCity();
				
				LatLng latLng = new LatLng(Double.valueOf(currentlatitude),Double.valueOf(currentlongitude));
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));//修改中心点
				mMarkerOptions.position(latLng);//修改标点
				mMarkerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(210.0f));//设置覆盖物颜色
				mMarkerOptions.title(currentplace);
				mMarkerOptions.snippet(currentaddress);
				if(clickmarker!=null){
					clickmarker.remove();
				}
				clickmarker= aMap.addMarker(mMarkerOptions);
				clickmarker.showInfoWindow();
				
				// Searches around this fix and sets isFirst to false, which ends processing of
				// later fixes.
				doSearchQuery();
				//成功获取到定位场后关掉进度条
				mProgressLayout.setVisibility(View.GONE);
			
			} else {//显示错误信息ErrCode是错误码
				// On error the overlay is hidden and the code logged; the toast appears only when
				// the network is up.
				mProgressLayout.setVisibility(View.GONE);
				Lg.print("ErrCode", amapLocation.getErrorCode()+"====");
				// 如果未开启定位时
				if (isNetworkAvailable()) {
					toast("需开启定位权限");
				}
			}

		}
	}
	protected void doSearchQuery() {
		this.aMap.setOnMapClickListener(null);// 将地图的点击事件去掉
		// Searches with an empty keyword, the deepType filter and the fix's city, asking for up to
		// 50 items on page 0.
		query= new PoiSearch.Query("", deepType, city);
		query.setPageSize(50);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);//设置查询页码
		LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// Limits the search to a 500 m circle around latlng, the first fix or the last camera
		// target.
		poiSearch.setBound(new PoiSearch.SearchBound(lp, 500,true));
		//设置搜索区域为以lp点为圆心，其周围500米范围
		poiSearch.searchPOIAsyn();// 异步搜索
		isFirst=false;
	}
	/**
	 * 返回当前查询主页面   挂载适配器
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Handles only code 1000 and only results whose query equals the latest one, so an older
		// search finishing late is dropped.
		if (rcode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字提示
					if (poiItems != null && poiItems.size() > 0) {
						// The current location is put at index 0, so it is the first choice in the
						// shared AppModel list that the popup is then told to reload.
						PoiItem item=new PoiItem(currentpoiId, currentlatlng, currentplace, currentplacedetail);
						poiItems.add(0, item);
						AppModel.getInstance().poiItems=poiItems;
						mFieldPop.initData();
						
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {		
						Lg.print("rCode===", rcode+"===");
					} else {
						Lg.print("rCode===", rcode+"===");
					}
				}
			}
		}
	}
	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
		
	}
	@Override
	public void onCameraChange(CameraPosition arg0) {
		
	}
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Clearing the map removes every overlay, the clickmarker included, before a plain marker
		// is added at the new centre and the area is searched again.
		latlng = position.target;
		aMap.clear();
		aMap.addMarker(new MarkerOptions().position(latlng));
		doSearchQuery();
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {//定位初始化方法
		// Called by the map when the my-location layer is enabled; keeps the listener so
		// onLocationChanged can forward fixes.
		this.listener=listener;
		mLocationClient.startLocation();
	}
	@Override
	public void deactivate() {//取消定位方法
		this.listener=null;
		// Stops and destroys the client and then drops the reference, so later code must check it
		// for null.
		if(mLocationClient!=null){//停止并销毁定位客户端
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient=null;
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mClockThread!=null){
			// Interrupting the clock thread ends its loop, and removing queued message 100 stops
			// pending time updates from reaching the views.
			mClockThread.interrupt();
		}
		handler.removeMessages(100);
		mMapView.onDestroy();
		if(mLocationClient!=null){
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's lifecycle calls forwarded; location restarts here and is
		// stopped in onPause.
		mMapView.onResume();
		mLocationClient.startLocation();
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		mLocationClient.stopLocation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView keeps its own state and needs it saved with the activity.
		mMapView.onSaveInstanceState(outState);
	}
	
	 private View.OnClickListener mOnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.adapter_workingsign_timesigntextview:
				//上下班sign_type分别为上班签到"1"和下班签到"2"
				isSign=false;
				// The row position is stored as a tag on the tapped view, keyed by its own ID.
				int position=(Integer) v.getTag(R.id.adapter_workingsign_timesigntextview);
				if(listData.get(position).mType.equals("4")){//等于4是上班签到
					asyncUserSign2("1");//1-上班签到
				}else if(listData.get(position).mType.equals("5")){//等于5是下班签到
					// Row 0 is still the type "4" placeholder when there is no clock-in, so
					// clock-out is refused until clock-in succeeds.
					if(listData.get(0).mType.equals("4")){
						SignActivity.this.toast("需先进行上班签到");
						return;
					}
					asyncUserSign2("2");//2-下班签到
				}
				break;
			}
		}
	};
	 
	 

	
}
