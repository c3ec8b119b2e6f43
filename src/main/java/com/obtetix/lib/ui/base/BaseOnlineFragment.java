/*
 * Base of a list screen. The subclass supplies the layout and mUltimateRecyclerView and loads in
 * onFragmentVisible. Calls registered with addRequest are cancelled, and the list emptied, when
 * the view goes.
 */
package com.obtetix.lib.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtetix.lib.kika.widget.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A screen of online data: its calls are cancelled with its view.
 */
public abstract class BaseOnlineFragment extends Fragment {

    protected UltimateRecyclerView mUltimateRecyclerView;
    private final List<Call<?>> mRequests = new ArrayList<>();

    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The arguments must hold an int under KEY_BG_COLOR; a missing key gives 0, a transparent
        // background.
        view.setBackgroundColor(getArguments().getInt("KEY_BG_COLOR"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so returning to the screen can load
        // again.
        onFragmentVisible();
    }

    protected void onFragmentVisible() {
    }

    protected void error(String message) {
        // Passing no listener makes the message untappable and clears any earlier retry.
        mUltimateRecyclerView.showEmptyText(message, null);
    }

    protected void addRequest(Call<?> call) {
        mRequests.add(call);
    }

    @Override
    public void onDestroyView() {
        for (Call<?> call : mRequests) {
            call.cancel();
        }
        // The list is cleared because the fragment can outlive its view and build a new one with
        // fresh calls.
        mRequests.clear();
        super.onDestroyView();
    }
}
