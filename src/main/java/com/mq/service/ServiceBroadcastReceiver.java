/*
 * Handles two broadcasts for the service. The per-minute time tick triggers the hourly time check
 * when time signals are enabled. Download commands from the activity set the command on the
 * matching running task, so its worker reacts.
 */
package com.mq.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;

/**
	 * 服务接收广播器.
	 */
final class ServiceBroadcastReceiver extends BroadcastReceiver {
		final MyService service;
		
		ServiceBroadcastReceiver( MyService service ) {
			super();
			this.service = service;
		}
		
		public final void onReceive( Context context, Intent intent ) {
			String action = intent.getAction();
			if ( action.equals( Intent.ACTION_TIME_TICK) ) {
				if( GarvaVelManager.settings == null )
					return;
				
				if( GarvaVelManager.settings.timeSignalEnabled ) {
					Time t = new Time();
					t.setToNow(); // 取得系统时间。
					// 只在10-22点有响应
					if( t.hour < 10 || t.hour >= 22 || t.minute != 0 ) {
						return;
					}
					
					MyService.checkTimeTick( service );
					String time = "h:" + t.hour + "m:" + t.minute;
					AppUtils.doNothing();
				}
			} else if ( action.equals( "android.intent.action.garvavel.dl.activity" ) ) {
				Bundle bundle = intent.getExtras();
				long appId = bundle.getLong("APP_ID");
				short command = bundle.getShort("COMMAND_ID");
				// Tasks without a worker have finished and are skipped; only the first running
				// task with this appId gets the new command, which DownloadRunnable polls between
				// reads.
				if( (service.downloadTasks.length) > 0 ) {
					for( int i = 0; i < service.downloadTasks.length; i++ ) {
						DownloadTask dItem = service.downloadTasks[i];
						if( dItem.worker == null )
							continue;
						
						if( dItem.appId == appId ) {
							dItem.command = command;
							break;
						}
					}
				}
			}
		}
	}
