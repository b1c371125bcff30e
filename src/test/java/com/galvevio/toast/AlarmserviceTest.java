/*
 * Drives Alarmservice through Robolectric one start command at a time and inspects the latest
 * toast, SettingStore and the service's MediaPlayer. Each start shows the message at the stored
 * 1-based position as a toast in which only the section for its type is visible, then advances the
 * position and wraps to 1 past the end. Text and picture toasts stay for 3000 ms, and a sound
 * plays for at most that long before its player is released. Nothing plays while the calling flag
 * is set, and a position past the list resets without showing anything.
 */
package com.galvevio.toast;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.mindcontrol.DbController;
import com.galvevio.mindcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlarmserviceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingStore settings = new SettingStore(context);
    private final DbController db = new DbController(context);

    private Alarmservice start() {
        // Runs onCreate and one onStartCommand with flags 0 and start id 1; each call builds a new
        // service instance, while the database and settings carry over between calls within a
        // test.
        return Robolectric.buildService(Alarmservice.class).create().startCommand(0, 1).get();
    }

    /**
     * Asserts that exactly the given section is VISIBLE and the other two are GONE, then returns
     * the toast's root view; it needs a toast to have been shown, or getLatestToast returns null
     * and getView throws.
     */
    private View shown(int section) {
        View root = ShadowToast.getLatestToast().getView();
        for (int id : new int[]{R.id.ll_text, R.id.ll_picture, R.id.ll_sound}) {
            assertEquals(id == section ? View.VISIBLE : View.GONE, root.findViewById(id).getVisibility());
        }
        return root;
    }

    @Test
    public void textShowsInColourForTheDurationAndPositionCycles() {
        db.addSubliminal("text", "first", "1");
        db.addSubliminal("text", "second", "1");

        start();
        TextView text = shown(R.id.ll_text).findViewById(R.id.txtmsg);
        assertEquals("first", text.getText().toString());
        // The service sets this opaque grey text colour, so the test checks the exact ARGB value.
        assertEquals(0xFF666666, text.getCurrentTextColor());
        // Showing the first of two messages moves the stored position on to 2.
        assertEquals(2, settings.getPRE_MSG_POSITION());

        Toast toast = ShadowToast.getLatestToast();
        // Idling 2999 ms and then 1 more pins the cancel to exactly 3000 ms after the start.
        ShadowLooper.idleMainLooper(2999, MILLISECONDS);
        assertFalse(shadowOf(toast).isCancelled());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertTrue(shadowOf(toast).isCancelled());

        start();
        text = shown(R.id.ll_text).findViewById(R.id.txtmsg);
        assertEquals("second", text.getText().toString());
        // The second start shows message 2 and wraps the position back to 1.
        assertEquals(1, settings.getPRE_MSG_POSITION());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureShowsTheJpegOnExternalStorage() throws Exception {
        // Pictures are looked up by name as Subliminal/<name>.jpg under external storage, so the
        // data stored is "cat" and not a path.
        File dir = new File(Environment.getExternalStorageDirectory(), "Subliminal");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cat.jpg"))) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        db.addSubliminal("picture", "cat", "1");

        start();
        ImageView image = shown(R.id.ll_picture).findViewById(R.id.ivimage);
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void soundPlaysAndIsCutAtTheDurationButNotDuringACall() {
        // Sounds resolve to SubliminalMy/Audio/<name>.mp4 under external storage; the shadow
        // player needs media info registered for that exact path, here a 10000 ms clip, before it
        // can be prepared.
        String path = Environment.getExternalStorageDirectory().getPath() + "/SubliminalMy/Audio/bell.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        db.addSubliminal("sound", "bell", "1");

        // With the calling flag set, the service creates no player and shows no toast.
        settings.setPRE_IsCalling(true);
        Alarmservice service = start();
        assertNull(service.mediaPlayer);
        assertNull(ShadowToast.getLatestToast());

        settings.setPRE_IsCalling(false);
        service = start();
        shown(R.id.ll_sound);
        MediaPlayer player = service.mediaPlayer;
        assertTrue(player.isPlaying());
        // The clip runs 10000 ms, so reaching END at 3000 ms shows the player is stopped and
        // released at the display duration.
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void soundPlayerIsReleasedAfterAShortClipOrWhenItCannotBePrepared() {
        String audio = Environment.getExternalStorageDirectory().getPath() + "/SubliminalMy/Audio/";
        // Setting this source throws FileNotFoundException, which makes the first sound one that
        // cannot be prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio + "gone.mp4"), new FileNotFoundException());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + "chime.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        db.addSubliminal("sound", "gone", "1");
        db.addSubliminal("sound", "chime", "1");

        Alarmservice service = start();
        // The failed message still leaves a player on the service, already released, and no toast
        // is shown for it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
        assertNull(ShadowToast.getLatestToast());

        service = start();
        shown(R.id.ll_sound);
        // The chime lasts 2000 ms, under the 3000 ms limit, so the player is already released when
        // the clip ends.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
    }

    @Test
    public void emptyStoreShowsNothingAndPositionPastTheListResets() {
        // With an empty store the position stays at 3, since there is nothing to show or wrap to.
        settings.setPRE_MSG_POSITION(3);
        start();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(3, settings.getPRE_MSG_POSITION());

        db.addSubliminal("text", "only", "1");
        // With one message, position 3 is past the end, so it resets to 1 and nothing is shown on
        // this start.
        start();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, settings.getPRE_MSG_POSITION());
    }
}
