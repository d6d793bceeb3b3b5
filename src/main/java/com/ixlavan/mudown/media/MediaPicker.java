/*
 * Runs a camera-or-gallery step followed by a crop step, then delivers the cropped image's Uri.
 * takePhoto() and pickImage() launch activities; onActivityResult() routes their results into
 * cropImage(), and the crop result goes to the ImageResultListener. cameraUri and cropUri hold the
 * output targets between launch and result. A subclass must therefore supply getActivity() and
 * forward the activity's onActivityResult calls to this object. On Android 10 and later the
 * outputs are MediaStore entries; earlier versions use files under rootDir/picturetemp/.
 */
package com.ixlavan.mudown.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;

import analytics.Analytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class MediaPicker {
    /**
     * Request codes tag each launched activity so onActivityResult can tell which step finished.
     */
    private final int REQUEST_CAMERA = 0;
    private final int REQUEST_PICK = 1;
    private final int REQUEST_CROP = 2;
    /**
     * Set by takePhoto() and read when the camera result arrives.
     */
    private Uri cameraUri;
    private ImageResultListener listener;
    /**
     * Set by cropImage() and handed to the listener when the crop result arrives.
     */
    private Uri cropUri;

    /**
     * Names the file by the current time to the second, so two calls within one second return the
     * same path.
     */
    private String createTempFilePath() {
        String picturetemp = AppConfig.rootDir + "picturetemp/";
        File pictureDir = new File(picturetemp);
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String format = sdf.format(new Date());
        String path = picturetemp + format + ".png";
        return path;
    }

    protected void cropImage(Uri uri) {
        try {
            // 启动系统自带的裁剪图片的Intent
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // 设置裁剪的宽高的比例
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
            // 设置裁剪的宽高
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 480);

            intent.putExtra("scale", true);// 记录原图比例
            // With return-data off, the crop writes to EXTRA_OUTPUT, and the result is read from
            // cropUri rather than the returned Intent.
            intent.putExtra("return-data", false);
            if (DeviceInfo.isAndroid10OrLater()) {
                String fileName = String.valueOf(System.currentTimeMillis());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DESCRIPTION, "图片裁剪");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.TITLE, fileName + ".png");
                Uri destinationUri = getActivity()
                        .getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                cropUri = destinationUri;
            } else {
                String cropImagePath = createTempFilePath();
                File temp = new File(cropImagePath);
                cropUri = Uri.fromFile(temp);// 获取输出图片的Uri
                // Grants the crop app read and write access to the output Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            getActivity().startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            String reason = e.toString();
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), reason);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled or failed capture on Android 10+ deletes the MediaStore row
                // takePhoto() inserted, so no empty entry is left behind.
                if (cameraUri != null && DeviceInfo.isAndroid10OrLater()) {
                    getActivity().getContentResolver().delete(cameraUri, null, null);
                }
                return;
            }
            // A successful capture feeds the photo straight into cropping.
            if (cameraUri != null && !TextUtils.isEmpty(cameraUri.getPath())) {
                cropImage(cameraUri);
            }
            return;
        }
        // Pick and crop results need an Intent; a null one ends handling, and the listener is not
        // called.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            if (data.getData() != null) {
                Uri uri = data.getData();
                cropImage(uri);
            }
        } else if (requestCode == REQUEST_CROP) {
            // The cropped image comes from the cropUri set at launch, not from the returned
            // Intent.
            if (cropUri != null) {
                cropUri.getPath();
                if (listener != null) {
                    listener.onImageResult(cropUri);
                }
            }
        }
    }

    protected void pickImage() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Intent.ACTION_PICK);// 打开相册程序；
            localIntent.setType("image/*");// 设置类型为图像地址
            getActivity().startActivityForResult(localIntent, REQUEST_PICK);
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            String reason = e.toString();
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), reason);
        }
    }

    public void setListener(ImageResultListener listener) {
        this.listener = listener;
    }

    protected void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String photoPath = createTempFilePath();
            // Android 10+ writes the photo to a new MediaStore row; earlier versions use a
            // FileProvider Uri for a file in picturetemp.
            if (DeviceInfo.isAndroid10OrLater()) {
                String fileName = String.valueOf(System.currentTimeMillis());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DESCRIPTION, "拍照");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.TITLE, fileName + ".png");
                cameraUri = getActivity()
                        .getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // The authority is the package name plus .ShareFileProvider and must match a
                // FileProvider declared for the app, or getUriForFile throws.
                cameraUri =  FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".ShareFileProvider", new File(photoPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    cameraUri);
            getActivity().startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            String reason = e.toString();
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), reason);
        }
    }

    /**
     * Supplies the Activity used to start intents, reach the ContentResolver and receive results.
     */
    protected abstract Activity getActivity();

    /**
     * Receives the Uri of the final cropped image.
     */
    public interface ImageResultListener {
        void onImageResult(Uri uri);
    }
}
