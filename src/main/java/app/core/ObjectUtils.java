package app.core;

public final class ObjectUtils
{
	/**
	 * True when both are null or a.equals(b).
	 */
	public static boolean equals(Object a, Object b)
	{
		return(a == null ? b == null : a.equals(b));
	}
}
