package com.obrinex.fraud.widget;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShineTextViewTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void resumingAfterAPauseBringsTheShineBack() {
        Activity activity = closer.add(Robolectric.buildActivity(Activity.class).setup()).get();
        ShineTextView view = new ShineTextView(activity, null);
        view.setText("shine");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 40);

        view.setResume(false);
        view.setResume(true);

        // The gradient runs from the bottom left corner to the top right one, lightest at 0.7.
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(0, 0, 200, 40, view.getPaint());
        assertNotEquals(bitmap.getPixel(0, 39), bitmap.getPixel(140, 12));
    }
}
