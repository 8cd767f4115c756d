/*
 * Relays candidate points reported by the ZXing decoder to the viewfinder view, which draws them
 * as dots over the scanning frame.
 */
package com.galtevik.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderPointCollector implements ResultPointCallback {

	private final ViewfinderView viewfinder;

	public ViewfinderPointCollector(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinder.addPossibleResultPoint(point);
	}
}
