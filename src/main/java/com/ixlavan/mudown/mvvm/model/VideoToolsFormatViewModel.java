/*
 * Exports a finished video into the device's Downloads area and reports the outcome through one
 * LiveData flag. Each method wraps a single file path in an RxJava Observable and does all file
 * work inside map stages. It then composes a scheduler transformer before subscribing. Both the
 * success and the error consumer write exportResult, so an observer of getExportResult sees true
 * only when a copy finished and false for every other outcome. The two private methods first run
 * FFmpeg to write an intermediate file under AppConfig.rootDir + "download/", then copy it either
 * into MediaStore.Downloads or into the external Download folder. The MediaStore paths need
 * Android Q, while saveToExternalDownload writes by file path with no API guard.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;
import android.content.ContentResolver;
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
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * A single exportResult is shared by every export method, so overlapping exports post to the same
 * observer in whatever order they finish.
 */
public class VideoToolsFormatViewModel extends BaseAndroidViewModel {

    /**
     * Starts with no value, so observers receive nothing until the first export finishes or fails;
     * each export then posts exactly one Boolean.
     */
    private MutableLiveData<Boolean> exportResult = new MutableLiveData<>();

    public VideoToolsFormatViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 插入到公共目录下
     * 内部调⽤insert(@RequiresPermission.Write Uri url, ContentValues values)⽅法插⼊条⽬
     */
    @Deprecated
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void exportMp4ToMediaStore(String inputFilePath, String mergeFileName, int width, int height, int rotation, String maxResolution) {

        // The conversion and the MediaStore copy run as two map stages on one emitted path: the
        // path enters as mergeFilePath and the converted File is handed to the second stage.
        Observable.just(inputFilePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String mergeFilePath) throws Exception {
                        // maxResolution serves as the file extension: mergeFileName "clip" with
                        // maxResolution "mp4" gives AppConfig.rootDir + "download/clip.mp4".
                        String outputFilePath = AppConfig.rootDir + "download/" + mergeFileName + "." + maxResolution;

                        FFmpegUtil.execInit();
                        File outputFile = new File(outputFilePath);
                        // Removing a leftover file from an earlier run keeps the existence and
                        // size check after FFmpeg from reporting a stale file as this run's
                        // success.
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }

                        List<String> ffmpegArgs = new ArrayList<>();
                        // Scaling is added only when both dimensions are positive, so width 1280
                        // with height 0 falls to the unscaled branches. With 1280, 720 and
                        // rotation 90 the list is ffmpeg -display_rotation:v:0 90 -i <input> -vf
                        // scale=1280:720 <output>, which re-encodes the video because a filter is
                        // applied.
                        if (width > 0 && height > 0) {
                            if (rotation > 0) {
                                // -display_rotation is an input option, so it has to come before
                                // -i to attach to that input's first video stream; a rotation of
                                // zero or below adds nothing.
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-display_rotation:v:0");
                                ffmpegArgs.add(String.valueOf(rotation));
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add("-vf");
                                ffmpegArgs.add("scale=" + width + ":" + height);
                                ffmpegArgs.add(outputFilePath);
                            } else {
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add("-vf");
                                ffmpegArgs.add("scale=" + width + ":" + height);
                                ffmpegArgs.add(outputFilePath);
                            }
                        } else {
                            if (rotation > 0) {
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-display_rotation:v:0");
                                ffmpegArgs.add(String.valueOf(rotation));
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add(outputFilePath);
                            } else {
                                // With no scaling and no rotation both streams are copied without
                                // re-encoding, and aac_adtstoasc rewrites ADTS AAC headers into
                                // the form the MP4 container stores.
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add("-acodec");
                                ffmpegArgs.add("copy");
                                ffmpegArgs.add("-vcodec");
                                ffmpegArgs.add("copy");
                                ffmpegArgs.add("-bsf:a");
                                ffmpegArgs.add("aac_adtstoasc");
                                ffmpegArgs.add(outputFilePath);
                            }
                        }

                        // The return of execAndWait is not used; success is judged only from the
                        // output file afterwards.
                        FFmpegUtil.execAndWait(ffmpegArgs.toArray(new String[]{}));
                        // 返回输出文件
                        File output = new File(outputFilePath);
                        // A null returned from an RxJava 2 map becomes a NullPointerException, so
                        // a missing or empty output skips the copy stage and reaches the error
                        // consumer, which posts false.
                        if (output.exists() && output.length() > 0) {
                            return new File(outputFilePath);
                        }
                        return null;
                    }
                })
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File file) throws Exception {
                        // 创建内容值对象
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Downloads.DESCRIPTION, "MU迅虎下载器转换的文件");
                        values.put(MediaStore.Downloads.DISPLAY_NAME, mergeFileName + "." + maxResolution);
                        values.put(MediaStore.Downloads.MIME_TYPE, "video/*");
                        values.put(MediaStore.Downloads.TITLE, mergeFileName + "." + maxResolution);

                        // 获取内容解析器并插入新的媒体条目
                        ContentResolver resolver = getApplication().getContentResolver();
                        // insert creates the Downloads row and returns its content Uri; on null
                        // the stage returns false and the converted file is left untouched.
                        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            try {
                                // 复制文件到新创建的媒体条目
                                InputStream inputStream = new java.io.FileInputStream(file);
                                OutputStream outputStream = resolver.openOutputStream(uri);
                                DeviceInfo.copyStream(inputStream, outputStream);
                                // 关闭输入输出流
                                inputStream.close();
                                outputStream.close();
                                // The converted file is deleted only after both streams are
                                // closed, so only the MediaStore copy remains; an IOException
                                // instead returns false with the converted file still on disk.
                                file.delete();
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // LiveData.setValue must run on the main thread, so this consumer depends
                        // on the thread the composed transformer delivers on.
                        exportResult.setValue(aBoolean);
                        XLog.d("export mp4 file result=" + aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        exportResult.setValue(false);
                        XLog.e("export mp4 file error", throwable);
                    }
                });
    }

    /**
     * 导出文件到外部存储
     */
    @Deprecated
    private void exportMp4ToStorage(String inputFilePath, String mergeFileName, int width, int height, int rotation, String maxResolution) {

        Observable.just(inputFilePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String mergeFilePath) throws Exception {
                        String outputFilePath = AppConfig.rootDir + "download/" + mergeFileName + "." + maxResolution;
                        FFmpegUtil.execInit();
                        File outputFile = new File(outputFilePath);
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }

                        List<String> ffmpegArgs = new ArrayList<>();
                        if (width > 0 && height > 0) {
                            if (rotation > 0) {
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-display_rotation:v:0");
                                ffmpegArgs.add(String.valueOf(rotation));
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add("-vf");
                                ffmpegArgs.add("scale=" + width + ":" + height);
                                ffmpegArgs.add(outputFilePath);
                            } else {
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add("-vf");
                                ffmpegArgs.add("scale=" + width + ":" + height);
                                ffmpegArgs.add(outputFilePath);
                            }
                        } else {
                            if (rotation > 0) {
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-display_rotation:v:0");
                                ffmpegArgs.add(String.valueOf(rotation));
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add(outputFilePath);
                            } else {
                                ffmpegArgs.add("ffmpeg");
                                ffmpegArgs.add("-i");
                                ffmpegArgs.add(mergeFilePath);
                                ffmpegArgs.add("-acodec");
                                ffmpegArgs.add("copy");
                                ffmpegArgs.add("-vcodec");
                                ffmpegArgs.add("copy");
                                ffmpegArgs.add("-bsf:a");
                                ffmpegArgs.add("aac_adtstoasc");
                                ffmpegArgs.add(outputFilePath);
                            }
                        }

                        FFmpegUtil.execAndWait(ffmpegArgs.toArray(new String[]{}));
                        // 返回输出文件
                        File output = new File(outputFilePath);
                        if (output.exists() && output.length() > 0) {
                            return new File(outputFilePath);
                        }
                        return null;
                    }
                })
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File mergeFile) throws Exception {
                        // The copy goes to the public Download folder under the same name as the
                        // intermediate file, for example <external storage>/Download/clip.mp4.
                        String outputFilePath = Environment.getExternalStorageDirectory() + "/Download/" + mergeFileName + "." + maxResolution;
                        boolean copyFileSuccess = DeviceInfo.copyFile(mergeFile, new File(outputFilePath));
                        // The temporary file is deleted only when the copy succeeds.
                        if (copyFileSuccess) {
                            mergeFile.delete();
                        }
                        return copyFileSuccess;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        exportResult.setValue(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        exportResult.setValue(false);
                        XLog.e("export mp4 file error", throwable);
                    }
                });
    }


    /**
     * 插入到公共目录下
     * 内部调⽤insert(@RequiresPermission.Write Uri url, ContentValues values)⽅法插⼊条⽬
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void saveToDownloads(String inputFilePath, String fileName, String formatType, String description, String mortType) {

        // Copies an already exported file into MediaStore.Downloads without FFmpeg. fileName and
        // formatType form the display name and title, while description and mortType fill their
        // columns as given.
        Observable.just(inputFilePath)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String filepath) throws Exception {

                        File file = new File(inputFilePath);
                        // A missing or empty input throws before any MediaStore row is created,
                        // and the error consumer then posts false.
                        if (!file.exists() || file.length() == 0) {
                            throw new RuntimeException("VideoToolsFormatViewModel export file NOT exists.");
                        }
                        // 创建内容值对象
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Downloads.DESCRIPTION, description);
                        values.put(MediaStore.Downloads.DISPLAY_NAME, fileName + "." + formatType);
                        values.put(MediaStore.Downloads.MIME_TYPE, mortType);
                        values.put(MediaStore.Downloads.TITLE, fileName + "." + formatType);
                        // 获取内容解析器并插入新的媒体条目
                        ContentResolver resolver = getApplication().getContentResolver();
                        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            // copied becomes true only after the try-with-resources block has
                            // closed both streams, so a failure while copying or closing leaves it
                            // false.
                            boolean copied = false;
                            try {
                                // 复制文件到新创建的媒体条目
                                try (InputStream inputStream = new FileInputStream(file);
                                     OutputStream outputStream = resolver.openOutputStream(uri)) {
                                    DeviceInfo.copyStream(inputStream, outputStream);
                                } // 关闭输入输出流
                                copied = true;
                                // Deleting the source after the copy makes this a move; the result
                                // of delete is not checked.
                                file.delete();
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (!copied) {
                                    // Removing the inserted row on any failure, including an
                                    // unchecked exception that passes the catch, keeps an empty
                                    // entry out of Downloads. The return true above still runs
                                    // this block, but with copied set it deletes nothing.
                                    resolver.delete(uri, null, null);
                                }
                            }
                        }
                        return false;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        exportResult.setValue(aBoolean);
                        XLog.d("export mp4 file result=" + aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        exportResult.setValue(false);
                        XLog.e("export mp4 file error", throwable);
                    }
                });
    }

    /**
     * Path-based save with no API-level guard: fileName "a" with formatType "mp4" targets
     * <external storage>/Download/a.mp4.
     */
    public void saveToExternalDownload(String inputFilePath, String fileName, String formatType) {
        Observable.just(inputFilePath)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String filepath) throws Exception {
                        File tmpFile = new File(inputFilePath);
                        if (!tmpFile.exists() || tmpFile.length() == 0) {
                            throw new RuntimeException("VideoToolsFormatViewModel export file NOT exists.");
                        }
                        String outputFilePath = Environment.getExternalStorageDirectory() + "/Download/" + fileName + "." + formatType;
                        // The boolean from DeviceInfo.copyFile becomes the posted result, and
                        // anything it throws is routed to the error consumer instead.
                        boolean copyFileSuccess = DeviceInfo.copyFile(tmpFile, new File(outputFilePath));
                        // The input is deleted only when the copy succeeds, so false leaves the
                        // source to retry from.
                        if (copyFileSuccess) {
                            tmpFile.delete();
                        }
                        return copyFileSuccess;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        exportResult.setValue(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        exportResult.setValue(false);
                        XLog.e("export mp4 file error", throwable);
                    }
                });
    }

    /**
     * Returns the shared mutable holder itself rather than a read-only LiveData view, so callers
     * can post to it as well.
     */
    public MutableLiveData<Boolean> getExportResult() {
        return exportResult;
    }
}
