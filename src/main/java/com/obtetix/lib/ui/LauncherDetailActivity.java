/*
 * Detail screen for one launcher. It first draws from whatever the Intent carried: a Launcher
 * under "key_theme" or an Item under "key_item". It then requests the full record by key,
 * registers the call through addRequest, and redraws when data arrives. The fetched Launcher
 * replaces mLauncher, which the download button reads to open its URL in Google Play or a browser.
 */
package com.obtetix.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtetix.lib.Config;
import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.kika.utils.DeviceUtils;
import com.obtetix.lib.kika.utils.GooglePlay;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class LauncherDetailActivity extends BaseDetailActivity<Launcher> implements View.OnClickListener {

    private Launcher mLauncher;
    private String mKey;

    public static Intent newIntent(Context context, Launcher launcher, String source) {
        Intent intent = new Intent(context, LauncherDetailActivity.class);
        // Stored under "key_theme", the key onCreate reads first before falling back to
        // "key_item".
        intent.putExtra("key_theme", launcher);
        intent.putExtra("key_source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLauncher = getIntent().getParcelableExtra("key_theme");
        if (mLauncher == null) {
            Item item = getIntent().getParcelableExtra("key_item");
            if (item != null) {
                buildUi(getApplicationContext(), item);
                mKey = item.key;
            } else {
                // With neither extra the activity finishes, but fetchItem still runs with a null
                // mKey, where the empty check makes it do nothing.
                finish();
            }
        } else {
            mKey = mLauncher.key;
            buildUi(mLauncher);
        }
        fetchItem(mKey);
    }

    protected void buildUi(Launcher launcher) {
        buildUi(getApplicationContext(), launcher.name, launcher.preview, launcher.pkgName);
    }

    @Override
    protected void fetchItem(String key) {
        if (!TextUtils.isEmpty(key)) {
            // The path segment is the key plus ".json"; for example key "abc" requests
            // launcher/abc.json.
            Call<ResultData<Launcher>> call = RequestManager.getInstance().getKikaLauncherApi().fetchKikaLauncherItem(key + ".json");
            call.enqueue(new RequestManager.Callback<ResultData<Launcher>>() {
                @Override
                public void success(Response<ResultData<Launcher>> response, ResultData<Launcher> result) {
                    // A response without data keeps the launcher the screen already has.
                    if (result.data != null) {
                        mLauncher = result.data;
                        buildUi(mLauncher);
                    }
                }
            });
            addRequest(call);
        }
    }

    @Override
    protected boolean showAuthor() {
        return false;
    }

    @Override
    protected String getAdId() {
        return Config.getAdmobNativeIdDetailedView();
    }

    @Override
    protected String getDetailFacebookAdId() {
        return  "";
    }

    @Override
    protected String getKoalaOid() {
        return DeviceUtils.getKoalaAdIdWithModelInfo("kk_comn_emj_detl");
    }

    @Override
    public void onClick(View v) {
        // Only the download button is handled, and only once a launcher with a non-empty URL is
        // known.
        if (v.equals(buttonDownload)) {
            if (mLauncher != null && !TextUtils.isEmpty(mLauncher.url)) {
                String url = mLauncher.url;
                if ("notify".equalsIgnoreCase(source)) {
                    // For the "notify" source a referrer built from pushId is URL-encoded and
                    // appended after "&"; for example pushId 7 gives utm_source=&utm_campaign=7,
                    // sent as utm_source%3D%26utm_campaign%3D7.
                    String referrerContent = "utm_source=&utm_campaign=" + pushId;
                    url = url + "&referrer=" + URLEncoder.encode(referrerContent);
                }
                // If neither target can be started a snackbar is shown and the screen stays open;
                // otherwise it closes with the exit transition. onClickDownload runs in both
                // cases.
                if (!GooglePlay.startGooglePlayOrByBrowserWithRef(getApplicationContext(), url, Config.getProductName())) {
                    showSnackbar(R.string.error_start_activity_url);
                } else {
                    supportFinishAfterTransition();
                }
                onClickDownload();
            }
        }
    }
}
