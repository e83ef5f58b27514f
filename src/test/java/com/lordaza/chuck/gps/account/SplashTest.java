package com.lordaza.chuck.gps.account;

import android.widget.EditText;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SplashTest extends AppTest {
    @Test
    public void withoutCachedUserSplashOpensEmptyLogin() throws Exception {
        host = Host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }
}
