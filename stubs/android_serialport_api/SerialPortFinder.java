// Stands in for android_serialport_api.SerialPortFinder (a serial-port library, not served by any registry): lists the
// serial device nodes of the drivers that /proc/tty/drivers names as serial.
package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SerialPortFinder {
    /** "name (driver)" for each serial device node. */
    public String[] getAllDevices() {
        ArrayList<String> out = new ArrayList<>();
        for (String[] d : find()) {
            out.add(new File(d[1]).getName() + " (" + d[0] + ")");
        }
        return out.toArray(new String[0]);
    }

    /** The paths of the serial device nodes. */
    public String[] getAllDevicesPath() {
        ArrayList<String> out = new ArrayList<>();
        for (String[] d : find()) {
            out.add(d[1]);
        }
        return out.toArray(new String[0]);
    }

    /** {driver name, device path} pairs. */
    private ArrayList<String[]> find() {
        ArrayList<String[]> result = new ArrayList<>();
        File[] devs = new File("/dev").listFiles();
        if (devs == null) {
            return result;
        }
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] f = line.trim().split(" +");
                if (f.length < 5 || !f[f.length - 1].equals("serial")) {
                    continue;
                }
                String root = f[1];
                for (File dev : devs) {
                    if (dev.getAbsolutePath().startsWith(root)) {
                        result.add(new String[]{f[0], dev.getAbsolutePath()});
                    }
                }
            }
        } catch (IOException e) {
            // no tty driver table: no serial ports
        }
        return result;
    }
}
