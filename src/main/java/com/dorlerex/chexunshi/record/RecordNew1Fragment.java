/*
 * Builds a dashboard from two server requests sent with the stored session token. A summary
 * request feeds a four-line chart and six count tiles with trend icons. A rank request feeds a
 * four-page pager that shows the top three entries of each ranking. initComp binds the views and
 * tile clicks, initListener wires the pager, arrows and retry layout to those views, and initData
 * starts both requests, whose callbacks then fill the chart, tiles and adapter. The pager listener
 * and the arrow buttons share the page index pos and the highlighted dot preDot, and both
 * callbacks share the retry layout, whose visibility decides whether a failure toast appears.
 */
package com.dorlerex.chexunshi.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavobex.alib.base.GlideRoundTransform;
import cn.quavobex.alib.network.IRequester;
import cn.quavobex.service.RequesterRank;
import cn.quavobex.service.RequesterSummary;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each tile opens RecordMoreActivity with its own integer "type" extra. The rank pager is rebuilt
 * on every successful rank response, and the retry layout re-sends both requests.
 */
public class RecordNew1Fragment extends NFragment implements View.OnClickListener{
    /**
     * Replaced by a fresh adapter on every successful rank response, so the pages are rebuilt from
     * the newest ranking data.
     */
    private ViewPagerAdapter mAdapter;
    public ViewPager mRankviewpager;
    /**
     * mNetErrorLayout is the retry layout; either request shows it on error codes 1011 or 1012,
     * and the success path of either request hides it again.
     */
    private LinearLayout mSignnumlayout,mDefeatnumlayout,mCrossnumlayout,mOrdernumlayout,mFollownumlayout,mCreatnumlayout,mNetErrorLayout;
    private LineChart mCharttall;
    private LinearLayout mContainer;
    /**
     * preDot is the dot currently drawn as selected; onPageSelected greys it before moving the
     * highlight, so it must point at a child of mContainer.
     */
    private ImageView preDot,mRankleft,mRankright,mSignnumimg,mDefeatnumimg,mCrossnumimg,mOrdernumimg,mFollownumimg,mCreatnumimg;
    /**
     * Current pager page, from 0 to 3; onPageSelected sets it and the left and right arrows step
     * it, clamped to the adapter's four pages.
     */
    private int pos = 0;
    private TextView mRankinfotext,mSignnumtext,mDefeatnumtext,mCrossnumtext,mOrdernumtext,mFollownumtext,mCreatnumtext;
    @Override
    public void initComp() {
        mCharttall = (LineChart)findViewById(R.id.fragment_recordnew1_chartTall);

        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);

        mSignnumtext = (TextView)findViewById(R.id.fragment_recordnew1_signnumtext);
        mDefeatnumtext = (TextView)findViewById(R.id.fragment_recordnew1_defeatnumtext);
        mCrossnumtext = (TextView)findViewById(R.id.fragment_recordnew1_crossnumtext);
        mOrdernumtext = (TextView)findViewById(R.id.fragment_recordnew1_ordernumtext);
        mFollownumtext = (TextView)findViewById(R.id.fragment_recordnew1_follownumtext);
        mCreatnumtext = (TextView)findViewById(R.id.fragment_recordnew1_creatnumtext);

        mRankviewpager = (ViewPager)findViewById(R.id.fragment_recordnew1_rankviewpager);
        mContainer = (LinearLayout)findViewById(R.id.fragment_recordnew1_container);
        mRankright = (ImageView)findViewById(R.id.fragment_recordnew1_rankright);
        mRankleft = (ImageView)findViewById(R.id.fragment_recordnew1_rankleft);
        mRankinfotext = (TextView)findViewById(R.id.fragment_recordnew1_rankinfotext);

        mSignnumlayout = (LinearLayout)findViewById(R.id.fragment_recordnew1_signnumlayout);
        mDefeatnumlayout = (LinearLayout)findViewById(R.id.fragment_recordnew1_defeatnumlayout);
        mCrossnumlayout = (LinearLayout)findViewById(R.id.fragment_recordnew1_crossnumlayout);
        mOrdernumlayout = (LinearLayout)findViewById(R.id.fragment_recordnew1_ordernumlayout);
        mFollownumlayout = (LinearLayout)findViewById(R.id.fragment_recordnew1_follownumlayout);
        mCreatnumlayout = (LinearLayout)findViewById(R.id.fragment_recordnew1_creatnumlayout);

        mSignnumimg = (ImageView)findViewById(R.id.fragment_recordnew1_signnumimg);
        mDefeatnumimg = (ImageView)findViewById(R.id.fragment_recordnew1_defeatnumimg);
        mCrossnumimg = (ImageView)findViewById(R.id.fragment_recordnew1_crossnumimg);
        mOrdernumimg = (ImageView)findViewById(R.id.fragment_recordnew1_ordernumimg);
        mFollownumimg = (ImageView)findViewById(R.id.fragment_recordnew1_follownumimg);
        mCreatnumimg = (ImageView)findViewById(R.id.fragment_recordnew1_creatnumimg);


        //设置默认第一个点的状态
        preDot = (ImageView)mContainer.getChildAt(0);

        // An empty no-data text keeps the chart blank, with no message, while the summary request
        // is still pending.
        mCharttall.setNoDataText("");
        mCharttall.invalidate();


        // Every tile listener is this fragment, so all six clicks are routed through onClick,
        // which switches on the view id.
        mCreatnumlayout.setOnClickListener(this);
        mFollownumlayout.setOnClickListener(this);
        mOrdernumlayout.setOnClickListener(this);
        mDefeatnumlayout.setOnClickListener(this);
        mSignnumlayout.setOnClickListener(this);
        mCrossnumlayout.setOnClickListener(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so a token cleared while the fragment was
        // in the background still triggers the redirect. The loading activity is started by
        // explicit class name in a new task, and then the app exits with a toast.
        if (isEmpty(AppModel.getInstance().token)) {
            Intent intent = new Intent();
            intent.setClassName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.loginapply.LoadingActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            exitAppWithToast();
        }
    }



    @Override
    public void onClick(View view) {
        // All tiles open the same RecordMoreActivity and differ only in the "type" extra: create
        // tile 2, follow 5, order 3, cross 4, defeat 7, sign 8. Any other view id does nothing.
        switch (view.getId()){
            case R.id.fragment_recordnew1_creatnumlayout://新建
                Intent creatintent = new Intent(activity,RecordMoreActivity.class);
                creatintent.putExtra("type", 2);
                startActivity(creatintent);
                break;
            case R.id.fragment_recordnew1_follownumlayout://跟进
                Intent followintent = new Intent(activity,RecordMoreActivity.class);
                followintent.putExtra("type", 5);
                startActivity(followintent);
                break;
            case R.id.fragment_recordnew1_ordernumlayout://订车
                Intent orderintent = new Intent(activity,RecordMoreActivity.class);
                orderintent.putExtra("type", 3);
                startActivity(orderintent);
                break;
            case R.id.fragment_recordnew1_crossnumlayout://交车
                Intent crossintent = new Intent(activity,RecordMoreActivity.class);
                crossintent.putExtra("type", 4);
                startActivity(crossintent);
                break;
            case R.id.fragment_recordnew1_defeatnumlayout://战败
                Intent defeatintent = new Intent(activity,RecordMoreActivity.class);
                defeatintent.putExtra("type", 7);
                startActivity(defeatintent);
                break;
            case R.id.fragment_recordnew1_signnumlayout://店头
                Intent signintent = new Intent(activity,RecordMoreActivity.class);
                signintent.putExtra("type", 8);
                startActivity(signintent);
                break;
        }
    }

    @Override
    protected void initListener() {
        mRankviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stored first so that the arrow buttons step from the page the user actually
                // swiped to, not from an older index.
                pos = position;
                //把之前的设置为默认

                //设置点的状态
                preDot.setImageResource(R.mipmap.record_dotgary);
                // The dot container needs at least one child per page (four); if a child is
                // missing, getChildAt returns null here and the next call fails.
                preDot = (ImageView)mContainer.getChildAt(position);
                preDot.setImageResource(R.mipmap.record_dotyellow);

                //设置TextView的显示内容
                if(position == 0){
                    // The titles follow the adapter's page order (new, follow, booking, deliver);
                    // an index outside 0 to 3 leaves the title unchanged.
                    mRankinfotext.setText("建档排名");
                }else if(position == 1){
                    mRankinfotext.setText("跟进排名");
                }else if(position == 2){
                    mRankinfotext.setText("订车排名");
                }else if(position == 3){
                    mRankinfotext.setText("交车排名");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mRankleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decrement, then clamp, so a tap on page 0 keeps pos at 0 and asks the pager for
                // page 0 again.
                pos--;
                if(pos<0){
                    pos=0;
                }
                mRankviewpager.setCurrentItem(pos,true);
            }
        });

        mRankright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clamped to 3 because the adapter reports four pages; a tap on page 3 keeps pos
                // at 3.
                pos++;
                if(pos>3){
                    pos=3;
                }
                mRankviewpager.setCurrentItem(pos,true);
            }
        });

        // Retries both requests with the same date type "1" that initData uses, so a recovered
        // connection refills the chart, tiles and pager together.
        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                asyncSummary("1");
                asyncRank("1");
            }
        });



    }

    @Override
    protected void initData() {
        // Both requests use date type "1" and run independently, so the chart and the rank pager
        // may be filled in either order.
        asyncSummary("1");
        asyncRank("1");
    }

    private void asyncSummary(String type){
        // Only the summary request drives the progress bar. The callback hides it before any
        // result check, so a null result still clears it.
        displayProgressBar();
        RequesterSummary requesterSummary = new RequesterSummary();
        requesterSummary.token = AppModel.getInstance().token;
        requesterSummary.dateType = type;
        requesterSummary.async(new IRequester() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                RequesterSummary.Response res = (RequesterSummary.Response) result;
                // Error codes are checked in order: "-100" shows the server message and stops,
                // "-1" stops silently, and "1012" or "1011" show the retry layout. For those two
                // codes a toast appears only if the layout was hidden, so repeated failures do not
                // stack toasts. Any other code, or none, goes on as success.
                if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("-100")){
                    toast(res.errMsg);
                    return;
                }else if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("-1")){
                    return;
                }else if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("1012")){
                    if(mNetErrorLayout.getVisibility() == View.GONE){
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }else if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("1011")){
                    if(mNetErrorLayout.getVisibility() == View.GONE){
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // On success the retry layout is hidden, the chart is configured and loaded, and
                // only then redrawn, so invalidate draws the new data. The tiles are updated last.
                mNetErrorLayout.setVisibility(View.GONE);
                setType(res);
                mCharttall.invalidate();
                setTypeNumData(res);

            }
        });
    }

    /**
     * Uses the same error handling as asyncSummary, without a progress bar. The two requests share
     * mNetErrorLayout, so a failure in either shows it and a success in either hides it.
     */
    private void asyncRank(String type){
        RequesterRank requesterRank = new RequesterRank();
        requesterRank.token = AppModel.getInstance().token;
        requesterRank.dateType = type;
        requesterRank.async(new IRequester() {
            @Override
            public void callback(Object result) {
                if (result == null)
                    return;
                RequesterRank.Response res = (RequesterRank.Response) result;
                if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("-100")){
                    toast(res.errMsg);
                    return;
                }else if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("-1")){
                    return;
                }else if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("1012")){
                    if(mNetErrorLayout.getVisibility() == View.GONE){
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }else if(!TextUtils.isEmpty(res.errCode) && res.errCode.equals("1011")){
                    if(mNetErrorLayout.getVisibility() == View.GONE){
                        toast(res.errMsg);
                    }
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mNetErrorLayout.setVisibility(View.GONE);
                // A new adapter is created from the whole response, so every page is rebuilt from
                // the latest ranking data.
                mAdapter = new ViewPagerAdapter(activity,res);
                mRankviewpager.setAdapter(mAdapter);
                // Runs on every successful rank response, so the pager is passed to
                // MainActivity.menu.addIgnoredView once per refresh.
                MainActivity.menu.addIgnoredView(mRankviewpager);
            }
        });
    }

    /**
     * For each of the six summary lists, the last entry is the current count and the one before it
     * is the comparison. Counts [..., 4, 6] give the up icon and the text "6", [..., 6, 6] give
     * the equal icon, and [..., 6, 4] give the down icon. A list with fewer than two entries
     * leaves its tile icon and text as they were.
     */
    private void setTypeNumData(RequesterSummary.Response res) {
        if(res.newSums.size()>=2) {
            if(res.newSums.get(res.newSums.size()-1).Count > res.newSums.get(res.newSums.size()-2).Count) {
                mCreatnumimg.setImageResource(R.mipmap.record_topicon);
            }else if(res.newSums.get(res.newSums.size()-1).Count == res.newSums.get(res.newSums.size()-2).Count) {
                mCreatnumimg.setImageResource(R.mipmap.record_equalicon);
            }
            else if(res.newSums.get(res.newSums.size()-1).Count < res.newSums.get(res.newSums.size()-2).Count) {
                mCreatnumimg.setImageResource(R.mipmap.record_bottomicon);
            }
            // Concatenating with "" turns the integer count into the string that setText receives.
            mCreatnumtext.setText(""+res.newSums.get(res.newSums.size()-1).Count);
        }
        if(res.followSums.size()>=2) {
            if(res.followSums.get(res.followSums.size()-1).Count > res.followSums.get(res.followSums.size()-2).Count) {
                mFollownumimg.setImageResource(R.mipmap.record_topicon);
            }else if(res.followSums.get(res.followSums.size()-1).Count == res.followSums.get(res.followSums.size()-2).Count) {
                mFollownumimg.setImageResource(R.mipmap.record_equalicon);
            }
            else if(res.followSums.get(res.followSums.size()-1).Count < res.followSums.get(res.followSums.size()-2).Count) {
                mFollownumimg.setImageResource(R.mipmap.record_bottomicon);
            }
            mFollownumtext.setText(""+res.followSums.get(res.followSums.size()-1).Count);
        }
        if(res.bookingSums.size()>=2) {
            if(res.bookingSums.get(res.bookingSums.size()-1).Count > res.bookingSums.get(res.bookingSums.size()-2).Count) {
                mOrdernumimg.setImageResource(R.mipmap.record_topicon);
            }else if(res.bookingSums.get(res.bookingSums.size()-1).Count == res.bookingSums.get(res.bookingSums.size()-2).Count) {
                mOrdernumimg.setImageResource(R.mipmap.record_equalicon);
            }
            else if(res.bookingSums.get(res.bookingSums.size()-1).Count < res.bookingSums.get(res.bookingSums.size()-2).Count) {
                mOrdernumimg.setImageResource(R.mipmap.record_bottomicon);
            }
            mOrdernumtext.setText(""+res.bookingSums.get(res.bookingSums.size()-1).Count);
        }
        if(res.deliverSums.size()>=2) {
            if(res.deliverSums.get(res.deliverSums.size()-1).Count > res.deliverSums.get(res.deliverSums.size()-2).Count) {
                mCrossnumimg.setImageResource(R.mipmap.record_topicon);
            }else if(res.deliverSums.get(res.deliverSums.size()-1).Count == res.deliverSums.get(res.deliverSums.size()-2).Count) {
                mCrossnumimg.setImageResource(R.mipmap.record_equalicon);
            }
            else if(res.deliverSums.get(res.deliverSums.size()-1).Count < res.deliverSums.get(res.deliverSums.size()-2).Count) {
                mCrossnumimg.setImageResource(R.mipmap.record_bottomicon);
            }
            mCrossnumtext.setText(""+res.deliverSums.get(res.deliverSums.size()-1).Count);
        }
        if(res.failSums.size()>=2) {
            if(res.failSums.get(res.failSums.size()-1).Count > res.failSums.get(res.failSums.size()-2).Count) {
                mDefeatnumimg.setImageResource(R.mipmap.record_topicon);
            }else if(res.failSums.get(res.failSums.size()-1).Count == res.failSums.get(res.failSums.size()-2).Count) {
                mDefeatnumimg.setImageResource(R.mipmap.record_equalicon);
            }
            else if(res.failSums.get(res.failSums.size()-1).Count < res.failSums.get(res.failSums.size()-2).Count) {
                mDefeatnumimg.setImageResource(R.mipmap.record_bottomicon);
            }
            mDefeatnumtext.setText(""+res.failSums.get(res.failSums.size()-1).Count);
        }
        if(res.signSums.size()>=2) {
            if(res.signSums.get(res.signSums.size()-1).Count > res.signSums.get(res.signSums.size()-2).Count) {
                mSignnumimg.setImageResource(R.mipmap.record_topicon);
            }else if(res.signSums.get(res.signSums.size()-1).Count == res.signSums.get(res.signSums.size()-2).Count) {
                mSignnumimg.setImageResource(R.mipmap.record_equalicon);
            }
            else if(res.signSums.get(res.signSums.size()-1).Count < res.signSums.get(res.signSums.size()-2).Count) {
                mSignnumimg.setImageResource(R.mipmap.record_bottomicon);
            }
            mSignnumtext.setText(""+res.signSums.get(res.signSums.size()-1).Count);
        }

    }

    /**
     * Sets the chart's look: touch, drag and zoom are off, there is no right axis, grid and axis
     * lines use colour 0, left-axis labels and the legend are hidden, and white x-axis labels sit
     * at the bottom. It then loads the data and starts the animation. It runs on every successful
     * summary response, so all settings are applied again each time.
     */
    private void setType(RequesterSummary.Response res) {
        mCharttall.setDrawGridBackground(false);
        mCharttall.setBackgroundColor(Color.parseColor("#00000000"));

        mCharttall.setDescription("");
        mCharttall.setNoDataTextDescription("");
        mCharttall.setAlpha(1f);
        mCharttall.setBorderColor(Color.parseColor("#00000000"));

        //滑动相关
        mCharttall.setTouchEnabled(false);
        mCharttall.setDragEnabled(false);
        mCharttall.setScaleEnabled(false);
        mCharttall.setPinchZoom(false);

        mCharttall.getAxisRight().setEnabled(false);

        mCharttall.getXAxis().setGridColor(0);
        mCharttall.getAxisLeft().setGridColor(0);
        mCharttall.getAxisLeft().setDrawLabels(false);
        mCharttall.getAxisLeft().setTextColor(Color.WHITE);

        mCharttall.getAxisLeft().setAxisLineColor(0);
        mCharttall.getXAxis().setAxisLineColor(0);



        // Loaded from the app assets on every call; the font file must be present in assets for
        // createFromAsset to succeed.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

        Legend l = mCharttall.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);
        l.setTypeface(tf);
        // The legend is styled and then disabled, so the form, size, colour and typeface above are
        // not shown.
        l.setEnabled(false);

        XAxis xAxis = mCharttall.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tf);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(1);

        YAxis leftAxis = mCharttall.getAxisLeft();
        leftAxis.setDrawTopYLabelEntry(false);
        leftAxis.setTypeface(tf);
        leftAxis.setTextSize(0f);
        leftAxis.setStartAtZero(false);
        // This later call overrides the false set a few lines above, so the top label entry stays
        // enabled; the left-axis labels remain hidden by setDrawLabels(false).
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTextColor(Color.parseColor("#ffffff"));


        setData(res);


        // The three calls end with animateXY, which animates both axes over 1000 ms each.
        mCharttall.animateX(1000);
        mCharttall.animateY(1000);
        mCharttall.animateXY(1000, 1000);
        mCharttall.setScaleMinima(0.5f, 1f);

    }

    /**
     * Builds the chart lines from the new, follow, booking and deliver lists; fail and sign counts
     * appear only in the tiles. The x labels come from newSums names with "-" replaced by "/", so
     * "03-15" becomes "03/15". Every line is plotted against those same positions, so the lists
     * are matched up entry by entry.
     */
    private void setData(RequesterSummary.Response res) {

        // val collects every plotted count so that the top of the y-axis can be set from the
        // largest one.
        ArrayList<Integer> val = new ArrayList<Integer>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<String> xValstwo = new ArrayList<String>();

        ArrayList<String> xVals4 = new ArrayList<String>();
        ArrayList<String> xVals5 = new ArrayList<String>();
        ArrayList<String> xVals6 = new ArrayList<String>();
        ArrayList<String> xVals7 = new ArrayList<String>();


        for(int i=0;i<res.newSums.size();i++){
            xVals.add(res.newSums.get(i).Name.replace("-", "/"));
            xValstwo.add(res.newSums.get(i).Name.replace("-", "/"));
            xVals4.add(""+res.newSums.get(i).Count);
            val.add(res.newSums.get(i).Count);
        }
        for(int i=0;i<res.followSums.size();i++){
            xVals5.add(""+res.followSums.get(i).Count);
            val.add(res.followSums.get(i).Count);
        }
        for(int i=0;i<res.bookingSums.size();i++){
            xVals6.add(""+res.bookingSums.get(i).Count);
            val.add(res.bookingSums.get(i).Count);
        }
        for(int i=0;i<res.deliverSums.size();i++){
            xVals7.add(""+res.deliverSums.get(i).Count);
            val.add(res.deliverSums.get(i).Count);
        }

        // Collections.max needs at least one value, so at least one of the four lists must be
        // non-empty. The axis top is the largest count plus 2, so a peak of 12 gives a maximum of
        // 14 and leaves headroom above the highest point.
        int mymax = Collections.max(val);
        mCharttall.getAxisLeft().setAxisMaxValue(mymax + 2);

        // The chart's x values are the date labels; each entry's index j in setLine selects the
        // label at the same position.
        LineData data = new LineData(xVals);

        // Counts are passed as strings and parsed back to floats in setLine. The last argument, 1
        // to 4, only picks the line colour.
        data.addDataSet(setLine(xValstwo, xVals4, 1));
        data.addDataSet(setLine(xValstwo, xVals5, 2));
        data.addDataSet(setLine(xValstwo, xVals6, 3));
        data.addDataSet(setLine(xValstwo, xVals7, 4));

        // Counts are whole numbers, so each point's value is drawn as an integer: 7.0 is shown as
        // "7".
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                return ""+(int)value;
            }

        });

        mCharttall.setData(data);

    }


    /**
     * Turns a list of count strings into one smoothed line. Each y.get(j) is parsed to a float and
     * placed at x index j, so ["3","5"] gives the points (0,3) and (1,5). Float.parseFloat throws
     * on a non-numeric string. Type 1 to 4 picks the create, follow, order or cross colour for the
     * line, its circles and its value text; any other type keeps the library's default colours.
     */
    private LineDataSet setLine(ArrayList<String> x ,ArrayList<String> y,int type){
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < x.size(); i++) {
            xVals.add(x.get(i));
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int j = 0; j < y.size(); j++) {
            yVals.add(new Entry(Float.parseFloat(y.get(j)), j));
        }

        LineDataSet set2 = new LineDataSet(yVals, "");
        // Cubic drawing with intensity 0.2 bends the line gently through the points. Circles of
        // size 4 mark each point, and no highlight indicator lines are drawn.
        set2.setDrawCubic(true);
        set2.setCubicIntensity(0.2f);
        set2.setDrawFilled(false);
        set2.setDrawCircles(true);
        set2.setLineWidth(2f);
        set2.setCircleSize(4f);

        set2.setHighLightColor(Color.WHITE);
        set2.setValueTextSize(10f);
        set2.setDrawHighlightIndicators(false);
        if(type == 1){
            set2.setCircleColor(activity.getResources().getColor(R.color.createcolor));
            set2.setColor(activity.getResources().getColor(R.color.createcolor));
            set2.setValueTextColor(activity.getResources().getColor(R.color.createcolor));

        }else if(type == 2){
            set2.setCircleColor(activity.getResources().getColor(R.color.followcolor));
            set2.setColor(activity.getResources().getColor(R.color.followcolor));
            set2.setValueTextColor(activity.getResources().getColor(R.color.followcolor));

        }
        else if(type == 3){
            set2.setCircleColor(activity.getResources().getColor(R.color.ordercolor));
            set2.setColor(activity.getResources().getColor(R.color.ordercolor));
            set2.setValueTextColor(activity.getResources().getColor(R.color.ordercolor));

        }else if(type == 4){
            set2.setCircleColor(activity.getResources().getColor(R.color.crosscolor));
            set2.setColor(activity.getResources().getColor(R.color.crosscolor));
            set2.setValueTextColor(activity.getResources().getColor(R.color.crosscolor));

        }

        return set2;
    }


    @Override
    protected int create() {
        return R.layout.fragment_recordnew1;
    }

    /**
     * Shows four pages: page 0 uses newSums, 1 followSums, 2 bookingSums and 3 deliverSums from
     * the rank response. On each page, index 0 goes in the centre slot and indices 1 and 2 go in
     * the left and right slots. Every instantiateItem call reuses the view and string fields, so
     * they only hold the page built most recently.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private LinearLayout mLeftlayout,mCenterlayout,mRightlayout;
        private TextView mNumrighttext,mNamerighttext,mRankrighttext,mNumcentertext,mNamecentertext,mRankcentertext,
                mNumlefttext,mNamelefttext,mRanklefttext;
        private ImageView mHeadrightimg,mHeadcenterimg,mHeadleftimg;
        private String mCenterFaceUrl,mLeftFaceUrl,mRightFaceUrl,mCenterCounts,mLeftCounts,mRightCounts,mCenterName,mLeftName,mRightName;

        private Context context;
        private RequesterRank.Response resrank;

        public ViewPagerAdapter(Context context,RequesterRank.Response resrank){
            this.context = context;
            this.resrank = resrank;
        }

        @Override
        public int getCount() {
            // Fixed at four to match the four ranking lists and the arrows' clamp of 0 to 3.
            return 4;
        }

        @Override//判断是否由对象生成界面
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }

        //初始化
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent and then added to the container explicitly at the end of
            // the method.
            View view = activity.inflater.inflate(R.layout.adapter_record_rankitem, null);
            mNumrighttext = (TextView)view.findViewById(R.id.adapter_record_rankitem_numrighttext);
            mNamerighttext = (TextView)view.findViewById(R.id.adapter_record_rankitem_namerighttext);
            mRankrighttext = (TextView)view.findViewById(R.id.adapter_record_rankitem_rankrighttext);
            mHeadrightimg = (ImageView)view.findViewById(R.id.adapter_record_rankitem_headrightimg);
            mRightlayout = (LinearLayout)view.findViewById(R.id.adapter_record_rankitem_rightlayout);
            mNumcentertext = (TextView)view.findViewById(R.id.adapter_record_rankitem_numcentertext);
            mNamecentertext = (TextView)view.findViewById(R.id.adapter_record_rankitem_namecentertext);
            mRankcentertext = (TextView)view.findViewById(R.id.adapter_record_rankitem_rankcentertext);
            mHeadcenterimg = (ImageView)view.findViewById(R.id.adapter_record_rankitem_headcenterimg);
            mCenterlayout = (LinearLayout)view.findViewById(R.id.adapter_record_rankitem_centerlayout);
            mNumlefttext = (TextView)view.findViewById(R.id.adapter_record_rankitem_numlefttext);
            mNamelefttext = (TextView)view.findViewById(R.id.adapter_record_rankitem_namelefttext);
            mRanklefttext = (TextView)view.findViewById(R.id.adapter_record_rankitem_ranklefttext);
            mHeadleftimg = (ImageView)view.findViewById(R.id.adapter_record_rankitem_headleftimg);
            mLeftlayout = (LinearLayout)view.findViewById(R.id.adapter_record_rankitem_leftlayout);
            // clear values left over from a previously built page
            mLeftFaceUrl = mLeftCounts = mLeftName = null;
            mRightFaceUrl = mRightCounts = mRightName = null;
            // The centre slot reads index 0 with no size check, so each ranking list needs at
            // least one entry for its page. Left and right are filled only when a second or third
            // entry exists; otherwise the nulls set above remain.
            if(position == 0){
                mCenterFaceUrl = resrank.newSums.get(0).FaceUrl;
                mCenterCounts = ""+resrank.newSums.get(0).Count;
                mCenterName = resrank.newSums.get(0).Name;
                if(resrank.newSums.size()>=2){
                    mLeftFaceUrl = resrank.newSums.get(1).FaceUrl;
                    mLeftCounts = ""+resrank.newSums.get(1).Count;
                    mLeftName = resrank.newSums.get(1).Name;
                }
                if(resrank.newSums.size()>=3){
                    mRightFaceUrl = resrank.newSums.get(2).FaceUrl;
                    mRightCounts = ""+resrank.newSums.get(2).Count;
                    mRightName = resrank.newSums.get(2).Name;
                }

            }else if(position == 1){
                mCenterFaceUrl = resrank.followSums.get(0).FaceUrl;
                mCenterCounts = ""+resrank.followSums.get(0).Count;
                mCenterName = resrank.followSums.get(0).Name;
                if(resrank.followSums.size()>=2){
                    mLeftFaceUrl = resrank.followSums.get(1).FaceUrl;
                    mLeftCounts = ""+resrank.followSums.get(1).Count;
                    mLeftName = resrank.followSums.get(1).Name;
                }
                if(resrank.followSums.size()>=3){
                    mRightFaceUrl = resrank.followSums.get(2).FaceUrl;
                    mRightCounts = ""+resrank.followSums.get(2).Count;
                    mRightName = resrank.followSums.get(2).Name;
                }

            }else if(position == 2){
                mCenterFaceUrl = resrank.bookingSums.get(0).FaceUrl;
                mCenterCounts = ""+resrank.bookingSums.get(0).Count;
                mCenterName = resrank.bookingSums.get(0).Name;
                if(resrank.bookingSums.size()>=2){
                    mLeftFaceUrl = resrank.bookingSums.get(1).FaceUrl;
                    mLeftCounts = ""+resrank.bookingSums.get(1).Count;
                    mLeftName = resrank.bookingSums.get(1).Name;
                }
                if(resrank.bookingSums.size()>=3){
                    mRightFaceUrl = resrank.bookingSums.get(2).FaceUrl;
                    mRightCounts = ""+resrank.bookingSums.get(2).Count;
                    mRightName = resrank.bookingSums.get(2).Name;
                }
            }
            else if(position == 3){
                mCenterFaceUrl = resrank.deliverSums.get(0).FaceUrl;
                mCenterCounts = ""+resrank.deliverSums.get(0).Count;
                mCenterName = resrank.deliverSums.get(0).Name;
                if(resrank.deliverSums.size()>=2){
                    mLeftFaceUrl = resrank.deliverSums.get(1).FaceUrl;
                    mLeftCounts = ""+resrank.deliverSums.get(1).Count;
                    mLeftName = resrank.deliverSums.get(1).Name;
                }
                if(resrank.deliverSums.size()>=3){
                    mRightFaceUrl = resrank.deliverSums.get(2).FaceUrl;
                    mRightCounts = ""+resrank.deliverSums.get(2).Count;
                    mRightName = resrank.deliverSums.get(2).Name;
                }
            }
            //中
            Glide.with(context).load(mCenterFaceUrl).placeholder(R.mipmap.record_rank_headimg).transform(new GlideRoundTransform(context,5)).into(mHeadcenterimg);
            mNamecentertext.setText(mCenterName);
            mNumcentertext.setText(mCenterCounts);
            //左
            if(!isEmpty(mLeftName)){
                // Each avatar loads through Glide with the default head image as a placeholder and
                // a GlideRoundTransform applied.
                Glide.with(context).load(mLeftFaceUrl).placeholder(R.mipmap.record_rank_headimg).transform(new GlideRoundTransform(context,5)).into(mHeadleftimg);
                mNamelefttext.setText(mLeftName);
                mNumlefttext.setText(mLeftCounts);
                mLeftlayout.setVisibility(View.VISIBLE);
            }else{
                mLeftlayout.setVisibility(View.INVISIBLE);
            }
            //右
            if(!isEmpty(mRightName)){
                Glide.with(context).load(mRightFaceUrl).placeholder(R.mipmap.record_rank_headimg).transform(new GlideRoundTransform(context,5)).into(mHeadrightimg);
                mNamerighttext.setText(mRightName);
                mNumrighttext.setText(mRightCounts);
                mRightlayout.setVisibility(View.VISIBLE);
            }else{
                mRightlayout.setVisibility(View.INVISIBLE);
            }
            // The page is added to the ViewPager container before it is returned as the key that
            // isViewFromObject compares against.
            container.addView(view);
            return view;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }




    }
}
