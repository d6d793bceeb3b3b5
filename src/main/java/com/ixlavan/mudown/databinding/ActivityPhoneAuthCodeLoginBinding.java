/*
 * Inflates the phone sign-in layout and holds typed references to its 26 required child views plus
 * the LinearLayout root, so callers never look views up by ID themselves. Both inflate overloads
 * end in bind, and bind is the only caller of the private constructor. Every instance therefore
 * has all views present: bind throws NullPointerException naming the first missing ID instead of
 * returning a partial object. The fields are final and set once, so a binding keeps pointing at
 * the same view tree for its whole life.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * Обертка для View Binding
 #文件 : layout\activity_phone_auth_code_login.xml
 */
public final class ActivityPhoneAuthCodeLoginBinding implements ViewBinding {
    /**
     * Holds the exact view that bind received, cast to LinearLayout. It is private and read only
     * through getRoot, which is how callers reach the top of the tree to display it.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView btnLoginByCode;
    @NonNull
    public final TextView btnLoginByPassword;
    @NonNull
    public final TextView btnPhoneCancel;
    @NonNull
    public final TextView btnResend;
    @NonNull
    public final TextView btnSend;
    @NonNull
    public final Button btnStart;
    @NonNull
    public final EditText etCode;
    /**
     * etCodeLine, etPasswdLine and etPhoneLine are typed as plain View because bind applies no
     * cast to them, so any view class under those IDs is accepted.
     */
    @NonNull
    public final View etCodeLine;
    @NonNull
    public final View etPasswdLine;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final View etPhoneLine;
    @NonNull
    public final EditText etPhoneNumber;
    @NonNull
    public final RelativeLayout loginCodeLayout;
    @NonNull
    public final TextView loginForgetPassword;
    @NonNull
    public final TextView loginPasswordCleanButton;
    @NonNull
    public final RelativeLayout loginPasswordLayout;
    @NonNull
    public final TextView loginQq;
    @NonNull
    public final TextView loginRegisterButton;
    @NonNull
    public final TextView loginWeixin;
    /**
     * Filled from the lookup of ID privacy_checkbox_id; the field name drops the Id suffix that
     * the constructor parameter and bind's local variable keep.
     */
    @NonNull
    public final CheckBox privacyCheckbox;
    @NonNull
    public final TextView regPhoneAutoTips;
    @NonNull
    public final LinearLayout regTipsView;
    @NonNull
    public final TextView textUserPrivacyProtocol;
    @NonNull
    public final TextView textUserProtocol;
    @NonNull
    public final TextView tvCountDown;

    /**
     * Takes all 27 views by position, and 17 of the parameters share the type TextView. Swapping
     * two arguments of the same type would still compile but bind the wrong widgets, so the
     * argument order in bind's constructor call must follow this parameter list exactly.
     */
    private ActivityPhoneAuthCodeLoginBinding(@NonNull LinearLayout rootView,
                @NonNull ImageView aBtnBack, @NonNull TextView aBtnLoginByCode,
                @NonNull TextView aBtnLoginByPassword, @NonNull TextView aBtnPhoneCancel,
                @NonNull TextView aBtnResend, @NonNull TextView aBtnSend,
                @NonNull Button aBtnStart, @NonNull EditText aEtCode,
                @NonNull View aEtCodeLine, @NonNull View aEtPasswdLine,
                @NonNull EditText aEtPassword, @NonNull View aEtPhoneLine,
                @NonNull EditText aEtPhoneNumber,
                @NonNull RelativeLayout aLoginCodeLayout,
                @NonNull TextView aLoginForgetPassword,
                @NonNull TextView aLoginPasswordCleanButton,
                @NonNull RelativeLayout aLoginPasswordLayout,
                @NonNull TextView aLoginQq, @NonNull TextView aLoginRegisterButton,
                @NonNull TextView aLoginWeixin, @NonNull CheckBox aPrivacyCheckboxId,
                @NonNull TextView aRegPhoneAutoTips, @NonNull LinearLayout aRegTipsView,
                @NonNull TextView aTextUserPrivacyProtocol,
                @NonNull TextView aTextUserProtocol, @NonNull TextView aTvCountDown) {
        this.root = rootView;
        this.btnBack = aBtnBack;
        this.btnLoginByCode = aBtnLoginByCode;
        this.btnLoginByPassword = aBtnLoginByPassword;
        this.btnPhoneCancel = aBtnPhoneCancel;
        this.btnResend = aBtnResend;
        this.btnSend = aBtnSend;
        this.btnStart = aBtnStart;
        this.etCode = aEtCode;
        this.etCodeLine = aEtCodeLine;
        this.etPasswdLine = aEtPasswdLine;
        this.etPassword = aEtPassword;
        this.etPhoneLine = aEtPhoneLine;
        this.etPhoneNumber = aEtPhoneNumber;
        this.loginCodeLayout = aLoginCodeLayout;
        this.loginForgetPassword = aLoginForgetPassword;
        this.loginPasswordCleanButton = aLoginPasswordCleanButton;
        this.loginPasswordLayout = aLoginPasswordLayout;
        this.loginQq = aLoginQq;
        this.loginRegisterButton = aLoginRegisterButton;
        this.loginWeixin = aLoginWeixin;
        this.privacyCheckbox = aPrivacyCheckboxId;
        this.regPhoneAutoTips = aRegPhoneAutoTips;
        this.regTipsView = aRegTipsView;
        this.textUserPrivacyProtocol = aTextUserPrivacyProtocol;
        this.textUserProtocol = aTextUserProtocol;
        this.tvCountDown = aTvCountDown;
    }

    /**
     * Returns the same LinearLayout instance on every call; the other views are reached through
     * the public fields.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so the inflated root gets no layout params from a container
     * and is not attached anywhere; the caller must place it, for example as an activity's content
     * view.
     */
    @NonNull
    public static ActivityPhoneAuthCodeLoginBinding inflate(
            @NonNull LayoutInflater aLayoutInflater) {
        return inflate(aLayoutInflater, null, false);
    }

    /**
     * The parent serves only to size the new root's layout params. Attaching is a separate step,
     * and it happens only when aAttachToParent is true.
     */
    @NonNull
    public static ActivityPhoneAuthCodeLoginBinding inflate(
            @NonNull LayoutInflater aLayoutInflater, @Nullable ViewGroup aParent,
            boolean aAttachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the layout's own root
        // rather than aParent, which is the view bind needs to receive.
        View root = aLayoutInflater.inflate(R.layout.activity_phone_auth_code_login, aParent, false);
        if (aAttachToParent) {
            // Requires a non-null aParent whenever aAttachToParent is true; with a null parent
            // this call throws NullPointerException.
            aParent.addView(root);
        }
        // bind runs after any attach, so if a view is missing the exception is thrown while the
        // new root is already a child of aParent.
        return bind(root);
    }

    @NonNull
    public static ActivityPhoneAuthCodeLoginBinding bind(@NonNull View aRootView) {
        // Looks up each required child view; on the first missing one, reports its ID.
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the ID just
        // tried. The return at the end of the block runs only when every lookup succeeds, so
        // reaching the code after the block always means a view was missing. Lookups run in
        // alphabetical order of the field names. For example, if btn_back is found but
        // btn_login_by_code is not, id equals R.id.btn_login_by_code at the break, and no later ID
        // is checked.
        missingId: {
            id = R.id.btn_back;
            // If a view exists under this ID but is not an ImageView, this cast throws
            // ClassCastException rather than the missing-view error below.
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(aRootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_login_by_code;
            TextView btnLoginByCode = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (btnLoginByCode == null) {
                break missingId;
            }

            id = R.id.btn_login_by_password;
            TextView btnLoginByPassword = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (btnLoginByPassword == null) {
                break missingId;
            }

            id = R.id.btn_phone_cancel;
            TextView btnPhoneCancel = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (btnPhoneCancel == null) {
                break missingId;
            }

            id = R.id.btn_resend;
            TextView btnResend = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (btnResend == null) {
                break missingId;
            }

            id = R.id.btn_send;
            TextView btnSend = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.btn_start;
            // The layout must supply a Button here, whereas the other btn_ IDs are cast to
            // TextView or ImageView.
            Button btnStart = (Button) ViewBindings.findChildViewById(aRootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = R.id.et_code;
            EditText etCode = (EditText) ViewBindings.findChildViewById(aRootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_code_line;
            // There is no cast, so only the absence of this ID can stop bind at this step.
            View etCodeLine = ViewBindings.findChildViewById(aRootView, id);
            if (etCodeLine == null) {
                break missingId;
            }

            id = R.id.et_passwd_line;
            View etPasswdLine = ViewBindings.findChildViewById(aRootView, id);
            if (etPasswdLine == null) {
                break missingId;
            }

            id = R.id.et_password;
            EditText etPassword = (EditText) ViewBindings.findChildViewById(aRootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.et_phone_line;
            View etPhoneLine = ViewBindings.findChildViewById(aRootView, id);
            if (etPhoneLine == null) {
                break missingId;
            }

            id = R.id.et_phone_number;
            EditText etPhoneNumber = (EditText) ViewBindings.findChildViewById(aRootView, id);
            if (etPhoneNumber == null) {
                break missingId;
            }

            id = R.id.login_code_layout;
            RelativeLayout loginCodeLayout = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (loginCodeLayout == null) {
                break missingId;
            }

            id = R.id.login_forget_password;
            TextView loginForgetPassword = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (loginForgetPassword == null) {
                break missingId;
            }

            id = R.id.login_password_clean_button;
            TextView loginPasswordCleanButton = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (loginPasswordCleanButton == null) {
                break missingId;
            }

            id = R.id.login_password_layout;
            RelativeLayout loginPasswordLayout = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (loginPasswordLayout == null) {
                break missingId;
            }

            id = R.id.login_qq;
            TextView loginQq = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (loginQq == null) {
                break missingId;
            }

            id = R.id.login_register_button;
            TextView loginRegisterButton = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (loginRegisterButton == null) {
                break missingId;
            }

            id = R.id.login_weixin;
            TextView loginWeixin = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (loginWeixin == null) {
                break missingId;
            }

            id = R.id.privacy_checkbox_id;
            CheckBox privacyCheckboxId = (CheckBox) ViewBindings.findChildViewById(aRootView, id);
            if (privacyCheckboxId == null) {
                break missingId;
            }

            id = R.id.reg_phone_auto_tips;
            TextView regPhoneAutoTips = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (regPhoneAutoTips == null) {
                break missingId;
            }

            id = R.id.reg_tips_view;
            LinearLayout regTipsView = (LinearLayout) ViewBindings.findChildViewById(aRootView, id);
            if (regTipsView == null) {
                break missingId;
            }

            id = R.id.text_user_privacy_protocol;
            TextView textUserPrivacyProtocol = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (textUserPrivacyProtocol == null) {
                break missingId;
            }

            id = R.id.text_user_protocol;
            TextView textUserProtocol = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (textUserProtocol == null) {
                break missingId;
            }

            id = R.id.tv_count_down;
            TextView tvCountDown = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            // Casting aRootView to LinearLayout throws ClassCastException if the layout root is
            // some other view type. That happens only after all 26 children have been found.
            return new ActivityPhoneAuthCodeLoginBinding((LinearLayout) aRootView, btnBack,
                    btnLoginByCode, btnLoginByPassword, btnPhoneCancel, btnResend, btnSend,
                    btnStart, etCode, etCodeLine, etPasswdLine, etPassword, etPhoneLine,
                    etPhoneNumber, loginCodeLayout, loginForgetPassword, loginPasswordCleanButton,
                    loginPasswordLayout, loginQq, loginRegisterButton, loginWeixin,
                    privacyCheckboxId, regPhoneAutoTips, regTipsView, textUserPrivacyProtocol,
                    textUserProtocol, tvCountDown);
        }
        // Converts the numeric ID left over from the failed lookup into its full resource name, in
        // the form package:type/entry, so the message is readable.
        String missingId = aRootView.getResources().getResourceName(id);
        // Callers receive a NullPointerException whose message ends in the resource name of the
        // first missing view, in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
