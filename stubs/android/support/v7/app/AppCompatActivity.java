// Stand-in for the support library's AppCompatActivity: appcompat-v7 26 to 28 is not served whole, and
// 25.3.1's findViewById returns View where the screens assign it uncast. The framework Activity is enough.
package android.support.v7.app;

import android.app.Activity;

/**
 * This adds nothing to Activity, unlike the real class, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
