/*
 * Loads an image as an Android Bitmap, first from a local cache file and otherwise by downloading
 * it, scaling it toward a target size and writing the result back to the cache. A constructor
 * fixes the cache path, url and target size. loadBitmap or load then tries decodeBitmap on the
 * cache file; only when that yields nothing, the network is available and downloading is allowed
 * does it call download. download reads the body into memory, reports progress to the listener,
 * decodes it with a sample size and saves it through saveBitmapByFormat. Set the listener before
 * loading, because every exit except the offline one calls reset.
 */
package com.mq.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;

import com.garvavel.manager.GarvaVelManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public final class ImageItem {
	// 无效字符
	private static String[] INVALID_CHARS = {".", "?", "!", "*", "#", "\"", "*",
		"%", "^", ">", "<", ":", "|", "=", "/", "\\", "jpg", "png"};

	private String cachePath = null; // Image file path to store
	private String url = null; // Download url
	private int maxWidth = 0; // Image width to output
	private int maxHeight = 0; // Image height to output
	private boolean allowDownload = true;
	/**
	 * Set by detectPng from the url suffix; decides whether saveBitmapByFormat writes PNG or JPEG.
	 */
	private Boolean isPng = false;

	/**
	 * Filled by download from the response; the listener reads these counters through the getters
	 * during onProgress.
	 */
	private long contentLength = 0;
	private long downloadedBytes = 0;
	/**
	 * Threshold in percent that the next progress notification must exceed.
	 */
	private long progressPercent = 0;

	private DownloadListener2 listener = null;

	// 下载图片
	public ImageItem(String url, int width, int height) {
		// With a blank url every field keeps its default, so cachePath stays null and any load
		// returns null at once.
		if (AppUtils.isBlank(url)) {
			return;
		}

		this.cachePath = buildCachePath(AppUtils.imageDir, url);
		this.url = url;
		maxWidth = width;
		maxHeight = height;

		detectPng(url);
	}

	// 只获取缓存，不下载
	public ImageItem(String url, int width, int height, byte box) {
		this(url, width, height);

		// The box argument only selects this overload; the item reads from the cache and never
		// downloads.
		allowDownload = false;
	}

	// 指定图片
	public ImageItem(String cachePath, String url) {
		if (AppUtils.isBlank(url)) {
			return;
		}
		this.cachePath = cachePath;
		this.url = url;
		// A zero size makes decodeBitmap skip subsampling, and download then falls back to the
		// screen size.
		maxWidth = 0;
		maxHeight = 0;

		detectPng(url);
	}

	// 加载原图
	private Bitmap decodeBitmap(boolean isRgb565mode, String filePath) {
		Bitmap b2 = null;

		if (FileUtils.fileExists(filePath)) {
			try {
				BitmapFactory.Options options = null;
				// This is a two-pass decode: read only the bounds, then pick the larger scale as
				// inSampleSize. For a 2000x1000 file with a 480x800 limit, widthScale is
				// ceil(4.17)=5 and heightScale is ceil(1.25)=2, so inSampleSize is 5.
				if (maxWidth > 0 && maxHeight > 0) {
					options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					int widthScale = (int) Math.ceil((double) options.outWidth
						/ maxWidth);
					int heightScale = (int) Math.ceil((double) options.outHeight
						/ maxHeight);
					if (widthScale > 1 || heightScale > 1) {
						if (widthScale > heightScale) {
							options.inSampleSize = widthScale;
						}
						else {
							options.inSampleSize = heightScale;
						}
					}
				}
				else if (isRgb565mode) {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				}
				else {
					return BitmapFactory.decodeFile(filePath);
				}

				options.inJustDecodeBounds = false;
				options.inPurgeable = true; // 开启像素数据优化
				options.inInputShareable = true;
				b2 = BitmapFactory.decodeFile(filePath, options);
			}
			catch (Exception e) {
				String msg = "加载图片失败：" + filePath;
				AppUtils.log();
			}
		}

		return b2;

	}

	/**
	 * The name is the text between the last slash and the last dot. The directory is prefixed as
	 * is, so dir must end with a separator. It returns null for a blank url.
	 */
	public static String buildCachePath(String dir, String url) {
		if (AppUtils.isBlank(url)) {
			return null;
		}
		int slashPos = url.lastIndexOf("/") + 1;
		int dotPos = url.lastIndexOf(".");
		int len = url.length();
		// With no dot after the last slash, the whole last segment is used as the name.
		if (slashPos > dotPos) {
			dotPos = len;
		}
		if (slashPos <0 || slashPos > dotPos || dotPos > len || dotPos < 0) {
			return null;
		}
		String name = url.substring(slashPos, dotPos);
		if(!AppUtils.isBlank(name)&&name.length()<3){
			name=url.substring(Math.max(0, len-10), len);
		}
		for (int i = 0; i < INVALID_CHARS.length; i++) {
			if (name.contains(INVALID_CHARS[i])) {
				name = name.replace(INVALID_CHARS[i], "" + i);
			}
		}
		// 计算文件名称后，追加到目录之后，就是全名了
		return dir + name;
	}

	/**
	 * Always writes JPEG at quality 100 after deleting any existing file. It returns false only
	 * for a null bitmap or a failed close; other errors are printed and true is returned.
	 */
	public static boolean saveBitmap(Bitmap b, String imageFilePath) {
		FileOutputStream fos = null;
		if (b == null) {
			return false;
		}
		try {
			File newImage = new File(imageFilePath);
			if (newImage.exists()) {
				newImage.delete();
			}
			if (newImage.createNewFile()) {
				fos = new FileOutputStream(newImage);
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (fos != null) {
			try {
				fos.flush();
				fos.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	// 检测文件是否已存在
	public static boolean isCached(String url) {
		return FileUtils.fileExists(buildCachePath(AppUtils.imageDir, url));
	}

	// 下载图片
	private Bitmap download(boolean isRgb565mode) {
		InputStream is = null;
		Bitmap b = null;
		HttpURLConnection con = null;

		try {
			URL localUrl = new URL(url);
			boolean isOk = false;
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			// The proxy path applies when a default proxy exists and the device is not on mobile
			// data only. It sets JVM-wide proxy properties and accepts only HTTP 200.
			if (!AppUtils.isMobileOnlyConnected(GarvaVelManager.appContext) && null != proxyHost
				&& -1 != proxyPort) {
				Properties props = System.getProperties();
				props.setProperty("http.proxyHost", proxyHost);
				props.setProperty("http.proxyPort", "" + proxyPort);
				con = (HttpURLConnection) localUrl.openConnection();
				// setFollowRedirects is static and changes the default for every HttpURLConnection
				// in the process.
				HttpURLConnection.setFollowRedirects(true);
				con.setRequestMethod("GET");
				con.setRequestProperty("User-Agent", "PicLoader");
				con.setRequestProperty("Cache-Control", "max-age:90000");
				con.setRequestProperty("Accept", "image/gif,image/png,image/jpeg,image/pjpeg");
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);
				con.setDoInput(true);

				// 调用HttpURLConnection对象的getResponseCode()方法获取远端服务器返回的状态码
				int nResponseCode = con.getResponseCode();
				if (nResponseCode == HttpURLConnection.HTTP_OK) {
					// 调用HttpURLConnection对象的getInputStream()方法获取文件输入流
					is = con.getInputStream();
					isOk = true;
					contentLength = con.getContentLength();
				} else {
					is = null;
				}
			} else {
				URLConnection urlCon = localUrl.openConnection();
				urlCon.setConnectTimeout(10000);
				urlCon.setReadTimeout(10000);
				contentLength = urlCon.getContentLength();
				// On the direct path the stream is opened only when a positive content length is
				// reported.
				if (contentLength > 0) {
					is = urlCon.getInputStream();
					isOk = true;
				}
			}
			if (null != is && isOk) {
				// 输出尺寸不超过屏幕尺寸
				if (maxWidth > 0 && maxHeight > 0) {
					maxWidth = Math.min(maxWidth, GarvaVelManager.screenWidth);
					maxHeight = Math.min(maxHeight, GarvaVelManager.screenHeight);
				} else if (GarvaVelManager.screenWidth > 0 && GarvaVelManager.screenHeight > 0) {
					maxWidth = GarvaVelManager.screenWidth;
					maxHeight = GarvaVelManager.screenHeight;
				}
				if (maxWidth > 0 && maxHeight > 0) {

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[10240];
					downloadedBytes = 0;
					int numread = 0;
					// Buffers the entire body in memory before decoding.
					while (true) {
						numread = is.read(buf);
						if (numread == -1) {
							break;
						}
						baos.write(buf, 0, numread);
						downloadedBytes += numread;

						// 只有百分比发生变化时才通知监听器
						if ((downloadedBytes * 100) / contentLength > progressPercent
							|| downloadedBytes == contentLength) {
							progressPercent = (downloadedBytes * 100) / contentLength + 2;

							if (listener != null) {
								listener.onProgress(this);
							}
						}
					}
					baos.close();
					is.close();
					// 按输出尺寸解码图片
					byte[] bs = baos.toByteArray();
					if (bs != null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// A bounds-only decode returns null and fills only outWidth and outHeight;
						// the real bitmap comes from the second decode.
						options.inJustDecodeBounds = true;
						b =  BitmapFactory.decodeByteArray(bs, 0, bs.length,
							options);
						double widthScale = Math.ceil((double) options.outWidth
							/ maxWidth);
						double heightScale = Math.ceil((double) options.outHeight
							/ maxHeight);
						if (!isRgb565mode) {
							if (widthScale > 1 || heightScale > 1) {
								if (widthScale > heightScale) {
									options.inSampleSize = (int) widthScale;
								} else {
									options.inSampleSize = (int) heightScale;
								}
							}

						} else {
							// In RGB_565 mode only the width scale drives sampling, and pixels use
							// 2 bytes instead of 4.
							if (widthScale > 1) {
								options.inSampleSize = (int) widthScale;
							}
							options.inPreferredConfig = Bitmap.Config.RGB_565;
						}
						options.inJustDecodeBounds = false;
						options.inPurgeable = true; // 开启像素数据优化
						options.inInputShareable = true;
						b = BitmapFactory
							.decodeByteArray(bs, 0, bs.length,
								options);
					}
				} else {
					// Reached only when neither a requested size nor a screen size is known; it
					// decodes at full size.
					b = BitmapFactory.decodeStream(is);
				}
			}

		}
		catch (MalformedURLException e) {
			String msg = "下载图片失败：" + url;
			AppUtils.log();
		}
		catch (IOException e) {
			String msg = "下载图片失败：" + url;
			AppUtils.log();
		}
		catch (Throwable e) {
			// 其他异常时放弃本次下载
		}
		finally {
			try {
				if (is != null) {
					is.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			if (con != null) {
				con.disconnect();
			}
		}

		// The cache file is written only after a successful decode, so a failed download leaves no
		// file behind.
		if (b != null) {
			saveBitmapByFormat(b,cachePath);
			String msg = "下载图片成功：" + url;
			AppUtils.log();
		}

		return b;
	}
	
	/**
	 * The check is case-sensitive and matches only a url ending in "png" or "PNG".
	 */
	private void detectPng(String url)
	{
		if (AppUtils.isBlank(url)) {
			return;
		}
		if (url.endsWith("png")||url.endsWith("PNG")) {
			isPng = true;
		}
		else {
			isPng = false;
		}
	}
	
	/**
	 * Same as saveBitmap except that the format follows isPng.
	 */
	private boolean saveBitmapByFormat(Bitmap b, String imageFilePath) {
		FileOutputStream fos = null;
		if (b == null) {
			return false;
		}
		try {
			File newImage = new File(imageFilePath);
			if (newImage.exists()) {
				newImage.delete();
			}
			if (newImage.createNewFile()) {
				fos = new FileOutputStream(newImage);
				if (isPng) 
					b.compress(Bitmap.CompressFormat.PNG, 100, fos);
				else
					b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (fos != null) {
			try {
				fos.flush();
				fos.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	// Every reading downloads if the file does not exist.
	public final Bitmap loadBitmap(boolean isRgb565mode) {
		if (cachePath == null) {
			reset();
			return null;
		}
		Bitmap b = decodeBitmap(isRgb565mode, cachePath);
		if (b != null) {
			reset();
			String msg = "b:" + b + ",newName" + cachePath;
			AppUtils.log();
			return b;
		}
		// No reset here, so the same item can be retried once the network returns.
		if (!GarvaVelManager.isNetworkAvailable()) {
			return null;
		}
		if (url == null || !allowDownload) {
			reset();
			return null;
		}

		b = download(isRgb565mode);
		String msg = "b:" + b + ",newName" + cachePath;
		AppUtils.log();

		reset();
		return b;
	}

	/**
	 * Clearing cachePath makes any later load on this item return null.
	 */
	public final void reset() {
		cachePath = null;
		url = null;
		maxWidth = 0;
		maxHeight = 0;
		listener = null;
	}

	public final void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	// Every reading downloads if the file does not exist.
	public final Bitmap load() {
		if (cachePath == null) {
			reset();
			return null;
		}
		Bitmap b = decodeBitmap(false, cachePath);
		if (b != null) {
			reset();
			String msg = "b:" + b + ",newName" + cachePath;
			AppUtils.log();
			return b;
		}
		if (!GarvaVelManager.isNetworkAvailable()) {
			return null;
		}
		if (url == null || !allowDownload) {
			reset();
			return null;
		}

		b = download(false);
		String msg = "b:" + b + ",newName" + cachePath;
		AppUtils.log();

		reset();
		return b;
	}

	public final long getContentLength() {
		return contentLength;
	}

	public final long getDownloadedBytes() {
		return downloadedBytes;
	}
}
