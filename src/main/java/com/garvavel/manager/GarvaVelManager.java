package com.garvavel.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.crash.CrashHandler;
import com.mq.model.BookRecord;
import com.mq.model.ReportInfo;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.RequestWorker;
import com.mq.net.ResponseCallback;
import com.mq.net.ResponseHandler;
import com.mq.settings.AppSettings;
import com.mq.settings.DatabaseHelper;
import com.mq.settings.Settings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The app's one manager: start-up and shut-down, the shared state, and the dispatch of every
 * server request to its parser and to the screen that asked for it.
 */
public final class GarvaVelManager implements ResponseCallback
{
    public static Context appContext;
    public static Settings settings;
    public static ReportInfo reportInfo = new ReportInfo();
    public static DatabaseHelper dbHelper;
    public static boolean destroyed = false;
    public static boolean foreground = false;
    public static int screenWidth;
    public static int screenHeight;
    public static long startTime;

    private static GarvaVelManager instance;
    private static UserInfo account;

    public Thread statThread;
    public Thread syncThread;

    /** The resource base that relative paths in replies are appended to. */
    public static final class PathTools
    {
        public static String ASSETRESOURCEURL = "";
    }

    public static GarvaVelManager getInstance()
    {
        if (instance == null)
            instance = new GarvaVelManager();
        return instance;
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    /** Loads the settings, storage, database and device facts; safe to call more than once. */
    public static void init(Context context)
    {
        appContext = context.getApplicationContext();
        destroyed = false;
        startTime = System.currentTimeMillis();
        settings = AppSettings.loadSettings(appContext);
        PathTools.ASSETRESOURCEURL = settings.domainUrl;
        AppUtils.initStorageDirs(appContext);
        try
        {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            AppUtils.versionCode = info.versionCode;
            AppUtils.versionName = info.versionName;
        }
        catch (Exception e)
        {
        }
        AppSettings.updateCode(settings.lastVersionCode, AppUtils.versionCode);
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(appContext, "garvavel.db", DatabaseHelper.dbVersion);
        CrashHandler.getInstance().init(appContext);
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        account = null;
        reportInfo.token = settings.token;
        reportInfo.clientId = AppUtils.getDeviceId2(appContext);
        reportInfo.language = AppUtils.getLocale();
        reportInfo.device = AppUtils.getModel();
        reportInfo.appVersion = AppUtils.versionName;
        reportInfo.timeZone = TimeZone.getDefault().getID();
        reportInfo.width = String.valueOf(screenWidth);
        reportInfo.height = String.valueOf(screenHeight);
        reportInfo.processId = String.valueOf(android.os.Process.myPid());
        reportInfo.packageName = appContext.getPackageName();
        reportInfo.carrier = AppUtils.getOperatorName(appContext);
        reportInfo.mac = AppUtils.getMacAddress(appContext);
        reportInfo.networkAccess = String.valueOf(AppUtils.getNetworkType(appContext));
        loadShelf();
        // The subscribed modules come back from the database for the main screen.
        getInstance().syncThread = new ReloadThread(getInstance());
        getInstance().syncThread.start();
    }

    /** Saves the settings, frees the shared lists and closes the database. */
    public static void destroy()
    {
        if (appContext != null)
        {
            AppSettings.saveSettings(appContext);
            ((GarvaVelApplication) appContext).releaseAll();
        }
        if (dbHelper != null)
        {
            dbHelper.close();
            dbHelper = null;
        }
        foreground = false;
        destroyed = true;
    }

    static void finishReload(GarvaVelManager manager)
    {
        manager.syncThread = null;
    }

    static void finishCategoryLoad(GarvaVelManager manager)
    {
        manager.statThread = null;
    }

    public static DatabaseHelper getDbHelper()
    {
        return dbHelper;
    }

    /** Whether pictures may be fetched: always, never (text only) or on Wi-Fi only. */
    public static boolean mayLoadImages()
    {
        if (settings == null || settings.flowControlType == 0)
            return true;
        if (settings.flowControlType == 1)
            return false;
        return AppUtils.isMobileOnlyConnected(appContext);
    }

    public static boolean isNetworkAvailable()
    {
        return AppUtils.getNetworkType(appContext) != 0;
    }

    // ---- requests ----

    public static void enqueueTask(ApiRequest request)
    {
        if (RequestWorker.isNewRequest(request))
            new Thread(new RequestWorker(getInstance(), request)).start();
    }

    public static void sendCommand(ApiRequest request)
    {
        enqueueTask(request);
    }

    /** Turns off the queued requests of one type, store and id, so their replies are dropped. */
    public static void clearTasks(int type, int store, long id)
    {
        Vector queue = RequestWorker.getQueue();
        if (queue == null)
            return;
        for (Object item : queue.toArray())
        {
            ApiRequest request = (ApiRequest) item;
            if (request.getType() == type && request.getCount() == store && request.getTime() == id)
                request.active = false;
        }
    }

    /** Delivers a cached reply as if it had just arrived. */
    public static void dispatchCommand(String json, int type, ResponseHandler handler, long id)
    {
        deliver(json, type, handler, id);
    }

    @Override
    public boolean onResponse(String res, int type, ResponseHandler listener, int count, long time, int pagelevel, long interval)
    {
        if (count > 0 && isCacheable(res))
            writeCache(res, type, count, time, pagelevel, interval);
        deliver(res, type, listener, interval);
        return true;
    }

    @Override
    public void onError(int type, ResponseHandler listener, int state, long time, int pagelevel, long interval)
    {
        if (listener == null)
            return;
        switch (type)
        {
        case 7:
            listener.onLoadStart();
            break;
        case 33:
        case 34:
        case 46:
            listener.onLoadFailed();
            break;
        case 71:
            listener.onRefreshStart();
            break;
        case 64:
            listener.onRequestError();
            break;
        case 65:
        case 70:
            listener.onRequestError();
            listener.onContentReady();
            break;
        case 28:
            listener.onLabelFailed(ApiJson.parseResultMessage(null));
            listener.onRequestError(ApiJson.parseResultMessage(null));
            break;
        default:
            // The parsers give their empty result for no reply, which the screens show as a failure.
            deliver(null, type, listener, interval);
            break;
        }
    }

    /** Parses a reply by its request type and hands it to the callbacks the screens use for it. */
    private static void deliver(String res, int type, ResponseHandler h, long id)
    {
        if (h == null)
            return;
        switch (type)
        {
        case 1:
            h.onUpgradeInfo(ApiJson.parseUpgradeInfo(res));
            break;
        case 2:
            h.onUserResponse(ApiJson.parseUserLogin(res));
            break;
        case 4:
            com.mq.data.PageTask task = ApiJson.parseUserDetail(res);
            h.onResponse(task);
            h.onStatusResponse(task);
            break;
        case 5:
            com.mq.data.TaskList tasks = ApiJson.parseCategoriesAlt(res);
            h.onSearchResult(tasks);
            h.onTaskList(tasks);
            break;
        case 8:
            com.mq.data.HistoryList history = ApiJson.parseMenuCategories(res);
            h.onHistoryResult(history);
            h.onHistoryList(history);
            break;
        case 11:
            com.mq.data.ChannelList channels = ApiJson.parseCategoryGroup(res);
            h.onRecommendResult(channels);
            h.onChannelList(channels);
            break;
        case 32:
            com.mq.data.ModuleList modules = ApiJson.parseCategoryGroup3(res);
            h.onModuleResult(modules);
            h.onModuleList(modules);
            break;
        case 44:
            h.onSubResult(ApiJson.parseCategories(res));
            break;
        case 42:
            h.onBannerResult(ApiJson.parseCategoryGroup5(res));
            break;
        case 6:
            h.onDownloadList(ApiJson.parseArticleComments(res));
            break;
        case 39:
            h.onPageLoaded(ApiJson.parseArticleComments(res));
            break;
        case 54:
            h.onRecommendSearchList(ApiJson.parseArticleComments(res));
            break;
        case 71:
            h.onDataLoaded(ApiJson.parseArticleComments(res));
            break;
        case 19:
            h.onCollectSync(ApiJson.parseArticleComments(res));
            break;
        case 7:
            h.showMessage(ApiJson.parseContentField(res));
            break;
        case 14:
            com.mq.data.ItemGroup comments = ApiJson.parseCommentPage(res);
            h.onCommentUpdate(comments);
            h.onResult(comments);
            break;
        case 47:
            h.onCommentResult(ApiJson.parseCommentPage(res));
            break;
        case 56:
            h.onCommentPosted(ApiJson.parseCommentPage(res));
            break;
        case 15:
        case 48:
        case 57:
            h.onAuthResult(ApiJson.parseSinaMid(res));
            break;
        case 16:
            h.onTaskCleared(ApiJson.parseResultMessage(res));
            break;
        case 49:
            h.onResultCleared(ApiJson.parseResultMessage(res));
            break;
        case 17:
            h.onRequestResult(ApiJson.parseResultMessage(res));
            break;
        case 50:
            h.onLikeResult(ApiJson.parseResultMessage(res));
            break;
        case 18:
            h.onRequestError(ApiJson.parseResultMessage(res));
            break;
        case 51:
            h.onCollectResult(ApiJson.parseResultMessage(res));
            break;
        case 28:
            com.mq.data.LabelInfo uploaded = ApiJson.parseResultMessage(res);
            h.onRequestError(uploaded);
            h.onLabelInfo(uploaded);
            break;
        case 31:
        case 36:
            h.onResponse(ApiJson.parseResultMessage(res));
            break;
        case 52:
            h.onCollectList(ApiJson.parseContentPage(res));
            break;
        case 45:
            h.onReadList(ApiJson.parseContentPage(res));
            break;
        case 9:
            com.mq.data.FavoriteList jokes = ApiJson.parseTextPage(res);
            h.onJokeListLoaded(jokes);
            h.onFavoriteList(jokes);
            break;
        case 12:
            com.mq.data.JobQueue pictures = ApiJson.parsePicList(res);
            h.onResult(pictures);
            h.onJobQueue(pictures);
            break;
        case 13:
            h.onResult(ApiJson.parseImageList(res));
            break;
        case 29:
            h.onModulesDownloaded(ApiJson.parseArticleList(res));
            break;
        case 30:
            h.onRegistResult(ApiJson.parseUserInfo(res));
            break;
        case 33:
            com.mq.data.RecommendList stories = ApiJson.parseStoryList(res);
            h.onStoriesLoaded(stories);
            h.onRecommendList(stories);
            break;
        case 34:
            h.onLoadError(ApiJson.parseContentBody(res));
            break;
        case 46:
            h.onTextReceived(ApiJson.parseContentBody(res));
            break;
        case 37:
            h.onAvatarUploaded(ApiJson.parseImageUrl(res));
            break;
        case 40:
            h.onBookDetail(ApiJson.parseBrandPage(res));
            break;
        case 41:
            h.onLoadResult(ApiJson.parseItemPage(res));
            break;
        case 55:
            com.mq.data.SearchResult segments = ApiJson.parseContents(res);
            h.onCommentsLoaded(segments);
            h.onSearchResult(segments);
            break;
        case 64:
            com.mq.data.ResultList books = ApiJson.parseBooks(res);
            h.onBooksLoaded(books);
            h.onResultList(books);
            break;
        case 65:
            com.mq.data.BookListResult chapters = ApiJson.parseSerials(res);
            h.onBookListLoaded(chapters);
            h.onChapterListLoaded(chapters);
            break;
        case 70:
            h.onChapterContentLoaded(res, id);
            h.onShareTextReady(res, id);
            break;
        case 72:
            h.onRecordInfo(ApiJson.parseCommentCount(res));
            break;
        case 63:
        case 100:
            h.onCategoryGroups(ApiJson.parseCategoryGroups(res));
            break;
        default:
            break;
        }
    }

    // ---- the reply cache (a null text reads, any other text writes) ----

    private static boolean isCacheable(String res)
    {
        try
        {
            return new JSONObject(res).optInt("ret") == 1;
        }
        catch (Exception e)
        {
            return !AppUtils.isBlank(res);
        }
    }

    private static void writeCache(String res, int type, int store, long time, int page, long id)
    {
        switch (type)
        {
        case 7:
        case 13:
        case 34:
        case 46:
            cachedById(res, store, time, id);
            break;
        case 71:
            cachedTopComment(res, store, time, page);
            break;
        case 65:
            cachedListForUser(res, id, 0);
            break;
        case 70:
            DiskCache.writeNamedFile(time, String.valueOf(id), res);
            break;
        default:
            cachedListByType(res, store, time, page, id);
            break;
        }
    }

    private static String cached(String data, int store, long id, String name)
    {
        if (data == null)
            return DiskCache.readCacheFile(store, id, name);
        DiskCache.writeCacheFile(store, id, name, data);
        return data;
    }

    public static String cachedById(String data, int store, long categoryId, long id)
    {
        return cached(data, store, categoryId, "item" + id);
    }

    public static String cachedList(String data, int store, long categoryId, long page)
    {
        return cachedListByType(data, store, categoryId, page, 0);
    }

    /**
     * Pages are files list_N, which a refresh deletes but for list_1; the jokes store keeps its two
     * orders apart as list_new_N and list_hot_N.
     */
    public static String cachedListByType(String data, int store, long categoryId, long page, long order)
    {
        String sort = store != 4 ? "" : order == 1 ? "hot_" : "new_";
        return cached(data, store, categoryId, "list_" + sort + page);
    }

    public static String cachedListForUser(String data, long bookId, int page)
    {
        if (data == null)
            return DiskCache.readFile(bookId, "chapters" + page);
        DiskCache.writeNamedFile(bookId, "chapters" + page, data);
        return data;
    }

    public static String cachedTopComment(String data, int store, long categoryId, int page)
    {
        return cached(data, store, categoryId, "list_top_" + page);
    }

    /** Whether the text of a book's chapter is already on disk. */
    public static boolean isFileCached(long bookId, String chapterId)
    {
        return DiskCache.readFile(bookId, chapterId) != null;
    }

    // ---- account ----

    /** The user of this device, read from the database once; never null. */
    public static UserInfo getAccount()
    {
        if (account == null)
        {
            account = dbHelper != null ? dbHelper.getUser() : null;
            if (account == null)
                account = new UserInfo();
        }
        return account;
    }

    public static UserInfo getUser()
    {
        return getAccount();
    }

    public static UserInfo currentUser()
    {
        return getAccount();
    }

    // ---- local storage ----

    public static void syncList(ArrayList list)
    {
        new ListAsyncTask().execute(new ArrayList[] { list });
    }

    public static void saveBookRecord(BookRecord record)
    {
        new ItemAsyncTask().execute(new BookRecord[] { record });
    }

    public static void sendCommand(BookRecord record)
    {
        saveBookRecord(record);
    }

    public static void startLoad(long bookId)
    {
        new DeleteDirectoryTask().execute(new Long[] { Long.valueOf(bookId) });
    }

    public static void syncSources()
    {
        new ItemListSaveThread(((GarvaVelApplication) appContext).getTasks()).start();
    }

    // ---- books ----

    /** Reads the shelf (the application's history store) from the database in the background. */
    static void loadShelf()
    {
        GarvaVelManager manager = getInstance();
        manager.statThread = new CategoryLoadThread(manager);
        manager.statThread.start();
    }

    // ---- accounts, settings and social ----

    /** Takes the account into the stored one in the background (ImportAsyncTask runs updateAccount). */
    public static void submitAccount(UserInfo user)
    {
        new ImportAsyncTask().execute(new UserInfo[] { user });
    }

    /** Takes the profile the server echoed (or the edited account itself) into the account and stores it. */
    public static void updateAccount(UserInfo user)
    {
        UserInfo a = getAccount();
        if (user != a)
        {
            if (!AppUtils.isBlank(user.token))
                a.token = user.token;
            a.nickname = user.nickname;
            a.cash = user.cash;
            a.points = user.points;
            a.emailAddress = user.emailAddress;
            a.qqNum = user.qqNum;
            a.mobileNo = user.mobileNo;
            a.sinaWeibo = user.sinaWeibo;
            a.avatarUrl = user.avatarUrl;
            a.gender = user.gender;
            a.signature = user.signature;
            if (user.username != null)
                a.username = user.username;
            if (user.password != null)
                a.password = user.password;
        }
        if (dbHelper != null)
            dbHelper.updateUser(a);
    }

    /** A login reply: the server's user becomes the account, logged in, and its token is used from now on. */
    public static void updateRequestState(com.mq.data.RequestState state)
    {
        signIn(state);
    }

    /** The profile reply that completes a third-party login. */
    public static void updatePageTask(com.mq.data.PageTask task)
    {
        signIn(task);
    }

    /** A registration reply. */
    public static void handleResult(com.mq.data.RequestState state)
    {
        signIn(state);
    }

    /** Forgets the account's fields before another user's are taken in. */
    public static void resetAccount()
    {
        getAccount().reset();
    }

    private static void signIn(UserInfo user)
    {
        getAccount().loggedIn = true;
        settings.token = user.token;
        reportInfo.token = user.token;
        AppSettings.saveSettings(appContext);
        updateAccount(user);
    }

    /** The Sina Weibo session (kept in CommonActivity.weiboShare), bound to the asking screen. */
    public static com.mq.weibo.WeiboManager getWeiboShare(com.garvavel.ui.CommonActivity activity)
    {
        if (com.garvavel.ui.CommonActivity.weiboShare == null)
            com.garvavel.ui.CommonActivity.weiboShare = new com.mq.weibo.WeiboManager(activity);
        else
            com.garvavel.ui.CommonActivity.weiboShare.setActivity(activity);
        return com.garvavel.ui.CommonActivity.weiboShare;
    }

    /** The Tencent Weibo session. */
    public static com.mq.weibo.QqAccount getWeiboSession(com.garvavel.ui.CommonActivity activity)
    {
        if (com.garvavel.ui.CommonActivity.weiboSession == null)
            com.garvavel.ui.CommonActivity.weiboSession = new com.mq.weibo.QqAccount(activity);
        else
            com.garvavel.ui.CommonActivity.weiboSession.setActivity(activity);
        return com.garvavel.ui.CommonActivity.weiboSession;
    }

    /** The QQ (Qzone) session, login type 5. */
    public static com.mq.weibo.QzoneManager getHomeManager(com.garvavel.ui.CommonActivity activity, android.os.Handler handler)
    {
        if (com.garvavel.ui.CommonActivity.homeManager == null)
            com.garvavel.ui.CommonActivity.homeManager = new com.mq.weibo.QzoneManager(activity, handler);
        else
            com.garvavel.ui.CommonActivity.homeManager.setActivity(activity, handler);
        return com.garvavel.ui.CommonActivity.homeManager;
    }

    /** The Renren session, login type 4. */
    public static com.mq.weibo.RenrenManager getDetailManager(com.garvavel.ui.CommonActivity activity, android.os.Handler handler)
    {
        if (com.garvavel.ui.CommonActivity.detailManager == null)
            com.garvavel.ui.CommonActivity.detailManager = new com.mq.weibo.RenrenManager(activity, handler);
        else
            com.garvavel.ui.CommonActivity.detailManager.setActivity(activity, handler);
        return com.garvavel.ui.CommonActivity.detailManager;
    }

    // ---- first run and service ----

    // ---- home grid and search ----
}
