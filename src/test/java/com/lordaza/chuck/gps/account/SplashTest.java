package com.lordaza.chuck.gps.account;

import android.widget.EditText;

import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void withoutCachedUserSplashOpensEmptyLogin() throws Exception {
        Host.resetStatics();
        Host host = Host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        host.close();
    }
}
