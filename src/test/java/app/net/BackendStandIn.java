/*
 * Runs stubs/backend/Backend.java as a separate Java process on the port of ServerUrls.BASE_URL,
 * with the test classpath and a data directory under target. start blocks until the process prints
 * a line containing "listening". It then makes the directory's truststore.jks the default TLS
 * trust of this JVM, for both SSLContext and HttpsURLConnection. start is synchronized and returns
 * at once while an earlier process is still alive. A shutdown hook destroys the process when the
 * JVM exits.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the backend stand-in (stubs/backend/Backend.java) the way the README does, on the port of
 * launcher.backend (set by the pom), once per test JVM, and makes this JVM trust its certificate.
 * Call start() before anything in a test speaks HTTP.
 */
final class BackendStandIn {
    static final Path DIR = Path.of("target", "test-backend").toAbsolutePath();
    private static Process process;

    static synchronized void start() throws IOException {
        if (process != null && process.isAlive()) return;
        // launcher.backend must carry an explicit port; otherwise getPort gives -1, and that value
        // is passed on unchanged.
        int port = new URL(ServerUrls.BASE_URL).getPort();
        process = new ProcessBuilder(OperatingSystem.commandFor(false), "-cp", System.getProperty("java.class.path"),
                "stubs/backend/Backend.java",
                String.valueOf(port), DIR.toString()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Lines before the ready line are skipped. If the output ends first, the process has
        // exited and start fails.
        for (String line = out.readLine(); line == null || !line.contains("listening"); line = out.readLine()) {
            if (line == null) throw new IOException("The backend stand-in did not start");
        }
        // The remaining output keeps being drained to the console, so a full pipe cannot stall the
        // process.
        new Thread(() -> out.lines().forEach(System.out::println)).start();
        try (InputStream in = Files.newInputStream(DIR.resolve("truststore.jks"))) {
            KeyStore store = KeyStore.getInstance("JKS");
            // Passing a null password loads the store without checking its integrity.
            store.load(in, null);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static synchronized void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** The error reports received so far, one JSON object each. */
    static List<String> reports() throws IOException {
        Path file = DIR.resolve("reports.jsonl");
        // The list is empty until the first report file exists.
        return Files.exists(file) ? Files.readAllLines(file) : List.of();
    }
}
