/*
 * Adapts the platform contract to the GameChannel SDK, which it fetches through
 * GameChannel.createInstance on the shared activity in every call. Login opens the SDK login flow
 * and sends the result to native code through BSNativeInterface. Payment opens the SDK pay flow
 * and only logs the result. Pause, resume, start, stop and destroy are forwarded to the SDK.
 * Quitting asks for confirmation in a dialog, then tells native code to quit and calls the SDK
 * exit.
 */
package org.dorvevia.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.game17173.channel.lib.GameChannel;
import com.umeng.fb.FeedbackAgent;
import com.yygame.myinterface.LoginCallBack;
import com.yygame.myinterface.PayCallBack;

import org.dorvevia.BSNativeInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class BSPlatformAndroid173 implements BSPlatform {
	/**
	 * Starts false. Only setLoginStateTrue changes it, and nothing in this class sets it back.
	 */
	boolean isLogined = false;
	
	
	
	@Override
	public void setAppIdAndKey(String pID, String pKey) {
		// Both arguments are ignored; the call only initialises the SDK's plugin resources against
		// the shared activity.
		GameChannel.createInstance(BSNativeInterface.activity).initPluginsResource(BSNativeInterface.activity);
		
	}

	@Override
	public void setIsDebugMode(boolean pIsDebug) {

	}

	@Override
	public int getLoginState() {
		return isLogined ? BSPlatformLoginStateNormal : BSPlatformLoginStateNotLogin;
	}

	@Override
	public void login() {
		// Cleared on the shared activity just before the SDK login UI opens; buyGood clears it the
		// same way before paying.
		BSNativeInterface.activity.isReallyNeedPause = false;
        GameChannel.createInstance(BSNativeInterface.activity).login(true, new LoginCallBack() {
            
            @Override
            public void onSuccess(String json) {
                Log.d("cocos2d-x debug info","onResponse:" + json);
                /*** 在游戏登录的方法里进行签名校验操作 ***/
                boolean verifySignResult = true;
                // The value handed to the SDK is the constant true, so the parsing branch below is
                // always taken.
                GameChannel.createInstance(BSNativeInterface.activity).verifySign(verifySignResult);
                
                if (verifySignResult) {
                    try {
                        // The response is read as an object holding result.code and result.userId.
                        // Code 0 counts as success and any other code is reported as fail. A
                        // JSONException is only printed, and no PlatformLogin event is sent in
                        // that case.
                        JSONObject obj = new JSONObject(json);
                        JSONObject result = obj.optJSONObject("result");
                        int code = result.optInt("code");
                        Log.d("cocos2d-x debug info", "login callBack code = " + code);
                        if (code == 0) {//登录成功
                            String uid = result.optString("userId");
                            Log.d("cocos2d-x debug info", "onResponse uid =" + uid);
                            // The uid reaches native code through CallC before the success event
                            // goes out through CallCInMainThread.
                            BSNativeInterface.CallC("SetUserId", uid);
                            BSNativeInterface.CallCInMainThread("PlatformLogin", "success");
                        } else {//登录失败
                            Log.d("cocos2d-x debug info","login fail");
                            BSNativeInterface.CallCInMainThread("PlatformLogin", "fail");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFail() {
                // A failure reported by the SDK produces the same fail event as a nonzero result
                // code.
                Log.d("cocos2d-x debug info","login fail");
                BSNativeInterface.CallCInMainThread("PlatformLogin", "fail");
            }
        });
	}
	@Override
	public void logout() {

	}

	@Override
	public void accountManagement() {

	}

	@Override
	public void updateVersion() {

	}

	@Override
	public void feedback(String pUserID) {

        // pUserID is ignored; a new agent is built on the shared activity and opens the feedback
        // screen.
        FeedbackAgent agent = new FeedbackAgent(BSNativeInterface.activity);  
        agent.startFeedbackActivity();  

	}

	@Override
	public void social() {

	}

	@Override
	public String getUserID() {

		// The uid from login is passed to native code and not stored here, so this returns an
		// empty string.
		return "";
	}

	@Override
	public void buyGood(String pServerID, String pProductID, String pOrderID, int pPrice, int pAmount, String aToken, String notifyURL, String userId, String userName, String user360id) {
		BSNativeInterface.activity.isReallyNeedPause = false;
		// The amount is pPrice times 100 sent as a decimal string, so 6 becomes "600". After the
		// fixed title come the order id, userId and userName. The product id then fills the next
		// three slots and the order id fills one more.
		GameChannel.createInstance(BSNativeInterface.activity).pay(pPrice * 100 + "", "我是火影", pOrderID, userId, userName, pProductID, pProductID, pProductID, pOrderID, 
		new PayCallBack() { 
		            @Override 
		            public void onSuccess() { 
		            	// Both outcomes are only logged; native code receives no purchase result
		            	// from this adapter.
		            	Log.d("cocos2d-x debug info","pay success");
		            } 
		 
		           @Override 
		            public void onFail(final int code, final String info) { 
		               Log.d("cocos2d-x debug info","pay fail");
		           } 

		  } 
		  );
		
	}

	@Override
	public void enterAppBBS() {

	}

	@Override
	public void enterForeground() {

	}

	@Override
	public void quitGame() {
		new AlertDialog.Builder(BSNativeInterface.activity)  
        .setTitle("确定退出游戏?")  
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                // Native code is told to quit before the SDK exit is invoked.
                BSNativeInterface.CallC("QuitGame", "");  
                GameChannel.createInstance(BSNativeInterface.activity).exit();
            }  
        })  
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            // Cancel only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {  
  
            }  
        })  
        .show();  
	}

	@Override
	public void onPause() {
		GameChannel.createInstance(BSNativeInterface.activity).onPause(BSNativeInterface.activity);
	}

	@Override
	public void onResume() {
		GameChannel.createInstance(BSNativeInterface.activity).onResume(BSNativeInterface.activity);
	}

	@Override
	public int setLoginStateTrue() {
		// Always returns 1; getLoginState then reports Normal.
		isLogined = true;
		return 1;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void setPlatformLoginName(String param) {
		
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onStop() {
		// Start and stop are forwarded to the SDK along with the activity, just as pause and
		// resume are.
		GameChannel.createInstance(BSNativeInterface.activity).onStop(BSNativeInterface.activity);
	}

	@Override
	public void onStart() {
		GameChannel.createInstance(BSNativeInterface.activity).onStart(BSNativeInterface.activity);

	}

	@Override
	public void onDestroy() {
		GameChannel.createInstance(BSNativeInterface.activity).onDestory(BSNativeInterface.activity);
	}

}
