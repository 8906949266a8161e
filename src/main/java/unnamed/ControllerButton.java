/*
 * Base for a ControllerView's controls: the final fields keep the design layout, the mutable ones
 * the on-screen rectangle, press state and holding pointer. Subclasses supply drawAt and resize.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

/**
 * One on-screen control of a ControllerView. Gravity, margins and design size are given for a
 * 768 pixel high screen; ControllerView.onMeasure turns them into x, y, width and height, then
 * calls resize. pointerId is the pointer that holds the control, -1 for none.
 */
public abstract class ControllerButton {
    public final int id;
    public final int gravity;
    public final int marginX;
    public final int marginY;
    public final int designWidth;
    public final int designHeight;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean pressed;
    public int pointerId = -1;

    protected final View view;

    protected ControllerButton(View view, int gravity, int marginX, int marginY, int designWidth, int designHeight, int id) {
        this.view = view;
        this.gravity = gravity;
        this.marginX = marginX;
        this.marginY = marginY;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.id = id;
    }

    public abstract void drawAt(Canvas canvas, int x, int y);

    public abstract void resize(int parentHeight);

    /**
     * Redraws the control's area of the view.
     */
    public void refresh() {
        // Only the control's own rectangle, x..x+width by y..y+height, is invalidated, so the rest
        // of the view is not redrawn.
        view.invalidate(x, y, x + width, y + height);
    }
}
