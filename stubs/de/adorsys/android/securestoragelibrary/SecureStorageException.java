// Stand-in for de.adorsys.android.securestoragelibrary.SecureStorageException (adorsys secure
// storage 1.2.x): a value could not be stored or removed.
package de.adorsys.android.securestoragelibrary;

public class SecureStorageException extends Exception {

    public enum ExceptionType {
        INTERNAL_LIBRARY_EXCEPTION
    }

    private final ExceptionType type;

    public SecureStorageException(String message, Throwable cause, ExceptionType type) {
        super(message, cause);
        this.type = type;
    }
}
