/*
 * Single-method callback that reports a true or false outcome to its caller.
 */
package app.callback;

public interface BooleanCallback {
    void onStatus(boolean status);
}
