// Stand-in for the support library's FragmentManager: wraps the framework's fragment manager.
package android.support.v4.app;

/**
 * Unlike the support FragmentManager, this offers no methods and only holds the framework manager.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
