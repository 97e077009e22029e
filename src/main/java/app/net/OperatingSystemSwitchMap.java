package app.net;

/**
 * Contains the switch map for the operating system.
 */
public class OperatingSystemSwitchMap {

    public static int guard;

    /**
     * Indexed by ordinal; any constant not assigned below keeps 0, which matches no case.
     */
    public static final int[] SWITCH_MAP = new int[OperatingSystem.values().length];

    static {
        // Constants missing from the enum at run time are skipped.
        try {
            SWITCH_MAP[OperatingSystem.LINUX.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }
        // With guard at -1 the WINDOWS and OSX entries stay 0.
        if (guard + 1 != 0) {
            try {
                SWITCH_MAP[OperatingSystem.WINDOWS.ordinal()] = 2;
            } catch (NoSuchFieldError error) {
            }
            if (guard + 1 != 0) {
                try {
                    SWITCH_MAP[OperatingSystem.OSX.ordinal()] = 3;
                } catch (NoSuchFieldError error) {
                }
            }
        }
    }
}
