package com.web.ibook.api;

import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.BookShelfEntity;
import com.web.ibook.entity.HotWord;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.entity.LimitFreeEntity;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.entity.UnlockBean;
import com.web.ibook.mode.LoginModel;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The book server's API. Every call except bookContent goes to ApiConstants.BASE_URL through
 * HttpManager.createService; bookContent goes to ApiConstants.CONTENT_BASE_URL through
 * HttpManager.fetchBookContent, whose client decodes the transfer encoding.
 */
public interface BookService {

    @GET("v1/classify")
    Observable<BookClassify> bookClassify();

    @GET("v1/hot_words")
    Observable<HotWord> getHotWord();

    @GET("v1/book/{bookId}")
    Observable<BookDetailEntity> bookInfo(@Path("bookId") String bookId);

    @GET("v1/book/{bookId}/chapters")
    Observable<IBookChaptersEntity> bookChapters(@Path("bookId") String bookId);

    /**
     * Raw chapter body: each byte is enciphered as SpUtils.decryptByte undoes it.
     */
    @GET("{bookId}/{chapterId}")
    Observable<ResponseBody> bookContent(@Path("bookId") String bookId, @Path("chapterId") String chapterId);

    /**
     * page is 1-based, sent as text.
     */
    @GET("v1/finished")
    Observable<BookList> bookfinishedmorelist(@Query("page") String page);

    /**
     * sex "1" = female, "2" = male.
     */
    @GET("v1/shelf")
    Observable<BookShelfEntity> getBookShelfInfo(@Query("sex") String sex);

    /**
     * ids joined with ",".
     */
    @GET("v1/latest")
    Observable<BookLatest> latestlist(@Query("ids") String ids);

    @GET("v1/limit_free")
    Observable<LimitFreeEntity> getLimitFreeEntity();

    @GET("v1/ts")
    Observable<TsEntity> getNetTs();

    @GET("v1/unlock_config")
    Observable<UnlockBean> unlockConfig();

    /**
     * url is the full Google or Facebook login address; the reply's data is encrypted.
     */
    @POST
    Observable<LoginModel> login(@Url String url, @Body RequestBody body);

    /**
     * Balance sync. HttpManager sends any "dc_points" URL to the points address with the login token.
     */
    @POST("v1/users/dc_points")
    Observable<LoginModel> buyChapter(@Body RequestBody body);

    @POST("v1/books/batch")
    Observable<BookBatchDetailList> queryBooks(@Body BookIdsBody body);

    /**
     * path is relative to the base URL, e.g. "v2/card/gender/1/picked/1" or "/v1/special_list".
     */
    @GET
    Observable<BookCityEntity> getBookCityInfo(@Url String path);

    /**
     * Books whose name or author holds the keyword (SearchActivity).
     */
    @GET("v1/search")
    Observable<BookList> searchBooks(@Query("keyword") String keyword);

    /**
     * One special and its books (SpecialDetailActivity, extra "specail_id").
     */
    @GET("v1/special/{specialId}")
    Observable<SpecialEntity> specialDetail(@Path("specialId") String specialId);

    /**
     * One page (1-based) of a category's books; tab 0/1/2 = hot, new, finished (ClassifyDetailFragment).
     */
    @GET("v1/classify/{classifyId}/books")
    Observable<BookList> classifyBooks(@Path("classifyId") String classifyId, @Query("tab") int tab, @Query("page") int page);

    class BookIdsBody {
        public String[] bookIds;
    }
}
