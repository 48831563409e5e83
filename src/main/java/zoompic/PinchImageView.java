package zoompic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView for viewing a picture full screen: the picture starts fitted and centred; two
 * fingers zoom it (1× to 4×) around their midpoint, one finger drags a zoomed picture, a double
 * tap toggles between fitted and 2.5×. A zoomed picture keeps a pager from taking the drag until
 * its edge is reached. A single tap counts as a click. Every new picture starts fitted again.
 */
public class PinchImageView extends ImageView {
    /**
     * Applies to outerMatrix on top of the fit, so this is 4× the fitted size, not the picture's
     * own pixels.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /** Fits the picture into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of the fit. */
    private final Matrix outerMatrix = new Matrix();
    /**
     * Scratch for base then outer. The user's zoom and drag therefore act in view coordinates
     * after the fit.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused to read matrix values without allocating on each touch event.
     */
    private final float[] values = new float[9];
    private final RectF rect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float lastX, lastY;
    private int lastPointerCount;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // ImageView applies setImageMatrix only under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getOuterScale();
                // Clamps the resulting scale, then applies only the ratio. At 3.5× with a factor
                // of 1.5, the target 5.25 clamps to 4 and 4/3.5 ≈ 1.14 is applied.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * detector.getScaleFactor()));
                float factor = target / current;
                // Post-applied, so the focus point is in view coordinates and stays under the
                // fingers.
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap waits out the double-tap window, so a double tap never also
                // clicks.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 rather than 1 absorbs float error left after pinching back down to the 1×
                // clamp.
                if (getOuterScale() > 1.01f) {
                    outerMatrix.reset();
                } else {
                    outerMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                keepInBounds();
                return true;
            }
        });
    }

    /**
     * The scale type is always MATRIX; the fit is done by this view.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        if (outerMatrix == null) {
            // called from the ImageView constructor, before this view's fields exist
            return;
        }
        // Any new picture or view size drops the user's zoom and drag.
        outerMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        // Content size inside the padding. ImageView itself offsets drawing by the padding.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no picture or no size yet, the base stays identity. onSizeChanged runs this again
        // once the view is laid out.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // Fits the whole picture. 1000×500 in a 500×500 view gives scale 0.5, showing 500×250
            // moved down by 125.
            float scale = Math.min(vw / dw, vh / dh);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(outerMatrix);
        setImageMatrix(drawMatrix);
    }

    private float getOuterScale() {
        outerMatrix.getValues(values);
        // Only scale and translate are ever applied, so MSCALE_X is the zoom and equals the y
        // scale.
        return values[Matrix.MSCALE_X];
    }

    /** The picture's rectangle on screen, or false when there is none. */
    private boolean imageRect(RectF out) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        out.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The same product as applyMatrix, so the rectangle matches what is drawn.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(outerMatrix);
        drawMatrix.mapRect(out);
        return true;
    }

    /**
     * Centres the picture on an axis where it is smaller than the view, and on the others keeps
     * it covering the view edge to edge; then applies the matrix.
     */
    private void keepInBounds() {
        if (imageRect(rect)) {
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0, dy = 0;
            // Example: a view 500 wide with the picture 300 wide at left 50 gives dx = 100 − 50 =
            // 50.
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction goes into outerMatrix, so the next gesture starts from the corrected
            // place.
            outerMatrix.postTranslate(dx, dy);
        }
        applyMatrix();
    }

    /**
     * True while a zoomed picture can still move in that direction, so a pager lets this view
     * have the drag.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // At 1× the pager gets every horizontal drag. The 0.5 px slack keeps float error at an
        // edge from counting as room to move.
        if (getOuterScale() <= 1.01f || !imageRect(rect)) {
            return false;
        }
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        if (direction > 0) {
            return rect.right > vw + 0.5f;
        }
        return rect.left < -0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector is fed first, so isInProgress is current when ACTION_MOVE is handled
        // below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0, y = 0;
        // Midpoint of all fingers. Adding or lifting a finger moves this anchor.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        int action = event.getActionMasked();
        // Re-anchors when the finger count changes, so the midpoint's jump is not taken as a drag.
        if (count != lastPointerCount || action == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        ViewParent parent = getParent();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // When zoomed, the pager is kept from taking the gesture from the start. At 1×
                    // it may page.
                    parent.requestDisallowInterceptTouchEvent(getOuterScale() > 1.01f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && getOuterScale() > 1.01f) {
                    // A finger moving left (dx < 0) reveals the right side, hence direction 1.
                    float dx = x - lastX;
                    if (parent != null) {
                        // at the edge the pager may take the drag and turn the page
                        parent.requestDisallowInterceptTouchEvent(count > 1 || canScrollHorizontally(dx < 0 ? 1 : -1));
                    }
                    outerMatrix.postTranslate(dx, y - lastY);
                    keepInBounds();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero forces a re-anchor on the first event of the next gesture.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always consumes the event, or later events of the gesture would not arrive.
        return true;
    }
}
