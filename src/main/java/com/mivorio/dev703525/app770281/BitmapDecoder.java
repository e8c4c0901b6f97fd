/*
 * Reads the whole stream into memory so the bytes can be decoded twice: first for bounds only,
 * then for pixels at a power-of-two sample size that keeps each limited side within its limit. The
 * static maxWidth and maxHeight fields are separate from decode's parameters, which shadow them,
 * so decode never reads them.
 */
package com.mivorio.dev703525.app770281;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes images subsampled to fit a maximum size. */
public final class BitmapDecoder {
    public static int maxWidth;
    public static int maxHeight;

    public static boolean isMaxSizeSet() {
        // Both sides must be positive; one set side alone counts as unset.
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /** The image subsampled by powers of two until it fits; null when the data is no image. */
    public static Bitmap decode(InputStream input, int maxWidth, int maxHeight) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass, which fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Data that is not an image leaves the bounds non-positive, so null is returned instead of
        // decoding again.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // A limit of 0 or less leaves that side unchecked. Example: 1000×3000 within 1000×1000
        // doubles to 2 (1500 high), then 4 (750 high), giving 250×750.
        while ((maxWidth > 0 && options.outWidth / options.inSampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / options.inSampleSize > maxHeight)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
