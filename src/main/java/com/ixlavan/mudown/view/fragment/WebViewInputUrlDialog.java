/*
 * Lets the user type a web address in a full-screen, top-aligned dialog and submit it with the
 * keyboard's Go action. onCreateView inflates the layout, and bindViews wires the buttons, a text
 * watcher and a layout listener that shows the quick-entry row only while the keyboard is open.
 * The text watcher keeps currentUrl equal to the trimmed field text. The http, www, com and net
 * buttons rebuild the field text from currentUrl, and onEditorAction passes currentUrl to
 * UrlSubmitListener and then closes the dialog. The caller should set initialUrl and the listener
 * before the view is created.
 */
package com.ixlavan.mudown.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavan.mudown.R;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

/**
 * web内置浏览器输入地址
 */
public class WebViewInputUrlDialog extends RxDialogFragment implements View.OnClickListener, EditText.OnEditorActionListener {

    private TextView httpButton;


    private TextView wwwButton;
    private TextView comButton;
    private TextView netButton;
    private TextView cancelButton;
    private View clearButton;
    private EditText urlEditText;
    private View quickView;

    /**
     * Only the text watcher writes this value, as the trimmed field text or an empty string. The
     * quick buttons change it indirectly, because calling setText triggers the watcher.
     */
    private String currentUrl = "";

    /**
     * Holds the baseline root height, which is the tallest height seen since the keyboard was last
     * judged hidden, rather than the height of the keyboard itself.
     */
    private int keyboardHeight;
    private InputMethodManager inputMethodManager;

    /**
     * Compared directly with heights from getHeight, so the threshold is in pixels.
     */
    private static final int KEYBOARD_MIN_HEIGHT_DIFF = 200;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    /**
     * Read only once, in bindViews, so setting it after onCreateView has no effect.
     */
    private String initialUrl = "";

    private void bindViews(View view) {
        //点击取消按钮关闭当前输入提交框
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        //清空地址编辑框内的所有内容
        urlEditText = view.findViewById(R.id.edit_web_url);
        clearButton = view.findViewById(R.id.btn_web_url_clear);
        clearButton.setOnClickListener(this);

        urlEditText.setOnEditorActionListener(this);

        //监听输入内容的改变
        urlEditText.addTextChangedListener(textWatcher);

        if (!TextUtils.isEmpty(initialUrl)) {
            urlEditText.setText(initialUrl);
        }

        quickView = view.findViewById(R.id.web_content_quick_view);
        httpButton = view.findViewById(R.id.web_content_quick_button_http);
        wwwButton = view.findViewById(R.id.web_content_quick_button_www);
        comButton = view.findViewById(R.id.web_content_quick_button_com);
        netButton = view.findViewById(R.id.web_content_quick_button_net);
        httpButton.setOnClickListener(this);
        wwwButton.setOnClickListener(this);
        comButton.setOnClickListener(this);
        netButton.setOnClickListener(this);


        // Registered last, because the listener needs quickView, which is looked up just above.
        registerKeyboardListener(view);
    }

    //监听键盘是否弹起来，以变形 快速输入框的显示和隐藏
    private void registerKeyboardListener(View rootView) {

        // If the layout has no quick-entry view, no listener is registered.
        if (quickView == null) {
            return;
        }

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: the first layout gives 1800, which becomes the baseline. The keyboard
                // resizes the root to 1000, a difference of 800, which is 200 or more, so the row
                // shows. Back at 1800 the difference is 0, so the row hides.
                int rootViewHeight = rootView.getHeight();
                // Skips the layout passes that happen before the root has been measured.
                if (rootViewHeight <= 0) {
                    return;
                }

                if (keyboardHeight == 0) {
                    keyboardHeight = rootViewHeight;
                }

                if (rootViewHeight > keyboardHeight) {
                    keyboardHeight = rootViewHeight;
                }

                //当键显示的时候
                boolean isKeyboardShow = (keyboardHeight - rootViewHeight) >= KEYBOARD_MIN_HEIGHT_DIFF;

                quickView.setVisibility(isKeyboardShow ? View.VISIBLE : View.GONE);
                if (!isKeyboardShow) {
                    // Resets the baseline whenever the keyboard counts as hidden, so a smaller
                    // screen height after that point becomes the new reference.
                    keyboardHeight = rootViewHeight;
                }
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 监听文字改变，来切换删除按钮的是否显示
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed first, so a field holding only spaces counts as empty and the clear button
            // is hidden.
            String tmpUrl = s.toString().trim();

            if (!TextUtils.isEmpty(tmpUrl)) {
                currentUrl = tmpUrl;
                clearButton.setVisibility(View.VISIBLE);
            } else {
                currentUrl = "";
                clearButton.setVisibility(View.GONE);
            }
        }

    };


    public void setInitialUrl(String initialUrl) {
        this.initialUrl = initialUrl;
    }

    public interface UrlSubmitListener {
        void onUrlSubmitted(String url);
    }

    private UrlSubmitListener urlListener;

    public void setUrlListener(UrlSubmitListener listener) {
        this.urlListener = listener;
    }

    @Override
    public void onClick(View view) {

        if (view.equals(cancelButton)) { //如果点击的是取消按钮，则关闭当前界面
            dismissAllowingStateLoss();
        } else if (view.equals(clearButton)) { //如果点击的是清楚按钮，则清空编辑框
            urlEditText.setText("");
        } else if (view.equals(httpButton)) {

            String url = "https://";
            if (!TextUtils.isEmpty(currentUrl)) {
                url += currentUrl;
            }
            urlEditText.requestFocus();
            urlEditText.setText(url);
            // Moves the cursor to the end so typing continues after the inserted text; each quick
            // button below does the same.
            urlEditText.setSelection(url.length());
        } else if (view.equals(wwwButton)) {
            String url = "www.";
            if (!TextUtils.isEmpty(currentUrl)) {
                if (currentUrl.startsWith("https://")) {
                    currentUrl = currentUrl.replace("https://", "");
                }
                url += currentUrl;
            }
            urlEditText.requestFocus();
            urlEditText.setText(url);
            urlEditText.setSelection(url.length());
        } else if (view.equals(comButton)) {
            // Appends ".com": "abc" becomes "abc.com", and an empty field becomes ".com". The net
            // button below works the same way with ".net".
            String url = ".com";
            if (!TextUtils.isEmpty(currentUrl)) {
                url = currentUrl + url;
            }
            urlEditText.requestFocus();
            urlEditText.setText(url);
            urlEditText.setSelection(url.length());
        } else if (view.equals(netButton)) {
            String url = ".net";
            if (!TextUtils.isEmpty(currentUrl)) {
                url = currentUrl + url;
            }
            urlEditText.requestFocus();
            urlEditText.setText(url);
            urlEditText.setSelection(url.length());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Top);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        Window window = dialog.getWindow();
        if (window != null) {
            // SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens, and that
            // change in height is what the layout listener measures.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_webview_input_url, container, false);

        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        View rootView = getView();
        // Removing a listener from a ViewTreeObserver that is no longer alive throws an exception,
        // hence the isAlive check.
        if (rootView != null && layoutListener != null && rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        layoutListener = null;


        super.onDestroyView();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is handled. When currentUrl is empty, a toast is shown, the dialog
        // stays open, and the event is still consumed.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (TextUtils.isEmpty(currentUrl)) {
                Toast.makeText(getActivity(), R.string.download_task_url_format_2, Toast.LENGTH_SHORT).show();
                return true;
            }

            if (urlListener != null) {
                urlListener.onUrlSubmitted(currentUrl);
            }

            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Applied each time the dialog starts: the window is pinned to the top and fills the
            // screen in both directions.
            params.gravity = Gravity.TOP;

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        //处理键盘弹上的问题，否则，不能一打开就能点击到输入框

        urlEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // One second after the view is created, flips the soft keyboard state, which opens
                // it when it is closed, so the address field can be typed in right away.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1000);

    }
}
