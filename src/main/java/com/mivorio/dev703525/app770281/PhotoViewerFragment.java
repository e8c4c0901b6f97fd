/*
 * newInstance puts the path, title and caption in the arguments bundle, but keeps the caption flag
 * and the loader in plain fields. Those fields are lost when the system recreates the fragment, so
 * onCreate restores the flag from saved state and falls back to the shared ImageLoader.
 * onCreateView fills the texts, asks the loader for the photo, and tags the ImageView with the
 * path. A late ImageLoadTask callback then lands only if the view still waits for that path.
 * setCaptionVisible always records the flag, and it touches the view only while captionLayout
 * exists.
 */
package com.mivorio.dev703525.app770281;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: an asset photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private ImageLoader imageLoader;
    private boolean captionVisible;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        fragment.setArguments(args);
        // Kept in a field and not in the bundle; after a recreation only the saved instance state
        // brings it back.
        fragment.captionVisible = captionVisible;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key means the caption shows.
            captionVisible = savedInstanceState.getBoolean("caption_visible", true);
        }
        // Null after a recreation, because the loader given to newInstance is not saved.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        String path = args.getString("path");
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // Lets a long press on the photo open the hosting activity's context menu.
        getActivity().registerForContextMenu(image);
        // The tag must be set before the load: an ImageLoadTask callback only applies its bitmap
        // while the tag still equals the path.
        image.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadTask(image, path));
        // Non-null means the loader had the photo at once. Clearing the tag then makes any later
        // callback for this view do nothing.
        if (drawable != null) {
            image.setImageDrawable(drawable);
            image.setTag(null);
        }
        captionLayout = view.findViewById(R.id.caption_layout);
        // Applies the kept flag without a fade, so a restored or recreated page shows its caption
        // state straight away.
        setCaptionVisible(captionVisible, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so that setCaptionVisible, called while no view exists, only
        // records the flag for the next onCreateView.
        captionLayout = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("caption_visible", captionVisible);
    }

    /** Shows or hides the title and caption, with a fade when animated; kept until a view exists. */
    public void setCaptionVisible(boolean visible, boolean animated) {
        captionVisible = visible;
        if (captionLayout != null) {
            // INVISIBLE rather than GONE, so the caption layout keeps its space while hidden.
            captionLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animated) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                // Posted to the view's queue rather than started here, and it runs on the main
                // thread after this call returns.
                captionLayout.post(new ViewAnimationStarter(captionLayout, fade));
            }
        }
    }
}
