/*
 * Maps province positions to string-array resources of city names and looks cities up both ways:
 * by province and city index to a name, or by name to an index pair.
 */
package com.jalvoro.app;

import android.content.Context;

import java.util.Arrays;

public final class CityRegistry {
    public static final String[] CITY_NAMES = {
        "北京", "上海", "天津", "重庆", "黑龙江", "吉林", "辽宁", "内蒙古",
        "河北", "河南", "山东", "山西", "江苏", "安徽", "陕西", "宁夏",
        "甘肃", "青海", "湖北", "湖南", "浙江", "江西", "福建", "贵州",
        "四川", "广东", "广西", "云南", "海南", "新疆", "西藏", "香港",
        "澳门", "台湾", "钓鱼岛"
    };

    /**
     * Parallel to CITY_NAMES: entry i holds the resource of cities for province i, so both arrays
     * must keep the same order and the same length of 35.
     */
    public static final int[] CITY_RES_IDS = {
        R.array.beijing, R.array.shanghai, R.array.tianjin,
        R.array.chongqing, R.array.heilongjiang, R.array.jilin,
        R.array.liaoning, R.array.neimenggu, R.array.hebei,
        R.array.henan, R.array.shandong, R.array.shanxi1,
        R.array.jiangsu, R.array.anhui, R.array.shanxi3,
        2131099670, R.array.gansu, R.array.qinghai,
        R.array.hubei, R.array.hunan, R.array.zhejiang,
        R.array.jiangxi, R.array.fujian, R.array.guizhou,
        R.array.sichuan, R.array.guangdong, R.array.guangxi,
        R.array.yunnan, R.array.hainan, R.array.xinjiang,
        R.array.xizang, R.array.hongkong, R.array.aomen,
        R.array.taiwan, R.array.diaoyudao
    };

    public static String getCityName(Context context, int provinceIndex, int cityIndex) {
        // Throws ArrayIndexOutOfBoundsException when either index falls outside its array.
        return context.getResources().getStringArray(CITY_RES_IDS[provinceIndex])[cityIndex];
    }

    public static int[] findCityPosition(Context context, String city) {
        int[] result = null;

        // Scans provinces in order and stops at the first exact match, so a name listed under two
        // provinces yields the lower province index; a match at position 3 of province 2 gives {2,
        // 3}, and null means no province lists the name.
        for (int i = 0; i < CITY_RES_IDS.length; ++i) {
            String[] cities = context.getResources().getStringArray(CITY_RES_IDS[i]);
            int pos = Arrays.asList(cities).indexOf(city);
            if (pos >= 0) {
                result = new int[2];
                result[0] = i;
                result[1] = pos;
                break;
            }
        }

        return result;
    }
}
