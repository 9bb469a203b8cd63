/*
 * Declares the one interface through which the game drives a channel SDK: setup, login state,
 * login and account screens, feedback, purchases, quitting, and forwarding of activity lifecycle
 * events. Each channel has its own implementing class. Both shown adapters reach the Android
 * context through BSNativeInterface.activity.
 */
package org.dorvevia.platform;

import android.content.Intent;

public interface BSPlatform {
    /**
     * Both shown adapters map a boolean flag onto 0 or 2 here; neither returns 1.
     */
    public static final int BSPlatformLoginStateNotLogin = 0;
    public static final int BSPlatformLoginStateGuest = 1;
    public static final int BSPlatformLoginStateNormal = 2;
    
    public abstract void setAppIdAndKey(final String pID, final String pKey);//设置渠道ID和秘钥
    public abstract void setIsDebugMode(boolean pIsDebug);//debug模式
    public abstract int getLoginState();//获取当前登录状态
    public abstract void login();//登陆
    public abstract void logout();//登出
    public abstract void accountManagement();//账号管理
    public abstract void updateVersion();//版本升级
    public abstract void feedback(String pUserID);//反馈
    public abstract void social();//公告，攻略等
    public abstract String getUserID();//获取用户ID
    public abstract void buyGood(String pServerID, String pProductID, String pOrderID, int pPrice, int pAmount, String aToken, String notifyURL, String userId, String userName, String user360id);//购买
    public abstract void enterAppBBS();//进入BBS
    public abstract void enterForeground();//适配平台唤醒
    public abstract void quitGame();//退出游戏
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onCreate();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void setPlatformLoginName(String param);
    /**
     * Both adapters set their flag and return 1. Their login callbacks never set that flag, so
     * getLoginState reports Normal only after this is called.
     */
    public abstract int setLoginStateTrue();
}
