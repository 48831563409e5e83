// Stand-in for the support library's AppCompatActivity (v7): called members only.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * A FragmentActivity (support-v4) whose action bar is a Toolbar from its own layout.
 */
public class AppCompatActivity extends FragmentActivity {

    private ActionBar mActionBar;

    /**
     * Makes toolbar this activity's action bar; null removes it.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        // Up-arrow clicks do not reach onOptionsItemSelected, unlike the library.
        mActionBar = toolbar == null ? null : new ActionBar(toolbar);
    }

    /**
     * The action bar set with setSupportActionBar, or null.
     */
    public ActionBar getSupportActionBar() {
        return mActionBar;
    }
}
