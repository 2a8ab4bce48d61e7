/*
 * Logging entry points with empty bodies, so every call here does nothing.
 */
package com.talroro.uiutils;

public class Logger {

  public static void log(String msg) {
  }

  public static void log(String Tag, String msg) {
  }

  public static void dump(Exception e) {
  }

}
