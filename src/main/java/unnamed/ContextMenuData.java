/*
 * Implements ContextMenu.ContextMenuInfo but keeps none of its constructor arguments.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

public final class ContextMenuData implements ContextMenu.ContextMenuInfo {
	public ContextMenuData(View view, int position, long id) {
		
	}
}
