package com.galsavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What ImageViewerActivity shows, handed over as the "object" extra. Fields are written and read
 * in one fixed order, so writeToParcel and the Parcel constructor must change together.
 */
public class ImgViewerArguments implements Parcelable
{
    public static final Parcelable.Creator<ImgViewerArguments> CREATOR = new ImgViewerArgumentsCreator();

    /** TYPE_RESOURCE: a class resource, fetched by resourceId into filePath. */
    public static final int TYPE_RESOURCE = 1;

    public int     type;
    public String  url;
    /** Where the image is, or is to be, stored on this device. */
    public String  filePath;
    /** A smaller image shown until the full one is loaded, and its cache key. */
    public String  previewUrl;
    public String  previewKey;
    public String  resourceId;
    public String  title;
    public boolean needDownload;
    public boolean teacherMode;
    public boolean allowSave;
    public boolean fullScreen;

    // Set by some openers; the viewer does not read them, so they are not parcelled.
    public boolean readOnly;
    public boolean editable;
    public boolean deletable;
    public boolean showDelete;
    public boolean checkable;
    public boolean longClickEnabled;
    public boolean fromPost;
    public boolean fromMiPost;
    public boolean fromChat;
    public int     imageCount;
    public long    fileSize;
    public String  source;
    public String  imageDir;

    public ImgViewerArguments()
    {
        super();
    }

    protected ImgViewerArguments( Parcel in )
    {
        type = in.readInt();
        url = in.readString();
        filePath = in.readString();
        previewUrl = in.readString();
        previewKey = in.readString();
        resourceId = in.readString();
        title = in.readString();
        boolean[] flags = new boolean[4];
        in.readBooleanArray( flags );
        needDownload = flags[0];
        teacherMode = flags[1];
        allowSave = flags[2];
        fullScreen = flags[3];
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( type );
        dest.writeString( url );
        dest.writeString( filePath );
        dest.writeString( previewUrl );
        dest.writeString( previewKey );
        dest.writeString( resourceId );
        dest.writeString( title );
        dest.writeBooleanArray( new boolean[] {needDownload, teacherMode, allowSave, fullScreen} );
    }
}
