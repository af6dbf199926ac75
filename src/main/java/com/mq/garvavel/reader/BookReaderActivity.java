/*
 * Shows one book's chapters as turnable pages. The reading record from the application picks the
 * chapter and the offset, a TextPager draws text onto two screen-sized bitmaps, and a PageWidget
 * animates the turn between them. The chapter list and chapter text arrive through
 * onChapterListLoaded and onChapterContentLoaded, which pass their results to the handler as
 * messages 97, 98 or 0. A page turn that crosses a chapter boundary uses prepareAdjacentChapter to
 * pick the neighbour, then either opens its cached file at once or starts a download and shows a
 * waiting dialog. After each successful open the next chapter is prefetched, and preGetChapterId
 * marks it so its content is not shown when it arrives.
 */
package com.mq.garvavel.reader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.common.FileUtils;
import com.mq.data.BookListResult;
import com.garvavel.ui.CommonActivity;
import com.garvavel.ui.R;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Bookmark;
import com.mq.model.BookmarkList;
import com.mq.model.BookRecord;
import com.mq.model.ItemList;
import com.mq.model.LayoutConfig;
import com.mq.model.PageItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.settings.BookSettingsWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/** 
 * BookReaderActivity.java
 * The activity for book reader.
 */

public class BookReaderActivity extends CommonActivity  implements View.OnClickListener{
    //The text pager.
    TextPager pageFactory;
    //The front bitmap.
    private Bitmap frontBitmap;
    //The back bitmap.
    private Bitmap backBitmap;
    //The canvas for front.
    Canvas frontCanvas;
    //The canvas for back.
    Canvas backCanvas;
    //The pagewidget.
    PageWidget pageWidget;
    //The book id.
    long bookId;
    //The current opening chapter id.
    long currentChapterId;
    //The bookfile path.
    String bookFilePath;
    //The frame layout
    private FrameLayout pageFrame;
    
    //The activity context.
    Context activityContext;

    //The light menu style.
    public final int styleLight = 20;
    //The dark menu style.
    public final int styleDark = 30;
    //The background color menu style.
    private int[] themeColors = new int[]{
    		R.color.menu_dark_style,R.color.menu_light_style
    		,R.color.menu_theme_2,R.color.menu_theme_3
    		,R.color.menu_red_style,R.color.menu_green_style
    		,R.color.menu_theme_4,R.color.menu_theme_5
    		,R.color.menu_theme_6,R.color.menu_theme_7
    		,R.color.menu_theme_8,R.color.menu_natual_style
    };
    //The theme index.
    private int themeIndex = 0;
    //The log tag.
    public final String logTag = "BookReaderActivity";

    /**
     * Shared by every instance through the static getter. onCreate replaces it with a fresh list,
     * and onDestroy clears and nulls it, so getBookCache returns null after destroy.
     * updateChapterIndex stores the chapter list in it, and findChapter searches its items for a
     * bookmark on the current page.
     */
    static BookmarkList bookCache = null;
    /**
     * Shows whether the current page carries a bookmark; findChapter sets it after each change of
     * page or chapter.
     */
    CheckBox bookmarkCheck = null;

    /**
     * Font size and line gap in use. They are loaded in onCreate, and BookSettingsWriter writes
     * them back when the font buttons change textSize.
     */
    LayoutConfig settings = null;

    private Bitmap backgroundBitmap = null;
    /**
     * Created in the constructor, so it exists before onCreate. The load callbacks post messages
     * 0, 97 and 98 to it, and they skip posting when it is null.
     */
    Handler handler = null;
    private FrameLayout menuLayer = null;
    private LinearLayout fontLayer = null;
    private TextView fontSizeText = null;
    /**
     * Static, so it outlives one activity instance. onDestroy dismisses it and nulls it, and the
     * share button rebuilds it whenever it or menuView is null.
     */
    private static PopupWindow menuPopup = null;
    /**
     * True while the overlay menu is visible. While it is set, a page press only hides the menu
     * and does not turn the page.
     */
    boolean menuShown = false;


    //Results of looking up the adjacent chapter.
    private final int cachedIndex = -2;
    /**
     * Both values are negative, so they can never be mistaken for a real list index;
     * prepareAdjacentChapter overwrites its index with one of them.
     */
    private final int invalidIndex = -1;

    //The chapter list of this book.
    private ArrayList chapterList = null;
    private ItemList chapterLoadState = null;
    //Current reading state for this book.
    BookRecord bookRecord = null;

    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Position of the open chapter in chapterList, or -1 while unknown. Neighbours are found as
     * this value plus or minus one, so it must stay in step with currentChapterId.
     */
    private int currentChapterIndex = -1;

    //The prefetched chapter id.
    private long preGetChapterId = 0;
    //The new chapter id
    long newChapterId = 0;
    //Chapter list loading state.
    private boolean loadingChapter = false;
    //Debug flag.
    boolean debugFlag = false;
    /**
     * Content view of the share popup. It is inflated once and reused for as long as menuPopup is
     * kept.
     */
    private View menuView = null;

    public BookReaderActivity() {
        // The handler is made here, before onCreate, and is given this activity so that its
        // messages can call back into it.
        handler = new ReaderHandler(this);
    }
    /**
     * Get book cache,which contains chapter list.
     * @return Returns the book cache stored as a book mark list.
     */
    public static BookmarkList getBookCache () {
        return bookCache;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_reader_main_view);

        // The screen size sets the bitmap size, the pager's page size and the touch area, so it is
        // read before any of them is created.
        int[] sizeInfo = AppUtils.getScreenSize(this);
        screenWidth = sizeInfo[0];
        screenHeight = sizeInfo[1];

        Intent i = this.getIntent();
        // Without the extra the id is 0. If no reading record exists for the id, the activity ends
        // before any view or bitmap is built, which is why later code assumes bookRecord is set.
        bookId = i.getLongExtra("Extra_BOOKID", 0);
        bookRecord = ((GarvaVelApplication)this.getApplication()).findHistoryEntry(bookId);
        if(bookRecord == null){
        	finish();
        	return;
        }
        currentChapterId = bookRecord.chapterId;
        
        /* Read the font size from the settings */
        LayoutConfig layoutConfig = new LayoutConfig();
        // When the preferences hold no values, the font size defaults to 25 and the line gap to
        // LayoutConfig's own default.
        SharedPreferences settings = getSharedPreferences("book_setup", MODE_APPEND);
        layoutConfig.textSize = settings.getInt("fontsize", 25);
        layoutConfig.lineSpace = settings.getInt("linespace", layoutConfig.lineSpace);
        this.settings = layoutConfig;
        
        pageFrame = (FrameLayout)findViewById(R.id.pageFrame);
        pageWidget = (PageWidget)findViewById(R.id.pageview);
        pageWidget.setScreenSize(screenWidth, screenHeight);

        menuLayer = (FrameLayout)findViewById(R.id.menuLayer);
        LinearLayout layout = (LinearLayout)findViewById(R.id.rootlayout);
        //the touch layout covers half of the screen
        FrameLayout.LayoutParams layoutPam = (FrameLayout.LayoutParams)layout.getLayoutParams();
        // Half the width and half the height: for example, a 720x1280 screen gives a 360x640
        // region whose click opens the menu.
        layoutPam.width = screenWidth/2 ;
        layoutPam.height = screenHeight/2 ;
        
        layout.setOnClickListener(this);
        layout.setOnTouchListener(new ReaderTouchListener2(this));
        
        ((ImageView)findViewById(R.id.previousmenu)).setOnClickListener(this);
        
        ((ImageButton)findViewById(R.id.font)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.share)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.prePageBtn)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.chapterlist)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.nextPageBtn)).setOnClickListener(this);
        bookmarkCheck = (CheckBox)findViewById(R.id.bookmark_flag);
        bookmarkCheck.setOnTouchListener(new BookmarkTouchListener(this));

        fontLayer = (LinearLayout)findViewById(R.id.fontlayout);
        fontSizeText = (TextView)findViewById(R.id.fontsize);
        fontSizeText.setText(String.valueOf(this.settings.textSize));
        ((ImageView)findViewById(R.id.fontPreview)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.fontNext)).setOnClickListener(this);
        
        RadioButton lightBtn = (RadioButton)findViewById(R.id.light_style);
        RadioButton darkBtn = (RadioButton)findViewById(R.id.dark_style);
        RadioButton bgBtn = (RadioButton)findViewById(R.id.backgroud_style);
        // The stored lineSpace chooses the checked style button: 20 checks light, 30 checks dark,
        // and any other value checks the background style.
        if(this.settings.lineSpace == this.styleLight){
            lightBtn.setChecked(true);
        }
        else if(this.settings.lineSpace == this.styleDark){
            darkBtn.setChecked(true);
        }
        else{
            bgBtn.setChecked(true);
        }
        RadioGroup group = (RadioGroup)findViewById(R.id.fontStyleGroup);
        group.setOnCheckedChangeListener(new FontSizeCheckListener(this));
        
        this.activityContext = this;
        // RGB_565 uses two bytes per pixel for the two full-screen buffers. The front buffer holds
        // the page shown, and the back buffer holds the page a turn reveals.
        frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        backBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        frontCanvas = new Canvas(frontBitmap);
        backCanvas = new Canvas(backBitmap);
        pageFactory = new TextPager(screenWidth, screenHeight);

        backgroundBitmap = AppUtils.decodeRawResource(this, R.drawable.book_reader);     
        // The background is scaled to the exact screen size before the pager receives it, so it
        // matches each drawn page.
        backgroundBitmap = AppUtils.scaleBitmap(backgroundBitmap, (float)screenWidth, (float)screenHeight);
            
        pageFactory.setBackground(backgroundBitmap);
        
        // A positive saved offset is applied before the first draw.
        if(bookRecord.position > 0)
        	pageFactory.setStartOffset(bookRecord.position);
        
        if (bookRecord != null) {
            pageFactory.setChapterName(bookRecord.chapterName);
            pageFactory.draw(frontCanvas);
            pageWidget.setBitmaps(frontBitmap, backBitmap);
            pageWidget.postInvalidate();
            
            // Dialog 8 is the loading dialog. It stays up until updateChapterIndex opens the
            // chapter file and removes it.
            showDialog(8);
            requestChapter(bookId); // the chapter list is requested when the book is opened
            pageWidget.setOnTouchListener(new ReaderTouchListener(this));
        }
        else {
            Toast.makeText(activityContext, "电子书不存在！可能已经删除", Toast.LENGTH_SHORT).show();
            this.finish();
        }
        // A list left by an earlier instance is cleared before the new one replaces it.
        if(bookCache != null){
            bookCache.clear();
        }
        bookCache = new BookmarkList();
        new ChapterLoadTask(this).execute();
    }

    @Override
    protected void onPause() 
    {
    	// The pager's offset is saved into the reading record, so onResume and the next launch
    	// reopen at the same place. This is skipped when onCreate ended early.
    	if(pageFactory != null && bookRecord != null) {
	    	bookRecord.position = pageFactory.getPosition();
		    GarvaVelManager.saveBookRecord(bookRecord);
    	}
    	super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(bookRecord != null){
            // When the record's chapter differs from the open one, the whole chapter is reopened
            // through updateChapterIndex instead of seeking.
            if(currentChapterId != bookRecord.chapterId){
                updateChapterIndex();
                return;
            }
            if(pageFactory != null){
                // Only the offset has moved, so the pager seeks there and both buffers are redrawn
                // without reopening the file.
                if(bookRecord.position != pageFactory.getPosition()){
                    pageFactory.seek(bookRecord.position);
                    pageFactory.draw(frontCanvas);
                    pageFactory.draw(backCanvas);
                    pageWidget.postInvalidate();
                }
                // The bookmark box is refreshed for the current offset.
                findChapter(currentChapterId, bookRecord.position, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both static objects, menuPopup and bookCache, are reset here because they outlive the
        // instance.
        if(menuPopup != null && menuPopup.isShowing()){
            menuPopup.dismiss();
        }
        menuPopup = null;
        menuView = null;
        if (pageWidget != null) {
            // The widget is released before the bitmaps it was given are recycled below.
            pageWidget.release();
            pageWidget = null;
        }

        if(pageFactory != null){
            pageFactory.close();
            pageFactory = null;
        }
        if(bookCache != null){
            bookCache.clear();
            bookCache = null;
        }
        // The canvases are dropped first, then the three bitmaps are recycled and nulled; nothing
        // may draw into them afterwards.
        frontCanvas = null;
        backCanvas = null;
        AppUtils.recycleBitmap(frontBitmap);
        AppUtils.recycleBitmap(backBitmap);
        AppUtils.recycleBitmap(backgroundBitmap);
        frontBitmap = null;
        backBitmap = null;
        backgroundBitmap = null;
        // Each PageItem of the chapter list is freed as well.
        this.clearChapters();
    }
    
    @Override
    public final void onChapterListLoaded(BookListResult chapterListResult) {
        // Cleared first, whatever the outcome, so that requestChapter can ask again.
        loadingChapter = false;
        if(chapterListResult != null){
            // With no handler, no one can receive the message, so the result is freed and dropped.
            if (this.handler == null) {
                chapterListResult.clear();
                return;
            }
            // code 1 is success. The list is adopted and the index of bookRecord.chapterId
            // is located. If no chapter matches, currentChapterIndex keeps its old value.
            if(chapterListResult.code == 1){
                // The old PageItems are freed before the new list replaces them.
                this.clearChapters();
                
                this.chapterList = chapterListResult.itemList.items;
                int count = this.chapterList.size();
                for (int i = 0; i < count; i++) {
                    PageItem chapter = (PageItem) this.chapterList.get(i);
                    if (this.bookRecord.chapterId == chapter.id) {
                        this.currentChapterIndex = i;//record current chapter index
                        break;
                    }
                }
            	// The index scan above is done here, and the rest of the work is left to the
            	// handler through message 97.
            	Message msg = new Message();
                msg.what = 97;
                msg.obj = chapterListResult;
                this.handler.sendMessage(msg);
                return;
            }
            // Any other code frees the result and falls through to message 0, just as a null
            // result does.
            chapterListResult.clear();
        }
        this.onContentReady();
    }

    @Override
    public final void onChapterContentLoaded(String chapterContent, long chapterId) {
        String content = (String)chapterContent;
        String head = null;
        // The first five characters are kept only for the log line below; shorter content leaves
        // head null.
        if(content != null && content.length() > 5){
            head = content.substring(0,5);
        } 
        String msg = "Resp_GetBookChapterContent, chapterId=" + chapterId + ",mPreGetChapterId=" + preGetChapterId + ",detail=" + head;
        AppUtils.doNothing();
        // Content for the prefetched chapter is not shown. The marker is reset so a later prefetch
        // can start, and no message is sent.
        if ((0 != preGetChapterId) && (chapterId == preGetChapterId)) {
            preGetChapterId = 0;
        }
        else if(!AppUtils.isBlank(content)){
            if (this.handler != null) {
                Message msg1 = new Message();
                msg1.what = 98;
                msg1.obj = chapterContent;
                this.handler.sendMessage(msg1);
            }
        }
        else{
            this.onContentReady();
        }
    }

    @Override
    public final void onContentReady() {
        if (this.handler != null) {
            // Message 0 carries no data and only tells the handler that loading is over.
            this.handler.sendEmptyMessage(0);
        }
    }

    void updateBookmark(Bookmark bookmark) {
        new ReadProgressSaveTask(this).execute(new Bookmark[]{bookmark});
    }

    /**
     * Opens a chapter file that has just been downloaded, where the reading record stands, and
     * makes chapterId the current chapter.
     */
    final void initChapters(String path, long chapterId) {
        // The id is set before openBook, so that the bookmark check inside openBook looks at this
        // chapter.
        currentChapterId = chapterId;
        openBook(path, bookRecord.position);
    }

    /**
     * Shows the chapter a page turn waited for (newChapterId, the one after or before the current
     * one), then draws both pages again.
     */
    final void showNewChapter() {
        // newChapterId is the neighbour that prepareAdjacentChapter chose. It counts as the next
        // chapter only if it equals the id at currentChapterIndex + 1; any other id, including one
        // where the next index is out of range, is opened as the previous chapter. Example: at
        // index 2, an id equal to entry 3's id opens forward.
        if (newChapterId != 0 && chapterList != null) {
            int next = currentChapterIndex + 1;
            if (next < chapterList.size() && ((PageItem) chapterList.get(next)).id == newChapterId) {
                retryOpenNextChapter();
            } else {
                retryOpenPreChapter();
            }
        }
        // Both buffers are redrawn even when newChapterId was 0, so this also serves as a plain
        // refresh.
        pageFactory.draw(frontCanvas);
        pageFactory.draw(backCanvas);
        pageWidget.setBitmaps(frontBitmap, backBitmap);
        pageWidget.postInvalidate();
        findChapter(currentChapterId, pageFactory.getPosition(), true);
    }

    /** The shared text: book title and chapter name, with the chapter's address when withUrl is set. */
    private String getShareText(boolean withUrl) {
        // Example: a title X and a chapter Y give 《X》 Y. With withUrl set and a valid index, a
        // space and the current chapter's url are appended.
        StringBuilder share = new StringBuilder();
        share.append("《").append(bookRecord.title).append("》 ").append(bookRecord.chapterName);
        if (withUrl && chapterList != null && currentChapterIndex >= 0 && currentChapterIndex < chapterList.size()) {
            share.append(" ").append(((PageItem) chapterList.get(currentChapterIndex)).url);
        }
        return share.toString();
    }

    /* QQ and Sina Weibo through the forward editor (types 3 and 0) */
    private void shareByQq(String text) {
        shareToQq(text);
    }

    private void shareByWeibo(String text) {
        shareToSina(text);
    }

    private void shareByWeiboWithUrl(String title, String text) {
        forward(0, title, text, null, null, null);
    }

    private void shareByQqWithUrl(String title, String text) {
        forward(3, title, text, null, null, null);
    }

    /* Handles a touch on the page: turns to the previous or next page, loading the adjacent chapter when needed */
    boolean handlePageTouch(MotionEvent event) {
        // Every page-turn decision is made on the initial press; the later events of the gesture
        // only drive the animation.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // With no chapter open, a press starts loading instead of turning: the list is
            // requested if it is absent, otherwise the current chapter is reopened. Returning
            // false skips doTouchEvent.
            if (!pageFactory.isOpen()) {
                showDialog(8);
                if (this.chapterList == null) {
                    requestChapter(this.bookId);
                    return false;
                }
                this.updateChapterIndex();
                return false;
            }
            // A press while the menu is up only hides the menu.
            if (this.menuShown) {
                this.hideMenu();
                return false;
            }
            // The press position lets the widget decide the direction, which isTurningBack reports
            // below.
            pageWidget.setTouchStart(event.getRawX(), event.getRawY());
            pageFactory.draw(frontCanvas);
            // Backward turn: refresh() is called on the pager, and only at the first page does the
            // turn cross into the previous chapter.
            if (pageWidget.isTurningBack()) {
                try {
                    pageFactory.refresh();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (pageFactory.isFirstPage()) {
                    // At chapter index 0 there is no previous chapter, so the turn stops with a
                    // toast.
                    if (isFirstOrLastChapter(false)) {
                        Toast.makeText(activityContext, "已经是第一页", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // If the previous file is not cached, its download has just been started;
                    // dialog 18 waits for it and this turn is abandoned.
                    if (!prepareAdjacentChapter(false)) {
                        showDialog(18);
                        return false;
                    }
                    // The animation starts, then the previous chapter is opened at its end.
                    pageWidget.startPageTurn();
                    retryOpenPreChapter();
                } else {
                    pageWidget.startPageTurn();
                }
                // The back buffer receives the page that the turn reveals.
                pageFactory.draw(backCanvas);
            } else {
                try {
                    // Forward turn: the pager advances, and only when it is now on the last page
                    // does the turn cross into the next chapter.
                    pageFactory.nextPage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (pageFactory.isLastPage()) {
                    if (isFirstOrLastChapter(true)) {
                        Toast.makeText(activityContext, "已经是最后一页", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // If the next file is not cached, its download has just been started; dialog
                    // 19 waits for it and this turn is abandoned.
                    if (!prepareAdjacentChapter(true)) {
                        showDialog(19);
                        return false;
                    }
                    pageWidget.startPageTurn();
                    retryOpenNextChapter();
                } else {
                    pageWidget.startPageTurn();
                }
                pageFactory.draw(backCanvas);
            }
            // The bookmark box follows the new offset, and the widget receives both buffers for
            // the animation.
            findChapter(currentChapterId, pageFactory.getPosition(), true);
            pageWidget.setBitmaps(frontBitmap, backBitmap);
        }
        // Every event of the gesture, not just the press, drives the widget, and returning true
        // keeps the gesture's events coming.
        pageWidget.doTouchEvent(event);
        return true;
    }

    private void retryOpenBook(long chapterId){
        String msg = "retryOpenBook, chapterId=" + chapterId;
        AppUtils.doNothing();
        StringBuilder sb = new StringBuilder(20);
        // Example path: the books directory, then book 42, a separator and chapter 1007 give
        // …42/1007. currentChapterId is updated whether or not the open succeeds.
        sb.append(AppUtils.booksDir).append(bookId).append(File.separator).append(chapterId);
        bookFilePath = sb.toString();
        pageFactory.open(sb.toString());
        currentChapterId = chapterId;
    }

    boolean openBook(String path, int restorePosition){
        boolean ret = pageFactory.open(path);
        // On failure nothing is drawn, and the caller decides what happens next;
        // updateChapterIndex deletes the file and downloads it again.
        if(ret){
            // The font size is applied before the offset is restored or the pager is rewound.
            pageFactory.setFontSize(settings.textSize);
            // A positive offset resumes reading there; 0 or less starts at the beginning of the
            // chapter.
            if(restorePosition > 0){
                pageFactory.setStartOffset(restorePosition);
                try {
                    pageFactory.refresh();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else{
                pageFactory.rewind();
            }
            pageFactory.setLineGap(settings.lineSpace);
            this.updateChapterName();
            pageFactory.draw(frontCanvas);
            pageFactory.draw(backCanvas);
            pageWidget.setBitmaps(frontBitmap, backBitmap);
            pageWidget.postInvalidate();
            // The bookmark box is checked against restorePosition, the requested offset, not
            // against the pager's own position.
            findChapter(currentChapterId, restorePosition, true);
        }
        String msg = "openBook, isSuccess=" + ret + ",path=" + path;
        AppUtils.doNothing();
        return ret;
    }

    /**
     * Precondition: chapterList is non-null. Example: with 10 chapters, going back from index 0
     * gives -1 and going forward from index 9 gives 10, and both return true.
     */
    private boolean isFirstOrLastChapter(boolean isNext){
        int nextIndex;
        if (isNext) {
            nextIndex = this.currentChapterIndex + 1;
        } else {
            nextIndex = this.currentChapterIndex - 1;
        }
        boolean isFirstOrLast = (nextIndex<0) || (nextIndex >= this.chapterList.size());
        String msg = "isFirstOrLastChapter, nextIndex=" + nextIndex + ",isNext=" + isNext;
        AppUtils.doNothing();
        return isFirstOrLast;
    }
    /**
     * Returns true only when the neighbour's file is already cached. For an in-range neighbour
     * that is not cached, its id is still left in newChapterId and its download is started, so the
     * caller can wait for it. An out-of-range neighbour returns false and starts nothing. Example:
     * forward from index 3 looks at index 4.
     */
    private boolean prepareAdjacentChapter(boolean isNext){
        int nextIndex;
        if (isNext) {
            nextIndex = this.currentChapterIndex + 1;
        } else {
            nextIndex = this.currentChapterIndex - 1;
        }

        if ((nextIndex >= 0) && (nextIndex < this.chapterList.size())) {
            PageItem content = (PageItem) this.chapterList.get(nextIndex);
            // Set before the cache check, so that showNewChapter and the open methods know which
            // chapter to open once its file exists.
            this.newChapterId = content.id;
            boolean loaded = GarvaVelManager.isFileCached(bookId, String.valueOf(content.id));
            if(loaded){
                String msg = "getNewChapterContent, checkBookChapterContentData, nextIndex=" + nextIndex + ",mNewChapterId=" + this.newChapterId;
                AppUtils.doNothing();
                nextIndex = cachedIndex;//is cached
            }
        }
        else{
            nextIndex = invalidIndex;
        }

        // A real index at this point means the file is not cached, so its download is started.
        if (nextIndex != invalidIndex) {
            if (nextIndex == cachedIndex) {
                return true;//download completed
            }
            this.downloadChapter(nextIndex);
        }
        return false;
    }

    /**
     * Locates bookRecord.chapterId in the list and opens its file. On success the loading dialog
     * goes and the next chapter is prefetched. On failure the file is deleted and the chapter is
     * downloaded again. Without a list the list is requested first (message 97 comes back here);
     * a chapter the list lacks gives way to the list's first chapter.
     */
    final void updateChapterIndex() {
        if (chapterList == null) {
            requestChapter(bookId);
            return;
        }
        // The bookmark cache receives the same list object, not a copy.
        bookCache.chapters = chapterList;
        int count = chapterList.size();
        // Reset so that a chapter missing from the list is detected; onChapterListLoaded, by
        // contrast, keeps the old index.
        currentChapterIndex = -1;
        for (int i = 0; i < count; i++) {
            PageItem chapter = (PageItem) chapterList.get(i);
            if (bookRecord.chapterId == chapter.id) {
                currentChapterIndex = i;
                break;
            }
        }
        // Fallback: the record moves to the first chapter at offset 0. An empty list leaves the
        // index at -1, and then downloadChapter does nothing.
        if (currentChapterIndex < 0 && count > 0) {
            PageItem first = (PageItem) chapterList.get(0);
            currentChapterIndex = 0;
            bookRecord.chapterId = first.id;
            bookRecord.chapterName = first.title;
            bookRecord.position = 0;
        }
        String msg1 = "updateChapterIndex, mCurrentChapterIndex=" + currentChapterIndex;
        AppUtils.doNothing();
        if(debugFlag){
            msg1 = "retryOpenBook,chapterId=" + bookRecord.chapterId + ",mCurrentChapterId=" + currentChapterId;
            msg1 = "retryOpenBook,mBookFilePath=" + bookFilePath;
        }
        // From here on the record's chapter is the current one, even if the open below fails.
        currentChapterId = bookRecord.chapterId;
        StringBuilder sb = new StringBuilder(20);
        sb.append(AppUtils.booksDir).append(bookId).append(File.separator).append(bookRecord.chapterId);
        bookFilePath = sb.toString();
        msg1 = "retryOpenBook, mCurrentChapterIndex=" + currentChapterIndex;
        AppUtils.doNothing();
        // A false return means the file could not be opened at the record's offset.
        if(!this.openBook(bookFilePath, bookRecord.position)){
        	/* delete the broken file */
            FileUtils.deleteFile(bookFilePath);
            // dialog holds whichever dialog onCreateDialog built last, so the loading dialog is
            // shown only when nothing is already showing.
            if (dialog == null || !dialog.isShowing()){
                showDialog(8);
            }
            // If this chapter is already being prefetched, that download is adopted: clearing the
            // marker makes its content arrive as message 98 instead of being dropped. Otherwise
            // the queued downloads are cancelled and this chapter is requested.
            if (0 != preGetChapterId && currentChapterId == preGetChapterId) {
                preGetChapterId = 0;
            }
            else{
                cancelChapterDownload();
                downloadChapter(currentChapterIndex);
            }
        }
        else{
            // On success the loading dialog is removed, not merely dismissed, so it is rebuilt on
            // its next show; then the next chapter is prefetched.
            removeDialog(8);
            this.prefetchChapter();
            newChapterId = 0;
        }
    }

    private void retryOpenPreChapter() {
        // Requires newChapterId to be the previous chapter's id and its file to be cached. The
        // pager jumps to the end so reading continues backwards, and the record takes that end
        // offset. The index is decremented before its title is read: for example, 5 becomes 4 and
        // the title comes from entry 4.
        retryOpenBook(newChapterId);
        pageFactory.goToEnd();
        currentChapterIndex--;
        String msg = "retryOpenPreChapter, mNewChapterId=" + newChapterId + ",mCurrentChapterIndex=" + currentChapterIndex;
        AppUtils.doNothing();
        bookRecord.chapterName = ((PageItem) chapterList.get(currentChapterIndex)).title;
        bookRecord.position = pageFactory.getPosition();
        bookRecord.chapterId = newChapterId;
        newChapterId = 0;
        this.updateChapterName();
        Toast.makeText(getApplicationContext(), R.string.hint_book_download_finished, Toast.LENGTH_SHORT).show();
    }

    private void retryOpenNextChapter(){
        // The forward counterpart: it starts at offset 0 and ends by prefetching the chapter
        // after, which also clears newChapterId.
        retryOpenBook(newChapterId);
        pageFactory.rewind();
        currentChapterIndex++;
        String log = "retryOpenNextChapter, mNewChapterId=" + newChapterId + ",mPreGetChapterId=" + preGetChapterId + ",mCurrentChapterIndex=" + currentChapterIndex;
        AppUtils.doNothing();
        bookRecord.chapterName = ((PageItem) chapterList.get(currentChapterIndex)).title;
        bookRecord.position = 0;
        bookRecord.chapterId = newChapterId;
        this.updateChapterName();
        Toast.makeText(getApplicationContext(), R.string.hint_book_next_download_finished, Toast.LENGTH_SHORT).show();
        this.prefetchChapter();
    }

    final void prefetchChapter(){
        // Runs only while no prefetch is pending. prepareAdjacentChapter returns false when the
        // next file is missing, in which case its download is now queued. The id it left becomes
        // the marker, so onChapterContentLoaded drops that content when it arrives. If the next
        // file is cached, nothing is marked.
        if (preGetChapterId == 0 && !prepareAdjacentChapter(true)) {
            preGetChapterId = newChapterId;
        }
        newChapterId = 0;
    }
    
    private void downloadChapter(int index){
        // A missing list or a negative index does nothing. Asking for the chapter being prefetched
        // queues nothing and clears the marker, so the pending download counts as a wanted load.
        // Otherwise request 70 is queued unless the file is already cached.
        if (null != chapterList) {
            if (index >= 0) {
                PageItem detail = (PageItem) this.chapterList.get(index);
                if ((0 != preGetChapterId) && (detail.id == preGetChapterId) ){
                    String msg = "downloadBook, detail.chapterId == mPreGetChapterId=" + preGetChapterId;
                    AppUtils.doNothing();
                    preGetChapterId = 0;
                }
                else{
                    String msg = "downloadBook, get new chapterid=" + detail.id;
                    AppUtils.doNothing();
                    String chapterUrl = detail.url;
                    long chapterId = detail.id;
                    AppUtils.doNothing();
                    if (!GarvaVelManager.isFileCached(bookId, String.valueOf(chapterId))) {
                        // The request carries the chapter url, this activity as listener, and the
                        // book and chapter ids. The same 70 and 100 are passed to clearTasks in
                        // cancelChapterDownload.
                        GarvaVelManager.enqueueTask(new ApiRequest(70, chapterUrl
                                , this, 100, bookId, chapterId));
                        AppUtils.doNothing();
                    }
                }
            }
        }
    }
    
    private void requestChapter(long bookId) {
        // loadingChapter blocks a second request until onChapterListLoaded clears it. The book id
        // serves as the key for both the cached list and the request.
        if (!loadingChapter) {
            loadingChapter = true;
            long chapterId = bookId;
            String cached = GarvaVelManager.cachedListForUser(null,chapterId,0);//chapter list should be the same for one book
            // A cached list is replayed through dispatchCommand as command 65. Without one,
            // request 65 is queued.
            if(!AppUtils.isBlank(cached)){
                GarvaVelManager.dispatchCommand(cached, 65, this, 0L);
            }
            else{
                GarvaVelManager.enqueueTask(new ApiRequest(65, ApiJson.buildIdQueryParams(chapterId)
                        , this, 100, chapterId, 0, chapterId));
            }
        }
    }

    private void updateChapterName(){
        // Titles without 第 get a number prefix taken from the index: index 4 and the title Rain
        // give 第5章 Rain. Nothing is set while the index is unknown or the name is blank.
        if(currentChapterIndex >= 0){
            String chapterName = this.bookRecord.chapterName;
            if(AppUtils.isBlank(chapterName)){
                return;
            }
            if(!chapterName.contains("第")){
                StringBuilder sb = new StringBuilder(30);
                sb.append("第").append(currentChapterIndex + 1).append("章 ").append(chapterName);
                chapterName = sb.toString();
            }
            pageFactory.setTitle(chapterName);
            String msg = "updateChapterName, chapterName="+chapterName;
            AppUtils.doNothing();
        }
    }
    
    private void clearChapters(){
        // Each item is freed, then the list itself is emptied, and the field is nulled so later
        // code sees no list and requests one. bookCache.chapters holds this same list once
        // updateChapterIndex has stored it there, so it is emptied too.
        if(this.chapterList != null){
            for(PageItem chapter : (ArrayList<PageItem>) this.chapterList){
                chapter.clear();
            }
            this.chapterList.clear();
            this.chapterList = null;
        }
    }
    final void hideMenu(){
        // Closes the overlay, the font panel and the share popup together, then returns to
        // fullscreen; clearFullscreen undoes that last step when the menu opens.
        this.menuShown = false;
        this.menuLayer.setVisibility(View.GONE);
        this.fontLayer.setVisibility(View.GONE);
        if(menuPopup != null && menuPopup.isShowing()){
            menuPopup.dismiss();
        }
        this.setFullscreen();
    }
    final void cancelChapterDownload(){
        AppUtils.doNothing();
        // Drops the queued chapter requests for this book and forgets any prefetch, since that
        // download may be among them.
        GarvaVelManager.clearTasks(70, 100, bookId);
        preGetChapterId = 0;
    }

    private void setFullscreen(){
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    @Override
    public void onClick(View v)
    {
        // Every case sets this to false except the chapter list, which also hides the menu after
        // starting its activity.
        boolean hideMenu = true;
        switch (v.getId())
        {
            case R.id.rootlayout:
                if(this.debugFlag){
                    String msg = "onClick,click_layout,mMenuShow" + "=" + this.menuShown;
                }
                // A click on the touch region only opens the menu and leaves fullscreen; a second
                // click keeps the menu open.
                if(!this.menuShown){
                    this.menuShown = true;
                    this.menuLayer.setVisibility(View.VISIBLE);
                    clearFullscreen();
                }
                /* menu will not disappear if the menu show up. */
                hideMenu = false;
                break;
            case R.id.fontPreview:
                // The size steps by one and stays between 14 and 50. An open chapter is laid out
                // again so both buffers show the new size, and the value is saved for the next
                // launch.
                if(settings.textSize > 14){
                    settings.textSize--;
                    fontSizeText.setText(String.valueOf(settings.textSize));
                    pageFactory.setFontSize(settings.textSize);
                    if(pageFactory.isOpen()){
                        pageFactory.relayout();
                        pageFactory.draw(frontCanvas);
                        pageFactory.draw(backCanvas);
                        pageWidget.postInvalidate();
                    }
                    BookSettingsWriter.saveBookFontSize(activityContext, settings);
                }
                hideMenu = false;
                break;
            case R.id.fontNext:
                // The same step, with 50 as the upper limit.
                if(settings.textSize < 50){
                    settings.textSize++;
                    fontSizeText.setText(String.valueOf(settings.textSize));
                    pageFactory.setFontSize(settings.textSize);
                    if(pageFactory.isOpen()){
                        pageFactory.relayout();
                        pageFactory.draw(frontCanvas);
                        pageFactory.draw(backCanvas);
                        pageWidget.postInvalidate();
                    }
                    BookSettingsWriter.saveBookFontSize(activityContext, settings);
                }
                hideMenu = false;
                break;
            case R.id.previousmenu:
                // Leaves the reader; onPause saves the position.
                this.finish();
                hideMenu = false;
                break;
            case R.id.prePageBtn:
                // Moves back a whole chapter, not a page. A cached previous chapter is shown at
                // its end, and an uncached one shows dialog 18 while it downloads. With nothing
                // open, it loads the book the way a page press does.
                this.hideMenu();
                if(!pageFactory.isOpen()){
                    showDialog(8);
                    if(this.chapterList == null){
                        requestChapter(this.bookId);
                    }
                    else{
                        this.updateChapterIndex();
                    }
                }
                else if (isFirstOrLastChapter(false)){
                    Toast.makeText(activityContext, "已经是第一页", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (prepareAdjacentChapter(false)) {
                        pageWidget.startPageTurn();
                        retryOpenPreChapter();
                        pageFactory.draw(frontCanvas);
                        pageFactory.draw(backCanvas);
                        pageWidget.setBitmaps(frontBitmap, backBitmap);
                        pageWidget.postInvalidate();
                    } else {
                        showDialog(18);
                    }
                }
                hideMenu = false;
                break;
            case R.id.nextPageBtn:
                // Moves forward a whole chapter, starting at its beginning; dialog 19 waits when
                // its file must be downloaded first.
                this.hideMenu();
                if(!pageFactory.isOpen()){
                    showDialog(8);
                    if(this.chapterList == null){
                        requestChapter(this.bookId);
                    }
                    else{
                        this.updateChapterIndex();
                    }
                }
                else if (isFirstOrLastChapter(true)){
                    Toast.makeText(activityContext, "已经是最后一页", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (prepareAdjacentChapter(true)) {
                        pageWidget.startPageTurn();
                        retryOpenNextChapter();
                        pageFactory.draw(frontCanvas);
                        pageFactory.draw(backCanvas);
                        pageWidget.setBitmaps(frontBitmap, backBitmap);
                        pageWidget.postInvalidate();
                    } else {
                        showDialog(19);
                    }
                }
                hideMenu = false;
                break;
            case R.id.chapterlist:
                // The chapter list screen receives the same book id extra that onCreate reads.
                Intent intent = new Intent(getApplicationContext(), BookChapterListActivtiy.class);
                intent.putExtra("Extra_BOOKID", bookId);
                startActivity(intent);
                break;
            case R.id.share:

                this.fontLayer.setVisibility(View.GONE);
                // The popup is built once and kept while both it and its view exist. It takes the
                // current theme colour, and the WB entry is hidden rather than wired.
                if(menuPopup == null || this.menuView == null) {
                    this.menuView = this.getLayoutInflater().inflate(R.layout.wl_sharelayout, null);
                    this.menuView.setBackgroundColor(this.getResources().getColor(this.themeColors[themeIndex]));

                    menuPopup = new PopupWindow(this.menuView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    menuPopup.setOutsideTouchable(true);
					
                    LinearLayout btnLayout = (LinearLayout) this.menuView.findViewById(R.id.mailLayout);
                    btnLayout.setOnClickListener(this);
                    btnLayout = (LinearLayout) this.menuView.findViewById(R.id.smsLayout);
                    btnLayout.setOnClickListener(this);
                    btnLayout = (LinearLayout) this.menuView.findViewById(R.id.QQFriendLayout);
                    btnLayout.setOnClickListener(this);
                    btnLayout = (LinearLayout) this.menuView.findViewById(R.id.QQZoneLayout);
                    btnLayout.setOnClickListener(this);
                    btnLayout = (LinearLayout) this.menuView.findViewById(R.id.WeChatLayout);
                    btnLayout.setOnClickListener(this);
                    btnLayout = (LinearLayout) this.menuView.findViewById(R.id.TWLayout);
                    btnLayout.setOnClickListener(this);
                    btnLayout = (LinearLayout) this.menuView.findViewById(R.id.WBLayout);
                    btnLayout.setVisibility(View.GONE);
                    btnLayout = (LinearLayout) this.menuView.findViewById(R.id.WXFLayout);
                    btnLayout.setOnClickListener(this);
					
                }

                // The share button toggles the popup, which is shown at the bottom, raised by one
                // share-button height.
                if(menuPopup.isShowing()){
                    menuPopup.dismiss();
                    hideMenu = false;
                }
                else{
                    menuPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
                    menuPopup.showAtLocation((View) this.findViewById(R.id.bottomMenu), Gravity.BOTTOM, 0, this.getResources().getDimensionPixelSize(R.dimen.wl_share_btn_height));
                    hideMenu = false;
                }

                break;
            case R.id.font:
                // Opening the font panel closes the share popup first.
                if(menuPopup != null && menuPopup.isShowing()){
                    menuPopup.dismiss();
                }
                if(this.fontLayer.getVisibility() != View.VISIBLE){
                    this.fontLayer.setVisibility(View.VISIBLE);
                }
                else{
                    this.fontLayer.setVisibility(View.GONE);
                }
                hideMenu = false;//menu will not disappear if the font layout show up.
                break;
            case R.id.smsLayout:
                // Each share entry sends the text and then dismisses the popup; only the QQ friend
                // entry includes the chapter url.
                AppUtils.sendSms(this.getBaseContext(), "", this.getShareText(false));
                menuPopup.dismiss();                
                hideMenu = false;
                break;
            case R.id.mailLayout:
                AppUtils.sendEmail(this.getBaseContext(),"","精彩分享",this.getShareText(false));
                menuPopup.dismiss();
                hideMenu = false;
                break;
            case R.id.QQFriendLayout:
                this.shareByQq(this.getShareText(true));
                menuPopup.dismiss();
                hideMenu = false;
                break;
            case R.id.QQZoneLayout:
                this.shareByWeibo(this.getShareText(false));
                menuPopup.dismiss();
                hideMenu = false;
                break;
            case R.id.TWLayout:
                this.shareByWeiboWithUrl(this.bookRecord.chapterName, this.getShareText(false));
                menuPopup.dismiss();
                hideMenu = false;
                break;
            case R.id.WeChatLayout:
                // Sharing through this app is tried only when its package is installed; otherwise
                // a toast is shown.
                boolean checkinstall = AppUtils.isPackageInstalled(this,"com.tencent.mm");
                if(checkinstall){
                    WXEntryActivity.shareText(this,this.getShareText(false),null);
                }
                else{
                    Toast.makeText(this,R.string.wl_share_not_installed_wechat,Toast.LENGTH_SHORT).show();
                }
            	menuPopup.dismiss();
                hideMenu = false;
                break;
            case R.id.WXFLayout:
                this.shareByQqWithUrl(this.bookRecord.chapterName, this.getShareText(false));
                menuPopup.dismiss();
                hideMenu = false;
                break;
            default:
                hideMenu = false;
                break;
        }
        if(hideMenu){
            this.hideMenu();
        }
    }


    private void clearFullscreen(){
        // The fullscreen bit is removed from the window attributes and the no-limits layout flag
        // is cleared while the menu is up.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

	Bookmark findChapter(long chapterId, int pageOffset, boolean markCheck) {
    	// A bookmark matches when its position field equals the chapter id and its endPos equals
    	// the page offset; the first match wins. The box is updated only when markCheck is set,
    	// and null is returned when nothing matches or the cache is empty.
    	boolean exist = false;
        Bookmark chapter = null;
        if(bookCache != null && bookCache.items.size() > 0){
            Iterator<Bookmark> iter = bookCache.items.iterator();
            while(iter.hasNext()){
                Bookmark cache = (Bookmark)iter.next();
                if(cache.position == chapterId && cache.endPos == pageOffset){
                    exist = true;
                    chapter = cache;
                    break;
                }
            }
        }
        if(this.bookmarkCheck != null && markCheck){
            this.bookmarkCheck.setChecked(exist);
        }
        return chapter;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Dialog 8 is loading with a reload action, 18 waits for the previous chapter with a retry
    	// action, and 19 waits for the next chapter with a dismiss action. Each case stores its
    	// dialog in the inherited field that updateChapterIndex checks.
    	switch (id) {
    	case 8:
    		dialog = createDialog();
    		Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
        	dialog.setContentView(R.layout.message_dialog_view);
    		View dialogView = window.findViewById(R.id.dialogcontent);
            // An alpha of 200 out of 255 leaves the background partly transparent.
            dialogView.getBackground().setAlpha(200);
            RelativeLayout reloading = (RelativeLayout)dialogView.findViewById(R.id.error_reloading_layout);
    		reloading.setOnClickListener(new ReloadClickListener(BookReaderActivity.this));
    		return dialog;
    		
    	case 18:
    		dialog = createDialog();
            window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
        	dialog.setContentView(R.layout.message_dialog_view);
    		dialogView = window.findViewById(R.id.dialogcontent);
            dialogView.getBackground().setAlpha(200);
    		TextView text = (TextView)window.findViewById(R.id.dialog_text);
            text.setText(R.string.dialog_message_book_preform_previous);
    		reloading = (RelativeLayout)dialogView.findViewById(R.id.error_reloading_layout);
    		reloading.setOnClickListener(new RetryClickListener(BookReaderActivity.this));
    		return dialog;
    		
    	case 19:
    		dialog = createDialog();
            window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
        	dialog.setContentView(R.layout.message_dialog_view);
    		dialogView = window.findViewById(R.id.dialogcontent);
            dialogView.getBackground().setAlpha(200);
            text = (TextView)window.findViewById(R.id.dialog_text);
    		text.setText(R.string.dialog_message_book_preform_next);
    		reloading = (RelativeLayout)dialogView.findViewById(R.id.error_reloading_layout);
    		reloading.setOnClickListener(new DismissClickListener(BookReaderActivity.this));
    		return dialog;
    		
    	default:
            return super.onCreateDialog(id);
    	} 	
    } 
    
	 @Override 
     public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes one layer per press: the share popup first, then the font panel, then the
		// menu, and only after that does it leave the reader.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(menuPopup != null && menuPopup.isShowing()) {
				menuPopup.dismiss();
				return true;
			}

            if(this.fontLayer.getVisibility() == View.VISIBLE){
                this.fontLayer.setVisibility(View.GONE);
                return true;
            }
			   
            if(this.menuShown) {
                this.menuShown = false;
                this.menuLayer.setVisibility(View.GONE);
                this.setFullscreen();
                return true;
            }
            else {
            	/* exit book reading */
            	this.finish();
            }
		} 
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the overlay and leaves fullscreen while the overlay is shown.
            if(this.menuShown) {
                this.hideMenu();
            }
            else {
                this.menuShown = true;
                this.menuLayer.setVisibility(View.VISIBLE);
                this.clearFullscreen();
            }
        }
        
         // Key events that are not consumed above also reach the default handling, including after
         // finish().
         return super.onKeyUp(keyCode, event);
     }
}
