package com.belsavex.ehome.ui.activity.registr;

import android.support.v4.app.Fragment;

import com.belsavex.ehome.ui.fragment.registr.RegistrOwnerFragment;

/**
 * 类描述：业主注册
 * <p>
 * Opened from LoginActivity (register_owner). Starts with RegistrOwnerFragment (city, community,
 * room); the later steps add themselves on top and the back key walks back through them.
 */
public class RegistrOwnerActivity extends RegistrActivity {

    public RegistrOwnerActivity() {
        super("业主注册", "registrOwnerFragment");
    }

    @Override
    protected Fragment newFirstStep() {
        return new RegistrOwnerFragment();
    }
}
