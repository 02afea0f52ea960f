package countries

import android.os.Parcel
import android.os.Parcelable

/**
 * A country of the WhatsDirect picker: ISO region code ("IN"), flag drawable, dialling code ("+91")
 * and display name. Parcelable, so the picker can return it as the "country" result extra.
 */
data class Country(
    val countryCode: String,
    val flagRes: Int,
    val isdCode: String,
    val countryName: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeInt(flagRes)
        dest.writeString(isdCode)
        dest.writeString(countryName)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(source: Parcel): Country =
            Country(source.readString()!!, source.readInt(), source.readString()!!, source.readString()!!)

        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }
}
