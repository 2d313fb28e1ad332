/*
 * Caches the display density and dimension pixel sizes in static fields, so resources are read
 * once per process.
 */
package com.tencent.wechat.weappsdk;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

public abstract class ResDimensionHelper {

    /**
     * -1 means not yet read; getDensity keeps returning -1 for as long as only null contexts have
     * been passed.
     */
    public static float density = -1.0F;

    public static final SparseIntArray dimensionCache = new SparseIntArray();

    public static int toRpx(Context context) {
        // Density times 360, rounded: a density of 2.75 gives 990.
        return Math.round(ResDimensionHelper.getDensity(context) * 360);
    }

    public static int getDimensionPixelSize2(Context context, int resId) {
        if (context == null) {
            Log.e("WeUIResHelper", "get dimension pixel size, resId %d, but context is null".concat(String.valueOf(resId)));
            return 0;
        } else {
            int cached = ResDimensionHelper.dimensionCache.get(resId, 0);
            // Zero doubles as "not cached", so a dimension that really resolves to 0 px is read
            // again on every call.
            if (cached == 0) {
                cached = context.getResources().getDimensionPixelSize(resId);
                ResDimensionHelper.dimensionCache.put(resId, cached);
            }
            return cached;
        }
    }

    public static float getDensity(Context context) {
        if (context != null && ResDimensionHelper.density < 0.0F) {
            ResDimensionHelper.density = context.getResources().getDisplayMetrics().density;
        }
        return ResDimensionHelper.density;
    }

}
