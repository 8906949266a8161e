package unnamed;

/**
 * Stand-in for the ad SDK's settings that GameActivity hands to the banner.
 */
public final class AdConfig {
    public static final String adUnitId = "banner";
}
