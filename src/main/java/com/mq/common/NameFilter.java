/*
 * File-name filter used by FileUtils.deleteMatchingFiles. It accepts names containing includeName
 * and, when excludeName is set, rejects the single name equal to it.
 */
package com.mq.common;

import java.io.File;
import java.io.FilenameFilter;

final class NameFilter implements FilenameFilter {
    
   private String includeName;
   private String excludeName;
   
   public NameFilter(String includeName,String excludeName) {
     this.includeName = includeName;
     this.excludeName = excludeName;
   }
   
  @Override
  public final boolean accept(File dir, String filename) {
     // includeName must be non-null, since String.contains throws on a null argument.
     boolean matched = false;
     if(excludeName == null){
       matched = filename.contains(this.includeName);
    }
    else{
      if(filename.contains(this.includeName) && !filename.equals(this.excludeName)){
        matched = true;
      }
    }
    return matched;
  }


}
