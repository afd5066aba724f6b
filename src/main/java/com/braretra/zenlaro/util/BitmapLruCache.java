/*
 * An LRU bitmap cache for Volley's ImageLoader, keyed by URL; capacity and entry sizes are both
 * counted in KiB.
 */
package com.braretra.zenlaro.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache of the network image loader, sized to an eighth of the heap.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        // Example: a heap limit of 67108864 bytes gives 67108864 / 1024 / 8 = 8192 KiB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /**
     * Rounds down, so a 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39, and a bitmap under
     * 1024 bytes counts as 0.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
