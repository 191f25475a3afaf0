// Stand-in for Play services' MaskedWallet: what the wallet answers to a masked wallet request once
// the buyer has chosen how to pay, without the card itself. Members as the calling code names them:
// b() transaction id, c() payment descriptions, d() email, e() billing and f() shipping address.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {

    private final String googleTransactionId;
    private final String[] paymentDescriptions;
    private final String email;
    private final Address billingAddress;
    private final Address shippingAddress;

    public MaskedWallet(String googleTransactionId, String[] paymentDescriptions, String email,
                        Address billingAddress, Address shippingAddress) {
        this.googleTransactionId = googleTransactionId;
        this.paymentDescriptions = paymentDescriptions;
        this.email = email;
        this.billingAddress = billingAddress;
        this.shippingAddress = shippingAddress;
    }

    public String b() {
        return googleTransactionId;
    }

    public String[] c() {
        return paymentDescriptions;
    }

    public String d() {
        return email;
    }

    public Address e() {
        return billingAddress;
    }

    public Address f() {
        return shippingAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(googleTransactionId);
        out.writeStringArray(paymentDescriptions);
        out.writeString(email);
        out.writeParcelable(billingAddress, flags);
        out.writeParcelable(shippingAddress, flags);
    }

    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel in) {
            ClassLoader loader = Address.class.getClassLoader();
            return new MaskedWallet(in.readString(), in.createStringArray(), in.readString(),
                    (Address) in.readParcelable(loader), (Address) in.readParcelable(loader));
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };
}
