/*
 * Parcelable creator that rebuilds WaitingList objects through their Parcel constructor and
 * allocates WaitingList arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysato.service.types.WaitingList;

public final class WaitingListCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new WaitingList(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new WaitingList[i];
    }
}
