/*
 * Tests ColorFilteredImageViewTarget against a hand-made drawable, Gif, that records the filter,
 * the loop count and the running state it is given. Each test can then read back what the target
 * did to it. One test passes an animated Gif through the target's a, b and setColorMatrix calls.
 * Another feeds a still Gif into a view laid out at 100×100 and sends placeholder and error
 * drawables. The last test checks what GlideConfiguration puts on a GlideBuilder.
 */
package com.mivorio.dev703525.app770281;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorFilteredImageViewTargetTest {
    static class Gif extends com.bumptech.glide.load.resource.a.b {
        boolean animated;
        boolean running;
        int loops;
        ColorFilter filter;

        /**
         * a() returns the animated flag, so each test chooses what the target sees.
         */
        @Override public boolean a() { return animated; }
        @Override public void a(int loopCount) { loops = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        /**
         * A square 50×50 size; the still test then expects the view's drawable to report 100.
         */
        @Override public int getIntrinsicWidth() { return 50; }
        @Override public int getIntrinsicHeight() { return 50; }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public void draw(Canvas canvas) {}
        @Override public void setAlpha(int alpha) {}
        @Override public int getOpacity() { return 0; }
    }

    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh view and
     * target.
     */
    private final ColorFilteredImageViewTarget target = new ColorFilteredImageViewTarget(view, new ColorMatrix());

    @Test
    public void readyAnimationIsFilteredLoopedStartedAndRefiltered() {
        Gif gif = new Gif();
        gif.animated = true;
        target.a(gif, null);
        assertSame(gif, view.getDrawable());
        ColorFilter filter = gif.filter;
        assertTrue(filter instanceof ColorMatrixColorFilter);
        // Gif stores the argument of a(int) in loops, so this checks that the target passed -1.
        assertEquals(-1, gif.loops);
        assertTrue(gif.running);
        // After b() the drawable must be stopped, and after a() it must run again.
        target.b();
        assertFalse(gif.running);
        target.a();
        assertTrue(gif.running);
        target.setColorMatrix(new ColorMatrix());
        // A new identity matrix still yields a new filter object on the same drawable.
        assertNotSame(filter, gif.filter);
    }

    @Test
    public void stillSquareImageIsSquaredAndPlaceholderAndErrorAreFiltered() {
        Gif still = new Gif();
        // Lays the view out at 100×100 before the still drawable arrives; this is the size the
        // result is checked against.
        view.layout(0, 0, 100, 100);
        target.a(still, null);
        assertEquals(100, view.getDrawable().getIntrinsicWidth());
        // The still drawable is filtered too, even though the view's drawable is no longer this
        // object as is.
        assertNotNull(still.filter);
        Gif placeholder = new Gif();
        Gif error = new Gif();
        target.a(placeholder);
        // The placeholder and error drawables receive the filter as well.
        target.a(new Exception(), error);
        assertNotNull(placeholder.filter);
        assertNotNull(error.filter);
    }

    @Test
    public void glideModuleAsksForArgb8888() {
        GlideBuilder builder = new GlideBuilder();
        new GlideConfiguration().a(builder);
        // The builder field g must hold PREFER_ARGB_8888 after the module's a call.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, builder.g);
    }
}
