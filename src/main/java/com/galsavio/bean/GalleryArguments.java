/*
 * Parcelable bundle of gallery state: position, total, a url and title, the image and thumbnail
 * URL lists, and a thumbnail toggle. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, because a Parcel is read back by position.
 * GalleryArgumentsCreator calls that constructor.
 */
package com.galsavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GalleryArguments implements Parcelable
{
    /**
     * Android looks up this static CREATOR field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<GalleryArguments> CREATOR = new GalleryArgumentsCreator();

    public int                position;
    public int                total;
    public String             url;
    public String             title;
    public ArrayList<String>  imageUrls;
    public ArrayList<String>  thumbUrls;
    public boolean            showThumbnails;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( position );
        dest.writeInt( total );
        dest.writeString( url );
        dest.writeString( title );
        
        dest.writeStringList( imageUrls );
        dest.writeStringList( thumbUrls );
        
        // The single boolean is written through a one-element array, and the reader allocates a
        // matching array of length 1.
        dest.writeBooleanArray( new boolean[] {showThumbnails} );
        
    }

    public GalleryArguments()
    {
        super();
    }

    protected GalleryArguments( Parcel in )
    {
        // The lists are created first because readStringList fills a list that already exists.
        imageUrls = new ArrayList< String >();
        thumbUrls = new ArrayList< String >();
        position = in.readInt();
        total = in.readInt();
        url = in.readString();
        title = in.readString();
       
        in.readStringList( imageUrls );
        in.readStringList( thumbUrls );
        
        boolean[] values = new boolean[1];
        in.readBooleanArray( values );
        showThumbnails = values[0];
    }

}
