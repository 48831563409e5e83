/*
 * Shows the pictures picked for a post full-screen in a pager and lets the user delete them one at
 * a time. initComp reads the start index and two lists, picList and selectMedia, from the intent,
 * then builds picsList from selectMedia's paths. The three lists are kept index-aligned, so a
 * delete removes the same index from each. Pages are PinchImageViews loaded by Glide from
 * picsList. The back key, the back image and deleting the last picture all end in returnLists,
 * which returns both lists with RESULT_CODE.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.toolkit.Lg;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CarareaPicsData;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.LinkedList;

import zoompic.PinchImageView;

public class CarareaPublishBigPicActivity extends NActivity {
    public static final int REQUEST_CODE = 2;
    public static int RESULT_CODE = 2;
    /**
     * position is the starting index from the intent, while pos follows the visible page and is
     * the index a delete removes.
     */
    private int position = 0;
    private ViewPager pager;
    private PagerviewAdapter adapter;
    private LinkedList<PinchImageView> viewCache;
    private ImageView mBackimg,mDownLoadimg;
    private TextView mPicNumtext;
    private ArrayList<String> picsList = new ArrayList<>();
    private LinearLayout mProgresslayout;
    private ArrayList<LocalMedia> selectMedia = new ArrayList<>();
    private ArrayList<CarareaPicsData> picList = new ArrayList<>();
    private Intent intent;
    private int pos = 0;
    /**
     * This flag is false while a delete is running and for 400 ms after it, so taps in that window
     * are ignored.
     */
    private boolean isDetele = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_cararea_publishbigpic);
        navigationBar.hidden();
    }

    /** Returns the edited lists to the caller and closes the screen. */
    private void returnLists() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // These keys match the extras read in initComp.
        bundle.putSerializable("picList", picList);
        bundle.putSerializable("selectMedia", selectMedia);
        intent.putExtras(bundle);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through returnLists so the result is always set before finishing.
        returnLists();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initComp() {
        intent = getIntent();
        position = intent.getIntExtra("position", 0);
        pos = position;
        // Both extras must be present, since their sizes are read on the next line.
        picList = (ArrayList<CarareaPicsData>) intent.getSerializableExtra("picList");
        selectMedia = (ArrayList<LocalMedia>) intent.getSerializableExtra("selectMedia");
        Lg.print("picsize==picList",picList.size());Lg.print("picsize==selectMedia",selectMedia.size());Lg.print("picsize==picsList",picsList.size());

        // The page count follows selectMedia's size, and picList needs at least as many entries
        // for deletes to stay aligned.
        for (int i = 0; i <selectMedia.size(); i++) {
            picsList.add(selectMedia.get(i).getPath());
        }
        viewCache = new LinkedList<>();
        new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).build();
        new DisplayImageOptions.Builder().build();
        pager = (ViewPager) findViewById(R.id.activity_cararea_publishbigpic_pager);

        mPicNumtext = (TextView) findViewById(R.id.activity_cararea_publishbigpic_picnumtext);
        mDownLoadimg = (ImageView) findViewById(R.id.activity_cararea_publishbigpic_download);
        mBackimg = (ImageView) findViewById(R.id.activity_cararea_publishbigpic_backimg);
        mProgresslayout= (LinearLayout) findViewById(R.id.frame_progresslayout);
        // The counter is 1-based, so start index 2 of 5 shows "3/5".
        mPicNumtext.setText((position + 1) + "/" + picsList.size());
        pager.setOffscreenPageLimit(0);
        adapter = new PagerviewAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
    }

    /**
     * Uses pager and the views found in initComp, so it must run after initComp.
     */
    @Override
    protected void initListener() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracks the visible page so a delete removes that picture.
                pos = i;
                mPicNumtext.setText((i + 1) + "/" + picsList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mDownLoadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDetele){
                    return;
                }
                isDetele = false;
                Lg.print("picsize==picList",picList.size());Lg.print("picsize==selectMedia",selectMedia.size());Lg.print("picsize==picsList",picsList.size());
                mProgresslayout.setVisibility(View.VISIBLE);
                // The same index is removed from all three lists to keep them aligned.
                selectMedia.remove(pos);
                picList.remove(pos);
                picsList.remove(pos);
                // Setting the adapter again rebuilds the pages from the shortened picsList.
                pager.setAdapter(adapter);
                // The pager steps back one page unless it is already on the first. For example,
                // deleting index 3 of 5 leaves pos 2 showing "3/4", and deleting index 0 keeps pos
                // 0, which now shows the former second picture.
                if (pos==0){
                }else {
                    pos=pos-1;
                }

                // With no pictures left, the delete button is hidden and the screen returns at
                // once.
                if (picsList.size()==0){
                    mPicNumtext.setText("0/" + picsList.size());
                    mDownLoadimg.setVisibility(View.GONE);
                    returnLists();
                }else{
                    mPicNumtext.setText((pos + 1) + "/" + picsList.size());
                }
                pager.setCurrentItem(pos);
                mProgresslayout.setVisibility(View.GONE);
                // Block repeated deletes until the pager has settled
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDetele = true;
                    }
                },400);
            }
        });
        mBackimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnLists();
            }
        });
    }

    class PagerviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count comes from picsList, so it shrinks with each delete.
            return picsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view itself.
            return arg0 == arg1;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page gets a new PinchImageView, which Glide fills from the local path and which
            // is returned as the page key.
            PinchImageView image = new PinchImageView(CarareaPublishBigPicActivity.this.getActivity());
            Glide.with(CarareaPublishBigPicActivity.this.getActivity()).load(picsList.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((PinchImageView) object);
        }
    }


}
