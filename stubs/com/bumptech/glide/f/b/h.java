// Stand-in for the image library's squaring drawable: shows the wrapped drawable square at a side.
package com.bumptech.glide.f.b;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.a.b;

public class h extends b {
    private final b wrapped;
    private final int side;

    public h(b wrapped, int side) {
        this.wrapped = wrapped;
        this.side = side;
    }

    @Override
    public int getIntrinsicWidth() {
        return side;
    }

    @Override
    public int getIntrinsicHeight() {
        return side;
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.setBounds(getBounds());
        wrapped.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public ColorFilter getColorFilter() {
        return wrapped.getColorFilter();
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public Drawable mutate() {
        wrapped.mutate();
        return this;
    }

    @Override
    public boolean a() {
        return wrapped.a();
    }

    @Override
    public void a(int loopCount) {
        wrapped.a(loopCount);
    }

    @Override
    public void start() {
        wrapped.start();
    }

    @Override
    public void stop() {
        wrapped.stop();
    }

    @Override
    public boolean isRunning() {
        return wrapped.isRunning();
    }
}
