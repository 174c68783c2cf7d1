package com.vivo.doubletimezoneclock.superx.ui.utils;

/**
 * A view that marks which page of a paged view is shown.
 */
public interface PageIndicator {
    void setMarkersCount(int numMarkers);

    /**
     * Index of the marker to highlight, among those set by setMarkersCount.
     */
    void setActiveMarker(int activeMarker);
}
