/*
 * Shows a five-page swipeable guide with a row of five indicator dots and a delete button that
 * appears on the last page. initComp looks up the layout's views, creates the shared views list,
 * then builds the adapter, whose constructor fills that list with five pages chosen by the user's
 * role in AppModel. initListener attaches a page listener that lights the dot for the selected
 * page. The inner adapter reads and serves the outer views list, so the list must exist before the
 * adapter is built.
 */
package com.dorlerex.chexunshi.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.ArrayList;
import java.util.List;

public class GuideComp extends BaseComponent{

	private RelativeLayout mLayout;
	private RelativeLayout mGuide;
	private ViewPager mViewpager;
	public ImageView mDelete;
	private ImageView mPoint5;
	private ImageView mPoint4;
	private ImageView mPoint3;
	private ImageView mPoint2;
	private ImageView mPoint1;
	private LinearLayout mPointlayout;
	private ViewPagerAdapter mAdapter;

	/**
	 * Filled once in the adapter constructor and served by index, so each page View is inflated
	 * once and reused whenever the pager re-adds it.
	 */
	private List<View> views;	//引导页视图
	private ImageView mPoint;
	
	public GuideComp(BasicActivity activity) {
		super(activity);
	}
	
	@Override
	public int onCreate() {
		return R.layout.pop_guide;
	}

	@Override
	public void initComp() {
		mViewpager = (ViewPager)findViewById(R.id.pop_guide_viewpager);
		mPoint5 = (ImageView)findViewById(R.id.pop_guide_point5);
		mPoint4 = (ImageView)findViewById(R.id.pop_guide_point4);
		mPoint3 = (ImageView)findViewById(R.id.pop_guide_point3);
		mPoint2 = (ImageView)findViewById(R.id.pop_guide_point2);
		mPoint1 = (ImageView)findViewById(R.id.pop_guide_point1);
		mPointlayout = (LinearLayout)findViewById(R.id.pop_guide_pointlayout);
		mGuide = (RelativeLayout)findViewById(R.id.pop_guide);
		mLayout = (RelativeLayout)findViewById(R.id.pop_guide_layout);
		mDelete = (ImageView)findViewById(R.id.pop_guide_delete);
		
		// Must come before the adapter is built, because the ViewPagerAdapter constructor adds
		// pages straight into this list; with the order swapped the adds would hit a null list.
		views = new ArrayList<View>();
        
		mAdapter = new ViewPagerAdapter(activity);
        mViewpager.setAdapter(mAdapter);
        mPoint = (ImageView)mPointlayout.getChildAt(0);
		
	}

	@Override
	public void initListener() {
		
		// Uses mViewpager from initComp, so initListener has to run after initComp.
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// 显示到第一页
				if (position == 0) {
					mPoint1.setImageResource(R.drawable.pop_guide_pointon);
					mPoint2.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint3.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint4.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint5.setImageResource(R.drawable.pop_guide_pointoff);
				}else if (position == 1) {				//第二页
					mPoint1.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint2.setImageResource(R.drawable.pop_guide_pointon);
					mPoint3.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint4.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint5.setImageResource(R.drawable.pop_guide_pointoff);
				}
				else if (position == 2) {				//第三页
					mPoint1.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint2.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint3.setImageResource(R.drawable.pop_guide_pointon);
					mPoint4.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint5.setImageResource(R.drawable.pop_guide_pointoff);
				}else if (position == 3) {				//第四页
					mPoint1.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint2.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint3.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint4.setImageResource(R.drawable.pop_guide_pointon);
					mPoint5.setImageResource(R.drawable.pop_guide_pointoff);
				}else if (position == 4){				//第五页
					mPoint1.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint2.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint3.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint4.setImageResource(R.drawable.pop_guide_pointoff);
					mPoint5.setImageResource(R.drawable.pop_guide_pointon);
					
					// The delete button is revealed once the last page is reached and nothing here
					// hides it again, so swiping back keeps it visible; GuidePopupWindow attaches
					// its click handler.
					mDelete.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void initData() {
		
	}
	
	/*
	 * ViewPager的适配器
	 */
	class ViewPagerAdapter extends PagerAdapter{
		
		private Context context;
		
		public ViewPagerAdapter(Context context) {
			super();
			this.context = context;
			initData();
		}
		
		/**
		 * Role "1" loads the view_guide10 to view_guide50 layouts and role "2" loads view_guide1
		 * to view_guide5; any other role leaves the list empty, so getCount returns 0 and the
		 * pager shows no pages.
		 */
		private void initData() {
			LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (AppModel.getInstance().role.equals("1")) {
				views.add(inflater.inflate(R.layout.view_guide10, null));
				views.add(inflater.inflate(R.layout.view_guide20, null));
				views.add(inflater.inflate(R.layout.view_guide30, null));
				views.add(inflater.inflate(R.layout.view_guide40, null));
				views.add(inflater.inflate(R.layout.view_guide50, null));
			}else if (AppModel.getInstance().role.equals("2")) {
				views.add(inflater.inflate(R.layout.view_guide1, null));
				views.add(inflater.inflate(R.layout.view_guide2, null));
				views.add(inflater.inflate(R.layout.view_guide3, null));
				views.add(inflater.inflate(R.layout.view_guide4, null));
				views.add(inflater.inflate(R.layout.view_guide5, null));
			}
		}

		@Override
		public int getCount() {
			return views.size();
		}

		//判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page View itself as the key object.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the cached View for this position rather than inflating a new one; destroyItem
			// removes that same instance, so a page keeps its state between visits.
			container.addView(views.get(position));
			return views.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}
	 
}
