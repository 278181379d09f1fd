package com.dalrevex.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.cleaner.resources.R;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class ShapeLoadingDialogTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void showingTheDialogShowsItsLoadingView() {
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        ShapeLoadingDialog dialog = new ShapeLoadingDialog(new ShapeLoadingDialog.Builder(activity));

        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadView).getVisibility());
    }
}
