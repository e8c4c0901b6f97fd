/*
 * Adds nothing to MivorioActivity; subclasses inherit all of its hooks.
 */
package com.mivorio.dev703525.app770281;

public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
