/*
 * Holds a single resource id in a mutable public static int.
 */
package app.ids;

public abstract class IdsFour {
  public static int resourceIdOne = 2132082983;
}
