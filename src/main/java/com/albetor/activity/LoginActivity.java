/*
 * Signs a user in either with mobile and password or through QQ, WeChat or Weibo authorization.
 * Either way, the server's account data is stored as a logged-in User through UserDB, and AppUtil
 * is notified. For a third-party login, onClick records the platform and calls login, which runs
 * OAuth. Its completion reads the uid into openid, then getUserInfo fetches the nickname and
 * avatar URL, and reqThirdPartyLogin sends them to the server. The fields platforms, openid,
 * userName and profileURL carry data between these asynchronous callbacks. onActivityResult hands
 * activity results to the matching SSO handler.
 */
package com.albetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.model.User;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.LoginRequest;
import com.albetor.request.ThirdLoginRequest;
import com.albetor.response.LoginResponse;
import com.albetor.utils.AppUtil;
import com.albetor.utils.EditextUtlis;
import com.albetor.utils.FileOperationsUtils;
import com.albetor.utils.RepeatClickUtils;
import com.albetor.utils.ToastUtils;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Whether the password is shown. Each instance starts with it hidden, as the layout draws it.
     */
    private boolean isSee = false;
    private ImageView backImageBtn;
    private EditText phoneNumEt;
    private EditText psdNumEt;
    private ImageView pwdIv;
    private Button LoginBtn;
    private Button RegisterBtn;
    private Button ForgotPwdBtn;
    private UserDB userDB;
    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout weichatLayout;
    /**
     * Set in onClick to "qq", "weixin" or "weibo" and read by the auth callbacks. It is compared
     * with == against the same literals, which Java interns, so the checks match. It is empty
     * until a third-party button is used.
     */
    private String platforms = "";
    /**
     * Avatar URL; for QQ the auth step sets it first, and getUserInfo resets and refills it for
     * every platform.
     */
    private String profileURL;
    /**
     * Platform user id from the auth bundle's "uid"; it is sent as the openid of the third-party
     * login and stored on the User.
     */
    private String openid;
    private String userName;
    /**
     * Holds the most recently created instance, set in onCreate. It is cleared when that instance
     * is destroyed after finishing; until then RegisterNextActivity may still finish it through
     * this handle.
     */
    public static Activity login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        // Published before initView so other screens can finish this login screen while it is
        // shown.
        login = this;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计提供
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        // 友盟统计提供
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // userDB is only assigned after a successful login, so it may be null here.
        if (userDB != null) {
            userDB.closeDb();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps the handle when an older instance is destroyed after a newer
        // one has already replaced it.
        if (login == this && isFinishing()) {
            login = null;
        }
    }

    private void initView() {
        backImageBtn = (ImageView) findViewById(R.id.imagebtn_login_close);
        backImageBtn.setOnClickListener(this);

        phoneNumEt = (EditText) findViewById(R.id.et_phoneNum);
        EditextUtlis.LimitNum(phoneNumEt);
        psdNumEt = (EditText) findViewById(R.id.et_psdNumEt);
        pwdIv = (ImageView) findViewById(R.id.iv_pwd);
        pwdIv.setOnClickListener(this);

        LoginBtn = (Button) findViewById(R.id.login_btn);
        LoginBtn.setOnClickListener(this);

        RegisterBtn = (Button) findViewById(R.id.register_btn);
        RegisterBtn.setOnClickListener(this);

        ForgotPwdBtn = (Button) findViewById(R.id.forgotpwd_btn);
        ForgotPwdBtn.setOnClickListener(this);

        qqLayout = (LinearLayout) findViewById(R.id.qq_login_layout);
        qqLayout.setOnClickListener(this);

        weichatLayout = (LinearLayout) findViewById(R.id.weichat_login_layout);
        weichatLayout.setOnClickListener(this);

        sinaLayout = (LinearLayout) findViewById(R.id.sina_login_layout);
        sinaLayout.setOnClickListener(this);
        
        // Registers the SSO handlers once per instance, before any login button can be used.
        configPlatforms();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imagebtn_login_close:
            clickChangeBack();
            break;
        case R.id.iv_pwd:
            clickChangeSeepwd();
            break;
        case R.id.login_btn:
            // Clicks within 1000 ms of the last one are dropped, which keeps a double tap from
            // sending two login requests.
            if (!RepeatClickUtils.isFastDoubleClick(1000)) {
                clickChangeLogin();
            }
            break;
        case R.id.register_btn:
            clickChangeRegister();
            break;
        case R.id.forgotpwd_btn:
            clickChangeForgotPwd();
            break;
        case R.id.weichat_login_layout:

            // Third-party logins use longer windows (5000 ms for WeChat, 3000 ms for QQ and
            // Weibo), since each one opens an external authorization.
            if (!RepeatClickUtils.isFastDoubleClick(5000)) {
                login(SHARE_MEDIA.WEIXIN);
                // Assigned after login has been called; the callbacks that read platforms run
                // later, once authorization finishes.
                platforms = "weixin";
            }
            break;
        case R.id.qq_login_layout:
            if (!RepeatClickUtils.isFastDoubleClick(3000)) {
                login(SHARE_MEDIA.QQ);
                platforms = "qq";
            }

            break;
        case R.id.sina_login_layout:
            if (!RepeatClickUtils.isFastDoubleClick(3000)) {
                login(SHARE_MEDIA.SINA);
                platforms = "weibo";
            }
            break;

        default:
            break;
        }
    }

    private void clickChangeBack() {
        finish();
    }

    /**
     * Switches between the masked and the visible password input types and swaps the eye icon to
     * match; isSee records which one is in use.
     */
    private void clickChangeSeepwd() {
        if (isSee) {
            pwdIv.setImageResource(R.drawable.donot_see);
            psdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isSee = false;
        } else {
            pwdIv.setImageResource(R.drawable.isee);
            psdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isSee = true;
        }
        EditextUtlis.MotoEnd(psdNumEt);

    }

    /**
     * Trims both fields before checking them, so "  138 " is sent as "138" and a field holding
     * only spaces counts as empty. Empty input shows a toast and sends no request.
     */
    private void clickChangeLogin() {
        final String mobile = phoneNumEt.getText().toString().trim();
        final String password = psdNumEt.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)||TextUtils.isEmpty(password)){
            ToastUtils.shortToast(this, "账号或密码不能为空");
            return;
        }
        final LoginRequest request = new LoginRequest();
        request.setMobile(mobile);
        request.setPassword(password);

        DialogTaskExcutor.executeTask(LoginActivity.this, request,
                new DialogTaskExcutor.TaskResultPicker() {

                    @Override
                    public void doStuffWithCorrectResult(Object result) {
                        // The task delivers the parsed response as Object, so it is cast back to
                        // the LoginResponse this request produces.
                        LoginResponse loginRes = (LoginResponse) result;
                        String access_token = loginRes.getData()
                                .getAccess_token();
                        String headimg = loginRes.getData().getHeadimg();
                        String nickName = loginRes.getData().getNickname();
                        String memid = loginRes.getData().getMemid();

                        User user = new User();
                        user.setAccess_token(access_token);
                        user.setIslogin(UserDB.LOGINED);
                        user.setMobile(mobile);
                        user.setMemid(memid);
                        user.setNickname(nickName);
                        user.setHeadimg(headimg);
                        // The login response carries no birthday or gender, so both are stored as
                        // empty strings.
                        user.setBirthday("");
                        user.setGender("");
                        // This is where userDB first gets a value; onStop closes it.
                        userDB = new UserDB(LoginActivity.this);
                        userDB.insert(user);
                        // notifyUser still runs after finish, because finish only schedules the
                        // teardown of the activity.
                        finish();
                        AppUtil.getInstance(LoginActivity.this).notifyUser();
                    }

                    @Override
                    public void doStuffWithIncorrectResult(String errorMsg,
                            BaseHttpRequest request) {

                        // Only "user not exist" gets its own message; every other error, including
                        // "login error", shows the wrong-credentials text.
                        if(errorMsg.equals("user not exist")){
                            ToastUtils.shortToast(LoginActivity.this, "手机号不存在！");
                        }else if(errorMsg.equals("login error")){
                            ToastUtils.shortToast(LoginActivity.this, "用户名或密码错误！");
                        }else {
                            ToastUtils.shortToast(LoginActivity.this, "用户名或密码错误！");
                        }
                    }
                });

    }

    private void clickChangeRegister() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    private void clickChangeForgotPwd() {
        Intent intent = new Intent(LoginActivity.this,
                ForgotPwdActivity.class);
        startActivity(intent);
    }

    /**
     * A single social service is shared by configPlatforms, login, getUserInfo and
     * onActivityResult. It is created by the field initializer, so it exists before onCreate runs.
     */
    UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");

    /**
     * @功能描述 : 添加各个平台
     */
    private void configPlatforms() {
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 添加QQ、QZone平台
        addQQQZonePlatform();

        // 添加微信平台
        addWXPlatform();
    }

    /**
     * Starts OAuth for the given platform; the listener reports start, error and cancel with
     * toasts, and on success moves on to getUserInfo.
     */
    private void login(SHARE_MEDIA platform) {
        mController.doOauthVerify(this, platform,
                new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Toast.makeText(LoginActivity.this, "正在连接，请稍等...",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(SocializeException e,
                            SHARE_MEDIA platform) {
                        Toast.makeText(LoginActivity.this, "连接失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Bundle value,
                            SHARE_MEDIA platform) {
                        // All three platforms take openid from "uid"; QQ also takes profileURL
                        // from the bundle and appends a line naming the platform to wbqq.txt.
                        if (platforms == "qq") {
                            openid = value.getString("uid");
                            profileURL = value.getString("profileURL");
                            FileOperationsUtils.SaveFileS("QQ"
                                    + platform.toString() + "\r\n", "wbqq.txt");
                        } else if (platforms == "weixin") {
                            openid = value.getString("uid");
                        } else if (platforms == "weibo") {
                            openid = value.getString("uid");
                        }
                        // 获取相关授权信息
                        if (!TextUtils.isEmpty(openid)) {
                            getUserInfo(platform);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(LoginActivity.this, "连接取消",
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Reads the nickname and avatar URL under the keys each platform uses: screen_name and
     * profile_image_url for QQ and Weibo, nickname and headimgurl for WeChat. Then it calls
     * reqThirdPartyLogin.
     */
    private void getUserInfo(SHARE_MEDIA platform) {
        mController.getPlatformInfo(LoginActivity.this, platform,
                new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (info != null) {
                            // profileURL is reset here, so the URL taken during QQ authorization
                            // is replaced by the one from the profile info. If platforms matches
                            // none of the three, profileURL stays empty.
                            profileURL = "";
                            if (platforms == "qq") {
                                userName = info.get("screen_name").toString();
                                profileURL = info.get("profile_image_url")
                                        .toString();
                            }
                            if (platforms == "weixin") {
                                userName = info.get("nickname").toString();
                                profileURL = info.get("headimgurl").toString();
                            }
                            if (platforms == "weibo") {

                                userName = info.get("screen_name").toString();
                                profileURL = info.get("profile_image_url")
                                        .toString();
                            }
                            reqThirdPartyLogin(platforms, userName, profileURL,
                                    openid);
                        }

                    }
                });

    }

    /**
     * The SSO handler is looked up by request code, so results from unrelated requests find none
     * and are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 添加QQ平台支持
     * 
     * @功能描述 :
     */
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加qq支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LoginActivity.this,
                appId, appKey);
        // Registers the QQ handler with the social service so the QQ button can authorize.
        qqSsoHandler.addToSocialSDK();

    }

    /**
     * 添加微信平台
     */
    private void addWXPlatform() {
        // 注意：在微信授权的时候，必须传递appSecret
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(LoginActivity.this, appId,
                appSecret);
        wxHandler.addToSocialSDK();

        // 是否支持获取微信平台的refesh_token值
        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.showCompressToast(true);
    }

    /**
     * login_type is the platforms string, e.g. "weibo", and the server's reply is stored just like
     * a password login's.
     */
    private void reqThirdPartyLogin(String login_type, String nickname,
            String headimg, final String openid) {
        final ThirdLoginRequest request = new ThirdLoginRequest();
        request.setLogin_type(login_type);
        request.setNickname(nickname);
        request.setHeadimg(headimg);
        request.setOpenid(openid);
        DialogTaskExcutor.executeTask(LoginActivity.this, request,
                new DialogTaskExcutor.TaskResultPicker() {

                    @Override
                    public void doStuffWithCorrectResult(Object result) {
                        LoginResponse loginRes = (LoginResponse) result;

                        String access_token = loginRes.getData()
                                .getAccess_token();
                        String headimg = loginRes.getData().getHeadimg();
                        String nickName = loginRes.getData().getNickname();
                        String memid = loginRes.getData().getMemid();
                        String isFirstLogin = loginRes.getData().getFirstlogin();
                        User user = new User();
                        user.setAccess_token(access_token);
                        user.setIslogin(UserDB.LOGINED);
                        user.setMemid(memid);
                        user.setNickname(nickName);
                        user.setHeadimg(headimg);
                        user.setOpenid(openid);
                        userDB = new UserDB(LoginActivity.this);
                        userDB.insert(user);
                        
                        // The server marks a first login with "1"; FirstLoginActivity is started
                        // before this screen finishes, so it comes up in its place.
                        if (isFirstLogin.equals("1")) {
                            Intent intent = new Intent(LoginActivity.this, FirstLoginActivity.class);
                            startActivity(intent);
                        }
                        // Here notifyUser runs before finish, the reverse of the password path;
                        // both calls happen in either order.
                        AppUtil.getInstance(LoginActivity.this).notifyUser();
                        finish();
                    }
                });

    }

}
