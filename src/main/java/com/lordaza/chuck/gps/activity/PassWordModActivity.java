/*
 * Runs the change-password screen. Submit checks locally that the old password, the new password
 * and its confirmation are filled in, that old and new are 6–16 letters or digits, and that the
 * new one matches its confirmation. Only then does it send the user's id with the old and new
 * passwords through Retrofit. A reply code of "0" writes the new password into the app's current
 * user and closes the screen. Each password field has its own touch listener that switches between
 * hidden and plain text when its right-hand icon is tapped.
 */
package com.lordaza.chuck.gps.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.response.ResponseBase;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.ht.utils.netutils.http.RestClient;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PassWordModActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    Toolbar rlTitle;
    @Bind(R.id.password_old)
    EditText passwordOld;
    @Bind(R.id.password_new)
    EditText passwordNew;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.container)
    LinearLayout container;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, which the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_modpaw);
        ButterKnife.bind(this);
        long timeMillis = System.currentTimeMillis();
        Log.i("Info", "init used time:" + (System.currentTimeMillis() - timeMillis));
        setOnClick();
    }

    /**
     * Each field gets its own listener instance, so hidden or plain state is kept per field.
     */
    private void setOnClick() {
        llBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        //眼睛监听
        password.setOnTouchListener(new TemOnTouchListener(password));
        passwordOld.setOnTouchListener(new TemOnTouchListener(passwordOld));
        passwordNew.setOnTouchListener(new TemOnTouchListener(passwordNew));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                modPwd();
                break;
        }
    }

    /**
     * The checks run in order (all filled, old format, new format, confirmation match), and the
     * first one that fails shows one message and stops before any request is sent.
     */
    private void modPwd() {
        //检查非空
        if (StringUtils.isEmpty(passwordOld.getEditableText())
                || StringUtils.isEmpty(passwordNew.getEditableText())
                || StringUtils.isEmpty(password.getEditableText())) {
            Toast.makeText(this,"填写不完全",Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts 6 to 16 ASCII letters or digits only; "abc12" fails with the too-short message,
        // while the 9-character "abc-12345" fails with the letters-and-digits message.
        final Pattern pattern = Pattern.compile("^[A-Za-z0-9]{6,16}$");
        //检测原密码是否符合格式
        if (!pattern.matcher(passwordOld.getEditableText().toString()).matches()) {
            String msg;
            if (passwordOld.getEditableText().toString().length() < 6) {
                msg = "原密码太短";
            } else if (passwordOld.getEditableText().toString().length() > 16) {
                msg = "原密码太长";
            } else msg = "密码为字母与数字组合";
            ToastUtils.showShort(msg);
            return;

        }
        //检测新密码是否符合格式
        if (!pattern.matcher(passwordNew.getEditableText().toString()).matches()) {
            String msg;
            if (passwordNew.getEditableText().toString().length() < 6) {
                msg = "新密码太短";
            } else if (passwordNew.getEditableText().toString().length() > 16) {
                msg = "新密码太长";
            } else msg = "密码为字母与数字组合";
            ToastUtils.showShort(msg);
            return;
        }
        //检测两次密码是否一致
        if (!password.getEditableText().toString().equals(passwordNew.getEditableText().toString())) {
            Toast.makeText(this, "两次填写不一至！", Toast.LENGTH_SHORT).show();
            return;
        }
        //提交网络请求
        Retrofit retrofit = RestClient.initRetrofit("http://203.0.113.10");
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // The request carries the current user's id, a fixed key, the old password and the
        // confirmed new password.
        Call<ResponseBase> call = apiInterface.modPassword(App.app.getCurrentUser().getId(), "APP_KEY_PLACEHOLDER"
                , passwordOld.getEditableText().toString(), password.getEditableText().toString());
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // and show toasts directly.
        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase responseBase = response.body();
                // A reply with no body, such as an HTTP error, shows nothing at all.
                if (responseBase!=null) {
                    // On code "0" the stored user's password is updated through setUser, so the
                    // next login screen can prefill it; the server message is shown whether or not
                    // the change succeeded.
                    if (responseBase.getCODE().equals("0")){
                        User user = App.app.getCurrentUser();
                        user.setPassword(password.getEditableText().toString());
                        App.app.setUser(user);
                        finish();
                    }
                    Toast.makeText(PassWordModActivity.this,responseBase.getMESSAGE(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                // Called when the request could not complete, for example when there is no
                // connection; the entered passwords stay in the fields.
                Toast.makeText(PassWordModActivity.this,R.string.network_error,Toast.LENGTH_SHORT).show();
            }
        });
    }
    //眼睛操作
    class TemOnTouchListener implements View.OnTouchListener{

        EditText editText;
        /**
         * Starts false, so the first tap on the icon shows the text in plain form.
         */
        boolean plainText =false;
        TemOnTouchListener(EditText editText){
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of the compound drawables is the right-hand one, the eye icon.
            Drawable drawableRight = editText.getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawableRight == null)
                return false;
            //如果不是抬起事件，不再处理
            if (event.getAction() != MotionEvent.ACTION_UP)
                return false;
            // A tap counts only to the right of the icon's left edge: with width 600, right
            // padding 20 and a 48-wide icon, x must exceed 532.
            if (event.getX() > editText.getWidth()
                    - editText.getPaddingRight()
                    - drawableRight.getIntrinsicWidth()){
                plainText = !plainText;
                if (plainText){
                    //设置为明文
                    TransformationMethod transformationMethod = HideReturnsTransformationMethod.getInstance();
                    editText.setTransformationMethod(transformationMethod);
                    Drawable drawableR = getResources().getDrawable(R.drawable.mingwen);
                    // The new icon takes the old one's minimum size, so the icon size stays the
                    // same across toggles.
                    drawableR.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    editText.setCompoundDrawables(null,null, drawableR, null);
                }else {
                    //设置为密文
                    TransformationMethod transformationMethod = PasswordTransformationMethod.getInstance();
                    editText.setTransformationMethod(transformationMethod);
                    Drawable drawableR = getResources().getDrawable(R.drawable.miwen);
                    drawableR.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    editText.setCompoundDrawables(null,null, drawableR, null);
                }
            }
            // Returning false lets the EditText still handle the touch, so focus and cursor
            // placement work as usual.
            return false;
        }
    }

}
