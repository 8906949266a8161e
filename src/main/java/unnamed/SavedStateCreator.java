/*
 * Parcelable creator that rebuilds QxAbsSpinner.SavedState from a Parcel and allocates arrays of
 * it, as the Parcelable contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysato.game.view.QxAbsSpinner;

public final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new QxAbsSpinner.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int i) {
		return new QxAbsSpinner.SavedState[i];
	}
}
