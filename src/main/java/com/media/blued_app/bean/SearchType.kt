/*
 * Content kinds that pass between screens as Parcelables, written by ordinal and read back by
 * index.
 */
package com.media.blued_app.bean

import android.os.Parcel
import android.os.Parcelable

/** The kinds of content; [value] is the type the API takes. */
enum class SearchType(val value: Int) : Parcelable {
    Video(1), Cartoon(2), Novel(3), Comics(4);

    /**
     * Writes the ordinal, not value. Video is 0 here though its value is 1, so reordering the
     * constants changes what stored parcels read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(ordinal)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchType> {
        override fun createFromParcel(source: Parcel) = values()[source.readInt()]
        override fun newArray(size: Int) = arrayOfNulls<SearchType>(size)
    }
}
