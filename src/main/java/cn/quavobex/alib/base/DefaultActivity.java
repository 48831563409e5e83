package cn.quavobex.alib.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

/**
 * Base activity of the alib screens: keeps the screen size in pixels and decodes images.
 */
public class DefaultActivity extends AppCompatActivity {

    /**
     * Display size in pixels; set only in onCreate and 0 before it.
     */
    public float SCREEN_WIDTH = 0;
    public float SCREEN_HEIGHT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * Decodes an image file.
     */
    public Bitmap myReduceImage(String pathName) {
        // Decodes at full size with no sampling; null when the file cannot be decoded.
        return BitmapFactory.decodeFile(pathName);
    }

    /**
     * Decodes an image resource.
     */
    public Bitmap myReduceImage(int imgId) {
        // Decodes at full size; null when the resource is not an image.
        return BitmapFactory.decodeResource(getResources(), imgId);
    }
}
