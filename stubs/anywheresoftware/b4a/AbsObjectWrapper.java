// Stands in for B4A's anywheresoftware.b4a.AbsObjectWrapper: base of the library wrappers (holds the wrapped object).
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> implements ObjectWrapper<T> {
    private T object;

    @Override
    public T getObject() {
        if (object == null) {
            throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
        }
        return object;
    }

    public T getObjectOrNull() {
        return object;
    }

    @Override
    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectWrapper) {
            Object other = o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).object : ((ObjectWrapper<?>) o).getObject();
            return object == null ? other == null : object.equals(other);
        }
        return object != null && object.equals(o);
    }

    @Override
    public int hashCode() {
        return object == null ? 0 : object.hashCode();
    }

    @Override
    public String toString() {
        if (object == null) {
            return "(" + getClass().getSimpleName() + ") Not initialized";
        }
        return "(" + object.getClass().getSimpleName() + ") " + object;
    }

    /** Puts o into wrapper (unwrapping o when it is itself a wrapper) and returns the wrapper. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <W extends ObjectWrapper> W ConvertToWrapper(W wrapper, Object o) {
        if (o instanceof ObjectWrapper) {
            o = o instanceof AbsObjectWrapper ? ((AbsObjectWrapper) o).object : ((ObjectWrapper) o).getObject();
        }
        wrapper.setObject(o);
        return wrapper;
    }
}
