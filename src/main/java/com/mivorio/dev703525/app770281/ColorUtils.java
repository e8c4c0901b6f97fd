/*
 * Color helpers: state-set arrays for Android state lists, a CIEDE2000 distance between two Lab
 * colors, a luminance-based dark test and a darkening step in HSV.
 */
package com.mivorio.dev703525.app770281;

import android.graphics.Color;

public final class ColorUtils {
  /**
   * A negated attribute matches only when that state is absent; STATE_NONE, being empty, matches
   * any state.
   */
  static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    static final int[] STATE_ACTIVATED = {android.R.attr.state_activated};
    static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    static final int[] STATE_UNPRESSED_UNFOCUSED = {-android.R.attr.state_pressed, -android.R.attr.state_focused};
    static final int[] STATE_NONE = {};
    static final int[] STATE_PRESSED_ENABLED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED_ENABLED = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] STATE_CHECKED_ENABLED = {android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] STATE_SELECTED_ENABLED = {android.R.attr.state_selected, android.R.attr.state_enabled};

  /**
   * Each array must hold at least three values, read as L, a and b. Equal inputs return 0, since
   * every delta term is then zero.
   */
  public static double deltaE2000(double[] lab1, double[] lab2) {
    double l1 = lab1[0];
    double a1 = lab1[1];
    double b1 = lab1[2];
    double l2 = lab2[0];
    double a2 = lab2[1];
    double b2 = lab2[2];
    double lAvg = (l1 + l2) / 2.0D;
    double c1 = Math.sqrt(a1 * a1 + b1 * b1);
    double c2 = Math.sqrt(a2 * a2 + b2 * b2);
    double cAvg = (c1 + c2) / 2.0D;
    double g = (1.0D - Math.sqrt(Math.pow(cAvg, 7.0D) / (Math.pow(cAvg, 7.0D) + Math.pow(25.0D, 7.0D)))) / 2.0D;
    double a1P = a1 * (1.0D + g);
    double a2P = a2 * (1.0D + g);
    double c1P = Math.sqrt(a1P * a1P + b1 * b1);
    double c2P = Math.sqrt(a2P * a2P + b2 * b2);
    double cAvgP = (c1P + c2P) / 2.0D;
    // Hue angles are in radians and are moved into 0 to 2π by adding 6.283185307179586 (2π) to
    // negative atan2 results: atan2(-1, 1) = -π/4 becomes 7π/4.
    double h1P = Math.atan2(b1, a1P) + (Math.atan2(b1, a1P) < 0.0D? 1 : 0) * 6.283185307179586D;
    double h2P = Math.atan2(b2, a2P) + (Math.atan2(b2, a2P) < 0.0D? 1 : 0) * 6.283185307179586D;
    double hAvgP;
    // When the hues lie more than π apart, the mean is taken across the zero crossing by adding 2π
    // before halving.
    if(Math.abs(h1P - h2P) > Math.PI) {
      hAvgP = (h1P + h2P + 6.283185307179586D) / 2.0D;
    } else {
      hAvgP = (h1P + h2P) / 2.0D;
    }

    double lAvgS = (lAvg - 50.0D) * (lAvg - 50.0D);
    double sL = 1.0D + 0.015D * lAvgS / Math.sqrt(lAvgS + 20.0D);
    double sC = 1.0D + 0.045D * cAvgP;
    // Angle offsets are in radians: 0.5235987755982988 is 30°, 0.10471975511965977 is 6°, and
    // 1.0995574287564276 is 63°.
    double t = 1.0D - 0.17D * Math.cos(hAvgP - 0.5235987755982988D) + 0.24D * Math.cos(2.0D * hAvgP) + 0.32D * Math.cos(3.0D * hAvgP + 0.10471975511965977D) - 0.2D * Math.cos(4.0D * hAvgP - 1.0995574287564276D);
    double sH = 1.0D + 0.015D * cAvgP * t;
    double deltahP;
    // The hue difference is folded into -π to π, so the shorter way round the circle is used.
    if(Math.abs(h1P - h2P) <= Math.PI) {
      deltahP = h2P - h1P;
    } else if(h2P <= h1P) {
      deltahP = h2P - h1P + 6.283185307179586D;
    } else {
      deltahP = h2P - h1P - 6.283185307179586D;
    }

    double deltaLP = l2 - l1;
    double deltaCP = c2P - c1P;
    double deltaHP = 2.0D * Math.sqrt(c1P * c2P) * Math.sin(deltahP / 2.0D);
    double rT = -(2.0D * Math.sqrt(Math.pow(cAvgP, 7.0D) / (Math.pow(cAvgP, 7.0D) + Math.pow(25.0D, 7.0D)))) * Math.sin(2.0D * Math.exp(-((hAvgP * 180.0D / Math.PI - 275.0D) / 25.0D) * ((hAvgP * 180.0D / Math.PI - 275.0D) / 25.0D)) * 0.5235987755982988D);
    double kL = 1.0D;
    double kC = 1.0D;
    double kH = 1.0D;
    return Math.sqrt(deltaLP / (kL * sL) * (deltaLP / (kL * sL)) + deltaCP / (kC * sC) * (deltaCP / (kC * sC)) + deltaHP / (kH * sH) * (deltaHP / (kH * sH)) + rT * (deltaCP / (kC * sC)) * (deltaHP / (kH * sH)));
  }

  public static boolean isDark(int color) {
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    // The weights sum to 1.0 on squared channels, so the value runs from 0 to 65025. 16900 is 130
    // squared, so gray 128 (16384) is dark and gray 130 (16900) is not.
    int luminance = (int)((double)(red * red) * 0.241D + (double)(green * green) * 0.691D + (double)(blue * blue) * 0.068D);
    return luminance < 16900;
  }

    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // HSVToColor(float[]) returns an opaque color, so the input's alpha is not carried over. A
        // V of 1.0 becomes 0.8, and black stays black.
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }
}
