/*
 * Elastic easing: a sine wave whose envelope grows or decays by powers of two, so the value
 * overshoots and oscillates around its target. Amplitude and period are kept from construction and
 * passed into each curve. Zero or too-small values are replaced there on local copies only, so the
 * fields keep their original values. Input 0 returns 0 and inputs of 1 or more return 1 directly.
 */
package nl.obvorix.framework.animation.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator
{
	private EasingType.Type type;
	private float amplitude;
	private float period;

	/**
	 * Tweened animation with inout smooth elasticity
	 * @param type
	 * @param amplitude Optional parameter specifying the amplitude of the elasticity. The default is 1.0.
	 * @param period	The period specifies the length of the sinusoidal-based function. The default is 0.3 (0.3 * 1.5 for INOUT).
	 */
	public ElasticInterpolator(EasingType.Type type, float amplitude, float period)
	{
		this.type = type;
		this.amplitude = amplitude;
		this.period = period;
	}

	public float getInterpolation(float input)
	{
		return (type == EasingType.Type.IN) ? in(input, amplitude, period) : (type == EasingType.Type.OUT) ? out(input, amplitude, period) : (type == EasingType.Type.INOUT) ? inout(input, amplitude, period) : 0;
	}

	private float in( float t, float amplitude, float period )
	{
		if( t == 0 ) return 0;
		if( t >= 1 ) return 1;

		// A zero period falls back to 0.3.
		if ( period == 0 ) period = 0.3f;

		float s;
		// asin(1/amplitude) needs an amplitude of at least 1, so smaller values become 1, with the
		// phase s set to a quarter period.
		if ( amplitude == 0 || ( amplitude < 1 ) ) {
			amplitude = 1;
			s = period / 4 ;
		}else{
			// s shifts the sine so the curve ends at 1: at t = 0 after the decrement, the sine
			// equals -1/amplitude, and the negated product gives 1.
			s = (float) ( period / ( 2 * Math.PI ) * Math.asin( 1 / amplitude ) );
		}
		t--;
		// t now runs from -1 to 0, so 2^(10t) keeps the early wave small: input 0.5 scales it by
		// 2^-5, one thirty-second.
		return -( (float) ( amplitude * Math.pow( 2, 10 * t ) * Math.sin( ( t - s ) * ( 2 * Math.PI ) / period ) ) );		  
	}

	private float out( float t, float amplitude, float period )
	{
		if( t == 0 ) return 0;
		if( t >= 1 ) return 1;

		if( period == 0) period = 0.3f;

		float s;
		if ( amplitude == 0 || (amplitude < 1) ) {
			amplitude = 1;
			s = period/4 ;
		}else{
			s = (float) ( ( period / (2 * Math.PI) ) * Math.asin( 1 / amplitude ) );
		}

		// The envelope 2^(-10t) decays, so at t = 0.5 the swing around 1 is one thirty-second of
		// the amplitude.
		return (float) ( amplitude * Math.pow(2,-10*t) * Math.sin( ( t - s ) * ( 2 * Math.PI ) / period ) + 1 );
	}

	private float inout( float t, float amplitude, float period )
	{
		if( t == 0 ) return 0;
		if( t >= 1 ) return 1;

		// The inout default period is 0.3 × 1.5 = 0.45.
		if ( period == 0 ) period = 0.3f * 1.5f;

		float s;
		if ( amplitude == 0 || (amplitude < 1) ) {
			amplitude = 1;
			s = period / 4 ;
		}else{
			s = (float) ( ( period / (2 * Math.PI) ) * Math.asin( 1 / amplitude ) );
		}


		// After doubling and subtracting 1, the first half runs t from -1 to 0 like in, halved;
		// the second runs t from 0 to 1 like out, halved and lifted by 1.
		if( ( t *= 2 ) < 1 ) return (float) ( -.5 * ( amplitude * Math.pow( 2, 10 * ( t -= 1 ) ) * Math.sin( ( t - s ) * ( 2 * Math.PI ) / period ) ) );
		return (float) ( amplitude * Math.pow( 2, -10 * ( t -= 1 ) ) * Math.sin( ( t - s ) * ( 2 * Math.PI ) / period ) * .5 + 1 );
	}

}
