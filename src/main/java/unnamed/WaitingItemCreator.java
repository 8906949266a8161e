/*
 * Parcelable creator that rebuilds WaitingList.WaitingItem objects from a Parcel and allocates
 * typed arrays of them during unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysato.service.types.WaitingList;

public final class WaitingItemCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new WaitingList.WaitingItem(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new WaitingList.WaitingItem[i];
    }
}
