package com.tracking.stats;

/** Stand-in for an analytics SDK that can't be had here: every call does nothing. */
public final class Analytics {
    public static void onEvent(String event, String label) {
    }
}
