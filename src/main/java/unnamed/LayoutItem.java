package unnamed;

import android.view.View;

import com.sysato.game.layout.ScaleFrame;

/**
 * Base for placed controller items. Callers set the position, size, index and visibility fields
 * directly. The constructor does not keep the frame.
 */
public class LayoutItem {

    public boolean visible;
    public View view;
    
    public int itemIndex;
    public int itemWidth;
    public int itemHeight;
    
    public int posX;
    public int posY;
    
    public LayoutItem(ScaleFrame scaleFrame) {
        
    }

}
