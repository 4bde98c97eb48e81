/*
 * Glide RequestListener for image loads that reports failures through AnalyticsManager.
 */
package com.melvarex.utils;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvarex.helpers.AnalyticsManager;

/**
 * Glide listener that reports failed loads and leaves Glide's own handling in place.
 */
public class ImageRequestListener<T> extends ContextWrapper implements RequestListener<T> {

    public ImageRequestListener(Context base) {
        super(base);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        // Glide may pass a null exception, so only a present one is reported.
        if (e != null) AnalyticsManager.getAnalyticsManagerInstance().reportException(e);
        // Returning false lets Glide go on to update the target for the failure as it normally
        // would.
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false leaves putting the loaded resource on the target to Glide.
        return false;
    }
}
