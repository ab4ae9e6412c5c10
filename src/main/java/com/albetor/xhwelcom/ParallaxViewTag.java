/*
 * Holds an index plus in and out values for x, y and alpha.
 */
package com.albetor.xhwelcom;

public class ParallaxViewTag {
	protected int index;
	protected float xIn;
	protected float yIn;
	protected float xOut;
	protected float yOut;
	protected float alphaIn;
	protected float alphaOut;
}
