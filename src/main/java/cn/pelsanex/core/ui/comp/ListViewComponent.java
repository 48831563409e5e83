package cn.pelsanex.core.ui.comp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.R;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.ui.PullRefreshLayout;

/**
 * A list with pull-to-refresh and a "loading" footer (component_listview), put into a container
 * of the screen. Pulling down calls onRefersh, scrolling to the end calls nextPage; the screen
 * calls onComplete when its data arrived. pull_noinfor_ll is the view to show for an empty list.
 */
public class ListViewComponent extends BaseComponent {

    /**
     * What the screen does on pull-to-refresh and at the end of the list.
     */
    public interface IListViewComponent {
        void onRefersh();

        void nextPage();
    }

    public ListView listview;
    public LinearLayout pull_noinfor_ll;

    private PullRefreshLayout pullRefresh;
    private View footer;
    /**
     * Keeps addFooterView and removeFooterView idempotent, so the same footer is never added to
     * the list twice.
     */
    private boolean footerShown = false;
    private IListViewComponent listener;

    public ListViewComponent(BasicActivity activity, View container) {
        super(activity, container);
    }

    @Override
    public int onCreate() {
        return R.layout.component_listview;
    }

    @Override
    public void initComp() {
        pullRefresh = (PullRefreshLayout) findViewById(R.id.listview_pullrefersh);
        listview = (ListView) findViewById(R.id.listview_listview);
        pull_noinfor_ll = (LinearLayout) findViewById(R.id.pull_noinfor_ll);
        // The list is passed only for layout params. attachToRoot is false because ListView adds
        // the footer itself.
        footer = LayoutInflater.from(activity).inflate(R.layout.loadding, listview, false);
        // The footer is added before the screen can call setAdapter. On older platforms ListView
        // refuses a footer added after the adapter.
        addFooterView();
    }

    @Override
    public void initListener() {
        pullRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefersh();
                } else {
                    // With no listener nothing would call onComplete, so the spinner is stopped at
                    // once.
                    pullRefresh.setRefreshing(false);
                }
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this fires when scrolling stops with the last
                // row or the footer in view. It fires again on every stop at the end, so nextPage
                // must tolerate repeats.
                if (scrollState == SCROLL_STATE_IDLE && listener != null
                        && listview.getAdapter() != null && listview.getAdapter().getCount() > 0
                        && listview.getLastVisiblePosition() >= listview.getCount() - 1) {
                    listener.nextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
    }

    public void setListener(IListViewComponent listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        listview.setAdapter(adapter);
    }

    /**
     * Shows the refresh spinner and asks the listener to refresh.
     */
    public void doRefersh() {
        pullRefresh.setRefreshing(true);
        if (listener != null) {
            listener.onRefersh();
        }
    }

    /**
     * Ends the refresh spinner.
     */
    public void onComplete() {
        pullRefresh.setRefreshing(false);
    }

    /**
     * Shows the "loading" footer under the rows.
     */
    public void addFooterView() {
        if (!footerShown) {
            // isSelectable is false, so the loading row can't be clicked or selected.
            listview.addFooterView(footer, null, false);
            footerShown = true;
        }
    }

    public void removeFooterView() {
        if (footerShown) {
            listview.removeFooterView(footer);
            footerShown = false;
        }
    }

    /**
     * One-pixel divider of the given colour, e.g. "#EAEAEA".
     */
    public void setDivid(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        listview.setDivider(new ColorDrawable(Color.parseColor(color)));
        // Must come after setDivider, which resets the height to the drawable's intrinsic height.
        listview.setDividerHeight(1);
    }
}
