/*
 * Bundles an IntentSender with its optional fill-in Intent and two integer flag fields so they can
 * be passed through a Parcel. The four values are written in a fixed order and the Parcel
 * constructor reads them back in that same order, so adding or reordering a field requires
 * changing both methods together.
 */
package activity.result;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class wraps the variables that are used to launch an Intent Sender.
 */
@SuppressLint("BanParcelableUsage")
public final class IntentSenderRequest implements Parcelable {
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask,
                        int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sender and fill-in Intent go through writeParcelable, which also records their class
        // so the reader can recreate them; a null is written as a marker rather than failing.
        dest.writeParcelable(intentSender, flags);
        dest.writeParcelable(fillInIntent, flags);
        dest.writeInt(flagsMask);
        dest.writeInt(flagsValues);
    }

    /**
     * Static creator the framework reads by name to rebuild requests and allocate typed arrays.
     */
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR =
            new Parcelable.Creator<IntentSenderRequest>() {

                @Override
                public IntentSenderRequest createFromParcel(Parcel source) {
                    return new IntentSenderRequest(source);
                }

                @Override
                public IntentSenderRequest[] newArray(int size) {
                    return new IntentSenderRequest[size];
                }
            };

    public IntentSenderRequest(Parcel source) {
        // Each read supplies the class loader of the expected type so the recorded class can be
        // resolved.
        intentSender = source.readParcelable(IntentSender.class.getClassLoader());
        fillInIntent = source.readParcelable(Intent.class.getClassLoader());
        flagsMask = source.readInt();
        flagsValues = source.readInt();
    }
}
