/*
 * Raw Parcelable.Creator for ImgViewerArguments. createFromParcel and newArray delegate to typed
 * helpers, which call the ImgViewerArguments Parcel constructor and allocate a typed array.
 */
package com.galsavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ImgViewerArgumentsCreator implements Parcelable.Creator
{
    public ImgViewerArguments fromParcel( Parcel in )
    {
        return new ImgViewerArguments( in );
    }

    public ImgViewerArguments[] newArrayOf( int size )
    {
        return new ImgViewerArguments[size];
    }

    @Override
    public Object createFromParcel( android.os.Parcel in )
    {
        return fromParcel( in );
    }

    @Override
    public Object[] newArray( int size )
    {
        // Returns an ImgViewerArguments[] rather than a plain Object[], so the result can be cast
        // to the typed array.
        return newArrayOf( size );
    }
}
