package com.mq.net;

import org.json.JSONObject;

/**
 * Describes one call for RequestWorker. The mode picks the transport: 0 posts params as JSON to
 * ApiPaths.PATHS[type], 1 uploads the file named by body, and 2 sends a GET to url.
 */
public final class ApiRequest {

	private int type;
	private JSONObject params;
	private ResponseHandler listener;
	private long time;
	private int level;
	private long interval;
	private int count;
	/**
	 * When false, RequestWorker makes no retry and calls no callback. If it is false before run
	 * starts, nothing is sent.
	 */
	public boolean active;

	private int mode = 0;
	private String body = null;
	private String url;

	// create a file upload request
	public ApiRequest(String url, ResponseHandler listener) {

		// the given file path is kept as the request body
		this.mode = 1;
		// RequestWorker posts the upload to ApiPaths.PATHS[37].
		this.type = 37;
		this.listener = listener;
		this.body = url;
		active = true;
		params = new JSONObject();
	}

	// create a get request
	public ApiRequest(int type, String url, ResponseHandler listener, int count,long time,long interval) {

		// Create a get request with a get type, URL and object to process
		// response
		this.mode = 2;
		this.type = type;
		this.url = url;
		this.listener = listener;
		this.time=time;
		this.level=0;
		this.interval=interval;
		this.count=count;
		active = true;
		params = new JSONObject();
	}
	
	// create a request specifying parameters and the object to process response
	public ApiRequest(int type, JSONObject params, ResponseHandler listener) {
		// mode stays 0, so this request goes out as a JSON POST. params must not be null, because
		// isNewRequest and httpPost call methods on it.
		this.type = type;
		this.params = params;
		this.listener = listener;
		this.time=0;
		this.level=0;
		this.interval=0;
		this.count=0;
		active = true;
	}
	
	// create a request specifying parameters and the object to process response
	public ApiRequest(int type, JSONObject params, ResponseHandler listener, int count,long time,int pagelevel,long interval) {
		this.type = type;
		this.params = params;
		this.listener = listener;
		this.time=time;
		this.level=pagelevel;
		this.interval=interval;
		this.count=count;
		active = true;
	}

	public final int getType() {
		return type;
	}

	public final JSONObject getParams() {
		return params;
	}

	public final String getBody() {
		return body;
	}

	public final String getUrl() {
		return url;
	}

	
	/**
	 * After this, getParams returns null. RequestWorker takes the request out of the queue before
	 * calling this, because isNewRequest reads the params of every queued request.
	 */
	public final void clearData(){
		params = null;
		body = null;
	}

	public final ResponseHandler getListener() {
		return listener;
	}

	public final long getTime() {
		return time;
	}

	public final int getCount() {
		return count;
	}
	
	public final int getLevel(){
		return level;
	}
	
	public final long getInterval(){
		return interval;
	}
	
	public final int getMode() {
		return mode;
	}
}
