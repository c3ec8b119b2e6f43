/*
 * Shows a grid of recommended launchers loaded from a remote API, hides those already installed on
 * the device, and opens a detail screen when one is tapped. onCreateView builds the grid and calls
 * initData, which either reuses what DataManager holds or starts a request through fetchList. A
 * build flag makes fetchList pick the official or the fallback endpoint. Both end in updateUI on
 * success or in an empty message whose tap retries with the same key. The fragment listens to
 * DataManager from onCreateView until onDestroyView, and forwards clicks to its own registered
 * listeners after opening the detail screen.
 */
package com.obtetix.lib.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.App;
import com.obtetix.lib.BuildConfig;
import com.obtetix.lib.R;
import com.obtetix.lib.data.DataManager;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.LauncherDetailActivity;
import com.obtetix.lib.ui.adapter.LauncherListAdapter;
import com.obtetix.lib.ui.base.BaseOnlineFragment;
import com.obtetix.lib.utils.PackageUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LauncherListFragment extends BaseOnlineFragment implements DataManager.OnDataUpdateListener,
        LauncherListAdapter.OnItemClickListener {

    /**
     * Created in onCreateView, and updateUI skips filtering and display while it is still null.
     */
    private LauncherListAdapter mAdapter;
    /**
     * Holds the filtered, not-installed subset of the last non-empty update, and is cleared before
     * each refill.
     */
    private List<Recommend> mData = new LinkedList<>();
    /**
     * The copy-on-write list lets notifyItemClickListener iterate over a snapshot even if a
     * listener is added while it runs.
     */
    private final List<LauncherListAdapter.OnItemClickListener> mItemClickListener = new CopyOnWriteArrayList<>();

    /**
     * The color goes into the fragment arguments under KEY_BG_COLOR, so it stays with the fragment
     * when the framework recreates it.
     */
    public static LauncherListFragment getInstance(int bg_color) {
        LauncherListFragment launcherListFragment = new LauncherListFragment();
        Bundle extra = new Bundle();
        extra.putInt("KEY_BG_COLOR", bg_color);
        launcherListFragment.setArguments(extra);
        return launcherListFragment;
    }

    /**
     * Nothing checks for duplicates, so a listener added twice is called twice per click.
     */
    public void addOnItemClickListener(LauncherListAdapter.OnItemClickListener onItemClickListener) {
        synchronized (mItemClickListener) {
            mItemClickListener.add(onItemClickListener);
        }
    }

    /**
     * Listeners run in the order they were added, and null entries are skipped.
     */
    private void notifyItemClickListener(View view, Recommend recommend, int position) {
        synchronized (mItemClickListener) {
            for (LauncherListAdapter.OnItemClickListener onItemClickListener : mItemClickListener) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, recommend, position);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_keyboard_theme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mUltimateRecyclerView = view.findViewById(R.id.recycler_view);
        // The same span count goes to both the layout manager and the adapter, so the two agree on
        // the column count.
        int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(
                getActivity(), spanCount);
        mAdapter = new LauncherListAdapter(getActivity(), spanCount);
        mAdapter.setOnItemClickListener(this);
        mUltimateRecyclerView.setLayoutManager(layoutManager);
        mUltimateRecyclerView.setAdapter(mAdapter);
        // Progress is shown before loading starts, so it covers both the reuse path and the
        // network path in initData.
        mUltimateRecyclerView.showProgress();

        initData();
        // Paired with removeOnUpdateUIListener in onDestroyView, so DataManager stops calling back
        // once the view is gone.
        DataManager.getInstance().addOnUpdateUIListener(this);
        return view;
    }

    private void initData() {
        // When DataManager already has a call in flight, this shows whatever it holds now instead
        // of starting a second request. The listener registered just after initData delivers the
        // later result through onUpdateUI.
        if (DataManager.getInstance().hasCallExecuting()) {
            onUpdateUI();
        } else {
            fetchList("");
        }
    }

    /**
     * The key is sent to fetchRecommend, and every retry handler reuses it; initData starts with
     * an empty key.
     */
    private void fetchList(final String key) {
        if(!BuildConfig.IS_LAUNCHER_OFFICIAL_SVR_READY){
            fetchList_official_svr_not_ready(key);
        }else{
            Call<ResultData<RecommendList>> call = RequestManager.getInstance().kikaApi().fetchRecommend(key);
            call.enqueue(new RequestManager.Callback<ResultData<RecommendList>>() {
                @Override
                public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> resultData) {
                    // A null or empty list counts as failure: the cached response for this exact
                    // request is removed so a retry hits the network again instead of replaying
                    // the same empty body, and empty_data is reported.
                    if (resultData == null || resultData.data == null || resultData.data.recommendList == null || resultData.data.recommendList.size() == 0) {
                        RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), response.raw().request());
                        error(getResources().getString(R.string.empty_data));
                    } else {
                        updateUI(resultData.data.recommendList);
                    }
                }

                @Override
                public void clientError(Response<ResultData<RecommendList>> response, RequestManager.Error errorEntity, String message) {
                    super.clientError(response, errorEntity, message);
                    // Client errors show the handler's message, and tapping it re-runs fetchList
                    // with the same key.
                    showEmpty(message);
                }

                @Override
                public void serverError(Response<ResultData<RecommendList>> response, String message) {
                    super.serverError(response, message);
                    showEmpty(message);
                }

                @Override
                public void networkError(IOException error) {
                    super.networkError(error);
                    // Network failures show a fixed connection message in place of the exception
                    // text.
                    showEmpty(getString(R.string.connection_error_network));
                }

                private void showEmpty(String message) {
                    mUltimateRecyclerView.showEmptyText(message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchList(key);
                        }
                    });
                }
            });

            // Hands the call to the base fragment through addRequest.
            addRequest(call);
        }
    }

    // Loads the launcher list from the fallback API while the official server isn't ready.
    private void fetchList_official_svr_not_ready(final String key) {
        // This endpoint takes no key, but the retry still calls fetchList(key), which checks the
        // build flag again before choosing a path.
        Call<ResultData<RecommendList>> call = RequestManager.getInstance().getKikaLauncherApi().fetchKikaLauncher();
        call.enqueue(new RequestManager.Callback<ResultData<RecommendList>>() {
            @Override
            public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> resultData) {
                if (resultData == null || resultData.data == null || resultData.data.recommendList == null || resultData.data.recommendList.size() == 0) {
                    // The cache entry is removed through the client returned by getKikaClient, the
                    // same one the official path uses.
                    RequestManager.removeCache(RequestManager.getInstance().getKikaClient(), response.raw().request());
                    error(getResources().getString(R.string.empty_data));
                } else {
                    updateUI(resultData.data.recommendList);
                }
            }

            @Override
            public void clientError(Response<ResultData<RecommendList>> response, RequestManager.Error errorEntity, String message) {
                super.clientError(response, errorEntity, message);
                showEmpty(message);
            }

            @Override
            public void serverError(Response<ResultData<RecommendList>> response, String message) {
                super.serverError(response, message);
                showEmpty(message);
            }

            @Override
            public void networkError(IOException error) {
                super.networkError(error);
                showEmpty(getString(R.string.connection_error_network));
            }

            private void showEmpty(String message) {
                mUltimateRecyclerView.showEmptyText(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchList(key);
                    }
                });
            }
        });

        addRequest(call);
    }

    // Shows only the launchers that are not installed yet.
    private synchronized void updateUI(List<Recommend> data) {
        if (data == null || data.size() == 0) {
            // An empty list is reported only while the fragment has a context.
            if (getContext() != null)
                error(getString(R.string.empty_data));

        } else {
            mData.clear();
            if (mAdapter != null) {
                for (Recommend d : data) {
                    if (!PackageUtils.isPackageInstalled(App.getContext(), d.pkgName)) {
                        mData.add(d);
                    }
                }
                if (mData.size() == 0) {
                    error(getString(R.string.no_more_data));
                } else {
                    // The adapter is cleared before addAll, so each update replaces the grid
                    // instead of appending to it.
                    mAdapter.clear();
                    mAdapter.addAll(mData);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super tears down the view, so a late onUpdateUI can't reach the
        // destroyed grid.
        DataManager.getInstance().removeOnUpdateUIListener(this);
        super.onDestroyView();
    }

    public void onUpdateUI() {
        // Pulls DataManager's current list and applies the same installed-package filter as a
        // network result.
        updateUI(DataManager.getInstance().getData());
    }

    @Override
    public void onClick(View view, Recommend recommend, int position) {
        // Opens the detail screen first, passing null as the third argument, and only then
        // notifies the external listeners.
        getContext().startActivity(LauncherDetailActivity.newIntent(getContext(), getLauncher(recommend), null));

        notifyItemClickListener(view, recommend, position);
    }

    /**
     * Builds a new Launcher from the recommendation field by field, with image mapped to icon.
     */
    private Launcher getLauncher(Recommend recommend) {
        Launcher launcher = new Launcher();
        launcher.key = recommend.key;
        launcher.name = recommend.name;
        launcher.description = recommend.description;
        launcher.icon = recommend.image;
        launcher.url = recommend.url;
        launcher.pkgName = recommend.pkgName;
        return launcher;
    }

    @Override
    protected void onFragmentVisible() {
        // Only delegates to the base fragment and adds no behavior of its own.
        super.onFragmentVisible();
    }
}
