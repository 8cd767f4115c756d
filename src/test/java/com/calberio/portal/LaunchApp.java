/*
 * Runs the app from the launcher activity named in its manifest under Robolectric and reports
 * where it settles. start builds the launcher, then spends 60 rounds idling the main looper and
 * building every explicit intent that the top activity or the application started. collect walks
 * the visible view tree to print the text of the top activity and of each shown dialog. The top
 * window is then drawn into a bitmap and saved as a PNG.
 */
package com.calberio.portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part only. Starts the stand-in server, points the app at it (portal.server),
 * launches the manifest's launcher activity, follows the screens the app opens itself, then prints the top
 * activity and its text and saves target/launch.png. Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	@Test
	public void start() throws Exception {
		// The server is started first, so calls made while the launcher is being set up have a
		// server to answer them.
		System.out.println("START: stand-in server at " + com.model.PortalTestHelper.startServer().url());
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String name = launch.getComponent().getClassName();
		Class<? extends Activity> launcher;
		try {
			// A launcher class that is not on the classpath ends the test early with a printed
			// note and does not fail the test.
			launcher = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("START: the launcher " + name + " is not in the build yet; the app stops here.");
			return;
		}
		Activity top = Robolectric.buildActivity(launcher, launch).setup().get();
		// There are always exactly 60 rounds. A round that finds no new intent sleeps 100 ms, so
		// up to 6 s of waiting gives background work time to post its results.
		for (int step = 0; step < 60; step++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next == null) {
				// Starts made from a context that is not an activity are recorded on the
				// application and not on the top activity, so both queues are read.
				next = shadowOf(app).getNextStartedActivity();
			}
			// An intent with no component, an implicit one, is skipped, and the current top
			// activity stays in place.
			if (next != null && next.getComponent() != null) {
				top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			} else {
				Thread.sleep(100);
			}
		}
		System.out.println("START: top activity " + top.getClass().getName());
		StringBuilder text = new StringBuilder();
		collect(top.getWindow().getDecorView(), text);
		System.out.println("START: it shows:" + text);
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				StringBuilder said = new StringBuilder();
				collect(dialog.getWindow().getDecorView(), said);
				System.out.println("START: over it, a dialog shows:" + said);
			}
		}
		View decor = top.getWindow().getDecorView();
		// The size comes from the laid-out decor view. Bitmap.createBitmap throws if either side
		// is zero.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		new File("target").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/launch.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("START: window saved to target/launch.png");
	}

	private static void collect(View v, StringBuilder out) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each non-empty text is appended as " [text]", depth first in child order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
