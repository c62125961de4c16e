/*
 * Declares two result-delivery overloads that take a Context plus either a ResultListener or a
 * ProgressListener.
 */
package app.callbacks;

import android.content.Context;

import app.listeners.ProgressListener;
import app.listeners.ResultListener;

public interface ResultCallback {

    void onResult(Context context, ResultListener listener);

    void onResult(Context context, ProgressListener listener);

}
