/*
 * Hosts the cocos2d-x game and passes each lifecycle callback and activity result to the static
 * hooks of BSNativeInterface. Every hook runs after the superclass has done its own handling.
 */
package com.alvelio.MyHokage;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.dorvevia.BSNativeInterface;

public class MyHokageActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before BSNativeInterface.onCreate so that the hook, and every later native
		// call, works against this instance. A later launch replaces it, as LaunchTest checks.
		BSNativeInterface.activity = this;
		BSNativeInterface.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		BSNativeInterface.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BSNativeInterface.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BSNativeInterface.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BSNativeInterface.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BSNativeInterface.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BSNativeInterface.onActivityResult(requestCode, resultCode, data);
	}
}
