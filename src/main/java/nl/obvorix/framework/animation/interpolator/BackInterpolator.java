package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class BackInterpolator implements Interpolator
{
	private EasingType.Type type;
	private float overshot;

	/**
	 * Tweened animation with overshooting in and out.
	 * @param type
	 * @param overshot Optional parameter specifying the amount of overshoot. 1.70158 produces an overshoot of 10 percent. A value of 0 falls back to the default value of 1.70158.
	 */
	public BackInterpolator( EasingType.Type type, float overshot)
	{
		this.type = type;
		this.overshot = overshot;
	}

	public float getInterpolation(float input)
	{
		// A type other than the three values, including null, makes every input map to 0.
		return (type == EasingType.Type.IN) ? in(input, overshot) : (type == EasingType.Type.OUT) ? out(input, overshot) : (type == EasingType.Type.INOUT) ? inout(input, overshot) : 0;
	}

	private float in( float t, float overshot )
	{
		// An overshot of 0 means "use the default"; a negative value is used as given.
		if( overshot == 0 )
		{
			overshot = 1.70158f;
		}		
		// Both ends map exactly (0 to 0, 1 to 1), but it dips below 0 in between. With the
		// default, t=0.5 gives about -0.088.
		return t * t * ( ( overshot + 1 ) * t - overshot );
	}

	private float out( float t, float overshot )
	{
		if( overshot == 0 )
		{
			overshot = 1.70158f;
		}

		final float time = t - 1;
		return time * time * ((overshot + 1 ) * time + overshot ) + 1;
	}

	private float inout( float t, float overshot )
	{
		if( overshot == 0 )
		{
			overshot = 1.70158f;
		}
		t *= 2;
		// Only one return runs, so the 1.525 scaling is applied once per call, with the default
		// becoming about 2.595. Left-to-right evaluation makes the trailing overshot use the
		// scaled value.
		if( t < 1 ) return 0.5f * ( t * t * ( ( ( overshot *= ( 1.525 ) ) + 1 ) * t - overshot ) );
		return 0.5f * ( ( t - 2 ) * ( t - 2) * ( ( ( overshot *= ( 1.525 ) ) + 1 ) * ( t - 2 ) + overshot ) + 2 );
	}
}
