/*
 * Profile screen for the logged-in user: it shows the avatar, nickname and gender, lets the user
 * change each one, and logs out. Every edit ends in updateUserProfile, which posts one key/value
 * pair to the server. On status 200 it writes the value into the stored login user and sends a
 * local broadcast. A new avatar arrives from PhotoSelectDialog as a Uri and is turned into a
 * readable file. AvatarDecodeTask shows it at once, and uploadPortrait sends it; the returned URL
 * is then saved through updateUserProfile. Both network calls are bound to the activity with
 * bindUntilEvent(DESTROY), so their results are dropped once it is destroyed.
 */
package com.ixlavan.mudown.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityUserInfoBinding;
import com.ixlavan.mudown.media.MediaPicker;
import com.ixlavan.mudown.media.PhotoSelectDialog;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.net.netbean.UploadPortraitResp;
import com.ixlavan.mudown.user.UserInfo;
import com.ixlavan.mudown.user.UserManager;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.BitmapUtils2;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.ImageLoader;
import com.ixlavan.mudown.utils.NetworkUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.dialog.GenderSettingDialog;
import com.ixlavan.mudown.view.dialog.NicknameDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.functions.Consumer;

public class UserInfoActivity extends UserAfkActivity implements View.OnClickListener {
    private ImageView backButton;
    private View avatarButton, nicknameRow, sexRow;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView sexText;
    private TextView logoutButton;

    /**
     * Read once in onCreate and not reassigned after edits. The nickname and gender dialogs
     * compare against it to skip unchanged values.
     */
    private UserInfo currentUser;
    /**
     * Created lazily by pickAvatar and kept, so onActivityResult can pass camera or gallery
     * results back to it.
     */
    private PhotoSelectDialog mediaPicker;
    private ActivityUserInfoBinding binding;

    /**
     * avatarKey serves both as the profile field name and as the multipart part name in
     * uploadPortrait. mediaKey is the MIME type of that part.
     */
    private final String avatarKey = "avatar";
    private final String nicknameKey = "nickname";
    private final String genderKey = "gender";
    private final String mediaKey = "image/*";


    /**
     * Sends a single changed field together with the app identifier. The callback uses the
     * captured key and value to decide which local field to update.
     */
    private void updateUserProfile(final String key, final String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        params.put("app", "YOUR_APP_ID");
        ApiClient.getInstance(this).create(ApiService.class).updateProfile(params)
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp resp) throws Exception {
                        // Local state changes only on status 200. The stored login user is read,
                        // changed and written back, and then a local broadcast tells listeners to
                        // refresh.
                        if (resp.getStatus() == 200) {
                            if (key.equals(avatarKey)) {
                                UserInfo info = UserManager.getInstance(UserInfoActivity.this).getCurrentLoginUserInfo();
                                info.setAvatar(value);
                                UserManager.getInstance(UserInfoActivity.this).setCurrentLoginUserInfo(info);
                                LocalBroadcastManager.getInstance(UserInfoActivity.this).sendBroadcast(new Intent("${applicationId}.action_broadcast_update_portarit"));
                            } else if (key.equals(nicknameKey)) {
                                UserInfo info = UserManager.getInstance(UserInfoActivity.this).getCurrentLoginUserInfo();
                                info.setName(value);
                                UserManager.getInstance(UserInfoActivity.this).setCurrentLoginUserInfo(info);
                                LocalBroadcastManager.getInstance(UserInfoActivity.this).sendBroadcast(new Intent("${applicationId}.action_broadcast_update_uname"));
                            } else if (key.equals(genderKey)) {
                                UserInfo info = UserManager.getInstance(UserInfoActivity.this).getCurrentLoginUserInfo();
                                // The only gender caller builds value from an int in onClick, so 2
                                // arrives as "2" and parses back to 2.
                                info.setSex(Integer.parseInt(value));
                                UserManager.getInstance(UserInfoActivity.this).setCurrentLoginUserInfo(info);
                                // Gender changes reuse the same broadcast action as nickname
                                // changes.
                                LocalBroadcastManager.getInstance(UserInfoActivity.this).sendBroadcast(new Intent("${applicationId}.action_broadcast_update_uname"));
                            }
                        } else {
                            // A server-side failure shows the server's message, or nothing if that
                            // message is empty. Transport errors go to the second consumer, which
                            // shows a generic network toast.
                            if (!TextUtils.isEmpty(resp.getMessage())) {
                                ToastUtil.showShort(UserInfoActivity.this, resp.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort(UserInfoActivity.this, R.string.network_disabled);
                    }
                });
    }

    /**
     * Decodes the picked image off the main thread into a circular bitmap for an immediate
     * preview. It runs independently of the upload.
     */
    private class AvatarDecodeTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            final String path = strings[0];
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            // Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750,
            // or one sixteenth of the pixels. inScaled=false skips density scaling.
            opts.inSampleSize = 4;
            Bitmap mBitmap = null;
            // Any exception leaves mBitmap null. BitmapFactory.decodeFile returns null for an
            // unreadable file, and onPostExecute ignores a null result.
            try {
                mBitmap = BitmapUtils2.toCircle(BitmapFactory.decodeFile(path, opts));
            } catch (Exception e) {
            }
            return mBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Skips recycled bitmaps and the case where the image view field is null.
            if (bitmap != null && !bitmap.isRecycled() && avatarImage != null) {
                avatarImage.setImageBitmap(bitmap);
            }
        }
    }

    private String getPortraitTempPath() {
        // Uses a fixed file name, so every pick on Android 10 or later overwrites the previous
        // copy.
        return AppConfig.rootDir + "picturetemp/portraitTemp.png";
    }

    private void pickAvatar() {
        // Checked before the dialog opens, because a picked image is uploaded straight away.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showShort(this, R.string.tips_not_network_check);
            return;
        }
        if (mediaPicker == null) {
            mediaPicker = new PhotoSelectDialog(this);
        }
        // Two listeners are registered on each call. This one routes the camera and album choices
        // to the permission prompts, and the next one receives the chosen image.
        mediaPicker.setListener(new PhotoSelectDialog.PhotoSelectListener() {
            @Override
            public void onPhotograph() {
                requestCameraPermission();
            }

            @Override
            public void onAlbum() {
                requestImagePermission();
            }
        });
        mediaPicker.setListener(new MediaPicker.ImageResultListener() {
            @Override
            public void onImageResult(Uri uri) {
                if (uri != null) {
                    if (DeviceInfo.isAndroid10OrLater()) {
                        // Content URIs have no file path; copy the image to a temp file first
                        try {
                            String portraitPath = getPortraitTempPath();
                            // If opening the input stream or the output file throws
                            // FileNotFoundException, the error is printed and neither the preview
                            // nor the upload starts.
                            DeviceInfo.copyStream(getContentResolver().openInputStream(uri), new FileOutputStream(portraitPath));
                            // The preview decode and the upload start side by side; the upload
                            // does not wait for the preview.
                            new AvatarDecodeTask().execute(portraitPath);
                            uploadPortrait(portraitPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On older versions the Uri's path is used directly. Only an existing file
                        // is shown and uploaded; otherwise the pick is silently dropped.
                        String path = uri.getPath();
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            new AvatarDecodeTask().execute(path);
                            uploadPortrait(path);
                        }
                    }
                }
            }
        });
        mediaPicker.show();
    }

    private void requestCameraPermission() {
        // A confirmation dialog explains the need first, and the system request is made only from
        // its positive button.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.permission_camera_main);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is shared with the image permission request, and results come
                // back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                        UserInfoActivity.this,
                        getString(R.string.rationale_permissions_camera),
                        0, Manifest.permission.CAMERA);
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestImagePermission() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.permission_camera_images);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // API 34 and above also request READ_MEDIA_VISUAL_USER_SELECTED, the partial
                // photo-access permission; API 33 requests only READ_MEDIA_IMAGES. This dialog is
                // dismissed before the request, unlike the camera dialog.
                if (Build.VERSION.SDK_INT > 33) {
                    EasyPermissions.requestPermissions(
                            UserInfoActivity.this,
                            getString(R.string.rationale_permissions_images),
                            0, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                } else if (Build.VERSION.SDK_INT == 33) {
                    EasyPermissions.requestPermissions(
                            UserInfoActivity.this,
                            getString(R.string.rationale_permissions_images),
                            0, Manifest.permission.READ_MEDIA_IMAGES);
                }
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void refreshUserView() {
        // Loads the avatar as a circle, with the default head image as the placeholder.
        ImageLoader.loadCircle(this, currentUser.getAvatar(), R.drawable.home_mine_default_head_portrait, avatarImage);
        nicknameText.setText(currentUser.getName());
        // Gender code 1 shows male, 2 shows female, and any other value shows an empty label.
        if (currentUser.getSex() == 1) {
            sexText.setText(R.string.sex_male);
        } else if (currentUser.getSex() == 2) {
            sexText.setText(R.string.sex_female);
        } else {
            sexText.setText("");
        }
    }

    private void uploadPortrait(final String path) {
        File file = new File(path);
        MultipartBody portraitBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(avatarKey, file.getName(),
                        RequestBody.create(MediaType.parse(mediaKey), file))
                .build();
        ApiClient.getInstance(this).create(ApiService.class).uploadAvatar(portraitBody)
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<UploadPortraitResp>() {
                    @Override
                    public void accept(UploadPortraitResp resp) throws Exception {
                        // The upload is only the first step. On status 200 the returned URL is
                        // saved to the profile through updateUserProfile, which updates the stored
                        // user and sends the broadcast.
                        if (resp.getStatus() == 200) {
                            String avatarUrl = resp.getData().getAvatar();
                            updateUserProfile(avatarKey, avatarUrl);
                        } else {
                            if (!TextUtils.isEmpty(resp.getMessage())) {
                                ToastUtil.showShort(UserInfoActivity.this, resp.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort(UserInfoActivity.this, R.string.network_disabled);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results go back through the picker, which calls the
        // ImageResultListener set in pickAvatar. Before the first pick there is no picker, so
        // results are ignored.
        if (mediaPicker != null) {
            mediaPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched against the fields wired in onCreate.
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(avatarButton)) {
            pickAvatar();
        } else if (v.equals(nicknameRow)) {
            final NicknameDialog dialog = new NicknameDialog(this);
            dialog.setListener(new NicknameDialog.NicknameListener() {
                @Override
                public void onConfirm(String text) {
                    // An unchanged name returns without dismissing, so the dialog stays open.
                    // Otherwise the label is updated before the server answers.
                    if (text.equals(currentUser.getName())) {
                        return;
                    }
                    nicknameText.setText(text);
                    updateUserProfile(nicknameKey, text);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (v.equals(sexRow)) {
            final GenderSettingDialog dialog = new GenderSettingDialog(this);
            dialog.setListener(new GenderSettingDialog.OnGenderSelectedListener() {
                @Override
                public void onGenderSelected(int gender) {
                    // Same rule as the nickname: an unchanged choice leaves the dialog open. A
                    // value other than 1 or 2 keeps the current label but is still sent.
                    if (gender == currentUser.getSex()) {
                        return;
                    }
                    if (gender == 1) {
                        sexText.setText(R.string.sex_male);
                    } else if (gender == 2) {
                        sexText.setText(R.string.sex_female);
                    }
                    // The literal equals genderKey, so the gender branch in updateUserProfile
                    // handles the success.
                    updateUserProfile("gender", gender + "");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (v.equals(logoutButton)) {
            // Logs out locally, broadcasts so other screens can react, and then closes this
            // screen.
            UserManager.getInstance(this).logout();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("${applicationId}.action.broadcast_bbs_logout"));
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        backButton = binding.btnBack;

        avatarButton = binding.userInfoHeadPortarit;
        avatarButton.setOnClickListener(this);
        avatarImage = binding.userInfoPortrait;

        nicknameRow = binding.userInfoNickName;
        nicknameRow.setOnClickListener(this);
        nicknameText = binding.userInfoNickNameText;

        sexRow = binding.userInfoSex;
        sexRow.setOnClickListener(this);
        sexText = binding.userInfoSexText;

        logoutButton = binding.btnLogout;
        backButton.setOnClickListener(this);

        logoutButton.setOnClickListener(this);

        // Long-pressing the ID control shows the current user's uid in a long toast.
        binding.btnGetUid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.showLong(UserInfoActivity.this, "您的用户ID为（" + currentUser.getUid() + "）");
                return true;
            }
        });

        // Must be set before refreshUserView, which reads it. The click handlers above read it
        // only when the user interacts.
        currentUser = UserManager.getInstance(this).getCurrentLoginUserInfo();
        refreshUserView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result to EasyPermissions, which handles both requests made with code
        // 0.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
