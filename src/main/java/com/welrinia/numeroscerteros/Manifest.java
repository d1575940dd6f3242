/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.welrinia.numeroscerteros;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.welrinia.numeroscerteros.permission.C2D_MESSAGE";
  }
}
