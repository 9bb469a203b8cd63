// Stand-in for the WeChat SDK's media message.
package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public interface IMediaObject {
		void writeTo(Intent intent);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The real SDK stores the thumbnail as JPEG at quality 85; lossless PNG here can make
		// thumbData larger.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		thumbData = output.toByteArray();
	}

	public void writeTo(Intent intent) {
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("thumbData", thumbData);
		if (mediaObject != null) {
			mediaObject.writeTo(intent);
		}
	}
}
