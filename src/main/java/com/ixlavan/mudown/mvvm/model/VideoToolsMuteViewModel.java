/*
 * Removes the audio track from a video with FFmpeg, or saves an already muted file, and places the
 * result in the device's Downloads area. The outcome is reported through one LiveData flag. Every
 * method has the same RxJava shape: one path is emitted, map stages do the file work, and a
 * scheduler transformer is composed. Both consumers then write exportResult, which is true only
 * after a completed copy. The FFmpeg methods write an intermediate file under AppConfig.rootDir +
 * "download/", then copy it either through MediaStore.Downloads, which needs Android Q, or by path
 * to the external Download folder. The save methods skip FFmpeg and require the input file to
 * exist and be non-empty.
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
 * One exportResult serves every method here, so concurrent exports post to the same observer in
 * the order they finish.
 */
@Deprecated
public class VideoToolsMuteViewModel extends BaseAndroidViewModel {

    /**
     * Has no value until the first export ends; each export then posts exactly one Boolean, from
     * either the success or the error consumer.
     */
    private MutableLiveData<Boolean> exportResult = new MutableLiveData<>();

    public VideoToolsMuteViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 插入到公共目录下
     * 内部调⽤insert(@RequiresPermission.Write Uri url, ContentValues values)⽅法插⼊条⽬
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void exportMutedMp4ToDownloads(String inputFilePath, String mergeFileName, String maxResolution) {

        Observable.just(inputFilePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String mergeFilePath) throws Exception {
                        // maxResolution is used as the extension: mergeFileName "clip" and
                        // maxResolution "mp4" give AppConfig.rootDir + "download/clip.mp4".
                        String outputFilePath = AppConfig.rootDir + "download/" + mergeFileName + "." + maxResolution;

                        FFmpegUtil.execInit();
                        File outputFile = new File(outputFilePath);
                        // Deleting an earlier output first stops the later existence and size
                        // check from mistaking an old file for this run's result.
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }

                        List<String> ffmpegArgs = new ArrayList<>();
                        ffmpegArgs.add("ffmpeg");
                        ffmpegArgs.add("-i");
                        ffmpegArgs.add(mergeFilePath);
                        // -an drops every audio stream, and -vcodec copy keeps the video bitstream
                        // unchanged, so the output is written without re-encoding.
                        ffmpegArgs.add("-an");
                        ffmpegArgs.add("-vcodec");
                        ffmpegArgs.add("copy");
                        ffmpegArgs.add("-bsf:a");
                        ffmpegArgs.add("aac_adtstoasc");
                        ffmpegArgs.add(outputFilePath);

                        // Only the output file decides success; the value of execAndWait is not
                        // consulted.
                        FFmpegUtil.execAndWait(ffmpegArgs.toArray(new String[]{}));
                        // 返回输出文件
                        File output = new File(outputFilePath);
                        // RxJava 2 turns a null from map into a NullPointerException, so a missing
                        // or empty output bypasses the copy stage and reaches the error consumer,
                        // which posts false.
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
                        values.put(MediaStore.Downloads.DESCRIPTION, "MU视频消除音频的文件");
                        values.put(MediaStore.Downloads.DISPLAY_NAME, mergeFileName + "." + maxResolution);
                        values.put(MediaStore.Downloads.MIME_TYPE, "video/*");
                        values.put(MediaStore.Downloads.TITLE, mergeFileName + "." + maxResolution);

                        // 获取内容解析器并插入新的媒体条目
                        ContentResolver resolver = getApplication().getContentResolver();
                        // insert returns the new row's content Uri; on null, false is posted and
                        // the intermediate file stays where it is.
                        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            // 复制文件到新创建的媒体条目
                            try (InputStream inputStream = new java.io.FileInputStream(file);
                                 OutputStream outputStream = resolver.openOutputStream(uri)) {
                                DeviceInfo.copyStream(inputStream, outputStream);
                                // 关闭输入输出流
                                inputStream.close();
                                outputStream.close();
                                // The intermediate file is deleted only once the copy has
                                // completed, so an IOException returns false with it still on
                                // disk.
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
     * 插入到公共目录下
     * 内部调⽤insert(@RequiresPermission.Write Uri url, ContentValues values)⽅法插⼊条⽬
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void saveMutedToDownloads(String inputFilePath, String fileName, String formatType) {

        Observable.just(inputFilePath)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String filepath) throws Exception {

                        File file = new File(inputFilePath);
                        // A missing or empty input throws before any MediaStore row is created,
                        // and the error consumer posts false.
                        if (!file.exists() || file.length() == 0) {
                            throw new RuntimeException("VideoToolsMuteViewModel export file NOT exists.");
                        }
                        // 创建内容值对象
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Downloads.DESCRIPTION, "MU视频消除音频的文件");
                        values.put(MediaStore.Downloads.DISPLAY_NAME, fileName + "." + formatType);
                        values.put(MediaStore.Downloads.MIME_TYPE, "video/*");
                        values.put(MediaStore.Downloads.TITLE, fileName + "." + formatType);

                        // 获取内容解析器并插入新的媒体条目
                        ContentResolver resolver = getApplication().getContentResolver();
                        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            // 复制文件到新创建的媒体条目
                            try (InputStream inputStream = new FileInputStream(file);
                                 OutputStream outputStream = resolver.openOutputStream(uri)) {
                                DeviceInfo.copyStream(inputStream, outputStream);
                                // 关闭输入输出流
                                inputStream.close();
                                outputStream.close();
                                // Deleting the source after the copy turns this into a move; an
                                // IOException returns false and keeps the source.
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
     * Path-based save with no API guard: fileName "a" and formatType "mp4" target <external
     * storage>/Download/a.mp4.
     */
    public void saveMutedToStorage(String inputFilePath, String fileName, String formatType) {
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
                        // anything it throws goes to the error consumer instead.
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
     * Returns the shared holder itself rather than a read-only LiveData view, so callers can post
     * to it as well.
     */
    public MutableLiveData<Boolean> getExportResult() {
        return exportResult;
    }

    /**
     * 导出文件到外部存储
     */
    public void exportMutedToStorage(String inputFilePath, String mergeFileName, String maxResolution) {

        // There are two stages: FFmpeg strips the audio into a file under AppConfig.rootDir +
        // "download/", then the second stage copies that file to the external Download folder
        // under the same name.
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
                        ffmpegArgs.add("ffmpeg");
                        ffmpegArgs.add("-i");
                        ffmpegArgs.add(mergeFilePath);
                        ffmpegArgs.add("-an");
                        ffmpegArgs.add("-vcodec");
                        ffmpegArgs.add("copy");
                        ffmpegArgs.add("-bsf:a");
                        ffmpegArgs.add("aac_adtstoasc");
                        ffmpegArgs.add(outputFilePath);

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
                        // With mergeFileName "clip" and maxResolution "mp4" the copy lands at
                        // <external storage>/Download/clip.mp4, matching the intermediate name.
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
                        // setValue is only legal on the main thread, so this consumer depends on
                        // where the composed transformer delivers results.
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
}
