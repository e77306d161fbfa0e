package unnamed;

/** keeps the platform implementation that shows the screens */
public final class ImplementationRegistry {
    private static DefaultImplementation implementation;

    private ImplementationRegistry() {
    }

    /**
     * Replaces any earlier one; getImplementation gives null until this is called.
     */
    public static void install(DefaultImplementation impl) {
        implementation = impl;
    }

    static DefaultImplementation getImplementation() {
        return implementation;
    }
}
