/*
 * Password-reset screen. The code button validates the phone field and requests an SMS code
 * through UserAdd.getCode, starting a 60-second countdown on the button via a Timer that posts
 * ticks to a main-thread Handler. The reset button runs test, which checks phone, code and
 * passwords in order, then calls UserAdd.forget and on success returns result code 2 with the
 * login name and password. Layout sizes are scaled from the screen size, the password fields
 * toggle between masked and plain text when their right-hand icon is tapped, and text changes
 * force a redraw of the root frame.
 */
package com.lordaza.chuck.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.bean.response.ResponseUserAdd;
import com.lordaza.chuck.gps.login.UserAdd;
import com.lordaza.chuck.gps.login.UserAddlistener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "RegistActivity";
    /**
     * The first 10 characters are digits; KeyListener(1) accepts only those, and any other
     * argument accepts all 62 letters and digits.
     */
    static String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    @Bind(R.id.exit)
    View exit;
    @Bind(R.id.mobile)
    EditText mobile;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.testPassword)
    EditText testPassword;
    @Bind(R.id.regist_getcode)
    Button regist_getcode;
    @Bind(R.id.regist)
    View regist;
    @Bind(R.id.code)
    EditText code;
    /**
     * Assigned in onCreate and used by TemTextWatcher to locate the root frame.
     */
    ForgetActivity this_;
    boolean istem = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this_ = this;
        // Must run before setContentView, which Android requires for window features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget);
        // Binds after the layout is set so the views exist; setOnClick relies on the bound fields.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setUI();
        setOnClick();
    }

    private void setUI() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;          //屏幕宽度（像素）
        int screenHeight = dm.heightPixels;        //屏幕高度（像素）
        View allFlex = findViewById(R.id.allflex);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allFlex.getLayoutParams();
        // The cast requires allflex's parent to be a RelativeLayout. Example: a 1920 by 1080
        // screen gives width 960 and height (int) 734.4 = 734.
        layoutParams.width = (int) (screenWidth * 0.5f);
        layoutParams.height = (int) (screenHeight * 0.68f);
        allFlex.setLayoutParams(layoutParams);
        // The logo becomes a square 19% of screen width, e.g. 1920 × 0.19 = 364.8, truncated to
        // 364.
        setLayoutParams(findViewById(R.id.logo), screenWidth, 0.19f);
    }

    private void setLayoutParams(View view, int screenWidth, float scale) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (screenWidth * scale);
        layoutParams.height = layoutParams.width;
        view.setLayoutParams(layoutParams);
    }

    private void setOnClick() {
        exit.setOnClickListener(this);
        regist_getcode.setOnClickListener(this);
        regist.setOnClickListener(this);
        password.addTextChangedListener(textWatcher);
        testPassword.addTextChangedListener(textWatcher);
        mobile.addTextChangedListener(textWatcher);
        // Phone and code fields accept digits only, since keyListener was built with argument 1.
        mobile.setKeyListener(keyListener);
        code.setKeyListener(keyListener);
        // This watcher only calls the base method, so it acts like the shared textWatcher.
        code.addTextChangedListener(new TemTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
        password.setOnTouchListener(new TemOnTouchListener(password));
        testPassword.setOnTouchListener(new TemOnTouchListener(testPassword));
    }

    class TemOnTouchListener implements View.OnTouchListener {
        /**
         * Per-field state starting false, so the first qualifying tap switches the field to plain
         * text.
         */
        boolean plainText = false;
        EditText editText;

        TemOnTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 is the right-hand compound drawable; fields without one ignore touches.
            Drawable drawable = editText.getCompoundDrawables()[2];
            if (drawable == null) {
                return false;
            }
            int actionID = event.getAction();
            // Acting only on ACTION_UP toggles once per tap rather than on both down and up.
            if (actionID != MotionEvent.ACTION_UP) {
                return false;
            }
            // Hit test for the icon: e.g. width 600, right padding 20 and icon width 48 make any x
            // above 532 a toggle.
            if (event.getX() > editText.getWidth()
                    - editText.getPaddingRight()
                    - drawable.getIntrinsicWidth()) {
                plainText = !plainText;
                if (plainText) {
                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                    editText.setTransformationMethod(instance);
                    Drawable mingwen = getResources().getDrawable(R.drawable.mingwen);
                    // setCompoundDrawables needs explicit bounds; copying the old icon's minimum
                    // size keeps the icon size unchanged.
                    mingwen.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    editText.setCompoundDrawables(null, null, mingwen, null);
                } else {
                    PasswordTransformationMethod pass = PasswordTransformationMethod.getInstance();
                    editText.setTransformationMethod(pass);
                    Drawable miwen = getResources().getDrawable(R.drawable.miwen);
                    miwen.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    editText.setCompoundDrawables(null, null, miwen, null);
                }
            }
            // Always false so the EditText still receives the touch for focus and cursor
            // placement.
            return false;
        }
    }

    /**
     * Three-step lookup: the content view if it is a FrameLayout, else the decor view's last child
     * if it is a FrameLayout, else a new full-size FrameLayout appended to the decor view.
     */
    public static View getRootFrame(Activity temActivity) throws Exception {
        View view = temActivity.findViewById(android.R.id.content);
        if (view != null && view instanceof FrameLayout) {
            return view;
        }
        ViewGroup vg = (ViewGroup) temActivity.getWindow().getDecorView();
        View lastChild = vg.getChildAt(vg.getChildCount() - 1);
        if (lastChild != null && lastChild instanceof FrameLayout) {
            return lastChild;
        }
        FrameLayout frameLayout = new FrameLayout(temActivity);
        temActivity.getActionBar().getHeight();
        vg.addView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return frameLayout;
    }

    public void getCode() throws Exception {
        if (StringUtils.isEmpty(mobile.getEditableText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // Accepts an optional leading 0, then 1, a digit from 3 to 9 and nine more digits, matched
        // against the whole string: "15012345678" passes, "12012345678" fails on its second digit.
        Pattern pattern = Pattern.compile("0?1(3|4|5|6|7|8|9)\\d{9}");
        Matcher matcher = pattern.matcher(mobile.getEditableText().toString());
        if (!matcher.matches()) {
            ToastUtils.showShort("手机号格式错误");
            return;
        }
        // The countdown starts before the request answers; the failed callback stops it and
        // restores the button label.
        codeTime = 0;
        startTime();
        UserAdd userAdd = new UserAdd();
        userAdd.getCode(mobile.getEditableText().toString(), code.getEditableText().toString(), "SMS_170060413", new UserAddlistener<ResponseUserAdd>() {
            @Override
            public void success(ResponseUserAdd responseUserAdd) {
                // On success the login name from the result is shown and isGetCode is set.
                ToastUtils.showShort(responseUserAdd.getRESULT().getLoginName());
                isGetCode = true;
            }

            @Override
            public void failed(ResponseUserAdd responseUserAdd) {
                Log.i(TAG, "验证码发送失败");
                if (responseUserAdd != null) ToastUtils.showShort(responseUserAdd.getMESSAGE());
                stopTime();
            }
        });
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false, so the user
     * sees one message at a time.
     */
    public boolean test() {
        if (StringUtils.isEmpty(mobile.getEditableText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        Pattern pattern = Pattern.compile("0?1(3|4|5|6|7|8|9)\\d{9}");
        Matcher matcher = pattern.matcher(mobile.getEditableText().toString());
        if (!matcher.matches()) {
            ToastUtils.showShort("手机号格式错误");
            return false;
        }
        if (StringUtils.isEmpty(code.getEditableText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        // At least four characters, each a letter, digit or underscore.
        Pattern compile = Pattern.compile("^(\\w|\\d){4,}$");
        Matcher codematcher = compile.matcher(code.getEditableText().toString());
        if (!codematcher.matches()) {
            ToastUtils.showShort("验证码格式错误");
            return false;
        }
        if (StringUtils.isEmpty(password.getEditableText().toString()) || StringUtils.isEmpty(testPassword.getEditableText().toString())) {
            ToastUtils.showShort("密码为空");
            return false;
        }
        // 6 to 16 ASCII letters or digits; on a mismatch length is checked first, so "abc12"
        // reports too short while "abc_123" (length 7) reports the character rule.
        Pattern passwordPattern = Pattern.compile("^[A-Za-z0-9]{6,16}$");
        Matcher passwordmatcher = passwordPattern.matcher(password.getEditableText().toString());
        if (!passwordmatcher.matches()) {
            if (password.getEditableText().toString().length() < 6) {
                ToastUtils.showShort("密码太短");

            } else if (password.getEditableText().toString().length() > 16) {
                ToastUtils.showShort("密码太长");
            } else {
                ToastUtils.showShort("密码为字母与数字组合");
            }
            return false;
        }
        String s = password.getEditableText().toString();
        if (s == null || !s.equals(testPassword.getEditableText().toString())) {
            ToastUtils.showShort("两次密码不一致");
            return false;
        }
        return true;
    }

    public void regist() throws Exception {
        if (!test()) {
            return;
        }
        UserAdd userAdd = new UserAdd();
        // testPassword is sent as the new password; test has already confirmed it equals password.
        userAdd.forget(
                testPassword.getEditableText().toString(),
                mobile.getEditableText().toString(),
                code.getEditableText().toString(),
                new UserAddlistener<ResponseUserAdd>() {
                    @Override
                    public void success(ResponseUserAdd responseUserAdd) {
                        final ResponseUserAdd.UserAdd result = responseUserAdd.getRESULT();
                        ToastUtils.showShort("修改成功");
                        // The delay gives the toast time to show. The new Handler takes the
                        // current thread's Looper, so success must run on a thread that has one.
                        // The caller receives result code 2 with loginName and password.
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                Intent intent = new Intent();
                                intent.putExtra("loginName", result.getLoginName());
                                intent.putExtra("password", result.getPassword());
                                setResult(2, intent);
                                finish();
                                return false;
                            }
                        }).sendEmptyMessageDelayed(0, 1000);
                    }

                    @Override
                    public void failed(ResponseUserAdd responseUserAdd) {
                        Log.i(TAG, "修改失败");
                        if (responseUserAdd != null) ToastUtils.showShort(responseUserAdd.getMESSAGE());
                    }
                });
    }

    /**
     * DigitsKeyListener consults getAcceptedChars, so input is limited to the array chosen in the
     * constructor.
     */
    class KeyListener extends DigitsKeyListener {
        char[] ac = null;

        KeyListener(int i) {
            if (i == 1) {
                ac = chars.substring(0, 10).toCharArray();
            } else {
                ac = chars.toCharArray();
            }
        }

        @Override
        protected char[] getAcceptedChars() {
            return ac;
        }
    }

    /**
     * Shared by password, testPassword and mobile.
     */
    TextWatcher textWatcher = new TemTextWatcher();

    class TemTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //强制刷新
            try {
                // If getRootFrame throws, the focused view is redrawn instead.
                getRootFrame(this_).postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
                getCurrentFocus().postInvalidate();
            }
        }
    }

    /**
     * Digits-only listener used for the phone and code fields.
     */
    KeyListener keyListener = new KeyListener(1);
    KeyListener keyListener_str = new KeyListener(0);

    /**
     * -1 while idle; otherwise the number of countdown ticks handled since startTime.
     */
    long codeTime = -1;

    private void startTime() {
        // Cancels any earlier countdown so repeated taps restart it instead of running two timers.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = ForgetActivity.this.handler.obtainMessage();
                ForgetActivity.this.handler.sendMessage(message);
            }
        };
        // Delay 0 and period 1000 ms, so the first tick is immediate. The Timer runs on its own
        // thread and only posts messages, leaving view updates to handler.
        timer.schedule(task, 0, 1000);
    }

    Timer timer;
    TimerTask task;
    boolean isGetCode = false;

    private void stopTime() {
        // Resets the label and marks the countdown idle with -1.
        timer.cancel();
        regist_getcode.setText("获取验证码");
        codeTime = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Drops ticks already queued so none reaches the button after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            codeTime++;
            // 60 - codeTime is computed before the string concatenation. The first tick shows 59;
            // at the tick where codeTime reaches 61 the label is set and at once restored by
            // stopTime, so one countdown spans 61 ticks, about 60 seconds.
            regist_getcode.setText(60 - codeTime + "秒重试");
            if (codeTime > 60) {
                stopTime();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Exceptions from getCode and regist are printed rather than propagated.
        switch (v.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.regist_getcode:
                try {
                    getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.regist:
                try {
                    regist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
