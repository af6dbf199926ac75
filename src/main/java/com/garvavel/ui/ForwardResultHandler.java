/*
 * Handles the outcome messages of a forward request for WeiboForwardEditor: each known message
 * first removes dialog 14 and then shows a short toast. Messages 15 and 83 report success,
 * broadcast the forward-finish action and close the editor; 84 reports failure and closes it; 16
 * shows an error and keeps the editor open. Clearing the editor's resultHandler field makes every
 * message a no-op.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ForwardResultHandler extends Handler {
    final WeiboForwardEditor editor;

    ForwardResultHandler(WeiboForwardEditor weiboforwardeditor) {
        this.editor = weiboforwardeditor;
    }

    @Override
    public final void handleMessage(Message message) {
        int resId;
        if (this.editor.resultHandler == null) {
            return;
        }
        switch (message.what) {
            case 15:
                this.editor.removeDialog(14);
                Toast.makeText(this.editor, "微博转发成功", 0).show();
                Intent intent = new Intent("android.intent.action.garvavel.forward.finish");
                this.editor.sendBroadcast(intent);
                this.editor.finish();
                return;
            case 16:
                this.editor.removeDialog(14);
                // Error codes 20019 and 20111 select their own message; every other code in arg1
                // shares the general one.
                if (message.arg1 == 20019 || message.arg1 == 20111) {
                    resId = 2131362014;
                } else {
                    resId = 2131362011;
                }
                Toast.makeText(this.editor, resId, 0).show();
                return;
            case 83:
                this.editor.removeDialog(14);
                Toast.makeText(this.editor, "转发成功", 0).show();
                Intent intent2 = new Intent("android.intent.action.garvavel.forward.finish");
                this.editor.sendBroadcast(intent2);
                this.editor.finish();
                return;
            case 84:
                this.editor.removeDialog(14);
                Toast.makeText(this.editor, "转发失败", 0).show();
                this.editor.finish();
                return;
            default:
        }
    }
}
