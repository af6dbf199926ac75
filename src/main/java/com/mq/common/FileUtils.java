/*
 * Static helpers over java.io.File for the app's cache directories: measuring a folder's size,
 * deleting files by name match or whole trees, creating directories and copying one file. Public
 * methods take string paths, wrap them in File objects and hand recursion to private helpers.
 * Failures are printed or swallowed rather than thrown, so callers learn of them only through
 * boolean or zero results.
 */
package com.mq.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

 public final class FileUtils {
  
   //返回文件夹中文件的大小 单位：bytes
   private static long getFolderSize(File dir) {
       long size = 0;
       try {
           File[] fileList = dir.listFiles();
           for (int i = 0; i < fileList.length; i++) {
               // 如果下面还有文件
               if (fileList[i].isDirectory()) {
                   size = size + getFolderSize(fileList[i]);
               } else {
                   size = size + fileList[i].length();
               }
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
       return size;
   }
   
   /**
    * Works on one directory level. Subdirectories are also passed to File.delete, which removes
    * them only when empty. With nameContains null every entry matches and nameEquals is ignored.
    * Otherwise NameFilter keeps names containing nameContains and, when nameEquals is non-null,
    * drops the one name equal to it. Nothing happens when path is not a directory.
    */
   public static void deleteMatchingFiles(String path, String nameContains, String nameEquals){
     if(AppUtils.isBlank(path)){
         return;
     }
     File dir = new File(path);
     if (dir.isDirectory()) {
       File[] files;
       if(nameContains == null){
         files = dir.listFiles();
       }
       else{
         files = dir.listFiles(new NameFilter(nameContains,nameEquals));
       }
       for(int i=0; i< files.length; i++){
           if(files[i].exists()){
             files[i].delete();
             String message = "删除文件：" + files[i].getName();
             AppUtils.doNothing();
           }
         files[i]=null;
       }
     }
   }
 
   /**
    * Returns true only when the directory was missing and mkdirs created it. An existing directory
    * gives false, so false does not mean the directory is absent.
    */
   public static boolean makeDirs(String dirPath) {
       File dir = new File(dirPath);
       if (!dir.exists()) {
           try {
               return dir.mkdirs();
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
       return false;
   }
   
   public static boolean copyFile(String fromPath, String toPath, boolean overwrite) {
     InputStream fromIs = null;
     OutputStream toOs = null;
     
     boolean copied = false;
     
     File file = null;
     File toFile = null;
     
     file = new File(fromPath);
     toFile = new File(toPath);
     
     // Only an existing, readable regular file is copied; otherwise copied stays false.
     if (file.exists()==true && file.isFile() && file.canRead()==true) {
         File parent = toFile.getParentFile();
         // Missing parent directories are created first so that FileOutputStream can open the
         // target.
         if (parent != null && parent.exists()==false){
           FileUtils.makeDirs(toFile.getParentFile().getPath());
         }
         
         // 如果文件存在，并且允许覆盖
         if (toFile.exists() && overwrite) {
             toFile.delete();
         }
         // 如果文件存在，并且不允许覆盖
         else if ( toFile.exists() && overwrite == false ) {
           return true;
         }

         int byteread; // 读取的字节数
         try {
                fromIs = new FileInputStream(file);
                toOs = new FileOutputStream(toFile);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1. With a non-empty buffer, read
                // blocks for at least one byte, so a 0 result does not occur.
                while ((byteread = fromIs.read(buffer)) > 0) {
                  toOs.write(buffer, 0, byteread);
                }
                fromIs.close();
                toOs.close();

                // Set only after both streams closed without error. The finally block closes them
                // again and covers the paths where an exception came first.
                copied = true;

           } 
         catch (FileNotFoundException e) {
               e.printStackTrace();
           } 
         catch (IOException e) {
               e.printStackTrace();
           }
         finally {
               if (fromIs != null) {
                   try {
                       fromIs.close();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
               }
               if (toOs != null) {
                   try {
                       toOs.close();
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
               }
           }
     }
     
     return copied;
   }
   
   /**
    * Depth-first: children are deleted before their directory because File.delete cannot remove a
    * non-empty directory.
    */
   private static void deleteRecursive(File fileOrDirectory) {
       if (fileOrDirectory != null) {
           if (fileOrDirectory.isDirectory()) {
               File[] files = fileOrDirectory.listFiles();
               for (int i = 0; i < files.length; i++) {
                   deleteRecursive(files[i]);
               }
               fileOrDirectory.delete();
           } 
           else{
             fileOrDirectory.delete();
           }
       }
   }
   
   public static boolean fileExists(String path){
       if(AppUtils.isBlank(path)){
           return false;
       }
     File file = new File(path);
     return file.exists();
   }
   
   /**
    * True means only that the file existed and a delete was attempted; the return value of delete
    * is not consulted.
    */
   public static boolean deleteFile(String path){

       boolean deleted = false;
       File file = new File(path);
       if(file.exists()){
         file.delete();
         deleted = true;
         String message = "删除文件：" + path;
         AppUtils.doNothing();
       }

       return deleted;

   }
   
   /**
    * File.length returns 0 for a missing path, so null and missing both give 0.
    */
   public static long getFileSize(String path) {
       if (path == null) {
           return 0;
       }
       File file = new File(path);
       return file.length();
   }
 
   public static long getFolderSize(String path) {
       if (path != null) {
           File dir = new File(path);
           return FileUtils.getFolderSize(dir);
       }
       return 0;
   }
 
   /**
    * Removes a single file or a whole directory tree; blank paths are ignored.
    */
   public static void deletePath(String path){
     if(AppUtils.isBlank(path)){
         return;
     }
     File file = new File(path);
     FileUtils.deleteRecursive(file);
   }



}
