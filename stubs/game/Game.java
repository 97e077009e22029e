// Game stand-in: stands for the game that the launcher starts (a host program, not part of the
// launcher). The backend stand-in (stubs/backend/Backend.java) compiles it into the game library of
// every bundle it serves. It prints what it was started with (arguments, JVM options, class path)
// and exits.

import java.lang.management.ManagementFactory;

public class Game {
    public static void main(String[] args) {
        System.out.println("[game] arguments: " + String.join(" ", args));
        System.out.println("[game] JVM options: " + ManagementFactory.getRuntimeMXBean().getInputArguments());
        System.out.println("[game] class path: " + System.getProperty("java.class.path"));
    }
}
