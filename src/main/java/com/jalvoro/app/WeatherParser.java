/*
 * Turns an XML response into a WeatherInfo by first collecting the text of every string element in
 * document order, then reading that list by fixed position at the end of the document. The list
 * must hold exactly 42 items or null is returned, as it also is for null input. Items are read in
 * blocks: city name, update time and today's summary first, then, for each of the five days, a
 * date-and-weather item followed by a temperature item, five positions apart.
 */
package com.jalvoro.app;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WeatherParser
{
  /**
   * Returns null once the list is exhausted; because 42 items are checked up front, the 32 reads
   * made below never reach that point.
   */
  private static String nextString(Iterator iterator)
  {
    String tmp = null;
    if (iterator.hasNext())
      tmp = (String)iterator.next();
    return tmp;
  }

  public static WeatherInfo parseWeather(String xml)
    throws IOException, XmlPullParserException
  {
    WeatherInfo mWeatherInfo = null;    
    Object parser = null;
    if(xml != null)
    {
        StringReader reader = new StringReader(xml);
    	ArrayList strings = new ArrayList();
     	parser = XmlPullParserFactory.newInstance().newPullParser();
     	((XmlPullParser)parser).setInput(reader);
     	// The loop has no condition; it leaves only through one of the two breaks at END_DOCUMENT.
     	for (int eventType = ((XmlPullParser)parser).getEventType();;eventType = ((XmlPullParser)parser).next())
    	{
        if (eventType == XmlPullParser.END_DOCUMENT)
        {
            // a complete response carries exactly 42 <string> items
            if (strings.size() != 42)
                break;
            Iterator iterator = strings.iterator();
            mWeatherInfo = new WeatherInfo();
            // Item 0 is skipped, item 1 is the city name, item 2 is skipped and item 3 is the
            // update time.
            nextString(iterator);
            mWeatherInfo.cityName = nextString(iterator);
            nextString(iterator);
            String text = nextString(iterator);
    /*解析更新时间，"/" 前为年份*/
            String year = null;
            // The year is the text before the first slash of the update time and is prefixed to
            // every day's date; without a slash it stays null and each date starts with "null".
            int slash = text.indexOf("/");
            if (slash >= 0)
                year = text.substring(0, slash);
            mWeatherInfo.updateTime = text;
    /*解析今日天气*/
            text = nextString(iterator);  
            // "气温：" is three characters, so start+3 lands on the number and "气温：12℃" gives 12; a
            // missing label or degree sign stores 255, and non-numeric text makes Integer.valueOf
            // throw NumberFormatException out of this method.
            int start = text.indexOf("气温：");
            int end = text.indexOf("℃",start);
            int value;
            if((start>=0)&&(end>=0))
            {
          	  start = start+3;
          	  value = Integer.valueOf(text.substring(start, end));
          	  mWeatherInfo.day1Temp=value;
            }
            else
                  mWeatherInfo.day1Temp=255;         	  	
            // The six-character label "风向/风力：" is skipped and the text up to the next "；" is kept;
            // if either is absent, the wind is taken from item 9 below.
            start = text.indexOf("风向/风力：");
            end  = text.indexOf("；", start);
            if((start>=0)&&(end>=0))
            	mWeatherInfo.windDirection=text.substring((start+6),end);
            else
              mWeatherInfo.windDirection=null;          	  
            // Items 5 and 6 are skipped; item 7 holds day one's date and weather.
            nextString(iterator);  
            nextString(iterator);  
            text = nextString(iterator);
            // Month is the text before "月" and day the text between "月" and "日"; weather starts
            // two characters after "日", skipping one separator, so "5月7日 晴" gives month 5, day 7
            // and "晴". end starts at 0, so a missing "月" fails the check through start alone.
            start = text.indexOf("月");            
            end = 0;           
            String month;                  
            if(start>=0)
            	end = text.indexOf("日");
            if((start>=0)&&(end>=0))
            {
            	month = text.substring(0, start);
            	start+=1;
            	String day = text.substring(start, end);            	
            	mWeatherInfo.day1Date=year+"-"+month+"-"+day;
            	mWeatherInfo.day1Weather=text.substring(end+2);
            }     
        /*解析温度*/
            text = nextString(iterator);            
            // For "25℃/18℃" the first ℃ is at 2, giving a high of 25, and start+2 skips the ℃ and
            // one separator, so the low is "18", read up to the last ℃; with fewer than two ℃
            // signs both temperatures stay 0.
            start=text.indexOf("℃");
            int lastIndex;
            if((start>=0)&&((lastIndex =text.lastIndexOf("℃"))>start))
            {
            	mWeatherInfo.day1HighTemp= Integer.valueOf(text.substring(0,start));
            	start+=2;
            	mWeatherInfo.day1LowTemp= Integer.valueOf(text.substring(start,lastIndex));
        }
            if(mWeatherInfo.day1Temp==255)
            {
            	// Integer average of the day's high and low, so 25 and 18 give 21.
            	value = (mWeatherInfo.day1HighTemp+mWeatherInfo.day1LowTemp)/2;
            	mWeatherInfo.day1Temp = value;                	
            }
            text = nextString(iterator);
            if (mWeatherInfo.windDirection == null)
            {
                // Wind from item 9 is cut before "转"; when "转" is absent or at the start, the
                // whole text is used.
                value = text.indexOf("转");
                if (value > 0)
                    mWeatherInfo.windDirection = text.substring(0, value);
                else
                    mWeatherInfo.windDirection = text;
            }
            // Items 10 and 11 are skipped; day two's date is item 12 and its temperatures item 13,
            // and days three to five follow five items apart, at 17/18, 22/23 and 27/28.
            nextString(iterator);
            nextString(iterator);
            text = nextString(iterator);
            start = text.indexOf("月");        
            end = 0;
            if(start>=0)
              end = text.indexOf("日");
            if((start>=0)&&(end>=0))
                  {
                month = text.substring(0, start);
                start+=1;
                String day = text.substring(start, end);                        
                mWeatherInfo.day2Date=year+"-"+month+"-"+day;
                mWeatherInfo.day2Weather=text.substring(end+2);
            }

            /***解析气温***/
            text = nextString(iterator); 
            start=text.indexOf("℃");
            if((start>=0)&&((lastIndex =text.lastIndexOf("℃"))>start))
            {
            	mWeatherInfo.day2HighTemp= Integer.valueOf(text.substring(0,start ));
          	  start+=2;
          	  mWeatherInfo.day2LowTemp= Integer.valueOf(text.substring(start,lastIndex));
          }
            nextString(iterator);
            nextString(iterator); 
            nextString(iterator);
            text = nextString(iterator);
            
            start = text.indexOf("月");         
            end=0;
            if(start>=0)
               end = text.indexOf("日");
            if((start>=0)&&(end>=0))
            {
              month = text.substring(0, start);
              start+=1;
              String day = text.substring(start, end);
              mWeatherInfo.day3Date=year+"-"+month+"-"+day;
              mWeatherInfo.day3Weather=text.substring(end+2);
            }
           /**解析气温***/
           text = nextString(iterator);
           start=text.indexOf("℃");
           if((start>=0)&&((lastIndex =text.lastIndexOf("℃"))>start))
           {
            	mWeatherInfo.day3HighTemp= Integer.valueOf(text.substring(0,start ));
          	  start+=2;
          	  mWeatherInfo.day3LowTemp= Integer.valueOf(text.substring(start,lastIndex));
            }
           nextString(iterator);
           nextString(iterator); 
           nextString(iterator);
           text = nextString(iterator);
           start = text.indexOf("月");   
           end =0;
           if(start>=0)
            end =text.indexOf("日");
           if((start>=0)&&(end>=0))
           {            	
            	month = text.substring(0, start);
             start+=1;
           	String day = text.substring(start, end);
            	mWeatherInfo.day4Date=year+"-"+month+"-"+day;
            	mWeatherInfo.day4Weather=text.substring(end+2);
            }
           /***解析气温**/
           text = nextString(iterator);
           start = text.indexOf("℃");
           if((start>=0)&&((lastIndex =text.lastIndexOf("℃"))>start))
           {
            	mWeatherInfo.day4HighTemp= Integer.valueOf(text.substring(0,start ));
          	  start+=2;
          	  mWeatherInfo.day4LowTemp= Integer.valueOf(text.substring(start,lastIndex));
           }
           nextString(iterator);
           nextString(iterator); 
           nextString(iterator);
           text = nextString(iterator);
           start = text.indexOf("月");   
           end = 0;
           if(start>=0)
             end=text.indexOf("日");     
           if((start>=0)&&(end>=0))
           {            	
            	month = text.substring(0, start);
             start+=1;
          	  String day = text.substring(start, end);
             mWeatherInfo.day5Date=year+"-"+month+"-"+day;
            	mWeatherInfo.day5Weather=text.substring(end+2);
          }
           /**解析气温**/
           text = nextString(iterator);
           start=text.indexOf("℃");
           if((start>=0)&&((lastIndex =text.lastIndexOf("℃"))>start))
           {
           	mWeatherInfo.day5HighTemp= Integer.valueOf(text.substring(0,start ));
            start+=2;
            mWeatherInfo.day5LowTemp= Integer.valueOf(text.substring(start,lastIndex));
           }
           // Items 29 to 31 are read and dropped; items 32 to 41 are never read.
           nextString(iterator);
           nextString(iterator);
           nextString(iterator);
           break;
    	}
        // nextText returns the element's text and leaves the parser on its end tag; the tag name
        // match ignores case.
        if (eventType == XmlPullParser.START_TAG)
            if ("string".equalsIgnoreCase(((XmlPullParser)parser).getName()))
                strings.add(((XmlPullParser)parser).nextText());
     	}
    } 
    return mWeatherInfo;    
  }
}
