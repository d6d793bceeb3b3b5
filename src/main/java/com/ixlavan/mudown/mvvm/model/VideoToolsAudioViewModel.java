/*
 * Extracts the audio track of a media file with ffmpeg, picks the encoder from the requested
 * extension, publishes the result to the public Download folder and reports success as a Boolean
 * in exportResult. Each export method is one RxJava chain. The first map builds and runs the
 * ffmpeg command and returns the intermediate file, the second map publishes that file, and the
 * subscribers post true or false. Both methods share exportResult, so an observer sees only the
 * outcome of whichever export finished last. Nothing runs until the chain is subscribed at the end
 * of each method.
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

/**
 * Both exports share one first step: write an intermediate file under AppConfig.rootDir +
 * "download/". They differ only in how that file reaches the public Download folder: through
 * MediaStore on Android 10+, or by a direct file copy.
 */
@Deprecated
public class VideoToolsAudioViewModel extends BaseAndroidViewModel {

    /**
     * Holds the outcome of the most recent export. It is true only when the file was fully
     * published, and false on every failure path, including thrown errors.
     */
    private MutableLiveData<Boolean> exportResult = new MutableLiveData<>();

    public VideoToolsAudioViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getExportResult() {
        return exportResult;
    }

    //Android 10开始的分区存储保存文件到downloads
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void exportAudioToDownloads(String inputFilePath, String fileName, String extension){
        // Marked for Android 10 and above because it writes through MediaStore.Downloads, which
        // does not exist on older releases.
        Observable.just(inputFilePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String inputFilePath) throws Exception {
                        String mergeFilePath = inputFilePath;
                        // Example: fileName "clip" and extension "mp3" give AppConfig.rootDir +
                        // "download/clip.mp3". The same name and extension are later used as the
                        // published display name.
                        String downloadPath = AppConfig.rootDir + "download/" + fileName + "." + extension;
                        FFmpegUtil.execInit();
                        File download = new File(downloadPath);
                        // Removing an older file with the same name keeps the size check after
                        // ffmpeg meaningful, because a leftover file would otherwise pass it even
                        // if this run wrote nothing.
                        if (download.exists()) {
                            download.delete();
                        }
                        ArrayList<String> cmd = new ArrayList<>();
                        // The branches test with contains, top to bottom. For example, "m4a" fails
                        // the mp3, aac, wav and flac tests and lands in the last branch, which
                        // also uses the aac encoder. An extension that matches none of them leaves
                        // cmd empty.
                        if(extension.contains("mp3")) {
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            // -vn drops any video stream and -acodec names the audio encoder, so
                            // the branches differ only in that encoder name.
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("libmp3lame");
                            cmd.add(downloadPath);
                        }else if(extension.contains("aac")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("aac");
                            cmd.add(downloadPath);
                        }else if(extension.contains("wav")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            // pcm_s16le is uncompressed 16-bit little-endian PCM, the usual sample
                            // format inside WAV files.
                            cmd.add("pcm_s16le");
                            cmd.add(downloadPath);
                        }else if(extension.contains("flac")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("flac");
                            cmd.add(downloadPath);
                        }else if(extension.contains("m4a")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("aac");
                            cmd.add(downloadPath);
                        }
                        // The output checks that follow read the file straight after this call, so
                        // they assume the command has finished writing by the time it returns.
                        FFmpegUtil.execAndWait(cmd.toArray(new String[]{}));
                        File finalDownload = new File(downloadPath);
                        // Returning null from an RxJava 2 map makes the stream fail with a
                        // NullPointerException. A missing or empty output therefore skips
                        // publishing and reaches the error consumer, which posts false.
                        if (!finalDownload.exists() || finalDownload.length() <= 0) {
                            return null;
                        }
                        return new File(downloadPath);
                    }
                }).map(new Function<File, Boolean>() {
            @Override
            public Boolean apply(File inputFile) throws Exception {
                ContentValues contentValues = new ContentValues();
                contentValues.put("description", "MU视频提取音频的文件");
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName+"."+extension);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                contentValues.put(MediaStore.MediaColumns.TITLE, fileName+"."+extension);
                // insert returns null if the provider cannot create the row; the method then
                // returns false and the intermediate file stays in place.
                Uri uri = getApplication().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                if (uri != null) {
                    try {
                        // try-with-resources closes both streams before the delete below, so the
                        // published copy is complete before the intermediate file goes. An
                        // IOException from the copy or the close is caught and yields false.
                        try (InputStream is = new FileInputStream(inputFile);
                             OutputStream os = getApplication().getContentResolver().openOutputStream(uri)) {
                            DeviceInfo.copyStream(is, os);
                        }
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
                // setValue is LiveData's main-thread setter, so this relies on
                // RxSchedulers.ioMainObservable() delivering on the main thread.
                exportResult.setValue(result);
                XLog.d("export mp4 file result=" + result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception from either map, including the null rejection after ffmpeg, ends
                // up here as false.
                exportResult.setValue(false);
                XLog.e("export mp4 file error", throwable);
            }
        });
    }

    //直接写文件到存储卡的Download目录
    public void exportAudioToStorage(String inputFilePath, String fileName, String extension){
        // Writes through a plain file path instead of MediaStore, so it carries no API-level
        // annotation. The ffmpeg step is identical to exportAudioToDownloads.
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
                        if(extension.contains("mp3")) {
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("libmp3lame");
                            cmd.add(downloadPath);
                        }else if(extension.contains("aac")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("aac");
                            cmd.add(downloadPath);
                        }else if(extension.contains("wav")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("pcm_s16le");
                            cmd.add(downloadPath);
                        }else if(extension.contains("flac")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("flac");
                            cmd.add(downloadPath);
                        }else if(extension.contains("m4a")){
                            cmd.add("ffmpeg");
                            cmd.add("-i");
                            cmd.add(mergeFilePath);
                            cmd.add("-vn");
                            cmd.add("-acodec");
                            cmd.add("aac");
                            cmd.add(downloadPath);
                        }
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
                        // Example: fileName "clip" and extension "wav" give the external storage
                        // root followed by /Download/clip.wav.
                        String savePath = Environment.getExternalStorageDirectory() + "/Download/" + fileName +"."+extension;
                        // copyFile's boolean is passed on unchanged as the export result.
                        boolean result = DeviceInfo.copyFile(inputFile, new File(savePath));
                        // The intermediate file is deleted only when the copy succeeds.
                        if (result) {
                            inputFile.delete();
                        }
                        return result;
                    }
                }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // Unlike the MediaStore path, a successful result is not logged here.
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
