/*
 * Thread that passes a surface and its new width and height, all fixed at construction, to
 * Simulator.onSurfaceChanged when started.
 */
package unnamed;

import android.view.Surface;

import com.sysato.game.simulator.Simulator;

/**
 * Hands a surface size change to the emulator.
 */
final class SurfaceResizeThread extends Thread {
    private Surface surface;
    private int width;
    private int height;

    SurfaceResizeThread(Surface surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Runs on this thread, not on the caller's, so the caller is not held up while the change
        // is handled.
        Simulator.onSurfaceChanged(surface, width, height);
    }
}
