/*
 * Four playback states; no transitions between them are defined here.
 */
package com.mivorio.dev703525.app770281;

public final class PlaybackStates {
  enum PlaybackState {
    Stopped, Preparing, Playing, Paused
  }
}
