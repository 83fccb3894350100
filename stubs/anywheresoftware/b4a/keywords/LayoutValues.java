// Stands in for B4A's LayoutValues (Core library): the size and scale of the screen a layout was
// loaded on, passed to the designer scripts.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;

    @Override
    public String toString() {
        return Width + " x " + Height + ", scale = " + Scale;
    }
}
