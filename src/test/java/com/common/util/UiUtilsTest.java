/*
 * Checks that UiUtils.setBackgroundByGlide leaves a bitmap drawable as the view's background.
 */
package com.common.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obtetix.lib.LauncherServer;
import com.obtetix.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

    @Test
    public void setBackgroundByGlideMakesADrawableTheBackground() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        UiUtils.setBackgroundByGlide(view.getContext(), R.drawable.ic_launcher, view);
        // Glide decodes asynchronously, so the check is polled rather than asserted once.
        LauncherServer.await(() -> view.getBackground() instanceof BitmapDrawable);
    }
}
