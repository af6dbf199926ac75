/*
 * Lets RequestWorker hand back each finished request: the reply text on success, or only the
 * request's own fields on failure.
 */
package com.mq.net;

public interface ResponseCallback {

	public boolean onResponse(String res, int type,ResponseHandler listener,int count,long time,int pagelevel,long interval);

	public void onError(int type,ResponseHandler listener, int state,long time,int pagelevel,long interval);

}
