/*
 * Shows the launcher list fragment as the whole content area, tinted with the list background
 * colour.
 */
package com.obtetix.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.obtetix.lib.ui.fragment.LauncherListFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a second list.
        if (savedInstanceState == null) {
            int color = ContextCompat.getColor(this, R.color.launcher_list_background);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LauncherListFragment.getInstance(color)).commit();
        }
    }
}
