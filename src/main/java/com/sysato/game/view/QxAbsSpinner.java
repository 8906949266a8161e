/*
 * Holds the adapter behind a QxAdapterView subclass and keeps itemCount and the selection in step
 * with it. setAdapter swaps the data observer, resets the list and selects position 0, or -1 when
 * empty, then asks for a layout in which the subclass's layout() places the children.
 * recycleAllViews parks the current children before such a layout rebuilds them. The saved state
 * carries the selected id and position, and a restore resyncs through needSync on the next layout.
 */
package com.sysato.game.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.SpinnerAdapter;

import unnamed.AdapterDataSetObserver;
import unnamed.SavedStateCreator;
import unnamed.ViewRecycler;

/**
 * An adapter view over a SpinnerAdapter. Views taken off the screen wait in the recycler, keyed
 * by position, and are reused by the next layout unless the data changed.
 */
public abstract class QxAbsSpinner extends QxAdapterView {
	private SpinnerAdapter adapter;
	private DataSetObserver dataSetObserver;
	protected final ViewRecycler recycler = new ViewRecycler(this);

	public QxAbsSpinner(Context context) {
		super(context);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SpinnerAdapter adapter) {
		if (this.adapter != null) {
			// The old adapter stops reporting to this view before it is dropped, and resetList
			// clears the children and the selection.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}
		this.adapter = adapter;
		// The previous count moves to oldItemCount; a null adapter counts as 0 items.
		oldItemCount = itemCount;
		itemCount = adapter == null ? 0 : adapter.getCount();
		checkFocus();
		if (adapter != null) {
			dataSetObserver = new AdapterDataSetObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
		}
		int position = itemCount > 0 ? 0 : -1;
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
		// An empty list reports its selection of -1 at once; otherwise the report is left to the
		// layout that requestLayout brings.
		if (itemCount == 0) {
			checkSelectionChanged();
		}
		requestLayout();
	}

	public void setSelection(int position) {
		// Only the pending selection is set; layout() makes it the current one on the next pass.
		setNextSelectedPositionInt(position);
		requestLayout();
		invalidate();
	}

	/**
	 * Lays the children out around the selection.
	 */
	protected abstract void layout(int delta, boolean animate);

	protected void resetList() {
		dataChanged = false;
		needSync = false;
		removeAllViewsInLayout();
		setSelectedPositionInt(-1);
		setNextSelectedPositionInt(-1);
		invalidate();
	}

	protected void recycleAllViews() {
		for (int i = 0; i < getChildCount(); i++) {
			// Child i shows position firstPosition + i, so that position is its key.
			recycler.addScrapView(firstPosition + i, getChildAt(i));
		}
	}

	public static void removeDetachedChild(QxAbsSpinner spinner, View child, boolean animate) {
		spinner.removeDetachedView(child, animate);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.selectedId = selectedRowId;
		state.position = selectedPosition;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// A negative position means nothing was selected, so nothing is resynced; otherwise
		// dataChanged and needSync make the next layout run handleDataChanged with syncRowId and
		// syncPosition.
		if (saved.position >= 0) {
			dataChanged = true;
			needSync = true;
			syncRowId = saved.selectedId;
			syncPosition = saved.position;
			requestLayout();
		}
	}

	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		long selectedId;
		int position;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
			// Read in the order writeToParcel writes: the id as a long, then the position as an
			// int.
			selectedId = in.readLong();
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeLong(selectedId);
			out.writeInt(position);
		}
	}
}
