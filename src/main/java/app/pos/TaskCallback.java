/*
 * Receives a task's result object on success, or a message on failure.
 */
package app.pos;

public interface TaskCallback {
    void onSuccess(Object result);

    void onError(String message);
}
