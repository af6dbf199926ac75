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
 */
public interface ResponseHandler {

	/**
	 * The interface declares no default bodies, so an implementation must supply every method.
	 * RequestWorker never calls these methods itself. It only carries the listener from the
	 * ApiRequest to ResponseCallback along with the type.
	 */
	public void handleImageUpload(ChannelList stat);
	
	public void handleText(String par);
	public void handleTextTimed(String url,long time);
	public void handleException(String exception);
	/**
	 * handleJoke, handleJokeList and handleJokeDetail all take a SearchResult, and several methods
	 * below share ItemGroup, LabelInfo, ReadList or DownloadList. The argument type alone does not
	 * show which method a reply belongs to.
	 */
	public void handleJoke(SearchResult result);
	public void handleRegister(ModuleList result);
	public void handleProfile(ShelfList p);
	public void handlePassword(RecommendList list);
	public void handleExit(BannerList exit);
	public void handleNewsList(ItemGroup array);
	public void handleNovel(RequestState result);
	public void handleNews(ResultList result);
	public void handleModule(JobQueue project);
	public void handleFeedback(QueueHolder r);
	public void handleComments(ItemList comments);
	public void handleStat(PageTask stat);
	public void handleEvent(BookDetail event);
	public void handleNewsDetail(LabelInfo info);
	public void handlePic(TaskList result);
	public void handleStory(RecordInfo result);
	public void handleFavorite(ResultList result);
	public void handleLink(BookListResult result);
	public void handleProduct(HistoryList list);
	public void handleInformation(FavoriteList result);
	public void handleJokeList(SearchResult result);
	public void handleJokeDetail(SearchResult result);
	public void handleCrossTalk(ReadList result);
	public void handleForward(PageInfo result);
	public void handleUser(DownloadList result);
	public void onComplete();
	
	public void handleNewsBatch(ItemGroup result);
	public void handleNewsDetailBatch(LabelInfo result);
	public void handleCrossTalkBatch(ReadList result);
	public void handleUserBatch(DownloadList result);
	public void handlePushHistory(ArrayList result);
	
	public void handleNewsStatus(ItemGroup result);
	public void handleNewsDetailStatus(LabelInfo result);
	public void handleUserStatus(DownloadList result);
	public void handleNewsDetailAlert(LabelInfo stat);
	public void handleUserAlert(DownloadList result);
	
	public void handleNewsDetailNotice(LabelInfo stat);
	public void handleUserNotice(DownloadList result);
	
	/**
	 * These methods take a plain String rather than a parsed object.
	 */
	public void handleNoticeText(String info);
	public void handleFailureText(String info);
	public void handleNewsDetailFailure(LabelInfo stat);
	
	public void handleNewsDetailWarning(LabelInfo stat);
	
	public void handleNewsDetailInfo(LabelInfo stat);
	public void handleNewsDetailDebug(LabelInfo stat);
	
	public void handleNewsDetailTrace(LabelInfo stat);
	public void handleNewsDetailEvent(LabelInfo stat);
	
	public void handleNewsDetailUpdate(LabelInfo stat);
	public void handleNewsDetailSync(LabelInfo stat);
	
	
}
