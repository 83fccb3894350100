// Stands in for B4A's anywheresoftware.b4a.Msgbox: the modal message boxes (Msgbox, Msgbox2) that wait for the
// answer by running the main looper's messages until the dialog is answered, and the dismissal on pause.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static WeakReference<Dialog> visible;
    private static boolean waiting;

    /** Dismisses the modal dialog shown now (the activity pauses). */
    public static void dismiss(boolean onPause) {
        Dialog d = visible == null ? null : visible.get();
        if (d != null) {
            isDismissing = true;
            d.dismiss();
            visible = null;
        }
    }

    public static boolean msgboxIsVisible() {
        return waiting;
    }

    static Context dialogContext(BA ba) {
        if (ba.context instanceof Activity) {
            return ba.context;
        }
        if (ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null) {
            BA a = ba.sharedProcessBA.activityBA.get();
            if (a != null && a.activity != null) {
                return a.activity;
            }
        }
        throw new RuntimeException("Msgbox needs a visible activity.");
    }

    /** Shows the dialog and returns the answer (DialogResponse value: -1 positive, -2 negative, -3 cancel). */
    public static int show(BA ba, CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon) {
        final int[] result = {Integer.MIN_VALUE};
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
            }
        };
        Context ctx = dialogContext(ba);
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setCancelable(true);
        if (positive != null && positive.length() > 0) b.setPositiveButton(positive, l);
        if (cancel != null && cancel.length() > 0) b.setNeutralButton(cancel, l);
        if (negative != null && negative.length() > 0) b.setNegativeButton(negative, l);
        if (icon != null) b.setIcon(new BitmapDrawable(ctx.getResources(), icon));
        AlertDialog d = b.create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (result[0] == Integer.MIN_VALUE) {
                    result[0] = DialogInterface.BUTTON_NEUTRAL;
                }
            }
        });
        visible = new WeakReference<>((Dialog) d);
        d.show();
        waitFor(result);
        visible = null;
        return result[0];
    }

    /** Modal list of items; returns the chosen index, or -3 (DialogResponse.CANCEL) when dismissed. */
    public static int showList(BA ba, CharSequence[] items, CharSequence title, int checkedItem) {
        final int[] result = {Integer.MIN_VALUE};
        Context ctx = dialogContext(ba);
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle(title).setCancelable(true);
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
                dialog.dismiss();
            }
        };
        if (checkedItem >= 0) {
            b.setSingleChoiceItems(items, checkedItem, l);
        } else {
            b.setItems(items, l);
        }
        AlertDialog d = b.create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (result[0] == Integer.MIN_VALUE) {
                    result[0] = DialogInterface.BUTTON_NEUTRAL;
                }
            }
        });
        visible = new WeakReference<>((Dialog) d);
        d.show();
        waitFor(result);
        visible = null;
        return result[0];
    }

    /** Runs the main looper's messages until result[0] is set (a modal wait as B4A's Msgbox does). */
    private static void waitFor(int[] result) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Msgbox must be called from the main thread.");
        }
        boolean prev = waiting;
        waiting = true;
        try {
            MessageQueue q = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (result[0] == Integer.MIN_VALUE) {
                Message m = (Message) next.invoke(q);
                if (m == null) {
                    break;
                }
                if (m.getTarget() != null) {
                    m.getTarget().dispatchMessage(m);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            waiting = prev;
        }
        if (result[0] == Integer.MIN_VALUE) {
            result[0] = DialogInterface.BUTTON_NEUTRAL;
        }
    }
}
