/*
 * Uploads a chosen local file as a course resource. It copies the file into the course directory
 * under the resource's name, uploads the copy, and on success caches the returned detail and
 * renames the copy after the returned resId. tempFile carries the copy from the work step to the
 * result step. On result code 1101 the copy stays on disk; other failures delete it.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

import java.io.File;
import java.io.IOException;

import app.dao.CourseFileCache;
import app.response.ResourceDetailParser;
import app.util.FileUtil;
import app.util.ToastUtil;

class UploadFileTask extends BaseAsyncTask {
    /** 上传界面的资源文件 */
    private File tempFile;
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadFileTask(CCResUpLoadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        ResourceDetailParser resourceParser = (ResourceDetailParser) result;
        handleUploadResult(resourceParser);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return uploadFile(params);
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    /**
     * An IOException from the copy or the upload is printed and yields null, which
     * handleUploadResult reports as result code -1.
     */
    protected ResourceDetailParser uploadFile(Object[] params) {
        ResourceDetailParser resourceDetailParser = null;
        try {
            // Builds ccDir + fileName + "." + extName, so the name Notes with extName pdf gives
            // ccDir followed by Notes.pdf. The dir string is used as given, with no separator
            // added.
            String ccFileName = String.format("%s%s.%s",
                    FileUtil.getCcDir(activity.clazzCourseId),
                    activity.resourceBean.getFileName(),
                    activity.resourceBean.extName);
            // tempFile is assigned before the copy, so a failed copy still leaves it pointing at
            // the target for the cleanup below.
            tempFile = new File(ccFileName);
            FileUtil.copyFileStreams(new File(activity.fileUrl), tempFile);
            resourceDetailParser = activity.resourceManager.uploadCourseFile(
                    activity.resourceBean, ccFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resourceDetailParser;
    }

    protected void handleUploadResult(ResourceDetailParser resourceParser) {
        activity.dismissDialogs();
        if (null != resourceParser && resourceParser.isSuccess()) {
            if (null == activity.uploadHelper) {
                activity.uploadHelper = new CourseFileCache(activity);
            }
            CourseResourceBean resourceBean = resourceParser.getDetail();
            // The returned detail is marked as synced with Y before it is saved to the cache.
            resourceBean.syncFlag = "Y";
            activity.uploadHelper.saveFile(resourceBean);
            // 上传成功后将上传成功的资源文件名变更为服务器上生成的文件名
            String destName = String.format("%s%s.%s",
                    FileUtil.getCcDir(activity.clazzCourseId),
                    resourceBean.resId, resourceBean.extName);
            tempFile.renameTo(new File(destName));
            ToastUtil
                    .showResource(R.string.upload_succeed);
            activity.finish();
        } else if (null != resourceParser && resourceParser.getResultCode() == 1101) {
            activity.enableSubmit();
            activity.showResOneDialog();
        } else {
            // 上传失败将临时文件删除;
            if (null != tempFile && tempFile.exists()) {
                tempFile.delete();
            }

            // A null parser, from an IOException or a null upload result, is reported as -1.
            int resultCode = null == resourceParser ? -1
                    : resourceParser.getResultCode();
            activity.enableSubmit();
            activity.handleResultCode(resultCode);
        }
    }
}
