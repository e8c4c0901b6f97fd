// Stand-in for the support library's ActionBar: wraps the framework's action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows (true) or hides (false) the bar. */
    public void b(boolean show) {
        if (show) {
            bar.show();
        } else {
            bar.hide();
        }
    }
}
