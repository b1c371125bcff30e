/*
 * Displays the toast_text layout as a full-screen activity and fills its message view with a fixed
 * string instead of a stored message.
 */
package com.galvevio.toast;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galvevio.mindcontrol.R;

public class TextToast extends Activity {

    TextView txtmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toast_text);

        txtmessage = findViewById(R.id.txtmsg);
        txtmessage.setText("hello friends");
    }
}
