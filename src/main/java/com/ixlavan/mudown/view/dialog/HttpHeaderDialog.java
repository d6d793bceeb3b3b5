/*
 * Lets the user edit the Host, Referer and Origin request-header values tied to one download URL,
 * which are kept in RequestHeaderCache. The caller sets the URL with setUrl() and then calls
 * show(). show() wires the three buttons and fills the edit fields from any cached entry for that
 * URL. Save writes the fields back to the cache under the URL, clear removes the entry, and every
 * button ends by closing the dialog. With no URL set, nothing is read from or written to the
 * cache.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.HttpHeaderParamBean;
import com.ixlavan.mudown.download.RequestHeaderCache;
import com.ixlavan.mudown.utils.ToastUtil;

/**
 * Http请求头设置对话框
 */
public class HttpHeaderDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View closeButton;
    private View saveButton;
    private View clearButton;
    private EditText hostEdit;
    private EditText refererEdit;
    private EditText originEdit;
    private String url;

    public HttpHeaderDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_http_header_setting);
        this.context = context;
    }

    /**
     * 关闭对话框
     *
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置下载的URL
     *
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 显示对话框
     *
     */
    public void show() {
        // Views and click listeners are fetched again on each show(), and onClick matches the
        // tapped view against these fields.
        closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        saveButton = dialog.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        clearButton = dialog.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        //用户网络请求头参数
        hostEdit = dialog.findViewById(R.id.edit_host_view);
        refererEdit = dialog.findViewById(R.id.edit_referer_view);
        originEdit = dialog.findViewById(R.id.edit_origin_view);

        // The URL is the cache key, so it must be set before show(). When there is no URL or no
        // cached entry, the fields are not cleared, so text from the layout or from an earlier
        // showing stays.
        if (!TextUtils.isEmpty(url)) {
            HttpHeaderParamBean headerParamBean = RequestHeaderCache.getHeaderParams(this.url);
            if (null != headerParamBean) {
                hostEdit.setText(headerParamBean.getHost());
                refererEdit.setText(headerParamBean.getReferer());
                originEdit.setText(headerParamBean.getOrigin());
            }
        }

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            dismiss();
        } else if (v.equals(saveButton)) {
            //添加网络请求头参数
            Analytics.trackEvent(context, "download_start_http_header_save_click");

            //记录下请求头参数
            HttpHeaderParamBean headerParam = new HttpHeaderParamBean();
            // All three values are stored exactly as typed, including empty strings. The analytics
            // event is sent even when no URL is set, but the confirmation toast and the cache
            // write both need one.
            String host = hostEdit.getText().toString();
            String referer = refererEdit.getText().toString();
            String origin = originEdit.getText().toString();
            headerParam.setHost(host);
            headerParam.setReferer(referer);
            headerParam.setOrigin(origin);

            if (!TextUtils.isEmpty(url)) {
                ToastUtil.showShort(context, R.string.download_task_request_params_add_already);
                //记录
                RequestHeaderCache.putHeaderParams(this.url, headerParam);
            }
            dismiss();
        } else if (v.equals(clearButton)) {
            // Clearing drops only the cached entry and leaves the edit fields untouched.
            if (!TextUtils.isEmpty(url)) {
                ToastUtil.showShort(context, R.string.download_task_request_params_clear);

                //删除下
                RequestHeaderCache.removeHeaderParams(this.url);
            }
            dismiss();
        }
    }
}
