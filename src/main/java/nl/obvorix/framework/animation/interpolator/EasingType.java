/*
 * Chooses whether an interpolator eases the start, the end, or both.
 */
package nl.obvorix.framework.animation.interpolator;

public class EasingType
{
	public enum Type{
		IN,
		OUT,
		INOUT
	}
}
