/*
 * Runs one launcher-list request and keeps the latest answer in mData for screens to read through
 * getData. Through RequestManager's callback executor, onResponse runs on the main thread, and
 * every registered listener is told whenever a response arrives. mCallExecuting lets callers see
 * whether a fetch is still pending.
 */
package com.obtetix.lib.data;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the launcher list that App prefetches, and tells its listeners when it arrives.
 */
public class DataManager {

    private static DataManager sInstance;

    /**
     * A copy-on-write list lets a listener remove itself during notification without a
     * ConcurrentModificationException.
     */
    private final List<OnDataUpdateListener> mListeners = new CopyOnWriteArrayList<>();
    private List<Recommend> mData;
    /**
     * Set to true from fetchData until the response or failure arrives; tests poll it to wait for
     * the prefetch.
     */
    private boolean mCallExecuting;

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    public void fetchData() {
        mCallExecuting = true;
        RequestManager.getInstance().getKikaLauncherApi().fetchKikaLauncher().enqueue(new Callback<ResultData<RecommendList>>() {
            @Override
            public void onResponse(Call<ResultData<RecommendList>> call, Response<ResultData<RecommendList>> response) {
                mCallExecuting = false;
                ResultData<RecommendList> resultData = response.body();
                // A missing body or missing data sets mData to null, and listeners are still
                // notified, so they must handle null from getData.
                mData = resultData == null || resultData.data == null ? null : resultData.data.recommendList;
                for (OnDataUpdateListener listener : mListeners) {
                    listener.onUpdateUI();
                }
            }

            @Override
            public void onFailure(Call<ResultData<RecommendList>> call, Throwable t) {
                // A failure keeps any earlier mData and notifies no listener.
                mCallExecuting = false;
            }
        });
    }

    public boolean hasCallExecuting() {
        return mCallExecuting;
    }

    public List<Recommend> getData() {
        return mData;
    }

    public void addOnUpdateUIListener(OnDataUpdateListener listener) {
        mListeners.add(listener);
    }

    public void removeOnUpdateUIListener(OnDataUpdateListener listener) {
        mListeners.remove(listener);
    }

    public interface OnDataUpdateListener {
        void onUpdateUI();
    }
}
