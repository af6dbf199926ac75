/*
 * Loads an image's bytes for one URL, preferring a copy cached on disk and otherwise fetching it
 * over HTTP and writing it to that cache file. The constructor derives the cache path with
 * buildCachePath. load reads that file or calls download, which streams the response into memory,
 * reports progress to the listener and saves the result. Progress counters are instance fields
 * that the listener reads back through the getters while inside onProgress.
 */
package com.mq.common;

import android.net.Proxy;

import com.garvavel.manager.GarvaVelManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/*
 * 使用进度回调下载图片
 */
public final class ImageDownloader {

    /**
     * Substrings replaced in a cache file name by their index in this array, so characters awkward
     * in file names and the jpg/png extensions become digits.
     */
    private static String illegalTokens[]= new String[]{".", "?", "!", "*", "#", "\"", "*", 
        "%", "^", ">", "<", ":", "|", "=", "/", "\\", "jpg", "png"};

    public static String buildCachePath(String dir, String url){
      String cachePath = null;
      if(!AppUtils.isBlank(url)){
         int start = url.lastIndexOf("/") + 1;
         int extIdx = url.lastIndexOf(".");
         int endIdx = url.length();
         endIdx = start>extIdx?endIdx:extIdx;
         if(start>=0 && start<=endIdx && endIdx<=url.length() && endIdx>=0){
           String name = url.substring(start, endIdx);
           //长度小于3个字符的话，提取出URL最后的10个字作为文件名
           if(!AppUtils.isBlank(name) && name.length()<3){
             name = url.substring(Math.max(0, url.length()-10), url.length());
           }
           for(int i=0; i<illegalTokens.length; i++){
             if(name.contains(illegalTokens[i])){
               name = name.replace(illegalTokens[i], String.valueOf(i));
             }
           }
           cachePath = dir + name;
         }
      }
      return cachePath;
    }
  
    /**
     * Checks only that the file is present in AppUtils.imageDir; its content is not examined.
     */
    public static boolean cacheExists(String url){
       String cache = buildCachePath(AppUtils.imageDir, url);
       return FileUtils.fileExists(cache);
    }
  
    /**
     * Replaces any existing file with the given bytes. Returns false only for null bytes or a
     * failure while flushing or closing. An exception while creating or writing is printed, and
     * the result is still true.
     */
    private static boolean saveFile(byte[]bytes, String filename){
      boolean isSaved = false;
      if(bytes != null){
         FileOutputStream out = null;
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            if (file.createNewFile()) {
                out = new FileOutputStream(file);
                out.write(bytes);
            }
        }
        catch (FileNotFoundException e) {
             e.printStackTrace();
        }
        catch (Exception e) {
             e.printStackTrace();
        }
        if (out != null) {
            try {
            out.flush();
              out.close();
            }
            catch (IOException ex) {
               ex.printStackTrace();
               isSaved = false;
               return isSaved;
            }
        }
        isSaved = true;
     }
     return isSaved;
  }
  
    /**
     * Sizes the buffer from available() and fills it with a single read. Any exception gives null,
     * which load treats as a cache miss.
     */
    private static byte[] readFile(String cachePath){
      byte[] bytes= null;
      if(FileUtils.fileExists(cachePath)){
        InputStream in = null;
        try {
          in = new BufferedInputStream(new FileInputStream(cachePath));
          bytes = new byte[in.available()];
          in.read(bytes);
          in.close();
        }
        catch (Exception e) {
          String message = "加载图片失败：" + cachePath;
          AppUtils.doNothing();
          bytes= null;
          if(in != null){
            try {
              in.close();
            }
            catch (IOException ex) {
              ex.printStackTrace();
            }
          }
        }
      }
      return bytes;
  }
  
  /**
   * Receives onProgress during download; reset clears it.
   */
  private DownloadListener listener = null;

  private String cachePath = null;
  private String url = null;
  /**
   * load checks this before downloading; nothing in this class changes it from true.
   */
  private boolean useCache = true;
  
  /**
   * Content length from the response, -1 when the server does not report it. Listeners read it
   * through getTotalSize.
   */
  private long totalSize = 0;
  private long downloadedSize = 0;
  /**
   * Percent that the next progress report must exceed; it is set 2 above each reported value.
   */
  private long lastReportedPercent = 0;
  
  /**
   * For a blank URL both fields stay null, so load returns null without any I/O.
   */
  public ImageDownloader(String imgUrl){
      if(!AppUtils.isBlank(imgUrl)){
          cachePath = ImageDownloader.buildCachePath(AppUtils.imageDir, imgUrl);
          url = imgUrl;
      }
  }
  
  public final void setListener(DownloadListener listener) {
       this.listener = listener;
  }
  
  /**
   * One-shot: every path calls reset, which clears path, url and listener, so a second call
   * returns null. A cached file wins; a download is tried only when mayLoadImages() is true and
   * useCache holds.
   */
  public final byte[] load(){
    byte[] bytes= null;
    if(this.cachePath==null){
      reset();
    }
    else{
      bytes = readFile(this.cachePath);
      if(bytes!=null){
        reset();
      }
      else{ 
        // When image loading is disallowed, reset is skipped and the path and URL stay set, so a
        // later load on the same instance can try again.
        if(GarvaVelManager.mayLoadImages()){
            if(this.url != null && this.useCache){
              bytes = download();
              reset();
            }
            else{
              reset();
            } 
        }
      }
    }
  return bytes;
  }
  
  /**
   * totalSize and downloadedSize are kept, so the getters still return the last download's
   * figures.
   */
  private void reset(){
    this.cachePath = null;
    this.url=null;
    this.listener=null;
  }
  
  private byte[] download(){
    byte[] bytes = null;
    InputStream is = null;
    HttpURLConnection conn=null;
    try {
        URL reqURL = new URL(this.url);
        String proxyHost =  android.net.Proxy.getDefaultHost();
        int proxyPort =  android.net.Proxy.getDefaultPort();
        // A direct connection is used on mobile-only networks or when the system has no default
        // proxy. Otherwise the request goes through that proxy.
        boolean noProxy = AppUtils.isMobileOnlyConnected(GarvaVelManager.appContext) || proxyHost == null || proxyPort == -1;
        if(noProxy){
            URLConnection conection = reqURL.openConnection();
            conection.setConnectTimeout(10000);
            conection.setReadTimeout(10000);
            this.totalSize = conection.getContentLength();
            String message = "ImageManage.下载图片大小：" + this.totalSize;
            AppUtils.doNothing();
            // With an unknown (-1) or zero length the direct path opens no stream, and the result
            // is null.
            if(this.totalSize > 0){
                is = conection.getInputStream();
            }
        }
        else{
            // These properties are JVM-wide, so later HTTP connections in the process also use
            // this proxy. setFollowRedirects is likewise static and affects every
            // HttpURLConnection.
            Properties props = System.getProperties();
            props.setProperty("http.proxyHost", proxyHost);
            props.setProperty("http.proxyPort", String.valueOf(proxyPort));
            conn = (HttpURLConnection) reqURL.openConnection();
            HttpURLConnection.setFollowRedirects(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Lumora");
            conn.setRequestProperty("Cache-Control", "max-age:90000"); 
            conn.setRequestProperty("Accept", "image/gif,image/png,image/jpeg,image/pjpeg");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            
            // Only a 200 response is read; any other status leaves is null, so the result is null.
            if (conn.getResponseCode() == 200) { 
                is = conn.getInputStream();
                this.totalSize = conn.getContentLength();
            } 
        }  
        
        if (is != null) { 
             ByteArrayOutputStream outstream = new ByteArrayOutputStream();
             byte[] tmpBuffer = new byte[1024*10];
             this.downloadedSize = 0;
             int len = 0;
             while ((len = is.read(tmpBuffer)) != -1) {  
                 outstream.write(tmpBuffer, 0, len); 
                 this.downloadedSize += len;
                 // Example: with totalSize 1000, reaching 250 bytes gives 25. That is above the
                 // threshold of 0, so the listener fires and the threshold becomes 27. At 260
                 // bytes the value is 26, so there is no report unless the file is complete.
                 long percent = this.totalSize > 0 ? (this.downloadedSize * 100 )/ this.totalSize : 0;
                 // 进度每增加一定百分比或下载完成时才通知
                 if(this.totalSize <= 0 || percent>this.lastReportedPercent || this.downloadedSize == this.totalSize){
                   // Reports therefore come at least three points apart, apart from the final one.
                   // When the size is unknown, percent is 0 and every chunk triggers a report.
                   this.lastReportedPercent = percent+2;
                   if(this.listener!=null){
                     this.listener.onProgress(this);
                   }
                 }
             }
             outstream.close();
             is.close(); 
             bytes = outstream.toByteArray(); 
        }
    }
    catch(MalformedURLException urlException){
       String message = "下载图片失败：" + this.url;
       AppUtils.doNothing();
    }
    catch (IOException ex) {  
        String message = "下载图片失败：" + this.url;
        AppUtils.doNothing();
    }  
    finally{
        if(is!= null){
          try {
              is.close();
          } 
          catch (IOException exc) {
              exc.printStackTrace();
          }
        }
        if(conn != null){
            conn.disconnect();
        }
    }
    // saveFile does nothing for null bytes, so a failed download leaves the cache untouched.
    saveFile(bytes, this.cachePath);
    return bytes; 
  }
  
  /**
   * Meant to be read from onProgress; it stays 0, or is -1, when no size was reported.
   */
  public final long getTotalSize() {
      return totalSize;
  }

  public final long getDownloadedSize() {
      return downloadedSize;
  }
  
}
