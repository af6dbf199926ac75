/*
 * Applies result messages on the service's handler to the service's notifications, dialogs and
 * counters. Task messages carry the DownloadTask as obj, and their what code says how it ended: 0
 * finished, -1 and 2 stopped, 1 failed, 3 removed. Each of these interrupts and clears the task's
 * worker and stops its launch intent. All but code 3 also decrement the shared download count,
 * broadcast the task's state, and stop the service once the count reaches zero. Codes 4, 5, 7, 8
 * and 9 carry no task and drive update prompts and module-info requests.
 */
package com.mq.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.garvavel.ui.CommonActivity;
import com.garvavel.ui.R;

import java.io.File;

final class DownloadHandler extends Handler {
	final MyService service;
	
	DownloadHandler( MyService service ) { this.service = service; }
	
	@Override
	public final void handleMessage(Message msg) {
		switch( msg.what ) {
			case 0: {
				DownloadTask dtask = (DownloadTask)msg.obj;

				// Renames the finished .tmp file to .apk and points the task at the new path; the
				// rename result is not checked, so later steps use the new path either way.
				File file = new File( dtask.tempFile.getAbsolutePath().replace( ".tmp", ".apk"));
				dtask.tempFile.renameTo( file );
				dtask.tempFile = file;
				Uri uri = Uri.fromFile( dtask.tempFile );
				Intent nintent = new Intent( Intent.ACTION_VIEW );
				nintent.setDataAndType( uri, "application/vnd.android.package-archive");
				
				// The install intent opens the APK as a package archive; using the notification id
				// as the request code keeps each task's PendingIntent distinct.
				dtask.contentIntent = PendingIntent.getActivity( service, dtask.notificationId, nintent, PendingIntent.FLAG_IMMUTABLE );
		        // Rewrites the existing progress notification in place into a tappable "finished"
		        // state that alerts once and clears when tapped.
		        dtask.notification.contentView.setTextViewText( R.id.download_desc, dtask.title + "下载完成,点击安装。" );
		        dtask.notification.icon = R.drawable.notification_download;
		        dtask.notification.setLatestEventInfo( service, dtask.title, "下载完成,点击安装。", dtask.contentIntent);
		        dtask.notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		        dtask.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		        service.notificationManager.notify(dtask.notificationId, dtask.notification);
				
				AppUtils.doNothing();
				// Interrupting and nulling the worker marks the task finished; the broadcast
				// receiver skips tasks whose worker is null, so they no longer take commands.
				dtask.worker.interrupt();
				dtask.worker = null;

				// downloadCount counts running tasks; with two downloads, the first completion
				// leaves 1 and the service keeps running until the second one ends.
				service.downloadCount--;
				service.stopService( dtask.launchIntent );
				
				// 发送下载完成广播消息
				Intent intent = new Intent();
				intent.putExtra("APP_ID", dtask.appId );
				// Command 3 tells listeners the download completed; the failure branch sends 4,
				// while the cancel branches forward the task's own command value.
				intent.putExtra("COMMAND_ID", (short)3 );
				intent.setAction("android.intent.action.garvavel.dl.service");
				service.sendBroadcast( intent );
				
				if (service.downloadCount == 0) {
		        	service.stopSelf();
		        }
				
				// The installer is also started at once, not only from the notification; NEW_TASK
				// is required because the start comes from a Service context.
				nintent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				service.startActivity( nintent );
				
				if( MyService.noticeDialog != null && MyService.noticeDialog.isShowing() )
					MyService.noticeDialog.dismiss();
				
				// With a forced update, the app exits after handing off to the installer.
				if (service.forceUpdate)
					CommonActivity.exitApp();

				break;
			}
			// Stopped by command 2: the partial file is deleted and the notification removed, so a
			// later task with the same file name starts from zero bytes.
			case -1: {
				DownloadTask dtask = (DownloadTask)msg.obj;
				
				if( dtask.tempFile.exists() )
					dtask.tempFile.delete();

				dtask.tempFile = null;
				service.notificationManager.cancel( dtask.notificationId );
				
				dtask.worker.interrupt();
				dtask.worker = null;
				service.downloadCount--;
				service.stopService( dtask.launchIntent );
				
				// 发送广播取消下载进度
				Intent intent = new Intent();
				intent.putExtra("APP_ID", dtask.appId );
				intent.putExtra("COMMAND_ID", dtask.command );
				intent.setAction("android.intent.action.garvavel.dl.service");
				service.sendBroadcast( intent );
				
				if (service.downloadCount == 0) {
		        	service.stopSelf();
		        }
				
				break;
			}
			// Failure after retries or an escaping exception: the partial file is deleted, the
			// notification becomes a dismissable failure notice, and a forced update reopens the
			// update dialog.
			case 1: {
				DownloadTask dtask = (DownloadTask)msg.obj;
				AppUtils.doNothing();
				
				if( dtask.tempFile.exists() )
					dtask.tempFile.delete();

				dtask.tempFile = null;
				dtask.contentIntent = null;
	            dtask.notification.contentView.setTextViewText(R.id.download_desc, dtask.title + "下载失败！" );
	            dtask.notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
	            dtask.notification.flags |= Notification.FLAG_AUTO_CANCEL;
	            service.notificationManager.notify(dtask.notificationId, dtask.notification);
				
				service.stopService( dtask.launchIntent );
				dtask.worker.interrupt();
				dtask.worker = null;
				service.downloadCount--;
				
				// 发送下载失败广播消息
				Intent intent = new Intent();
				intent.putExtra("APP_ID", dtask.appId );
				intent.putExtra("COMMAND_ID", (short)4 );
				intent.setAction("android.intent.action.garvavel.dl.service");
				service.sendBroadcast( intent );
				
				Toast.makeText( service.getBaseContext(), "下载失败！请检查网络！", Toast.LENGTH_SHORT).show(); 
				
				if( MyService.noticeDialog != null && MyService.noticeDialog.isShowing() )
					MyService.noticeDialog.dismiss();
				
				if (service.forceUpdate)
					service.showUpdateDialog();
				
				if (service.downloadCount == 0) {
		        	service.stopSelf();
		        }
				
				break;
			}
			// Stopped while paused (command 0): unlike -1, the temp file stays on disk, so a new
			// task with the same file name resumes from its length with a Range request.
			case 2: {
				DownloadTask item = (DownloadTask)msg.obj;
				item.tempFile = null;
				service.notificationManager.cancel( item.notificationId );
				
				item.worker.interrupt();
				item.worker = null;
				service.downloadCount--;
				service.stopService( item.launchIntent );
				
				// 发送广播取消下载进度
				Intent intent = new Intent();
				intent.putExtra("APP_ID", item.appId );
				intent.putExtra("COMMAND_ID", item.command );
				intent.setAction("android.intent.action.garvavel.dl.service");
				service.sendBroadcast( intent );
				
				if (service.downloadCount == 0) {
		        	service.stopSelf();
		        }
				
				break;
			}
			// Removes the task's file and notification but, unlike the other task codes, leaves
			// downloadCount unchanged, sends no broadcast and does not stop the service.
			case 3: {
				DownloadTask item = (DownloadTask)msg.obj;

				if (item.tempFile.exists())
					item.tempFile.delete();

				item.tempFile = null;
				service.notificationManager.cancel( item.notificationId );
				
				item.worker.interrupt();
				item.worker = null;
				service.stopService( item.launchIntent );
				
				break;
			}
			case 4: {
				Toast.makeText( service.getBaseContext(), service.getString( R.string.toast_update_go_market), Toast.LENGTH_LONG).show();
				break;
			}
			case 5: {
				// versionInfo.title holds the remote version code as a decimal string; for
				// example, "12" against an installed 10 shows the update dialog and the
				// notification, while a null title keeps 0.
				int verCode =  0;
				if( MyService.versionInfo.title != null )
					verCode = Integer.parseInt( MyService.versionInfo.title );
				
				int vcode =  AppUtils.versionCode;
				
				if( verCode > vcode ) { // 新版本
					service.showUpdateDialog();
					MyService.notifyUpdateAvailable( service );
				}
				
				// When the welcome image has changed, the welcome state is reset and the icon
				// bitmap is recycled on a background thread.
				if( service.welcomeChanged ) {
					MyService.resetWelcome( service );
					new BitmapReleaseThread( this ).start();
				}
				break;
			}
			case 7: {
				// An arg1 of 1 means success; the result is broadcast as a boolean on the
				// module-info action.
				boolean result = (1 == msg.arg1 ? true : false);
				Intent intent = new Intent( "com.mq.garvavel.myservice.downloadmoduleinfo" );
				intent.putExtra("KEY_RESULT", result );
				service.sendBroadcast( intent );
				break;
			}
			case 8: {
				// Any arg1 other than 1 reports failure (KEY_RESULT 0) on the getversion action; 1
				// goes on to request module info.
				if( msg.arg1 != 1 ) {
					Intent intent = new Intent();
					intent.putExtra("KEY_RESULT", 0 );
					intent.setAction("com.mq.garvavel.myservice.getversion");
					service.sendBroadcast( intent );
				} else {
					service.requestModuleInfo();
				}
				break;
			}
			case 9: {
				service.requestModuleInfo();
				break;
			}
		}
	}
}
