/*
 * Singleton Provider, reachable through INSTANCE or getInstance.
 */
package app.util;

public class Holder implements Provider
{
	public static final Holder INSTANCE=new Holder();
	
	public static Provider getInstance()
	{
		return(INSTANCE);
	}
}
