// Stands in for B4A's anywheresoftware.b4a.ObjectWrapper: the interface of every wrapper around an Android/Java object.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();

    void setObject(T object);
}
