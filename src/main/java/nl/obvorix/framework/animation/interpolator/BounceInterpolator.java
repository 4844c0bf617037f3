/*
 * Bounce easing for Android animations. out traces four shrinking parabolic arcs that each touch
 * 1; in mirrors out; inout joins a half-scale in to a half-scale out. A type outside the three
 * cases, such as null, makes getInterpolation return 0.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator
{
	private EasingType.Type type;

	/**
	 * Tweened animation with bounces in and out when it comes to target / arrives from target
	 * @param type
	 */
	public BounceInterpolator( EasingType.Type type)
	{
		this.type = type;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input) : (type == EasingType.Type.OUT) ? out(input) : (type == EasingType.Type.INOUT) ? inout(input) : 0;
	}

	private float out( float t )
	{
		float time;
		// Each arc is 7.5625 times the squared distance from its centre plus a floor. The first
		// reaches 1 at t = 4/11, since 7.5625 × 16/121 = 1, and the second dips to 0.75 at t =
		// 6/11.
		if( t < ( 4. / 11. ) )
				return 7.5625f * t * t;
		else if ( t < ( 8. / 11. ) )
		{
				time = (float) ( t - 6. / 11. );
				return 7.5625f * time * time + .75f;
		}
		else if ( t < ( 10. / 11. ) )
		{
				time = (float) ( t - 9. / 11. );
				return 7.5625f * time * time + .9375f;
		}
		else
		{
				time = (float) ( t - 21. / 22. );
				return 7.5625f * time * time + .984375f;
		}
	}

	private float in( float t )
	{
		// Reflecting out puts the bounces at the start: in(0) = 1 - out(1) = 1 - (7.5625/484 +
		// 0.984375) = 0.
		return 1 - out( 1 - t);
	}

	private float inout( float t )
	{
		// The branches meet at t = 0.5, where out(0) × 0.5 + 0.5 = 0.5 and in(1) × 0.5 = 0.5.
		if ( t < 0.5 )
			return in( t * 2 ) * .5f;
		else
			return out( t * 2 - 1 ) * .5f + .5f;
	}
}
