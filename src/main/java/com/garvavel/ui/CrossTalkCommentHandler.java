/*
 * Applies loaded comment pages to CrossTalkCommentActivity on the handler's thread. Message 1
 * carries an ItemGroup, or null when loading failed, and leads to one of three results: the list
 * is replaced after a refresh, the next page is appended, or the empty state is shown. In every
 * case it clears the loading flag and hides the progress view. Message 2 redraws the list and
 * reattaches the adapter.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mq.data.ItemGroup;

/**
 *
 * CrossTalkComment 消息处理机制
 *
 */
final class CrossTalkCommentHandler extends Handler {
	final CrossTalkCommentActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CrossTalkCommentHandler(CrossTalkCommentActivity crosstalkcommentactivity) {
		super();
    	activity = crosstalkcommentactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages are ignored once the activity's handler field is null.
        if (activity.handler != null) {
            switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    activity.noNetworkLayout.setVisibility(View.GONE);
                    activity.countView.setVisibility(View.VISIBLE);
                    ItemGroup data = (ItemGroup) msg.obj;
                    activity.listFinished = data.pageEnd;
                    // A positive timestamp means there are results to show; its value is also the
                    // number written into countView, and a zero shows "0" with the empty layout.
                    if (data.timestamp > 0) {
                        // A refresh releases the old comments before the new ones are appended,
                        // while a next-page load only advances page.
                        if (activity.isRefreshing) {
                        	CrossTalkCommentActivity.clearRefreshing(activity);
                        	CrossTalkCommentActivity.releaseComments(activity.comments);
                        } else if (activity.loadingNew) {
                        	activity.page += 1;
                            CrossTalkCommentActivity.clearLoadingNew(activity);
                        }
                        activity.countView.setText(new StringBuilder()
                                .append(data.timestamp).toString());
                        activity.emptyLayout.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.comments.addAll(data.items);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        activity.countView.setText("0");
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // When pageEnd is set the footer button is removed, so no more pages are
                    // offered.
                    if (activity.listFinished) {
                        if (activity.listView.getFooterViewsCount() > 0 && activity.adapter != null) {
                        	activity.listView.removeFooterView(activity.footerButton);
                        }
                    }

                    // The items are already in comments through addAll, so the group's own list
                    // can be emptied.
                    if (data.items != null) {
                        data.items.clear();
                    }
                } else {
                	activity.noNetworkLayout.setVisibility(View.VISIBLE);
                }
                CrossTalkCommentActivity.clearLoading(activity);
                activity.progressView.setVisibility(View.GONE);
                break;
            case 2:
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.setAdapter(activity.adapter);
                }
                break;
            default:
                break;
            }
        }
    }
}
