/*
 * Quadratic easing: in is t squared, out mirrors it to end flat at 1, and inout joins both at half
 * scale.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class QuadInterpolator implements Interpolator
{
	private EasingType.Type type;

	/**
	 * Tweened animation with in and out
	 * @param type
	 */
	public QuadInterpolator( EasingType.Type type )
	{
		this.type = type;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input) : (type == EasingType.Type.OUT) ? out(input) : (type == EasingType.Type.INOUT) ? inout(input) : 0;
	}

	private float in( float t )
	{
		return  t * t ;
	}

	private float out( float t )
	{
		// Equals 2t - t², so t = 0.5 gives 0.75.
		return -t * ( t - 2 );
	}

	private float inout( float t )
	{
		if( ( t = t * 2 ) < 1 ) return 0.5f * t * t;
		// At input 0.5 the doubled t is 1, giving -0.5 × (0 - 1) = 0.5, where the first branch
		// ends.
		return -.5f * ( ( t - 1 ) * ( t - 3 ) - 1 );
	}
}
