package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Two-image button in which the pressed flag picks the pressed drawable over the normal one.
 * resize sizes both to the item, so width and height must be set before it runs.
 */
public class DrawableControlButton extends ControllerButton {

    protected Drawable normalDrawable;
    protected Drawable pressedDrawable;
    
    public DrawableControlButton(View controllerView, int gravity, int marginX, int marginY,
            int designWidth, int designHeight, int id, int normalDrawableId, int pressedDrawableId) {
        super(controllerView, gravity, marginX, marginY, designWidth, designHeight, id);
        
        Context context = controllerView.getContext();
        normalDrawable = context.getResources().getDrawable(normalDrawableId);
        pressedDrawable = context.getResources().getDrawable(pressedDrawableId);
    }

    @Override
    public void resize(int parentHeight) {
        this.normalDrawable.setBounds(0, 0, width, height);
        this.pressedDrawable.setBounds(0, 0, width, height);
    }
    
    @Override
    public void drawAt(Canvas canvas, int px, int py) {
        canvas.save();
        canvas.translate(px, py);
        if (this.pressed)
            this.pressedDrawable.draw(canvas);
        else {
            this.normalDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
