/*
 * Callback interface with one method that receives a name string.
 */
package app.cache;

public interface LoadCallback {
	void onLoaded(String bitmapName);
}
