/*
 * Base of a detail screen. onCreate inflates the layout, wires the download button to the
 * subclass's onClick, and reads the source and push-id extras. The subclass fetches its item and
 * calls buildUi. Calls registered with addRequest are cancelled in onDestroy, so their
 * RequestManager.Callback methods stay silent after the screen is gone.
 */
package com.obtetix.lib.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.track.Tracker;
import com.obtetix.lib.R;
import com.obtetix.lib.kika.model.Item;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Shows an item's name, preview and package with a download button, whose click goes to the
 * subclass's onClick.
 */
public abstract class BaseDetailActivity<T> extends AppCompatActivity implements View.OnClickListener {

    protected Button buttonDownload;
    protected String source;
    protected String pushId;

    private TextView mName;
    private ImageView mPreview;
    private TextView mPkgName;
    /**
     * Calls are kept until destroy, even after they finish, and cancelling a finished call has no
     * effect.
     */
    private final List<Call<?>> mRequests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        mName = findViewById(R.id.name);
        mPreview = findViewById(R.id.preview);
        mPkgName = findViewById(R.id.pkg_name);
        buttonDownload = findViewById(R.id.download);
        buttonDownload.setOnClickListener(this);
        // Both extras are null when absent. A "notify" source with push id "42" is what the detail
        // test expects in the Play referrer.
        source = getIntent().getStringExtra("key_source");
        pushId = getIntent().getStringExtra("key_push_id");
    }

    protected void buildUi(Context context, Item item) {
        // Only name, preview and pkgName are shown; the key is not used here.
        buildUi(context, item.name, item.preview, item.pkgName);
    }

    protected void buildUi(Context context, String name, String preview, String pkgName) {
        mName.setText(name);
        mPkgName.setText(pkgName);
        // With an activity context, Glide ties the load to this activity's lifecycle.
        Glide.with(context).load(preview).into(mPreview);
    }

    protected abstract void fetchItem(String key);

    protected abstract boolean showAuthor();

    protected abstract String getAdId();

    protected abstract String getDetailFacebookAdId();

    protected abstract String getKoalaOid();

    protected void showSnackbar(int resId) {
        Snackbar.make(findViewById(android.R.id.content), resId, Snackbar.LENGTH_LONG).show();
    }

    protected void addRequest(Call<?> call) {
        mRequests.add(call);
    }

    protected void onClickDownload() {
        // The label is whatever package text buildUi set, or an empty string before that.
        Tracker.onEvent(this, "detail_download", mPkgName.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls still reach onFailure, where RequestManager.Callback returns at once on
        // isCanceled.
        for (Call<?> call : mRequests) {
            call.cancel();
        }
        super.onDestroy();
    }
}
