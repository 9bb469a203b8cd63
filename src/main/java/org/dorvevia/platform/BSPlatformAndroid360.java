/*
 * Adapts the platform contract to the Matrix SDK. Each flow launches ContainerActivity with a
 * Bundle whose function_code picks login, account switch, payment or quit. Results come back as
 * JSON strings to IDispatcherCallback fields. Login and account switch share one parser, which
 * stores the access token for later payments and passes it to native code. Payment maps error_code
 * to success, cancel or fail. Quit may end the process after polling which activity is on top.
 * setRoleInfo sends role events to the SDK's statistics.
 */
package org.dorvevia.platform;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.List;

import org.dorvevia.BSNativeInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class BSPlatformAndroid360 implements BSPlatform {

    /**
     * JSON key read from the data object of login and account-switch results; the value found
     * there is kept in m_accessToken.
     */
    private static final String AUTH_CODE = "access_token";

    /**
     * Set only by setLoginStateTrue and cleared when accountManagement starts a switch.
     */
    private boolean isLogined = false;

    /**
     * Login and account switch both route through parseAuthorizationCode, so either one replaces
     * the stored token.
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            parseAuthorizationCode(data);
        }
    };
    /**
     * Holds the token from the latest result with errno 0 and is sent as access_token with each
     * payment; starts as an empty string.
     */
    private String m_accessToken = "";

    private IDispatcherCallback mPayCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            try {
                JSONObject json = new JSONObject(data);
                // getInt throws if error_code is missing. The exception is only printed, so native
                // code gets no PlatformBuyGood event then. Code 0 maps to success, -1 to cancel,
                // and 1 or any other code to fail.
                int code = json.getInt("error_code");
                switch (code) {
                case 0:
                    BSNativeInterface.CallC("PlatformBuyGood", "success");
                    break;
                case -1:
                    BSNativeInterface.CallC("PlatformBuyGood", "cancel");
                    break;
                case 1:
                    BSNativeInterface.CallC("PlatformBuyGood", "fail");
                    break;

                default:
                    BSNativeInterface.CallC("PlatformBuyGood", "fail");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this object. Quit polling and the delayed process kill both run on it.
     */
    private Handler mHandler = new Handler();
    // 游戏杀进程退出游戏的标志位
    private boolean mShouldGameKillProcessExit = false;
    /**
     * Java default false. setRoleInfo flips it on every call, so the extra map is sent on every
     * second call, starting with the second.
     */
    protected boolean mGetUserInfoFlag;
    /**
     * Handles the quit screen's result. which=0 does nothing and 1 starts polling the top
     * activity. 2 exits at once, and a missing value becomes -1 and falls through the switch.
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {

        private boolean mHaveShowedChooser = false;// chooser界面是否已经显示过
        // Counts the top-activity checks made since the last which=1 result; reset together with
        // mHaveShowedChooser before polling starts.
        private int mTestIfTopChooserCount = 0;
        private Runnable mTestIfTopChooser = new Runnable() {
            public void run() {
                if (canDoGameKillProcessExit()) { // 进行杀进程操作
                    doGameKillProcessExit();
                } else {
                    // Re-posts itself every 200 ms; polling stops only once
                    // canDoGameKillProcessExit returns true.
                    mHandler.postDelayed(mTestIfTopChooser, 200);
                }
            }
        };

        @Override
        public void onFinished(String data) {
            try {
                JSONObject json = new JSONObject(data);
                int which = json.optInt("which", -1);
                switch (which) {
                case 0:// 表示开始chooser退出
                    break;
                case 1:// 表示开始进程内退出
                    mHaveShowedChooser = false;
                    mTestIfTopChooserCount = 0;
                    // 每隔200ms检查下用户是否选择了杀进程退出
                    mHandler.post(mTestIfTopChooser);
                    break;
                case 2:// 表示开始杀进程退出
                    doGameKillProcessExit();
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reads the package of the top activity of the most recent running task and treats the
        // package "android" as the chooser being shown. Exit is allowed once the chooser has
        // appeared and then gone, or if it has not appeared after more than two checks. Example
        // with no chooser: checks with counts 0, 1 and 2 return false, and the fourth check, about
        // 600 ms after the first, returns true.
        private boolean canDoGameKillProcessExit() {
            String topPkgName = "";
            ActivityManager am = (ActivityManager) BSNativeInterface.activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rtis = am.getRunningTasks(1);
            if (rtis != null) {
                ActivityManager.RunningTaskInfo rti = rtis.get(0);
                if (rti != null) {
                    ComponentName cn = rti.topActivity;
                    if (cn != null) {
                        topPkgName = cn.getPackageName();
                    }
                }
            }
            final boolean isCurrTopChooser = "android".equals(topPkgName);

            if (isCurrTopChooser) { // chooser界面被弹出
                mHaveShowedChooser = true;
            }

            // 满足杀进程退出的条件：显示过chooser，并且当前已经不显示chooser了，或者轮询数次后仍未显示chooser
            boolean shouldKillGame = (mTestIfTopChooserCount > 2 && !mHaveShowedChooser) || (mHaveShowedChooser && !isCurrTopChooser);
            // Incremented after the decision, so each check tests the count of the checks made
            // before it.
            mTestIfTopChooserCount++;

            return shouldKillGame;
        }


        // Notifies native QuitGame, finishes the activity and destroys Matrix before killing the
        // process. The kill is posted to the handler, so it runs as a later message instead of
        // inside this call.
        private void doGameKillProcessExit() {
            BSNativeInterface.CallC("QuitGame", "");

            BSNativeInterface.activity.finish();
            Matrix.destroy(BSNativeInterface.activity);
            mShouldGameKillProcessExit = true;

            // 通过Handler延后杀进程
            if (mShouldGameKillProcessExit) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        }
    };

    /**
     * Account switch results go through the same parser as login, replacing the stored token.
     */
    private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            parseAuthorizationCode(data);
        }
    };

    // ****** 内部函数 *******
    private String parseAuthorizationCode(String data) {
        // Empty data is reported as cancel. An errno other than 0, or a missing one that defaults
        // to -1, is reported as fail. On errno 0 the token is stored and sent through
        // SendAuthorizationCode, so native code gets no PlatformLogin success event from here.
        String authorizationCode = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int errCode = json.optInt("errno", -1);
                if (errCode == 0) {
                    JSONObject contentJson = json.optJSONObject("data");
                    authorizationCode = contentJson.optString(AUTH_CODE);
                    m_accessToken = authorizationCode;
                    BSNativeInterface.CallC("SendAuthorizationCode", authorizationCode);
                } else {
                    BSNativeInterface.CallC("PlatformLogin", "fail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            BSNativeInterface.CallC("PlatformLogin", "cancel");
        }
        return authorizationCode;
    }

    @Override
    public void login() {
        BSNativeInterface.activity.isReallyNeedPause = false;
        // Both flags go into the bundle as false; login runs through Matrix.execute, while the
        // other flows use Matrix.invokeActivity.
        Intent mainIntent = getLoginIntent(false, false);
        Matrix.execute(BSNativeInterface.activity, mainIntent, mLoginCallback);
    }

    private Intent getLoginIntent(boolean landScape, boolean transparent) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", landScape);
        bundle.putBoolean("login_bg_transparent", transparent);
        bundle.putInt("function_code", 257);// 登录
        Intent mainIntent = new Intent(BSNativeInterface.activity, ContainerActivity.class);
        mainIntent.putExtras(bundle);
        return mainIntent;
    }

    @Override
    public void setAppIdAndKey(String pID, String pKey) {
        // Both arguments are ignored; only Matrix is initialised with the shared activity.
        Matrix.init(BSNativeInterface.activity);
    }

    @Override
    public void setIsDebugMode(boolean pIsDebug) {

    }

    @Override
    public int getLoginState() {
        return isLogined ? BSPlatformLoginStateNormal : BSPlatformLoginStateNotLogin;
    }

    @Override
    public void logout() {

    }

    @Override
    public void accountManagement() {
        BSNativeInterface.activity.isReallyNeedPause = false;
        // Cleared before the switch screen opens, so getLoginState reports 0 until
        // setLoginStateTrue runs again, even if the switch is abandoned.
        isLogined = false;
        Intent mainIntent = getSwitchAccountIntent(false, false);
        Matrix.invokeActivity(BSNativeInterface.activity, mainIntent, mAccountSwitchCallback);
    }

    @Override
    public void updateVersion() {

    }

    @Override
    public void feedback(String pUserID) {
        FeedbackAgent agent = new FeedbackAgent(BSNativeInterface.activity);
        agent.startFeedbackActivity();
    }

    @Override
    public void social() {

    }

    @Override
    public String getUserID() {
        // Returns null, whereas the other adapter returns an empty string.
        return null;
    }

    @Override
    public void buyGood(String pServerID, String pProductID, String pOrderID, int pPrice, int pAmount, String aToken, String notifyURL, String userId, String userName, String user360ID) {
        // The amount is pPrice times 100 as a decimal string, so 5 becomes "500". rate is fixed at
        // "10", and the product id fills both product_name and product_id. The 360 user id, notify
        // URL, user name, user id and order id are copied as given.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", false);
        bundle.putString("access_token", m_accessToken);
        bundle.putString("qihoo_user_id", user360ID);
        bundle.putString("amount", (pPrice * 100) + "");
        bundle.putString("rate", "10");
        bundle.putString("product_name", pProductID);
        bundle.putString("product_id", pProductID);
        bundle.putString("notify_uri", notifyURL);
        bundle.putString("app_name", "木叶传说");
        bundle.putString("app_user_name", userName);
        bundle.putString("app_user_id", userId);
        bundle.putString("app_order_id", pOrderID);
        bundle.putInt("function_code", 1025);// 支付
        // Cleared on the shared activity just before the payment screen launches, as in login,
        // account switch and quit.
        BSNativeInterface.activity.isReallyNeedPause = false;
        Intent mainIntent = new Intent(BSNativeInterface.activity, ContainerActivity.class);
        mainIntent.putExtras(bundle);
        Matrix.invokeActivity(BSNativeInterface.activity, mainIntent, mPayCallback);
    }

    @Override
    public void enterAppBBS() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void quitGame() {
        BSNativeInterface.activity.isReallyNeedPause = false;
        Intent mainIntent = getQuitIntent(false);
        Matrix.invokeActivity(BSNativeInterface.activity, mainIntent, mQuitCallback);
    }

    private Intent getQuitIntent(boolean landScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", landScape);
        bundle.putInt("function_code", 2050);// 退出
        Intent mainIntent = new Intent(BSNativeInterface.activity, ContainerActivity.class);
        mainIntent.putExtras(bundle);
        return mainIntent;
    }

    private Intent getSwitchAccountIntent(boolean landScape, boolean transparent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", landScape);
        bundle.putBoolean("login_bg_transparent", transparent);
        bundle.putInt("function_code", 258);// 切换账号
        Intent mainIntent = new Intent(BSNativeInterface.activity, ContainerActivity.class);
        mainIntent.putExtras(bundle);
        return mainIntent;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public int setLoginStateTrue() {
        // Always returns 1; getLoginState then reports Normal until the next account switch clears
        // the flag.
        isLogined = true;
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setPlatformLoginName(String name) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
    /**
     * 设置角色信息数据统计
     * 
     * @param roleId：角色ID
     * @param roleLevel：角色等级
     * @param serviceArea：服务器/区ID
     * @param roleName：角色名称
     * @param gold：用户充值的游戏币数量
     * @param vipLevel：vip等级
     * @param state：1表示游戏角色登录，2表示游戏升级上报事件，其它值按角色登录上报
     */
    public void setRoleInfo(String roleId,
            String roleLevel,
            String serviceArea,
            String roleName,
            int gold,
            int vipLevel,
            int state) {

        

        Log.d("cocos2d-x debug info", "setUserInfor");
        // 事件类型
        String id;
        // Only state 2 yields levelUp; 1, 0 and any other value are all reported as enterServer.
        switch(state) {
        case 1:
            id = "enterServer";
            break;
        case 2:
            id = "levelUp";
            break;
        case 0:
        default:
            id = "enterServer";
            break;
        }
        
        // 游戏区ID
        String zoneId = "1";
        // 用户充值的游戏币数量
        String balance = gold+"";
        // vip等级
        String vip = vipLevel + "";
        // 帮派名称
        String partyName = "无帮派";

        // The map always carries the two fixed placeholder pairs shown, and it is passed only on
        // alternate calls.
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key1", "value1");
        mapParams.put("key2", "value2");
        HashMap<String, String> map = null;
        if (mGetUserInfoFlag) {
            map = mapParams;
        }
        // Flipped after the check, so the first call sends null and the second sends the map.
        mGetUserInfoFlag = !mGetUserInfoFlag;

        // zoneId is fixed at "1" and serviceArea goes in the following argument slot. Gold and VIP
        // level are sent as decimal strings, for example gold 300 becomes "300".
        Matrix.statEvent(id, roleId, roleName, roleLevel, zoneId, serviceArea, balance, vip, partyName, map);
    }
}
