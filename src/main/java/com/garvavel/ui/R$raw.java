/*
 * Int identifiers for raw resource files, opened through Resources.openRawResource.
 */
package com.garvavel.ui;

public final class R$raw {
    public static final int blackbackground=0x7f050000;
    public static final int iroom_png_p06weatherelem=0x7f050001;
    public static final int provinces=0x7f050002;
}
