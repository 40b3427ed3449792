/*
 * Assigns each data-binding variable name a fixed integer id.
 */
package com.prinetra.common_work;

public class BR {
  public static final int _all = 0;

  public static final int completeSyn = 1;

  public static final int mode = 2;

  public static final int step = 3;
}
