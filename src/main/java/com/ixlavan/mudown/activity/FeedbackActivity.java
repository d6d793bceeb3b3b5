/*
 * Collects feedback text and an optional picked image, then uploads them in one request and
 * reports the outcome with toasts. The add-image view opens the picker, and onActivityResult turns
 * the returned URI into a local file path, checks it, stores it in the draft and starts an
 * ImageLoadTask to draw a thumbnail. Submitting checks the text, disables the submit button and
 * runs the upload on a new thread. HttpPostUtil progress callbacks from that upload are turned
 * into messages for FeedbackHandler. The handler is created in onCreate, so it runs on the main
 * thread, where it closes the screen on status 200 and re-enables the button for each failure
 * message.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixlavan.mudown.R;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.BitmapUtils2;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.HttpPostUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

/**
 * 帮助与反馈
 */
public class FeedbackActivity extends UserAfkActivity implements View.OnClickListener {

    /**
     * Intent extra holding a screen title. When it is present it replaces the header text, and
     * when it equals the contact string it also shows the contact view.
     */
    public static final String EXTRA_TITLE = "param_title";

    /**
     * Message codes posted from the upload thread to FeedbackHandler; each what value selects one
     * branch of handleMessage.
     */
    private static final int MSG_SUBMITTING = 301;
    private static final int MSG_SUBMIT_RESULT = 302;
    private static final int MSG_SUBMIT_FAILED = 303;

    /**
     * Sent instead of MSG_SUBMIT_FAILED when the request fails with error code 2000.
     */
    private static final int MSG_NETWORK_DISABLED = 304;

    /**
     * Read once, when the activity object is constructed, so later changes to the API base URL do
     * not affect an open screen.
     */
    private final String feedbackUrl = ApiClient.getBaseUrl() + "api/feedback/add";

    private ImageButton backButton;
    private TextView titleView;
    private View contactView;
    private EditText contentEdit;
    private View addImageView;
    private ImageView feedbackImageView;
    private View submitButton;

    /**
     * Must exist before any submit, because the upload listener posts every UI change through it.
     */
    private FeedbackHandler handler;

    /**
     * Filled on the main thread (imagePath on pick, content on submit) and read by the upload
     * thread afterwards.
     */
    private FeedbackDraft draft;

    /**
     * Matched in onActivityResult to recognise the picker's reply.
     */
    private final int pickRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        draft = new FeedbackDraft();
        handler = new FeedbackHandler(this);
    }

    private void initViews() {
        titleView = findViewById(R.id.setting_about_title);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        contentEdit = findViewById(R.id.edit_content);
        addImageView = findViewById(R.id.btn_add_img);
        addImageView.setOnClickListener(this);

        feedbackImageView = findViewById(R.id.feedback_img);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        contactView = findViewById(R.id.contact_service_view);

        // The contact view is only made visible here, and only when the title exactly equals the
        // contact string; a missing or empty title skips the check.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(getString(R.string.umeng_fb_contact))) {
                contactView.setVisibility(View.VISIBLE);
            }
        }
    }

	/** 启动相册选择图片 */  
	private void pickImage() {
        try {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setAction(Intent.ACTION_PICK);
            // The MIME wildcard limits the picker to images; the reply arrives in onActivityResult
            // under pickRequestCode.
            intent.setType("image/*");
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, pickRequestCode);
        }
        catch(Exception e){
            StackTraceElement stackTraceElements = new Throwable().getStackTrace()[0];
            String fileName = stackTraceElements.getFileName();
            int lineNumber = stackTraceElements.getLineNumber();
            e.toString();
        }
	}  

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Only a reply that carries data with a URI is processed, and
        // anything else leaves the draft unchanged.
        if (data != null && requestCode == pickRequestCode) {
            if (data.getData() != null) {
                Uri uri = data.getData();
                String filepath = null;
                // On Android 10 and later the picked content is copied through the content
                // resolver into an app-owned file instead of resolving a file path. Earlier
                // versions resolve the URI to its path directly.
                if (DeviceInfo.isAndroid10OrLater()) {
                    // The copy target has a fixed name, so each new pick overwrites the previous
                    // copy.
                    filepath = getImageCachePath();
                    try (InputStream in = getContentResolver().openInputStream(uri);
                         FileOutputStream out = new FileOutputStream(filepath)) {
                        DeviceInfo.copyStream(in, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy clears the path, and the empty-path check below then drops
                        // the pick without a message.
                        filepath = null;
                    }
                } else {
                    filepath = DeviceInfo.getRealPathFromUri(this, uri);
                }
                // A URI that cannot be resolved also ends here silently, unlike the missing-file
                // case below, which shows a toast.
                if (TextUtils.isEmpty(filepath)) {
                    return;
                }

                File imageFile = new File(filepath);
                if (!imageFile.exists()) {
                    Toast.makeText(this, R.string.umeng_pic_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                //图片大小不能超过2M
                if (imageFile.length() > 2 * 1024 * 1024) {
                    Toast.makeText(this, R.string.umeng_pic_over_size, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a file that exists and passes the size check reaches the draft; the add
                // button is then swapped for the thumbnail view.
                draft.imagePath = filepath;
                addImageView.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE);
                loadImage(filepath, feedbackImageView);
            }
        }
    }

    /**
     * Returns the fixed path used for copied picks. Creating the directory first lets the
     * FileOutputStream open the file.
     */
    private String getImageCachePath() {
        // media/ exists only once something was downloaded.
        new File(AppConfig.rootDir + "media/").mkdirs();
        return AppConfig.rootDir + "media/feedbackimg";
    }

    /**
     * Decodes off the main thread through ImageLoadTask; the view changes only if decoding yields
     * a bitmap.
     */
    private void loadImage(String path, ImageView imageView) {
        ImageLoadTask imageLoadTask = new ImageLoadTask(imageView);
        imageLoadTask.execute(path);
    }

    /**
     * The text is read at submit time, so edits made after picking an image are included.
     */
    private void submitFeedback() {
        draft.content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(draft.content)) {
            Toast.makeText(this, R.string.user_copyright_feedback_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs after the empty check and counts chars without trimming: "abcd" (4) is rejected as
        // too short, while "abcde" or five spaces (5) pass.
        if (draft.content.length() < 5) {
            Toast.makeText(this, R.string.user_copyright_feedback_content_too_short, Toast.LENGTH_SHORT).show();
            return;
        }

        // Blocks duplicate submissions. FeedbackHandler re-enables the button on each failure
        // branch and leaves it disabled on success, because the activity then finishes.
        submitButton.setEnabled(false);
        (new Thread() {
            @Override
            public void run() {
                HttpPostUtil postUtil = new HttpPostUtil();
                postUtil.setProgressListener(new HttpPostUtil.ProgressListener() {
                    @Override
                    public void onStateChanged(int state, long currLength, long totalLength, int errCode, String resp) {
                        switch (state) {
                            case 100:
                                // 开始POST
                                handler.sendEmptyMessage(MSG_SUBMITTING);
                                break;
                            case 101: {
                                // 上传中
                            }
                            break;
                            case 102: {
                                // 收到服务器响应
                                try {
                                    // A null or malformed body makes the parse or getStatus throw.
                                    // That case is reported as MSG_SUBMIT_FAILED carrying the
                                    // listener's errCode.
                                    Gson gson = new Gson();
                                    CommonResp commonResp = gson.fromJson(resp, CommonResp.class);
                                    int code = commonResp.getStatus();
                                    String message = commonResp.getMessage();
                                    Message msg = handler.obtainMessage();
                                    msg.what = MSG_SUBMIT_RESULT;
                                    // The status goes in arg1, and the server message goes in obj
                                    // only when it is non-empty, so the handler can fall back to
                                    // showing the numeric code.
                                    msg.arg1 = code;
                                    if (!TextUtils.isEmpty(message)) {
                                        msg.obj = message;
                                    }
                                    msg.sendToTarget();
                                } catch (Exception e) {
                                    Message msg = handler.obtainMessage(MSG_SUBMIT_FAILED);
                                    msg.arg1 = errCode;
                                    handler.sendMessage(msg);
                                }
                            }
                            break;
                            case 103: {
                                // 请求失败
                                if (errCode == 2000) {
                                    handler.sendEmptyMessage(MSG_NETWORK_DISABLED);
                                } else {
                                    Message msg = handler.obtainMessage(MSG_SUBMIT_FAILED);
                                    msg.arg1 = errCode;
                                    handler.sendMessage(msg);
                                }
                            }
                            break;
                            default:
                                // assert unreachable;
                                DebugUtils.assertUnreachable();
                                break;
                        }
                    }
                });
                // LinkedHashMap keeps the fields in the order they are put when handed to
                // uploadFile.
                AbstractMap<String, String> info = new LinkedHashMap<String, String>();

                info.put("content", draft.content);
                info.put("app", "kgmudown");
                // The image fields are added only for an existing, non-empty file; otherwise only
                // content and app go in the map.
                if (!TextUtils.isEmpty(draft.imagePath)) {
                    File file = new File(draft.imagePath);
                    if (file.exists() && file.length() > 0) {
                        info.put("Content-Type", "image/jpeg");
                        info.put("Key-Content-Name", "image");
                    }
                }
                postUtil.uploadFile(feedbackUrl, info, draft.imagePath);
            }
        }).start();

    }

    @Override
    public void onClick(View view) {
        if (view.equals(backButton)) {
            finish();
        } else if (view.equals(addImageView)) {
            pickImage();
        } else if (view.equals(submitButton)) {
            submitFeedback();
        }
    }

    /**
     * Mutable holder shared by the main thread, which fills it, and the upload thread, which reads
     * it.
     */
    private class FeedbackDraft {
        public String content;
        public String imagePath;
    }

    /**
     * Decodes a picked image into a bitmap fitted to a square of 48 dp and sets it on the given
     * view.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        private ImageView imageView;
        int width;
        int height;

        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
            // Converted on the main thread when the task is created; the same value is used for
            // both sides, giving a square target.
            this.width = this.height = (int)DeviceInfo.dipToPx(FeedbackActivity.this, 48f);
        }

        @Override
        protected Bitmap doInBackground(String... path) {
            Bitmap bitmap = null;
            String fname = path[0];

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inScaled = false;
            opt.inSampleSize = 4;
            try {
                // Any decode failure is caught and leaves bitmap null, which onPostExecute skips,
                // so the view stays empty.
                bitmap = BitmapUtils2.decodeFileResized(new File(fname), width, height, BitmapUtils2.ResizeMode.Fill);
            } catch (Exception e) {

            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread; a null or recycled bitmap is never set on the view.
            if (result != null && !result.isRecycled()) {
                if (imageView != null) {
                    imageView.setImageBitmap(result);
                }
            }
        }
    }

    /**
     * Static with a weak reference, so a message still queued after the activity is gone neither
     * keeps it alive nor touches its views. handleMessage returns early in that case.
     */
    private static class FeedbackHandler extends Handler {

        private WeakReference<FeedbackActivity> activityRef;

        public FeedbackHandler(FeedbackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            FeedbackActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SUBMITTING: {
                    Toast.makeText(activity, "提交中，请稍候...", Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_SUBMIT_RESULT: {
                    int code = msg.arg1;
                    String message = "";
                    if (msg.obj instanceof String) {
                        message = msg.obj.toString();
                    }
                    // Status 200 counts as success: the screen closes with the button still
                    // disabled. Any other status re-enables the button and shows the server
                    // message, or a generic text; status 500 with no message shows "code(500)".
                    if (code == 200) {
                        Toast.makeText(activity, "反馈成功", Toast.LENGTH_LONG).show();
                        activity.finish();
                    } else {
                        activity.submitButton.setEnabled(true);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "提交反馈失败 code(" + code + ")", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
                case MSG_SUBMIT_FAILED: {
                    // Covers unparsable responses and request failures other than 2000; arg1
                    // carries the listener's errCode.
                    activity.submitButton.setEnabled(true);
                    Toast.makeText(activity, "提交反馈失败 code(" + msg.arg1 + ")", Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_NETWORK_DISABLED: {
                    activity.submitButton.setEnabled(true);
                    Toast.makeText(activity, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
