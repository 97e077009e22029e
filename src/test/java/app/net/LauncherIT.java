/*
 * Copies the launcher jar into a temporary home and runs it as a separate java process, with
 * user.home redirected through JAVA_TOOL_OPTIONS. That starter must exit with 0. The processes it
 * relaunches are found by scanning all processes for the jar path among their arguments, and they
 * are killed after each test. One test checks the window's background on screen and that a second
 * start leaves the first instance alone. The other checks that, without the flag, a dialog blocks
 * until Enter and the log then holds a browser address.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the built jar the way its loader does and follows the process it relaunches.
 */
class LauncherIT {
    @TempDir
    Path home;

    /**
     * Copied on the first start of each test into that test's home, so its path singles out this
     * test's processes.
     */
    private Path jar;

    @AfterEach
    void stop() {
        // Forcibly ends every process still carrying this jar path, so a leftover window cannot
        // affect the next test.
        launched().forEach(ProcessHandle::destroyForcibly);
    }

    @Test
    void relaunchesAndOpensTheMainWindowOnce() throws Exception {
        start("-DdisableOldUpdateSystem=true");
        ProcessHandle first = waitForOne();
        // The relaunched child must keep the flag given to the first start.
        assertTrue(first.info().arguments().map(Arrays::asList).orElseThrow().contains("-DdisableOldUpdateSystem=true"));
        // Waits until a launcher.lock file appears anywhere under home.
        TestLauncher.await(() -> {
            try (var files = Files.walk(home)) {
                return files.filter(f -> f.endsWith("launcher.lock")).findAny();
            } catch (IOException e) {
                return Optional.empty();
            }
        });
        // A fixed pause lets the window paint before the screen is captured.
        Thread.sleep(3000);
        // More than 300,000 pixels in the dark background colour must be on screen, about the area
        // of a 600x500 window.
        assertTrue(backgroundPixels() > 300_000, "the main window shows its background");

        start("-DdisableOldUpdateSystem=true");
        waitForLog("Another launcher is already running");
        // Still exactly one process carries the jar, so the second start logged its message and
        // added no new child.
        waitForOne();
        assertTrue(first.isAlive());
    }

    @Test
    void withoutTheLoaderFlagShowsTheOutdatedDialogAndEnds() throws Exception {
        start();
        ProcessHandle child = waitForOne();
        // Started without the flag, the child gets it set to false.
        assertTrue(child.info().arguments().map(Arrays::asList).orElseThrow().contains("-DdisableOldUpdateSystem=false"));
        Thread.sleep(3000);
        assertTrue(child.isAlive(), "the dialog waits for the user");
        Robot robot = new Robot();
        // Enter goes to the focused dialog, and the child must then end within 20 seconds.
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);
        child.onExit().get(20, TimeUnit.SECONDS);
        assertTrue(log().contains("Open this address in a browser: https://"));
    }

    private void start(String... flags) throws IOException, InterruptedException {
        if (jar == null) {
            jar = Files.copy(Path.of(System.getProperty("launcher.jar")), home.resolve("launcher.jar"));
        }
        ProcessBuilder builder = new ProcessBuilder();
        // The executable comes from OperatingSystem.commandFor(false). The flags go before -jar,
        // so they are JVM options rather than jar arguments.
        builder.command().add(OperatingSystem.commandFor(false));
        builder.command().addAll(List.of(flags));
        builder.command().addAll(List.of("-jar", jar.toString()));
        // The JVM reads this variable at startup, so the launcher's home, and with it
        // launcher.log, lies in the temporary directory.
        builder.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + home);
        builder.inheritIO();
        // The starter process itself must exit with 0. The relaunched one is followed through
        // launched.
        assertEquals(0, builder.start().waitFor());
    }

    /**
     * Matches the jar path as one whole argument. Processes whose arguments the system does not
     * expose count as not matching.
     */
    private List<ProcessHandle> launched() {
        return ProcessHandle.allProcesses()
                .filter(p -> p.info().arguments().map(a -> Arrays.asList(a).contains(String.valueOf(jar))).orElse(false))
                .collect(Collectors.toList());
    }

    private ProcessHandle waitForOne() throws InterruptedException {
        // Polls until exactly one matching process exists, then returns it.
        return TestLauncher.await(() -> Optional.of(launched()).filter(processes -> processes.size() == 1)).get(0);
    }

    private String log() throws IOException {
        Path log = home.resolve("launcher.log");
        // Empty until the launcher has written its log, so polling callers simply retry.
        return Files.exists(log) ? Files.readString(log) : "";
    }

    private void waitForLog(String text) throws Exception {
        TestLauncher.await(() -> {
            try {
                return Optional.of(log()).filter(log -> log.contains(text));
            } catch (IOException e) {
                return Optional.empty();
            }
        });
    }

    private static int backgroundPixels() throws Exception {
        BufferedImage screen = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
        int count = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                // Alpha is masked off on both sides, so only the RGB values are compared.
                if ((screen.getRGB(x, y) & 0xffffff) == (Colors.darkBackground.getRGB() & 0xffffff)) {
                    count++;
                }
            }
        }
        return count;
    }
}
