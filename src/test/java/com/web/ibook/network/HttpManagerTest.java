/*
 * Sends requests through HttpManager's Retrofit service and its content fetch to a
 * ReplacementServer started fresh for each test. Results are observed the way the app observes
 * them, through RxSchedulers and an RxObserver. call() turns the asynchronous answer into a
 * two-slot array, so tests can assert on either the value or the error text. Expected book data
 * comes from AppTestSupport.book(id).
 */
package com.web.ibook.network;

import static com.web.ibook.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.novel.qingyan.purchase.R;
import com.web.ibook.AppTestSupport;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.utils.common.SpUtils;

import ibook.server.ReplacementServer;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Requests through HttpManager's clients to the replacement server, answered through RxObserver. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest extends AppTestSupport {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and setServer points the API base at it before
        // any request is made.
        server = ReplacementServer.start(0);
        ApiConstants.setServer(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Subscribes as the app does (RxSchedulers + RxObserver); [0] = value, [1] = error text. */
    private static <T> Object[] call(Observable<T> observable) throws Exception {
        // The callback that runs fills its slot and then sets the flag. The AtomicReference makes
        // the flag, set on the callback's thread, visible to the test thread waiting in await.
        final Object[] result = new Object[2];
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        observable.compose(RxSchedulers.getInstance().<T>getSchedulersTransformer())
                .subscribe(new RxObserver<T>() {
                    @Override
                    protected void onSuccess(T t) {
                        result[0] = t;
                        done.set(true);
                    }

                    @Override
                    protected void onError(String msg) {
                        result[1] = msg;
                        done.set(true);
                    }
                });
        // Blocks until one of the two callbacks has run.
        await(done::get);
        return result;
    }

    private static BookService service() {
        return HttpManager.getInstance().createService(BookService.class);
    }

    @Test
    public void bookInfoReturnsTheBookAskedFor() throws Exception {
        // Two different ids ensure the server answers with the book asked for, not a fixed one.
        for (String id : new String[]{"1002", "2004"}) {
            BookDetailEntity.DataBean data = ((BookDetailEntity) call(service().bookInfo(id))[0]).getData();
            assertEquals(id, data.getId());
            assertEquals(AppTestSupport.book(id).get("name").getAsString(), data.getName());
        }
    }

    @Test
    public void missingBookReachesTheErrorPathWithTheHttpStatus() throws Exception {
        // The unknown id draws a 404 from the server; RxObserver passes text containing the status
        // to onError and delivers no value.
        Object[] r = call(service().bookInfo("9999"));
        assertNull(r[0]);
        assertTrue(String.valueOf(r[1]), String.valueOf(r[1]).contains("404"));
    }

    @Test
    public void serverDownGivesTheConnectErrorText() throws Exception {
        // With the server stopped, the connection fails, and the error text is the connect_err
        // string resource, not an HTTP status.
        server.stop();
        Object[] r = call(service().bookInfo("1001"));
        assertNull(r[0]);
        assertEquals(BaseApplication.getContext().getString(R.string.connect_err), r[1]);
    }

    /** Chapter ids from bookChapters, bodies from fetchBookContent, decrypted as ReadActivity does. */
    @Test
    public void chapterContentDecodesToTheServersText() throws Exception {
        JsonObject book = AppTestSupport.book("2003");
        List<IBookChaptersEntity.DataBean.ChaptersBean> chapters =
                ((IBookChaptersEntity) call(service().bookChapters("2003"))[0]).getData().getChapters();
        // The chapter list must have as many entries as the source book.
        assertEquals(book.getAsJsonArray("chapters").size(), chapters.size());
        for (int c = 0; c < chapters.size(); c++) {
            ResponseBody body = (ResponseBody) call(HttpManager.getInstance().fetchBookContent("2003", chapters.get(c).getId()))[0];
            byte[] bodyByte = body.bytes();
            byte[] plainByte = new byte[bodyByte.length];
            // Each byte is decoded with its own index through SpUtils.decryptByte, so the text
            // matches only if every position maps back correctly.
            for (int i = 0; i < bodyByte.length; i++) {
                plainByte[i] = SpUtils.decryptByte(bodyByte[i], i);
            }
            StringBuilder expected = new StringBuilder();
            for (JsonElement p : book.getAsJsonArray("chapters").get(c).getAsJsonObject().getAsJsonArray("paragraphs")) {
                expected.append("　　").append(p.getAsString()).append('\n');
            }
            // The decoded bytes are read as UTF-8 and must equal the assembled text exactly.
            assertEquals(expected.toString(), new String(plainByte, "utf-8"));
        }
    }
}
