/*
 * Retrofit endpoint declarations. One GET returns the recommendation list wrapped in ResultData,
 * and the other fetches a single launcher by putting itemKey into the path.
 */
package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface KikaLauncherApi {

    /**
     * 抓取启动器列表
     */
    @GET("launcher/kika_launcher_list.json")
    Call<ResultData<RecommendList>> fetchKikaLauncher();

    /**
     * 抓取启动器详情
     */
    @GET("launcher/{item_key}")
    Call<ResultData<Launcher>> fetchKikaLauncherItem(@Path("item_key") String itemKey);

}
