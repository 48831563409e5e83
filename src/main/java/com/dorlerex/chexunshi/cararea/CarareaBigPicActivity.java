/*
 * Shows full-screen, pinch-zoomable pictures from a comma-separated URL list in the "pics" extra,
 * starting at the "position" extra, with an "n/total" counter, a download button and a back
 * button. initComp splits the list into picsList and gives the ViewPager an adapter that inflates
 * one page per picture and loads it with Glide. initListener keeps the position field in step with
 * the selected page, so the counter and the download always refer to the visible picture.
 * Downloads run through GetImageCacheAsyncTask, guarded by the shared AppModel isdownloading flag.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelsanex.core.ui.comp.CycleComponent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.GetImageCacheAsyncTask;
import com.dorlerex.chexunshi.uitls.ViewPageSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

import zoompic.PinchImageView;

public class CarareaBigPicActivity extends NActivity {
    private PinchImageView piv;
    private CycleComponent slidePages;
    private int position = 0;
    private ViewPager pager;
    private Intent intent;
    private String pics = "";
    private ArrayList<String> picsList = new ArrayList<String>();
    private ImageView mDownLoadimg, mBackimg;
    private TextView mPicNumtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cararea_bigpic);
        navigationBar.hidden();

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initComp() {
        intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // The caller has to supply "pics"; without it getStringExtra gives null and the contains
        // check that follows throws.
        pics = intent.getStringExtra("pics");

        // A list such as "a,b,c" becomes three pages; a value without commas becomes a single
        // page.
        if (pics.contains(",")) {
            String[] _pics = pics.split(",");
            for (int i = 0; i < _pics.length; i++) {
                picsList.add(_pics[i]);
            }
        } else {
            picsList.add(pics);
        }
        LinkedList<RadioButton> pointList = new LinkedList<RadioButton>();


        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .build();
        DisplayImageOptions buttonOptions = new DisplayImageOptions.Builder()
                .build();


        pager = (ViewPager) this.findViewById(R.id.pager);
        mPicNumtext = (TextView) this.findViewById(R.id.activity_cararea_bigpic_picnumtext);
        mDownLoadimg = (ImageView) this.findViewById(R.id.activity_cararea_bigpic_download);
        mBackimg = (ImageView) this.findViewById(R.id.activity_cararea_bigpic_backimg);
        // The counter is 1-based, so position 0 of three pictures shows "1/3".
        mPicNumtext.setText((position + 1) + "/" + picsList.size());

        pager.setAdapter(new PagerAdapter() {

            @Override
            public void setPrimaryItem(ViewGroup container, int position,
                                       Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own inflated view, so identity comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return picsList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without a parent and then added to the container by hand;
                // destroyItem removes that same view.
                final View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.view_carareabigpic_item, null);
                PinchImageView piv = (PinchImageView) view.findViewById(R.id.piv);
                final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
                // thumbnail(0.1f) shows a tenth-size version first. Both callbacks hide the
                // spinner, and returning false leaves Glide to finish its default handling of the
                // target.
                Glide.with(CarareaBigPicActivity.this)
                        .load(picsList.get(position))
                        .thumbnail(0.1f)
                        .listener(new RequestListener<String, GlideDrawable>() {        //glide的监听器
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Toast.makeText(CarareaBigPicActivity.this, "资源加载异常", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(piv);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager opens on the picture the caller asked for.
        pager.setCurrentItem(position);
    }

    @Override
    protected void initListener() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selected) {
                // Storing the selected page keeps the download button acting on the picture now on
                // screen.
                position = selected;
                mPicNumtext.setText((selected + 1) + "/" + picsList.size());

            }
        });

        mDownLoadimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared flag ignores taps while a download is running; it is set before the
                // storage check.
                if (AppModel.getInstance().isdownloading) { // 正在下载中
                    return; // 不响应
                }
                AppModel.getInstance().isdownloading = true;
                // Downloading needs mounted external storage; otherwise the user only sees a
                // toast.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    GetImageCacheAsyncTask task = new GetImageCacheAsyncTask(
                            getActivity());
                    task.execute(picsList.get(position));
                } else {
                    toast("无SD卡或外部存储");

                }

            }
        });

        mBackimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Swaps the private mScroller field of slidePages' ViewPager for a ViewPageSpeedScroller
     * through reflection. If the field is missing or cannot be set, the exception is swallowed and
     * the default scroller stays.
     */
    private void initViewPagerScroll() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPageSpeedScroller scroller = new ViewPageSpeedScroller(
                    slidePages.viewpager.getContext());
            mField.set(slidePages.viewpager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
