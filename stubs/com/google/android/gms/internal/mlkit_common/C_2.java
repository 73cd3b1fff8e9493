// Stand-in for an ML Kit internal logger (ML Kit is not served): a named log channel.
package com.google.android.gms.internal.mlkit_common;

public class C_2 {
  public final String name;

  C_2(String name) {
    this.name = name;
  }
}
