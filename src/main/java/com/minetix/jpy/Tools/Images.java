/*
 * Keeps one lazily built Picasso instance; cleanCache shuts it down and drops it, so the next
 * getCache builds a fresh one from the Context then given.
 */
package com.minetix.jpy.Tools;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class Images {

    private static Picasso imageCache = null;

    public static Picasso getCache(Context context) {
        if (imageCache == null) {
            imageCache = new Picasso.Builder(context).build();
        }
        return imageCache;
    }

    /**
     * 清除imageView缓存
     */

    public static void cleanCache() {
        if (imageCache != null) {
            imageCache.shutdown();
            imageCache = null;
        }
    }

}
