/*
 * Draws the controller's coin button from two fixed images and switches to the pressed image while
 * the base pressed flag is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.vnes.supermr.R;

public final class CoinButton extends ControllerButton {

    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    
    public CoinButton(View controllerView, int gravity, int marginX, int marginY, int designWidth, int designHeight, int id, int normalDrawableId, int pressedDrawableId) {
        // Ignores its arguments: the button is placed top left with margins 36 and 204, a 130x60
        // design size and id 11, below the high-score button at 120.
        super(controllerView, Gravity.TOP | Gravity.LEFT, 36, 204, 130, 60, 11);
        
        Context context = controllerView.getContext();
        
        normalDrawable = context.getResources().getDrawable(R.drawable.btn_coin);
        pressedDrawable = context.getResources().getDrawable(R.drawable.btn_coin_press);
    }

    /**
     * Sizes both images to the item's current width and height; parentHeight is not used.
     */
    @Override
    public void resize(int parentHeight) {
        this.normalDrawable.setBounds(0, 0, width, height);
        this.pressedDrawable.setBounds(0, 0, width, height);

    }

    @Override
    public void drawAt(Canvas canvas, int px, int py) {
        canvas.save();
        canvas.translate(px, py);
        // Here the pressed flag picks the pressed image. It does not decide whether the button is
        // shown.
        if (this.pressed)
            this.pressedDrawable.draw(canvas);
        else {
            this.normalDrawable.draw(canvas);
        }
        canvas.restore();
    }

}
