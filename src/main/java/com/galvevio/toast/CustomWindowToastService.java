/*
 * Shows the message at the stored position as a system overlay window instead of a toast, and
 * removes it after the stored duration. onStart checks the position against the list and reaches
 * createOverlay through showMessage and play. createOverlay builds the card and adds it to the
 * WindowManager. A Handler then runs distroyMessage after the duration; it removes the view and
 * stops the service. The mOverlay field is shared between these steps: while it is non-null, new
 * start requests and play do not add a second window.
 */
package com.galvevio.toast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevio.mindcontrol.DbController;
import com.galvevio.mindcontrol.R;
import com.galvevio.model.SubliminalModel;

import java.util.ArrayList;
import java.util.Random;

public class CustomWindowToastService extends Service {
    private static final String TAG = "ToastMsgService";

    DbController dbController;
    SettingStore settingStore;

    /**
     * Set when the overlay view is inflated and cleared when distroyMessage removes it from the
     * WindowManager.
     */
    private LinearLayout mOverlay;

    int msgPosition;
    int totalMsges = 0;

    ArrayList<SubliminalModel> subliminalModels;

    MediaPlayer mediaPlayer;
    private double finalTime = 0.0;

    boolean iscalling;

    boolean isAudioSkip;

    private Handler handler;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Context context = getApplicationContext();

        settingStore = new SettingStore(context);

        msgPosition = settingStore.getPRE_MSG_POSITION();

        dbController = new DbController(context);

        totalMsges = dbController.getCount();

        subliminalModels = dbController.getSubliminal("");

        try {
            if (totalMsges > 0) {
                // The bounds check uses the list size, while the wrap-around below uses getCount.
                // Example: with 4 messages and a stored position of 6, the position is reset to 1
                // and the service stops without showing anything.
                if (subliminalModels != null && subliminalModels.size() >= msgPosition) {
                    // An overlay from an earlier start is still showing: this start is ignored and
                    // the position kept, so the message is shown on a later start.
                    if (mOverlay != null) {
                        return;
                    }
                    SubliminalModel selectedMsgModel = subliminalModels.get(msgPosition - 1);
                    // The Handler is bound to the thread running onStart, so the removal runnable
                    // runs on the same thread that added the view.
                    handler = new Handler();
                    showMessage(true, selectedMsgModel);
                    // Advances the position as the toast service does: position 4 of 4 stores 1.
                    if (msgPosition < totalMsges) {
                        settingStore.setPRE_MSG_POSITION(msgPosition + 1);
                    } else if (msgPosition >= totalMsges) {
                        settingStore.setPRE_MSG_POSITION(1);
                    }
                    // Removal is scheduled for the stored duration in milliseconds (3000 by
                    // default), and the service stays alive until then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            distroyMessage();
                        }
                    }, settingStore.getPRE_DURATION());

                } else {
                    settingStore.setPRE_MSG_POSITION(1);
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // The position is reset to 1, and the service is left running without a message.
            settingStore.setPRE_MSG_POSITION(1);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service has started custom");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Serice destroyed  custom");
    }

    private void showMessage(boolean value, SubliminalModel selectedMsgModel) {

        play(selectedMsgModel);
    }

    /**
     * Removes the overlay if one is showing, then calls stopSelf() in every case, which ends the
     * service.
     */
    private void distroyMessage() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (mOverlay != null) {
            wm.removeView(mOverlay);
            mOverlay = null;

        }
        stopSelf();
    }

    /**
     * createOverlay is reached only when no overlay is showing, so the flag it receives here is
     * always false.
     */
    private boolean play(SubliminalModel selectedMsgModel) {
            if (mOverlay != null) {
                Log.w(TAG, "Cannot recreate video overlay");

            } else {
                createOverlay(mOverlay != null,selectedMsgModel);
            }
        return false;
    }

    /**
     * Does nothing when isCreated is true; otherwise it builds the card and adds it as a new
     * window.
     */
    private void createOverlay(boolean isCreated, SubliminalModel model) {

        if (isCreated == false) {

            Random r = new Random();
            // Random x of 0 to 479 and y of 0 to 799 are offsets from the top-left corner set by
            // gravity TOP|LEFT. TYPE_SYSTEM_ALERT needs the draw-over-other-apps permission. The flags
            // keep key input and outside touches going to the windows beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    r.nextInt(480), r.nextInt(800),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The layout root is cast to LinearLayout, so toast_text must keep a LinearLayout at
            // its root.
            mOverlay = (LinearLayout) inflater.inflate(R.layout.toast_text, null);

            CardView cardview = mOverlay.findViewById(R.id.card_view);
            LinearLayout llText = cardview.findViewById(R.id.ll_text);
            LinearLayout llImage = cardview.findViewById(R.id.ll_picture);
            LinearLayout llSound = cardview.findViewById(R.id.ll_sound);

            // Only text and picture set section visibility here; any other type keeps the layout's
            // default visibility.
            if (model.get_type().equals("text")){
                llText.setVisibility(View.VISIBLE);
                llImage.setVisibility(View.GONE);
                llSound.setVisibility(View.GONE);
                TextView txtvalue = cardview.findViewById(R.id.txtmsg);
                txtvalue.setText(model.get_data());
                txtvalue.setTextColor(settingStore.getPRE_SELECT_COLOR());
                txtvalue.setTextSize(15);
                txtvalue.setGravity(Gravity.CENTER_VERTICAL);

            }else if (model.get_type().equals("picture")){
                llText.setVisibility(View.GONE);
                llImage.setVisibility(View.VISIBLE);
                llSound.setVisibility(View.GONE);
                ImageView imgvalue = cardview.findViewById(R.id.ivimage);
                // Unlike the toast service, the picture data is used directly as the file path,
                // with no folder or extension added.
                String file_path = model.get_data();
                Bitmap bmp = BitmapFactory.decodeFile(file_path);
                imgvalue.setImageBitmap(bmp);
            }

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The window stays on screen until distroyMessage removes it.
            wm.addView(mOverlay, params);

        }


    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only.
        return null;
    }

}
