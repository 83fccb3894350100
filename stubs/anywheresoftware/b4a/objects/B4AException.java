// Stands in for B4A's anywheresoftware.b4a.objects.B4AException: the LastException value and the exception handed to
// Application_Error; it carries the caught exception (getObject) and its message.
package anywheresoftware.b4a.objects;

public class B4AException extends RuntimeException {
    private final Throwable exception;

    public B4AException(Throwable exception) {
        super(exception == null ? null : exception.getMessage(), exception);
        this.exception = exception;
    }

    public Throwable getObject() {
        return exception;
    }

    public boolean IsInitialized() {
        return exception != null;
    }

    /** The text of the exception (class and message), as logs show it. */
    @Override
    public String getMessage() {
        return exception == null ? "" : exception.toString();
    }

    @Override
    public String toString() {
        return exception == null ? "(Exception) Not initialized" : "(" + exception.getClass().getSimpleName() + ") " + exception;
    }
}
