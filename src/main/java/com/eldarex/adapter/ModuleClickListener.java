/*
 * Handles a tap on one module cell of ModuleListAdapter according to the type of the module at the
 * stored position. Most types become a Message with a type-specific what code that is passed to
 * the adapter's handleMessage. Types 5, 6 and 10 may start an activity directly with a fade
 * transition, and an unknown type shows a toast. The static MainModuleActivity.clickedModule gate
 * lets only one tap through until something resets it to 0, and here only the default branch does
 * that.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidservice.AdAppListActivity;

import com.mq.common.AppUtils;
import com.garvavel.ui.MainModuleActivity;
import com.garvavel.ui.WebActivity;
import com.mq.model.LocalItem;

// 单击模块监听器
final class ModuleClickListener implements
        android.view.View.OnClickListener {
    /**
     * Index into adapter.modules, fixed when the listener is created.
     */
    int position = 0;
    final ModuleListAdapter adapter;

    public ModuleClickListener(ModuleListAdapter owner, int pos) {
        super();
        adapter = owner;
        position = pos;
    }

    public final void onClick(View v) {
        // clickedModule holds position + 1 so that 0 can mean no tap in progress; for example, a
        // tap on position 0 stores 1.
        if (MainModuleActivity.clickedModule == 0) {
            MainModuleActivity.clickedModule = position + 1;

            // These empty defaults are replaced in the branches that use them.
            Message msg = new Message();
            Intent intent = new Intent();

            // 获取模块数据
            int type = ((LocalItem) adapter.modules.get(position)).type;
            // Types 1, 2, 3, 4, 9, 11, 98 and 100 send the position in arg1; what each what code
            // does is decided by the adapter's handler.
            switch (type) {
                case 1:
                    msg = new Message();
                    msg.what = 4;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;
                
                case 7:
                    msg = new Message();
                    msg.what = 18;
                    // Type 7 sends the module's id, cast to int, instead of the position, so an id
                    // beyond int range arrives truncated.
                    msg.arg1 = (int) ((LocalItem) adapter.modules.get(position)).id;
                    adapter.handleMessage(msg);
                    break;

                case 2:
                    msg = new Message();
                    msg.what = 6;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;
                    
                case 6:
                    // 软件列表
                    intent.setClass(adapter.context, AdAppListActivity.class);
                    // Each branch that starts an activity casts the context to Activity for the
                    // transition, so the adapter's context must be an Activity.
                    adapter.context.startActivity(intent);
                    ((Activity) (adapter.context)).overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                    
                case 3:
                    msg = new Message();
                    msg.what = 64;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;
                    
                case 4:
                    msg = new Message();
                    msg.what = 7;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;

                case 5:
                    // 网页
                    intent.setClass(adapter.context, WebActivity.class);
                    String url = ((LocalItem) adapter.modules.get(position)).url;
                    
                    // An invalid URL is replaced by a fixed fallback address, so type 5 always
                    // opens WebActivity.
                    if(URLUtil.isValidUrl(url)) {
                        intent.putExtra("KEY_WEBURL", url);
                    } else {
                        intent.putExtra("KEY_WEBURL", 
                                "http://portal.example/go.xhtml?id=101");
                    }
                    intent.putExtra("ExtraModuleName", ((LocalItem) adapter.modules.get(position)).title);
                    adapter.context.startActivity(intent);
                    ((Activity) (adapter.context)).overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                    
                case 9:
                    msg = new Message();
                    msg.what = 28;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;
                   
                case 10:
                    // URL网页
                    String position_url = ((LocalItem) adapter.modules.get(position)).url;
                    // Type 10 opens nothing when the URL is blank or invalid, and clickedModule
                    // stays set.
                    if(AppUtils.isBlank(position_url) == false && URLUtil.isValidUrl(position_url)) {
                        intent.setClass(adapter.context, WebActivity.class);
                        intent.putExtra("KEY_WEBURL", position_url);

                        intent.putExtra("ExtraModuleName",((LocalItem) adapter.modules.get(position)).title);
                        adapter.context.startActivity(intent);
                        ((Activity) (adapter.context)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    
                    break;

                case 11:
                    msg = new Message();
                    msg.what = 88;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;

                case 98:
                    msg = new Message();
                    msg.what = 93;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;
                    
                case 100:
                    msg = new Message();
                    msg.what = 94;
                    msg.arg1 = position;
                    adapter.handleMessage(msg);
                    break;
                    
                default:
                    // This is the only branch here that clears clickedModule, so another tap can
                    // be handled.
                    Toast.makeText(adapter.context, "最新内容，请更新版本", Toast.LENGTH_SHORT).show();
                    MainModuleActivity.clickedModule = 0;
                    break;
            }
        }
    }
}
