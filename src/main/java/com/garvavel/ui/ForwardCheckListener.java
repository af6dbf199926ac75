/*
 * Mirrors a check box into the editor's hasImage flag on every change, so the flag follows the
 * box's latest state.
 */
package com.garvavel.ui;

import android.widget.CompoundButton;

final class ForwardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WeiboForwardEditor editor;

    ForwardCheckListener(WeiboForwardEditor weiboforwardeditor) {
        this.editor = weiboforwardeditor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean check) {
        this.editor.hasImage = check;
    }
}
