package com.ixlavan.mudown.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.net.netbean.MudownConfigBean;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Switches the backend sets for the app (ads on, store-review mode), kept until the next fetch.
 */
public class OnlineConfig {
    private static final String PREFS = "online_config";
    private static final String KEY_OPEN_AD = "open_ad";
    private static final String KEY_OPEN_APPROVE = "open_approve";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fetches the switches in the background and stores each entry's param under its key. */
    public static void fetchOnlineConfig(final Context context) {
        final Context appContext = context.getApplicationContext();
        ApiClient.getInstance(appContext).create(ApiService.class)
                .getOnlineConfig("kgmudown")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ConvertBasicBean<List<MudownConfigBean>>>() {
                    @Override
                    public void accept(ConvertBasicBean<List<MudownConfigBean>> resp) throws Exception {
                        if (resp.getStatus() != 200 || resp.getData() == null) {
                            return;
                        }
                        SharedPreferences.Editor editor = prefs(appContext).edit();
                        for (MudownConfigBean config : resp.getData()) {
                            editor.putInt(config.getConfKey(), config.getParam());
                        }
                        editor.apply();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /** Whether ads are switched on. */
    public static boolean isOpenAd(Context context) {
        return prefs(context).getInt(KEY_OPEN_AD, 0) == 1;
    }

    /** Whether the app runs in store-review mode, which hides the site shortcuts. */
    public static boolean isOpenApprove(Context context) {
        return prefs(context).getInt(KEY_OPEN_APPROVE, 0) == 1;
    }
}
