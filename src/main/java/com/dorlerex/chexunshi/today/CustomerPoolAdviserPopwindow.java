/*
 * Shows a popup of selectable adviser tags that wrap across rows and reports the chosen advisers
 * through AdviserListener. The constructor builds the PopupWindow and then either requests the
 * member list or reuses the copy cached in AppModel. Either way initData turns it into listdata,
 * with entry 0 standing for all advisers. setSaleTag lays out one tag view per entry and counts
 * rows in linenum, which sets the popup height. A tag click changes the isSelect flags, calls the
 * listener, and rebuilds every tag from listdata, so the views always reflect the current
 * selection.
 */
package com.dorlerex.chexunshi.today;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.SelectAdviserpopAdapter;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerAdviseData;
import com.dorlerex.service.request.UserMemberListRequest;
import com.dorlerex.service.response.UserMemberListResponse;
import com.dorlerex.service.service.UserMemberListService;

import java.util.ArrayList;

public class CustomerPoolAdviserPopwindow {

    private BasicActivity act;
    public PopupWindow pop;
    /**
     * A screen-sized ALPHA_8 bitmap used as the popup background.
     */
    private Bitmap popBg;
    private LinearLayout mLayout;
    private ListView listView;
    private SelectAdviserpopAdapter mAdapter;
    private View clickView;
    View rootView;

    /**
     * Container that receives one horizontal LinearLayout per row of tags.
     */
    private ViewGroup mSaleTag = null;
    /**
     * Both margins are raw pixel values, 15, set in the constructor; itemMargins is also
     * subtracted from the remaining row width after every tag.
     */
    final int lineMargins;//标签之间的行间距
    final int itemMargins;
    /**
     * Paging values sent with the member-list request: start at 0, at most 1000 members.
     */
    private int start = 0;
    private int count = 1000;
    /**
     * Receives a display name and a comma-separated id list; an empty id means no adviser filter.
     */
    public interface AdviserListener {
        void AdviserListener(String saleName, String saleId);
    }

    public AdviserListener mAdviserListener;

    /**
     * Entry 0 is always the "全部" item; the entries after it mirror the cached member list in
     * order.
     */
    private ArrayList<CustomerAdviseData> listdata;
    private ArrayList<String> array2;
    /**
     * Row count from the last setSaleTag run; the popup height is linenum times 40dp.
     */
    private int linenum = 1;


    public CustomerPoolAdviserPopwindow(BasicActivity act, View clickView) {
        this.act = act;
        this.clickView = clickView;
        this.rootView = act.inflater.inflate(R.layout.pop_adviser, null);
        itemMargins = 15;
        lineMargins = 15;
        // The bitmap is only created here and wrapped as the background below.
        popBg = Bitmap.createBitmap((int) act.SCREEN_WIDTH, (int) act.SCREEN_HEIGHT, Bitmap.Config.ALPHA_8);

        mSaleTag = (ViewGroup) this.rootView.findViewById(R.id.pop_adviser_listview_advisertag);

        listdata = new ArrayList<>();
        int mainheight = 50;
        // The initial height is one row of 50dp, until initData resizes it to the measured row
        // count.
        mainheight = linenum * act.dip2px(mainheight);
        pop = new PopupWindow(this.rootView, (int) act.SCREEN_WIDTH, mainheight, false);
        pop.setBackgroundDrawable(new BitmapDrawable(act.getResources(), popBg));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.AnimationPreview1);
        // A cached member list skips the network call; the AppModel field is filled by the
        // callback in asyncUserMemberList.
        if (AppModel.getInstance().mUserMemberListResponse == null) {
            asyncUserMemberList();
        } else {
            initData();
        }
    }

    /**
     * Requests the member list. The callback sends some error codes to login or a toast, and on
     * success caches the response and builds the tags.
     */
    private void asyncUserMemberList() {
        UserMemberListRequest mRequest = new UserMemberListRequest();
        mRequest.token = AppModel.getInstance().token;
        mRequest.start = "" + start;
        mRequest.count = "" + count;
        act.async(new IBasicAsyncTask() {

            @Override
            public void callback(Object retData) {
                // A null result returns silently and leaves the popup without tags.
                if (null == retData) {
                    return;
                }
                UserMemberListResponse mUserMemberListResponse = (UserMemberListResponse) retData;
                // errCode "-100" closes MainActivity if it exists and opens LoginActivity; "-1",
                // "1012" and "1011" only toast errMsg and leave the tags unbuilt.
                if (!act.isEmpty(mUserMemberListResponse.errCode) && mUserMemberListResponse.errCode.equals("-100")) {
                    if (MainActivity.mainact != null) {
                        MainActivity.mainact.finish();
                    }
                    act.pushActivity(LoginActivity.class, true);
                } else if (!act.isEmpty(mUserMemberListResponse.errCode) && mUserMemberListResponse.errCode.equals("-1")) {
                    act.toast(mUserMemberListResponse.errMsg);
                } else if (!act.isEmpty(mUserMemberListResponse.errCode) && mUserMemberListResponse.errCode.equals("1012")) {

                    act.toast(mUserMemberListResponse.errMsg);
                } else if (!act.isEmpty(mUserMemberListResponse.errCode) && mUserMemberListResponse.errCode.equals("1011")) {

                    act.toast(mUserMemberListResponse.errMsg);
                } else {
                    // Any other errCode, empty included, counts as success; caching the response
                    // lets later popups skip the request.
                    AppModel.getInstance().mUserMemberListResponse = mUserMemberListResponse;
                    initData();
                }
            }

        }, mRequest, new UserMemberListService(), CacheType.DEFAULT_NET);
    }


    /**
     * Rebuilds listdata from the cached member list, lays out the tags and resizes the popup.
     */
    private void initData() {
        if (AppModel.getInstance().mUserMemberListResponse == null) {
            // Without a cached list, the code starts LoadingActivity by class name in a new task
            // and exits the app.
            Intent intent = new Intent();
            intent.setClassName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.loginapply.LoadingActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
            act.exitAppWithToast();
        } else {
            // Clearing first keeps a repeated initData from stacking duplicate entries.
            listdata.clear();
            CustomerAdviseData mAdviseData = new CustomerAdviseData();
            mAdviseData.id = "";
            mAdviseData.name = "全部";
            mAdviseData.isSelect = true;
            listdata.add(mAdviseData);
            for (int i = 0; i < AppModel.getInstance().mUserMemberListResponse.data.size(); i++) {
                CustomerAdviseData mAdviseData1 = new CustomerAdviseData();
                mAdviseData1.id = AppModel.getInstance().mUserMemberListResponse.data.get(i).Id;
                mAdviseData1.name = AppModel.getInstance().mUserMemberListResponse.data.get(i).Name;
                mAdviseData1.isSelect = false;
                listdata.add(mAdviseData1);
            }
            // setSaleTag updates linenum, so the height must be set after it; for example, three
            // rows give 3 × dip2px(40).
            setSaleTag(listdata);
            pop.setHeight(linenum * act.dip2px(40));
        }
    }

    /**
     * Shows the popup at a fixed spot: x 0 and y dip2px(45 + 70) from the top of the screen.
     */
    public void display() {
        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        pop.showAtLocation(clickView, Gravity.NO_GRAVITY, 0, act.dip2px(45 + 70));
    }


    /**
     * Name of the first selected entry, written as a side effect of getSelectSaleId.
     */
    private String mSaleName = "";

    // 生成顾问标签列表，一行放不下时自动折行
    private void setSaleTag(ArrayList<CustomerAdviseData> listdata) {

        // An empty list returns early, and the old tags stay in place.
        if (listdata.size() <= 0) {
            return;
        }
        mSaleTag.removeAllViews();
        // The usable row width is the screen width minus 20dp; for example, 1080px at density 3
        // gives 1080 − 60 = 1020.
        int mSaleTagWidth = (int) act.SCREEN_WIDTH - act.dip2px(20);
        int remainingWidth = mSaleTagWidth;
        float itemWidth = 0f;

        LayoutInflater inflater = act.getLayoutInflater();

        Paint p = new Paint();
        TextView itemTV = (TextView) inflater.inflate(R.layout.item_smscartype_tag, null);
        // A template tag is inflated only to read its horizontal padding and text size, so tag
        // widths can be measured before real views exist.
        int hPadding = itemTV.getCompoundPaddingLeft() + itemTV.getCompoundPaddingRight();

        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every tag gets itemMargins on its right; resetTextViewMarginsRight removes it from the
        // last tag of each row.
        itemLp.setMargins(0, 0, itemMargins, 0);
        p.setTextSize(itemTV.getTextSize());

        LinearLayout layout = new LinearLayout(act);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        mSaleTag.addView(layout);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, lineMargins, 0, 0);

        // linenum is reset because setSaleTag runs again after every tag click.
        linenum = 1;

        for (int i = 0; i < listdata.size(); i++) {
            String tag = listdata.get(i).name;
            //先计算标签占的宽度
            itemWidth = hPadding + p.measureText(tag);
            // A tag's width is its padding plus its measured text. It goes on the current row only
            // if it is strictly narrower than the remaining width; for example, with 1020 left, a
            // 200px tag fits and leaves (int)(1020 − 200 + 0.5) − 15 = 805.
            if (remainingWidth > itemWidth) {//当前行放得下就放
                addCartypeItemView(inflater, layout, itemLp, tag, i);
            } else {//放不下的话另起一行
                // The full row gets its trailing margin removed, and the tag starts a new row
                // whose top margin is lineMargins.
                linenum = linenum + 1;
                resetTextViewMarginsRight(layout);
                layout = new LinearLayout(act);
                layout.setLayoutParams(llp);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                addCartypeItemView(inflater, layout, itemLp, tag, i);
                mSaleTag.addView(layout);

                // The reset happens after the tag is placed, so the subtraction below charges it
                // against the fresh row.
                remainingWidth = mSaleTagWidth;
            }
            // Adding 0.5 before the int cast rounds the float result to the nearest pixel.
            remainingWidth = (int) (remainingWidth - itemWidth + 0.5f) - itemMargins;
        }

        // The last row is never closed by a wrap, so its final tag is trimmed here.
        resetTextViewMarginsRight(layout);

    }

    private void resetTextViewMarginsRight(ViewGroup layout) {
        // getChildAt returns null when the row has no children, and the null check covers that
        // case.
        TextView tv = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        if (tv != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
        }
    }

    /**
     * Builds one tag for listdata[position] and styles it by its isSelect flag. The click handler
     * updates the flags, calls mAdviserListener (which must already be set, since it is called
     * without a null check), and rebuilds all tags.
     */
    private void addCartypeItemView(LayoutInflater inflater, ViewGroup inflaterView, LayoutParams itemLp, String s, final int position) {
        TextView tv = (TextView) inflater.inflate(R.layout.item_smscartype_tag, null);
        final CustomerAdviseData data = listdata.get(position);
        if (data.isSelect) {
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setBackgroundResource(R.drawable.view_smstagyesselect_back);
        } else {
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setBackgroundResource(R.drawable.view_smstagnoselect_back);
        }
        tv.setText(s);
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Tapping "全部" selects it and clears every adviser, then reports "原顾问" with an
                // empty id.
                if (position == 0) {
                    data.isSelect = true;

                    uploadData(listdata);
                    mAdviserListener.AdviserListener("原顾问", "");

                } else {
                    // Tapping a selected adviser deselects it; if no adviser is left, entry 0 is
                    // replaced by a selected "全部" and the filter is reported as cleared.
                    if (data.isSelect) {
                        data.isSelect = false;

                        if (isAllSelect()) {
                            CustomerAdviseData mAdviseData = new CustomerAdviseData();
                            mAdviseData.id = "";
                            mAdviseData.name = "全部";
                            mAdviseData.isSelect = true;
                            listdata.set(0, mAdviseData);
                            mAdviserListener.AdviserListener("原顾问", "");
                        } else {
                            // getSelectSaleId runs in the condition first, so mSaleName already
                            // holds the first selected name when it is passed as the argument
                            // below; two or more ids report "多个顾问".
                            if (getSelectSaleId().contains(",")) {
                                mAdviserListener.AdviserListener("多个顾问", getSelectSaleId());
                            } else {
                                mAdviserListener.AdviserListener(mSaleName, getSelectSaleId());
                            }

                        }

                    } else {
                        // Selecting an adviser swaps entry 0 for an unselected "全部", so its empty
                        // id cannot lead the joined id list.
                        data.isSelect = true;
                        CustomerAdviseData mAdviseData = new CustomerAdviseData();
                        mAdviseData.id = "";
                        mAdviseData.name = "全部";
                        mAdviseData.isSelect = false;
                        listdata.set(0, mAdviseData);

                        if (getSelectSaleId().contains(",")) {
                            mAdviserListener.AdviserListener("多个顾问", getSelectSaleId());
                        } else {
                            mAdviserListener.AdviserListener(mSaleName, getSelectSaleId());
                        }
                    }
                }

                setSaleTag(listdata);

            }
        });
        inflaterView.addView(tv, itemLp);
    }

    /**
     * Joins the ids of all selected entries with commas in list order, and records the first one's
     * name in mSaleName; for example, selected ids 7 and 9 give "7,9".
     */
    private String getSelectSaleId() {
        String selectId = "";
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).isSelect) {
                // Only the first selected entry sets mSaleName; later ones are appended after a
                // comma.
                if (act.isEmpty(selectId)) {
                    selectId = listdata.get(i).id;
                    mSaleName = listdata.get(i).name;
                } else {
                    selectId = selectId + "," + listdata.get(i).id;
                }
            }
        }
        return selectId;
    }

    /**
     * Returns true when no entry after index 0 is selected; entry 0 is skipped.
     */
    private boolean isAllSelect() {
        boolean isAllSelect = true;
        for (int i = 1; i < listdata.size(); i++) {
            if (listdata.get(i).isSelect) {
                isAllSelect = false;
                break;
            }
        }
        return isAllSelect;
    }


    /**
     * Replaces every entry after index 0 with an unselected copy that keeps its id and name, and
     * leaves entry 0 unchanged.
     */
    private void uploadData(ArrayList<CustomerAdviseData> listdata) {
        for (int i = 1; i < listdata.size(); i++) {
            CustomerAdviseData mAdviseData = new CustomerAdviseData();
            mAdviseData.id = listdata.get(i).id;
            mAdviseData.isSelect = false;
            mAdviseData.name = listdata.get(i).name;
            listdata.set(i, mAdviseData);
        }
    }

    public void hidden() {
        pop.dismiss();
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of bmOriginal with every pixel set to newColor, and
     * recycles bmOriginal, so the caller must not use the bitmap it passed in afterwards.
     */
    public Bitmap setBitmapColor(Bitmap bmOriginal, int newColor) {
        int width, height;
        height = bmOriginal.getHeight();
        width = bmOriginal.getWidth();
        int[] pixels = new int[width * height];
        for (int x = 0, i = 0; x < height; x++) {
            for (int y = 0; y < width; y++, i++) {
                bmOriginal.getPixel(y, x);
                pixels[i] = newColor;
            }
        }
        // recycling the original bitmap
        bmOriginal.recycle();
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Must be called before any tag is clicked, because the click handlers call mAdviserListener
     * directly.
     */
    public void setListener(AdviserListener listener) {
        this.mAdviserListener = listener;
    }

}
