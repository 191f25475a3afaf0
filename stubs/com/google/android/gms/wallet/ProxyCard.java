// Stand-in for Play services' ProxyCard: the one-time card a full wallet carries. Members as the
// calling code names them: b() card number, c() verification number, d() expiry month, e() year.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProxyCard implements Parcelable {

    private final String pan;
    private final String cvn;
    private final int expirationMonth;
    private final int expirationYear;

    public ProxyCard(String pan, String cvn, int expirationMonth, int expirationYear) {
        this.pan = pan;
        this.cvn = cvn;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    public String b() {
        return pan;
    }

    public String c() {
        return cvn;
    }

    public int d() {
        return expirationMonth;
    }

    public int e() {
        return expirationYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pan);
        out.writeString(cvn);
        out.writeInt(expirationMonth);
        out.writeInt(expirationYear);
    }

    public static final Creator<ProxyCard> CREATOR = new Creator<ProxyCard>() {
        @Override
        public ProxyCard createFromParcel(Parcel in) {
            return new ProxyCard(in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public ProxyCard[] newArray(int size) {
            return new ProxyCard[size];
        }
    };
}
