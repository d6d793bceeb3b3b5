/*
 * Runs a one-shot JobScheduler job that fetches the buyable privilege list from the server. When
 * the list holds an entry of type 3 with status 1, the job records privilege type 2 locally
 * together with that entry's expiry. JobHelper schedules the job to start 0.5 to 1 second later
 * once any network is available. Both the success and the error callbacks cancel the pending job
 * afterwards. onStartJob returns true because the work continues on the Rx subscription after it
 * returns, and onStopJob disposes that subscription.
 */
package com.ixlavan.mudown.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeList;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.user.PrivilegeUtil;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.functions.Consumer;

public class MemberJobService extends JobService {

    /**
     * Holds the running request so that onStopJob can dispose it. Each call to fetchPrivileges
     * overwrites it.
     */
    private Disposable disposable;



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        fetchPrivileges();
        // True tells the system the job is still working after this method returns.
        return  true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (disposable!=null){
            disposable.dispose();
        }
        // False asks the system not to reschedule the job after it has been stopped.
        return  false;
    }

    private void fetchPrivileges(){
        disposable = ApiClient.getInstance(AppConfig.context).create(ApiService.class)
                .getBuyPrivilegeList("kgmudown")
            .compose(RxSchedulers.ioMainObservable())
            .subscribe(new Consumer<ConvertBasicBean<List<BuyPrivilegeList.PrivilegeBean>>>() {
                @Override
                public void accept(ConvertBasicBean<List<BuyPrivilegeList.PrivilegeBean>> privilegeBeanConvertBasicBean) throws Exception {
                    if (privilegeBeanConvertBasicBean.getStatus() == 200){
                        List<BuyPrivilegeList.PrivilegeBean> dataList=privilegeBeanConvertBasicBean.getData();
                        BuyPrivilegeList.PrivilegeBean monthBean=null;
                        if (dataList!=null){
                            // If several items have type 3, the loop keeps the last one.
                            for (BuyPrivilegeList.PrivilegeBean item:dataList){
                                if (item.getType() == 3) {
                                    monthBean=item;
                                }
                            }
                        }
                        // Only an entry whose status is 1 changes local state. Otherwise the
                        // stored privilege stays untouched.
                        if (monthBean!=null&&monthBean.getStatus()==1){
                            MemberInfo.setMemberPrivilegeType(2);
                            PrivilegeUtil.setPackagePrivilegeType(AppConfig.context,2,monthBean.getExpired());
                        }
                    }
                    // Runs after any reply, including a non-200 status, so the pending job is
                    // cleared either way.
                    JobHelper.cancel(AppConfig.context);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    JobHelper.cancel(AppConfig.context);
                }
            });
    }



    public static class JobHelper {
        /**
         * The one id shared by schedule, isJobScheduled and cancel. Scheduling again with the same
         * id replaces the pending job instead of adding a second one.
         */
        static public final int JOB_ID = 91;

        /**
         * Returns true only if the scheduler is available and its pending jobs include JOB_ID.
         */
        static public boolean isJobScheduled(Context c) {
            JobScheduler scheduler = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if (scheduler != null) {
                List<JobInfo> infos = scheduler.getAllPendingJobs();
                if (infos.size() > 0) {
                    for (JobInfo info : infos) {
                        if (JOB_ID == info.getId()) return true;
                    }
                }
            }

            return false;
        }

        static public void schedule(Context c) {

            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(c, MemberJobService.class));

            // The job runs 500 ms at the earliest. The 1000 ms override deadline lets it run by
            // then even if the network constraint is still unmet.
            builder.setMinimumLatency(500);
            builder.setOverrideDeadline(1000);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);  //可以是任何的网络 wifi 或者GPRS
            builder.setRequiresDeviceIdle(false); //设置是否要在设备空闲的时候才被执行
            builder.setRequiresCharging(false);
            builder.setPersisted(false); //机器重启后不保留该任务

            JobScheduler scheduler = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if (scheduler != null) {
                scheduler.schedule(builder.build());
            }
        }

        /**
         * Cancels only when JOB_ID appears among the pending jobs. It calls cancel once for each
         * matching entry.
         */
        static public void cancel(Context c) {
            JobScheduler scheduler = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                List<JobInfo> infos = scheduler.getAllPendingJobs();
                if (infos.size() > 0) {
                    for (JobInfo info : infos) {
                        if (JOB_ID == info.getId()) scheduler.cancel(JOB_ID);
                    }
                }
            }
        }
    }
}
