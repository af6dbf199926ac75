package com.mq.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mq.data.RequestState;
import com.mq.model.BookRecord;
import com.mq.model.Bookmark;
import com.mq.model.LocalItem;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static DatabaseHelper restart(DatabaseHelper db) {
        Context app = RuntimeEnvironment.getApplication();
        if (db != null) {
            db.close();
        }
        return new DatabaseHelper(app, "garvavel.db", 1);
    }

    @Test
    public void subscribedModulesSurviveARestart() {
        DatabaseHelper db = restart(null);
        LocalItem item = new LocalItem();
        item.type = 2;
        item.id = 7;
        item.title = "pics";
        item.extra = "icon/7.png";
        item.index = 3;
        item.url = "http://127.0.0.1/ext";
        ArrayList modules = new ArrayList();
        modules.add(item);
        db.replaceCategories(modules);

        ArrayList loaded = restart(db).getCategories(null);

        assertEquals(1, loaded.size());
        LocalItem back = (LocalItem) loaded.get(0);
        assertEquals(2, back.type);
        assertEquals(7, back.id);
        assertEquals("pics", back.title);
        assertEquals("icon/7.png", back.extra);
        assertEquals(3, back.index);
        assertEquals("http://127.0.0.1/ext", back.url);
    }

    @Test
    public void signedInUserSurvivesARestart() {
        RequestState login = ApiJson.parseUserLogin("{\"ret\":1,\"user\":{\"token\":\"tk\","
                + "\"nickName\":\"Ann\",\"cash\":5,\"point\":9,\"email\":\"a@b.c\",\"sinaWeibo\":\"\","
                + "\"qq\":\"123\",\"headImage\":\"h.png\",\"mobileNo\":\"555\",\"gender\":1,\"mood\":\"hi\"}}");
        login.userId = 4;
        login.loggedIn = true;
        DatabaseHelper db = restart(null);
        db.updateUser(login);

        UserInfo user = restart(db).getUser();

        assertEquals(4, user.userId);
        assertEquals("tk", user.token);
        assertEquals("Ann", user.nickname);
        assertEquals(9, user.points);
        assertEquals("a@b.c", user.emailAddress);
        assertEquals("123", user.qqNum);
        assertEquals("h.png", user.avatarUrl);
        assertEquals(1, user.gender);
        assertEquals("hi", user.signature);
        assertTrue(user.loggedIn);
    }

    @Test
    public void aUserReadBackIsUpdatedInPlace() {
        UserInfo user = new UserInfo();
        user.userId = 4;
        user.nickname = "old";
        DatabaseHelper db = restart(null);
        db.updateUser(user);

        db = restart(db);
        UserInfo back = db.getUser();
        back.nickname = "new";
        db.updateUser(back);

        assertEquals("new", restart(db).getUser().nickname);
    }

    @Test
    public void shelfBookAndBookmarksSurviveARestart() {
        BookRecord book = new BookRecord();
        book.id = 42;
        book.title = "Book";
        book.author = "Writer";
        book.chapterId = 3;
        book.chapterName = "Three";
        book.extra = "http://127.0.0.1/cover.jpg";
        book.position = 120;
        Bookmark mark = new Bookmark();
        mark.chapterId = 42;
        mark.position = 3;
        mark.title = "Three";
        mark.endPos = 120;
        DatabaseHelper db = restart(null);
        db.saveBook(book);
        db.saveProgress(mark);

        db = restart(db);
        BookRecord back = (BookRecord) db.getBooks(null).get(0);
        Bookmark markBack = (Bookmark) db.getProgressesByBook(42, null).get(0);

        assertEquals(42, back.id);
        assertEquals("Book", back.title);
        assertEquals("Writer", back.author);
        assertEquals(3, back.chapterId);
        assertEquals("Three", back.chapterName);
        assertEquals("http://127.0.0.1/cover.jpg", back.extra);
        assertEquals(120, back.position);
        assertEquals(3, markBack.position);
        assertEquals(120, markBack.endPos);
    }
}
