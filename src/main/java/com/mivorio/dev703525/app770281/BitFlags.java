/*
 * Tests bit 3 (value 8) of a mask: 12 gives true, 4 gives false.
 */
package com.mivorio.dev703525.app770281;

public final class BitFlags {

  public BitFlags() {
  }

  public static boolean isBit8Set(final int bitFlag) {
    return (bitFlag & 8) != 0;
  }
}
