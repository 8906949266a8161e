/*
 * Drives the audio button's recording blink. Each message 1 advances the blink and, while the
 * button is still recording, posts the next message 1 on the record handler 500 ms later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sysato.game.simulator.CommonControllerView;

public final class ControllerHandler extends Handler {

    private CommonControllerView view;
    
    public ControllerHandler(CommonControllerView view) {
        this.view = view;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
          case 1:
              // Skips the step when no audio button exists.
              if(CommonControllerView.getAudioButton(view) != null
                      && CommonControllerView.getAudioButton(view).advanceRecordingBlink()) {
                  CommonControllerView.getRecordHandler(view).sendEmptyMessageDelayed(1, 500);
              }
              break;
        }
    }

}
