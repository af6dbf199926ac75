/*
 * Opens AddModuleActivity for a result when a view is clicked, passing the type from the
 * ItemHolder stored as that view's tag. The adapter's context is cast to Activity, so it must be
 * one; a view with no ItemHolder tag does nothing.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvavel.ui.AddModuleActivity;

// 添加模块点击事件
final class AddModuleClickListener implements android.view.View.OnClickListener {
    final ItemListAdapter adapter;

    AddModuleClickListener(ItemListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        ItemHolder holder = (ItemHolder) v.getTag();
        if (holder != null) {
            Intent intent = new Intent();
            intent.putExtra("ExtData_Type", holder.type);
            intent.setClass(adapter.context, AddModuleActivity.class);
            ((Activity) adapter.context).startActivityForResult(intent, 1);
        }
    }
}
