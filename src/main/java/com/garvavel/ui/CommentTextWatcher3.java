/*
 * Shows how many characters remain of a 140-character limit on the comment screen, updating the
 * counter on each text change; the before and after callbacks do nothing.
 */
package com.garvavel.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class CommentTextWatcher3 implements TextWatcher
{

    final ArticleSendCommentActivity activity;

    CommentTextWatcher3(ArticleSendCommentActivity articlesendcommentactivity)
    {
        activity = articlesendcommentactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(charsequence != null)
        {
			TextView counterView = activity.counterView;
            int l = charsequence.length();
            int i1 = 140 - l;
            // Lengths above 140 leave the counter unchanged, so it never shows a negative number;
            // for example, 25 characters show 115.
            if(l >= 0 && 140 >= l && counterView != null)
            {
                counterView.setText((new StringBuilder()).append(i1).toString());
            }
        }
    }
}
