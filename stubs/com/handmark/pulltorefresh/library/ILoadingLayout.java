// Stand-in for the Android-PullToRefresh library (no registry serves it; used by the older screens only): the labels a pull header or footer shows.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
