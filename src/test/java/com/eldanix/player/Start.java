package com.eldanix.player;

import android.graphics.Bitmap;

import com.eldanix.player.ui.WhdActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (not a test; the plain test command does not run it):
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in servers of stubs/standin on loopback, points the app at them, runs WhdActivity
 * from its manifest with its threads and services, and saves a screenshot of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		StandIns.installAll();
		WhdActivity activity = AppTestSupport.start().get();
		AppTestSupport.waitFor(() -> false, Long.getLong("start.seconds", 8) * 1000);
		Bitmap bitmap = AppTestSupport.frame(activity);
		File screen = new File("target/screen.png");
		screen.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(screen)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + screen.getAbsolutePath());
	}
}
