/*
 * Describes the attribute set for a Panel. The Panel array lists its eight attribute ids in order,
 * and each Panel_ constant is an index into that array. So Panel_animationDuration (0) selects the
 * first entry and Panel_closedHandle (7) the last.
 */
package com.garvavel.ui;

public final class R$styleable {
    public static final int Panel_animationDuration=0;//0x00000000
    public static final int Panel_closedHandle=7;//0x00000007
    public static final int Panel_linearFlying=4;//0x00000004
    public static final int Panel_openedHandle=6;//0x00000006
    public static final int Panel_pancontent=3;//0x00000003
    public static final int Panel_panhandle=2;//0x00000002
    public static final int Panel_position=1;//0x00000001
    public static final int Panel_weight=5;//0x00000005
    public static final int[] Panel={
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975
    };
}
