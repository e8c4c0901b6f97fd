package com.mivorio.dev703525.app770281;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded image only if the view still waits for that path. */
public class ImageLoadTask implements ImageLoader.Callback {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable bitmap) {
        // A recycled view carries a newer path in its tag, so a late image for the old path is
        // dropped.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
            // Clearing the tag marks the view as served, so any later callback for this path is
            // ignored.
            view.setTag(null);
        }
    }
}
