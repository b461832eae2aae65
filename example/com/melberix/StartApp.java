/*
 * Boots the app under Robolectric with native graphics so views really render, then saves what the
 * launcher's next screen draws. The order of steps matters. Permissions are granted before the
 * launcher is set up. The service the launcher asked for is created right after setup, since the
 * launcher waits for a live LocationService. Polling then runs until the launcher is finishing,
 * and only then does its started-activity intent name the screen to build, lay out and draw.
 */
package com.melberix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melberix.backend.BackendStandIn;
import com.oblabex.lib.services.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, with the backend stand-in, doing what Android would:
 * grants the manifest's permissions, launches LauncherActivity, builds the LocationService it
 * starts and starts the activity it opens, then saves a screenshot to target/screen.png.
 * Not part of the test suite; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BackendStandIn.start(app.getString(R.string.preference_serveraddress_defaultvalue));
		// Grants every permission listed in the manifest at once, so no runtime prompt can block
		// the launcher.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);

		ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
		// The service is built from the exact intent the launcher sent, then created and started
		// with no flags and start id 1.
		Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The real sleep lets background threads progress, while idleFor moves the main looper's
		// clock on by 100 ms and runs what falls due. The loop has no upper bound.
		while (!launcher.get().isFinishing()) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		Intent next = shadowOf(launcher.get()).getNextStartedActivity();
		// The class is looked up by the name in the intent's component, so the launcher must have
		// used an explicit intent. asSubclass fails if that class is not an Activity.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// Runs tasks posted during setup, so the screen is drawn in its settled state.
		shadowOf(Looper.getMainLooper()).idle();

		View window = screen.getWindow().getDecorView();
		// measure and layout must precede draw, or the decor view has no size and the bitmap stays
		// empty. EXACTLY forces 480 by 800 whatever the views ask for.
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so a target folder must exist
		// there or the stream cannot be opened.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing " + screen.getClass().getSimpleName() + ", screenshot in " + file.getAbsolutePath());
	}
}
