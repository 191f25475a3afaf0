/*
 * Android's Parcelable machinery uses this creator to rebuild SGDataObject instances from a
 * Parcel; each override delegates to a helper that calls the parcel constructor or allocates the
 * typed array.
 */
package com.telbero.android.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DataObjectCreator implements Parcelable.Creator<SGDataObject> {

	public SGDataObject createDataObject(Parcel in) {

		return new SGDataObject(in);
	}

	public SGDataObject[] newDataObjectArray(int size) {

		return new SGDataObject[size];
	}

	@Override
	public SGDataObject createFromParcel(Parcel source) {

		return createDataObject(source);
	}

	@Override
	public SGDataObject[] newArray(int size) {

		return newDataObjectArray(size);
	}

}
