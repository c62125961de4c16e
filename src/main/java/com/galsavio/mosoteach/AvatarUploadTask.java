/*
 * Uploads the photo held in SettingActivity.photoFile as the user's avatar, and on success saves a
 * downscaled PNG copy into the cache under the returned avatar URL. onPreExecute shows a loading
 * dialog, and doInBackground does the upload and the resize. onPostExecute then sets the new URL
 * on the app-wide UserInfo and in the user store and clears photoFile. On failure it passes the
 * result code to the activity.
 */
package com.galsavio.mosoteach;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;
import app.response.AvatarResponse;
import app.util.BitmapUtils;
import app.util.FileUtil;

class AvatarUploadTask extends BaseAsyncTask {

    final SettingActivity owner;

    AvatarUploadTask(SettingActivity activity) {
        super();
        owner = activity;
    }

    @Override
    protected void onPreExecute() {
        owner.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        AvatarResponse response = owner.sessionManager.saveAvatar(owner.photoFile.getAbsolutePath());
        if (response.isSuccess()) {
            // 保存起来
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This first decode reads only the image size into outWidth and outHeight and
            // allocates no pixels.
            opts.inJustDecodeBounds = true;

            final int max_width = 200;
            if (owner.photoFile != null) {
                BitmapFactory.decodeFile(owner.photoFile.getAbsolutePath(), opts);
                int factor = Math.max(opts.outWidth, opts.outHeight);
                if (factor > max_width) {
                    // The sample size is the ratio of the longer side to 200, rounded. A 1000x600
                    // photo gives 1000/200 + 0.5 = 5.5, which truncates to 5. The decoder may
                    // round this down further to a power of two.
                    opts.inSampleSize = (int) (factor / (float) max_width + 0.5);
                }
                opts.inJustDecodeBounds = false;
                Bitmap bm = BitmapFactory.decodeFile(owner.photoFile.getAbsolutePath(), opts);
                // The cache path is derived from response.avatarUrl, so later loads of that URL find
                // this copy.
                BitmapUtils.saveBitmapPng(bm, FileUtil.getCacheFilePath(response.avatarUrl));
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.dismissDialogs();
        AvatarResponse response = (AvatarResponse) result;
        if (response.isSuccess()) {
            String avatarUrl = response.avatarUrl;
            UserInfo userInfo = MTApp.getInstance().getUserInfo();
            userInfo.avatarUrl = avatarUrl;
            owner.userStore.updateAvatarUrl(userInfo.userId, avatarUrl);
            owner.photoFile = null;
        } else {
            owner.handleResultCode(response.getResultCode());
        }
    }
}
