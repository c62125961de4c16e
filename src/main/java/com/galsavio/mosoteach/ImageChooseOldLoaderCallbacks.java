/*
 * Loads image file paths from the device's external media store through a CursorLoader, newest
 * first by DATE_ADDED. It then rebuilds ImageChooseOldActivity.allImagePaths and refreshes the
 * grid adapter. The list always starts with a "CAMERA" placeholder, followed by the queried paths.
 * A freshly taken photo may be inserted at index 1.
 */
package com.galsavio.mosoteach;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

final class ImageChooseOldLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final ImageChooseOldActivity activity;

    private final String[] columns;

    ImageChooseOldLoaderCallbacks(ImageChooseOldActivity activity) {
        this.activity = activity;
        // Only the file path column is queried, and it is read back by name below.
        this.columns = new String[] { MediaStore.MediaColumns.DATA };
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity.getApplicationContext(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The list is rebuilt on every load so repeated loads don't duplicate entries.
        if (!activity.allImagePaths.isEmpty()) {
            activity.allImagePaths.clear();
        }
        activity.allImagePaths.add("CAMERA");
        if (null != data) {
            // The loader can hand back a cursor that was already iterated, so it is rewound before
            // reading.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                final String relativePath = data.getString(
                        data.getColumnIndexOrThrow(this.columns[0]));
                activity.allImagePaths.add(relativePath);
            }
        }
        // A non-empty photo file that the media store hasn't indexed yet is shown right after the
        // camera tile. photoFile is then cleared so it is inserted only once.
        if (null != activity.photoFile && activity.photoFile.length() > 0
                && !activity.allImagePaths.contains(activity.photoFile.getAbsolutePath())) {
            activity.allImagePaths.add(1, activity.photoFile.getAbsolutePath());
            activity.photoFile = null;
        }
        activity.imageAdapter.notifyDataSetChanged();
    }

    /**
     * No cursor data is kept, since only strings are copied into the list, so there is nothing to
     * release on reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
