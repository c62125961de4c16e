/*
 * Uploads the chosen avatar file for UserDetailActivity. On success it caches a downsampled PNG of
 * the file under a path derived from the returned avatar URL. The UI thread then records the new
 * URL in the app's user, the activity's userBean and the user store. Finally it shows the cached
 * image and clears avatarFile.
 */
package com.galsavio.mosoteach;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

import app.response.AvatarResponse;
import app.util.BitmapUtils;
import app.util.FileUtil;

class UserDetailAvatarUploadTask extends BaseAsyncTask {

    final UserDetailActivity activity;

    UserDetailAvatarUploadTask(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        AvatarResponse response = activity.appConfig.saveAvatar(activity.avatarFile
                .getAbsolutePath());
        if (response.isSuccess()) {
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            // The first pass reads only the image size, so the full bitmap is not decoded yet.
            mOptions.inJustDecodeBounds = true;
            if (activity.avatarFile != null) {
                BitmapFactory
                        .decodeFile(activity.avatarFile.getAbsolutePath(), mOptions);
                // The sample size is the longer side divided by 200, plus 0.5 and cut to an int.
                // For example, 1000x800 gives 5.5, which becomes 5. Sides of 200 or less keep the
                // default and are not downsampled.
                int size = Math.max(mOptions.outWidth, mOptions.outHeight);
                if (size > 200) {
                    mOptions.inSampleSize = (int) (size / 200f + 0.5);
                }
                mOptions.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(activity.avatarFile.getAbsolutePath(),
                        mOptions);
                BitmapUtils.saveBitmapPng(bitmap,
                        FileUtil.getCacheFilePath(response.avatarUrl));
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();

        AvatarResponse avatarRes = (AvatarResponse) result;
        if (avatarRes.isSuccess()) {
            String url = avatarRes.avatarUrl;
            UserInfo userInfo = MTApp.getInstance().getUserInfo();
            userInfo.avatarUrl = url;
            activity.userBean.avatarUrl = url;
            activity.userStore.updateAvatarUrl(userInfo.userId, url);
            // The image shown is read back from the cache path written in doInBackground, so it is
            // the downsampled copy.
            Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(avatarRes.avatarUrl));
            activity.avatarView.setImageBitmap(bitmap);
            // Clearing avatarFile marks the chosen file as uploaded.
            activity.avatarFile = null;
        } else {
            activity.handleResultCode(avatarRes.getResultCode());
        }
    }
}
