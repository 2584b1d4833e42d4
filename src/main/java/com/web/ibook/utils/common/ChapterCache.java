/*
 * Saves and loads chapter text as UTF-8 files, one directory per book, through a lazily created
 * single instance. Both directions build the path with chapterFile, so a save and a later read
 * with the same bookId and title reach the same file. I/O errors are logged, not thrown.
 */
package com.web.ibook.utils.common;

import com.web.ibook.common.api.ApiConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 阅读器的章节缓存：每章一个 UTF-8 文件，路径为 BOOK_CACHE_PATH + bookId + "/" + 章节标题
 * （BookManager.isChapterCached 检查同一路径）。
 */
public class ChapterCache {
    /**
     * volatile so the double-checked creation in getInstance gives other threads a fully built
     * object.
     */
    private static volatile ChapterCache instance;

    public static ChapterCache getInstance() {
        if (instance == null) {
            synchronized (ChapterCache.class) {
                if (instance == null) {
                    instance = new ChapterCache();
                }
            }
        }
        return instance;
    }

    /**
     * The title becomes the file name unchanged, so two chapters with the same title in one book
     * share one file.
     */
    private File chapterFile(String bookId, String title) {
        return new File(ApiConstants.BOOK_CACHE_PATH + bookId + "/" + title);
    }

    public void saveChapter(String bookId, String title, String content) {
        File file = chapterFile(bookId, title);
        // Creates the book's directory on the first save; an existing directory is left as it is.
        file.getParentFile().mkdirs();
        // Opening the stream truncates any earlier copy, so a save replaces the chapter.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e("ChapterCache", "save " + title + ": " + e);
        }
    }

    /**
     * 读取缓存的章节正文；没有缓存时返回 null。
     */
    public String getChapter(String bookId, String title) {
        File file = chapterFile(bookId, title);
        // Also returns null when the path names a directory.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A failed read is treated like a missing chapter.
            LogUtil.e("ChapterCache", "read " + title + ": " + e);
            return null;
        }
    }
}
