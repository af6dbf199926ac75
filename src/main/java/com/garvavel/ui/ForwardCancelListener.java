/*
 * Cancels on click by removing dialog 14 of the WeiboForwardEditor, the same dialog that
 * ForwardResultHandler removes for each of its result messages.
 */
package com.garvavel.ui;

import android.view.View;

final class ForwardCancelListener implements View.OnClickListener {
    final WeiboForwardEditor editor;

    ForwardCancelListener(WeiboForwardEditor weiboforwardeditor) {
        this.editor = weiboforwardeditor;
    }

    @Override
    public final void onClick(View v) {
        this.editor.removeDialog(14);
    }
}
