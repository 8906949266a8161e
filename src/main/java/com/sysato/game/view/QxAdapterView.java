/*
 * Keeps two selections, the current one and the pending next one, each paired with its adapter
 * item id, plus the last reported pair, so checkSelectionChanged reports only real changes.
 * Subclasses set positions through the ...Int setters, which keep the ids in step.
 * rememberSyncState stores the selection before a data change, and handleDataChanged, run by the
 * next layout, puts it back. Listener calls go through fireSelected, either at once or from the
 * posted AdapterRefreshHandler.
 */
package com.sysato.game.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import unnamed.AdapterRefreshHandler;

/**
 * A view whose children come from an Adapter, with one selected item. Positions are adapter
 * positions; the child at index i shows position firstPosition + i. A selection change is
 * reported to the OnItemSelectedListener, later through AdapterRefreshHandler while a layout or
 * data change is under way.
 */
public abstract class QxAdapterView extends ViewGroup {
	/**
	 * Long.MIN_VALUE; marks an id that is unknown or out of range.
	 */
	public static final long INVALID_ROW_ID = 0x8000000000000000L;

	public interface OnItemSelectedListener {
		void onItemSelected(QxAdapterView parent, View view, int position, long id);

		void onNothingSelected(QxAdapterView parent);
	}

	public int firstPosition;
	public int itemCount;
	public int oldItemCount;
	public boolean dataChanged;
	public boolean needSync;
	public int selectedPosition = -1;
	public long selectedRowId = INVALID_ROW_ID;
	public int nextSelectedPosition = -1;
	public long nextSelectedRowId = INVALID_ROW_ID;

	/** Where the selection goes after a data change or a restored state. */
	protected int syncPosition;
	protected long syncRowId = INVALID_ROW_ID;
	protected boolean inLayout;

	/**
	 * The selection last reported; checkSelectionChanged compares against it.
	 */
	private int oldSelectedPosition = -1;
	private long oldSelectedRowId = INVALID_ROW_ID;
	private OnItemSelectedListener onItemSelectedListener;
	private AdapterRefreshHandler selectionNotifier;

	public QxAdapterView(Context context) {
		super(context);
	}

	public abstract Adapter getAdapter();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		// Returns the pending selection, the one fireSelected reports and layout makes current.
		return nextSelectedPosition;
	}

	public View getSelectedView() {
		// The child index is the position minus firstPosition; a position with no child gives null
		// from getChildAt.
		return getChildAt(selectedPosition - firstPosition);
	}

	protected void setSelectedPositionInt(int position) {
		selectedPosition = position;
		selectedRowId = rowIdAt(position);
	}

	protected void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = rowIdAt(position);
	}

	private long rowIdAt(int position) {
		Adapter adapter = getAdapter();
		// Any position outside 0..itemCount-1, or a missing adapter, gives INVALID_ROW_ID, so
		// setting -1 also clears the id.
		return adapter == null || position < 0 || position >= itemCount ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	public void checkFocus() {
		setFocusable(itemCount > 0);
	}

	/**
	 * Remembers the selected item, so that it stays selected across a data change.
	 */
	public void rememberSyncState() {
		// With no children there is nothing shown to keep, and needSync is left as it was.
		if (getChildCount() > 0) {
			needSync = true;
			// Without a selection the first shown position is kept, with no id to look it up by.
			syncPosition = selectedPosition >= 0 ? selectedPosition : firstPosition;
			syncRowId = selectedPosition >= 0 ? selectedRowId : INVALID_ROW_ID;
		}
	}

	/**
	 * After a data change the selection goes to the remembered item: found by its id when the
	 * adapter has stable ids, else by its position, which is kept within the new count.
	 */
	protected void handleDataChanged() {
		int position = -1;
		if (itemCount > 0) {
			// Example: syncPosition 7, a new count of 5 and no stable ids gives min(7, 4) = 4.
			position = needSync ? syncPosition : Math.max(selectedPosition, 0);
			// The id search runs only when the adapter reports stable ids; the loop does not stop
			// early, so the last matching index wins.
			if (needSync && syncRowId != INVALID_ROW_ID && getAdapter().hasStableIds()) {
				for (int i = 0; i < itemCount; i++) {
					if (getAdapter().getItemId(i) == syncRowId) {
						position = i;
					}
				}
			}
			position = Math.min(position, itemCount - 1);
		}
		// Cleared whether or not a sync took place, so a remembered state is used once.
		needSync = false;
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
		checkSelectionChanged();
	}

	public void checkSelectionChanged() {
		// Position and id are both compared, so the same position holding another item after a
		// data change still counts as a change.
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	public void selectionChanged() {
		if (onItemSelectedListener == null) {
			return;
		}
		// During a layout or a pending data change the report is posted through the handler
		// instead of calling the listener from inside the layout.
		if (inLayout || dataChanged) {
			if (selectionNotifier == null) {
				selectionNotifier = new AdapterRefreshHandler(this);
			}
			selectionNotifier.post(selectionNotifier);
		} else {
			fireSelected(this);
		}
	}

	public static void fireSelected(QxAdapterView view) {
		OnItemSelectedListener listener = view.onItemSelectedListener;
		if (listener == null) {
			return;
		}
		// A negative pending position is reported as nothing selected.
		int position = view.getSelectedItemPosition();
		if (position >= 0) {
			listener.onItemSelected(view, view.getSelectedView(), position, view.getAdapter().getItemId(position));
		} else {
			listener.onNothingSelected(view);
		}
	}

	/**
	 * Public static bridges to the protected state methods, for callers outside the package.
	 */
	public static Parcelable saveState(QxAdapterView view) {
		return view.onSaveInstanceState();
	}

	public static void restoreState(QxAdapterView view, Parcelable state) {
		view.onRestoreInstanceState(state);
	}
}
