// Stand-in for the WeChat SDK's web page object.
package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public void writeTo(Intent intent) {
		intent.putExtra("webpageUrl", webpageUrl);
	}
}
