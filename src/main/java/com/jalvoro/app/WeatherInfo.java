/*
 * Holds one parsed five-day forecast as public fields filled by WeatherParser and turns them into
 * display text: date labels with a weekday, high-to-low temperature ranges, and icon indexes from
 * the weather text. Date labels go from formatDate to weekdayOf, which parses the stored
 * year-month-day string; icon indexes come from weatherToIcon. All formatting happens on each call
 * and nothing is cached.
 */
package com.jalvoro.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class WeatherInfo
{

  public static int instanceCount = 0;
  public String windDirection;
  public String updateTime = null;
  public String spareText = null;
  /**
   * Each day date is stored as year, month and day joined by dashes without zero padding, as the
   * parser builds it.
   */
  public String day1Date = null;
  public String day2Date = null;
  public String day3Date = null;
  public String day4Date = null;
  public String day5Date = null;
  public String cityName = null;
  public int spareCount = 0;
  /**
   * Each day's weather text is the part of the parser's item after the date, and is what
   * weatherToIcon inspects.
   */
  public String day1Weather = null;
  /**
   * The parser uses 255 here as a missing marker and replaces it with the day's average before
   * returning.
   */
  public int day1Temp = 0;
  public int day1LowTemp = 0;
  public int day1HighTemp = 0;
  public String spareText2 = null;
  public String day2Weather = null;
  public int day2LowTemp = 0;
  public int day2HighTemp = 0;
  public String day3Weather = null;
  public int day3LowTemp = 0;
  public int day3HighTemp = 0;
  public String day4Weather = null;
  public int day4LowTemp = 0;
  public int day4HighTemp = 0;
  public String day5Weather = null;
  public int day5LowTemp = 0;
  public int day5HighTemp = 0;
  
  public final String getCityName()
  {
    return this.cityName;
  }

  public final int getDay1Temp()
  {
    return this.day1Temp;
  }

  public final String getDay1Weather()
  {
    return this.day1Weather;
  }
  
  public final String getWindDirection()
  {
    return this.windDirection;
  }
  
  public final String getUpdateTime()
  {
    return this.updateTime;
  }

  // turns "yyyy-M-d" into "MM/dd" followed by the weekday
  private static String formatDate(String date, boolean withSpace)
  {
    String result = null;
	if (date == null)
	  return result;
	// i is one past the first dash and j is the last dash; with only one dash, or none, i is not
	// below j and null is returned.
	int i = date.indexOf("-");
	i += 1;
	int j  = date.lastIndexOf("-");        
	if((i>=0)&&(i<j)&&(j<=date.length())&&(j>=0))
	{
      String month = date.substring(i, j);
      j+=1;
      String day =date.substring(j, date.length());
      // Single digits are zero-padded, so a month of 5 and a day of 7 give "05/07" before the
      // weekday.
      if(month.length()==1)
        month="0"+month;
        if(day.length()==1)
          day ="0"+day;
      // Only the first day's label puts a space between the date and the weekday.
      if(withSpace)
    	result = month+"/"+day+" "+weekdayOf(date);
      else
        result = month+"/"+day+weekdayOf(date);
              
	}
	return result;
  }

  public final String getDay1Label()
  {
    return formatDate(this.day1Date, true);
  }

  public final String getDay2Label()
  {
        return formatDate(this.day2Date, false);
  }

  public final String getDay3Label()
  {
        return formatDate(this.day3Date, false);
  }

  public final String getDay4Label()
  {
        return formatDate(this.day4Date, false);
  }

  public final String getDay5Label()
  {
        return formatDate(this.day5Date, false);
  }

  public final String getDay1TempRange()
  {
        // High comes first, so a high of 25 and a low of 18 give "25℃~18℃"; temperatures the
        // parser never set show as 0.
        return new StringBuilder(String.valueOf(this.day1HighTemp)).append("℃~").append(this.day1LowTemp).append("℃").toString();
  }

  public final String getDay2TempRange()
  {
        return new StringBuilder(String.valueOf(this.day2HighTemp)).append("℃~").append(this.day2LowTemp).append("℃").toString();
  }

  public final String getDay3TempRange()
  {
        return new StringBuilder(String.valueOf(this.day3HighTemp)).append("℃~").append(this.day3LowTemp).append("℃").toString();
  }

  public final String getDay4TempRange()
  {
        return new StringBuilder(String.valueOf(this.day4HighTemp)).append("℃~").append(this.day4LowTemp).append("℃").toString();
  }

  public final String getDay5TempRange()
  {
        return new StringBuilder(String.valueOf(this.day5HighTemp)).append("℃~").append(this.day5LowTemp).append("℃").toString();
  }

  // maps the weather text before "转" to an icon index; 8 when there is no text
  private static int weatherToIcon(String weather)
  {
    // Null text gives 8, an index no keyword produces.
    int i = 0;
    if (weather == null)
        i = 8;
    else
    { 
    	String text = weather;
          // Only the part before "转" counts, so "多云转晴" is judged by "多云" and gives 5.
          int j = text.indexOf("转");
          String head;
          if (j >= 0)
             head = text.substring(0, j);
          else
             head = text;
          // Order matters: "雨夹雪" and "雷阵雨" are tested before "雨" and "雪", which they contain; text
          // matching no keyword keeps 0, the same index as "晴".
          j = head.indexOf("云");
          if (j >= 0)
            i = 5;
          else{
            j = head.indexOf("晴");
            if (j >= 0)
              i = 0;
            else{
              j = head.indexOf("雨夹雪");
              if (j >= 0)
                 i = 4;
              else{
            	j = head.indexOf("雷阵雨");
                if(j>=0)
            	       i = 7;
            	else{
                	j = head.indexOf("雨");
                	if (j >= 0)
                       i = 2;
                	else{
                      j = head.indexOf("雪");
                      if (j >= 0)
                          i = 3;
                      else{
                          j = head.indexOf("雾");
                          if (j >= 0)
                           i = 1;
                          else{
                           j = head.indexOf("阴");
                           if (j >= 0)
                              i = 6;
                          }
                        }
                      }
                	}
                }
              }
            }
        }
    return i;
  }

  public final int getDay1WeatherCode()
  {
        return weatherToIcon(this.day1Weather);
  }

  public final int getDay2WeatherCode()
  {
        return weatherToIcon(this.day2Weather);
  }

 public final int getDay3WeatherCode()
  {
        return weatherToIcon(this.day3Weather);
  } 

  public final int getDay4WeatherCode()
  {
        return weatherToIcon(this.day4Weather);
  }  

  public final int getDay5WeatherCode()
  {
        return weatherToIcon(this.day5Weather);
  } 
  
 public static String weekdayOf(String date)
  {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current time, so today's weekday is returned
        // instead of an error.
        try
          {
               calendar.setTime(format.parse(date));
             }   
        catch(Exception e)
              {
               e.printStackTrace();
              }    
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        String str = null;
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        switch (i){
        case 1: { str = "周日";break; }
        case 2: { str = "周一";break; }
        case 3: { str = "周二";break; }
        case 4: { str = "周三";break; }
        case 5: { str = "周四";break; }
        case 6: { str = "周五";break; }
        case 7: { str = "周六";break; }
        }
    return str;
    }  
}
