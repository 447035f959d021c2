/*
 * Binding variable ids; the mapper's reverse table turns 0 and 1 back into these names.
 */
package com.obbetra.azangoo;

public class BR {
  public static final int _all = 0;

  public static final int azkar = 1;
}
