/*
 * Keeps the editor's countText showing how many characters remain before maxLength as the user
 * types; only onTextChanged does any work.
 */
package com.garvavel.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class ForwardTextWatcher implements TextWatcher {
    final WeiboForwardEditor editor;

    ForwardTextWatcher(WeiboForwardEditor weiboforwardeditor) {
        this.editor = weiboforwardeditor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            int curCount = s.length();
            // A count past maxLength leaves the label unchanged, so it never shows a negative
            // number; with maxLength 140, 130 characters show 10, while 150 characters keep the
            // last value.
            if (this.editor.countText != null && curCount >= 0 && this.editor.maxLength >= curCount) {
                TextView textView = this.editor.countText;
                StringBuilder sb = new StringBuilder();
                int remainCount = this.editor.maxLength - curCount;
                textView.setText(sb.append(remainCount).toString());
            }
        }
    }
}
