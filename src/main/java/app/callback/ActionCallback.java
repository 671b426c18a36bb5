/*
 * Single-method callback that reports a position and an item as untyped objects.
 */
package app.callback;

public interface ActionCallback {
    void onComplete(Object position, Object item);
}
