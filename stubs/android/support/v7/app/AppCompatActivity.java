// Stand-in for the support library's AppCompatActivity: the framework's Activity, with its
// action bar and fragment manager under the support library's names.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper each call, unlike the support library.
        return new FragmentManager(getFragmentManager());
    }
}
