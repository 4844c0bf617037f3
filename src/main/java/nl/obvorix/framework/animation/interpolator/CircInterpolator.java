/*
 * Circular easing: every curve is an arc of the unit circle. in starts flat and ends steep, out
 * does the reverse, and inout joins the two at half height.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class CircInterpolator implements Interpolator
{
	private EasingType.Type type;

	/**
	 * Tweened animation with in and out circle.
	 * @param type
	 */
	public CircInterpolator( EasingType.Type type )
	{
		this.type = type;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input) : (type == EasingType.Type.OUT) ? out(input) : (type == EasingType.Type.INOUT) ? inout(input) : 0;
	}

	private float in( float t )
	{
		// Computes 1 - sqrt(1 - t²), so t = 0.5 gives about 0.134, and t above 1 gives NaN from
		// the square root.
		return -(float)(Math.sqrt( 1 - t * t ) - 1);
	}

	private float out( float t )
	{
		// Computes sqrt(1 - (t - 1)²), the mirror of in, so t = 0.5 gives about 0.866.
		return (float)Math.sqrt( 1 - ( t =  t - 1 ) * t );
	}

	private float inout( float t )
	{
		// After doubling, both branches reach 0.5 at input 0.5: the first approaches -0.5 × (0 -
		// 1), the second gives 0.5 × (0 + 1).
		if ( ( t *= 2 ) < 1 ) return (float)(-.5 * ( Math.sqrt( 1 - t * t ) - 1 ));
		return (float)(.5 * ( Math.sqrt(1 - ( t -= 2 ) * t ) + 1 ));
	}
}
