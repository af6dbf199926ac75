/*
 * Empty callback type held by ArticleListAdapter2's listener field.
 */
package com.eldarex.adapter;

public abstract interface ArticleListCallback {

}
