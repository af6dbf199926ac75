/*
 * Holds the app's in-memory model in one Application object reached through the application
 * context: folders, records, bookmarks, notes, categories, search results, typed lists, counters
 * and reading history. Most getters create their list on first use, so callers get an empty list
 * rather than null even after releaseAll. Lookups scan a list in order and match on id, returning
 * the first hit or null. removeTask drops a task together with the matching group from the list
 * chosen by the task's type. releaseAll clears every item and nulls the fields so later getters
 * start empty.
 */
package com.garvavel.manager;

import android.app.Application;

import com.vendor.analytics.Analytics;
import com.mq.model.BookCollection;
import com.mq.model.BookDetail;
import com.mq.model.BookGroup;
import com.mq.model.BookRecord;
import com.mq.model.BookSeries;
import com.mq.model.ChapterGroup;
import com.mq.model.DefaultShelf;
import com.mq.model.ItemList;
import com.mq.model.LocalItem;
import com.mq.model.SeriesGroup;
import com.mq.model.SeriesItem;
import com.mq.model.TimedSlot;

import java.util.ArrayList;
import java.util.Iterator;

public class GarvaVelApplication extends Application
{
    /**
     * Each task is a LocalItem; removeTask reads its type and id to find the group to drop with
     * it.
     */
    private ArrayList tasks = new ArrayList();
    private ArrayList rootFolders = new ArrayList();
    private ArrayList notes = new ArrayList();
    private ArrayList records = new ArrayList();
    private ArrayList bookmarks = new ArrayList();
    private ArrayList folders = new ArrayList();
    private ArrayList categories = new ArrayList();
    private ArrayList searchResults = new ArrayList();
    /**
     * Group returned for id 0 by findSearchResultById; it is rebuilt with id 0 and a fixed title
     * only after releaseAll has set it to null.
     */
    private SeriesGroup searchRoot = new SeriesGroup();
    /**
     * The typed lists are handed out by getListByType under the numbers 1, 2, 3, 4, 9, 11 and 99;
     * any other number gets null.
     */
    private ArrayList listType1 = new ArrayList();
    private ArrayList listType4 = new ArrayList();
    private ArrayList listType2 = new ArrayList();
    private ArrayList listType3 = new ArrayList();
    private ArrayList listType9 = new ArrayList();
    private ArrayList listType11 = new ArrayList();
    private ArrayList listType99 = new ArrayList();
    /**
     * No getter in this class returns this list; releaseAll is the only method here that touches
     * it.
     */
    private ArrayList spareItems = new ArrayList();
    /**
     * Built on first call to getDefaultRoot2 from DefaultShelf.collectionItem and kept from then
     * on.
     */
    private LocalItem defaultRoot = null;
    /**
     * Starts as null; getTopLevelItems creates it, while getFirstTopLevelItem only reads it.
     */
    private ArrayList topLevelItems = null;
    private ArrayList extras = new ArrayList();
    private ArrayList buffer = new ArrayList();
    public int listIndex = 0;
    /**
     * Slots keyed by the pair of index and time; findOrCreateCounter keeps at most one slot for
     * each pair it is given.
     */
    private ArrayList counters = new ArrayList();
    private BookDetail settings = new BookDetail();
    private LocalItem trashRoot = null;
    /**
     * Filled from the database by the category load thread through getHistoryStore;
     * findHistoryEntry searches its items by id.
     */
    private ItemList historyStore = new ItemList();

    public static int pageSize = 3;

    /**
     * Searches in order for a slot with both the same index and the same time, and appends a new
     * slot when none matches. Calling twice with (2, 1000L) therefore returns the same object the
     * second time, and the list grows by one only.
     */
    public final TimedSlot findOrCreateCounter(int index, long time)
    {
        if (counters == null)
            counters = new ArrayList();
        for (int i = 0; i < counters.size(); i++)
        {
            TimedSlot slot = (TimedSlot)counters.get(i);
            if ((slot.index == index) && (slot.time == time))
                return slot;
        }
        TimedSlot slot = new TimedSlot(index, time);
        counters.add(slot);
        return slot;
    }

    /**
     * Returns the first history record whose id matches, or null when no id matches or the store
     * was nulled by releaseAll; unlike getHistoryStore it does not recreate the store.
     */
    public final BookRecord findHistoryEntry(long id) {
        BookRecord result = null;
        if (this.historyStore == null) {
            return result;
        }
        for (Iterator it = this.historyStore.items.iterator(); it.hasNext(); ) {
            BookRecord item = (BookRecord)it.next();
            if (item.id == id) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Creates an empty settings object after releaseAll, so callers get a value rather than null.
     */
    public final BookDetail getSettings()
    {
        if (settings == null)
            settings = new BookDetail();
        return settings;
    }

    /**
     * Each supported type owns its own list, created on first request and kept until releaseAll; a
     * caller passing 5 gets null and has to check for it.
     */
    public final ArrayList getListByType(int type)
    {
        switch (type)
        {
            case 2:
                if (listType2 == null)
                    listType2 = new ArrayList();
                return listType2;
            case 3:
                if (listType3 == null)
                    listType3 = new ArrayList();
                return listType3;
            case 4:
                if (listType4 == null)
                    listType4 = new ArrayList();
                return listType4;
            case 1:
                if (listType1 == null)
                    listType1 = new ArrayList();
                return listType1;
            case 99:
                if (listType99 == null)
                    listType99 = new ArrayList();
                return listType99;
            case 11:
                if (listType11 == null)
                    listType11 = new ArrayList();
                return listType11;
            case 9:
                if (listType9 == null)
                    listType9 = new ArrayList();
                return listType9;

			default:
				return null;
        }
    }

    /**
     * Replaces the settings object and clears the old one first. A null argument leaves the
     * current settings untouched. Passing the object already held clears its contents before it is
     * kept again.
     */
    public final void setSettings(BookDetail item)
    {
        if (item != null)
        {
        	if (settings != null)
        		settings.clear();
            settings = item;
        }
    }

    public final ItemList getHistoryStore()
    {
        if (historyStore == null)
            historyStore = new ItemList();
        return historyStore;
    }

    /**
     * Removes the task at index and also removes the first group with the task's id from the list
     * for the task's type, clearing that group's items. Types 1, 2, 3, 4 and 100 select root
     * folders, records, bookmarks, notes and search results. Any other type only drops the task.
     * An index at or past the end of the list returns without change.
     */
    public final void removeTask(int index)
    {
        if (tasks == null)
            return;
        if (index >= tasks.size())
            return;
        LocalItem item = (LocalItem)tasks.get(index);
        if (item != null)
        {
            int type = item.type;
            long id = item.id;

            // The type picks the list that holds the matching group; for example, a task with type
            // 1 and id 5 removes the root folder with id 5.
            switch (type)
            {
                case 1:
                    if (rootFolders != null)
                    {
                        int len = rootFolders.size();
                        for (int i = 0; i < len; i++)
                        {
                            SeriesItem folder = (SeriesItem)rootFolders.get(i);
                            if (folder == null)
                                continue;
                            if (folder.id == id)
                            {
                                folder.clearItems(true);
                                // The break right after the removal matters: len was read before
                                // the list shrank, so going on would step past the new end.
                                rootFolders.remove(i);
                                break;
                            }
                        }
                    }
                    break;

                case 2:
                    if (records != null)
                    {
                        int len = records.size();
                        for (int i = 0; i < len; i++)
                        {
                            BookGroup group = (BookGroup)records.get(i);
                            if (group == null)
                                continue;
                            if (group.id == id)
                            {
                                group.clearItems(true);
                            	records.remove(i);
                                break;
                            }
                        }
                    }
                    // no break: the bookmark group with the same id is dropped as well

                case 3:
                    if (bookmarks != null)
                    {
                        int len = bookmarks.size();
                        for (int i = 0; i < len; i++)
                        {
                            ChapterGroup group = (ChapterGroup)bookmarks.get(i);
                            if (group == null)
                                continue;
                            if (group.id == id)
                            {
                            	group.clearItems(true);
                            	bookmarks.remove(i);
                                break;
                            }
                        }
                    }
                    break;

                case 4:
                	if (notes != null)
                	{
                        int len = notes.size();
                        for (int i = 0; i < len; i++)
                        {
                            BookSeries series = (BookSeries)notes.get(i);
                            if (series == null)
                                continue;
                            if (series.id == id)
                            {
                            	series.clearItems(true);
                                notes.remove(i);
                                break;
                            }
                        }
                	}
                    break;

                case 100:
                    if (searchResults != null)
                    {
                        int len = searchResults.size();
                        for (int i = 0; i < len; i++)
                        {
                            SeriesGroup group = (SeriesGroup)searchResults.get(i);
                            if (group == null)
                                continue;
                            if (group.id == id)
                            {
                            	group.clearItems(true);
                            	searchResults.remove(i);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The task itself is cleared and removed even when no group matched.
        if (item != null)
            item.clear();
        tasks.remove(index);
    }

    /**
     * Returns the root folder with the given id. Only id 0 is created when it is missing, and it
     * is inserted at the front of the root folders; any other unknown id gives null. Going through
     * getRootFolders recreates the list if releaseAll nulled it.
     */
    public final SeriesItem findOrCreateRootFolder(long id)
    {
        if (rootFolders != null)
            for (int i = 0; i < rootFolders.size(); i++)
            {
                if (((SeriesItem)rootFolders.get(i)).id == id)
                	return (SeriesItem)rootFolders.get(i);
            }
        if (id == 0L)
        {
            SeriesItem folder = new SeriesItem();
            folder.id = 0;
            getRootFolders().add(0, folder);
            return folder;
        }
        return null;
    }
    
    public final ArrayList getTasks()
    {
        if (tasks == null)
        	tasks = new ArrayList();
        return tasks;
    }

    /**
     * Unlike findOrCreateRootFolder this never creates anything; a null list or an unknown id
     * gives null.
     */
    public final SeriesItem findFolderById(long id)
    {
        if (folders != null)
            for (int i = 0; i < folders.size(); i++)
            {
                if (((SeriesItem)folders.get(i)).id == id)
                	return (SeriesItem)folders.get(i);
            }
        return null;
    }

    public final ArrayList getExtras()
    {
        if (extras == null)
        	extras = new ArrayList();
        return extras;
    }

    /**
     * Returns the first category with the id, or null; the list is not created here, so after
     * releaseAll this gives null until getCategories runs.
     */
    public final BookCollection findCategoryById(long id)
    {
        if (categories != null)
            for (int i = 0; i < categories.size(); i++)
            {
                if (((BookCollection)categories.get(i)).id == id)
                	return ((BookCollection)categories.get(i));
            }
        return null;
    }

    /**
     * Built once from DefaultShelf.collectionItem and reused; releaseAll does not reset it, so the
     * same item survives a release.
     */
    public final LocalItem getDefaultRoot2()
    {
        if (defaultRoot == null)
        	defaultRoot = DefaultShelf.collectionItem();
        return defaultRoot;
    }

    /**
     * Scans the notes in order and returns the first series with the id, or null when none matches
     * or the list is null.
     */
    public final BookSeries findNoteById(long id)
    {
        if (notes != null)
            for (int i = 0; i < notes.size(); i++)
            {
                if (((BookSeries)notes.get(i)).id == id)
                	return (BookSeries)notes.get(i);
            }
        return null;
    }

    /**
     * Same search over the record groups; the first group with the id wins.
     */
    public final BookGroup findRecordById(long id)
    {
        if (records != null)
            for (int i = 0; i < records.size(); i++)
            {
                if (((BookGroup)records.get(i)).id == id)
                	return (BookGroup)records.get(i);
            }
        return null;
    }

    public final ArrayList getTopLevelItems()
    {
        if (topLevelItems == null)
        	topLevelItems = new ArrayList();
        return topLevelItems;
    }

    /**
     * Same search over the bookmark groups; the first group with the id wins.
     */
    public final ChapterGroup findBookmarkById(long id)
    {
        if (bookmarks != null)
            for (int i = 0; i < bookmarks.size(); i++)
            {
                if (((ChapterGroup)bookmarks.get(i)).id == id)
                	return (ChapterGroup)bookmarks.get(i);
            }
        return null;
    }

    /**
     * Returns the first top-level entry cast to a folder, or null when the list was never created
     * or is empty; this method does not create the list.
     */
    public final SeriesItem getFirstTopLevelItem()
    {
        if ((topLevelItems != null) && (!topLevelItems.isEmpty()))
        {
            SeriesItem folder = (SeriesItem)topLevelItems.get(0);
            return folder;
        }
        return null;
    }

    /**
     * Id 0 is kept for the shared search root, so a non-null group is always returned for it. If
     * releaseAll nulled the root, a new group with id 0 and a fixed title is made. Other ids are
     * looked up in the search results, giving null when absent.
     */
    public final SeriesGroup findSearchResultById(long id)
    {
        if (id == 0L)
        {
            if (searchRoot == null)
            {
            	searchRoot = new SeriesGroup();
                searchRoot.id = 0;
                searchRoot.title = "搜索结果";
            }
            return searchRoot;
        }
        if ((searchResults != null) && (searchResults.size() > 0))
        {
            for (int i = 0; i < searchResults.size(); i++)
                if (((SeriesGroup)searchResults.get(i)).id == id)
                	return (SeriesGroup)searchResults.get(i);
        }
        return null;
    }

    public final ArrayList getRootFolders()
    {
        if (rootFolders == null)
        	rootFolders = new ArrayList();
        return rootFolders;
    }

    public final ArrayList getFolders()
    {
        if (folders == null)
            folders = new ArrayList();
        return folders;
    }

    public final ArrayList getCategories()
    {
        if (categories == null)
        	categories = new ArrayList();
        return categories;
    }

    public final ArrayList getNotes()
    {
        if (notes == null)
            notes = new ArrayList();
        return notes;
    }

    public final ArrayList getRecords()
    {
        if (records == null)
        	records = new ArrayList();
        return records;
    }

    public final ArrayList getBookmarks()
    {
        if (bookmarks == null)
        	bookmarks = new ArrayList();
        return bookmarks;
    }

    /**
     * Built from DefaultShelf.novelItem when first needed; releaseAll clears and nulls it, so the
     * next call builds a new one.
     */
    public final LocalItem getTrashRoot()
    {
        if (trashRoot == null)
        	trashRoot = DefaultShelf.novelItem();
        return trashRoot;
    }

    public final ArrayList getSearchResults()
    {
        if (searchResults == null)
        	searchResults = new ArrayList();
        return searchResults;
    }

    /**
     * Android runs this once per process as the application is created, before any activity
     * starts, so analytics is ready for every screen.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        Analytics.init(this);
    }
    
    public final ArrayList getBuffer()
    {
        if (buffer == null)
        	buffer = new ArrayList();
        return buffer;
    }

    /**
     * Tears down the whole model. Grouped lists have each group's items cleared, and plain lists
     * have each item cleared; then every list is emptied and set to null. The history store, trash
     * root, search root, counters and settings are nulled as well. defaultRoot, topLevelItems and
     * buffer are left as they are. The getters rebuild empty lists afterwards, so callers see
     * empty data rather than null.
     */
    public final void releaseAll()
    {
        if (rootFolders != null)
        {
            for (int i = 0; i < rootFolders.size(); i++)
            	if((SeriesItem)rootFolders.get(i) != null)
            		((SeriesItem)rootFolders.get(i)).clearItems(true);
            rootFolders.clear();
            rootFolders = null;
        }
        if (folders != null)
        {
            for (int i = 0; i < folders.size(); i++)
            	if((SeriesItem)folders.get(i) != null)
            		((SeriesItem)folders.get(i)).clearItems(true);
            folders.clear();
            folders = null;
        }
        if (notes != null)
        {
            for (int i = 0; i < notes.size(); i++)
            	if((BookSeries)notes.get(i) != null)
            		((BookSeries)notes.get(i)).clearItems(true);
            notes.clear();
            notes = null;
        }
        if (records != null)
        {
            for (int i = 0; i < records.size(); i++)
            	if((BookGroup)records.get(i) != null)
            		((BookGroup)records.get(i)).clearItems(true);
            records.clear();
            records = null;
        }
        if (bookmarks != null)
        {
            for (int i = 0; i < bookmarks.size(); i++)
            	if((ChapterGroup)bookmarks.get(i) != null)
            		((ChapterGroup)bookmarks.get(i)).clearItems(true);
            bookmarks.clear();
            bookmarks = null;
        }
        if (categories != null)
        {
            for (int i = 0; i < categories.size(); i++)
            	if((BookCollection)categories.get(i) != null)
            		((BookCollection)categories.get(i)).clearItems(true);
            categories.clear();
            categories = null;
        }
        // History records are cleared one by one, and the store is set to null even when it had no
        // item list.
        if (historyStore != null)
        {
            if (historyStore.items != null)
            {
                for (int i = 0; i < historyStore.items.size(); i++)
                	if((BookRecord)historyStore.items.get(i) != null)
                		((BookRecord)historyStore.items.get(i)).clear();
                historyStore.items.clear();
            }
        }
        historyStore = null;
        if (trashRoot != null)
        {
            trashRoot.clear();
            trashRoot = null;
        }
        if (searchResults != null)
        {
            for (int i = 0; i < searchResults.size(); i++)
            	if((SeriesGroup)searchResults.get(i) != null)
            			((SeriesGroup)searchResults.get(i)).clearItems(true);
            searchResults.clear();
            searchResults = null;
        }
        if (searchRoot != null)
        {
            searchRoot.clearItems(true);
            searchRoot = null;
        }
        if (tasks != null)
        {
            for (int i = 0; i < tasks.size(); i++)
            	if((LocalItem)tasks.get(i) != null)
            		((LocalItem)tasks.get(i)).clear();
            tasks.clear();
            tasks = null;
        }
        if (listType1 != null)
        {
            for (int i = 0; i < listType1.size(); i++)
            	if((LocalItem)listType1.get(i) != null)
            		((LocalItem)listType1.get(i)).clear();
            listType1.clear();
            listType1 = null;
        }
        if (listType9 != null)
        {
            for (int i = 0; i < listType9.size(); i++)
            	if((LocalItem)listType9.get(i) != null)
            		((LocalItem)listType9.get(i)).clear();
            listType9.clear();
            listType9 = null;
        }
        if (listType4 != null)
        {
            for (int i = 0; i < listType4.size(); i++)
            	if((LocalItem)listType4.get(i) != null)
            		((LocalItem)listType4.get(i)).clear();
            listType4.clear();
            listType4 = null;
        }
        if (listType2 != null)
        {
            for (int i = 0; i < listType2.size(); i++)
            	if((LocalItem)listType2.get(i) != null)
                		((LocalItem)listType2.get(i)).clear();
            listType2.clear();
            listType2 = null;
        }
        if (listType3 != null)
        {
            for (int i = 0; i < listType3.size(); i++)
            	if((LocalItem)listType3.get(i) != null)
            		((LocalItem)listType3.get(i)).clear();
            listType3.clear();
            listType3 = null;
        }
        if (listType11 != null)
        {
            for (int i = 0; i < listType11.size(); i++)
            	if((LocalItem)listType11.get(i) != null)
            		((LocalItem)listType11.get(i)).clear();
            listType11.clear();
            listType11 = null;
        }
        if (listType99 != null)
        {
            for (int i = 0; i < listType99.size(); i++)
            	if((LocalItem)listType99.get(i) != null)
            		((LocalItem)listType99.get(i)).clear();
            listType99.clear();
            listType99 = null;
        }
        if (spareItems != null)
        {
            for (int i = 0; i < spareItems.size(); i++)
            	if((LocalItem)spareItems.get(i) != null)
            		((LocalItem)spareItems.get(i)).clear();
            spareItems.clear();
            spareItems = null;
        }
        if (extras != null)
        {
            for (int i = 0; i < extras.size(); i++)
            	if((LocalItem)extras.get(i) != null)
            		((LocalItem)extras.get(i)).clear();
            extras.clear();
            extras = null;
        }
        // Each counter slot is reset to index 0, time 0 and no entries before the list is dropped,
        // so a slot still referenced elsewhere holds no old data.
        if (counters != null)
        {
            for (int i = 0; i < counters.size(); i++)
            {
            	TimedSlot slot = (TimedSlot)counters.get(i);
                if (slot != null)
                {
                    if (slot.entries != null && slot.entries.size() > 0)
                    	slot.entries.clear();
                    slot.index = 0;
                    slot.time = 0L;
                    slot.entries = null;
                }
            }
            counters.clear();
            counters = null;
        }
        // Cleared before being nulled; the next getSettings call creates a fresh object.
        if (settings != null)
        {
            settings.clear();
        }
        settings = null;
    }
}
