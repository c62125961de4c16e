/*
 * Opens the current item's first attachment in the homework preview screen. It builds a local file
 * path for the attachment and stores the task in the static pictureCache under that path. The path
 * and a file-name key are then passed in the Intent.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.util.FileUtil;

import com.galsavio.bean.UploadTask;
import com.galsavio.mosoteach.HWPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

class OpenHomeworkClickListener implements View.OnClickListener {
    final StormItemAdapter outer;

    OpenHomeworkClickListener(StormItemAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Only the first attachment of the item at the pager's current position is opened; an item
        // with no attachments makes get(0) throw.
        UploadTask task = outer.items.get(outer.activity.getPosition()).attachments.get(0);
        String filePath;
        if (outer.readOnly) {
            // Read-only mode points at the cached copy named from the thumbnail URL, with the
            // lower-cased extension appended.
            filePath = String.format("%s%s", FileUtil.getCacheFilePath(task.thumbnailUrl), task.extName.toLowerCase());
        } else {
            // Editable mode points at the IAS_TEMP folder under the Cc directory, file named by
            // md5 plus extension.
            filePath = String.format("%s/%s%s", String.format("%s%s", FileUtil
                    .getCcDir(outer.baseDir), "IAS_TEMP"), task.md5, task.extName.toLowerCase());
            // searchKey is the text between the last slash and the last dot. For
            // .../IAS_TEMP/abc123.jpg it is abc123.
            outer.searchKey = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        }
        outer.tagNames = new ArrayList<String>();
        outer.tagNames.add(filePath);
        // pictureCache is replaced, not added to, so it holds only this one path-to-task entry.
        StormItemAdapter.pictureCache = new HashMap<String, UploadTask>();
        StormItemAdapter.pictureCache.put(filePath, task);
        Intent intent = new Intent(outer.activity, HWPreviewActivity.class);
        intent.putExtra("imgFileName", outer.readOnly ? task.thumbnailUrl : outer.searchKey);
        intent.putExtra("action", "itemDetail");
        intent.putStringArrayListExtra("teach.homework.data.list", outer.tagNames);
        outer.activity.startActivity(intent);
    }
}
