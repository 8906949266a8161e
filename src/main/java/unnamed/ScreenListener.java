/*
 * Callback taking the index of the screen that has become current.
 */
package unnamed;

/**
 * Hears which screen of a ScrollScreen became current.
 */
public interface ScreenListener {
    void onScreenChanged(int index);
}
