package com.telbero.android.google.wallet;

import com.google.android.gms.wallet.Address;

/**
 * Copy of a wallet address for the googleWalletUpdate command; Gson writes the fields under their
 * names. A null address leaves every field null, so it is sent as an empty object.
 */
public class SGGoogleWalletAddress {

	/**
	 * No getters: Gson reads these fields by reflection, so renaming one renames its JSON key.
	 */
	private String name;
	private String address1;
	private String address2;
	private String address3;
	private String city;
	private String state;
	private String postalCode;
	private String countryCode;
	private String phoneNumber;

	/**
	 * Only copies values, so the wallet Address can be dropped after this object is built.
	 */
	public SGGoogleWalletAddress(Address address) {
		if (address != null) {
			this.name = address.getName();
			this.address1 = address.getAddress1();
			this.address2 = address.getAddress2();
			this.address3 = address.getAddress3();
			this.city = address.getCity();
			this.state = address.getState();
			this.postalCode = address.getPostalCode();
			this.countryCode = address.getCountryCode();
			this.phoneNumber = address.getPhoneNumber();
		}
	}
}
