// Stands in for B4A's NotificationWrapper (Core library): a real android.app.Notification posted
// through NotificationManager (with a channel per importance level); tapping it opens the given activity.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
    private Notification.Builder builder;
    private int importance = NotificationManager.IMPORTANCE_DEFAULT;
    private boolean sound = true, vibrate = true;

    public void Initialize() {
        Initialize2(NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** importance: 0 (none) to 4 (high), as NotificationManager's levels. */
    public void Initialize2(int importance) {
        this.importance = importance;
        builder = new Notification.Builder(BA.applicationContext, "channel_" + importance);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        update();
    }

    /** The name of a drawable resource of the app. */
    public void setIcon(String name) {
        Context c = BA.applicationContext;
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        if (id != 0) builder.setSmallIcon(id);
        update();
    }

    public void setSound(boolean sound) { this.sound = sound; }
    public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }

    private void update() {
        setObject(builder.build());
    }

    /** activity: the module class (or its name) opened when the notification is tapped. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) throws ClassNotFoundException {
        Context c = BA.applicationContext;
        Class<?> cls = activity instanceof Class ? (Class<?>) activity
                : Class.forName(c.getPackageName() + "." + String.valueOf(activity).toLowerCase(BA.cul));
        Intent i = new Intent(c, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentTitle(title).setContentText(body)
                .setContentIntent(PendingIntent.getActivity(c, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        update();
    }

    public void Notify(int id) {
        NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = "channel_" + importance;
        if (nm.getNotificationChannel(channel) == null) {
            NotificationChannel ch = new NotificationChannel(channel, "Notifications", importance);
            if (!sound) ch.setSound(null, null);
            ch.enableVibration(vibrate);
            nm.createNotificationChannel(ch);
        }
        nm.notify(id, getObject());
    }

}
