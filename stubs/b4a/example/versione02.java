// Stands in for the versione02 code module (b4a.example.versione02) that the app's modules reference; the
// app calls only its _process_globals, and the module holds no globals the app reads.
package b4a.example;

public class versione02 {
    private static versione02 mostCurrent = new versione02();

    public static String _process_globals() throws Exception {
        return "";
    }
}
