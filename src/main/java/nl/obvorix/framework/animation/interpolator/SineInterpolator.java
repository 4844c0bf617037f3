/*
 * Eases animation progress t along a sine curve picked by the easing type given at construction.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class SineInterpolator implements Interpolator {
	
	private EasingType.Type type;

	public SineInterpolator(EasingType.Type type) {
		this.type = type;
	}
	
	@Override
	public float getInterpolation(float t) {
		// Any other type, null included, gives 0 for every t; at t = 0.5, IN gives about 0.293,
		// OUT about 0.707, INOUT 0.5.
		return type == EasingType.Type.IN ? in(t) : type == EasingType.Type.OUT ? out(t) : type == EasingType.Type.INOUT ? inout(t) : 0.0f;
	}
	
	private float in(float t) {
		return (float) (-Math.cos(t * (Math.PI/2)) + 1);
	}

	private float out(float t) {
		return (float) Math.sin(t * (Math.PI/2));		
	}
	
	private float inout(float t) {
		return (float) (-0.5f * (Math.cos(Math.PI*t) - 1));
	}
}
