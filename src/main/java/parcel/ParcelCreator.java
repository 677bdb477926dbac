/*
 * Rebuilds launcher values from a Parcel by reading fields in the fixed order they were written.
 * Any mode other than 7 takes the IntentSenderRequest path.
 */
package parcel;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import launcher.ActivityResult;
import launcher.IntentSenderRequest;

/**
 * Mode 7 reads an ActivityResult, mode 8 an IntentSenderRequest, in the order their writeToParcel
 * writes them.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int mode;

    public ParcelCreator(int mode) {
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Object createFromParcel(Parcel parcel) {
        if (mode == 7) {
            int resultCode = parcel.readInt();
            // A 0 here marks a null Intent, and any other int means an Intent follows.
            Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
            return new ActivityResult(data, resultCode);
        }
        IntentSender sender = parcel.readParcelable(IntentSender.class.getClassLoader());
        Intent intent = parcel.readParcelable(Intent.class.getClassLoader());
        // Java evaluates arguments left to right, so the first int read fills the third
        // constructor argument and the second fills the fourth.
        return new IntentSenderRequest(sender, intent, parcel.readInt(), parcel.readInt());
    }

    @Override
    public final Object[] newArray(int size) {
        return mode == 7 ? new ActivityResult[size] : new IntentSenderRequest[size];
    }
}
