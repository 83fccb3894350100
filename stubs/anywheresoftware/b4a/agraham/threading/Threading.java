// Stands in for the Threading library (anywheresoftware.b4a.agraham.threading): only the Sleep the app calls.
package anywheresoftware.b4a.agraham.threading;

public class Threading {
    public void Sleep(int milliseconds) throws InterruptedException {
        Thread.sleep(milliseconds);
    }
}
