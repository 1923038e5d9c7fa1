// Stand-in for the Baidu map SDK (no registry serves it): the route search service: no search service exists here, so
// every search answers, asynchronously on the main looper as the SDK does, with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetTransitRouteResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
