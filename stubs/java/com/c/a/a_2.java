package com.c.a;

/** Stand-in for an analytics SDK that can't be had here: the event call does nothing. */
public final class a_2 {
    public static void a(String event, String label) {
    }
}
