package com.web.ibook.api;

import com.web.ibook.entity.ParadigmEntity;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The recommender's API (RecommendApi). Replies are read raw: getRecommendItems answers a JSON array
 * of ParadigmEntity.RecommendItem; reportAction's reply is not read.
 */
public interface XJService {

    @POST("recom/items")
    Observable<ResponseBody> getRecommendItems(@Query("requestID") String requestId, @Query("sceneID") String sceneId,
                                               @Query("userID") String userId, @Body ParadigmEntity.RecommendItemReq body);

    @POST("action/log")
    Observable<ResponseBody> reportAction(@Query("clientToken") String accessKey, @Body ParadigmEntity.ReportActionReq body);
}
