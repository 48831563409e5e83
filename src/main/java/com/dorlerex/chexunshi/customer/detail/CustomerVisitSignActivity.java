/*
 * Lets the user pick a visit location on a map and return it to the calling screen. initData
 * starts a once-per-second clock thread and a location client; the first successful fix fills the
 * selection fields and starts a POI search within 500 m of that point. The search results fill the
 * list, with the device's own location inserted as item 0, and item 0 becomes the selection;
 * tapping a row changes the selection and moves the marker. The sign button copies the selection
 * into the shared AppModel singleton and finishes with RESULT_CODE and a "sign" extra.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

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
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.today.FieldSignAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own location listener, map location source, camera listener, POI search listener and
 * clock Runnable, so all of these callbacks read and write the same fields below.
 */
public class CustomerVisitSignActivity extends NActivity implements
        AMapLocationListener, LocationSource, AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener, Runnable {
    public static int REQUEST_CODE = 17;
    /**
     * Passed to setResult when the sign button confirms a non-empty address.
     */
    public static int RESULT_CODE = 17;

    private int start = 0;
    private int count = 10;

    private TextView mTimetextview;
    private TextView mDatetextview;
    private TextView mWorkingtimetextview;
    private Button mSignbutton;
    private MapView mMapView;
    private RelativeLayout mRelativelayout;
    private ListViewComponent listComp;
    private FieldSignAdapter mAdapter;

    /**
     * The current* fields keep the device's own location from the first fix; onPoiSearched turns
     * them into the item inserted at position 0 of the list.
     */
    private LatLonPoint currentlatlng;
    private String currentplace;
    private String currentplacedetail;
    private String currentpoiId;

    private MarkerOptions mMarkerOptions;
    private UiSettings mUiSettings;
    private AMap aMap;
    private LatLng latlng;
    private OnLocationChangedListener listener;

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    /**
     * place, address, longitude and latitude hold the current selection as strings. The first fix
     * sets them, item 0 of each search result and each row tap overwrite them, and the sign button
     * reads them.
     */
    private String place;
    private String address;

    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private PoiResult poiResult;
    private LinearLayout mProgressLayout;
    private PoiOverlay poiOverlay;
    private ArrayList<PoiItem> poiItems;
    private String deepType = "";
    private LatLng locationLatLng;
    private String mSearchText = "";
    private Marker clickmarker;

    private String deviceId;
    private String device;

    private String longitude;
    private String latitude;

    private String currentaddress;
    private String currentlongitude;
    private String currentlatitude;
    private String city;
    /**
     * Gates onLocationChanged so that only fixes arriving before the first search are handled;
     * doSearchQuery clears it.
     */
    private boolean isFirst = true;
    private Thread clockThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customervisitsign);
        mMapView = (MapView) findViewById(R.id.visitewebView);
        // MapView needs the activity lifecycle forwarded to it; onResume, onPause, onDestroy and
        // onSaveInstanceState pass on the other events.
        mMapView.onCreate(savedInstanceState);

        aMap = mMapView.getMap();
        // Fixed starting view at zoom 16, used until the first fix animates the camera to the
        // device.
        LatLng latLng = new LatLng(30.000000, 114.000000);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        navigationBar.setTitle("选择拜访地点");
        // Registering as location source makes the map call activate and deactivate, and fixes
        // reach the map's location layer through the listener they hand over.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setScaleControlsEnabled(true);

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);

        mMarkerOptions = new MarkerOptions();
    }

    @Override
    protected void initComp() {
        // Only onPoiSearched hides this progress bar, and only once a search returns at least one
        // POI.
        displayProgressBar();
        mTimetextview = (TextView) findViewById(R.id.activity_visitsign_timetextview);
        mDatetextview = (TextView) findViewById(R.id.activity_visitsign_datetextview);
        mWorkingtimetextview = (TextView) findViewById(R.id.activity_visitsign_workingtimetextview);
        mSignbutton = (Button) findViewById(R.id.activity_visitsign_signbutton);
        mRelativelayout = (RelativeLayout) findViewById(R.id.activity_visitsign_relativelayout);
        mProgressLayout = (LinearLayout) findViewById(R.id.frame_progress_layout);

        listComp = new ListViewComponent(getActivity(),
                findViewById(R.id.activity_visitsign_relativelayout));
        listComp.listview.setDivider(null);
        poiItems = new ArrayList<PoiItem>();
        // The adapter starts on this empty list; onPoiSearched later passes it the result list
        // through setList.
        mAdapter = new FieldSignAdapter(getActivity(), poiItems);
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        mSignbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is copied into AppModel before the check, so these fields are
                // written even when the address is empty and the click does nothing else.
                AppModel.getInstance().place = place;
                AppModel.getInstance().address = address;
                AppModel.getInstance().longitude = longitude;
                AppModel.getInstance().latitude = latitude;

                if (isEmpty(AppModel.getInstance().address)) {
                    return;
                }

                Intent intent = new Intent();
                // Example: address "Elm Rd 5" and place "Gate" give the extra "Elm Rd 5Gate", with
                // no separator between them.
                intent.putExtra("sign", AppModel.getInstance().address
                        + AppModel.getInstance().place);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });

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
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // position indexes poiItems, which after a search is the result list with the
                // device's own location at 0. The snippet is read from AppModel.poiItems, which
                // onPoiSearched set to that same list.
                AppModel.getInstance().mAddressSelect = poiItems.get(position).getTitle()
                        + poiItems.get(position).getSnippet();

                place = poiItems.get(position).getTitle();
                address = AppModel.getInstance().poiItems.get(position).getSnippet();

                longitude = poiItems.get(position).getLatLonPoint().getLongitude() + "";
                latitude = poiItems.get(position).getLatLonPoint().getLatitude() + "";
                // Redraws the rows, then moves the camera and the selection marker to the tapped
                // item.
                mAdapter.notifyDataSetChanged();
                changeLocation();
            }
        });

    }

    private void changeLocation() {
        // Parses the string coordinates back to doubles, so latitude and longitude must both hold
        // numeric text before this is called.
        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        mMarkerOptions.position(latLng);

        // One MarkerOptions is reused and the previous marker is removed, so at most one selection
        // marker is tracked; 210.0F is the hue given to the default pin.
        mMarkerOptions.position(latLng).icon(
                BitmapDescriptorFactory.defaultMarker(210.0F));
        mMarkerOptions.title(place);
        if (clickmarker != null) {
            clickmarker.remove();
        }
        clickmarker = aMap.addMarker(mMarkerOptions);
        clickmarker.showInfoWindow();
    }

    @Override
    protected void initData() {
        mProgressLayout.setVisibility(View.VISIBLE);
        mDatetextview.setText(StringData());
        mWorkingtimetextview.setText("上班时间 " + AppModel.getInstance().mIntime + "-"
                + AppModel.getInstance().mOutTime);
        // The clock thread executes run() and stops when onDestroy interrupts it.
        clockThread = new Thread(this);
        clockThread.start();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        // High-accuracy mode with setNeedAddress(true) supplies the address, road, AOI and
        // district fields read in onLocationChanged.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setMockEnable(false);
        // Network timeout of 20000 ms, that is 20 seconds.
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void run() {
        // Each pass formats the time as HH:mm:ss and posts it as message 100 to the handler,
        // because the TextView may only be changed on the main thread.
        while (true) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                final String tt = format.format(new Date());
                handler.sendMessage(handler.obtainMessage(100, tt));
                Thread.sleep(1000); // sleep 1000ms
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Returning is the only way out of the loop. An interrupt arriving outside sleep
                // leaves the flag set, so the next sleep throws at once.
                return;
            }
        }

    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. It
     * ignores msg.what and shows msg.obj as the clock text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTimetextview.setText((String) msg.obj);
        };
    };

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Once doSearchQuery has run, every later fix returns here unhandled.
        if (!isFirst) {
            return;
        }
        // Until the map has called activate and supplied listener, fixes are ignored and isFirst
        // stays true.
        if (listener != null && amapLocation != null) {
            listener.onLocationChanged(amapLocation);// 显示系统小蓝点

            if (amapLocation != null && amapLocation.getErrorCode() == 0) {

                int mlacationtype = amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                double accuracy = amapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                String mdate = df.format(date);// 定位时间
                String country = amapLocation.getCountry();// 国家信息
                String province = amapLocation.getProvince();// 省信息
                String city = amapLocation.getCity();// 城市信息
                String district = amapLocation.getDistrict();// 城区信息
                String road = amapLocation.getRoad();// 街道信息
                String cityCode = amapLocation.getCityCode();// 城市编码
                String adCode = amapLocation.getAdCode();// 地区编码信息

                latitude = amapLocation.getLatitude() + "";
                longitude = amapLocation.getLongitude() + "";

                address = amapLocation.getAddress();

                // Without an AOI name, the address is split around the road name. For "XDist Elm
                // Rd 5 Gate" with road "Elm Rd", the parts are "XDist " and " 5 Gate", so place
                // becomes " 5 Gate". split treats the road as a regex, and limit -1 keeps empty
                // trailing parts. If the road is not in the address, place keeps its earlier
                // value.
                if (isEmpty(amapLocation.getAoiName())) {
                    if (address.contains(amapLocation.getRoad())) {
                        String[] parts = address.split(amapLocation.getRoad(), -1);
                        place = parts[1];
                        currentplacedetail = parts[0] + amapLocation.getRoad();
                    }
                } else {
                    place = amapLocation.getAoiName();
                }

                // The address is rebuilt as district + road + street number and replaces the
                // detail set above; for example "XDist" + "Elm Rd" + "5" gives "XDistElm Rd5".
                address = amapLocation.getDistrict() + amapLocation.getRoad()
                        + amapLocation.getStreetNum();
                currentplacedetail = address;

                // The POI name becomes the id of the list item built for the device's own
                // location.
                currentpoiId = amapLocation.getPoiName();

                currentplace = place;
                currentaddress = address;
                currentlatitude = latitude;
                currentlongitude = longitude;

                latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                currentlatlng = new LatLonPoint(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                // Animates over 1000 ms to zoom 14; latlng, set just above, is also the centre
                // doSearchQuery searches around.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14), 1000, null);

                // Province name plus city name forms the city argument of the query.
                this.city = amapLocation.getProvince() + amapLocation.getCity();
                doSearchQuery();
                mProgressLayout.setVisibility(View.GONE);

            } else {
                // A failed fix hides the progress layout, logs the error code, asks for the
                // location permission and closes the screen without setting a result.
                mProgressLayout.setVisibility(View.GONE);
                Log.e("Tomato", "location Error, ErrCode:" + amapLocation.getErrorCode()
                        + ", errInfo:" + amapLocation.getErrorInfo());
                toast("需开启定位权限");
                finish();
            }
        }
    }

    protected void doSearchQuery() {
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        query = new PoiSearch.Query("", deepType, city);
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // The centre comes from latlng, which the first fix or onCameraChangeFinish sets.
        LatLonPoint lp = new LatLonPoint(latlng.latitude, latlng.longitude);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 500, true));// 设置搜索区域为以lp点为圆心，其周围500米范围
        poiSearch.searchPOIAsyn();// 异步搜索
        // Cleared right after the asynchronous request is sent, before any result arrives.
        isFirst = false;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // 1000 表示搜索成功
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // doSearchQuery replaces query on each call, so this comparison drops results that
                // belong to an older search.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    poiResult.getSearchSuggestionCitys();

                    // An empty result leaves the list, the selection and the progress bar as they
                    // were.
                    if (poiItems != null && poiItems.size() > 0) {
                        // Item 0 comes from the device's own fix: the POI name as id, the fix
                        // point, place as title and the rebuilt address as snippet.
                        PoiItem poiItem = new PoiItem(currentpoiId, currentlatlng, currentplace,
                                currentplacedetail);
                        poiItems.add(0, poiItem);

                        AppModel.getInstance().poiItems = poiItems;

                        AppModel.getInstance().mAddressSelect = poiItems.get(0).getTitle()
                                + poiItems.get(0).getSnippet();
                        place = poiItems.get(0).getTitle();
                        // As with an item click, the snippet alone is stored. The sign button
                        // then appends place.
                        address = AppModel.getInstance().poiItems.get(0).getSnippet();

                        longitude = poiItems.get(0).getLatLonPoint().getLongitude() + "";
                        latitude = poiItems.get(0).getLatLonPoint().getLatitude() + "";

                        // The device's own location becomes the default selection and receives the
                        // selection marker.
                        changeLocation();

                        mAdapter.setList(poiItems);
                        hiddenProgressBar();
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {

    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // When called, the final map centre becomes the new search centre. All overlays, the
        // selection marker included, are cleared, a plain marker is placed at the centre and a new
        // search runs.
        latlng = position.target;
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latlng));
        doSearchQuery();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        this.listener = listener;
        mLocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        listener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the clock thread ends the loop in run().
        if (clockThread != null) {
            clockThread.interrupt();
        }
        mMapView.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        mMapView.onSaveInstanceState(outState);
    }

}
