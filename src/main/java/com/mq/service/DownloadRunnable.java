/*
 * Downloads one task's file on a worker thread and reports the outcome to the service's handler.
 * The constructor prepares the task: it builds a progress notification with a launcher intent and
 * creates the .tmp file, plus a secondary .tmp file when extraSize is positive. When no SD card is
 * mounted, it also makes the files world-readable. run calls downloadFile up to three times while
 * the task's command stays 1, then maps the outcome to a DownloadHandler code. The broadcast
 * receiver changes the task's command from another thread, and the read loop polls it to stop.
 */
package com.mq.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Proxy;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.mq.common.AppUtils;
import com.garvavel.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadRunnable implements Runnable {

	final MyService service;
	/**
	 * The handler message is obtained once here and sent in run's finally block, so each runnable
	 * reports exactly one result.
	 */
	private Message message = null;
	private DownloadTask task = null;
	/**
	 * Counts failed downloadFile attempts; run stops retrying once it reaches 3.
	 */
	private int retryCount = 0;

	public DownloadRunnable( MyService service, DownloadTask task ) {
		this.service = service;
		message = service.handler.obtainMessage();
		this.task = null;
		retryCount = 0;
		this.task = task;
		AppUtils.doNothing();
		this.task.notification = new Notification.Builder( service, "service" ).build();
		
		this.task.launchIntent = new Intent( Intent.ACTION_MAIN );
		this.task.launchIntent.addCategory( Intent.CATEGORY_LAUNCHER );
		this.task.launchIntent.setPackage( this.service.getPackageName() );
		this.task.launchIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
		// Until the download completes, tapping the notification opens the app's launcher
		// activity; DownloadHandler later swaps in an install intent.
		this.task.contentIntent = PendingIntent.getActivity(this.service, this.task.notificationId, this.task.launchIntent, PendingIntent.FLAG_IMMUTABLE );
		this.task.notification.icon = R.drawable.notification_download;
        this.task.notification.tickerText = "开始下载 " + this.task.title;
        this.task.notification.contentIntent = this.task.contentIntent;
        
        RemoteViews views = new RemoteViews( service.getPackageName(), R.layout.download_notification );
        views.setTextViewText(R.id.download_desc, this.task.title + " 下载中" );
        views.setTextViewText(R.id.download_progress, "0%" );
        // The progress bar is scaled 0 to 100 and is not indeterminate; downloadFile advances it
        // in steps of about 5 percent.
        views.setProgressBar(R.id.download_bar, 100, 0, false );
        this.task.notification.contentView = views;
        
        service.notificationManager.notify(this.task.notificationId, this.task.notification);
		
		retryCount = 0;
		// createNewFile leaves an existing file untouched, so a leftover partial file is kept and
		// downloadFile resumes from its length.
		this.task.tempFile = new File( AppUtils.tempDir + this.task.fileName + ".tmp" );
        try {
            if( !this.task.tempFile.createNewFile() ) {
    			AppUtils.doNothing();
            }
        } catch ( IOException e ) {
        	e.printStackTrace();
			AppUtils.doNothing();
        }
        if( this.task.extraSize > 0 ) {
	        this.task.secondaryFile = new File( AppUtils.tempDir + this.task.secondaryName + ".tmp" );
	        try {
	            if( !this.task.secondaryFile.createNewFile() ) {
	    			AppUtils.doNothing();
	            }
	        } catch ( IOException e ) {
	        	e.printStackTrace();
				AppUtils.doNothing();
	        }
        }
        
		// Without an SD card the files live in internal storage; chmod 644 lets other apps read
		// them. The chmod processes are started but not waited on.
		if( !AppUtils.isSdCardMounted() ) {
			String[] arrayOfString = new String[3];
			arrayOfString[0] = "chmod";
			arrayOfString[1] = "644";
			arrayOfString[2] = this.task.tempFile.getAbsolutePath();
			ProcessBuilder localProcessBuilder = new ProcessBuilder( arrayOfString );
			
			try {
				Process localProcess = localProcessBuilder.start();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
			if( task.extraSize > 0 ) {
				String[] secondaryStrings = new String[3];
				secondaryStrings[0] = "chmod";
				secondaryStrings[1] = "644";
				secondaryStrings[2] = this.task.secondaryFile.getAbsolutePath();
				ProcessBuilder secondaryBuilder = new ProcessBuilder( secondaryStrings );
				
				try {
					secondaryBuilder.start();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches uri into outputFile, resuming from the file's length, and returns true only when the
	 * bytes received equal the response length; exceptions of other types than the three caught
	 * escape to run.
	 */
	private boolean downloadFile( String uri, File outputFile ) throws Exception {
		boolean bool = false;
		long totalSize = 0;

		InputStream is = null;
		FileOutputStream fos = null;

		HttpURLConnection connection = null;
		// The existing file length is the resume offset; a new, empty file gives 0 and no Range
		// header.
		long currentSize = outputFile.length();
		long downloadSize = 0;
		String info = "下载起始大小，currentSize:" + currentSize + ",name:" + this.task.fileName;
		AppUtils.doNothing();

		try {
			URL url = new URL( uri );

			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();

			// Connects directly on mobile-only connections or when no system proxy is set (null
			// host or port -1); otherwise it goes through the default HTTP proxy.
			if( AppUtils.isMobileOnlyConnected( this.service.getBaseContext() )
					|| host == null || port == -1 ) {
				connection = (HttpURLConnection) url.openConnection();
				info = "下载直连~~~hots:" + host + "port:" + port;
				AppUtils.doNothing();
			} else {
				InetSocketAddress addr = new InetSocketAddress( host, port );
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, addr);
				connection = (HttpURLConnection) url.openConnection( proxy );
				info = "下载代理连接~~~host：" + host + "port:" + port;
				AppUtils.doNothing();
			}
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0)
				// 设置范围，格式为Range：bytes x-y;
				connection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			int length = connection.getContentLength();
			// A 200 reply to a Range request means the server sent the whole file, so the offset
			// is dropped and the file is overwritten rather than appended.
			if( currentSize > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK )
				currentSize = 0;
			info = "DownloadNewFile==包总大小:" + length + "反馈:" + connection.getResponseCode();
			AppUtils.doNothing();
			// Total is offset + content length + extraSize; for example, resuming at 300 bytes
			// with a 700-byte response and no extra gives totalSize 1000, with downloadSize
			// starting at 300.
			if (length > 0) {
				totalSize += currentSize;
				totalSize += length;
				downloadSize = 0;
				downloadSize += currentSize;
				if( task.extraSize > 0 )
					totalSize += task.extraSize;
			}
			// A 404, a negative code or an unknown length (-1) throws a plain Exception; it
			// escapes to run and becomes failure code 1 without further retries.
			if ((connection.getResponseCode() == 404) || (connection.getResponseCode() < 0) || (length < 0)) {
				AppUtils.doNothing();
				throw new Exception("404 fail!");
			}

			// Reads only while the command is 1; any other command here skips the read, and the
			// final size check then returns false.
			if( task.command == 1 ) {
				is = connection.getInputStream();
				fos = new FileOutputStream( outputFile, currentSize > 0 );
				byte[] buffer = new byte[10240];
				// bufferLen is the next progress threshold: updates fire only above it or at 100,
				// and each update raises it by 5; for example, at 7 percent it moves from 5 to 10
				// and 8 percent is skipped.
				int bufferLen = 5;
				while (true) { // 循环取流。
					// Re-checked before every read, so a command change from the broadcast
					// receiver stops the loop after the current buffer.
					if( task.command == 1) {
						int value = is.read(buffer);
						if( value > 0 ) {
							fos.write( buffer, 0, value );
							downloadSize += value;
							// Progress counts the resume offset and extraSize, so with an extra
							// part the main file alone stays below 100 percent.
							int progress = (int) ( downloadSize * 100 / totalSize );
							if( progress <= bufferLen && progress != 100 )
								continue;
							bufferLen += 5;
							task.notification.contentView.setTextViewText(R.id.download_progress, progress + "%" );
							task.notification.contentView.setProgressBar(R.id.download_bar, 100, progress, false );
							if( MyService.noticeDialog != null && MyService.noticeDialog.isShowing() ) {
								ProgressBar proBar = (ProgressBar) MyService.noticeDialog.findViewById( R.id.dialog_progress );
								proBar.setProgress( progress );
							}
							service.notificationManager.notify(task.notificationId, task.notification);
							
							// The broadcast carries cumulative bytes, offset included, keyed by
							// app id and the current command.
							Intent intent = new Intent();
							intent.putExtra("APP_ID", task.appId );
							intent.putExtra("RECEIVE_SIZE", downloadSize );
							intent.putExtra("COMMAND_ID", task.command );
							intent.setAction("android.intent.action.garvavel.dl.service");
							service.sendBroadcast( intent );
						} else {
							break;
						}
					} else {
						break;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			info = "DownloadNewFile,new url fail==error:" + e.getMessage();
			AppUtils.doNothing();
		} catch (IOException e) {
			e.printStackTrace();
			info = "DownloadNewFile,url.openConnection fail==error:" + e.getMessage() + ",totalSize:" + downloadSize;
			AppUtils.doNothing();
		} catch (InterruptedException e) {
			e.printStackTrace();
			info = "DownloadNewFile,thread.sleep fail==error:" + e.getMessage() ;
			AppUtils.doNothing();
		} finally {
			if (is != null)
				is.close();
			if (fos != null)
				fos.close();
			if (connection != null)
				connection.disconnect();
		}
		info = "name:" + this.task.fileName + ",DownloadNewFile=finish...downloadSize:" + downloadSize;
		AppUtils.doNothing();
		// Success needs a positive byte count and an exact match; for example, 1000 of 1000 bytes
		// passes, while a read cut short by a caught IOException leaves the sums unequal.
		if (downloadSize + (task.extraSize > 0 ? task.extraSize : 0) == totalSize && downloadSize > 0) // 是否下载成功。
			bool = true;

		return bool;
	}

	@Override
	public void run() {
		boolean isSuccess = false;
		String info = "download==run~~~name:" + this.task.fileName;
		AppUtils.doNothing();
		try {
			do {
				isSuccess = downloadFile( this.task.url, this.task.tempFile );
				if (!isSuccess)
					retryCount += 1;
				info = "run==isSuccess:" + isSuccess + ",repeatCounts:" + retryCount + ",name:" + this.task.fileName;
				AppUtils.doNothing();
			} while ((this.task.command == 1) && (!isSuccess) && (retryCount < 3));

			// Maps the outcome to DownloadHandler codes: 0 on success, 2 when paused (command 0),
			// -1 when the command is 2, otherwise 1.
			if (isSuccess) {
				message.what = 0;
			} else {
				if( task.command == 0 ) {
					message.what = 2;
				} else if( task.command == 2 ) { //cancel
					message.what = -1;
				} else if( task.command == 2 ) {
					message.what = 3;
				} else {
					message.what = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = "run==isFail!!!:" + e.getMessage();
			AppUtils.doNothing();
			message.what = 1;
		}finally {
			// Sent from finally, so the handler always gets the task and can clear its worker and
			// adjust the download count.
			message.obj = this.task;
			this.service.handler.sendMessage( message );
		}
	}
}
