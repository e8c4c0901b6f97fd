/*
 * Loads bitmaps from the app's assets on a background thread and hands them back through handler,
 * keeping decoded bitmaps in a soft-reference cache. loadDrawable answers at once from the cache,
 * or else queues a Request and returns null. The Worker drains that queue, reusing or decoding
 * each asset and posting the callback. pendingRequests and working are shared between caller and
 * worker under the list's lock.
 */
package com.mivorio.dev703525.app770281;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

  private static final String TAG = ImageLoader.class.getName();

  /**
   * Each call builds a new loader with its own empty cache. The Handler field binds to the calling
   * thread's Looper, so this must run on a thread that has one.
   */
  public static ImageLoader getInstance(final Context context) {
    return new ImageLoader(new MemoryCache(), context);
  }

  public interface Callback {
    void onBitmapLoaded(BitmapDrawable bitmap);
  }

  protected interface Cache {
    Bitmap get(String key);
    void put(String key, Bitmap bitmap);
    boolean contains(String key);
  }

  /** Read on the calling thread and written by the worker, so each call holds the cache's lock. */
  protected static final class MemoryCache implements Cache {

    private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap<String, SoftReference<Bitmap>>();

    public MemoryCache() {
    }

    @Override
    public final synchronized Bitmap get(final String key) {
      // Throws NullPointerException for an unknown key, so callers check contains first. A known
      // key can still return null once its soft reference is cleared.
      return entries.get(key).get();
    }

    @Override
    public final synchronized void put(final String key, final Bitmap bitmap) {
      entries.put(key, new SoftReference<Bitmap>(bitmap));
    }

    @Override
    public final synchronized boolean contains(final String key) {
      return entries.containsKey(key);
    }
  }

  final Cache cache;

  private final Handler handler = new Handler();
  private final Worker worker = new Worker();
    /**
     * Held weakly so the loader does not keep the Context alive; once it is collected, uncached
     * requests are dropped with no callback.
     */
    private WeakReference<Context> contextRef = null;

  final class Request {
    final String url;
    final Callback callback;

    public Request(final String url, final Callback callback) {
      this.url = url;
      this.callback = callback;
    }
  }

  private final ArrayList<Request> pendingRequests;


  private ImageLoader(final Cache cache, final Context context) {
    this.cache = cache;
    this.pendingRequests = new ArrayList<Request>();
      contextRef = new WeakReference<>(context);
  }

  private Thread thread = new Thread(worker);
  private boolean working = false;
  /**
   * Returns a drawable at once only if the bitmap is cached and still alive. Otherwise it returns
   * null, and the callback runs later, or never if the asset cannot be opened or decoded.
   */
  public final BitmapDrawable loadDrawable(final String url, final Callback callback) {

    if (cache.contains(url)) {
      final Bitmap bitmap = cache.get(url);
      if (bitmap != null) {
        return new BitmapDrawable(bitmap);
      }
    }

    final Request request = new Request(url, callback);
    // The list is shared with the worker thread under its lock, so a request added after the
    // worker found the list empty starts a new worker instead of waiting for one that is leaving.
    synchronized (pendingRequests) {
      pendingRequests.add(request);

      // The first request starts the thread created with the field. After that, a fresh Thread is
      // made only when working is false, since a started Thread cannot be started again.
      if (thread.getState() == Thread.State.NEW) {
        thread.start();
      } else if (!working) {
        thread = new Thread(worker);
        thread.start();
      }
      working = true;
    }

    return null;
  }

  final class Worker implements Runnable {
    @Override
    public final void run() {
      // Every thread runs the same Worker instance, so this lock lets only one of them drain the
      // queue at a time.
      synchronized (this) {
        while (true) {

          final Request request;
          synchronized (pendingRequests) {
            // working is cleared here under the same lock loadDrawable uses, so an add that sees
            // false always starts another thread.
            working = !pendingRequests.isEmpty();
            request = working ? pendingRequests.remove(0) : null;
          }
          if (request == null) {
            break;
          }

          if (cache.contains(request.url) && cache.get(request.url) != null) {
            handler.post(new Runnable() {
              @Override
              public final void run() {
                if (request.callback != null) {
                  // The bitmap is read again on the handler thread; if it was cleared meanwhile,
                  // the callback is skipped.
                  final Bitmap bitmap = cache.get(request.url);
                  if (bitmap != null) {
                    request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
                  }
                }
              }
            });
          } else {
              Context context = null;
              if (contextRef != null) {
                  context = contextRef.get();
              }

              if (context != null) {
                  try {
                      final InputStream input = context.getResources().getAssets().open(request.url);
                      try {
                          // The size limit is filled in once, and only when getMaxSize() gives a
                          // positive value; otherwise decode gets whatever BitmapDecoder already
                          // holds.
                          if (!BitmapDecoder.isMaxSizeSet()) {
                              final int maxSize = ImageSizeHelper.getMaxSize();
                              if (maxSize > 0) {
                                  BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = maxSize;
                              }
                          }
                          final Bitmap bitmap = BitmapDecoder.decode(input, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                          if (bitmap != null) {
                              cache.put(request.url, bitmap);
                              final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                              handler.post(new Runnable() {
                                  @Override
                                  public final void run() {
                                      if (request.callback != null) {
                                          request.callback.onBitmapLoaded(drawable);
                                      }
                                  }
                              });
                          }
                      } finally {
                          input.close();
                      }
                  } catch (IOException e) {
                      // unreadable asset: skip this request
                  }
              }
          }
        }
      }
    }
  }
}
