/*
 * Shows one stored message per start request and steps through the messages in order. onStart
 * reads the 1-based position from SettingStore and the full list from DbController, then passes
 * the message at that position to showMsg. After that it advances the stored position, going back
 * to 1 after the last message. showMsg inflates the toast_text card, shows only the text, picture
 * or sound section that matches the model type, and shows it as a Toast at a random offset,
 * passing the stored duration to ToastExpander.showFor. Sound messages are skipped while the
 * stored calling flag is true; otherwise the clip plays through a MediaPlayer that is stopped
 * early if it outlasts the display duration.
 */
package com.galvevio.toast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevio.logger.Logger;
import com.galvevio.mindcontrol.DbController;
import com.galvevio.mindcontrol.R;
import com.galvevio.model.SubliminalModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Alarmservice extends Service {



    SettingStore settingStore;
    DbController dbController;

    public static Boolean isRunning = false;

    MediaPlayer mediaPlayer;

    private double finalTime = 0.0;

    boolean iscalling;
    Handler handler;

    private int gray = 0xFF666666;


    /**
     * The system creates a Service through a public no-argument constructor, so no setup is done
     * here.
     */
    public Alarmservice() {
    }

    /**
     * All setup happens in onStart, so the settings store and database controller are rebuilt on
     * every start request.
     */
    public void onCreate() {


    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service cannot be bound and runs only through start requests.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Context context = getApplicationContext();

        settingStore = new SettingStore(context);

        // The position is 1-based: it defaults to 1 and is read below as index msgPosition - 1.
        int msgPosition = settingStore.getPRE_MSG_POSITION();

        dbController = new DbController(context);

        int totalMsges = dbController.getCount();

        ArrayList<SubliminalModel> subliminalModels = dbController.getSubliminal("");

        // With no messages, nothing is shown and the stored position is left as it is.
        if (totalMsges > 0) {
            try {
                // Example: with 5 messages, position 3 shows the third message (index 2) and
                // stores 4, while position 5 shows the fifth and stores 1. The position is
                // advanced only after showMsg returns.
                SubliminalModel selectedMsgModel = subliminalModels.get(msgPosition - 1);
                showMsg(context, selectedMsgModel);
                if (msgPosition < totalMsges) {
                    settingStore.setPRE_MSG_POSITION(msgPosition + 1);
                }
                else if (msgPosition >= totalMsges) {
                    settingStore.setPRE_MSG_POSITION(1);
                }
            } catch (IndexOutOfBoundsException e) {
                // A stored position that falls outside the list, such as 0 or one beyond a
                // shrunken list, stores 1 without showing anything. The next start then shows the
                // first message.
                settingStore.setPRE_MSG_POSITION(1);

            }
        }



    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    /**
     * Reads the settingStore field, so onStart must have set it first. The type string is matched
     * exactly, and a type other than "text", "picture" or "sound" shows nothing.
     */
    public void showMsg(Context context, SubliminalModel model) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View toastRoot = inflater.inflate(R.layout.toast_text, null);


        CardView cardview = toastRoot.findViewById(R.id.card_view);

        LinearLayout llText = cardview.findViewById(R.id.ll_text);
        LinearLayout llImage = cardview.findViewById(R.id.ll_picture);
        LinearLayout llSound = cardview.findViewById(R.id.ll_sound);

        // A new Toast is made for each message, and setView replaces its default view with the
        // inflated card.
        Toast toast = new Toast(context);

        if (model.get_type().equals("text")){
            llText.setVisibility(View.VISIBLE);
            llImage.setVisibility(View.GONE);
            llSound.setVisibility(View.GONE);
            TextView txtvalue = cardview.findViewById(R.id.txtmsg);
            txtvalue.setText(model.get_data());
            // The colour comes from settings and defaults to opaque gray 0xFF666666;
            // setTextSize(15) is in sp.
            txtvalue.setTextColor(settingStore.getPRE_SELECT_COLOR());
            txtvalue.setTextSize(15);
            txtvalue.setGravity(Gravity.CENTER_VERTICAL);
            toast.setView(toastRoot);
            Random r = new Random();

            // The same TOP|LEFT gravity as the overlay window. The random offsets, 0 to
            // 479 across and 0 to 799 down, are measured from the top-left corner.
            toast.setGravity(Gravity.TOP | Gravity.LEFT, r.nextInt(480), r.nextInt(800));

            // ToastExpander gets the same toast and the stored duration in milliseconds (3000 by
            // default) before show() is called.
            ToastExpander.showFor(toast, settingStore.getPRE_DURATION());
            toast.show();

        }else if (model.get_type().equals("picture")) {
            llText.setVisibility(View.GONE);
            llImage.setVisibility(View.VISIBLE);
            llSound.setVisibility(View.GONE);
            ImageView imgvalue = cardview.findViewById(R.id.ivimage);
            // Pictures resolve to <external storage>/Subliminal/<data>.jpg, so data "sun" reads
            // .../Subliminal/sun.jpg. If the file is missing or cannot be decoded, decodeFile
            // returns null, the image view is left empty and the toast is still shown.
            String file_path = Environment.getExternalStorageDirectory()
                    .getPath() + "/Subliminal/" + model.get_data() + ".jpg";
            Bitmap bmp = BitmapFactory.decodeFile(file_path);
            imgvalue.setImageBitmap(bmp);
            toast.setView(toastRoot);
            Random r = new Random();

            toast.setGravity(Gravity.TOP | Gravity.LEFT, r.nextInt(480), r.nextInt(800));
            ToastExpander.showFor(toast, settingStore.getPRE_DURATION());
            toast.show();
        } else if (model.get_type().equals("sound")){
            // While the stored calling flag is true, a sound message shows and plays nothing, but
            // onStart still advances the position past it.
            iscalling = settingStore.getPRE_IsCalling();
            Logger.errorLog("is calling available", "" + iscalling);
            if (iscalling) {
                Logger.errorLog("is calling in service ringging state", "" + settingStore.getPRE_IsCalling());
            } else {
                Logger.errorLog("is calling in service ideal state", "" + settingStore.getPRE_IsCalling());
                llText.setVisibility(View.GONE);
                llImage.setVisibility(View.GONE);
                llSound.setVisibility(View.VISIBLE);
                ImageView view = cardview.findViewById(R.id.iv_sound);
                mediaPlayer = new MediaPlayer();
                // Audio is read from a different folder than pictures: <external
                // storage>/SubliminalMy/Audio/<data>.mp4.
                String File_path = Environment.getExternalStorageDirectory()
                        .getPath() + "/SubliminalMy/Audio/" + model.get_data() + ".mp4";
                File f = new File(File_path);
                boolean prepared = false;
                try {
                    mediaPlayer.setDataSource(File_path);
                    Log.e("path", File_path + " :: " + f.exists());
                    // prepare() is synchronous, so once it returns the duration can be read right
                    // after start().
                    mediaPlayer.prepare();
                    prepared = true;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A clip that is missing or cannot be prepared is released and skipped: no audio
                // plays and no toast appears.
                if (!prepared) {
                    mediaPlayer.release();
                    return;
                }
                // The player is released when the clip ends, or below when it is cut short.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

                mediaPlayer.start();
                // getDuration is in milliseconds, the same unit as the stored display duration.
                finalTime = mediaPlayer.getDuration();
                Log.e("final time",finalTime+"");
                double duration = settingStore.getPRE_DURATION();
                Log.e("duration",duration+"");
                // Cut playback short when the clip is longer than the display duration
                if (duration < finalTime){
                        handler = new Handler();
                    // The final local keeps this call's player for the delayed stop, because a
                    // later call replaces the mediaPlayer field.
                    final MediaPlayer player = mediaPlayer;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.stop();
                            player.release();
                        }
                    },settingStore.getPRE_DURATION());
                }
                // The card is shown as a toast while the audio plays, with the same random
                // placement as the other types.
                toast.setView(toastRoot);
                Random r = new Random();

                toast.setGravity(Gravity.TOP | Gravity.LEFT, r.nextInt(480), r.nextInt(800));
                ToastExpander.showFor(toast, settingStore.getPRE_DURATION());
                toast.show();
            }
        }

    }
}
