/*
 * Acts on numbered messages for the main module screen. Loading messages take a module from
 * moduleList at index arg1, store its type and id, show dialog 8, and start the matching request.
 * Other messages refresh the view pager, the new-comment badge, the weather icon, search results
 * and the slide-in tip, or open other screens. Message 9 ends by broadcasting
 * finishDataSetChanged, which DataChangeReceiver answers with
 * MainModuleActivity.sendEmptyMessage(10). Most cases read or change activity fields and static
 * fields of MainModuleActivity that listeners in this package also set.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.eldarex.adapter.ArticleListAdapter2;
import com.eldarex.adapter.ModuleImageLoadTask;
import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookDetail;
import com.mq.model.ImageLoadRequest;
import com.mq.model.SearchCategories;
import com.mq.model.UserInfo;
import com.jalvoro.app.GtWeather;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Handler for the main module screen. Every message is ignored while the activity's static
 * handler is null, so messages that arrive after it is cleared do nothing.
 */
final class MainModuleHandler extends Handler {
	final MainModuleActivity activity;

	MainModuleHandler(MainModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (MainModuleActivity.handler != null) {
			switch (msg.what) {
			// arg1 is an index into moduleList. An index outside the list throws. The current
			// module type and id are stored before loading so later steps refer to the same
			// module.
			case 4: {
				activity.showDialog(8);
				int index = msg.arg1;
				activity.currentModuleType = activity.moduleList.get(index).type;
				activity.currentModuleId = activity.moduleList.get(index).id;
				activity.loadArticles(activity.currentModuleId, activity.pageNumber);
			}
				break;
			// Follows the same pattern as case 4 but calls loadContents. The third argument is 30
			// for module ids 4 and 10, and 42 for every other id.
			case 6: {
				activity.showDialog(8);
				int index = msg.arg1;
				activity.currentModuleType = activity.moduleList.get(index).type;
				activity.currentModuleId = activity.moduleList.get(index).id;
				
				// The long id is narrowed to int here, so an id of 4294967300 (2^32 + 4) becomes 4
				// and takes the first branch.
				switch ((int)activity.currentModuleId) {
				case 4:
				case 10:
					activity.loadContents(activity.currentModuleId, activity.pageNumber, 
							30);
					break;
				default:
					activity.loadContents(activity.currentModuleId, activity.pageNumber,
							42);
				}
			}
				break;
			case 13: {
				// msg.obj is an ImageLoadRequest or null. A null request or a blank url starts no
				// task.
				ImageLoadRequest ots = (ImageLoadRequest) msg.obj;
				if (ots != null && !AppUtils.isBlank(ots.url)) {
					// The item is marked with level 1 before its image task starts.
					ots.item.level = 1;
					new ModuleImageLoadTask(Objects.requireNonNull(activity.moduleAdapter), ots.pagePosition, ots.item,
							ots.width, ots.height, ots.imageIndex, ots.useCache).execute(new String[] { ots.url });
					// The task already received these values through its constructor. Resetting
					// them here leaves the request object empty and does not affect the running
					// task.
					ots.item = null;
					ots.pagePosition = 0;
					ots.imageIndex = 0;
					ots.width = 0;
					ots.height = 0;
					ots.useCache = true;
					ots.url = null;
				}
			}
				break;
			case 5:
				// Closes dialog 8, which the loading cases open.
				activity.removeDialog(8);
				break;

			case 9:
				if (MainModuleActivity.viewPager != null && activity.moduleAdapter != null) {
					
					int curtem = MainModuleActivity.viewPager.getCurrentItem();
					// The current page is clamped to the adapter count read before
					// notifyDataSetChanged. Page 5 with a count of 3 becomes 3.
					int realitem = Math.min(curtem, activity.moduleAdapter.getCount());
					
					activity.moduleAdapter.notifyDataSetChanged();
					
					MainModuleActivity.viewPager.setCurrentItem(realitem);

					MainModuleActivity.sendSomething(activity, activity.moduleAdapter.getCount(), activity.currentIndex);
					
					// Modules are uploaded only while no upload is pending and sync is enabled in
					// the settings.
					if (!activity.firstRunPending && GarvaVelManager.settings.syncEnabled) {
						MainModuleActivity.setFirstRunPending(activity);
						activity.submitItems(activity.moduleList);
					}
				}
				
				// This broadcast is sent whether or not the pager refresh above ran.
				Intent finishIntent = new Intent();
				finishIntent.setAction("android.intent.action.garvavel.finishDataSetChanged");
				activity.sendBroadcast(finishIntent);
				
				break;
			case 10:
				{
					// Closes dialog 12, which case 27 opens when it starts a sync thread, and then
					// ends batch edit.
					activity.removeDialog(12);
					activity.finishBatchEdit();
				}
				break;
			case 11:
				if (activity.moduleAdapter != null) {
					MainModuleActivity.sendSomething(activity, activity.moduleAdapter.getCount(), activity.currentIndex);
				}
				break;

			case 18: {

				// When the application settings already hold a non-empty sections list, the
				// factory list opens at once through message 19. Otherwise dialog 8 shows, arg1 is
				// stored as channelId, and that page is requested.
				BookDetail bt = ((GarvaVelApplication) activity.getApplication())
						.getSettings();
				// the factory list is already loaded, show it directly
				if( MainModuleActivity.handler != null && bt != null && bt.sections != null && bt.sections.size() > 0 )
				{
					// This handler posts message 19 to itself, so it is handled on a later pass of
					// the message loop, not inside this call.
					sendEmptyMessage(19);
				}
				else
				{
					activity.showDialog(8);

					String channelInfo = "渠道id:" + msg.arg1;
					AppUtils.doNothing();

					activity.channelId = msg.arg1;
					
					activity.requestPage(activity.channelId);
				}
			}
				break;

			case 19: {
				// Closes dialog 8, which may have been opened by case 18, then opens
				// FactoryListActivity with a fade transition.
				activity.removeDialog(8);
				Intent intent = new Intent();
				intent.setClass( activity, FactoryListActivity.class );
				activity.startActivity(intent);
				activity.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);

			}
				break;
			case 105: {
				// A positive arg1 only adds the badge animation. The badge shows lastSyncTime (the
				// latest comment count) - lastSyncTime2 (the count shown): with 12 and 9 it shows
				// "3". When the difference is zero or less, lastSyncTime2 catches up and the badge
				// hides.
				if (msg.arg1 > 0) {
					final Animation animation = AnimationUtils.loadAnimation(
							activity, R.anim.new_count_animation);
					activity.newCountBadge.startAnimation(animation);
				}
				// When lastSyncTime is 0 or less, the badge hides and lastSyncTime2 is left
				// unchanged.
				if (activity.lastSyncTime > 0) {
					final long diff = activity.lastSyncTime - activity.lastSyncTime2;
					if (diff > 0) {
						activity.newCountText
								.setText(new StringBuilder(String.valueOf(diff))
										.toString());
						activity.newCountText.setVisibility(View.VISIBLE);
					} else {
						activity.lastSyncTime2 = activity.lastSyncTime;
						activity.newCountText.setText("");
						activity.newCountText.setVisibility(View.GONE);
					}
				} else {
					activity.newCountText.setText("");
					activity.newCountText.setVisibility(View.GONE);
				}
			}
				break;
				
			case 106:
				// arg1 carries the weather code that GtWeather maps to an icon.
				activity.weatherButton.setImageResource(GtWeather.getWeatherIcon(msg.arg1));
				break;
				
			case 94:
				{
					Intent intent = new Intent(activity.getApplicationContext(), BookshelfActivity.class);
					activity.startActivity(intent);
				}
				break;

			case 93:
			{

				// Stores the module at index arg1. If the account is logged in, shows dialog 8,
				// sets requestState to 1 and requests the home data. Otherwise opens LoginActivity
				// for a result with request code 3 and KEY_REQ_RESULT set to true.
				UserInfo currentUser = GarvaVelManager.getAccount();

				int index = msg.arg1;

				activity.currentModuleType = activity.moduleList.get(index).type;
				activity.currentModuleId = activity.moduleList.get(index).id;

				if (currentUser.loggedIn) {
					activity.showDialog(8);
					MainModuleActivity.requestState = 1;
					activity.requestHome();
				}
				/* noLogin : not login */
				else {
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					
					intent.putExtra("KEY_REQ_RESULT", true);
					
					activity.startActivityForResult(intent, 3);
				}
			}
				break;

			// Cases 88, 64, 7 and 28 repeat case 4's steps. They differ only in the load call: top
			// list, recent, bookmarks or collection.
			case 88: {
				activity.showDialog(8);
				int index = msg.arg1;
				activity.currentModuleType = activity.moduleList.get(index).type;
				activity.currentModuleId = activity.moduleList.get(index).id;
				activity.loadTopList(activity.currentModuleId, activity.pageNumber);
			}
				break;

			case 64: {

				activity.showDialog(8);
				int index = msg.arg1;
				activity.currentModuleType = activity.moduleList.get(index).type;
				activity.currentModuleId = activity.moduleList.get(index).id;

				activity.loadRecent(activity.currentModuleId, activity.pageNumber);
			}
				break;

			case 7:

				activity.showDialog(8);

				int matchIndex = msg.arg1;
				activity.currentModuleType = activity.moduleList.get(matchIndex).type;
				activity.currentModuleId = activity.moduleList.get(matchIndex).id;

				activity.loadBookmarks(activity.currentModuleId, activity.pageNumber);
				break;

			case 28:

				activity.showDialog(8);

				int matchIndex2 = msg.arg1;
				activity.currentModuleType = activity.moduleList.get(matchIndex2).type;
				activity.currentModuleId = activity.moduleList.get(matchIndex2).id;

				activity.loadCollection(activity.currentModuleId, activity.pageNumber);
				break;

			case 27:
				{
					// A sync thread and dialog 12 start only when the search adapter exists,
					// selected items are present and no sync thread is running yet. In every other
					// case batch edit ends at once.
					if(activity.searchAdapter != null && ArticleListAdapter2.getSelectedItems()!=null&&!ArticleListAdapter2.getSelectedItems().isEmpty())
					{
						if(activity.syncThread == null)
						{
							activity.startSyncThread();
							
							activity.showDialog(12);
						}
						else
							activity.finishBatchEdit();
					}
					else {
						activity.finishBatchEdit();
					}
				}
				break;

				case 26:
					{
						AppUtils.doNothing();
						// Syncs sources, then refreshes the pager the same way as case 9, but
						// without the upload or the finish broadcast.
						GarvaVelManager.syncSources();

						if (MainModuleActivity.viewPager != null && activity.moduleAdapter != null) {
							int curtem = MainModuleActivity.viewPager.getCurrentItem();
							int realitem = Math.min(curtem, activity.moduleAdapter.getCount());
							
							activity.moduleAdapter.notifyDataSetChanged();
							MainModuleActivity.viewPager.setCurrentItem(realitem);

							MainModuleActivity.sendSomething(activity, activity.moduleAdapter.getCount(), activity.currentIndex);
						}
					}
					break;
			case 12:
			{
				// obj is the result that SaveImageThread posts, auto-boxed to a Boolean. True and
				// false each show their own toast, and in both cases the save-in-progress state is
				// reset afterwards.
				Boolean result = (Boolean)msg.obj;
				if(result)
				{
					Toast.makeText(activity, "图片保存到本地相册", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
				}

				MainModuleActivity.resetSaveInProgress(activity);
			}
			break;

			// search results arrived; the first page also lists the local categories
			case 74:
			{
				// The results list is cleared only when listMode is 1. Categories are added from
				// index 1 of SearchCategories.keys onward, so entry 0 is skipped, and the arrived
				// results come last under a resource title. On later pages the arrived results are
				// added to the existing list.
				if (MainModuleActivity.listMode == 1) {
					activity.searchResults.clear();
					for (int i = 1; i < SearchCategories.keys.length; i++) {
						MainModuleActivity.filterSearchResults(activity, SearchCategories.titles[i],
								((GarvaVelApplication) activity.getApplication()).getListByType(SearchCategories.keys[i]), null);
					}
					ArrayList results = (ArrayList) msg.obj;
					MainModuleActivity.filterSearchResults(activity, activity.getResources().getString(2131362004), null, results);
				} else {
					ArrayList results = (ArrayList) msg.obj;
					MainModuleActivity.filterSearchResults(activity, null, null, results);
				}

				// With no results, the footer text is set to one message. With results but no more
				// items, the footer hides. Otherwise the footer becomes clickable, and
				// ReloadClickListener requests the next listMode page.
				if (activity.searchResults.isEmpty()) {
					activity.footerText.setText(2131362005);
				} else if (!activity.hasMoreItems) {
					activity.footerView.setVisibility(View.GONE);
				} else {
					activity.footerText.setText(2131361998);
					activity.footerText.setClickable(true);
					activity.footerText.setOnClickListener(new ReloadClickListener(this));
				}
				activity.searchAdapter.notifyDataSetChanged();
			}
			break;

			case 75:
				// The tip shows only when both the view and a pending source exist. tipShowing is
				// set so that case 76 and PageChangeListener know to hide it later.
				if (activity.tipView != null && MainModuleActivity.pendingSource != null) {
					activity.tipView.requestFocus();
					activity.tipView.setText(MainModuleActivity.pendingSource);
					activity.tipView.setVisibility(View.VISIBLE);
					activity.tipView.setAnimation(MainModuleActivity.createSlideInAnimation());
					activity.tipShowing = true;
				}
				break;

			case 76:
				// With no tip flagged as showing, the view is cleared and hidden without
				// animation. Otherwise the flag drops, any queued message 75 is removed so it
				// cannot show the tip again, and a tip still on screen slides up.
				if (!activity.tipShowing) {
					if (activity.tipView != null) {
						activity.tipView.setText(null);
						activity.tipView.setVisibility(View.GONE);
					}
					break;
				}
				activity.tipShowing = false;
				if (MainModuleActivity.handler.hasMessages(75)) {
					MainModuleActivity.handler.removeMessages(75);
				}
				// hide the tip with its animation if it is still on screen
				if (activity.tipView.getVisibility() == View.VISIBLE) {
					activity.tipView.startAnimation(MainModuleActivity.createSlideUpAnimation(activity));
				}
				break;

			case 77:
				// The tip source is dropped first, so no later page change shows it again, then the
				// tip is hidden only if one is showing.
				MainModuleActivity.clearPendingSource();
				if (activity.tipShowing) {
					MainModuleActivity.sendRefreshMessage();
				}
				break;
			}
		}
	}

}
