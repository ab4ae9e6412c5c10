/*
 * initialize keeps a new Camera and the view's centre, then applyTransformation turns the view by
 * interpolatedTime of a full turn over 800 ms, with the sign set by the constructor's flag.
 */
package com.albetor.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One full turn of a view about its vertical centre line, in 3D (the loading dialog's flip).
 */
public class Mycamera extends Animation {

	private final boolean clockwise;
	private Camera camera;
	private float centerX, centerY;

	public Mycamera(boolean clockwise) {
		this.clockwise = clockwise;
		setDuration(800);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		// At interpolatedTime 0.25 this gives 90 degrees, or -90 when not clockwise, which shows
		// the view edge-on.
		camera.rotateY((clockwise ? 360 : -360) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera turns about the origin, so the pivot is first moved to (0,0) and then back;
		// for a 200x100 view the pivot is (100,50).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
