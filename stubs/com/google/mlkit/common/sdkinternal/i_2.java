// Stand-in for an ML Kit internal type (ML Kit is not served): the component a shared logger serves.
package com.google.mlkit.common.sdkinternal;

public class i_2 {
}
