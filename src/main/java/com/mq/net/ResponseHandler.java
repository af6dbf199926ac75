/*
 * Declares the screen-side callbacks for parsed server replies, each keyed by the payload type it
 * receives, so an implementation overrides only those it needs. Several names are overloaded
 * across payload types, such as onResult, onSearchResult and onResponse, and the static type of
 * the argument fixes at compile time which one runs. This onResponse is unrelated to
 * ResponseCallback.onResponse, which receives raw reply text.
 */
package com.mq.net;

import com.mq.model.BookDetail;
import com.mq.data.BannerList;
import com.mq.data.BookListResult;
import com.mq.data.ChannelList;
import com.mq.data.DownloadList;
import com.mq.data.FavoriteList;
import com.mq.data.HistoryList;
import com.mq.data.ItemGroup;
import com.mq.data.ItemList;
import com.mq.data.JobQueue;
import com.mq.data.LabelInfo;
import com.mq.data.ModuleList;
import com.mq.data.PageInfo;
import com.mq.data.PageTask;
import com.mq.data.QueueHolder;
import com.mq.data.ReadList;
import com.mq.data.RecommendList;
import com.mq.data.RecordInfo;
import com.mq.data.RequestState;
import com.mq.data.ResultList;
import com.mq.data.SearchResult;
import com.mq.data.ShelfList;
import com.mq.data.TaskList;

import java.util.ArrayList;

/**
 * 接受并处理从服务器端返回的数据
 * 
 * GarvaVelManager parses each reply by its request type and calls the callbacks named for that
 * type; a screen overrides the ones it wants. Every callback does nothing by default.
 */
public interface ResponseHandler {

	/**
	 * Several callbacks share each payload type; onTaskList, onSearchResult and onSubResult all
	 * take a TaskList. A screen must therefore override the name that matches the reply it
	 * expects, not merely the type.
	 */
	default void onTaskList(TaskList list) {}
	default void onSearchResult(TaskList list) {}
	default void onSubResult(TaskList list) {}
	default void onHistoryList(HistoryList list) {}
	default void onHistoryResult(HistoryList list) {}
	default void onChannelList(ChannelList list) {}
	default void onRecommendResult(ChannelList list) {}
	default void onModuleList(ModuleList list) {}
	default void onModuleResult(ModuleList list) {}
	default void onBannerResult(BannerList list) {}
	default void onDownloadList(DownloadList list) {}
	default void onPageLoaded(DownloadList list) {}
	default void onRecommendSearchList(DownloadList list) {}
	default void onDataLoaded(DownloadList list) {}
	default void onCollectSync(DownloadList list) {}
	/**
	 * onRefreshStart and onLoadStart carry no payload and only signal a phase; showMessage carries
	 * plain text.
	 */
	default void onRefreshStart() {}
	default void showMessage(String content) {}
	default void onLoadStart() {}
	default void onCommentUpdate(ItemGroup group) {}
	default void onResult(ItemGroup group) {}
	default void onCommentResult(ItemGroup group) {}
	default void onCommentPosted(ItemGroup group) {}
	default void onAuthResult(LabelInfo info) {}
	default void onTaskCleared(LabelInfo info) {}
	default void onResultCleared(LabelInfo info) {}
	default void onRequestResult(LabelInfo info) {}
	default void onLikeResult(LabelInfo info) {}
	default void onRequestError(LabelInfo info) {}
	default void onCollectResult(LabelInfo info) {}
	default void onLabelInfo(LabelInfo info) {}
	default void onLabelFailed(LabelInfo info) {}
	default void onResponse(LabelInfo info) {}
	default void onCollectList(ReadList list) {}
	default void onReadList(ReadList list) {}
	default void onJokeListLoaded(FavoriteList list) {}
	default void onFavoriteList(FavoriteList list) {}
	/**
	 * onResult is overloaded for ItemGroup, JobQueue and QueueHolder, so passing a bare null
	 * without a cast is ambiguous and will not compile.
	 */
	default void onResult(JobQueue queue) {}
	default void onJobQueue(JobQueue queue) {}
	default void onResult(QueueHolder holder) {}
	default void onUserResponse(RequestState state) {}
	default void onRegistResult(RequestState state) {}
	default void onResponse(PageTask task) {}
	default void onStatusResponse(PageTask task) {}
	default void onStoriesLoaded(RecommendList list) {}
	default void onRecommendList(RecommendList list) {}
	default void onLoadFailed() {}
	default void onLoadError(String content) {}
	default void onAvatarUploaded(String url) {}
	default void onBookDetail(BookDetail detail) {}
	default void onLoadResult(ShelfList list) {}
	default void onTextReceived(String content) {}
	default void onCommentsLoaded(SearchResult result) {}
	default void onSearchResult(SearchResult result) {}
	default void onBooksLoaded(ResultList list) {}
	default void onResultList(ResultList list) {}
	default void onRequestError() {}
	default void onBookListLoaded(BookListResult result) {}
	default void onChapterListLoaded(BookListResult result) {}
	/**
	 * The long beside the text says what the text belongs to: a chapter here, and a generic id in
	 * onShareTextReady.
	 */
	default void onChapterContentLoaded(String content, long chapterId) {}
	default void onShareTextReady(String content, long id) {}
	default void onContentReady() {}
	default void onRecordInfo(RecordInfo info) {}
	default void onCategoryGroups(ItemList list) {}
	default void onUpgradeInfo(PageInfo info) {}
	/**
	 * Takes a raw ArrayList, so element types are not checked at compile time.
	 */
	default void onModulesDownloaded(ArrayList items) {}
}
