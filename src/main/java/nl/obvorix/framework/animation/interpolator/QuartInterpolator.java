/*
 * Quartic easing: in is t to the fourth power, out mirrors it to end at 1, and inout joins both at
 * half scale.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class QuartInterpolator implements Interpolator
{
	private EasingType.Type type;

	/**
	 * Tweened animation with in and out
	 * @param type
	 */
	public QuartInterpolator( EasingType.Type type )
	{
		this.type = type;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input) : (type == EasingType.Type.OUT) ? out(input) : (type == EasingType.Type.INOUT) ? inout(input) : 0;
	}

	private float in( float t )
	{
		return t * t * t * t;
	}

	private float out( float t )
	{
		// Computes 1 - (t - 1)⁴, so t = 0.5 gives 0.9375.
		return -( ( t = t - 1 ) * t * t * t - 1 );
	}

	private float inout( float t )
	{
		if( ( t = t * 2 ) < 1 ) return 0.5f * t * t * t * t;
		// Input 0.75 doubles to 1.5, then shifts to -0.5, giving -0.5 × (0.0625 - 2) = 0.96875.
		return -.5f * ( ( t -= 2 ) * t * t * t - 2 );
	}
}
