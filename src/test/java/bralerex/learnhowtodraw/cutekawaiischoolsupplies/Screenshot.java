package bralerex.learnhowtodraw.cutekawaiischoolsupplies;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The README's start command: launches the app and writes target/screen.png. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screenshot {

    @Test
    public void writeScreen() throws Exception {
        // Reuses launch, so the favourites grid is filled before the capture.
        MainActivity activity = MainActivityTest.launch();
        GridView grid = activity.findViewById(R.id.gridFav);
        // Picasso waits for a drawn frame, decodes on its own threads, then fades in over 200 ms.
        for (int i = 0; i < 100 && ((ImageView) grid.getChildAt(0).findViewById(R.id.img_cell)).getDrawable() == null; i++) {
            // Real sleeping lets Picasso's threads decode, and idling the looper delivers what
            // they post; after 100 rounds, about 5 s, the screen is drawn anyway.
            Thread.sleep(50);
            shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
        // 300 ms covers the 200 ms fade.
        shadowMainLooper().idleFor(Duration.ofMillis(300));
        View screen = activity.getWindow().getDecorView();
        // Drawing real pixels needs the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
