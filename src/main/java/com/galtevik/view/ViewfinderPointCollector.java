package com.galtevik.view;

import c.g.b.p;
import c.g.b.q;

/**
 * Forwards each point it receives to the viewfinder for drawing.
 */
public final class ViewfinderPointCollector implements q {

	private final ViewfinderView viewfinder;

	public ViewfinderPointCollector(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void a(p point) {
		viewfinder.addPossibleResultPoint(point);
	}
}
