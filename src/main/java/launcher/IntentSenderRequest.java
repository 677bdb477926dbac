/*
 * Parcelable bundle of an IntentSender, an optional fill-in Intent, a request code and flags,
 * written to a parcel in that order and read back by a ParcelCreator in mode 8.
 */
package launcher;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new parcel.ParcelCreator(8);
    public final IntentSender sender;
    public final Intent intent;
    public final int requestCode;
    public final int flags;

    public IntentSenderRequest(IntentSender intentSender, Intent intent, int requestCode, int flags) {
        this.sender = intentSender;
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        runtime.Checks.checkNotNullParameter(parcel, "dest");
        // writeParcelable records the class along with the value and also accepts null, so sender
        // and intent are written the same way either way. The reader must take the four values in
        // this same order.
        parcel.writeParcelable(this.sender, parcelFlags);
        parcel.writeParcelable(this.intent, parcelFlags);
        parcel.writeInt(this.requestCode);
        parcel.writeInt(this.flags);
    }
}
