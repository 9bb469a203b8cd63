/*
 * Receives WeChat payment results. onCreate hands the launching intent to the WeChat API with this
 * activity as the event handler, and onResp logs the returned error code.
 */
package org.dorvevia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity  extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app ID is passed, and the third argument turns off signature checking.
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq paramBaseReq) {
    }

    @Override
    public void onResp(BaseResp paramBaseResp) {

        // All three branches only log the code, and the outcome is not reported anywhere else.
        if (BaseResp.ErrCode.ERR_OK == paramBaseResp.errCode){
            //付款成功
            Log.d("cocos2d-x debug info", "onPayFinish, errCode = " + paramBaseResp.errCode);
        }
        else if (BaseResp.ErrCode.ERR_COMM == paramBaseResp.errCode){
            //付款错误
            Log.d("cocos2d-x debug info", "onPayFinish, errCode = " + paramBaseResp.errCode);
        }
        else{
            //付款取消
            Log.d("cocos2d-x debug info", "onPayFinish, errCode = " + paramBaseResp.errCode);
        }

    }
}
