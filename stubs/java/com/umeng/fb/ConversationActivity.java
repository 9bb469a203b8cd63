// Stand-in for Umeng feedback's conversation screen: a plain activity.
package com.umeng.fb;

import android.app.Activity;

public class ConversationActivity extends Activity {
}
