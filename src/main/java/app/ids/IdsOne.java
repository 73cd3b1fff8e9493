/*
 * Holds a single resource id in a mutable public static int.
 */
package app.ids;

public abstract class IdsOne {
  public static int resourceIdOne = 2131230883;
}
