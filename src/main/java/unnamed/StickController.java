/*
 * Draws an on-screen joystick and turns touch points into one of eight directions. updateStick
 * moves the knob toward the touch, clamps it to maxRadius, and picks a direction with
 * StickControllerView.getDirection outside a dead zone. drawAt paints the background, knob and
 * eight arrows around a shared center, highlighting the pressed arrow. resize must run before
 * drawing, since only it sets the drawables' bounds; refresh and reset redraw just the square
 * around the center.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.sysato.game.simulator.StickControllerView;
import com.vnes.supermr.R;

/**
 * On-screen joystick with eight direction arrows; sizes are given for a 768 pixel high view and
 * rescaled in resize().
 */
public final class StickController extends ControllerButton {
  private Drawable stickBg;
  private Drawable stick;
  private Drawable arrowNormal;
  private Drawable arrowPressed;

  private int bgSize = 228;
  private int stickSize = 113;
  private int maxRadius = 56;
  /**
   * Squared radii let updateStick compare against dx*dx+dy*dy without a square root; 56*56 is
   * 3136, and the dead zone 1024 is 32*32.
   */
  private int maxRadiusSq = maxRadius * maxRadius;
  private int deadZoneSq = 1024;
  private int arrowWidth = 61;
  private int arrowHeight = 36;
  private int centerX = 176;
  private int centerY = 176;
  private int arrowRadius = 126;
  /**
   * Offsets are minus half the drawable size so each drawable is centred: -114 is half of 228, and
   * -57 is about half of 113.
   */
  private int bgOffset = -114;
  private int stickOffset = -57;

  private int stickDx = 0;
  private int stickDy = 0;

  // 箭头偏移.
  private int arrowOffsetX = -31;
  /**
   * Equals minus arrowRadius, so before rotation each arrow's top edge sits 126 above the center.
   */
  private int arrowOffsetY = -126;

  /**
   * -1 means no direction; any other value is an arrow index from 0 to 7 as drawn in drawAt.
   */
  private int pressedDirection = -1;

  public StickController(StickControllerView stickControllerView,
      View simulatorView, int gravity, int marginX, int marginY, int designWidth,
      int designHeight, int id) {
    // The view is fixed at 352 by 352 (twice the 176 center offset) at the bottom left, whatever
    // gravity, margins, design size and id are passed.
    super(simulatorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 352, 352, 0);

    Context context = simulatorView.getContext();
    stickBg = context.getResources().getDrawable(R.drawable.stick_bg);
    stick = context.getResources().getDrawable(R.drawable.stick);
    arrowNormal = context.getResources().getDrawable(R.drawable.arrow_normal);
    arrowPressed = context.getResources().getDrawable(R.drawable.arrow_pressed);
  }
  
  
  
  @Override
  public final void refresh() {
    // The square reaches arrowRadius from the center in each direction; at 768 that is 126, beyond
    // the background's half-size of 114.
    view.invalidate(
        centerX - arrowRadius,
        centerY - arrowRadius,
        centerX + arrowRadius, 
        centerY + arrowRadius);
  }

  @Override
  public final void resize(int parentHeight) {
    // Each size scales by parentHeight/768, multiplying first; e.g. parentHeight 1080 gives
    // bgSize 228*1080/768 = 320 and maxRadius 78.
    bgSize = 228 * parentHeight / 768;
    stickSize = 113 * parentHeight / 768;
    maxRadius = 56 * parentHeight / 768;
    maxRadiusSq = maxRadius * maxRadius;
    // The dead-zone radius scales like the others, from 32 at 768.
    deadZoneSq = 32 * parentHeight / 768;
    deadZoneSq *= deadZoneSq;
    arrowWidth = 61 * parentHeight / 768;
    arrowHeight = 36 * parentHeight / 768;
    centerX = 176 * parentHeight / 768;
    // Measured up from the bottom; at 768 this gives 592.
    centerY = parentHeight - 176 * parentHeight / 768;
    arrowRadius = 126 * parentHeight / 768;
    bgOffset = -114 * parentHeight / 768;
    stickOffset = -57 * parentHeight / 768;
    arrowOffsetX = -31 * parentHeight / 768;
    arrowOffsetY = -126 * parentHeight / 768;
    
    stickBg.setBounds(0, 0, bgSize, bgSize);
    stick.setBounds(0, 0, stickSize, stickSize);
    arrowNormal.setBounds(0, 0, arrowWidth, arrowHeight);
    arrowPressed.setBounds(0, 0, arrowWidth, arrowHeight);
  }
  
  @Override
  public final void drawAt(Canvas canvas, int x, int y) {
    // The x and y arguments are not used, and everything is placed relative to centerX and
    // centerY. Each piece gets its own save and restore so that translations do not add up.
    canvas.save(Canvas.MATRIX_SAVE_FLAG);
    canvas.translate(centerX, centerY);
    
    // draw background
    canvas.save();
    canvas.translate(bgOffset, bgOffset);
    stickBg.draw(canvas);
    canvas.restore();
    
    // draw stick
    canvas.save();
    canvas.translate(stickOffset + stickDx, stickOffset + stickDy);
    stick.draw(canvas);
    canvas.restore();
    
    // draw arrows
    int degrees = 0;
    // Arrow i is drawn rotated i*45 degrees clockwise from the top and is highlighted when
    // pressedDirection equals i.
    for (int i = 0; i < 8; ++i) {
      canvas.save();
      canvas.rotate(degrees);
      canvas.translate(arrowOffsetX, arrowOffsetY);
      if (i == pressedDirection) {
        arrowPressed.draw(canvas);
      } else {
        arrowNormal.draw(canvas);
      }
      canvas.restore();
      degrees += 45;
    }
    
    canvas.restore();
  }
  
  /**
   * Centers the knob and clears the direction, then redraws.
   */
  public void reset() {
    stickDx = 0;
    stickDy = 0;
    pressedDirection = -1;
    refresh();
  }
  
  public static int updateStick(StickController stickController, int x, int y) {
    int oldDx = stickController.stickDx;
    int oldDy = stickController.stickDy;
    
    // For example, center (176, 592) and a touch at (276, 592) give dx 100; since 10000 exceeds
    // 3136, the square root 100 scales the knob to 100*56/100 = 56.
    int dx = x - stickController.centerX;
    int dy = y - stickController.centerY;
    
    stickController.stickDx = x - stickController.centerX;
    stickController.stickDy = y - stickController.centerY;
    
    int magnitude = dx * dx + dy * dy;
    if (magnitude > stickController.maxRadiusSq) {
      int magnitudeSqrt = (int) Math.sqrt((magnitude));
      stickController.stickDx = dx * stickController.maxRadius / magnitudeSqrt;
      stickController.stickDy = dy * stickController.maxRadius / magnitudeSqrt;
    }
    
    // The dead zone is tested on the unclamped distance; inside it the direction is cleared to -1.
    if (magnitude > stickController.deadZoneSq) {
      int direction = StickControllerView.getDirection(stickController.stickDx, stickController.stickDy);
      if (stickController.pressedDirection != direction) {
        stickController.pressedDirection = direction;
      }
    } else {
      stickController.pressedDirection = -1;
    }
    
    // Redraws only when the knob moved, so repeated events at the same point cause no
    // invalidation.
    if (oldDx != stickController.stickDx || oldDy != stickController.stickDy) {
      stickController.refresh();
    }
    
    // Returns the current direction, or -1 inside the dead zone.
    return stickController.pressedDirection;
  }
}
