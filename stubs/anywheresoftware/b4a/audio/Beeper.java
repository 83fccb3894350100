// Stands in for B4A's anywheresoftware.b4a.audio.Beeper: plays a sine tone of the given length and frequency
// through android.media.AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import anywheresoftware.b4a.BA;

public class Beeper {
    private static final int RATE = 8000;
    private short[] samples;

    public void Initialize(int durationMs, int frequency) {
        int n = Math.max(1, RATE * durationMs / 1000);
        samples = new short[n];
        for (int i = 0; i < n; i++) {
            samples[i] = (short) (Math.sin(2 * Math.PI * i * frequency / RATE) * Short.MAX_VALUE * 0.8);
        }
    }

    /** Plays the tone; the track is streamed, drains after stop() and is released once the tone is over. */
    public void Beep() {
        int min = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack t = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(RATE)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(Math.max(min, samples.length * 2)).build();
        t.play();
        t.write(samples, 0, samples.length);
        t.stop();
        BA.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                t.release();
            }
        }, samples.length * 1000L / RATE + 200);
    }
}
