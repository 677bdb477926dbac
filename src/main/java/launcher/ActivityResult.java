/*
 * Parcelable pair of an activity result code and an optional Intent. Its toString turns the two
 * standard codes into their names, and its CREATOR is a ParcelCreator in mode 7.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    /**
     * Whatever this creator reads must follow the order of writeToParcel: the code, a presence
     * flag, then the intent.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR = new parcel.ParcelCreator(7);
    public final int resultCode;
    public final Intent data;

    public ActivityResult(Intent intent, int code) {
        this.resultCode = code;
        this.data = intent;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ActivityResult{resultCode=");
        int code = this.resultCode;
        // For example, RESULT_OK (-1) prints as RESULT_OK, RESULT_CANCELED (0) as RESULT_CANCELED,
        // and 5 prints as 5.
        return builder.append(code != Activity.RESULT_OK ? code != Activity.RESULT_CANCELED ? String.valueOf(code) : "RESULT_CANCELED" : "RESULT_OK")
                .append(", data=").append(this.data).append('}').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        runtime.Checks.checkNotNullParameter(parcel, "dest");
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        // The 0/1 flag lets a null intent survive a round trip, because the intent body is written
        // only when the flag is 1.
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}
