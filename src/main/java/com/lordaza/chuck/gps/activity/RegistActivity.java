/*
 * Runs the registration screen. After ButterKnife binds the layout, setUI sizes the panel and logo
 * from screen metrics, and setOnClick wires clicks, text watching, digit-only input and password
 * visibility toggles. The get-code button validates the phone number and requests an SMS code
 * through UserAdd; a Timer then drives a main-thread Handler once per second to count down on the
 * button. codeTime is the shared state: -1 means idle, and 0 or more means a request or countdown
 * is running. The register button checks the fields in a fixed order, stopping at the first
 * failure with a toast, then submits through UserAdd and on success returns the login name and
 * password with result code 2.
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
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.regex.Pattern;

/**
 * 功能名称:注册
 */

public class RegistActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RegistActivity";

    @Bind(R.id.exit)
    View exit;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.mobile)
    EditText mobile;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.testPassword)
    EditText testPassword;
    @Bind(R.id.regist_getcode)
    Button regist_getcode;
    @Bind(R.id.regist)
    View regist;
    @Bind(R.id.check_box)
    CheckBox check_box;
    @Bind(R.id.clause)
    TextView clause;


    /**
     * Holds this so the inner listener classes can pass the activity to getRootFrame.
     */
    RegistActivity activity;

    /**
     * One watcher instance is shared by all five input fields.
     */
    TextWatcher textWatcher = new TemTextWatcher();


    /**
     * Type 1 accepts only the ten digits; any other type accepts all 62 letters and digits.
     */
    KeyListener keyListener = new KeyListener(1);
    KeyListener keyListener_str = new KeyListener(0);


    static String number_str = "0123456789";
    static String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";


    /**
     * Built without a Looper argument, this Handler uses the main thread's looper, where the
     * activity is created, so ticks from the timer thread can safely update the button here. Each
     * message advances codeTime by one: the first tick shows 59, and on the tick that takes
     * codeTime to 61, stopTime replaces the text and resets the counter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            codeTime++;
            regist_getcode.setText(60 - codeTime + "秒重试");

            if (codeTime > 60) {
                stopTime();
            }
        }
    };

    Timer timer;
    TimerTask task;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // The window feature has to be requested before setContentView, or the request is
        // rejected.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Binding has to come before setUI and setOnClick, which both use the bound fields.
        ButterKnife.bind(this);
        setUI();

        setOnClick();

    }

    private void setUI() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidthPx = dm.widthPixels;
        int screenHeightPx = dm.heightPixels;
        View allflex = findViewById(R.id.allflex);
        // The cast assumes allflex sits in a RelativeLayout. On a 1080 × 1920 screen the panel
        // becomes 540 × 1305 px, because 1920 × 0.68 = 1305.6 is truncated.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allflex.getLayoutParams();
        layoutParams.width = (int) (screenWidthPx * 0.5f);
        layoutParams.height = (int) (screenHeightPx * 0.68f);
        allflex.setLayoutParams(layoutParams);

        setLayoutParams(findViewById(R.id.logo), screenWidthPx, 0.19f);
    }

    /**
     * Makes the view square, its side a fraction of the screen width, e.g. 1080 × 0.19 = 205 px.
     */
    private void setLayoutParams(View view, int screenWidthPx, float v) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (screenWidthPx * v);
        layoutParams.height = layoutParams.width;
        view.setLayoutParams(layoutParams);
    }

    private void setOnClick() {
        exit.setOnClickListener(this);
        regist_getcode.setOnClickListener(this);
        regist.setOnClickListener(this);

        testPassword.addTextChangedListener(textWatcher);
        username.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        mobile.addTextChangedListener(textWatcher);
        code.addTextChangedListener(textWatcher);


        // Only mobile and code get the digits-only listener; the other fields keep their default
        // input.
        mobile.setKeyListener(keyListener);
        code.setKeyListener(keyListener);

        // Tapping the right-hand icon of either password field switches it between masked and
        // plain text.
        password.setOnTouchListener(new TemOnTouchListener(password));
        testPassword.setOnTouchListener(new TemOnTouchListener(testPassword));
    }

    /**
     * 获取activity的 根Frame组件
     */
    public static View getRootFrame(Activity activity) throws Exception {
        View rootFrame = null;
        // Prefers the content view when it is a FrameLayout; otherwise it falls back to the decor
        // view's last child if that is a FrameLayout.
        View view = activity.findViewById(android.R.id.content);
        if (view != null && (view instanceof FrameLayout)) {
            rootFrame = view;
        } else {

            ViewGroup decorView = (ViewGroup) (activity.getWindow().getDecorView());
            View lastChild = decorView.getChildAt(decorView.getChildCount() - 1);
            if (lastChild != null && (lastChild instanceof FrameLayout))
                rootFrame = lastChild;
        }

        // When neither is a FrameLayout, a new FrameLayout is added to the decor view filling it
        // (-1 is MATCH_PARENT) and is returned.
        if (rootFrame == null) {
            rootFrame = new FrameLayout(activity);
            activity.getActionBar().getHeight();
            ViewGroup decorView = (ViewGroup) (activity.getWindow().getDecorView());
            decorView.addView(rootFrame, new ViewGroup.LayoutParams(-1, -1));
        }
        return rootFrame;
    }

    /**
     * 获取验证码
     *
     * @throws Exception
     */
    public void getCode() throws Exception {
        // The checks run in order and stop at the first failure, each with its own toast.
        if (StringUtils.isEmpty(mobile.getEditableText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // matches() needs the whole input to fit: an optional 0, then 1, a digit from 3 to 9 and
        // nine more digits. For example, 13812345678 passes, and 12812345678 fails on its second
        // digit.
        Pattern pattern = Pattern.compile("0?1(3|4|5|6|7|8|9)\\d{9}");
        if (!pattern.matcher(mobile.getEditableText().toString()).matches()) {
            ToastUtils.showShort("手机号格式错误");
            return;
        }
        // A codeTime above -1 means a request or countdown is already running, so repeated taps
        // are ignored until stopTime resets it.
        if (codeTime > -1)
            return;
        // Setting codeTime to 0 before the request blocks further taps while the request is in
        // flight.
        codeTime = 0;
        UserAdd userAdd = new UserAdd();
        userAdd.getCode(mobile.getEditableText().toString(), code.getEditableText().toString(), "SMS_170060414", new UserAddlistener<ResponseUserAdd>() {
            @Override
            public void success(ResponseUserAdd u) {
                ToastUtils.showShort(u.getRESULT().getLoginName());
                // The countdown starts only after the server accepts the request.
                startTime();
            }

            @Override
            public void failed(ResponseUserAdd u) {
                Log.i(TAG, "验证码发送失败");
                if (u != null) ToastUtils.showShort(u.getMESSAGE());
                // A failed send resets codeTime and the button label, so the user can ask again at
                // once.
                stopTime();
            }
        });
    }

    /**
     * 功能名称:注册
     */

    public void regist() throws Exception {

        if (StringUtils.isEmpty(username.getEditableText().toString())) {
            ToastUtils.showShort("用户名为空");
            return;
        }
        // A username must be 4 to 32 ASCII letters or digits. The message is chosen by length
        // first, so "abc" gets the too-short text and "abc_def" gets the letters-and-digits text.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{4,32}$");
        if (!pattern.matcher(username.getEditableText().toString()).matches()) {
            String str = "登录名为字母与数字组合";
            if (username.getEditableText().toString().length() < 4) {
                str = "登录名太短";
            } else if (username.getEditableText().toString().length() > 32) {
                str = "登录名太长";
            }
            ToastUtils.showShort(str);
            return;
        }


        if (StringUtils.isEmpty(password.getEditableText().toString())) {
            ToastUtils.showShort("密码为空");
            return;
        }

        // Same rule as for the username, with a range of 6 to 16.
        pattern = Pattern.compile("^[A-Za-z0-9]{6,16}$");
        if (!pattern.matcher(password.getEditableText().toString()).matches()) {
            String str = "密码为字母与数字组合";
            if (password.getEditableText().toString().length() < 6) {
                str = "密码太短";
            } else if (password.getEditableText().toString().length() > 16) {
                str = "密码太长";
            }

            ToastUtils.showShort(str);
            return;
        }
        String pas1 = password.getEditableText().toString();
        if (pas1 != null) {
            String pas2 = testPassword.getEditableText().toString();
            if (!pas1.equals(pas2)) {
                ToastUtils.showShort("两次密码不一致");
                return;
            }
        }


        if (StringUtils.isEmpty(mobile.getEditableText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        pattern = Pattern.compile("0?1(3|4|5|6|7|8|9)\\d{9}");
        if (!pattern.matcher(mobile.getEditableText().toString()).matches()) {
            ToastUtils.showShort("手机号格式错误");
            return;
        }
        // pattern still holds the phone-number regex here, so a username such as 13812345678 is
        // rejected even though it passes the 4-to-32 rule.
        if (pattern.matcher(username.getEditableText().toString()).matches()) {
            ToastUtils.showShort("用户名不能使用手机号");
            return;
        }

        if (StringUtils.isEmpty(code.getEditableText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // Needs at least four characters, each a letter, digit or underscore.
        pattern = Pattern.compile("^(\\w|\\d){4,}$");
        if (!pattern.matcher(code.getEditableText().toString()).matches()) {
            ToastUtils.showShort("验证码格式错误");
            return;
        }
        if (!check_box.isChecked()) {
            ToastUtils.showShort("请同意服务条款");
            return;
        }

        UserAdd userAdd = new UserAdd();
        userAdd.add(username.getEditableText().toString()
                , password.getEditableText().toString()
                , mobile.getEditableText().toString()
                , code.getEditableText().toString()

                , new UserAddlistener<ResponseUserAdd>() {
                    @Override
                    public void success(ResponseUserAdd u) {
                        ResponseUserAdd.UserAdd result = u.getRESULT();
                        ToastUtils.showShort("注册成功");

                        // Sends one empty message delayed by 1000 ms. When it arrives, the
                        // activity returns the server's login name and password with result code 2
                        // and finishes.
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
                    public void failed(ResponseUserAdd u) {
                        Log.i(TAG, "注册失败");
                        if (u != null) ToastUtils.showShort(u.getMESSAGE());
                    }
                }
        );

    }

    /**
     * -1 when no code request or countdown is active, 0 once a request starts, then 1 to 61 as
     * countdown ticks arrive.
     */
    long codeTime = -1;

    private void startTime() {
        // The TimerTask runs on the Timer's own thread, so it only posts an empty message and
        // leaves the view update to the handler. schedule(task, 0, 1000) fires at once and then
        // every second.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 1000);
    }


    private void stopTime() {
        // 首次获取验证码失败时计时器尚未启动
        if (timer != null) {
            timer.cancel();
        }
        regist_getcode.setText("获取验证码");
        // Returning codeTime to -1 is what lets getCode send a new request.
        codeTime = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and dropping queued messages keeps handleMessage from touching the
        // button after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
        // Exceptions from getCode or regist are printed and not passed on, so a failure leaves the
        // screen open.
        switch (v.getId()) {
            case R.id.regist_getcode:
                try {
                    getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.exit:
                finish();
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

    /**
     * 功能名称:编辑框监听响应事件
     */

    class TemTextWatcher implements TextWatcher {

        /**
         * After any edit in a watched field the root frame is asked to redraw; if getRootFrame
         * throws, the focused view is redrawn instead.
         */
        public void afterTextChanged(Editable arg0) {
            try {
                getRootFrame(activity).postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
                getCurrentFocus().postInvalidate();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    class KeyListener extends DigitsKeyListener {
        char[] acceptedChars = null;

        KeyListener(int type) {
            switch (type) {
                case 1:
                    // The first ten characters of chars are the digits 0 to 9.
                    acceptedChars = chars.substring(0, 10).toCharArray();
                    break;

                default:
                    acceptedChars = chars.toCharArray();

            }
        }

        /**
         * DigitsKeyListener checks typed characters against this array and drops any that are not
         * in it.
         */
        @Override
        protected char[] getAcceptedChars() {
            return acceptedChars;
        }
    }

    class TemOnTouchListener implements View.OnTouchListener {
        EditText editText;
        boolean plainText = false;

        TemOnTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; a field without one
            // ignores the touch.
            Drawable drawableRight = editText.getCompoundDrawables()[2];
            if (drawableRight == null) {
                return false;
            }
            // Only ACTION_UP toggles, so a tap toggles once rather than on both press and release.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // A tap counts only in the strip at the right edge as wide as the icon plus the right
            // padding. With a width of 600, padding of 20 and a 48 px icon, x must exceed 532.
            if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                // plainText starts false, so the first tap shows plain text and the next masks it
                // again. Each field keeps its own state.
                plainText = !plainText;
                if (plainText) {
                    TransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    editText.setTransformationMethod(method);
                    Drawable drawable = getResources().getDrawable(R.drawable.mingwen);
                    // setCompoundDrawables draws a drawable at the bounds already set on it, so
                    // the new icon takes the current icon's minimum size.
                    drawable.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    editText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    editText.setTransformationMethod(method);
                    Drawable drawable = getResources().getDrawable(R.drawable.miwen);
                    drawable.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    editText.setCompoundDrawables(null, null, drawable, null);
                }
            }
            // Returning false leaves the event to the EditText, so focus and cursor placement
            // still work after a toggle.
            return false;


        }
    }
}
