package com.belsavex.ehome.ui.activity.registr;

import android.support.v4.app.Fragment;

import com.belsavex.ehome.ui.fragment.registr.RegistrMemberFragment;

/**
 * 类描述：普通用户注册
 * <p>
 * Opened from LoginActivity (register_member). Starts with RegistrMemberFragment (city and
 * community); RegistrMemberFragment2 (mobile, SMS code, password) adds itself on top, registers
 * and finishes this screen.
 */
public class RegistrMemberActivity extends RegistrActivity {

    public RegistrMemberActivity() {
        super("注册", "registrMemberFragment");
    }

    @Override
    protected Fragment newFirstStep() {
        return new RegistrMemberFragment();
    }
}
