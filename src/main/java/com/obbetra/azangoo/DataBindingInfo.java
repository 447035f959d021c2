/*
 * Empty holder with only a public no-argument constructor and no state.
 */
package com.obbetra.azangoo;

public class DataBindingInfo {

  public DataBindingInfo() {
  }
}
