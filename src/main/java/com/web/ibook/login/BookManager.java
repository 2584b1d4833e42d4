/*
 * Process-wide holder that passes the chosen book to the reader. setCollBook stores the reference
 * and getCollBook returns that same reference until it is replaced. The single instance is created
 * lazily under double-checked locking. The static cache check needs no instance.
 */
package com.web.ibook.login;

import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.CollBook;

import java.io.File;

/**
 * 把当前要阅读的书交给阅读页
 */
public class BookManager {

    /**
     * volatile lets the unlocked first null check see a fully built instance.
     */
    private static volatile BookManager instance;

    private CollBook collBook;

    public static BookManager getInstance() {
        if (instance == null) {
            synchronized (BookManager.class) {
                if (instance == null) {
                    instance = new BookManager();
                }
            }
        }
        return instance;
    }

    public void setCollBook(CollBook collBook) {
        this.collBook = collBook;
    }

    public CollBook getCollBook() {
        return collBook;
    }

    /**
     * 章节已缓存：BOOK_CACHE_PATH + bookId + "/" + title 文件存在（与 ChapterCache 的写入位置相同）
     */
    public static boolean isChapterCached(String bookId, String title) {
        // The cache path is built from bookId and title as given, so both must match the names
        // used when the chapter was written.
        return new File(ApiConstants.BOOK_CACHE_PATH + bookId + File.separator + title).exists();
    }
}
