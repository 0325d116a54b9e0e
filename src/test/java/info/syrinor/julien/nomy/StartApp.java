/*
 * Launches the app and waits until at least one music style has loaded. It then lays the whole
 * window out at exactly 480 by 800 pixels and draws it into a bitmap, saved as PNG. The NATIVE
 * graphics mode is what makes Robolectric paint real pixels into that bitmap.
 */
package info.syrinor.julien.nomy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches MainActivity as Android's launcher does, with the
 * servers' stand-in running, and saves a picture of the first screen to target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        launch();
        waitFor("the music styles", () -> AppState.categories.size() > 0);

        View decor = activity.getWindow().getDecorView();
        // Measure and layout must come before draw, or the views keep zero size and nothing is
        // painted; EXACTLY forces 480 by 800 whatever the views ask for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so the target folder of the working directory must already exist, or
        // FileOutputStream throws.
        File file = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getTitle() + "; first screen saved to " + file.getAbsolutePath());
    }
}
