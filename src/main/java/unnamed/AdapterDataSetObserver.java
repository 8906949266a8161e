/*
 * Keeps a QxAdapterView's item counts and selection in step with its adapter. onInvalidated drops
 * the count to zero and clears both current and pending selection. With stable ids it also saves
 * the view's state. A later onChanged that sees the count rise from zero restores that saved
 * state; otherwise it asks the view to remember its sync state. Both callbacks end by checking
 * focus and requesting a layout.
 */
package unnamed;

import android.database.DataSetObserver;
import android.os.Parcelable;

import com.sysato.game.view.QxAdapterView;

public final class AdapterDataSetObserver extends DataSetObserver {
	private QxAdapterView adapterView;
	private Parcelable savedState;

	public AdapterDataSetObserver(QxAdapterView adapterView) {
		savedState = null;
		this.adapterView = adapterView;
	}

	@Override
	public final void onChanged() {
		adapterView.dataChanged = true;
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = adapterView.getAdapter().getCount();
		if (adapterView.getAdapter().hasStableIds() && savedState != null
				&& adapterView.oldItemCount == 0 && adapterView.itemCount > 0) {
			QxAdapterView.restoreState(adapterView, savedState);
			// Cleared so that one invalidation restores its saved state at most once.
			savedState = null;
		} else {
			adapterView.rememberSyncState();
		}
		adapterView.checkFocus();
		adapterView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		adapterView.dataChanged = true;
		if (adapterView.getAdapter().hasStableIds()) {
			savedState = QxAdapterView.saveState(adapterView);
		}
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = 0;
		adapterView.selectedPosition = -1;
		adapterView.selectedRowId = QxAdapterView.INVALID_ROW_ID;
		adapterView.nextSelectedPosition = -1;
		adapterView.nextSelectedRowId = QxAdapterView.INVALID_ROW_ID;
		adapterView.needSync = false;
		adapterView.checkSelectionChanged();
		adapterView.checkFocus();
		adapterView.requestLayout();
	}
}
