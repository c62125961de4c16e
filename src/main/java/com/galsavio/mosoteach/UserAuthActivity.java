/*
 * Lets the user submit real-name verification made of a name and a photo. onCreate reads the
 * current user, and showAuthState picks one of three panels from authLevel and authPhase: the
 * entry form, a failed or pending status, or the verified profile. The photo comes from an action
 * sheet that opens either the album chooser or the camera; both results flow through
 * setPickedImage, which sets imageFile and shows a scaled preview. The submit button checks the
 * name and image and then asks for confirmation through AuthConfirmListener. SubmitAuthTask
 * uploads the space-stripped name and the image path, finishing with RESULT_OK on success.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.ActionSheetDialog;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class UserAuthActivity extends MBaseActivity implements View.OnClickListener, ActionSheetDialog.ActionSheetListener {

    /**
     * The two request codes tell album and camera results apart in onActivityResult.
     */
    private final int chooseRequest = 0;

    private final int cameraRequest = 1;

    // view start

    private TextView backView;

    private RelativeLayout rootView;

    EditText nameInput;

    private ImageView picChooser;

    private TextView submitButton;

    private LinearLayout initLayout;

    private LinearLayout ingLayout;

    private RelativeLayout endLayout;

    private ImageView statusIcon;

    private TextView statusView;

    private TextView remarkView;

    private TextView restartButton;

    private ImageView avatarView;

    private TextView nameView;

    // view end

    private int imageWidth;

    private int imageHeight;

    private InputMethodManager inputManager;

    private ActionSheetDialog pickerDialog;

    /**
     * Chosen before the camera starts, because the camera writes to EXTRA_OUTPUT and returns no
     * path; onActivityResult reads the path back from this field.
     */
    private File cameraFile;

    private ApiClient api;

    private UserInfo currentUser;

    /**
     * Stays null until a picked file is found to exist; submit refuses to proceed while it is
     * null.
     */
    File imageFile;

    private BaseTextWatcher nameWatcher = new NameInputWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth);
        currentUser = MTApp.getInstance().getUserInfo();
        initViews();
        // Panels are set only when a user is known; otherwise the layout keeps its XML visibility.
        if (null != currentUser) {
            showAuthState();
        }
        imageWidth = getResources().getDimensionPixelSize(R.dimen.dip_100);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.dip_100);
        api = ApiClient.getInstance();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.title_back_id);
        backView.setText(BaseUtils.getAppString(R.string.verified_txt));
        backView.setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        nameInput = (EditText) findViewById(R.id.user_name);
        picChooser = (ImageView) findViewById(R.id.pic_choose);
        picChooser.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        initLayout = (LinearLayout) findViewById(R.id.auth_init_layout);
        ingLayout = (LinearLayout) findViewById(R.id.auth_ing_layout);
        endLayout = (RelativeLayout) findViewById(R.id.auth_end_layout);
        statusIcon = (ImageView) findViewById(R.id.img_status);
        statusView = (TextView) findViewById(R.id.user_auth_status);
        remarkView = (TextView) findViewById(R.id.user_auth_remark);
        restartButton = (TextView) findViewById(R.id.restart_auth);
        restartButton.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        nameView = (TextView) findViewById(R.id.full_name);
        if (null != currentUser) {
            nameInput.setText(currentUser.fullName);
        }
    }

    private void showAuthState() {
        // Below level 20, phase 18 shows the failed panel with a restart button and phase 19 the
        // pending panel; level 20 or above shows the verified panel whatever the phase. For
        // example, level 10 with phase 18 shows the failure icon, and level 10 with phase 5 shows
        // the form.
        if (currentUser.authLevel < 20) {
            switch (currentUser.authPhase) {
            // 申请未通过
            case 18:
                initLayout.setVisibility(View.GONE);
                ingLayout.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.certification_icon_fail);
                statusView.setText(BaseUtils.getAppString(R.string.user_auth_fail_hint));
                // The failure reason is shown when present; otherwise the remark line is hidden.
                if (null != currentUser.authFailDesc) {
                    remarkView.setText(currentUser.authFailDesc);
                } else {
                    remarkView.setVisibility(View.GONE);
                }
                break;
            // 审核中
            case 19:
                initLayout.setVisibility(View.GONE);
                ingLayout.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                restartButton.setVisibility(View.GONE);
                break;
            default:
                initLayout.setVisibility(View.VISIBLE);
                ingLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.GONE);
                break;
            }
        } else {
            initLayout.setVisibility(View.GONE);
            ingLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            BitmapUtils.loadImage(avatarView, currentUser.avatarUrl, R.drawable.image_placeholder);
            nameView.setText(currentUser.fullName);
        }
    }

    /**
     * Background and enabled state always change together, so the button's look matches whether it
     * can be pressed.
     */
    final void disableSubmit() {
        submitButton.setBackgroundResource(R.drawable.binding_normal);
        submitButton.setEnabled(false);
    }

    final void enableSubmit() {
        submitButton.setBackgroundResource(R.drawable.binding_pressed);
        submitButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.submit_btn:
            // Only ordinary spaces are removed before the empty check, so "   " is rejected; the
            // same stripping is applied to the name that gets submitted.
            if (TextUtils.isEmpty(nameInput.getText().toString().replaceAll(" ", ""))) {
                ToastUtil.showResource(R.string.join_cc_fullname);
            } else if (null == imageFile || TextUtils.isEmpty(imageFile.getAbsolutePath())) {
                ToastUtil.showResource(R.string.user_auth_image_empty);
            } else {
                showDialogPositive(R.array.user_auth_array, new AuthConfirmListener(this));
            }
            break;
        case R.id.pic_choose:
            // Hides the keyboard so it does not cover the action sheet.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            showPickerDialog();
            break;
        // Restart only switches back to the form panel; the name and any previously picked image
        // are kept.
        case R.id.restart_auth:
            initLayout.setVisibility(View.VISIBLE);
            ingLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
            restartButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: a cancelled album returns null data, and a cancelled camera
        // leaves no file at cameraFile, which setPickedImage then rejects.
        switch (requestCode) {
        case chooseRequest:
            if (null != data) {
                setPickedImage(data.getStringExtra("localPath"));
            }
            break;
        case cameraRequest:
            if (null != cameraFile) {
                BaseUtils.scanFileIfMissing(this, cameraFile);
                setPickedImage(cameraFile.getAbsolutePath());
            }
            break;
        }
    }

    /** 设置选中的图片 **/
    private void setPickedImage(final String abPath) {
        File pickedFile = new File(abPath);
        // A missing file shows a toast and leaves imageFile at its previous value.
        if (!pickedFile.exists()) {
            // 文件不存在
            ToastUtil.showResource(R.string.image_error);
            return;
        }
        imageFile = pickedFile;
        // A copy is kept in the cache under the uppercase MD5 plus ".jpg", so identical images
        // share one name. A failed copy is only logged, and imageFile still points at the original
        // path, which is what gets uploaded.
        String md5 = BaseUtils.fileMd5(imageFile).toUpperCase();
        String path = FileUtil.getCacheDir() + "/" + md5 + ".jpg";
        try {
            FileUtil.copyFile(abPath, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preview is decoded at the 100dip size measured in onCreate rather than at full
        // resolution.
        Bitmap scaledBitmap = BaseUtils.decodeScaledBitmap(abPath, imageWidth, imageHeight);
        picChooser.setImageBitmap(scaledBitmap);
    }

    /** dialog相关操作 **/
    private void showPickerDialog() {
        // The sheet is built once on first use and reused.
        if (pickerDialog == null) {
            pickerDialog = new ActionSheetDialog(this);
            pickerDialog.setItems(new int[] { R.string.take_photo, R.string.photo_choose });
            pickerDialog.setListener(this);
            pickerDialog.setCanceledOnTouchOutside(true);
            int color = getResources().getColor(R.color.theme_color);
            pickerDialog.setCancelTextColor(color);
            pickerDialog.setItemTextColor(color);
        }
        pickerDialog.showSheet();
    }

    private void dismissPicker() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.hideSheet();
        }
    }

    private boolean isPickerShowing() {
        return pickerDialog == null ? false : pickerDialog.isShowing();
    }

    @Override
    public void onSheetItemClick(int index) {
        dismissPicker();
        // index is compared with the string resource ids given to setItems, so the sheet must
        // report the chosen item's resource id rather than its position.
        switch (index) {
        case R.string.photo_choose:
            openAlbum();
            break;
        case R.string.take_photo:
            openCamera();
            break;
        }
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that can take pictures, only a toast is shown and cameraFile keeps its
        // old value.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The photo is named after the current time in milliseconds inside the public DCIM
            // folder.
            cameraFile = new File(picDir, String.format("%s.jpg", System.currentTimeMillis()));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(takePictureIntent, cameraRequest);
        } else {
            ToastUtil.showResource(R.string.msg_no_camera);
        }
    }

    /** 打开相册 **/
    private void openAlbum() {
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putExtra("action", R.string.complete_text);
        startActivityForResult(intent, chooseRequest);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker sheet; only a second press leaves the screen.
        if (isPickerShowing()) {
            dismissPicker();
        } else {
            super.onBackPressed();
        }
    }

    class SubmitAuthTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((ResponseParser) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitAuth((Void[]) params);
        }

        protected ResponseParser submitAuth(Void... params) {
            return api.saveAuthInfo(nameInput.getText().toString().replaceAll(" ", ""), imageFile.getAbsolutePath());
        }

        protected void handleResult(ResponseParser result) {
            super.onPostExecute(result);
            dismissDialogs();
            if (result.isSuccess()) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Result codes 1101 and 1102 end the screen with RESULT_OK just as success does;
                // every other code goes to the shared handler and the screen stays open.
                switch (result.getResultCode()) {
                case 1101:
                case 1102:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    handleResultCode(result.getResultCode());
                    break;
                }
            }
        }

    }

}
