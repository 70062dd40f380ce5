/*
 * Bridges this game SDK layer to the Syyx SDK. initSDK(SDKParams) first runs parseSDKParams, which
 * hooks activity lifecycle events and builds the static initListener, and then calls
 * Syyx.initInterface with that listener. login, submitGameData, pay, logout, exit and realName
 * each call Syyx with the activity from TaldaLiaSDK.getInstance(). A successful login becomes a
 * JSON string handed to TaldaLiaSDK.onLoginResult. The account id is read from
 * AppConfig.Account_id, and initListener is shared by initialization and realName, so
 * initSDK(SDKParams) must run before realName.
 */
package com.taldalia.sdk;

import android.content.Intent;
import android.util.Log;

import com.taldalia.game.common.ApiListenerInfo;
import com.taldalia.game.common.ExitListener;
import com.taldalia.game.common.InitListener;
import com.taldalia.game.common.LoginMessageInfo;
import com.taldalia.game.common.RegisterMessage;
import com.taldalia.game.common.Syyx;
import com.taldalia.game.common.UserApiListenerInfo;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.pay.SjyxPaymentInfo;
import com.taldalia.game.user.LoginInfo;
import com.taldalia.game.utils.SYLog;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between TaldaLiaSDK and the Syyx SDK. The instance is created lazily on the first
 * getInstance() call, and most members are static.
 */
public class TaldaLiaOfficialSDK {

    public static String TAG = "TaldaLiaSDK_TaldaliaOffical";
    /**
     * Null until parseSDKParams takes its non-finishing branch; passed both to Syyx.initInterface
     * and to Syyx.displayRealNameWindow, so init and real-name results arrive at the same object.
     */
    public static InitListener initListener;
    public boolean mRepeatCreate = false;
    private static TaldaLiaOfficialSDK instance;

    private TaldaLiaOfficialSDK() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call;
     * there is no locking around the null check.
     */
    public static TaldaLiaOfficialSDK getInstance() {
        if (instance == null) {
            instance = new TaldaLiaOfficialSDK();
        }
        return instance;
    }

    /**
     * The order matters: parseSDKParams assigns initListener, which initSDK() passes to
     * Syyx.initInterface, so swapping the two calls would hand Syyx a null listener on a first
     * run.
     */
    public void initSDK(SDKParams sdkParams) {
        Log.d(TAG, "SHIYUE初始化");
        parseSDKParams(sdkParams);
        initSDK();
    }

    // 初始化
    private static void initSDK() {
        TaldaLiaLog.e("initSDK");
        // 初始化
        Syyx.initInterface(TaldaLiaSDK.getInstance().getContext(), TaldaLiaSDK.getInstance().getApplication(), false,
                initListener);
        // The logout override only calls super, so a logout reported by Syyx triggers nothing in
        // this class.
        Syyx.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                super.onLogout(obj);
            }
        });
    }

    private static void parseSDKParams(SDKParams sdkParams) {
        // If the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity is finished
        // and neither the lifecycle callback nor initListener is set up here, though initSDK()
        // still runs afterwards.
        if ((TaldaLiaSDK.getInstance().getContext().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            TaldaLiaSDK.getInstance().getContext().finish();
        } else {
            // Each lifecycle override calls super and then forwards the same activity to the
            // matching Syyx method; onActivityResult and onNewIntent forward nothing.
            TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                }

                @Override
                public void onStop() {
                    super.onStop();
                    Syyx.onstop(TaldaLiaSDK.getInstance().getContext());
                }

                @Override
                public void onResume() {
                    super.onResume();
                    Syyx.onResume(TaldaLiaSDK.getInstance().getContext());
                }

                @Override
                public void onRestart() {
                    super.onRestart();
                    Syyx.onRestart(TaldaLiaSDK.getInstance().getContext());
                }

                @Override
                public void onPause() {
                    super.onPause();
                    Syyx.onPause(TaldaLiaSDK.getInstance().getContext());
                }

                @Override
                public void onNewIntent(Intent newIntent) {
                    super.onNewIntent(newIntent);
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    Syyx.onDestroy(TaldaLiaSDK.getInstance().getContext());
                }
            });
            // 初始化及实名回调
            initListener = new InitListener() {
                @Override
                public void Success(String s) {
                    SYLog.d("SDK init Success");
                }

                @Override
                public void fail(String s) {
                    SYLog.d("SDK init fail");
                }

                @Override
                public void realNameFail(int i) {
                    SYLog.d("SDK realNameFail");
                }

                @Override
                public void realNameSuccess(int i) {
                    SYLog.d("SDK realNameSuccess");
                }
            };
        }
    }

    public static void login() {
        // 通过LoginInfo设置登陆界面的横竖屏
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setOritation("portrait");// portrait:竖屏
        // 登陆
        Syyx.login(TaldaLiaSDK.getInstance().getContext(), loginInfo, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                // A null result is ignored, and any other object is cast to LoginMessageInfo.
                if (obj != null) {
                    LoginMessageInfo messageInfo = (LoginMessageInfo) obj;
                    String result = messageInfo.getResult();
                    String msg = messageInfo.getMessage();
                    String username = messageInfo.getUserName();
                    // The uid is taken from AppConfig.Account_id rather than from messageInfo, and
                    // the token is left out of the log line below.
                    String uid = AppConfig.Account_id;
                    String timeStamp = messageInfo.getTimestamp();
                    String tick = messageInfo.getToken();
                    Log.i("Syyx.login", result + "|msg:" + msg + "|username:" + username + "|uid:" + uid
                            + "|timeStamp:" + timeStamp);
                    // Only the result "success" reaches the game. For example, uid "1001", ts
                    // "1700", token "t" and username "u" produce
                    // {"account":"1001","ts":"1700","tick":"t","account_name":"u"} (key order is
                    // not guaranteed). Any other result is only logged.
                    if (result.equals("success")) {
                        String sdkVerstionCode = TaldaLiaSDK.getInstance().getSDKVersionCode();
                        Log.d(TAG, "taldalia_s sdk SDKVersionCode=" + sdkVerstionCode);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("account", uid);
                            json.put("ts", timeStamp);
                            json.put("tick", tick);
                            json.put("account_name", username);
                            // 登陆成功回调LoginResult
                            TaldaLiaSDK.getInstance().onLoginResult(json.toString());
                        } catch (JSONException e) {
                            // On a JSON error onLoginResult is skipped, so the game gets no login
                            // callback.
                            e.printStackTrace();
                        }
                    }

                }

            }

            @Override
            public void onRegistFail(String obj) {
                Log.d(TAG, "onRegistFail  obj= " + obj);
                super.onRegistFail(obj);
            }

            @Override
            public void onRegistSucces(Object obj) {
                RegisterMessage rm = (RegisterMessage) obj;
                Log.d(TAG, "onRegistSucces  result = " + rm.getResult() + " method = " + rm.getRegisterMethod());
                super.onRegistSucces(obj);
            }
        });
    }

    /**
     * Only logs; no account switch is requested from Syyx.
     */
    public static void switchLgoin() {
        Log.d(TAG, "switchLgoin()");
    }

    /**
     * Calls the same Syyx.exit as exit(), but does not change the AppConfig flags before ending
     * the process. The process is killed only when the success string equals "exit", and failures
     * are ignored.
     */
    public static void logout() {
        // 登出
        Syyx.exit(TaldaLiaSDK.getInstance().getContext(), new ExitListener() {
            @Override
            public void ExitSuccess(String s) {
                if ("exit".equals(s)) {
                    System.exit(0);
                }
            }

            @Override
            public void fail(String s) {

            }
        });
    }

    public static void showUserCenter() {

    }

    // 提交用户的区服等信息
    public static void submitGameData(UserExtraData data) {
        // The map is built before the type check, so it is filled even for types that are never
        // sent.
        HashMap<String, Object> extDataMap = new HashMap<String, Object>();
        extDataMap.put("role_name", data.getRoleName());
        extDataMap.put("role_id", data.getRoleID());
        extDataMap.put("account", AppConfig.Account_id);
        extDataMap.put("role_level", data.getRoleLevel());
        extDataMap.put("srv_id", data.getServerID());
        extDataMap.put("srv_name", data.getServerName());
        Log.d("TaldaLiaSDK_taldalia", "taldalia_s submitExtraData====" + data.getDataType());
        // The mapping is data type 2 to code 301, 3 to 302 and 4 to 303; any other type is only
        // logged and nothing is sent to Syyx.
        switch (data.getDataType()) {
            case 2:// 进入区服
                TaldaLiaLog.d("submitGameData dataType=" + data.getDataType());
                Syyx.setExtData(TaldaLiaSDK.getInstance().getContext(), extDataMap, 301);
                break;
            case 3:// 角色创建
                TaldaLiaLog.d("submitGameData dataType=" + data.getDataType());
                Syyx.setExtData(TaldaLiaSDK.getInstance().getContext(), extDataMap, 302);
                break;
            case 4:// 游戏登录
                TaldaLiaLog.d("submitGameData dataType=" + data.getDataType());
                Syyx.setExtData(TaldaLiaSDK.getInstance().getContext(), extDataMap, 303);
                break;
            default:
                Log.d(TAG, "submitGameData default");
                break;
        }
    }

    public static void pay(PayParams data) {
        Log.d(TAG, "Syyx.pay");
        SjyxPaymentInfo paymentInfo = new SjyxPaymentInfo();
        // This JSON object only appears in the log lines; the pass-through value set below is the
        // bare order id. For example, order id "A1" is sent as "A1", not as {"order_id":"A1"}.
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("order_id", data.getOrderID());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // 透传信息由支付平台传到负责发货的CP CallBackInfo
        String orderid = data.getOrderID();
        SYLog.d("orderid ={\"order_id\":" + orderid + "}");
        SYLog.d("json =" + extraJson.toString());
        paymentInfo.setExtraInfo(data.getOrderID());// 透传订单号
        paymentInfo.setServerId(data.getServerId()); // 区服ID
        // The price is turned into text by concatenation with an empty string, so Syyx receives
        // whatever its string form is; for example, 600 becomes "600".
        paymentInfo.setAmount("" + data.getPrice());// 支付总金额
        paymentInfo.setSubject(data.getProductDesc());// 商品描述
        // The notify address is taken from the extension field of PayParams.
        paymentInfo.setNotifyUrl(data.getExtension());// 支付结果回调地址
        paymentInfo.setProductId(data.getProductId());// 道具id
        paymentInfo.setRoleid(data.getRoleId());
        paymentInfo.setAccountId(AppConfig.Account_id);// account
        // Only success is logged. No payment result is passed back to TaldaLiaSDK.
        Syyx.payment(TaldaLiaSDK.getInstance().getContext(), paymentInfo, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Log.i(TAG, "支付成功" + obj.toString());
                }
            }
        });
    }

    public static void exit() {
        Syyx.exit(TaldaLiaSDK.getInstance().getContext(), new ExitListener() {
            @Override
            public void fail(String str) {
            }

            @Override
            public void ExitSuccess(String str) {
                if ("exit".equals(str)) {
                    // Both flags are set to 3 before System.exit, and only when Syyx reports
                    // "exit"; a failure leaves the game running with its state unchanged.
                    AppConfig.IsLogin = 3;
                    AppConfig.IfService = 3;
                    // 退出游戏
                    System.exit(0);
                }
            }
        });
    }

    // 认证中心
    public static void realName() {
        // Reuses initListener, so the outcome is only logged by its realNameSuccess or
        // realNameFail methods.
        Syyx.displayRealNameWindow(TaldaLiaSDK.getInstance().getContext(), initListener);
    }

}
