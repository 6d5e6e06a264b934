// Stand-in for the flutter_web_auth_2 plugin's activity that manages the browser sign-in flow (not rebuilt here).
package com.linusu.flutter_web_auth_2;

import android.app.Activity;

public class AuthenticationManagementActivity extends Activity {
}
