/*
 * Loads a bitmap for a URL, first from a local image directory keyed by the URL's file name
 * without extension, and otherwise over the network, after which the result is saved back to that
 * directory as PNG. getBitmap and getBitmapRounded both try loadLocalBitmap first. They fall back
 * to downloadBitmap only when there is a URL and a network class other than NET_NONE. Both load
 * paths shrink the decoded image with an inSampleSize when a nonzero width and height were given.
 * The download path can clip the image to rounded corners before saving, so later local loads
 * return the clipped version.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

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
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public final class BitmapLoader {

	/**
	 * Cache key taken from the path; when it stays null, both public getters return null without
	 * touching disk or network.
	 */
	private String fileName = null;
	private String url = null;
	private int width = 0;
	private int height = 0;
	private Context context = null;

	public BitmapLoader(Context context, String path, int w, int h) {
		super();
		if (!AndroidUtils.isEmpty(path)) {
			int start = path.lastIndexOf("/") + 1;
			int end = path.lastIndexOf(".");
			if (start >= 0 && start <= end && end <= path.length() && end >= 0) {
				this.fileName = path.substring(start, end);
			} else {
				this.fileName = null;
			}
			this.url = path;
			this.width = w;
			this.height = h;
		}
		this.context = context;
	}

	// 获取图片
	public final Bitmap getBitmap() {
		Bitmap bitmap = null;
		if (this.fileName != null) {
			// 先本地加载
			bitmap = loadLocalBitmap(this.fileName);
			if (bitmap == null) {
				// 若本地没有，下载并存储到本地
				if (this.url != null && AndroidUtils.getNetworkClass(context) != AndroidUtils.NET_NONE) {
					bitmap = downloadBitmap(true);
				} else {
					// 无地址或无网络时返回空图
					AndroidUtils.log('i', "返回空图,n:" + fileName);
				}
			}
		}
		return bitmap;
	}

	// 获取图片
	public final Bitmap getBitmapRounded(boolean roundedBitmap) {
		Bitmap bitmap = null;
		if (this.fileName != null) {
			// 先本地加载
			bitmap = loadLocalBitmap(this.fileName);
			if (bitmap == null) {
				// 若本地没有，下载并存储到本地
				if (this.url != null && AndroidUtils.getNetworkClass(context) != AndroidUtils.NET_NONE) {
					bitmap = downloadBitmap(roundedBitmap);
				}
			}
		}
		return bitmap;
	}

	// 本地获取
	private Bitmap loadLocalBitmap(String name) {
		Bitmap bitmap = null;
		boolean isExist = FileHelper.fileExists(AndroidUtils.imageDir, name);
		if (isExist) {
			try {
				// 指定了大小
				if (width != 0 && height != 0) {
					BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
					// First pass reads only the dimensions into outWidth and outHeight, so no
					// pixel memory is allocated.
					bfoOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(AndroidUtils.imageDir + name, bfoOptions);
					// The sample factor is the larger rounded-up ratio, e.g. a 1000x600 file with
					// a 300x300 target gives ceil(3.33)=4 and ceil(2)=2, so inSampleSize is 4.
					int widthSample = (int) Math.ceil(((double) bfoOptions.outWidth / width));
					int heightSample = (int) Math.ceil(((double) bfoOptions.outHeight / height));
					if (widthSample > 1 || heightSample > 1) {// 如果超过指定大小的话就缩小
						if (widthSample > heightSample) {
							bfoOptions.inSampleSize = widthSample;
						} else {
							bfoOptions.inSampleSize = heightSample;
						}
					}
					// Must be reset, otherwise the second decode would again return only bounds
					// and no bitmap.
					bfoOptions.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(AndroidUtils.imageDir + name, bfoOptions);
				} else {
					bitmap = BitmapFactory.decodeFile(AndroidUtils.imageDir + name);
				}
			} catch (Exception e) {
				AndroidUtils.log('e', "加载图片失败：" + name);
			}
		}
		return bitmap;
	}

	// 下载图片
	private Bitmap downloadBitmap(boolean rounded) {
		FileOutputStream fileoutput = null;
		HttpURLConnection con = null;
		InputStream inlis = null;
		Bitmap bitmap = null;
		try {
			URL iu = new URL(url);
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			// The default proxy is used only when not on Wi-Fi (or with no context) and a proxy
			// host and port exist; it is set as process-wide system properties before the
			// connection is opened.
			if ((context == null || !AndroidUtils.isWifiConnected(context)) && host != null && port != -1) {
				Properties props = System.getProperties();
				props.setProperty("http.proxyHost", host);
				props.setProperty("http.proxyPort", new StringBuilder().append(port).toString());
				con = (HttpURLConnection) iu.openConnection();
				HttpURLConnection.setFollowRedirects(true);
				con.setRequestMethod("GET");
				con.setRequestProperty("User-Agent", "UYes");
				con.setRequestProperty("Cache-Control", "max-age:90000");
				con.setRequestProperty("Accept", "image/gif,image/png,image/jpeg,image/pjpeg");
				con.setRequestProperty("Accept-Encoding", "gzip,   deflate");
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);
				con.setDoInput(true);
				// Any status other than 200 leaves inlis null, so nothing is decoded and nothing
				// is saved.
				if (con.getResponseCode() == 200) {
					inlis = con.getInputStream();
					// Because gzip and deflate were offered in Accept-Encoding, the body is
					// unwrapped according to the response's Content-Encoding.
					if ("gzip".equalsIgnoreCase(con.getContentEncoding())) {
						inlis = new GZIPInputStream(inlis);
					} else if ("deflate".equalsIgnoreCase(con.getContentEncoding())) {
						inlis = new InflaterInputStream(inlis);
					}
				} else {
					inlis = null;
				}
				AndroidUtils.log('n', "图片代理连接~~~host：" + host + "port:" + port);
			} else {
				// The direct path sets only timeouts and reads the body without checking the
				// status.
				URLConnection direct = iu.openConnection();
				direct.setConnectTimeout(10000);
				direct.setReadTimeout(10000);
				inlis = direct.getInputStream();
				AndroidUtils.log('n', "图片直连~~~hots:" + host + "port:" + port);
			}
			if (inlis != null) {
				// With a target size the body is buffered in memory, since it is decoded twice
				// (bounds, then pixels) and a network stream can be read only once.
				if (width != 0 && height != 0) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int len;
					while ((len = inlis.read(buf)) != -1) {
						baos.write(buf, 0, len);
					}
					baos.close();
					inlis.close();
					// Cleared so the finally block does not close the stream a second time.
					inlis = null;
					byte[] result = baos.toByteArray();
					baos = null;
					if (result != null) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inJustDecodeBounds = true;
						bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, opt);
						int widthSample = (int) Math.ceil(((double) opt.outWidth / width));
						int heightSample = (int) Math.ceil(((double) opt.outHeight / height));
						if (widthSample > 1 || heightSample > 1) {// 如果超过指定大小的话就缩小
							if (widthSample > heightSample) {
								opt.inSampleSize = widthSample;
							} else {
								opt.inSampleSize = heightSample;
							}
						}

						opt.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, opt);
					}
				} else {
					// Without a target size the stream is decoded once at full resolution.
					bitmap = BitmapFactory.decodeStream(inlis);
				}
			}
		} catch (MalformedURLException e) {
			AndroidUtils.log('e', "下载图片失败：" + url);
			e.printStackTrace();
		} catch (IOException e) {
			AndroidUtils.log('e', "下载图片失败：" + url);
			e.printStackTrace();
		} finally {
			if (inlis != null) {
				try {
					inlis.close();
				} catch (IOException ec) {
					ec.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}

		// Runs after the finally block, so rounding and saving happen only once the connection is
		// released.
		Bitmap output = null;
		if (rounded) {
			if (null == bitmap) {
				return null;
			}

			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = 13;

			paint.setAntiAlias(true);
			// Starts from fully transparent pixels so the area outside the rounded shape stays
			// transparent.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			// Draws an opaque rounded rectangle with a 13-pixel corner radius that acts only as a
			// mask; its color never reaches the output.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps the source pixels only where the mask is opaque, which cuts the image
			// to the rounded shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		} else {
			output = bitmap;
		}

		// 保存图片到本地
		if (null != output) {
			File dir = null;
			boolean incomplete = false;
			try {
				dir = new File(AndroidUtils.imageDir + this.fileName);
				// createNewFile returns false when the file already exists, so an existing cache
				// entry is never overwritten and the downloaded bitmap is just returned.
				if (dir.createNewFile()) {
					// Set before writing so that an exception while opening or compressing leaves
					// the partial file marked for deletion.
					incomplete = true;
					fileoutput = new FileOutputStream(dir);
					// PNG is lossless, so the quality value has no effect; a false result marks
					// the file incomplete.
					incomplete = !output.compress(Bitmap.CompressFormat.PNG, 100, fileoutput);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			if (fileoutput != null) {
				try {
					fileoutput.flush();
					fileoutput.close();
				} catch (IOException ec) {
					incomplete = true;
					ec.printStackTrace();
				}
			}
			// dir is non-null here because incomplete can only become true after it has been
			// assigned.
			if (incomplete) {
				dir.delete();
			}
		}

		// Returns the rounded copy when requested, so the caller gets the same image that was
		// saved.
		return output;
	}
}
