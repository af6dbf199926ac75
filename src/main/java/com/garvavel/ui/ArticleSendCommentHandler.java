/*
 * Reports the outcome of comment sending and sync actions: success codes close dialog 1, show a
 * toast, set RESULT_OK and finish; failure codes close the dialog and show a toast but leave the
 * screen open.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ArticleSendCommentHandler extends Handler
{

    final ArticleSendCommentActivity activity;

    ArticleSendCommentHandler(ArticleSendCommentActivity articlesendcommentactivity)
    {
        activity = articlesendcommentactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages are ignored while commentEditor is null.
        if(activity.commentEditor != null) {
		switch (message.what)
        {
        case 1:
        case 22:
        case 24:
            activity.removeDialog(1);
            Toast.makeText(activity.getBaseContext(), 2131361848, 0).show();
            activity.setResult(-1);
            activity.finish();
            break;

        case 2:
        case 23:
        case 25:
            activity.removeDialog(1);
            Toast.makeText(activity.getBaseContext(), 2131361849, 0).show();
            break;
		
		// 0x51 and 0x52 are 81 and 82; only 81 ticks the sync checkbox, and both close dialog 8.
		case 0x51:
            activity.syncCheckBox.setChecked(true);	
            activity.removeDialog(8);           
            Toast.makeText(activity.getBaseContext(), 2131362043, 0).show();  
            break;
			
		case 0x52:
           	activity.removeDialog(8);	
            Toast.makeText(activity.getBaseContext(), 2131362044, 0).show();  
            break;
						
        default:
            break;
        }
	}
    }
}
