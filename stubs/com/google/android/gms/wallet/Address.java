// Stand-in for Play services' wallet Address: a postal address the buyer chose in the wallet.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class Address implements Parcelable {

    private final String name;
    private final String address1;
    private final String address2;
    private final String address3;
    private final String city;
    private final String state;
    private final String postalCode;
    private final String countryCode;
    private final String phoneNumber;

    public Address(String name, String address1, String address2, String address3, String city,
                   String state, String postalCode, String countryCode, String phoneNumber) {
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[] {name, address1, address2, address3, city, state, postalCode,
                countryCode, phoneNumber});
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            String[] f = in.createStringArray();
            return new Address(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
