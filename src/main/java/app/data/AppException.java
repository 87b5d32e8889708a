/*
 * An unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException.
 */
package app.data;

public final class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String str) {
        super(str);
    }

    public AppException(String str, Throwable th) {
        super(str, th);
    }

    public AppException(Throwable th) {
        super(th);
    }
}
