/*
 * Holds the outcome of a finished activity, a result code plus an optional data Intent, and lets
 * it be flattened into a Parcel and rebuilt from one. writeToParcel and the Parcel constructor
 * must keep the same field order, because the reader consumes values strictly in the sequence the
 * writer produced them.
 */
package activity.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains information about an completed activity.
 */
@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {
    public final int resultCode;
    public final Intent data;

    /**
     * Creates an ActivityResult with {@code resultCode} and {@code data}.
     *
     * @param resultCode One of {@link android.app.Activity#RESULT_OK},
     *                   {@link android.app.Activity#RESULT_CANCELED}, or a custom value.
     * @param data       An optional data intent. This can be null.
     */
    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityResult{");
        sb.append("resultCode=");

        String resultCodeName;

        // Known codes print by name and others as a number, so RESULT_OK (-1) with no data gives
        // "ActivityResult{resultCode=RESULT_OK, data=null}", while a custom code 5 gives
        // "resultCode=5".
        int resultCode = this.resultCode;
        if (resultCode == Activity.RESULT_OK) {
            resultCodeName = "RESULT_OK";
        } else if (resultCode == Activity.RESULT_CANCELED) {
            resultCodeName = "RESULT_CANCELED";
        } else {
            resultCodeName = String.valueOf(this.resultCode);
        }

        sb.append(resultCodeName);
        sb.append(", data=");
        sb.append(data);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors in the flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // A 0/1 marker precedes the Intent so the reader knows whether an Intent follows; a null
        // Intent writes only the marker.
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }

    /**
     * The framework looks up this static field by name to rebuild instances when unparcelling.
     */
    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel source) {
            return new ActivityResult(source);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        // A 0 marker means no Intent was written, so nothing more is read.
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }
}
