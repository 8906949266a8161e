/*
 * Draws a round two-image control whose size and padding scale with the parent height from a
 * 768-pixel design. resize must run before drawing so the drawables have bounds, and refresh
 * invalidates only the padded inner square.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

public final class CircleControlButton extends DrawableControlButton {

    /**
     * Static, so every instance shares the size set by the most recent resize call.
     */
    private static int buttonSize = 120;
    private static int buttonPadding = 15;
    
    public CircleControlButton(View controllerView, int gravity,
            int marginX, int marginY, int designWidth, int designHeight, int id,
            int normalDrawableId, int pressedDrawableId) {
        // Passes a fixed BOTTOM|RIGHT gravity and a 150x150 design size. The given gravity and size
        // are not passed on.
        super(controllerView, Gravity.BOTTOM | Gravity.RIGHT, marginX, marginY, 150, 150, id,
                normalDrawableId, pressedDrawableId);
    }

    @Override
    public void resize(int parentHeight) {
        // Integer scaling from a 768 design height: a 480-pixel parent gives 120*480/768 = 75 and
        // padding 15*480/768 = 9, with the fraction dropped.
        buttonSize = 120 * parentHeight / 768;
        buttonPadding = 15 * parentHeight / 768;
        this.normalDrawable
                .setBounds(0, 0, CircleControlButton.buttonSize,
                        CircleControlButton.buttonSize);
        this.pressedDrawable
                .setBounds(0, 0, CircleControlButton.buttonSize,
                        CircleControlButton.buttonSize);
    }

    @Override
    public void drawAt(Canvas canvas, int px, int py) {
        canvas.save();
        canvas.translate(CircleControlButton.buttonPadding + px, CircleControlButton.buttonPadding + py);
        if (this.pressed)
            this.pressedDrawable.draw(canvas);
        else {
            this.normalDrawable.draw(canvas);
        }
        canvas.restore();

    }

    @Override
    public void refresh() {
        // Invalidates the item rectangle shrunk by the padding on each side, matching the area
        // drawAt paints.
        this.view.invalidate(this.x + CircleControlButton.buttonPadding, this.y
                + CircleControlButton.buttonPadding, this.x + this.width
                - CircleControlButton.buttonPadding, this.y + this.height
                - CircleControlButton.buttonPadding);
    }
}
