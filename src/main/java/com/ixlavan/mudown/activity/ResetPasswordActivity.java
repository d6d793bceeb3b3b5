package com.ixlavan.mudown.activity;

import com.ixlavan.mudown.R;

/**
 * Password reset, step one: the registration screen with the option "reset_password".
 */
public class ResetPasswordActivity extends RegisterActivity {
    @Override
    protected String getOption() {
        return "reset_password";
    }

    @Override
    protected String getCodeType() {
        return "1";
    }

    @Override
    protected int getTitleText() {
        return R.string.reset_password_title;
    }
}
