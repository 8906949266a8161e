package unnamed;

import com.sysato.game.layout.ScaleFrame;

import java.util.ArrayList;

/**
 * Keeps grouped items in an untyped list.
 */
public final class ControlGroup extends LayoutItem {

    public ArrayList items = new ArrayList();
    
    public ControlGroup(ScaleFrame frame) {
        super(frame);
    }

}
