/*
 * Forwards surface lifecycle events to the Simulator's static hooks; the constructor keeps nothing
 * from its argument.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.sysato.game.simulator.Simulator;

public final class SurfaceCallback implements SurfaceHolder.Callback {
  public SurfaceCallback(Simulator simulator) {
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder,
      int format, int width, int height)
  {
    // Each size change starts a new SurfaceResizeThread with the surface and its new size, so the
    // resize work runs off the callback thread.
    new SurfaceResizeThread(holder.getSurface(), width, height).start();
  }
  
  @Override
  public final void surfaceCreated(SurfaceHolder surfaceHolder)
  {
    Simulator.onSurfaceCreated(surfaceHolder.getSurface());
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    Simulator.onSurfaceDestroyed();
  } 
}
