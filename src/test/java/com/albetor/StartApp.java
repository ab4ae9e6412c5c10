package com.albetor;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetor.activity.GuideActivity;
import com.albetor.activity.MainActivity;

/**
 * The start command (README, "Start the app"), not a test: runs the app on Robolectric from its
 * launcher activity against the stand-in server, follows the screens it starts up to MainActivity,
 * prints the desk's app names and saves the window as target/start-app.png. Its name matches no
 * test pattern, so the default test run leaves it out; `mvn -B test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		System.out.println("Stand-in server: " + TestServer.get().baseUrl());
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Activity screen;
		// Starts from the launcher intent and follows each screen started until MainActivity is
		// reached.
		while (true) {
			System.out.println("Screen: " + intent.getComponent().getShortClassName());
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			screen = Robolectric.buildActivity(c, intent).setup().get();
			if (screen instanceof MainActivity)
				break;
			intent = next(screen);
		}
		final View grid = screen.findViewById(R.id.gridview);
		// Waits until the desk shows at least one app name before running on.
		TestServer.idleUntil(() -> !names(grid).isEmpty());
		run(2000); // the icons come from the stand-in
		System.out.println("Desk: " + names(grid));
		View window = screen.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bmp));
		File png = new File("target/start-app.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window (" + bmp.getWidth() + "x" + bmp.getHeight() + ") saved as " + png.getAbsolutePath());
	}

	/** Lets the screen run (its timers and requests) until it starts another; taps through the guide, which waits for the user. */
	private static Intent next(Activity screen) {
		if (screen instanceof GuideActivity) { // the user swipes to the guide's last page and taps its button
			ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_vp);
			// Jumping to the last page is what makes the guide's button usable. A click before
			// that does nothing.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			run(500);
			screen.findViewById(R.id.guide_btn).performClick();
		}
		// Gives the screen up to 100 rounds of 100 ms of looper time, 10 s by its clock, before
		// failing.
		for (int i = 0; i < 100; i++) {
			run(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
		}
		throw new IllegalStateException(screen.getClass().getSimpleName() + " started nothing");
	}

	/** Runs the main looper for ms of its clock, while background requests run in real time. */
	private static void run(long ms) {
		// The looper runs in 50 ms steps. Each step also sleeps 10 ms of real time so background
		// replies can arrive. For example, run(2000) takes 40 steps and at least 400 ms of real
		// time.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts shown under the desk's icons, page by page. */
	private static List<String> names(View v) {
		List<String> out = new ArrayList<String>();
		// Only TextViews with the id txt count, so titles and other texts are left out.
		if (v.getId() == R.id.txt && v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(names(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
