/*
 * Runs a Runnable on the view's next animation frame through View.postOnAnimation.
 */
package com.calberio.portal.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class ViewPostUtils {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
