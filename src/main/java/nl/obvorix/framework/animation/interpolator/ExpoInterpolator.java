/*
 * Exponential easing built on powers of two, with endpoints set exactly where the formulas fall
 * just short of them.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class ExpoInterpolator implements Interpolator
{
	private EasingType.Type type;

	/**
	 * Tweened animation with expo in and out
	 * @param type
	 */
	public ExpoInterpolator( EasingType.Type type )
	{
		this.type = type;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input) : (type == EasingType.Type.OUT) ? out(input) : (type == EasingType.Type.INOUT) ? inout(input) : 0;
	}

	private float in( float t )
	{
		// 2^(10(t - 1)) at t = 0 is 2^-10, about 0.001, so that input returns 0 exactly.
		return (float) ( t == 0 ? 0 : Math.pow( 2, 10 * ( t - 1 ) ));
	}

	private float out( float t )
	{
		// 1 - 2^(-10t) at t = 1 is about 0.999, so inputs of 1 and above return 1.
		return (float) ( t >= 1 ? 1 : 1 + -Math.pow( 2, -10 * t ) );
	}

	private float inout( float t )
	{
		if( t == 0 ) return 0;
		if( t >= 1 ) return 1;

		t = t * 2;
		// Input 0.25 doubles to 0.5, giving 0.5 × 2^-5 = 1/64.
		if( t < 1 ) return (float) (  0.5 * Math.pow( 2, 10 * ( t-1 ) ) );
		return (float) ( .5 * ( -Math.pow( 2, -10 * ( t - 1 ) ) + 2 ) );
	}
}
