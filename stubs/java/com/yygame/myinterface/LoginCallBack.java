// Stand-in for the 17173 SDK's login callback.
package com.yygame.myinterface;

public interface LoginCallBack {
	void onSuccess(String json);

	void onFail();
}
