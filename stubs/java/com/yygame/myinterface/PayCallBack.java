// Stand-in for the 17173 SDK's pay callback.
package com.yygame.myinterface;

public interface PayCallBack {
	void onSuccess();

	void onFail(int code, String info);
}
