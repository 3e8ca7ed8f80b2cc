/*
 * Lets the user set a device's thumbnail, stored as a JPEG named after the device's cid in the
 * app's thumbnail directory. processLogic points mImageFile at that path and shows the file if
 * present. The browse button goes through a storage permission check to the image picker, and the
 * picked image goes to uCrop, which writes a 2:1 crop into mImageFile; the camera path captures
 * into the same file and hands it to the system crop action. A crop result reloads the preview
 * from the file, and the delete button removes the file and shows the default cover.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.contract.DeviceThumbnailSettingContract;
import com.taltalia.ubell.device.manage.model.DeviceThumbnailSettingModel;
import com.taltalia.ubell.device.manage.presenter.DeviceThumbnailSettingPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.ubell.publico.common.AppVariates;

import java.io.File;
import java.io.IOException;

public class DeviceThumbnailSettingActivity extends TitlebarBaseDeviceActivity<DeviceThumbnailSettingContract.Presenter>
        implements DeviceThumbnailSettingContract.View {

    /**
     * These request codes must stay distinct from each other and from UCrop.REQUEST_CROP (69),
     * which onActivityResult also handles.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_CROP = 3;

    /**
     * MIME wildcard used for both the picker and the crop intent, matching any image type.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.bt_browse)
    Button btBrowse;

    /**
     * Always the same path for a given device, so each capture, crop, reload and delete acts on
     * one file.
     */
    private File mImageFile;

    /**
     * Sends uri to the system crop action with the output written back into mImageFile, which must
     * already be set because its path is logged and used as the output.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Read and write grants let the crop app open the source and write the result.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);

        // One manufacturer gets a different aspect pair; all others crop at 3:2.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 6666);
        } else {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
        }
        intent.putExtra("noFaceDetection", true);

        LogUtil.i("crop path:" + mImageFile.getAbsolutePath());

        // With return-data false the crop app writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the result intent, so the crop result only needs a reload of the file.
        intent.putExtra("return-data", false);
        Uri uriTmp = Uri.fromFile(mImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTmp);

        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Points mImageFile at the device's thumbnail path and creates an empty file there if none
     * exists; an existing file is kept, since createNewFile then just returns false. On an
     * IOException it only logs and toasts, so callers check exists() to stop.
     */
    private void createImageFile() {
        mImageFile = new File(AppVariates.deviceThumbnailDir, device.getCid() + ".jpg");
        LogUtil.i(mImageFile.getAbsolutePath());
        try {
            mImageFile.createNewFile();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            QvToastUtil.showL(R.string.key_get_picture_error);
        }
    }

    /**
     * The path never changes between edits, so both Glide caches are skipped; otherwise an image
     * cached for the same file could show after a new crop.
     */
    private void loadImage() {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(mImageFile).apply(options).into(ivThumb);
    }

    private void selectAlbum() {
        Intent intentAlbum;
        // From API 33 the system photo picker is used, before that ACTION_PICK over the external
        // image store; both return the chosen image's Uri through data.getData(), which the
        // REQUEST_ALBUM case reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intentAlbum = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intentAlbum.setType("image/*");
        } else {
            intentAlbum = new Intent(Intent.ACTION_PICK);
            intentAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        }
        startActivityForResult(intentAlbum, REQUEST_ALBUM);
    }

    private void selectCamera() {
        // The file must exist before the camera is asked to write into it; if it could not be
        // created, no capture starts.
        createImageFile();
        if (!mImageFile.exists()) {
            return;
        }
        Uri uriCamera;
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uriCamera = FileProvider.getUriForFile(mContext, "com.taba.tabavdp.file_provider", mImageFile);

            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriCamera);
        } else {
            uriCamera = Uri.fromFile(mImageFile);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriCamera);
        }
        startActivityForResult(intentCamera, REQUEST_CAMERA);
    }

    @Override
    public DeviceThumbnailSettingContract.Presenter createPresenter() {
        return new DeviceThumbnailSettingPresenter(new DeviceThumbnailSettingModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_thumbnail_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_thumbnail_setting));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, photo or crop returns here. It removes only the empty file
        // createImageFile left, so an existing thumbnail and the preview stay.
        if (RESULT_OK != resultCode) {
            if (mImageFile.exists() && mImageFile.length() == 0) {
                mImageFile.delete();
            }
            return;
        }
        // From here on resultCode is RESULT_OK.
        switch (requestCode) {
            case REQUEST_CAMERA:
                //拍照返回
                try {
                    Uri selected;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Same Uri form as selectCamera uses, so the crop reads the file the
                        // camera wrote.
                        selected = FileProvider.getUriForFile(mContext, "com.taba.tabavdp.file_provider", mImageFile);
                    } else {
                        selected = Uri.fromFile(mImageFile);
                    }
                    cropImage(selected);
                } catch (Exception e) {
                    showMessage(R.string.key_thumbnail_setting_failed);
                    LogUtil.printStackTrace(e);
                }
                break;
            case REQUEST_ALBUM:
                //相册返回
                try {
                    // Gives uCrop an existing destination file and resets mImageFile to the device
                    // path.
                    createImageFile();
                    if (!mImageFile.exists()) {
                        return;
                    }
                    // A null data intent throws here and lands in the catch, which shows the
                    // failure message; a null Uri skips the crop.
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        LogUtil.i(selectedImageUri.toString());
                        // The toolbar colours, icons and title are set to match the app, and only
                        // the crop frame is shown.
                        com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
                        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                        // 设置是否可调节比例
                        options.setFreeStyleCropEnabled(true);
                        // 设置状态栏颜色
                        options.setStatusBarColor(getResources().getColor(R.color.appTitleColor));
                        // 设置标题栏的颜色
                        options.setToolbarColor(getResources().getColor(R.color.appTitleColor));
                        // 设置标题字颜色
                        options.setToolbarWidgetColor(getResources().getColor(R.color.titleText));
                        // 设置返回图标
                        options.setToolbarCancelDrawable(R.drawable.publico_btn_back_n);
                        // 设置保存图标
                        options.setToolbarCropDrawable(R.drawable.ucrop_save_btn);
                        // 标题栏标题
                        options.setToolbarTitle(getString(R.string.key_thumbnail_setting));
                        // 设置是否显示底部控件: 旋转，拆完裁剪等按钮
                        options.setHideBottomControls(true);
                        // 底部工具栏颜色
                        options.setActiveControlsWidgetColor(getResources().getColor(R.color.colorPrimary));
                        options.setRootViewBackgroundColor(getResources().getColor(R.color.main_ui_color_white));
                        // 创建裁剪
                        com.yalantis.ucrop.UCrop.of(selectedImageUri, Uri.fromFile(mImageFile)).withAspectRatio(2.0F, 1.0F).
                                withMaxResultSize(1080, 540).withOptions(options).start(this);
                    }
                } catch (Exception e) {
                    showMessage(R.string.key_thumbnail_setting_failed);
                    LogUtil.printStackTrace(e);
                }
                break;
            // The system crop result and uCrop's both just reload the preview from mImageFile. The
            // cropped image has to be in that file already.
            case REQUEST_CROP: // 裁剪图片返回
            case com.yalantis.ucrop.UCrop.REQUEST_CROP:
                try {
                    // Any exception from the reload is logged and reported as a failed setting.
                    loadImage();
                } catch (Exception e) {
                    showMessage(R.string.key_thumbnail_setting_failed);
                    LogUtil.printStackTrace(e);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.bt_delete, R.id.bt_browse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_delete:
                // exists() is checked first, so with no thumbnail nothing happens; the toast and
                // default cover appear only when delete() reports success.
                if (mImageFile.exists() && mImageFile.delete()) {
                    QvToastUtil.showL(R.string.key_thumbnail_delete_success);
                    Glide.with(this).load(R.drawable.device_cover_default).into(ivThumb);
                }
                break;
            case R.id.bt_browse:
                // selectAlbum is passed as the callback QvPermissionUtils runs for the storage
                // permission.
                QvPermissionUtils.externalStorage(this, this::selectAlbum);
                break;
            default:
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Sets the path every later step uses; without a file, the preview keeps the layout's own
        // image.
        mImageFile = new File(AppVariates.deviceThumbnailDir, device.getCid() + ".jpg");
        if (mImageFile.exists()) {
            loadImage();
        }
    }
}
