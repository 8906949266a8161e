package unnamed;

import android.view.View;

import com.sysato.game.layout.ScaleFrame;

/**
 * An item placed in a ScaleFrame, in design units. Callers set the size, gravity, offset and
 * match-parent fields directly. The constructor does not keep the frame.
 */
public class LayoutItem {

    public boolean matchParent;
    public View view;
    
    public int offsetY;
    public int gravity;
    public int offsetX;
    
    public int width;
    public int height;
    
    public LayoutItem(ScaleFrame scaleFrame) {
        
    }

}
