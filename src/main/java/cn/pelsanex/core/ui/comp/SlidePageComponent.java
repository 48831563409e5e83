/*
 * Creates a ViewPager with a generated id, adds it to the screen's container at full size, and
 * serves the views given to addPage from a list through its own PagerAdapter. Page selections and
 * taps on any page go to the listener from setListener. The listener is read at the time of each
 * event, so it may be set before or after pages are added. The container must be a ViewGroup,
 * because the constructor casts it.
 */
package cn.pelsanex.core.ui.comp;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.pelsanex.core.BasicActivity;

/**
 * Pages the user swipes between, in a ViewPager put into a container of the screen.
 */
public class SlidePageComponent {

    /**
     * Told which page is shown, and when a page is tapped.
     */
    public interface ISlidePageComponent {
        void onPageSelected(int position);

        void onItemLick(View view);
    }

    public ViewPager viewpager;

    private final List<View> pages = new ArrayList<View>();
    private ISlidePageComponent listener;

    /**
     * Each page object is the stored view itself, so isViewFromObject only needs to compare the
     * two.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A view still held by a container would make addView throw, so it is detached first
            // and the same view can be added again.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in pages and is reused the next time its position
            // is shown.
            container.removeView((View) object);
        }
    };

    public SlidePageComponent(BasicActivity activity, View container) {
        viewpager = new ViewPager(activity);
        viewpager.setId(View.generateViewId());
        ((ViewGroup) container).addView(viewpager, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    /**
     * Adds view as the next page.
     */
    public void addPage(View view) {
        pages.add(view);
        // The click handler reads listener at tap time, so a listener set after the page was added
        // still gets the taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemLick(v);
                }
            }
        });
        // With the offscreen limit as large as the page count, the pager keeps every page once it
        // is built. Math.max keeps the limit at 1 or more.
        viewpager.setOffscreenPageLimit(Math.max(1, pages.size()));
        // Tells the pager that the count grew, so the new page can be reached.
        adapter.notifyDataSetChanged();
    }

    public void setListener(ISlidePageComponent listener) {
        this.listener = listener;
    }
}
