package com.model;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * A Robolectric plugin of the tests (META-INF/services): before a test's application is set up,
 * the server calls an earlier test left running end, and what they posted to the main thread is
 * dropped, so that no earlier screen is laid out or answered while no application is there.
 */
public class EarlierTestsSettle implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		long end = System.currentTimeMillis() + 40000;
		while (!PortalTestHelper.noCallRunning() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		ShadowPausedLooper.resetLoopers();
		ShadowChoreographer.reset();
	}
}
