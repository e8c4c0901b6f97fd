/*
 * INSTANCE is built on first use of InstanceHolder, and class initialization makes that creation
 * thread-safe.
 */
package com.mivorio.dev703525.app770281;

public final class Singleton {
  private Singleton() { }

  static final class InstanceHolder {
    public static final Singleton INSTANCE = new Singleton();
  }
}
