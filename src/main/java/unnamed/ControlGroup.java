/*
 * A layout item that holds child items in a public list, which callers add to and read directly.
 */
package unnamed;

import com.sysato.game.layout.ScaleFrame;

import java.util.ArrayList;

/**
 * Keeps grouped items in a list.
 */
public final class ControlGroup extends LayoutItem {

    public ArrayList<LayoutItem> items = new ArrayList<LayoutItem>();
    
    public ControlGroup(ScaleFrame frame) {
        super(frame);
    }

}
