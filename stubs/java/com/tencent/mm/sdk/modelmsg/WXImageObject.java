// Stand-in for the WeChat SDK's image object.
package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	private final Bitmap bitmap;

	public WXImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The real SDK serializes image bytes into a Bundle rather than putting a Bitmap extra on an
	 * intent.
	 */
	public void writeTo(Intent intent) {
		intent.putExtra("image", bitmap);
	}
}
