/*
 * Loads the file path of every external-storage image, newest first, into the old gallery
 * activity's shared items list. The first finished load clears showDefault and builds the gallery
 * through setupGallery. Later loads only notify the existing adapter that the list changed.
 */
package com.galsavio.mosoteach;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class GalleryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final GalleryOldActivity activity;

    private final String[] projection;

    GalleryLoaderCallbacks(GalleryOldActivity activity) {
        this.activity = activity;
        // Only the DATA column is queried, and onLoadFinished looks it up by this same name.
        this.projection = new String[] { MediaStore.Images.Media.DATA };
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (!activity.items.isEmpty()) {
            activity.items.clear();
        }
        // Rewinding to before the first row makes the loop read every row, even if an earlier pass
        // left the cursor moved.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
            activity.items.add(path);
        }
        if (activity.showDefault) {
            activity.showDefault = false;
            activity.setupGallery();
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
