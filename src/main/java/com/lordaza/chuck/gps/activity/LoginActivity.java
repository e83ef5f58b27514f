/*
 * Runs the login screen. It sizes its panels to the screen, fills the name and password fields
 * from launch extras or the stored user, and checks both are non-empty before handing them to
 * LoginHelper. A progress HUD covers the wait, and a successful login swaps this screen for
 * MainActivity. The register and wangji views open other screens for a result, and a result code
 * of 2 from either refills the fields.
 */
package com.lordaza.chuck.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.login.LoginHelper;
import com.lordaza.chuck.gps.login.Loginlistener;
import com.lordaza.chuck.gps.modules.sys.entity.User;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.wangji)
    TextView wangji;
    @Bind(R.id.login)
    Button login;
    @Bind(R.id.tv_regist)
    TextView tvRegist;
    View qq;
    View weixin;
    View zhifubao;


    /**
     * Built in onCreate, shown once a login request starts and dismissed by either login callback.
     */
    protected SVProgressHUD _dialog = null;

/**
 * Shared by the register and wangji screens, so onActivityResult cannot tell which of the two
 * returned.
 */
private final int REQUESTCODE=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        _dialog = new SVProgressHUD(this);
        // Binding must follow setContentView so the views exist, and setUI, setOnClick and setData
        // all read bound fields, so they run after it.
        ButterKnife.bind(this);
        setUI();
        setOnClick();
        setData();
    }

    /**
     * Launch extras win over the stored user, field by field, and a blank extra counts as absent:
     * an extra loginName of "  " with a stored name "abc" leaves "abc".
     */
    private void setData() {
        User user = App.app.getCurrentUser();
        String loginName = user == null ? "" : user.getLoginName();
        String pwd = user == null ? "" : user.getPassword();

        Intent intent = getIntent();
        String lgname = intent.getStringExtra("loginName");
        String password = intent.getStringExtra("password");
        loginName = lgname != null && !lgname.trim().isEmpty() ? lgname : loginName;
        pwd = password != null && !password.trim().isEmpty()?  password: pwd;

        // A blank or null name is turned into null, and the password is dropped with it, so a
        // password is never shown without a name.
        loginName = loginName != null  && !loginName.trim().isEmpty() ? loginName : null;
        // without a login name the password is not filled in either
        pwd = loginName != null  ? pwd : null;
        if (loginName != null) username.setText(loginName);
        if (pwd != null) this.password.setText(pwd);
    }

    /**
     * With a 1080x1920 screen, allflex becomes 864x1440, aiidata becomes 604 wide (max 691) and
     * 1008 high, and each of the three icons becomes a 97-pixel square.
     */
    private void setUI() {
        //宽高适配
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;


        int allflexWidth = (int) (widthPixels * 0.8);
        int allFlexHeight = (int) (heightPixels * 0.75);

        RelativeLayout.LayoutParams layoutParams;
        View allflex = findViewById(R.id.allflex);
        // The cast holds only while allflex sits in a RelativeLayout and aiidata in a
        // FlexboxLayout; moving either view in the layout throws ClassCastException here.
        layoutParams = (RelativeLayout.LayoutParams) allflex.getLayoutParams();
        layoutParams.width = allflexWidth;
        layoutParams.height = allFlexHeight;
        allflex.setLayoutParams(layoutParams);

        FlexboxLayout.LayoutParams fllp;
        View aiidata = findViewById(R.id.aiidata);
        fllp = (FlexboxLayout.LayoutParams) aiidata.getLayoutParams();
        fllp.setMaxWidth((int) (allflexWidth * 0.8));
        fllp.width = (int) (allflexWidth * 0.7);
        fllp.height = (int) (allFlexHeight * 0.7);

        aiidata.setLayoutParams(fllp);


        View qq = findViewById(R.id.qq);
        View weixin = findViewById(R.id.weixin);
        View zhifubao = findViewById(R.id.zhifubao);
        setLayoutParams(qq, widthPixels, 0.09f);
        setLayoutParams(weixin, widthPixels, 0.09f);
        setLayoutParams(zhifubao, widthPixels, 0.09f);
    }

    /**
     * Makes the view a square whose side is the given fraction of the screen width, cut down to a
     * whole pixel.
     */
    private void setLayoutParams(View view, int widthPixels, float v) {
        //边界适配
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (widthPixels * v);
        layoutParams.height = layoutParams.width;
        view.setLayoutParams(layoutParams);
    }

    //点击事件
    private void setOnClick() {
        // Only these three views get this listener; the qq, weixin and zhifubao views get no click
        // handling.
        login.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        wangji.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.i("qxz", "" + v.getId());
        switch (v.getId()) {
            case R.id.login:
                LoginHelper loginHelper = new LoginHelper();
                // Both fields must hold text; otherwise a toast is shown and no request is made.
                if (StringUtils.isEmpty(username.getEditableText().toString()) || StringUtils.isEmpty(password.getEditableText().toString())) {
                    ToastUtils.showShort("用户名或密码为空");
                    return;
                } else {
                    // The request is started, then the HUD, then the listener, so both callbacks
                    // must dismiss the HUD.
                    loginHelper.login(username.getEditableText().toString(), password.getEditableText().toString());
                    _dialog.showWithStatus("登录中……");
                    loginHelper.setOnLoginListener(new Loginlistener() {
                        @Override
                        public void onLoginSuccess() {
                            // Finishing before starting MainActivity drops this screen from the
                            // back stack, so Back from the main screen does not return to login.
                            finish();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            _dialog.dismiss();
                        }

                        @Override
                        public void onLoginFailed() {
                            _dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.tv_regist:
                startActivityForResult(new Intent(this, RegistActivity.class), REQUESTCODE);
                break;
            case R.id.wangji:
                startActivityForResult(new Intent(this, ForgetActivity.class), REQUESTCODE);
                break;
            default:
                ToastUtils.showShort("开发中。。。");
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with this request code copies the returned name and password into the
        // fields; any other result leaves them as they were.
        if (resultCode == 2 && requestCode == REQUESTCODE){
            String loginName = data.getStringExtra("loginName");
            String password = data.getStringExtra("password");
            username.setText(loginName);
            this.password.setText(password);
        }
    }
}
