package com.video.tiktikhit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

// The start, not one of mvn test's tests: scripts/start.sh runs it against the API stand-in.
// It opens MainActivity and saves the main screen, once the feed has loaded, to target/main-screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreen {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView feed = activity.findViewById(R.id.recycler_view_image_category);
        // Waiting for the feed makes the saved image show loaded videos rather than an empty list.
        ApiTestBase.waitFor(() -> feed.getVisibility() == View.VISIBLE && feed.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap throws on zero width
        // or height. The qualifiers give 360x640 dp at xhdpi (2x), which is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist in the working
        // directory.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
