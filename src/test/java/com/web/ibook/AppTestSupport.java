package com.web.ibook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.work.impl.WorkManagerImpl;

import com.web.ibook.config.LimitFreeManager;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.db.repository.BookMarkRepository;
import com.web.ibook.db.repository.BookRecordRepository;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.ConsumeDetailRecordRepository;
import com.web.ibook.db.repository.ConsumeRecordRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.ParadigmSceneRepository;
import com.web.ibook.db.repository.SignBeanRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.network.HttpManager;
import com.web.ibook.recommend.RecommendManager;

import org.junit.After;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Base of the tests (not a test): the app keeps its singletons in static fields, which outlive the
 * application Robolectric builds for each test; they are dropped after each test so the next one
 * starts from its own application, database and server address. WorkManager's instance is dropped
 * too, as BaseApplication.onCreate initializes WorkManager and throws if it already is.
 */
public abstract class AppTestSupport {

    @After
    public void dropSingletons() throws Exception {
        resetSingletons(WorkManagerImpl.class, HttpManager.class, GreenDaoManager.class, UserRepository.class,
                TicketRecordRepository.class, SignBeanRepository.class, BookRecordRepository.class,
                BookMarkRepository.class, ConsumeRecordRepository.class, ConsumeDetailRecordRepository.class,
                ParadigmSceneRepository.class, OneDayTimesManager.class, UnlockConfig.class,
                LimitFreeManager.class, RecommendManager.class);
    }

    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper (where RxSchedulers delivers) until done holds, for up to 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** A book of the server's data file (stubs/server/data/books.json). */
    public static JsonObject book(String id) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/data/books.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement b : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(id)) return b.getAsJsonObject();
        }
        throw new AssertionError("no book " + id);
    }
}
