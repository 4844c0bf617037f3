/*
 * Cubic easing: in is t cubed, out mirrors it to end flat at 1, and inout runs each at half scale.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class CubicInterpolator implements Interpolator
{
	private EasingType.Type type;

	/**
	 * Tweened animation with in and out
	 * @param type
	 */
	public CubicInterpolator( EasingType.Type type )
	{
		this.type = type;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input) : (type == EasingType.Type.OUT) ? out(input) : (type == EasingType.Type.INOUT) ? inout(input) : 0;
	}

	private float in( float t )
	{
		return t * t * t ;
	}

	private float out( float t )
	{
		// Computes (t - 1)³ + 1, so t = 0.5 gives 0.875.
		return ( t = t-1 ) * t * t + 1;
	}

	private float inout( float t )
	{
		// Input 0.25 doubles to 0.5, giving 0.5 × 0.125 = 0.0625.
		if( ( t = t * 2 ) < 1 ) return 0.5f * t * t * t;
		return 0.5f * ( ( t - 2 ) * ( t - 2 ) * ( t - 2 ) + 2 );
	}
}
