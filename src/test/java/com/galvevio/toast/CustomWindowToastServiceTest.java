/*
 * Tests CustomWindowToastService, which shows the message at the stored position as a view added
 * through the WindowManager, advances the position, removes the view after 3000 ms and then stops
 * itself. Picture messages here carry a full file path, unlike Alarmservice's names under external
 * storage. The shadow window manager's list of added views tells the tests what is on screen.
 */
package com.galvevio.toast;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevio.mindcontrol.DbController;
import com.galvevio.mindcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomWindowToastServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingStore settings = new SettingStore(context);
    private final DbController db = new DbController(context);

    private CustomWindowToastService start() {
        return Robolectric.buildService(CustomWindowToastService.class).create().startCommand(0, 1).get();
    }

    private List<View> overlays(Context service) {
        // Shadow.extract reaches Robolectric's ShadowWindowManagerImpl behind the service's window
        // manager; getViews lists the views added and not yet removed.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    @Test
    public void overlayShowsTextThenGoesAndServiceStops() {
        db.addSubliminal("text", "hello", "1");
        db.addSubliminal("text", "world", "1");

        CustomWindowToastService service = start();
        List<View> views = overlays(service);
        // One start adds exactly one overlay view.
        assertEquals(1, views.size());
        TextView text = views.get(0).findViewById(R.id.txtmsg);
        assertEquals("hello", text.getText().toString());
        // Only the text section is visible for a text message; the picture section is GONE.
        assertEquals(View.GONE, views.get(0).findViewById(R.id.ll_picture).getVisibility());
        // Showing the first of two messages moves the position from 1 to 2.
        assertEquals(2, settings.getPRE_MSG_POSITION());

        // After 3000 ms the view has been removed and the service has called stopSelf.
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertTrue(overlays(service).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overlayShowsPictureFromItsFullPath() throws Exception {
        File file = new File(context.getCacheDir(), "dog.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data is the picture's full path, which the service decodes directly.
        db.addSubliminal("picture", file.getPath(), "1");

        CustomWindowToastService service = start();
        ImageView image = overlays(service).get(0).findViewById(R.id.ivimage);
        assertEquals(6, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, overlays(service).get(0).findViewById(R.id.ll_text).getVisibility());
        // With a single message, the position wraps back to 1 after showing it.
        assertEquals(1, settings.getPRE_MSG_POSITION());
    }

    @Test
    public void positionPastTheListResetsAndStopsWithoutShowing() {
        db.addSubliminal("text", "only", "1");
        // Position 2 with one message is past the end of the list.
        settings.setPRE_MSG_POSITION(2);

        // The service resets the position to 1, adds no view and stops itself at once.
        CustomWindowToastService service = start();
        assertTrue(overlays(service).isEmpty());
        assertEquals(1, settings.getPRE_MSG_POSITION());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
