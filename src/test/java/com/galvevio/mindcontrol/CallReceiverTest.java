/*
 * Checks that a phone-state broadcast makes the app record in SettingStore whether a call is
 * active: ringing and off-hook count as calling, idle does not.
 */
package com.galvevio.mindcontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galvevio.toast.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    @Test
    public void callStateSetsAndClearsTheCallingFlag() {
        Context context = RuntimeEnvironment.getApplication();
        SettingStore settings = new SettingStore(context);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);

        // Only this first change is broadcast; the later setCallState calls send nothing yet still
        // flip the flag, so whatever the broadcast reaches must keep listening for call-state
        // changes.
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getPRE_IsCalling());

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(settings.getPRE_IsCalling());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(settings.getPRE_IsCalling());
    }
}
