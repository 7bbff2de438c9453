/*
 * TestSupport.launch starts the activity, and the window's decor view is both walked for its texts
 * and drawn into a bitmap of the same size. GraphicsMode NATIVE makes Robolectric draw real
 * pixels, so the saved PNG shows the rendered screen.
 */
package tw.dalnofen.btw300;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: launches MainActivity as Android does, prints the texts that the
 * screen shows and saves the screen as target/screen.png. Run by the README's start command; its
 * name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = TestSupport.launch();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen texts: " + TestSupport.texts(screen));

		// Bitmap.createBitmap throws on a zero width or height, so this relies on the layout that
		// launch's setup() performed.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if no target
		// folder exists there.
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved to " + png.getAbsolutePath());
	}
}
