/*
 * Draws a large image file tile by tile. The constructor opens a BitmapRegionDecoder and sizes a
 * grid of 512-pixel tiles. onBoundsChange picks a power-of-two sample size and drops tiles decoded
 * at another size. draw maps each tile into the bounds, skips tiles the canvas rejects, decodes
 * the rest on first need, and caches them in the tiles array.
 */
package zoompic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Drawable for a picture too big to decode whole: the file is read in square tiles with
 * BitmapRegionDecoder, each tile decoded once at the smallest sample size that still fills the
 * drawable's bounds, and drawn scaled into place. Its intrinsic size is the picture's size.
 */
public class TileDrawable extends Drawable {
    /**
     * Side of one square tile in source pixels.
     */
    private static final int TILE = 512;

    private final BitmapRegionDecoder decoder;
    private final int imageWidth;
    private final int imageHeight;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap[] tiles;
    private int columns;
    private int sample = 1;

    public TileDrawable(String path) throws IOException {
        // Opening fails with IOException for a missing or undecodable file, and that exception
        // propagates to the caller.
        decoder = BitmapRegionDecoder.newInstance(path, false);
        imageWidth = decoder.getWidth();
        imageHeight = decoder.getHeight();
        // Ceiling division, so a partial last column still gets a tile: a width of 1300 gives
        // (1300 + 511) / 512 = 3 columns.
        columns = (imageWidth + TILE - 1) / TILE;
        int rows = (imageHeight + TILE - 1) / TILE;
        tiles = new Bitmap[columns * rows];
    }

    @Override
    public int getIntrinsicWidth() {
        return imageWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return imageHeight;
    }

    /**
     * A new size picks a new sample size; tiles decoded at the old one are dropped.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        // The sample doubles while the image at the next sample is still at least the bounds on
        // both axes. Example: a 4000x3000 image in 1000x750 bounds gives 2, then 4 (1000 ≥ 1000,
        // 750 ≥ 750), then stops because 500 < 1000. Empty bounds keep 1.
        int s = 1;
        while (bounds.width() > 0 && bounds.height() > 0
                && imageWidth / (s * 2) >= bounds.width() && imageHeight / (s * 2) >= bounds.height()) {
            s *= 2;
        }
        if (s != sample) {
            sample = s;
            // Tiles at the old sample have the wrong resolution, so they are recycled and decoded
            // again on the next draw.
            clearTiles();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // Scale from source pixels to bounds. It is applied to each tile's source rectangle to
        // find where the tile is drawn.
        float sx = bounds.width() / (float) imageWidth;
        float sy = bounds.height() / (float) imageHeight;
        Rect region = new Rect();
        RectF dest = new RectF();
        for (int i = 0; i < tiles.length; i++) {
            int left = (i % columns) * TILE;
            int top = (i / columns) * TILE;
            // Edge tiles are clamped to the image, so the last column and row may be narrower than
            // 512.
            region.set(left, top, Math.min(left + TILE, imageWidth), Math.min(top + TILE, imageHeight));
            dest.set(bounds.left + region.left * sx, bounds.top + region.top * sy,
                    bounds.left + region.right * sx, bounds.top + region.bottom * sy);
            // Tiles that lie fully outside the clip are neither decoded nor drawn, so a zoomed
            // view decodes only the visible part.
            if (!canvas.quickReject(dest, Canvas.EdgeType.AA)) {
                if (tiles[i] == null) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = sample;
                    // The decoded tile is cached until the sample changes. decodeRegion may return
                    // null, and that tile is then left blank.
                    tiles[i] = decoder.decodeRegion(region, opts);
                }
                if (tiles[i] != null) {
                    canvas.drawBitmap(tiles[i], null, dest, paint);
                }
            }
        }
    }

    private void clearTiles() {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                tiles[i].recycle();
                tiles[i] = null;
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Alpha and color filter can make the drawable partly transparent, so it never reports
        // itself opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
