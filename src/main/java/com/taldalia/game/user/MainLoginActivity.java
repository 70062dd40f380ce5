/*
 * Shows the login chooser and sends each button down its own login path. onCreate picks a layout
 * from the orientation flag, whether the QQ and WeChat statuses are both "1", and whether a saved
 * account list exists. It then binds the five buttons and, on newer Android, asks for phone-state
 * permission. Fast, phone and plain logins pass a LoginInfo to LoginActivity and close this
 * screen. WeChat sends an auth request. QQ runs the SDK login, fetches the nickname in a nested
 * callback, and posts a credential map through handler as message 504 so LoginActivity.thirdLogin
 * runs from the handler. AppConfig flags written here are shared with the other login screens.
 */
package com.taldalia.game.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.taldalia.game.common.BaseActivity;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.utils.Base64;
import com.taldalia.game.utils.SYLog;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆主页面
 *
 */
public class MainLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView faster_login, phone_login, user_login,wx_login,qq_login;
    /**
     * Created only when the WeChat button is clicked and the client check passes, so it stays null
     * until then.
     */
    private IWXAPI api;
    private Tencent mTencent;
    private BaseUiListener qqlistener;
    /**
     * openid, qqaccess and qqexpires are filled in by BaseUiListener.onComplete and read again in
     * its nested user-info callback; openid starts empty.
     */
    private String openid = "",qqaccess,qqexpires,loginType = "";
    public MainLoginActivity(){
        loginType = "4";
    }

    // 504: QQ账号在服务器做第三方登录
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 504) {
                // The unchecked cast holds because the only sender in this class puts a
                // Map<String, String> into obj.
                LoginActivity.thirdLogin(MainLoginActivity.this, (Map<String, String>) msg.obj);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty decoded account list selects the "login" layouts; any other value selects the
        // "logined" ones.
        String accountList= getAccountArray(this);
        SYLog.d("accountList = " + accountList);
        SYLog.d("AppConfig.QQ_STATUS="+AppConfig.QQ_STATUS);
        SYLog.d("AppConfig.WeChat_STATUS="+AppConfig.WeChat_STATUS);
        if (AppConfig.ISPORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            // Example: portrait, QQ_STATUS "1", WeChat_STATUS "1" and no saved accounts gives
            // sy_main_three_login; if either status is anything else, the sy_main_login or
            // sy_main_logined layout is used instead.
            if (AppConfig.QQ_STATUS.equals("1")&&AppConfig.WeChat_STATUS.equals("1")){
                if (accountList.equals("")){
                    setContentView(AppConfig.resourceId(this, "sy_main_three_login", "layout"));
                }else{
                    setContentView(AppConfig.resourceId(this, "sy_main_three_logined", "layout"));
                }
            }else{
                if (accountList.equals("")){
                    setContentView(AppConfig.resourceId(this, "sy_main_login", "layout"));
                }else{
                    setContentView(AppConfig.resourceId(this, "sy_main_logined", "layout"));
                }
            }
        } else {
            // Landscape always uses the three-button layout, whatever the statuses or saved
            // accounts.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            setContentView(AppConfig.resourceId(this, "sy_main_three_login", "layout"));
        }
        // Must follow setContentView, since the views are looked up in the inflated layout; every
        // layout chosen above needs all five ids, or setOnClickListener runs on a null view and
        // throws.
        initView();

        // Runtime permission checks exist only from API 23; below that, the permission is granted
        // at install and the request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有READ_PHONE_STATE权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(this, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    //请求权限
    private static void requestPermission(Context contexts, String... permissions) {
        // Both result callbacks are empty, so granting or denying the permission changes nothing
        // on this screen.
        AndPermission.with(contexts)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }

    /**
     * Public and static so other screens can read the saved accounts without an instance; it reads
     * key "array" from the private "account_file_name" preferences and decodes it with the
     * project's Base64.
     */
    public static String getAccountArray(Context context) {
        return Base64.decode(context.getSharedPreferences("account_file_name", Context.MODE_PRIVATE).getString("array", ""));
    }




    private void initView() {
        // Ids are resolved by name at runtime through AppConfig.resourceId, the same lookup
        // onClick uses to tell buttons apart.
        faster_login = (ImageView) findViewById(AppConfig.resourceId(this, "faster_login", "id"));
        phone_login = (ImageView) findViewById(AppConfig.resourceId(this, "phone_login", "id"));
        user_login = (ImageView) findViewById(AppConfig.resourceId(this, "user_login", "id"));
        wx_login = (ImageView) findViewById(AppConfig.resourceId(this,"wx_login","id"));
        qq_login = (ImageView) findViewById(AppConfig.resourceId(this,"qq_login","id"));
        faster_login.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        user_login.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
    }

    /**
     * 关闭浮球
     *
     * @param tag 广播携带的标识
     */
    public void CloseFloatBall(int tag) {

        // The int extra "msg" carries the tag to whatever receiver listens for this action;
        // closeFloatBall always passes 2222.
        Intent intents = new Intent();
        //为Intent设置Action
        intents.setAction("com.taldalia.game.ACTIVE_NUMBER");
        intents.putExtra("msg", tag);
        //发送广播
        sendBroadcast(intents);
    }

    @Override
    public void onClick(View v) {
        // Set on every click before branching, so whichever flow starts next can tell it was
        // launched from this screen.
        AppConfig.isFromMainLoginActivity = true;
        if (v.getId() == AppConfig.resourceId(this, "faster_login", "id")) {
            //快速登录
            AppConfig.isFromFastLoginLogicActivity = true;
            LoginInfo loginInfo = new LoginInfo();
            if (AppConfig.ISPORTRAIT) {
                loginInfo.setOritation("portrait");
            } else {
                loginInfo.setOritation("landscape");
            }
            // Fast login sets "register" and phone login sets "phRegister"; plain login leaves
            // isFromFistRegist untouched, so it keeps whatever value an earlier flow stored.
            AppConfig.isFromFistRegist = "register";
            Intent intent = new Intent(MainLoginActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_login_info", loginInfo);
            intent.putExtras(bundle);
            // finish() closes the chooser right after launching LoginActivity, so Back does not
            // return here.
            startActivityForResult(intent, 100);
            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "phone_login", "id")) {
            //手机登录
            LoginInfo loginInfo = new LoginInfo();
            if (AppConfig.ISPORTRAIT) {
                loginInfo.setOritation("portrait");
            } else {
                loginInfo.setOritation("landscape");
            }
            AppConfig.isFromFistRegist = "phRegister";
            Intent intent = new Intent(MainLoginActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_login_info", loginInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "user_login", "id")) {
            //普通登录
            LoginInfo loginInfo = new LoginInfo();
            if (AppConfig.ISPORTRAIT) {
                loginInfo.setOritation("portrait");
            } else {
                loginInfo.setOritation("landscape");
            }
            Intent intent = new Intent(MainLoginActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_login_info", loginInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "wx_login", "id")) {
            //微信登录
            closeFloatBall();
            // When the check fails, only a toast is shown and this screen stays open.
            if (!isWeixinAvilible(this)) {
                showMsg("您还未安装微信客户端");
            } else {
                api = WXAPIFactory.createWXAPI(this, AppConfig.WXAPP_ID, false);
                api.registerApp(AppConfig.WXAPP_ID);

                // The same fresh random value is kept in AppConfig.uuid and sent as req.state,
                // which ties the stored value to this one request.
                AppConfig.uuid = UUID.randomUUID().toString();//随机生成AppConfig.uuid
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = AppConfig.uuid;
                api.sendReq(req);
                //整个登录授权活动结束
                finish();
                // The log still runs because finish() only schedules the activity to close.
                Log.d("微信登录：", "scope = " + req.scope + ";state = " + req.state + ";AppConfig.WXAPP_ID = " + AppConfig.WXAPP_ID + ".");
            }
        } else if (v.getId() == AppConfig.resourceId(this, "qq_login", "id")) {
            //qq登录
                closeFloatBall();
                mTencent = Tencent.createInstance(AppConfig.QQAPP_ID, this.getApplicationContext());
                // If a QQ session is already valid, nothing happens and the screen stays open.
                if (!mTencent.isSessionValid()) {
                    qqlistener = new BaseUiListener();
                    mTencent.login(this, "all", qqlistener);
                    // The activity finishes right away, but the listener's callbacks still use
                    // this instance's fields and handler.
                    finish();
                }
        }
    }

    /**
     * 定义activity启动
     *
     * @param activity 当前Activity
     * @param mcls     任意的Activity
     */
    public void intentClass(Activity activity, Class<?> mcls) {
        Intent intent = new Intent(activity, mcls);
        activity.startActivity(intent);
    }

    /**
     * 显示msg
     *
     * @param msg 显示信息
     */
    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * 关闭浮球
     */
    public void closeFloatBall() {
        // Broadcasts only when IfService equals 1; otherwise this does nothing.
        if (AppConfig.IfService == 1) {
            Log.d("LoginActivity", "closeFloatball" + AppConfig.IfService);
            CloseFloatBall(2222);
        }
    }
    @Override
    public String ramrule(){
        String strAll="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String strCp="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String strNum="0123456789";
        String oneChar;
        String sedChar;
        String userName="";
        String passWord ="";
        Random random=new Random();
        for(int i=0;i<8;i++){
            if(i<2){
                int rd=random.nextInt(26);
                oneChar=strCp.substring(rd, rd+1);
            }else{
                int rd=random.nextInt(10);
                oneChar=strNum.substring(rd, rd+1);
            }
            int pd=random.nextInt(62);
            sedChar=strAll.substring(pd, pd+1);
            userName=userName+oneChar;
            passWord =passWord + sedChar;
        }
        return userName;
    }

    /**
     * Handles the QQ SDK login result; onError and onCancel are empty, so a failed or cancelled
     * login shows nothing.
     */
    private class BaseUiListener implements IUiListener{

        @Override
        public void onComplete(Object response) {
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            // 取出OpenID及授权信息
            try{
                // If any key is missing, the JSONException is printed and the flow continues with
                // whatever values the fields already held.
                openid =((JSONObject) response).getString("openid");
                qqaccess = ((JSONObject) response).getString("access_token");
                qqexpires = ((JSONObject) response).getString("expires_in");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QQToken qqToken = mTencent.getQQToken();
            // The token and openid from the response are set on mTencent before the user-info
            // request is made.
            mTencent.setAccessToken(qqaccess,qqexpires);
            mTencent.setOpenId(openid);
            com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    try {
                        String nickname =((JSONObject) response).getString("nickname");
                        Map<String,String> hashMap = new HashMap<String, String>();
                        // The account is sent with a random name from ramrule, password "QQ_" plus
                        // the openid, and loginType "1".
                        String user = ramrule();
                        hashMap.put("userName",user);
                        hashMap.put("password","QQ_"+openid);
                        hashMap.put("openid",openid);
                        hashMap.put("nickname",nickname);
                        hashMap.put("loginType","1");

                        // Posting through handler moves thirdLogin out of the SDK callback and
                        // onto the handler's thread.
                        Message ms = handler.obtainMessage();
                        ms.obj = hashMap;
                        ms.what = 504;

                        Log.d("nickname",nickname+";user="+user);

                        handler.sendMessage(ms);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(UiError uiError) {
                    // Shows the SDK error code, message and detail as a short toast.
                    showMsg("code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                }

                @Override
                public void onCancel() {

                }
            });

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
}
