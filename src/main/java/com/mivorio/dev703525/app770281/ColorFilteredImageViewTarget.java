/*
 * Shows images with an optional ColorMatrix filter. Each resource passed to applyGifDrawable, and
 * each drawable passed to c, is mutated and given the filter before it is set on h. The last
 * resource applied is kept in gifDrawable, so a() and b() can start and stop it and setColorMatrix
 * can filter it again later.
 */
package com.mivorio.dev703525.app770281;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorFilteredImageViewTarget extends com.bumptech.glide.f.b.c {
  private ColorMatrix colorMatrix;
  private com.bumptech.glide.load.resource.a.b gifDrawable;
  /**
   * Stays -1 and is passed unchanged to a(int) on every resource; nothing here changes it.
   */
  private int loopCount = -1;

  public ColorFilteredImageViewTarget(ImageView view, ColorMatrix matrix) {
    super(view);
    this.colorMatrix = matrix;
  }

  private void setDrawable(Drawable drawable) {
    this.h.setImageDrawable(drawable);
  }

  @Override
  public final void a() {
    if(this.gifDrawable != null) {
      this.gifDrawable.start();
    }
  }

  public final void setColorMatrix(ColorMatrix matrix) {
    this.colorMatrix = matrix;
    if(this.gifDrawable != null && matrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      // mutate() comes before setColorFilter, so the filter goes on this drawable's own state
      // rather than on state it may share with other drawables from the same source.
      this.gifDrawable.mutate();
      this.gifDrawable.setColorFilter(filter);
      this.gifDrawable.a(this.loopCount);
      this.setDrawable(this.gifDrawable);
    }
  }

  @Override
  public void a(Drawable drawable) {
    super.a(drawable);
  }

  public void applyGifDrawable(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
    if(!resource.a()) {
      // A zero height makes these ratios infinite or NaN, so the square check below fails and the
      // resource is kept as is.
      float viewAspect = (float)this.h.getWidth() / (float)this.h.getHeight();
      float imageAspect = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
      // The resource is replaced by a new f.b.h built from it and the view width only when both
      // the view and the image are within 0.05 of square; for example, 100x102 gives 0.98, which
      // passes.
      if(Math.abs(viewAspect - 1.0F) <= 0.05F && Math.abs(imageAspect - 1.0F) <= 0.05F) {
        resource = new com.bumptech.glide.f.b.h(resource, this.h.getWidth());
      }
    }

    if (resource != null && this.colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
      resource.mutate();
      resource.setColorFilter(filter);
    }

    super.a(resource, animation);
    // Stored after super.a, so a(), b() and setColorMatrix act on the most recent resource.
    this.gifDrawable = resource;
    resource.a(this.loopCount);
    resource.start();
  }

  @Override
  public void a(Exception e, Drawable drawable) {
    super.a(e, drawable);
  }

  @Override
  protected final void a(Object resource) {
    this.setDrawable((com.bumptech.glide.load.resource.a.b) resource);
  }

  @Override
  public void a(Object resource, com.bumptech.glide.f.a.c c) {
    this.applyGifDrawable((com.bumptech.glide.load.resource.a.b) resource, c);
  }

  @Override
  public final void b() {
    if(this.gifDrawable != null) {
      this.gifDrawable.stop();
    }
  }

  @Override
  public final void b(Drawable drawable) {
    super.b(drawable);
  }

  @Override
  public final void c(Drawable drawable) {
    if(this.colorMatrix != null) {
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
      drawable.mutate();
      drawable.setColorFilter(filter);
    }

    this.h.setImageDrawable(drawable);
  }
}
