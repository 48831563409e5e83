/*
 * Pager adapter that builds one pinch-zoom image view per URL and loads it with Glide. Each page's
 * view is its own key object, so pages are matched to views by identity.
 */
package com.dorlerex.chexunshi.customer;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import zoompic.PinchImageView;

import java.util.List;

public class CustomerSeeImageAdapter extends PagerAdapter {
    public static final String TAG="CustomerSeeImageAdapter";

    private List<String> imageUrls;
    private FragmentActivity activity;
    public CustomerSeeImageAdapter(List<String> imageUrls,FragmentActivity activity){
        this.imageUrls=imageUrls;
        this.activity=activity;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Creates a new view on each call and adds it to the container; destroyItem removes that
        // same object.
        String url = imageUrls.get(position);
        PinchImageView pinchImageView=new PinchImageView(activity);
        Glide.with(activity).load(url).into(pinchImageView);
        container.addView(pinchImageView);
        return pinchImageView;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
        // rather than keep existing views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself, so identity is the match.
        return arg0 == arg1;
    }
}
