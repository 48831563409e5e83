/*
 * Shows a five-page intro pager with a counter that reads "n/5" and becomes an enter button on the
 * last page. onCreate builds the adapter, attaches it, then wires the listeners. The adapter fills
 * the outer views list, which the pager reads by position. The page listener keeps pos current.
 * The click handler reads pos and acts only on the last page: it stores the app's version name
 * under "version", opens LoginActivity and finishes.
 */
package com.dorlerex.chexunshi.loginapply;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.toolkit.CacheUtil;

import com.bumptech.glide.Glide;
import com.dorlerex.chexunshi.R;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends FragmentActivity {

    private LinearLayout dotsContainer;
    private ViewPager mPager;
    /**
     * The pager's pages, filled once by the adapter's constructor with five inflated layouts.
     * getCount, instantiateItem and destroyItem all index into this list by position.
     */
    private List<View> views = new ArrayList<>();
    private ViewPagerAdapter mAdapter;
    private ImageView preDot;
    private TextView view_numinfo;
    /**
     * Index of the selected page, starting at 0 and updated in onPageSelected. The value 4 is the
     * last of the five pages and is the only one that lets the counter's click do anything.
     */
    private int pos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // The layout-fullscreen flag is applied only on API 19 and above, so content lays out
        // beneath the status bar area there.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Order matters here. initComp creates the adapter, which inflates the pages. initData
        // then attaches it, and initListener needs view_numinfo, which initComp looks up.
        initComp();
        initData();
        initListener();
    }


    private void initComp() {
        mPager = (ViewPager) findViewById(R.id.activity_index_viewpager);
        dotsContainer = (LinearLayout) findViewById(R.id.activity_index_dots_container);
        view_numinfo = (TextView) findViewById(R.id.activity_index_numinfo);
        mAdapter = new ViewPagerAdapter(this);
        // getChildAt returns null when the dots container has no children, so preDot is null in
        // that case.
        preDot = (ImageView) dotsContainer.getChildAt(0);

    }

    private void initListener() {
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int pos) {
                IndexActivity.this.pos = pos;
                if (pos == 4) {
                    view_numinfo.setText("进入");
                } else {
                    view_numinfo.setText((pos + 1) + "/5");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        view_numinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the counter before the last page are ignored, so it only works as a
                // button once it shows the enter label.
                if (pos != 4) {
                    return;
                }
                /**
                 * 记录版本号
                 */
                CacheUtil.saveObject("version",version());
                // The saved name is what LoadingActivity compares with version() on later launches
                // to decide whether the welcome flow is needed.
                Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                IndexActivity.this.startActivity(intent);
                // Finishing removes the intro from the back stack, so Back from the login screen
                // does not come here.
                IndexActivity.this.finish();
            }
        });
    }

    /**
     * Asks the package manager for this app's own package and returns its versionName.
     */
    public String version() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    protected void initData() {
        mPager.setAdapter(mAdapter);
    }

    /**
     * viewpager适配器
     */
    class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private ImageView one_img, two_img, three_img, four_img, five_img;

        public ViewPagerAdapter(Context context) {
            this.context = context;
            initData();
        }

        private void initData() {
            // Pages are inflated with a null parent, so their root layout params are not resolved
            // against any container.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            views.add(inflater.inflate(R.layout.view_index1, null));
            views.add(inflater.inflate(R.layout.view_index2, null));
            views.add(inflater.inflate(R.layout.view_index3, null));
            views.add(inflater.inflate(R.layout.view_index4, null));
            views.add(inflater.inflate(R.layout.view_index5, null));
        }

        /**
         * 获得当前进行对象的个数
         */
        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * 判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough to match them.
            return arg0 == arg1;
        }

        /**
         * 是从ViewGroup中移出当前View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is taken out of the container but stays in views, so the same instance is
            // added again when the pager needs that position.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            // Each call inflates fresh copies of all five layouts just to look up their image
            // views. Only the one that matches position receives a Glide request below.
            View view1 = LayoutInflater.from(IndexActivity.this).inflate(R.layout.view_index1, null);
            one_img = (ImageView) view1.findViewById(R.id.one_img);
            View view2 = LayoutInflater.from(IndexActivity.this).inflate(R.layout.view_index2, null);
            two_img = (ImageView) view2.findViewById(R.id.two_img);
            View view3 = LayoutInflater.from(IndexActivity.this).inflate(R.layout.view_index3, null);
            three_img = (ImageView) view3.findViewById(R.id.three_img);
            View view4 = LayoutInflater.from(IndexActivity.this).inflate(R.layout.view_index4, null);
            four_img = (ImageView) view4.findViewById(R.id.four_img);
            View view5 = LayoutInflater.from(IndexActivity.this).inflate(R.layout.view_index5, null);
            five_img = (ImageView) view5.findViewById(R.id.five_img);
            // position picks the placeholder drawable: 0 gives android1, and so on up to 4, which
            // gives android5.
            if (position == 0) {
                Glide.with(context).load("").placeholder(R.mipmap.android1).into(one_img);
            } else if (position == 1) {
                Glide.with(context).load("").placeholder(R.mipmap.android2).into(two_img);
            } else if (position == 2) {
                Glide.with(context).load("").placeholder(R.mipmap.android3).into(three_img);
            } else if (position == 3) {
                Glide.with(context).load("").placeholder(R.mipmap.android4).into(four_img);
            } else if (position == 4) {
                Glide.with(context).load("").placeholder(R.mipmap.android5).into(five_img);
            }
            // The page view doubles as the key object that isViewFromObject compares against.
            return views.get(position);
        }
    }


}
