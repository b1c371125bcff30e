/*
 * Checks that the text and picture adapters bind one row per SubliminalModel, show that model's
 * data in the row, and pass the row's position as the view tag to the shared click listener when
 * its Cancel button is pressed. Each test fills models through add, then showAndCancelRow1 lays
 * out a real RecyclerView, clicks row 1 and returns that row for the content check.
 */
package com.galvevio.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevio.mindcontrol.R;
import com.galvevio.model.SubliminalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayList<SubliminalModel> models = new ArrayList<>();
    private final ArrayList<Object> clicked = new ArrayList<>();
    /**
     * Records v.getTag(), so clicked holds whatever tag the adapter put on the Cancel button, in
     * click order.
     */
    private final View.OnClickListener listener = v -> clicked.add(v.getTag());

    private void add(String data) {
        SubliminalModel model = new SubliminalModel();
        model.set_data(data);
        models.add(model);
    }

    /** Lays the list out and clicks the Cancel button of row 1. */
    private View showAndCancelRow1(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Measuring and laying out at 480 by 800 makes the LinearLayoutManager create and bind
        // rows; without it the list has no children, and the area must be tall enough for every
        // row to be attached or the child count check fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(models.size(), list.getChildCount());
        View row = list.getChildAt(1);
        row.findViewById(R.id.btn_cancel).performClick();
        // The int 1 is boxed to Integer, so the tag must be an Integer equal to 1; a Long or
        // String tag would not match.
        assertEquals(1, clicked.get(0));
        return row;
    }

    @Test
    public void textRowsShowDataAndReportTheirPosition() {
        add("one");
        add("two");
        View row = showAndCancelRow1(new TextAdapter(context, models, listener));
        assertEquals("two", ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureRowsShowTheDecodedFileAndReportTheirPosition() throws Exception {
        // Widths 1 and 2 make the two files distinguishable after decoding, so a width of 2 in row
        // 1 proves the second model's file was loaded.
        for (int width = 1; width <= 2; width++) {
            File file = new File(context.getCacheDir(), width + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The NATIVE graphics mode on this test makes Robolectric really encode and decode
                // the JPEG, so the decoded width matches the written one.
                Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Picture rows take the full file path as their data.
            add(file.getPath());
        }
        View row = showAndCancelRow1(new PictureAdapter(context, models, listener));
        ImageView image = row.findViewById(R.id.iv_image);
        assertEquals(2, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
