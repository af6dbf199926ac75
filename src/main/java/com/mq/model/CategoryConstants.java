/*
 * Holds three parallel category arrays; the id, name and description at the same index describe
 * one category.
 */
package com.mq.model;

public interface CategoryConstants
{
    static final int[] categoryIds = { 99, 1, 2, 11, 9, 4, 3 };
    static final String[] categoryNames = { "订阅榜", "新闻", "美图", "段子", "杂志", "笑话", "故事" };
    static final String[] categoryDescriptions = { "最热门订阅排行榜", "汇聚国内外、多领域最新最热资讯",
            "网络众多新闻、美女，美景", "最新搞笑图片,暴走漫画,色系漫画,内涵段子精选",
            "丰富多彩的杂志，时尚，美食，旅游等", "各种类笑话应有尽有",
            "神奇古怪、激励奋斗故事荟萃" };
}
