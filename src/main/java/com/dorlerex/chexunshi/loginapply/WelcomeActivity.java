/*
 * Shows a one-page intro screen: a GuildFragment inside a ViewPager, a logo that slides, shrinks
 * and fades in, and a caption that fades in once the logo settles. onCreate runs initComp,
 * initData and initListener in that order, because the last two use the views that initComp finds.
 * onPause records the fragment's video position in per, and onResume seeks back to it before
 * playing. The start button replaces this screen with IndexActivity.
 */
package com.dorlerex.chexunshi.loginapply;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerex.chexunshi.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity {

    private ViewPager vp;
    private List<Fragment> fragments;

    private RelativeLayout mStartlayout;
    private ImageView mLogoimg;
    private TextView bt_start;
    private TextView info;
    private GuildFragment fragment1;

    /**
     * Last playback position of the intro video in milliseconds. onPause writes it and onResume
     * reads it; it starts at 0, so the first resume plays from the beginning.
     */
    private int per;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // 取消限制 启动沉浸式
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 on, the layout is drawn behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        initComp();
        initData();
        initListener();

    }


    private void initComp() {
        vp = (ViewPager) findViewById(R.id.vp);

        mStartlayout = (RelativeLayout) findViewById(R.id.activity_welcome_startlayout);
        mLogoimg = (ImageView) findViewById(R.id.activity_welcome_logoimg);
        bt_start = (TextView) findViewById(R.id.bt_start);
        info = (TextView) findViewById(R.id.activity_welcome_info);


        // Background alpha runs from 0 to 255, so 30 leaves the start button's background about
        // 12% opaque while its text stays fully drawn.
        bt_start.getBackground().setAlpha(30);


        fragments = new ArrayList<Fragment>();

        fragment1 = new GuildFragment();
        Bundle bundle1 = new Bundle();
        // Only one page is built; it receives its index through the "index" argument.
        bundle1.putInt("index", 1);
        fragment1.setArguments(bundle1);


        fragments.add(fragment1);

        // The limit of 3 is larger than the single page, so every page in the list is kept alive.
        vp.setOffscreenPageLimit(3);

        vp.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        vp.setOnPageChangeListener(new MyPageChangeListener());

    }

    private void initListener() {
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(WelcomeActivity.this, IndexActivity.class);
                startActivity(intent);
                // finish takes the welcome screen off the back stack, so Back from IndexActivity
                // does not return here.
                finish();

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment1 != null && fragment1.customVideoView != null) {
            // The null checks skip this while the fragment has no video view; otherwise playback
            // resumes where onPause left it.
            fragment1.customVideoView.seekTo(per);
            fragment1.customVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragment1 != null && fragment1.customVideoView != null) {
            // The position is saved before pausing so that onResume can seek back to it.
            per = fragment1.customVideoView.getCurrentPosition();
            fragment1.customVideoView.pause();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // true makes the three parts share one interpolator, and they share one 1300 ms duration.
        // With the default pivot at the view's top-left, the logo scales from 100% to 80%, moves
        // 30 px right and 260 px up, and fades from transparent to opaque. fillAfter keeps the
        // logo in that end state.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sacleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 30, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -260);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        animationSet.setFillAfter(true);
        animationSet.setDuration(1300);
        animationSet.addAnimation(sacleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        translateAnimation.start();
        sacleAnimation.start();
        alphaAnimation.start();
        mLogoimg.startAnimation(animationSet);
        info.setVisibility(View.VISIBLE);
        AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(800);
        a.setFillAfter(true);
        // The 1300 ms offset equals the logo set's duration, so the caption starts fading in as
        // the logo stops and is fully shown at 2100 ms.
        a.setStartOffset(1300);
        info.startAnimation(a);


    }


    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int arg0) {

        }


    }


    private class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Pages come straight from fragments, so getItem and getCount always agree on its
            // size.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
