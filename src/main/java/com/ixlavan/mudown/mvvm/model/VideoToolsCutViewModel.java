/*
 * Cuts a time range out of a video with ffmpeg, publishes the clip to the public Download folder
 * and reports success as a Boolean in exportResult. Each export is one RxJava chain. The first map
 * builds and runs the cut command and returns the intermediate file under AppConfig.rootDir +
 * "download/". The second map publishes it, through MediaStore on Android 10 and above or by a
 * direct file copy, and the subscribers post true or false. isSlow chooses between stream copy and
 * re-encoding, and the time range reaches ffmpeg in whole seconds.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.MutableLiveData;

import com.elvishew.xlog.XLog;
import com.ixlavan.mudown.download.FFmpegUtil;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.RxSchedulers;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@Deprecated
public class VideoToolsCutViewModel extends BaseAndroidViewModel {

    /**
     * Outcome of the latest cut export from either method; false on every failure path, including
     * thrown errors.
     */
    private MutableLiveData<Boolean> exportResult = new MutableLiveData<>();

    public VideoToolsCutViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getExportResult() {
        return exportResult;
    }

    //Android 10开始的分区存储保存文件到downloads
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void exportCutVideoToDownloads(String inputFilePath, String fileName, String extension, long startMillis, long endMillis, boolean isSlow){
        // Marked for Android 10 and above because MediaStore.Downloads only exists from that level
        // on.
        Observable.just(inputFilePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String inputFilePath) throws Exception {
                        String mergeFilePath = inputFilePath;
                        String downloadPath = AppConfig.rootDir + "download/" + fileName + "." + extension;
                        FFmpegUtil.execInit();
                        File download = new File(downloadPath);
                        if (download.exists()) {
                            download.delete();
                        }
                        ArrayList<String> cmd = new ArrayList<>();
                        // Example: startMillis 12500 and endMillis 30900 give dt 18400, so after
                        // integer division the command gets -ss 12 and -t 18. Any sub-second part
                        // of the start and the length is dropped. An endMillis earlier than
                        // startMillis gives a negative length.
                        long dt = endMillis - startMillis;
                        cmd.add("ffmpeg");
                        // -y lets ffmpeg overwrite the output. The deletion above still matters,
                        // because it stops the later size check from passing on an old file.
                        cmd.add("-y");
                        // Placing -ss before -i makes ffmpeg seek in the input, and -accurate_seek
                        // keeps the start precise when the streams are transcoded.
                        cmd.add("-ss");
                        cmd.add(""+(startMillis/1000));
                        cmd.add("-t");
                        cmd.add(""+(dt/1000));
                        cmd.add("-accurate_seek");
                        cmd.add("-i");
                        cmd.add(mergeFilePath);
                        if(!isSlow){//流操作剪切，速度快
                            // Stream copy keeps the original audio and video data without
                            // re-encoding. The aac_adtstoasc filter rewrites ADTS-framed AAC into
                            // the form that MP4-style containers need.
                            cmd.add("-acodec");
                            cmd.add("copy");
                            cmd.add("-vcodec");
                            cmd.add("copy");
                            cmd.add("-bsf:a");
                            cmd.add("aac_adtstoasc");
                        }
                        // When isSlow is true no codec options are given, so ffmpeg picks default
                        // encoders for the output extension and re-encodes both streams.
                        cmd.add(downloadPath);

                        FFmpegUtil.execAndWait(cmd.toArray(new String[]{}));
                        File finalDownload = new File(downloadPath);
                        // A null return fails the RxJava 2 chain with a NullPointerException,
                        // which the error consumer turns into false.
                        if (!finalDownload.exists() || finalDownload.length() <= 0) {
                            return null;
                        }
                        return new File(downloadPath);
                    }
                }).map(new Function<File, Boolean>() {
            @Override
            public Boolean apply(File inputFile) throws Exception {
                ContentValues contentValues = new ContentValues();
                contentValues.put("description", "MU迅虎下载器裁剪的文件");
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName+"."+extension);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                contentValues.put(MediaStore.MediaColumns.TITLE, fileName+"."+extension);
                // A null Uri means the row could not be created; the method then returns false and
                // keeps the intermediate file.
                Uri uri = getApplication().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                if (uri != null) {
                    try {
                        // Both streams are closed before the intermediate file is deleted, so the
                        // copy is finished before it goes. An IOException returns false.
                        InputStream is = new FileInputStream(inputFile);
                        OutputStream os = getApplication().getContentResolver().openOutputStream(uri);
                        DeviceInfo.copyStream(is, os);
                        is.close();
                        os.close();
                        inputFile.delete();
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // setValue must run on the main thread, so this relies on
                // RxSchedulers.ioMainObservable() delivering there.
                exportResult.setValue(result);
                XLog.d("export mp4 file result=" + result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception from either map, including the null rejection after ffmpeg, is
                // reported as false.
                exportResult.setValue(false);
                XLog.e("export mp4 file error", throwable);
            }
        });
    }

    //直接写文件到存储卡的Download目录
    public void exportCutVideoToStorage(String inputFilePath, String fileName, String extension, long startMillis, long endMillis, boolean isSlow){
        // Runs the same cut command as exportCutVideoToDownloads; only the publishing step
        // differs.
        Observable.just(inputFilePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String inputFilePath) throws Exception {
                        String mergeFilePath = inputFilePath;
                        String downloadPath = AppConfig.rootDir + "download/" + fileName + "." + extension;
                        FFmpegUtil.execInit();
                        File download = new File(downloadPath);
                        if (download.exists()) {
                            download.delete();
                        }
                        ArrayList<String> cmd = new ArrayList<>();
                        // Same seconds truncation as the MediaStore path: for example, 12500 to
                        // 30900 milliseconds becomes -ss 12 -t 18.
                        long dt = endMillis - startMillis;
                        cmd.add("ffmpeg");
                        cmd.add("-y");
                        cmd.add("-ss");
                        cmd.add(""+(startMillis/1000));
                        cmd.add("-t");
                        cmd.add(""+(dt/1000));
                        cmd.add("-accurate_seek");
                        cmd.add("-i");
                        cmd.add(mergeFilePath);
                        if(!isSlow){//流操作剪切，速度快
                            cmd.add("-acodec");
                            cmd.add("copy");
                            cmd.add("-vcodec");
                            cmd.add("copy");
                            cmd.add("-bsf:a");
                            cmd.add("aac_adtstoasc");
                        }
                        cmd.add(downloadPath);

                        FFmpegUtil.execAndWait(cmd.toArray(new String[]{}));
                        File finalDownload = new File(downloadPath);
                        if (!finalDownload.exists() || finalDownload.length() <= 0) {
                            return null;
                        }
                        return new File(downloadPath);
                    }
                }).map(new Function<File, Boolean>() {
            @Override
            public Boolean apply(File inputFile) throws Exception {
                // This writes directly to the external Download folder. The intermediate file is
                // deleted only when copyFile succeeds.
                String savePath = Environment.getExternalStorageDirectory() + "/Download/" + fileName +"."+extension;
                // copyFile's boolean becomes the export result unchanged.
                boolean result = DeviceInfo.copyFile(inputFile, new File(savePath));
                if (result) {
                    inputFile.delete();
                }
                return result;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // A successful result is not logged on this path.
                exportResult.setValue(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                exportResult.setValue(false);
                XLog.e("export mp4 file error", throwable);
            }
        });
    }
}
