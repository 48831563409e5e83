/*
 * Holds two full-size FrameLayouts: behind holds the menu and above holds the content, and sliding
 * sets above's translationX to offset, signed by mode. Every change of position goes through
 * setOffset, which clamps the value to 0..menuWidth(), shows or hides behind, and asks for the
 * redraw in which dispatchDraw paints the fade and shadow over the children. onInterceptTouchEvent
 * decides at touch-down whether a gesture may drag. startDrag begins the drag once horizontal
 * movement passes the touch slop, and on release onTouchEvent snaps open or shut by fling speed or
 * by position. The open flag records the intended end state, so onLayout can put the content back
 * in place after a size change.
 */
package cn.pelsanex.core.ui.slidingmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu under the screen's content: the content slides aside to uncover the menu, by
 * dragging it or by showMenu(), leaving behindOffset pixels of it in view; showContent() slides
 * it back. The uncovered menu is dimmed while it is partly covered (fade), and the content edge
 * casts a shadow.
 */
public class SlidingMenu extends ViewGroup {

    // setMode: menu on the left or on the right
    private static final int LEFT = 0;
    // setTouchModeAbove: drag from the content's edge only, anywhere on it, or not at all
    private static final int TOUCHMODE_MARGIN = 0;
    /**
     * A touch mode other than MARGIN or FULLSCREEN lets no drag start while the menu is closed. An
     * open menu can still be closed from the content.
     */
    private static final int TOUCHMODE_FULLSCREEN = 1;
    // attachToActivity: slide the whole window or only the content under the action bar
    private static final int SLIDING_WINDOW = 0;

    /**
     * Width in dp of the edge strip that starts drags in TOUCHMODE_MARGIN; at density 3 it is 144
     * px.
     */
    private static final int MARGIN_DP = 48;
    /**
     * Duration of animated moves, in milliseconds.
     */
    private static final int ANIM_TIME = 250;
    /**
     * Release speed in dp per second; above it, the direction of the fling decides open or closed
     * instead of the position.
     */
    private static final int MIN_FLING_DP = 400;

    private final FrameLayout behind;
    private final FrameLayout above;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset = 0;
    private int shadowWidth = 0;
    private float fadeDegree = 0;
    private boolean fadeEnabled = false;
    private final List<View> ignoredViews = new ArrayList<View>();

    // how far the content is moved aside, 0 (closed) to menuWidth() (open)
    private float offset = 0;
    /**
     * The intended state rather than the current position. It is set before moving, so onLayout
     * settles on the intended side.
     */
    private boolean open = false;
    private ValueAnimator animator;

    private final int touchSlop;
    private final float density;
    /**
     * The touch-down point and the offset at that time. downX is moved to the point where a drag
     * starts, so the content does not jump by the slop.
     */
    private float downX, downY, startOffset;
    /**
     * mayDrag means this gesture may move the content; dragging means the slop was passed;
     * tapToClose means the gesture began on the shown content while the menu was open.
     */
    private boolean mayDrag, dragging, tapToClose;
    private VelocityTracker velocityTracker;

    private final Paint fadePaint = new Paint();
    private final Paint shadowPaint = new Paint();

    public SlidingMenu(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        // The menu starts hidden; setOffset shows it only while the content is moved aside.
        behind.setVisibility(View.INVISIBLE);
        // behind is added first, so it is drawn under above.
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Opaque black; dispatchDraw sets its alpha on each frame.
        fadePaint.setColor(0xFF000000);
        setWillNotDraw(false);
    }

    /**
     * Moves the activity's content (mode 1) or whole window (mode 0) into the menu's content
     * part and puts the menu in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        // The children are copied first because removeAllViews empties host. A view can only be
        // added to above once it has no parent.
        List<View> children = new ArrayList<View>();
        for (int i = 0; i < host.getChildCount(); i++) {
            children.add(host.getChildAt(i));
        }
        host.removeAllViews();
        for (View child : children) {
            above.addView(child);
        }
        // The menu takes the place of the removed children, so the activity's old layout now sits
        // inside above.
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Layout of the menu.
     */
    public void setMenu(int layoutRes) {
        // Drops any earlier menu layout before inflating the new one.
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // onLayout then places behind against the new side.
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /**
     * Width of the content left in view while the menu is open.
     */
    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        // This changes menuWidth(), so behind must be measured and laid out again.
        requestLayout();
    }

    public void setShadowWidth(int width) {
        this.shadowWidth = width;
        invalidate();
    }

    /**
     * Darkness of the covered menu, 0 (none) to 1 (black).
     */
    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
        invalidate();
    }

    /**
     * Drags that start on view (e.g. a ViewPager) are left to it.
     */
    public void addIgnoredView(View view) {
        // Duplicates are skipped.
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void showMenu(boolean animate) {
        open = true;
        // Before layout, menuWidth() is 0 and the content stays put. onLayout later moves it to
        // the full width because open is already true.
        moveTo(menuWidth(), animate);
    }

    public void showContent() {
        open = false;
        moveTo(0, true);
    }

    private int menuWidth() {
        // Example: a width of 1080 with behindOffset 200 gives 880 px of menu. An offset wider
        // than the view gives 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    // sign of the content's movement: right for a left menu
    private int direction() {
        return mode == LEFT ? 1 : -1;
    }

    private void moveTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        // With no width there is nothing to animate. onLayout places the content later, based on
        // open.
        if (!animate || getWidth() == 0) {
            setOffset(target);
            return;
        }
        // Starts from the current offset, so a move that interrupts another one, or a drag,
        // continues without a jump.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        // Clamping keeps any value from a drag or an animation between the rest position and the
        // fully open one.
        offset = Math.max(0, Math.min(value, menuWidth()));
        // In right mode the sign flips: offset 300 moves the content to x = -300.
        above.setTranslationX(direction() * offset);
        behind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Same as menuWidth(), but computed from the spec, because getWidth() is not set yet while
        // measuring.
        int menu = Math.max(0, width - behindOffset);
        behind.measure(MeasureSpec.makeMeasureSpec(menu, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menu = menuWidth();
        if (mode == LEFT) {
            behind.layout(0, 0, menu, height);
        } else {
            // A right menu is placed against the right edge, under the part the content leaves
            // uncovered.
            behind.layout(width - menu, 0, width, height);
        }
        above.layout(0, 0, width, height);
        // Skipped during an animation, which would otherwise jump to its end. Otherwise the
        // position follows open, for example after a rotation changes the width.
        if (animator == null || !animator.isRunning()) {
            setOffset(open ? menu : 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // When closed there is no menu to dim and no edge to shade.
        if (offset <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // fraction shows how far the menu is open: 0 when closed, 1 when fully open. A menu width
        // of zero counts as fully open.
        float fraction = menuWidth() == 0 ? 1 : offset / menuWidth();
        // the uncovered part of the menu
        Rect uncovered = mode == LEFT
                ? new Rect(0, 0, (int) offset, height)
                : new Rect(width - (int) offset, 0, width, height);
        if (fadeEnabled && fadeDegree > 0) {
            // The dimming fades as the menu opens: fadeDegree 0.6 at half open gives 255 × 0.6 ×
            // 0.5 = 76.
            fadePaint.setAlpha((int) (255 * fadeDegree * (1 - fraction)));
            canvas.drawRect(uncovered, fadePaint);
        }
        if (shadowWidth > 0) {
            // edge is the inner side of the moved content on screen. The shadow reaches
            // shadowWidth px from it over the menu.
            float edge = mode == LEFT ? offset : width - offset;
            float outer = mode == LEFT ? edge - shadowWidth : edge + shadowWidth;
            // Runs from transparent at the outer end to translucent black at the content's edge.
            shadowPaint.setShader(new LinearGradient(outer, 0, edge, 0, 0x00000000, 0x44000000,
                    Shader.TileMode.CLAMP));
            // min and max order the rectangle's sides for either mode.
            canvas.drawRect(Math.min(outer, edge), 0, Math.max(outer, edge), height, shadowPaint);
        }
    }

    private boolean inIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        int[] loc = new int[2];
        for (View v : ignoredViews) {
            // A hidden view does not block drags.
            if (!v.isShown()) {
                continue;
            }
            v.getLocationOnScreen(loc);
            rect.set(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
            // Raw screen coordinates are used because the rectangle comes from
            // getLocationOnScreen.
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    // whether x (in this view) lies on the part of the content still shown
    private boolean onContent(float x) {
        return mode == LEFT ? x >= offset : x <= getWidth() - offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                // When the menu is open, a down on the shown content is taken at once, so the
                // content's children get no tap. A down on the menu is left to the menu and cannot
                // drag.
                if (offset > 0) {
                    // open: the content part only closes the menu, by tap or drag
                    mayDrag = onContent(downX);
                    tapToClose = mayDrag;
                    return tapToClose;
                }
                tapToClose = false;
                if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
                    mayDrag = !inIgnoredView(ev);
                } else if (touchModeAbove == TOUCHMODE_MARGIN) {
                    float margin = MARGIN_DP * density;
                    // Left mode needs the down within the strip at the left edge; right mode needs
                    // it within the strip at the right edge.
                    mayDrag = mode == LEFT ? downX <= margin : downX >= getWidth() - margin;
                } else {
                    mayDrag = false;
                }
                // A down is never taken while the menu is closed, so children still get their
                // taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mayDrag && startDrag(ev)) {
                    return true;
                }
                return false;
            default:
                // Up, cancel and other events are kept only while a drag is running.
                return dragging;
        }
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The movement must pass the slop horizontally and be wider than it is tall, so vertical
        // scrolling in the content is left alone.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            downX = ev.getX();
            if (getParent() != null) {
                // Stops ancestors such as scroll containers from taking the gesture in the middle
                // of a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that may not drag fall through, and no velocity is tracked for them.
        if (!mayDrag && !dragging) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later moves coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev);
                }
                if (dragging) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Example, left mode: a drag from offset 0 with x 150 px past downX sets
                    // offset 150. In right mode the sign flips, so leftward drags open the menu.
                    setOffset(startOffset + direction() * (ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second. direction() turns the value so that positive always means
                // toward opening.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = direction() * velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    boolean toOpen;
                    // 400 dp/s is 1200 px/s at density 3.
                    if (Math.abs(velocity) > MIN_FLING_DP * density) {
                        toOpen = velocity > 0;
                    } else {
                        // A slow release opens the menu only past half of it: 500 of 880 px opens,
                        // 400 closes.
                        toOpen = offset > menuWidth() / 2f;
                    }
                    if (toOpen) {
                        showMenu(true);
                    } else {
                        showContent();
                    }
                } else if (tapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on the shown content of an open menu closes it; a cancel does not.
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
