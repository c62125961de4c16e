/*
 * Raw Parcelable.Creator that rebuilds GalleryArguments from a Parcel. Its typed helpers
 * fromParcel and newArrayOf do the work behind the interface's Object-returning methods.
 */
package com.galsavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class  GalleryArgumentsCreator implements Parcelable.Creator
{
    public GalleryArguments fromParcel( Parcel in )
    {
        return new GalleryArguments( in );
    }

    public GalleryArguments[] newArrayOf( int size )
    {
        return new GalleryArguments[size];
    }

    @Override
    public Object createFromParcel( android.os.Parcel in )
    {
        // Reaches the protected GalleryArguments constructor, which is visible here because both
        // classes share a package.
        return fromParcel( in );
    }

    @Override
    public Object[] newArray( int size )
    {
        return newArrayOf( size );
    }
}
