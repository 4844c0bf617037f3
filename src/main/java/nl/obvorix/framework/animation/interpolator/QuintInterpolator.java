/*
 * Quintic easing: in is t to the fifth power, out mirrors it to end at 1, and inout joins both at
 * half scale.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class QuintInterpolator implements Interpolator
{
	private EasingType.Type type;

	/**
	 * Tweened animation with in and out
	 * @param type
	 */
	public QuintInterpolator( EasingType.Type type )
	{
		this.type = type;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input) : (type == EasingType.Type.OUT) ? out(input) : (type == EasingType.Type.INOUT) ? inout(input) : 0;
	}

	private float in( float t )
	{
		return t * t * t * t * t;
	}

	private float out( float t )
	{
		// Computes (t - 1)⁵ + 1, so t = 0.5 gives 1 - 0.03125 = 0.96875.
		return ( t = t - 1 ) * t * t * t * t + 1 ;
	}

	private float inout( float t )
	{
		if ( ( t = t * 2 ) < 1 ) return 0.5f * t * t * t * t * t;
		// At input 0.5, t becomes 1 and then -1, giving 0.5 × (-1 + 2) = 0.5, matching the first
		// branch's end.
		return 0.5f * ( ( t -= 2 ) * t * t * t * t + 2 );
	}
}
