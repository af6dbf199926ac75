/*
 * Opens ModuleLongPressPopActivity for the long-pressed module position, using a transition read
 * from two resource values.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvavel.ui.ModuleLongPressPopActivity;
import com.mq.model.LocalItem;

// 长按模块监听器
final class ModuleLongClickListener implements android.view.View.OnLongClickListener {
    int position = 0;
    final ModuleListAdapter adapter;

    /**
     * pos must be a valid index into adapter.modules when the long press happens, because
     * onLongClick reads the list without a bounds check.
     */
    public ModuleLongClickListener(ModuleListAdapter adapter, int pos) {
        super();
        this.adapter = adapter;
        position = pos;
    }

    public final boolean onLongClick(View v) {
        boolean lock = false;
        // Types 1, 2, 3, 4, 9 and 11 set lock. Every other type takes the else branch, so only
        // those other types send Ext_Undeletable as true.
        switch (((LocalItem) adapter.modules.get(position)).type) {
            case 1:
                lock = true;
                break;
            case 2:
                lock = true;
                break;
            case 3:
                lock = true;
                break;
            case 4:
                lock = true;
                break;
            case 9:
                lock = true;
                break;
            case 11:
                lock = true;
                break;

            default:
                lock = false;
                break;
        }
        
        // Both branches start the same activity with the same position and transition; they differ
        // only in the Ext_Undeletable extra.
        if (lock) {
            Intent intent = new Intent();
            // Ext_Pos carries the index into adapter.modules, not the module id.
            intent.putExtra("Ext_Pos", this.position);
            intent.setClass(adapter.context, ModuleLongPressPopActivity.class);
            adapter.context.startActivity(intent);
            ((Activity) (adapter.context)).overridePendingTransition(
                    2130968581, 2130968582);
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("Ext_Pos", this.position);
            intent.putExtra("Ext_Undeletable", true);
            intent.setClass(adapter.context, ModuleLongPressPopActivity.class);
            adapter.context.startActivity(intent);
            ((Activity) (adapter.context)).overridePendingTransition(
                    2130968581, 2130968582);
        }

        // The long press is consumed, so no click follows it on release.
        return true;
    }
}
