/*
 * Holds three resource ids in mutable public static int fields.
 */
package app.ids;

public abstract class IdsTwo {
  public static int resourceIdOne = 2131363147;

  public static int resourceIdTwo = 2131363149;

  public static int resourceIdThree = 2131363150;
}
