// Host stand-in: the start's launch of the app under Robolectric; prints the activity shown and
// saves its screen (run by Start, not a test).
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorlerex.chexunshi.loginapply.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void launch() throws Exception {
        Device device = new Device();
        device.launch(LoadingActivity.class);
        Activity shown = device.run(Long.getLong("start.millis", 8000));
        System.out.println("Activity shown: " + shown.getClass().getName());
        View v = shown.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        String out = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream o = new FileOutputStream(out)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screen saved: " + out);
    }
}
