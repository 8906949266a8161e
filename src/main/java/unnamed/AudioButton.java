/*
 * Draws the controller's audio button in one of three looks and keeps the recording state that
 * makes it blink. While recording, ControllerHandler's message 1 calls advanceRecordingBlink every
 * 500 ms, which flips between the two recording images and asks for a redraw. Once stopRecording
 * clears the flag, that method returns false and the loop stops rescheduling.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.sysato.game.simulator.CommonControllerView;
import com.vnes.supermr.R;

public final class AudioButton extends ControllerButton {

    private CommonControllerView controllerView;
    
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private Drawable recordingDrawableA;
    private Drawable recordingDrawableB;

    private boolean recording = false;
    private boolean blinkOn = true;
    
    /**
     * The constructor's own position and size arguments are ignored. The button always sits at the
     * top right with margins 36 and 320, a 126x58 design size and id 8.
     */
    public AudioButton(CommonControllerView controllerView, View controllerLayoutView, int gravity, int marginX, int marginY, int designWidth, int designHeight, int id) {
        super(controllerLayoutView, Gravity.TOP | Gravity.RIGHT, 36, 320, 126, 58, 8);
        this.controllerView = controllerView;

        Context context = controllerLayoutView.getContext();
        normalDrawable = context.getResources().getDrawable(R.drawable.btn_audio_normal);
        pressedDrawable = context.getResources().getDrawable(R.drawable.btn_audio_pressed);
        recordingDrawableA = context.getResources().getDrawable(R.drawable.btn_audio_recording_a);
        recordingDrawableB = context.getResources().getDrawable(R.drawable.btn_audio_recording_b);
    }

    /**
     * Only sets drawable bounds to the current width and height. parentHeight is not used, so the
     * base class must have sized the item first.
     */
    @Override
    public void resize(int parentHeight) {
        this.normalDrawable.setBounds(0, 0, width, height);
        this.pressedDrawable.setBounds(0, 0, width, height);
        this.recordingDrawableA.setBounds(0, 0, width, height);
        this.recordingDrawableB.setBounds(0, 0, width, height);
    }

    @Override
    public void drawAt(Canvas canvas, int px, int py) {
        canvas.save();
        canvas.translate(px, py);
        
        // Checks the controller's active state for id 8, the same id given to the superclass,
        // rather than the pressed flag. Being pressed takes priority over the recording blink.
        if (this.controllerView.isButtonActive(8)) {
            this.pressedDrawable.draw(canvas);
        } else if(recording) {
            if(blinkOn) {
                this.recordingDrawableA.draw(canvas);
            } else {
                this.recordingDrawableB.draw(canvas);
            }
        } else {
            this.normalDrawable.draw(canvas);
        }
        canvas.restore();
    }

    public void startRecording() {
        this.recording = true;
        // Restarts the blink on the first recording image.
        this.blinkOn = true;
        refresh();
    }
    
    public void stopRecording() {
        this.recording = false;
        refresh();
    }
    
    /**
     * Returns true only while recording; the caller uses that result to decide whether to schedule
     * the next blink.
     */
    boolean advanceRecordingBlink() {
        boolean result = false;
        if(recording) {
            blinkOn = !blinkOn;
            refresh();
            result = true;
        }
        return result;
    }
}
