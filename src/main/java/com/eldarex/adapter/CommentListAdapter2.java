/*
 * Lists CachedBitmap comment entries in comment_item rows, each showing a name, text, note,
 * formatted time and an icon. getView binds each row through a ViewHolder taken from a capped pool
 * in holders. It shows the item's bitmap or a shared default, and starts an ImageLoadTask2 for
 * items that still need one. That task later finds the row by the icon's tag, which getView sets
 * to the item key, and it checks items for null to learn whether release has run.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.mq.data.CachedBitmap;
import com.garvavel.ui.CommonActivity;
import com.garvavel.ui.R;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;

import java.util.ArrayList;

public final class CommentListAdapter2 extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	public ArrayList items = null;
	ArrayList holders = null;
	public ArrayList extraItems = null;
	private boolean enabled = true;
	private boolean loading = false;
	private boolean destroyed = false;
	Bitmap defaultBitmap = null;
	int selectedPosition = -1;
	/**
	 * Upper bound on pooled holders once positions pass the pool size; see ensureHolderCapacity
	 * and getView.
	 */
	private int holderCount = 10;
	private boolean lazyLoad = true;

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public CommentListAdapter2(Context context, ArrayList items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		holders = new ArrayList();
		defaultBitmap = AppUtils.decodeRawResource(context, R.drawable.item_default);
	}

	/**
	 * Releases every CachedBitmap and the default bitmap and nulls the lists; afterwards getCount
	 * is 0 and a late ImageLoadTask2 recycles its result instead of showing it.
	 */
	public final void release() {
		int i;
		int count;
		count = getCount();
		String logMsg = "AppListAdapter, onDestory,count=" + count;
		AppUtils.doNothing();
		if (count > 0) {
			for (i = 0; i < count; i++) {
				final CachedBitmap item = (CachedBitmap) items.get(i);
				item.release();
			}
			items.clear();
			items = null;
		}
		AppUtils.doNothing();
		items = null;
		AppUtils.recycleBitmap(defaultBitmap);
		defaultBitmap = null;
		holders.clear();
		holders = null;
		extraItems = null;
		inflater = null;
		AppUtils.doNothing();
		AppUtils.doNothing();
	}

	/**
	 * Raises the pool cap and leaves two spare holders, so pageCount 12 over a cap of 10 gives 14;
	 * a smaller or equal pageCount keeps the cap.
	 */
	public final void ensureHolderCapacity(int pageCount) {
		if (pageCount > holderCount) {
			holderCount = pageCount + 2;
		}
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		if (position < this.getCount()) {
			return (CachedBitmap) items.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CachedBitmap item = (CachedBitmap) items.get(position);
		ViewHolder holder;
		String logMsg = "CommentListAdapter,getView,position=" + position + ",id=" + item.key;
		AppUtils.doNothing();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, null);
		}
		convertView.getTag();
		// A position below the pool size reuses the holder at that index; beyond it a new holder
		// is added until the cap is reached, after which holders are shared by remainder, so with
		// 10 holders position 23 uses holder 3.
		int tmpCount = holders.size();
		if (position < tmpCount) {
			holder = (ViewHolder) holders.get(position);
		} else {
			if (holderCount > 0) {
				if (tmpCount < holderCount) {
					holder = new ViewHolder();
					holders.add(holder);
				} else {
					int eqPos = position % tmpCount;
					holder = (ViewHolder) holders.get(eqPos);
				}
			} else {
				holder = new ViewHolder();
				holders.add(holder);
			}
		}
		holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_base);
		holder.itemIcon = (ImageView) convertView.findViewById(R.id.loading_img);
		holder.titleText = (TextView) convertView.findViewById(R.id.type_image);
		holder.contentText = (TextView) convertView.findViewById(R.id.image_name);
		holder.numberText = (TextView) convertView.findViewById(R.id.type_number);
		holder.timeText = (TextView) convertView.findViewById(R.id.type_time);
		convertView.setTag(holder);
		if (convertView != null && position < this.getCount()) {
			if (item == null) {
				convertView = null;
			} else {
				holder.container.setBackgroundResource(R.drawable.comment_bg);
				UserInfo userInfo = GarvaVelManager.getAccount();
				// Comments written under the signed-in account's username or nickname show a fixed
				// label instead of the name.
				if (item.name.equals(userInfo.username) || item.name.equals(userInfo.nickname)) {
					holder.titleText.setText("我");
				} else {
					holder.titleText.setText(item.name);
				}
				holder.contentText.setText(item.label);
				holder.numberText.setText(item.note);

				// With expireTime 0 the time text is cleared.
				if (item.expireTime != 0) {
					String dataText = CommonActivity.formatDate(item.expireTime);
					String logMsg1 = "dataText=" + dataText;
					AppUtils.doNothing();
					holder.timeText.setText(dataText);
				} else {
					holder.timeText.setText("");
				}
				if (item.bitmap != null) {
					holder.itemIcon.setImageBitmap(item.bitmap);
					holder.itemIcon.setTag(item.key);
				} else {
					holder.itemIcon.setImageBitmap(defaultBitmap);
					holder.itemIcon.setTag(item.key);
					// Only items with a path and state 0 start a load; ImageLoadTask2 sets state
					// to 1 when it is built, so later getView calls for the same item do not start
					// a second task.
					if (lazyLoad && !AppUtils.isBlank(item.path) && item.state == 0) {
						String logMsg1 = "CommentListAdapter,getView,position=" + position + ",holder.itemIcon=" + holder.itemIcon;
						AppUtils.doNothing();
						ViewGroup.LayoutParams params = holder.itemIcon.getLayoutParams();
						ImageLoadTask2 task = new ImageLoadTask2(this, context, item, params.width, params.height);
						task.execute(new String[] { item.path });
					}
				}

			}
		}
		return convertView;
	}
}
