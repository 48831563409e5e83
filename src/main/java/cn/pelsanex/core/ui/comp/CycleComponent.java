/*
 * Inflates component_cycle, finds its ViewPager and, while that pager is attached to a window,
 * runs a runnable posted on it that turns one page and posts itself again. The attach listener
 * starts this loop and the detach listener stops it. initListener adds that listener to viewpager,
 * so initComp must have set viewpager before it runs.
 */
package cn.pelsanex.core.ui.comp;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.R;
import cn.pelsanex.core.base.BaseComponent;

/**
 * A ViewPager (layout component_cycle) that moves on to the next page every few seconds while
 * it is on screen, back to the first after the last; the screen gives it its adapter.
 */
public class CycleComponent extends BaseComponent {

    /**
     * Milliseconds between page turns, and also the wait before the first turn after attaching.
     */
    private static final long INTERVAL = 4000;

    public ViewPager viewpager;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page nothing turns, but the runnable still posts itself
            // again, so paging starts once an adapter with two or more pages is set.
            if (viewpager.getAdapter() != null && viewpager.getAdapter().getCount() > 1) {
                // The modulo wraps from the last page to the first: with 3 pages, item 2 goes to
                // (2 + 1) % 3 = 0.
                viewpager.setCurrentItem((viewpager.getCurrentItem() + 1) % viewpager.getAdapter().getCount());
            }
            viewpager.postDelayed(this, INTERVAL);
        }
    };

    public CycleComponent(BasicActivity activity, View container) {
        super(activity, container);
    }

    @Override
    public int onCreate() {
        return R.layout.component_cycle;
    }

    @Override
    public void initComp() {
        viewpager = (ViewPager) findViewById(R.id.cycle_viewpager);
    }

    @Override
    public void initListener() {
        viewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps a second attach from queuing a second loop, which would
                // turn pages twice as often.
                viewpager.removeCallbacks(next);
                viewpager.postDelayed(next, INTERVAL);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the loop while off screen; the next attach starts it again.
                viewpager.removeCallbacks(next);
            }
        });
    }

    @Override
    public void initData() {
    }
}
