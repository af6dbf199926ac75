/*
 * Runs one ApiRequest on its own thread. run() picks a JSON POST, a multipart upload or a GET from
 * the request's mode, retries once after 100 ms when the reply is null and a network is present,
 * then hands the text or the failure to ResponseCallback. A static Vector shared by every worker
 * holds pending requests: the constructor adds one, run() removes it, and isNewRequest scans it
 * for duplicates. Both HTTP helpers build a fresh DefaultHttpClient per call, ask for gzip and
 * decode the body as UTF-8. They use the system proxy only when AppUtils.isMobileOnlyConnected is
 * false and a proxy is set.
 */
package com.mq.net;

import android.net.Proxy;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;

public final class RequestWorker implements Serializable, Runnable {

	/**
	 * Created lazily by the constructor or isNewRequest. Vector locks single add and remove calls,
	 * and isNewRequest also holds its lock for the whole scan.
	 */
	private static Vector queue = null;
	private ResponseCallback callback = null;
	private ApiRequest request = null;
	private boolean running = true;

	/**
	 * The request is queued at construction, so it already counts as pending for isNewRequest
	 * before run() starts.
	 */
	public RequestWorker(ResponseCallback host, ApiRequest req) {

		// Instantiate this request processor
		if (queue == null)
			queue = new Vector(5);
		queue.add(req);

		// Cache the listening object and the given request
		callback = host;
		request = req;
		running = true;
		AppUtils.doNothing();
	}

	
	/**
	 * Copies the stream through an 8 KB buffer into memory and decodes all of it as UTF-8. On a
	 * read error it returns null rather than partial text, and it leaves the source stream open
	 * for the caller.
	 */
	private static String readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream(); 
		String res = null;
		int st;
		byte[] temp = new byte[8192];
		try {
			while((st=is.read(temp))!=-1){
				bo.write(temp, 0, st);
			}
			bo.flush();
			res = bo.toString("UTF-8");
			
		} catch (IOException e1) {

			e1.printStackTrace();
		} catch (Throwable t) {

		}finally{
		
		try {
			bo.close();
		} catch (IOException e) {

		}
		}
		
		return res;

	}

	/**
	 * Returns the body of a 200 reply, gunzipped when the server sends Content-Encoding gzip. Any
	 * other status, an I/O error or another throwable all yield null, so the caller cannot tell
	 * these cases apart.
	 */
	private static String httpGet(String url) {

		int ret = 0;
		String serverReturn = null;
		HttpResponse response = null;
		DefaultHttpClient httpClient = null;
		InputStream inputStream = null;
		InputStream decompressedInputStream = null;
		// Read once per call; a null host or a port of -1 means no proxy is set, and the direct
		// branch is taken.
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		try {
			HttpGet httpGet = new HttpGet(url);
			// indicate we support gzip compression
			httpGet.addHeader("Accept-Encoding", "gzip");

			// if a proxy has been set in the android SDK, connect through it
			if (!AppUtils.isMobileOnlyConnected(GarvaVelManager.appContext) && host != null && port != -1 ) {
					// Proxy branch: connect and read timeouts of 15 s are set by raw parameter
					// name on the client's own parameters, and a fixed user agent is sent.
					httpClient = new DefaultHttpClient();
					 HttpHost proxy = new HttpHost(host, port);
					 httpClient.getParams().setParameter("http.route.default-proxy",proxy); 
					 httpClient.getParams().setParameter("http.connection.timeout",15000); 
					 httpClient.getParams().setParameter("http.socket.timeout", 15000);
					 String testtitle="代理连接~~~"+"host："+host+"port:"+port;
					 AppUtils.doNothing();
					 httpClient.getParams().setParameter("http.useragent", "Brightpath");
			} else {
				// Direct branch: 15 s connect and read timeouts. The socket buffer size also gets
				// 15000, which is a byte count here, not a time.
				BasicHttpParams basicParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(basicParams, 15*1000);
				HttpConnectionParams.setSoTimeout(basicParams, 15*1000);
				HttpConnectionParams.setSocketBufferSize(basicParams, 15*1000);
				
				httpClient = new DefaultHttpClient(basicParams);
				
				String testtitle="直连~~~"+"hots:"+host+"port:"+port;
				AppUtils.doNothing();
			}
			
			try {
				response = httpClient.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				ret = statusLine.getStatusCode();
			} catch (IOException e) {
				
				// Rethrown so the outer catch turns the failure into a null result.
				ret = 0;
				inputStream = null;
				serverReturn = null;
				throw e;
			}

			if (ret == 200) {

				inputStream = response.getEntity().getContent();

				Header contentEncoding = response.getFirstHeader("Content-Encoding");

				// Only a Content-Encoding of gzip, in any letter case, triggers decompression; any
				// other encoding is read as plain text.
				if ((contentEncoding != null) && (contentEncoding.getValue().equalsIgnoreCase("gzip"))) {

					decompressedInputStream = new GZIPInputStream(new BufferedInputStream(
							inputStream));
					serverReturn = readStream(decompressedInputStream);

				} else {

					serverReturn = readStream(inputStream);
				}

			} else {
				inputStream = null;
				serverReturn = null;
				String testtitle="Connect Fail!!!"+"ret:"+ret;
				AppUtils.doNothing();
			}

			httpGet.abort();
		} catch (IOException e) {
			String testtitle="network IOException"+e.getMessage();
			AppUtils.doNothing();
		} catch (Throwable t) {

		} finally {

			// Closing stops at the first failure. When inputStream is null, or the reply was not
			// gzipped so decompressedInputStream is null, the NullPointerException is swallowed by
			// the Throwable catch.
			try {
				inputStream.close();
				decompressedInputStream.close();
			} catch (IOException e) {

			} catch (Throwable t) {

			}
		}

		httpClient.getConnectionManager().shutdown();
		return serverReturn;

	}
	
	/**
	 * Posts the file as multipart/form-data in two parts, the session token and then the image,
	 * and returns only the first line of the reply. On any exception it returns whatever result
	 * holds, which is null unless that line was already read.
	 */
	private static String uploadFile(String urlStr, String file) {
		URL url = null;
		String result = null;
		HttpURLConnection con = null;
		FileInputStream fStream = null;
		try {
			url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();

			/* 允许Input、Output，不使用Cache */
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);

			/* 设置传送的method=POST */
			con.setRequestMethod("POST");
			/* setRequestProperty */
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ "****************fD4fH3gL0hK7aI6");
			/* 设置DataOutputStream */
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			
			// This boundary, and the closing one after the file, must match the one in the
			// Content-Type header.
			// The session token goes first, so the server knows whose picture this is.
			ds.writeBytes("--" + "****************fD4fH3gL0hK7aI6" + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"token\"\r\n\r\n" + GarvaVelManager.reportInfo.token + "\r\n");
			ds.writeBytes("--" + "****************fD4fH3gL0hK7aI6" + "\r\n");
			// The filename is the text after the last slash, so /sdcard/a/b.jpg sends b.jpg. A
			// path with no slash gives lastIndexOf -1, and the whole path is sent.
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"image\"; filename=\""+ file.substring(file.lastIndexOf("/") + 1) + "\"" + "\r\n");

			// This blank line ends the part headers, so the file bytes that follow form the part
			// body; the image part declares no Content-Type.
			ds.writeBytes("\r\n");
			/* 取得文件的FileInputStream */
			fStream = new FileInputStream(file);
			/* 设置每次写入8192bytes */
			int bufferSize = 8 * 1024;// 8192;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/* 从文件读取数据至缓冲区 */
			while ((length = fStream.read(buffer)) != -1) {
				
				/* 将资料写入DataOutputStream中 */
				ds.write(buffer, 0, length);
			}
			fStream.close();
			// The CRLF ends the file data, and the boundary with two trailing dashes closes the
			// whole body.
			ds.writeBytes("\r\n");
			ds.writeBytes("--" + "****************fD4fH3gL0hK7aI6" + "--" + "\r\n");
			/* close streams */
			ds.flush();
			// Reading the input stream sends the request and waits for the reply; an error status
			// throws here and lands in the catch.
			InputStream ins = con.getInputStream();
			InputStreamReader is = new InputStreamReader(ins, "utf-8");
			BufferedReader reader = new BufferedReader(is);
			result = reader.readLine();

			ds.close();
			ins.close();
			con.disconnect();

		} catch (Exception e) {
			try {
				if (fStream != null)
					fStream.close();
			} catch (IOException e2) {

			}
			if (con != null)
				con.disconnect();
			return result;
		}
		/* 回传回传内容 */

		return result;
	}


	/**
	 * Same flow and null-result rules as httpGet, except that it sends a POST whose body is data
	 * serialized as a UTF-8 string with content type application/json.
	 */
	private static String httpPost(String url, JSONObject data) {

		int ret = 0;
		String serverReturn = null;
		HttpResponse response = null;
		DefaultHttpClient httpClient = null;
		InputStream inputStream = null;
		InputStream decompressedInputStream = null;
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		try {
			HttpPost httpPost = new HttpPost(url);
			// Create the JSON entity
			StringEntity jsonString = new StringEntity(data.toString(),"UTF-8");

			// Set the content type to JSON
			jsonString.setContentType("application/json");
			jsonString.setContentEncoding("UTF-8");
			// Add it to the post!
			httpPost.setEntity(jsonString);
			
			// indicate we support gzip compression
			httpPost.addHeader("Accept-Encoding", "gzip");

			// if a proxy has been set in the android SDK, connect through it
			if (!AppUtils.isMobileOnlyConnected(GarvaVelManager.appContext) && host != null && port != -1 ) {
					httpClient = new DefaultHttpClient();
					 HttpHost proxy = new HttpHost(host, port);
					 httpClient.getParams().setParameter("http.route.default-proxy",proxy); 
					 httpClient.getParams().setParameter("http.connection.timeout",15000); 
					 httpClient.getParams().setParameter("http.socket.timeout", 15000);
					 String testtitle="代理连接~~~"+"host："+host+"port:"+port;
					 AppUtils.doNothing();
					 httpClient.getParams().setParameter("http.useragent", "Brightpath");
			} else {
				BasicHttpParams basicParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(basicParams, 15*1000);
				HttpConnectionParams.setSoTimeout(basicParams, 15*1000);
				HttpConnectionParams.setSocketBufferSize(basicParams, 15*1000);
				httpClient = new DefaultHttpClient(basicParams);
				
				String testtitle="直连~~~"+"hots:"+host+"port:"+port;
				AppUtils.doNothing();
			}

			try {
				response = httpClient.execute(httpPost);
				StatusLine statusLine = response.getStatusLine();
				ret = statusLine.getStatusCode();
			} catch (IOException e) {
				
				ret = 0;
				inputStream = null;
				serverReturn = null;
				throw e;
			}

			if (ret == 200) {
				
				inputStream = response.getEntity().getContent();

				Header contentEncoding = response.getFirstHeader("Content-Encoding");

				if ((contentEncoding != null) && (contentEncoding.getValue().equalsIgnoreCase("gzip"))) {

					decompressedInputStream = new GZIPInputStream(new BufferedInputStream(
							inputStream));
					serverReturn = readStream(decompressedInputStream);

				} else {

					serverReturn = readStream(inputStream);
				}

			} else {
				inputStream = null;
				serverReturn = null;
				String testtitle="Connect Fail!!!"+"ret:"+ret;
				AppUtils.doNothing();
			}

			httpPost.abort();
		} catch (IOException e) {
			String testtitle="network IOException"+e.getMessage();
			AppUtils.doNothing();
		} catch (Throwable t) {

		} finally {

			try {
				inputStream.close();
				decompressedInputStream.close();
			} catch (IOException e) {

			} catch (Throwable t) {

			}
		}

		httpClient.getConnectionManager().shutdown();

		return serverReturn;

	}

	/**
	 * Returns the shared queue itself, not a copy, and returns null until a worker or isNewRequest
	 * has created it.
	 */
	public static Vector getQueue() {
		return queue;
	}

	/**
	 * Scans pending requests newest first and returns false at the first one whose type, time and
	 * count match and whose params are equal by JSONObject.equals. It creates the queue if none
	 * exists yet.
	 */
	public static boolean isNewRequest(ApiRequest pr) {
		if (queue == null) {
			queue = new Vector(5);
		}
		synchronized (queue) {
			for (int i = queue.size() - 1; i >= 0; i--) {
				ApiRequest temp = (ApiRequest) queue.get(i);
				if (temp.getType() == pr.getType() && temp.getTime() == pr.getTime() && temp.getCount() == pr.getCount() && temp.getParams().equals(pr.getParams())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Build.VERSION.SDK is a string and is parsed here. Below API level 8, HTTP keep-alive is
	 * turned off process-wide through the http.keepAlive system property.
	 */
	public static void configureKeepAlive() {
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	@Override
	public final void run() {

		ApiRequest pr = request;

		// An inactive request is removed from the queue and cleared. running becomes false, so the
		// loop below is skipped and no callback fires.
		if (!pr.active) {
			running = false;
			if (queue != null) {
				queue.remove(pr);
			}
			pr.clearData();
		}

		String data = null;
		// The body runs at most once, since the finally block sets running to false.
		while (running) {

			// handle the request
			try {

				if (request != null) {

					int ret = 0;
					
					// At most two attempts. Trace: the first returns null and ret becomes 1. If
					// the request is still active and the network type is not 0, the thread sleeps
					// 100 ms and the while condition allows a second try. After that ret is 2, and
					// the else branch breaks. A network type of 0 breaks out after the first try.
					do {
						System.currentTimeMillis();
						
						// Mode 0, the default for the parameter constructors, POSTs the params to
						// the server URL plus the type's path. Mode 1 uploads the file path kept
						// as the body. Mode 2 GETs the request's own absolute URL. Any other mode
						// leaves data null.
						if(pr.getMode()==0){
							data = httpPost(GarvaVelManager.settings.serverUrl+ApiPaths.PATHS[pr.getType()], pr.getParams());
						}else if(1==pr.getMode()){
							data = uploadFile(GarvaVelManager.settings.serverUrl+ApiPaths.PATHS[pr.getType()], pr.getBody());
							
						}else if(2==pr.getMode()){
							data = httpGet(pr.getUrl());
						}
						if(data!=null){
							String testtitle=",转码后内容长:"+data.length()/1000.0f+"k";
							AppUtils.doNothing();
						}
						ret++;
						if ((data == null && ret <= 1) && pr.active) {
							GarvaVelManager.getInstance();
							AppUtils.networkState = AppUtils
							.getNetworkType(GarvaVelManager.getAppContext());
							if (AppUtils.networkState != 0) {
								// wait briefly before the single retry
								Thread.sleep(100);
							} else {
							    break;
							}
						} else {
							break;
						}
					} while ((ret <= 1) && (data == null) && !GarvaVelManager.destroyed && pr.active);
					ret = 0;

					// A request deactivated during the network call gets no callback.
					if ((callback != null) && pr.active) {
						if (data == null) {
							AppUtils.doNothing();
							// The request's count fills the parameter that
							// ResponseCallback.onError names state.
							callback.onError(pr.getType(), pr.getListener(), pr.getCount(), pr.getTime(),pr.getLevel(),pr.getInterval());
						} else {
						    callback.onResponse(data, pr.getType(), pr.getListener(), pr.getCount(), pr.getTime(),pr.getLevel(),pr.getInterval());
						    // data is successful loaded
						    data=null;
						}
					}
				}
			} catch (Exception e) {
				String testtitle="network Exception"+e.getMessage();
				AppUtils.doNothing();
				// On an exception, onError is also skipped once GarvaVelManager.destroyed is set.
				if ((callback != null) && !GarvaVelManager.destroyed && pr.active) {
					callback.onError(pr.getType(), pr.getListener(), pr.getCount(), pr.getTime(),pr.getLevel(),pr.getInterval());
				}
				
			} finally {
				// Runs after success, failure or exception. It removes the request from the queue
				// before clearing its params, so a later isNewRequest scan never meets this
				// request with null params, then drops both references.
				running = false;

				if (queue != null) {
					if (queue.contains(pr)) {
						queue.remove(pr);
					}
				}
				pr.clearData();

				pr = null;
				request = null;
				
			}
			
			
		}
		
		

	}
}
