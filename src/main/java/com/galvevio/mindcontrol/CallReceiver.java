/*
 * Keeps a stored flag of whether a call is in progress, driven by the phone's call state. Each
 * broadcast reaches onReceive, which refreshes the shared SettingStore and registers the static
 * listener. The listener then writes true while the phone is ringing or off-hook and false when it
 * is idle.
 */
package com.galvevio.mindcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galvevio.logger.Logger;
import com.galvevio.toast.SettingStore;

public class CallReceiver extends BroadcastReceiver {

	TelephonyManager telManager;
	/**
	 * Static because the static listener reads it; each onReceive replaces it with one built on
	 * the latest context.
	 */
	static SettingStore settingStore;
	Context context;
	
	// Static, so that each broadcast's new receiver re-registers the one listener instead of adding
	// another.
	private static final PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// An exception thrown while storing or logging is swallowed, so the stored flag simply
			// keeps its previous value.
			try {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					settingStore.setPRE_IsCalling(false);
					Logger.errorLog("is calling in ideal state", "is calling in ideal state"+settingStore.getPRE_IsCalling());
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					settingStore.setPRE_IsCalling(true);
					Logger.errorLog("is calling in offhook state", "is calling in offhook state"+settingStore.getPRE_IsCalling());
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					settingStore.setPRE_IsCalling(true);
					Logger.errorLog("is calling in ringging state", "is calling in ringging state"+settingStore.getPRE_IsCalling());
					break;
				// Any other state leaves the stored flag as it was.
				default:
					break;
				}
			} catch (Exception e) {
				
			}
		}
		
		private void _stopServices(Context context2) {
		}
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Each broadcast registers the same listener again. settingStore is assigned first, as
		// listen may report the current state at once.
		settingStore = new SettingStore(context);
		telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
}
