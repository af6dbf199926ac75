/*
 * Maps each style name to an int resource identifier, so code can pass an R$style constant
 * wherever a style resource id is expected. The class holds only static final constants and has no
 * behaviour. Each name has its own distinct value.
 */
package com.garvavel.ui;

public final class R$style {
    public static final int AppBaseTheme=2131427343;
    public static final int AppTheme=2131427334;
    public static final int AppTheme2=2131427335;
    public static final int CustomProgressStyle=2131427338;
    public static final int Default_Light_NoTitleBar=2131427328;
    public static final int Default_Night_NoTitleBar=2131427329;
    public static final int Dialog_Fullscreen=2131427337;
    public static final int FLPaperButtonDone=2131427331;
    public static final int PhotoGridLayout=2131427332;
    public static final int actionBarSize=2131427336;
    public static final int dialogWindowAnim=2131427339;
    public static final int info_content_style=2131427342;
    public static final int info_title_style=2131427341;
    public static final int ratingBarStyleSmall=2131427340;
    public static final int textShadowBlack=2131427330;
    public static final int type_dialog=2131427333;
}
