// Stands in for B4A's anywheresoftware.b4a.phone.PhoneEvents: listens for system broadcasts and raises
// <event>_connectivitychanged (network type, state, intent) and <event>_shutdown (intent) through the caller's BA.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
    private BroadcastReceiver receiver;
    private BA ba;
    private String eventName;

    @SuppressWarnings("deprecation")
    public void Initialize(BA ba, String eventName) {
        StopListening();
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                IntentWrapper iw = new IntentWrapper();
                iw.setObject(intent);
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    String type = ni == null ? "" : ni.getTypeName();
                    String state = ni == null ? "" : String.valueOf(ni.getState());
                    PhoneEvents.this.ba.raiseEvent(PhoneEvents.this, PhoneEvents.this.eventName + "_connectivitychanged",
                            type, state, iw);
                } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                    PhoneEvents.this.ba.raiseEvent(PhoneEvents.this, PhoneEvents.this.eventName + "_shutdown", iw);
                }
            }
        };
        IntentFilter f = new IntentFilter();
        // Only connectivity and shutdown broadcasts are registered here, unlike B4A's PhoneEvents,
        // which also raises events such as BatteryChanged, ScreenOff and AirplaneModeChanged.
        f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        f.addAction(Intent.ACTION_SHUTDOWN);
        BA.applicationContext.registerReceiver(receiver, f, Context.RECEIVER_EXPORTED);
    }

    public void StopListening() {
        if (receiver != null) {
            BA.applicationContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
