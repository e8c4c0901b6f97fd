/*
 * Starts an Animation on a View when run, if the view is still reachable and not GONE. The view is
 * held weakly, so a pending run does not keep it alive.
 */
package com.mivorio.dev703525.app770281;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewAnimationStarter implements Runnable {
  private final WeakReference<View> _viewRef;
  private final Animation _animation;

  public ViewAnimationStarter(final View view, final Animation animation) {
    _viewRef = new WeakReference<View>(view);
    _animation = animation;
  }

  @Override
  public final void run() {
    final View view = _viewRef.get();
    final Animation animation = _animation;
    if (view != null && animation != null) {
      if (view.getVisibility() != View.GONE) {
        view.startAnimation(animation);
      }
    }
  }
}
