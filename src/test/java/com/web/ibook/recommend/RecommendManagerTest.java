/*
 * Checks that RecommendManager pages through the recommender on a local ReplacementServer, and
 * that page 0 of a scene is kept in ParadigmSceneRepository and read back from there. A new server
 * is started and handed to ApiConstants before each test and stopped after it. fetchIds turns the
 * callback-based fetchPage into a blocking call that returns one page of book ids. The first test
 * calls it twice on one manager to get two pages. The second test creates a second manager for the
 * same scene and checks that its page 0 comes from the cache.
 */
package com.web.ibook.recommend;

import static com.web.ibook.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.web.ibook.AppTestSupport;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.ParadigmSceneBean;
import com.web.ibook.db.repository.ParadigmSceneRepository;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.util.JsonUtil;

import ibook.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** RecommendManager paging against the server's recommender, and its page-0 scene cache. */
@RunWith(RobolectricTestRunner.class)
public class RecommendManagerTest extends AppTestSupport {

    /**
     * One server per test: set in setUp and stopped in tearDown, so no state carries from one test
     * to the next.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0);
        // Runs before each test body, so every RecommendManager created in a test sends its
        // requests to this test's server.
        ApiConstants.setServer(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Requests the manager's next page and blocks until the callback has run, returning the ids in
     * the order delivered. The flag is a one-element array because a lambda can only capture
     * effectively final locals, and await polls it. Calling this twice on one manager gives
     * consecutive pages.
     */
    private static List<String> fetchIds(RecommendManager manager) throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = {false};
        manager.fetchPage(books -> {
            for (BookBatchDetailList.Detail b : books) ids.add(b.id);
            done[0] = true;
        });
        await(() -> done[0]);
        return ids;
    }

    @Test
    public void pagesGiveDistinctBooks() throws Exception {
        RecommendManager manager = RecommendManager.create(new RecommendScene.MaleHomeScene());
        List<String> first = fetchIds(manager);
        List<String> second = fetchIds(manager);
        assertEquals(8, first.size());
        // Putting the ids into a set and comparing sizes shows the first page of 8 holds no
        // duplicate.
        assertEquals(first.size(), new HashSet<>(first).size());
        assertFalse(second.isEmpty());
        Set<String> all = new HashSet<>(first);
        // Set.add returns false on an id already seen, so any book of page two that was on page
        // one fails with its id in the message.
        for (String id : second) assertTrue(id + " repeated", all.add(id));
        // the male scene puts the male books (2xxx) first
        assertTrue(first.get(0).startsWith("2"));
    }

    @Test
    public void secondManagerReadsPageZeroFromTheSceneCache() throws Exception {
        RecommendScene scene = new RecommendScene.FemaleHomeScene();
        List<String> fromServer = fetchIds(RecommendManager.create(scene));
        // The server fetch above saved page 0 under the scene's detail id, and its stored JSON
        // must list as many items as were returned.
        ParadigmSceneBean cached = ParadigmSceneRepository.getInstance().getScene(scene.getDetailSceneId());
        assertEquals(fromServer.size(), JsonUtil.parseList(cached.param, com.web.ibook.entity.ParadigmEntity.RecommendItem.class).size());

        // a cache the server would never answer with: page 0 must come from it
        ParadigmSceneRepository.getInstance().saveScene("[{\"item_id\":\"2005\"},{\"item_id\":\"1003\"}]",
                scene.getDetailSceneId(), 0);
        // A fresh manager starts again at page 0, so its result shows whether it read the cache:
        // exactly the two planted ids, in the planted order.
        List<String> fromCache = fetchIds(RecommendManager.create(scene));
        assertEquals(java.util.Arrays.asList("2005", "1003"), fromCache);
    }
}
