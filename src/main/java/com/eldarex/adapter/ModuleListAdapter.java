package com.eldarex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.R;
import com.mq.common.AppUtils;
import com.mq.model.ImageLoadRequest;
import com.mq.model.LocalItem;
import com.mq.model.TimedSlot;
import com.mq.widget.WaitDialog;

import java.util.ArrayList;
import java.util.Random;

/**
 * The home grid: pages of six cells, one subscribed module a cell, and after the last module an
 * "add" cell that opens the sources dialog. Each page has one ModuleRowHolder in rows, kept for its
 * page position while the adapter lives.
 */
public final class ModuleListAdapter extends PagerAdapter {
	public Context context;
	public ArrayList modules;
	public ArrayList rows;
	public Random random = new Random();
	/** Milliseconds between two passes of the icon refresh thread. */
	public long refreshInterval = 10 * 1000L;
	public WaitDialog popup;
	private Handler handler;
	private ModuleRefreshThread refreshThread = null;

	public ModuleListAdapter(Context context, ArrayList modules, Handler handler, ArrayList rows,
			WaitDialog popup) {
		this.context = context;
		this.modules = modules;
		this.handler = handler;
		this.rows = rows;
		this.popup = popup;
	}

	/** Pages for the modules plus the add cell. */
	@Override
	public int getCount() {
		int count = modules == null ? 0 : modules.size();
		return count / 6 + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ModuleRowHolder row = null;
		for (int i = 0; i < rows.size(); i++) {
			if (((ModuleRowHolder) rows.get(i)).viewType == position) {
				row = (ModuleRowHolder) rows.get(i);
			}
		}
		if (row == null) {
			row = new ModuleRowHolder();
			row.viewType = position;
			rows.add(row);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout line = null;
		for (int cell = 0; cell < 6; cell++) {
			if (cell % 2 == 0) {
				line = new LinearLayout(context);
				page.addView(line, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
			}
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.module_cell, null);
			line.addView(layout, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
			row.relativeLayouts[cell] = layout;
			row.modules[cell] = null;
			IconViewHolder icon = row.iconHolders[cell];
			icon.iconView = (ImageView) layout.findViewById(R.id.module_icon);
			icon.titleView = (TextView) layout.findViewById(R.id.module_title);
			int index = position * 6 + cell;
			if (index < modules.size()) {
				LocalItem module = (LocalItem) modules.get(index);
				row.modules[cell] = module;
				icon.titleView.setText(module.title);
				if (module.image != null && !module.image.isRecycled()) {
					icon.iconView.setImageBitmap(module.image);
				} else if (!AppUtils.isBlank(module.extra) && module.level != 1) {
					ViewGroup.LayoutParams params = icon.iconView.getLayoutParams();
					Message msg = new Message();
					msg.what = 13;
					msg.obj = new ImageLoadRequest(cell, module, params.width, params.height,
							position, module.extra);
					handleMessage(msg);
				}
				layout.setOnClickListener(new ModuleClickListener(this, index));
				layout.setOnLongClickListener(new ModuleLongClickListener(this, index));
			} else if (index == modules.size()) {
				icon.titleView.setText(R.string.module_add);
				icon.iconView.setImageResource(R.drawable.module_add);
				layout.setOnClickListener(new ModulePopupToggleListener(this));
			} else {
				layout.setVisibility(View.INVISIBLE);
			}
		}
		row.rootView = page;
		row.selected = true;
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		for (int i = 0; i < rows.size(); i++) {
			ModuleRowHolder row = (ModuleRowHolder) rows.get(i);
			if (row.rootView == object) {
				row.selected = false;
			}
		}
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Every page is rebuilt when the module list changes. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** Hands a copy of the message to the screen's handler, from any thread. */
	public final void handleMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(msg));
		}
	}

	/**
	 * A random cell of a shown page whose module has pictures to cycle through, or -1.
	 */
	final int findSelectedIndex(ModuleRowHolder row) {
		if (!row.selected || row.modules == null) {
			return -1;
		}
		GarvaVelApplication app = (GarvaVelApplication) context.getApplicationContext();
		ArrayList cells = new ArrayList();
		for (int i = 0; i < row.modules.length; i++) {
			LocalItem module = row.modules[i];
			if (module != null) {
				TimedSlot slot = app.findOrCreateCounter(module.type, module.id);
				if (slot.entries != null && !slot.entries.isEmpty()) {
					cells.add(Integer.valueOf(i));
				}
			}
		}
		if (cells.isEmpty()) {
			return -1;
		}
		return ((Integer) cells.get(random.nextInt(cells.size()))).intValue();
	}

	public final void pause() {
		if (refreshThread != null) {
			refreshThread.running = false;
			refreshThread.interrupt();
			refreshThread = null;
		}
	}

	public final void resume() {
		if (refreshThread == null) {
			refreshThread = new ModuleRefreshThread(this);
			refreshThread.start();
		}
	}

	public final void release() {
		pause();
		handler = null;
		popup = null;
	}
}
