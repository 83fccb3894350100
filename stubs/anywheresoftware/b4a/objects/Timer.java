// Stands in for B4A's anywheresoftware.b4a.objects.Timer: raises <event>_tick on the main looper every Interval ms
// while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private Runnable ticker;

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (enabled == this.enabled) {
            return;
        }
        if (enabled && ba == null) {
            throw new RuntimeException("Timer should first be initialized.");
        }
        this.enabled = enabled;
        if (ticker != null) {
            BA.handler.removeCallbacks(ticker);
            ticker = null;
        }
        if (enabled) {
            schedule();
        }
    }

    private void schedule() {
        final Timer self = this;
        ticker = new Runnable() {
            @Override
            public void run() {
                if (ticker != this || !enabled) {
                    return;
                }
                BA.handler.postDelayed(this, interval);
                ba.raiseEvent2(self, false, eventName, false);
            }
        };
        BA.handler.postDelayed(ticker, interval);
    }

    public long getInterval() {
        return interval;
    }

    /** A new interval restarts the wait of an enabled timer. */
    public void setInterval(long interval) {
        if (interval == this.interval) {
            return;
        }
        this.interval = interval;
        if (enabled) {
            BA.handler.removeCallbacks(ticker);
            schedule();
        }
    }
}
