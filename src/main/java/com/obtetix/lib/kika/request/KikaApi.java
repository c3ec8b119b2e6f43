package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The official launcher server, used once BuildConfig.IS_LAUNCHER_OFFICIAL_SVR_READY is set.
 */
public interface KikaApi {

    @GET("recommend")
    Call<ResultData<RecommendList>> fetchRecommend(@Query("key") String key);

}
