/*
 * Shows a full-width drop-down list of series just below a given view and reports the chosen row
 * through SeriesListener. The constructor copies the caller's list, puts a "全部" entry with an
 * empty id at index 0, sizes the window and binds the list to a SelectSeriespopAdapter; setData
 * later swaps in a new list the same way. setListener must be called before any row is tapped, and
 * unlike the brand window, touches outside do not close it.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectSeriesPopwindow {
		// 所属Activity
	    private BasicActivity act;
	    // 父控件
	    private View clickView;
	    // PopupWindow
	    public PopupWindow pop;
	    // View
	    View rootView;
		// 点击事件监听
		public SeriesListener mSeriesListener;
		private ListView listView;
		/**
		 * The caller's entries with the added "全部" map at index 0, so a list position is also an
		 * index here.
		 */
		private ArrayList<Map<String, String>> array2;
		private SelectSeriespopAdapter mAdapter;
		private Bitmap popBg;
        /**
         * 构造函数
         */
        public SelectSeriesPopwindow(BasicActivity act, View clickView, ArrayList<Map<String,String>> array) {
            // 初始化
            this.act = act;
            this.clickView = clickView;
            // 填充布局
            View view = act.inflater.inflate(R.layout.pop_series, null);
            rootView = view;
            // Screen-sized bitmap with only an alpha channel, wrapped below as the window
            // background.
            popBg = Bitmap.createBitmap((int)act.SCREEN_WIDTH,(int)act.SCREEN_HEIGHT, Bitmap.Config.ALPHA_8);
            int height = 0;
            array2 = new ArrayList<Map<String, String>>();
            array2.addAll(array);
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("name", "全部");
    		map.put("id", "");
    		array2.add(0, map);
            // Each row is 40 dp and at most ten rows are shown: 4 series give 5 rows and 200 dp,
            // while 12 series give 13 entries capped at 400 dp, the rest reached by scrolling.
            if(array2.size()>10) {
                height = act.dip2px(40) * 10;
            }else{
                height = act.dip2px(40) * array2.size();
            }
            pop = new PopupWindow(view, (int)act.SCREEN_WIDTH, height, false);
            pop.setBackgroundDrawable(new BitmapDrawable(act.getResources(), popBg));
            // Outside touches leave the window open; a row tap, hidden, or the back key, which the
            // focusable window receives, closes it.
            pop.setOutsideTouchable(false);
            pop.setFocusable(true);
            // 动画效果
            pop.setAnimationStyle(R.style.AnimationPreview1);
            // 初始化控件
            init(view);
            // 事件监听
            initListener();
            // model层的初始化
            initData();
            mAdapter=new SelectSeriespopAdapter(act, array2);
   		    listView.setAdapter(mAdapter);
        }
          /**
           * 初始化控件
           */
       public void init(View view) {
    	   listView = (ListView) view.findViewById(R.id.pop_series_listview_series);
    	   listView.setDivider(new ColorDrawable(Color.parseColor("#e6e7e9")));
    	   listView.setDividerHeight(act.dip2px(1));
       }
       /**
        * Replaces the entries after construction; the window grows to them as in the constructor.
        */
       public void setData(ArrayList<Map<String,String>> list) {
    	   array2= new ArrayList<Map<String, String>>();
           array2.addAll(list);
   		   Map<String, String> map = new HashMap<String, String>();
   		   map.put("name", "全部");
   		   map.put("id", "");
   		   array2.add(0, map);
   		   mAdapter=new SelectSeriespopAdapter(act, array2);
			listView.setAdapter(mAdapter);
			// Uses the same ten-row cap as the constructor, so an empty list still shows the
			// single "全部" row.
			pop.setHeight(act.dip2px(40) * Math.min(array2.size(), 10));
		}
        /**
         * 事件监听
         */
       private void initListener() {
    	   listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// 第一项为"全部"
				if(position==0){
					// Position 0 is the added entry, so the listener gets two empty strings
					// instead of that map's values.
					mSeriesListener.SeriesListener("", "");
				}else{
					mSeriesListener.SeriesListener(array2.get(position).get("name"), array2.get(position).get("id"));
				}
				hidden();
			}
		});
       }
       /**
        * Model层初始化
        */
       private void initData() {

       }
   	  //显示popwindow
   	    public void display() {
   	    	int[] location = new int[2];
   	    	clickView.getLocationOnScreen(location);
   	    	// Gravity 0 with x 0 puts the window at the left screen edge, and y is the view's top
   	    	// on screen plus its measured height, so the window opens right under the view; the
   	    	// view must already be laid out.
   	    	pop.showAtLocation(clickView, 0, 0, location[1]+clickView.getMeasuredHeight());
   	    }
   	    //隐藏popwindow
   	    public void hidden() {
   	    	pop.dismiss();
   	    }
   	    public View findViewById(int id) {
   	        View v = rootView.findViewById(id);
   	        return v;
   	    }
   	  //设置颜色
   	  public Bitmap setBitmapColor(Bitmap bmp,int color){  
   		   // 获取图片宽度  
   		   int width = bmp.getWidth();  
   		   // 获取图片高度  
   		   int height = bmp.getHeight();  
   		   // Builds a new ARGB_8888 bitmap of the same size with every pixel set to color, and
   		   // recycles the bitmap passed in, so the caller must not use it afterwards.
   		   int mPixs[] = new int[width * height];  
   		   // 用指定颜色填充每一个像素点  
   		   int x = 0,y = 0;  
   		   int count = 0;  
   		   for(y = 0; y < height; y ++){  
   		    for(x = 0; x < width; x ++){  
   		     	bmp.getPixel(x, y);
                  mPixs[count]=color;
   		     count ++;
   		    }  
   		   }  
   		   // 回收bitmap对象  
   		   bmp.recycle();  
   		   return Bitmap.createBitmap(mPixs, width, height, Bitmap.Config.ARGB_8888);
        }
   	    //设置监听器
   	    public void setListener(SeriesListener l) {
   	    	this.mSeriesListener = l;
   	    }
   	    public interface SeriesListener {
			 void SeriesListener(String name,String id);
		}
}
