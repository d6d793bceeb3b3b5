/*
 * Wraps three server calls for the membership screen (loading privileges, loading purchasable
 * packages and creating an order) and publishes each outcome into its own LiveData. Each method
 * builds a call through ApiClient, composes it with RxSchedulers.ioMainObservable() and hands the
 * resulting Disposable to addDisposable. A response that arrives becomes a SUCCESS Resource
 * carrying the server's status code and message. A thrown error becomes a FAILED Resource with
 * only its status set. The calls can be made in any order and repeated; each one replaces the
 * previous value of its LiveData, so when calls overlap the last to finish wins.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeList;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeOrder;
import com.ixlavan.mudown.net.netbean.BuyPrivilegePackages;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.utils.RxSchedulers;

import java.util.List;

import io.reactivex.functions.Consumer;

public class MemberVipViewModel extends BaseAndroidViewModel {

    /**
     * Latest package-list result; written only by loadPackages and exposed through getPackages.
     */
    private MutableLiveData<Resource<List<BuyPrivilegePackages.Package>>> packages = new MutableLiveData<>();
    private MutableLiveData<Resource<List<BuyPrivilegeList.PrivilegeBean>>> privileges = new MutableLiveData<>();
    private MutableLiveData<Resource<BuyPrivilegeOrder>> order = new MutableLiveData<>();

    public MemberVipViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Resource<List<BuyPrivilegeList.PrivilegeBean>>> getPrivileges() {
        return privileges;
    }

    public void loadPrivileges(){
        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
        .getBuyPrivilegeList("kgmudown")
        .compose(RxSchedulers.ioMainObservable())
        .subscribe(new Consumer<ConvertBasicBean<List<BuyPrivilegeList.PrivilegeBean>>>() {
            @Override
            public void accept(ConvertBasicBean<List<BuyPrivilegeList.PrivilegeBean>> b) throws Exception {
                // SUCCESS here means only that a response arrived, so observers must also check
                // code. Data is filled in only when the server status is 200; for example, a reply
                // with status 500 yields SUCCESS, code 500 and no data.
                Resource<List<BuyPrivilegeList.PrivilegeBean>> res = new Resource<>();
                res.status = Status.SUCCESS;
                res.code = b.getStatus();
                res.message = b.getMessage();
                if(b.getStatus() == 200) {
                    res.data = b.getData();
                }
                // setValue is LiveData's main-thread setter, so this relies on the composed
                // transformer delivering results on the main thread.
                privileges.setValue(res);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Resource<List<BuyPrivilegeList.PrivilegeBean>> res = new Resource<>();
                // Network or parsing errors carry no code or message, so observers can recognise
                // them only by the FAILED status.
                res.status = Status.FAILED;
                privileges.setValue(res);
            }
        }));
    }

    public MutableLiveData<Resource<List<BuyPrivilegePackages.Package>>> getPackages() {
        return packages;
    }

    public MutableLiveData<Resource<BuyPrivilegeOrder>> getOrder() {
        return order;
    }

    public void loadPackages(){
        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
        .packages(3, "kgmudown")
        .compose(RxSchedulers.ioMainObservable())
        .subscribe(new Consumer<ConvertBasicBean<List<BuyPrivilegePackages.Package>>>() {
            @Override
            public void accept(ConvertBasicBean<List<BuyPrivilegePackages.Package>> b) throws Exception {
                Resource<List<BuyPrivilegePackages.Package>> res = new Resource<>();
                res.status = Status.SUCCESS;
                res.code = b.getStatus();
                res.message = b.getMessage();
                // Unlike the other two calls, data is copied whatever the server status is, so a
                // non-200 reply still carries whatever getData returned.
                res.data = b.getData();
                packages.setValue(res);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Resource<List<BuyPrivilegePackages.Package>> res = new Resource<>();
                res.status = Status.FAILED;
                packages.setValue(res);
            }
        }));
    }

    public void createOrder(int packageId, String payType){
        // packageId and payType go straight to the server together with the fixed channel string;
        // the created order reaches observers through getOrder.
        addDisposable(ApiClient.getInstance(getApplication()).create(ApiService.class)
        .createOrder(packageId, payType, "kgmudown")
        .compose(RxSchedulers.ioMainObservable())
        .subscribe(new Consumer<ConvertBasicBean<BuyPrivilegeOrder>>() {
            @Override
            public void accept(ConvertBasicBean<BuyPrivilegeOrder> b) throws Exception {
                Resource<BuyPrivilegeOrder> res = new Resource<>();
                res.status = Status.SUCCESS;
                res.code = b.getStatus();
                res.message = b.getMessage();
                // Uses the same 200 gate as loadPrivileges, but reads it from res.code after it
                // has been copied from the response.
                if(res.code == 200){
                    res.data = b.getData();
                }
                order.setValue(res);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Resource<BuyPrivilegeOrder> res = new Resource<>();
                res.status = Status.FAILED;
                order.setValue(res);
            }
        }));
    }
}
