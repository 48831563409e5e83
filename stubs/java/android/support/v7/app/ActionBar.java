// Stand-in for the support library's ActionBar (v7): called members only.
package android.support.v7.app;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;

/**
 * The action bar that AppCompatActivity.setSupportActionBar makes of a Toolbar.
 */
public class ActionBar {

    private final Toolbar mToolbar;

    ActionBar(Toolbar toolbar) {
        mToolbar = toolbar;
    }

    /**
     * Shows (true) or hides the toolbar's back arrow; its clicks go to the toolbar's navigation
     * listener.
     */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        // The arrow is this stub's own fixed white drawing, where the library takes the up
        // indicator from the theme.
        mToolbar.setNavigationIcon(showHomeAsUp ? new UpArrow() : null);
    }

    /**
     * A white left-pointing arrow, drawn in the button's bounds.
     */
    private static class UpArrow extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        UpArrow() {
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float size = Math.min(b.width(), b.height()) * 0.4f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            mPaint.setStrokeWidth(Math.max(1f, size / 8f));
            mPath.reset();
            mPath.moveTo(cx + size / 2, cy);
            mPath.lineTo(cx - size / 2, cy);
            mPath.moveTo(cx, cy - size / 2);
            mPath.lineTo(cx - size / 2, cy);
            mPath.lineTo(cx, cy + size / 2);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return 48;
        }

        @Override
        public int getIntrinsicHeight() {
            return 48;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
