/*
 * Shows a bottom-anchored popup listing the POI items held in AppModel.poiItems, so the user can
 * pick a place for a field sign-in. The constructor builds the PopupWindow and then runs initComp,
 * initListener and initData in that order. initData preselects the first POI, and tapping a row
 * replaces the selection. Both update place, address, longitude, latitude and
 * AppModel.mAddressSelect, which FieldSignAdapter reads to tick the chosen row. display and the
 * sign button call mFieldAddressListener without a check, so setListener must be called first.
 */
package com.dorlerex.chexunshi.today;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

/**
 * 外勤地址列表的弹出框
 */
public class FieldAddressListPopWindow {
    private ListView listView;
    private Button mSignBtn;
    public PopupWindow pop;
    private FieldSignAdapter mAdapter;
    private BasicActivity act;
    private View view,clickView;
    View v;
    private Bitmap popBg;
    public FieldAddressListener mFieldAddressListener;
    private String place;
    private String address;
    private String longitude;
    private String latitude;

    /**
     * Each callback receives the current selection as four strings: showPopListener runs from
     * display, FieldAddressListener from the sign button, and SearchAddressListener from each row
     * tap.
     */
    public interface FieldAddressListener {
        void showPopListener(String place,String address,String longitude,String latitude);

        void FieldAddressListener(String place,String address,String longitude,String latitude);

        void SearchAddressListener(String place,String address,String longitude,String latitude);
    }

    public FieldAddressListPopWindow(BasicActivity act, View clickView) {
        this.act = act;
        this.clickView = clickView;
        view = act.inflater.inflate(R.layout.component_fieldaddresslist, null);
        // Screen-sized ALPHA_8 bitmap, one byte per pixel, used only as the popup's background
        // drawable below.
        popBg = Bitmap.createBitmap((int) act.SCREEN_WIDTH, (int) act.SCREEN_HEIGHT, Bitmap.Config.ALPHA_8);
        // Full screen width, and a height of three fifths of the screen less act.dip2px(45); for
        // example, a 2000-px-high screen gives 1200 px minus that value.
        pop = new PopupWindow(view, (int) act.SCREEN_WIDTH, (int) (act.SCREEN_HEIGHT * 3.0F / 5.0F) - act.dip2px(45), false);
        pop.setBackgroundDrawable(new BitmapDrawable(act.getResources(), popBg));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.AnimationPreview1);
        // initComp must run first because initListener and initData both use the views it looks
        // up; mAdapter is only created in initData, which is still before any row can be tapped.
        initComp(view);
        initListener();
        initData();
    }

    /**
     * 初始化组件
     */
    public void initComp(View view) {
        mSignBtn = (Button) view.findViewById(R.id.component_fieldaddresslist_signbutton);
        listView = (ListView) view.findViewById(R.id.component_fieldaddresslist_listview);
        listView.setDivider(null);
    }

    /**
     * APP事件监听
     */
    public void initListener() {
        mSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires act to be an NActivity; when address is empty the tap is
                // ignored and the popup stays open.
                if (((NActivity) act).isEmpty(address)) {

                } else {
                    mFieldAddressListener.FieldAddressListener(place, address, longitude, latitude);
                    hidden();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index maps straight into AppModel.poiItems, the same list handed to the
                // adapter, so positions line up; coordinates become strings by concatenation with
                // "".
                place = AppModel.getInstance().poiItems.get(i).getTitle();
                address = AppModel.getInstance().poiItems.get(i).getSnippet();
                longitude = AppModel.getInstance().poiItems.get(i).getLatLonPoint().getLongitude() + "";
                latitude = AppModel.getInstance().poiItems.get(i).getLatLonPoint().getLatitude() + "";
                // The selection key is the title joined to the snippet, for example "Plaza" + "No.
                // 5 Road" gives "PlazaNo. 5 Road"; notifyDataSetChanged makes the adapter redraw
                // so the tick moves to this row.
                AppModel.getInstance().mAddressSelect = AppModel.getInstance().poiItems.get(i).getTitle() + AppModel.getInstance().poiItems.get(i).getSnippet();
                mAdapter.notifyDataSetChanged();
                mFieldAddressListener.SearchAddressListener(place, address, longitude, latitude);
            }
        });
    }

    /**
     * 初始化本地数据
     */
    public void initData() {
        // With a null or empty list the four fields stay unset and mAddressSelect keeps its
        // previous value; the adapter is still built from the same list either way.
        if (AppModel.getInstance().poiItems != null && AppModel.getInstance().poiItems.size() > 0) {
            AppModel.getInstance().mAddressSelect = AppModel.getInstance().poiItems.get(0).getTitle() + AppModel.getInstance().poiItems.get(0).getSnippet();
            place = AppModel.getInstance().poiItems.get(0).getTitle();
            address = AppModel.getInstance().poiItems.get(0).getSnippet();
            longitude = AppModel.getInstance().poiItems.get(0).getLatLonPoint().getLongitude() + "";
            latitude = AppModel.getInstance().poiItems.get(0).getLatLonPoint().getLatitude() + "";
        }
        mAdapter = new FieldSignAdapter(act, AppModel.getInstance().poiItems);
        listView.setAdapter(mAdapter);
    }

    /**
     * Display the popupWindow
     */
    public void display() {
        int viewLocation[] = new int[2];
        clickView.getLocationOnScreen(viewLocation);
        Lg.print("sdkversion",Build.VERSION.SDK_INT+"======");
        // Shows the popup at the bottom of the window with no offset, then reports the current
        // selection, either the preselected first POI or the last tapped row.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mFieldAddressListener.showPopListener(place, address, longitude, latitude);
    }

    /**
     * hidden the popupWindow
     */
    public void hidden() {
        pop.dismiss();
    }

    /**
     * Find a child view of v by its id
     */
    public View findViewById(int id) {
        return v.findViewById(id);
    }

    /**
     * set the color of the bitmap
     */
    public Bitmap setBitmapColor(Bitmap srcBitmap, int bitmapColor) {
        // Builds a new ARGB_8888 bitmap of the same size filled entirely with bitmapColor; for a
        // 2×3 source the array has 6 entries, all set to that color. The source is recycled, so
        // callers must not use srcBitmap afterwards.
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int[] newBitmapArray = new int[width * height];
        int i = 0;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                srcBitmap.getPixel(x, y);
                newBitmapArray[i] = bitmapColor;
                i++;
            }
        srcBitmap.recycle();
        return Bitmap.createBitmap(newBitmapArray, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * set the listener for the address events
     */
    public void setListener(FieldAddressListener fieldAddressListener) {
        mFieldAddressListener = fieldAddressListener;
    }
}
