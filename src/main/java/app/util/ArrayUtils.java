package app.util;

import com.google.android.gms.common.internal.Objects;

public abstract class ArrayUtils
{
	/**
	 * A null array counts as empty and gives false; elements are compared with Objects.equal.
	 */
	public static boolean containsObject(Object[] objects, Object value)
	{
		int n=objects!=null?objects.length:0;
		for(int i=0;i<n;i++)
			if(Objects.equal(objects[i], value))
				return(i>=0);
		return(false);
	}
	
	public static boolean containsInt(int[] ints, int value)
	{
		if(ints!=null)
			for(int f: ints)
				if(f==value)
					return(true);
		return(false);
	}
}
