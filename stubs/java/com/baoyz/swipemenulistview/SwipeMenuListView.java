// Stand-in for baoyz's SwipeMenuListView: called members only.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * A ListView whose rows hide a menu of buttons at their end, made by the menu creator. Swiping a
 * row to the left (or smoothOpenMenu) shows its menu, swiping right closes it; a tap on a button is
 * reported to the menu item click listener, and the menu closes unless the listener returns true.
 * One menu is open at a time.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * index is the button's place in the menu, in the order the items were added.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private MenuAdapter mMenuAdapter;
    private int mOpenPosition = INVALID_POSITION;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private SwipeRow mTouchRow;
    private int mTouchStartOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        mMenuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(mMenuAdapter);
    }

    /**
     * Menus are made when rows are shown, so a creator set after the adapter applies too.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        if (mMenuAdapter != null) {
            mMenuAdapter.refresh();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Opens the menu of the row at position (closing any other), when that row is on screen.
     */
    public void smoothOpenMenu(int position) {
        // The menu jumps fully open here, whereas the library's smoothOpenMenu slides it open with
        // an animation. Closing a row and ending a swipe in this class likewise jump straight to
        // their final offset.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeRow) {
            closeOpenRow();
            ((SwipeRow) child).setOffset(((SwipeRow) child).getMenuWidth());
            mOpenPosition = position;
        }
    }

    private void closeOpenRow() {
        if (mOpenPosition == INVALID_POSITION) {
            return;
        }
        View child = getChildAt(mOpenPosition - getFirstVisiblePosition());
        if (child instanceof SwipeRow) {
            ((SwipeRow) child).setOffset(0);
        }
        mOpenPosition = INVALID_POSITION;
    }

    private void onMenuButtonClick(SwipeRow row, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        }
        if (!keepOpen && row.mPosition == mOpenPosition) {
            closeOpenRow();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    // The list stops its own handling (click, scroll) of this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.setOffset((int) (mTouchStartOffset + mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    SwipeRow row = mTouchRow;
                    // Only the offset at release decides here: past half the menu width the menu
                    // opens, and otherwise it closes. The library also opens the menu on a fast
                    // fling toward it, which this class does not track.
                    if (row.getOffset() > row.getMenuWidth() / 2) {
                        if (mOpenPosition != row.mPosition) {
                            closeOpenRow();
                        }
                        row.setOffset(row.getMenuWidth());
                        mOpenPosition = row.mPosition;
                    } else {
                        row.setOffset(0);
                        if (mOpenPosition == row.mPosition) {
                            mOpenPosition = INVALID_POSITION;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View child = getChildAt(position - getFirstVisiblePosition());
        mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        mTouchStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
        // Touching another row closes the open menu.
        if (mOpenPosition != INVALID_POSITION && mOpenPosition != position) {
            closeOpenRow();
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        if (mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return dx > mTouchSlop && dx > dy;
    }

    /**
     * Wraps each row of the caller's adapter in a SwipeRow with the row's menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;
        private final DataSetObserverList mObservers = new DataSetObserverList();

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        void refresh() {
            mObservers.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            View content;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                content = mAdapter.getView(position, row.getContent(), parent);
            } else {
                row = new SwipeRow(getContext());
                content = mAdapter.getView(position, null, parent);
            }
            row.setContent(content);
            // A new menu is built on every call, and a reused row at the open position is drawn
            // open again. The library instead builds a row's menu once, when the row view is first
            // made, and closes the menu whenever that row is reused.
            SwipeMenu menu = new SwipeMenu();
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            row.setMenu(menu, position);
            row.setOffset(position == mOpenPosition ? row.getMenuWidth() : 0);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
            mObservers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
            mObservers.remove(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    private static class DataSetObserverList extends android.database.DataSetObservable {
        void add(DataSetObserver observer) {
            registerObserver(observer);
        }

        void remove(DataSetObserver observer) {
            unregisterObserver(observer);
        }
    }

    /**
     * A row: the caller's view over the full width, with the menu buttons right of it; the offset
     * (0 to the menu width) slides both to the left.
     */
    private class SwipeRow extends ViewGroup {
        private View mContent;
        private final LinearLayout mMenuView;
        SwipeMenu mMenu;
        int mPosition;
        private int mOffset;

        SwipeRow(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(mMenuView);
        }

        View getContent() {
            return mContent;
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mContent = content;
            addView(content, 0);
        }

        void setMenu(SwipeMenu menu, int position) {
            mMenu = menu;
            mPosition = position;
            mMenuView.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(makeButton(items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        private View makeButton(SwipeMenuItem item, final int index) {
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                button.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                if (item.getTitleSize() > 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                title.setTextColor(item.getTitleColor());
                button.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick(SwipeRow.this, index);
                }
            });
            return button;
        }

        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu == null ? Collections.<SwipeMenuItem>emptyList() : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return mOffset;
        }

        void setOffset(int offset) {
            mOffset = Math.max(0, Math.min(getMenuWidth(), offset));
            scrollTo(mOffset, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContent != null) {
                ViewGroup.LayoutParams lp = mContent.getLayoutParams();
                int heightSpec = lp != null && lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
                height = mContent.getMeasuredHeight();
            }
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            if (mContent != null) {
                mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            }
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
        }
    }
}
