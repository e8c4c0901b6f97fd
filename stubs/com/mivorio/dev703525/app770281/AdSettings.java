// Stand-in for the ad network's settings: the ad placements.
package com.mivorio.dev703525.app770281;

public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}
