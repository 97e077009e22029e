// Backend stand-in: a small HTTPS server on 127.0.0.1 that stands for the launcher's backend (the
// service behind the system property launcher.backend). Not part of the launcher.
//
//   java stubs/backend/Backend.java <port> <directory>
//
// At start it makes its own self-signed certificate with the JDK's keytool in <directory> (once;
// no key material is kept in the repository) and writes truststore.jks there, which the launcher
// trusts through -Djavax.net.ssl.trustStore. Every error report it receives is appended as one line
// of JSON to <directory>/reports.jsonl and logged.
//
// One handler per path: add an endpoint with server.createContext("/path", Backend::handler) in
// main, read the request with body(exchange) and answer with answer(exchange, status, json), or
// error(exchange, status, code, message) for an API error (the launcher reads code, message, data).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    private static final String PASSWORD = "stand-in";
    private static Path dir;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        dir = Files.createDirectories(Path.of(args[1]).toAbsolutePath());
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        // The launcher posts error reports to an address it keeps to itself, so every POST that no
        // endpoint below takes is an error report.
        server.createContext("/", Backend::reports);
        server.start();
        log("listening on https://localhost:" + port + ", trust store " + dir.resolve("truststore.jks"));
    }

    /** Records a posted report; a GET of / answers {"reports": [the reports recorded so far]}. */
    private static void reports(HttpExchange exchange) throws IOException {
        Path file = dir.resolve("reports.jsonl");
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST")) {
            String report = body(exchange).replace('\n', ' ');
            synchronized (Backend.class) {
                Files.writeString(file, report + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            log("error report " + exchange.getRequestURI() + ": " + report);
            answer(exchange, 200, "{}");
        } else if (exchange.getRequestMethod().equals("GET") && path.equals("/")) {
            List<String> reports = Files.exists(file) ? Files.readAllLines(file) : List.of();
            answer(exchange, 200, "{\"reports\":[" + String.join(",", reports) + "]}");
        } else {
            error(exchange, 404, 404, "no endpoint " + exchange.getRequestMethod() + " " + path);
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        answer(exchange, status, "{\"code\":" + code + ",\"message\":\"" + message.replace("\"", "\\\"")
                + "\",\"data\":{}}");
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static SSLContext tls() throws Exception {
        Path keys = dir.resolve("backend.p12");
        if (!Files.exists(dir.resolve("truststore.jks"))) {
            Files.deleteIfExists(keys);
            Path cert = dir.resolve("backend.cer");
            Files.deleteIfExists(cert);
            keytool("-genkeypair", "-alias", "backend", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
            keytool("-exportcert", "-alias", "backend", "-keystore", keys.toString(), "-storepass", PASSWORD,
                    "-file", cert.toString());
            // JKS, so the trust store reads without a password.
            keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.toString(),
                    "-keystore", dir.resolve("truststore.jks.tmp").toString(), "-storetype", "JKS", "-storepass", PASSWORD);
            Files.move(dir.resolve("truststore.jks.tmp"), dir.resolve("truststore.jks"));
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys.toFile())) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        builder.command().addAll(List.of(args));
        Process process = builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed");
        }
    }
}
