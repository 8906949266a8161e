package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.sysato.game.view.QxAbsSpinner;

public final class ViewRecycler {
	private final SparseArray scrapViews;
	private QxAbsSpinner spinner;

	public ViewRecycler(QxAbsSpinner spinner) {
		this.spinner = spinner;
		this.scrapViews = new SparseArray();
	}

	public final View getScrapView(int i) {
		View scrapView = (View) scrapViews.get(i);
		if (scrapView != null) {
			scrapViews.delete(i);
		}
		return scrapView;
	}

	public final void clearScrapViews() {
		SparseArray views = scrapViews;
		int size = views.size();
		for (int i = 0; i < size; i++) {
			View view = (View) views.valueAt(i);
			if (view != null) {
				QxAbsSpinner.removeDetachedChild(spinner, view, true);
			}
		}

		views.clear();
	}

	public final void addScrapView(int i, View view) {
		scrapViews.put(i, view);
	}
}
