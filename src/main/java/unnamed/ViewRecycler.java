/*
 * Keeps a QxAbsSpinner's detached views keyed by position for reuse. getScrapView hands each view
 * out at most once by removing it. clearScrapViews detaches every remaining view from the spinner
 * before emptying the map. Adding at an occupied position replaces the earlier view without
 * detaching it.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.sysato.game.view.QxAbsSpinner;

public final class ViewRecycler {
	private final SparseArray<View> scrapViews;
	private QxAbsSpinner spinner;

	public ViewRecycler(QxAbsSpinner spinner) {
		this.spinner = spinner;
		this.scrapViews = new SparseArray<View>();
	}

	public final View getScrapView(int position) {
		View scrapView = scrapViews.get(position);
		if (scrapView != null) {
			scrapViews.delete(position);
		}
		return scrapView;
	}

	public final void clearScrapViews() {
		int size = scrapViews.size();
		for (int i = 0; i < size; i++) {
			View view = scrapViews.valueAt(i);
			if (view != null) {
				QxAbsSpinner.removeDetachedChild(spinner, view, true);
			}
		}

		scrapViews.clear();
	}

	public final void addScrapView(int position, View view) {
		scrapViews.put(position, view);
	}
}
