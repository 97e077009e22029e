// Backend stand-in: a small HTTPS server on 127.0.0.1 that stands for the launcher's backend (the
// service behind the system property launcher.backend), and for the sign-in service of the
// Microsoft sign-in behind the same address: its sign-in page (/signin/authorize) signs a new user
// in and redirects to the launcher's loopback address with a code, which /signin/token turns into
// the account. Not part of the launcher.
//
//   java -cp target/launcher-1.0.0.jar stubs/backend/Backend.java <port> <directory>
//
// At start it makes its own self-signed certificate with the JDK's keytool in <directory> (once;
// no key material is kept in the repository) and writes truststore.jks there, which the launcher
// trusts through -Djavax.net.ssl.trustStore. Every error report it receives is appended as one line
// of JSON to <directory>/reports.jsonl and logged.
//
// One handler per path: add an endpoint with server.createContext("/path", Backend::handler) in
// main, read the request with body(exchange) and answer with answer(exchange, status, json), or
// error(exchange, status, code, message) for an API error (the launcher reads code, message, data).
//
// Game versions: at start it writes the files of each version under <directory>/bundles/<version>
// (the game stand-in stubs/game/Game.java compiled into the game library's jar, the version's JSON
// and default options) and serves them: GET /versions lists the versions, GET /bundle?version=...
// answers the index of that version's files (hashed anew by the launcher's own FileDigest at each
// call, so an edit there shows), the paths each step of the launcher's sync leaves alone and the
// label under which the files are fetched, and GET /changelog answers one entry per version, built
// from its files. The launcher's classes must be on the class path (java -cp <launcher jar>): the
// index and the JSON keys are written as the launcher's own classes spell them.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.tools.ToolProvider;

import app.net.Bundle;
import app.net.FileDigest;
import app.net.FileIndex;
import app.net.Formats;
import app.net.OperatingSystem;

public class Backend {
    private static final String PASSWORD = "stand-in";
    private static final List<String> VERSIONS = List.of("1.1", "1.0");
    private static Path dir;
    private static Path bundles;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        dir = Files.createDirectories(Path.of(args[1]).toAbsolutePath());
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        // The launcher posts error reports to an address it keeps to itself, so every POST that no
        // endpoint below takes is an error report.
        server.createContext("/", Backend::reports);
        bundles = dir.resolve("bundles");
        writeBundles();
        server.createContext("/versions", exchange -> answer(exchange, 200, json(Map.of("versions", VERSIONS))));
        server.createContext("/bundle", Backend::bundle);
        server.createContext("/changelog", Backend::changelog);
        // Accounts: offline nicknames, and the sign-in service (Microsoft sign-in) the launcher's
        // browser page and loader talk to.
        server.createContext("/account/register", Backend::register);
        server.createContext("/signin/authorize", Backend::authorize);
        server.createContext("/signin/token", Backend::token);
        server.start();
        log("listening on https://localhost:" + port + ", trust store " + dir.resolve("truststore.jks"));
    }

    /** Records a posted report; a GET of / answers {"reports": [the reports recorded so far]}. */
    private static void reports(HttpExchange exchange) throws IOException {
        Path file = dir.resolve("reports.jsonl");
        String path = exchange.getRequestURI().getPath();
        Path bundleFile = bundleFile(path);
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
        } else if (exchange.getRequestMethod().equals("GET") && bundleFile != null) {
            log("sending " + bundleFile);
            exchange.sendResponseHeaders(200, Files.size(bundleFile));
            Files.copy(bundleFile, exchange.getResponseBody());
            exchange.close();
        } else {
            error(exchange, 404, 404, "no endpoint " + exchange.getRequestMethod() + " " + path);
        }
    }

    /**
     * The launcher fetches a bundle's file at an address of its own that ends in the bundle's label
     * (its version) followed by the file's path: that file, or null.
     */
    private static Path bundleFile(String path) {
        for (int at = path.indexOf('/', 1); at > 0; at = path.indexOf('/', at + 1)) {
            for (String version : VERSIONS) {
                Path root = bundles.resolve(version);
                Path file = root.resolve(path.substring(at + 1)).normalize();
                if (path.substring(0, at).endsWith(version) && file.startsWith(root) && Files.isRegularFile(file)) {
                    return file;
                }
            }
        }
        return null;
    }

    /** GET /bundle?version=...: the index of that version's files, the paths the sync leaves alone, the label. */
    private static void bundle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String version = query.startsWith("version=") ? query.substring("version=".length()) : "";
        if (!VERSIONS.contains(version)) {
            error(exchange, 404, 404, "no game version " + version);
            return;
        }
        String exclude = key("Scope", "decodeSeven");
        answer(exchange, 200, json(Map.of(
                "index", FileDigest.scanDirectory(bundles.resolve(version).toFile()).build(),
                "delete", Map.of(exclude, List.of("saves/")),
                "download", Map.of(exclude, List.of()),
                "overwrite", Map.of(exclude, List.of("options.txt")),
                "label", version)));
    }

    /** GET /changelog: one entry per version, from its files. */
    private static void changelog(HttpExchange exchange) throws IOException {
        List<Map<String, String>> entries = new ArrayList<>();
        for (String version : VERSIONS) {
            FileIndex index = FileDigest.scanDirectory(bundles.resolve(version).toFile());
            FileTime written = Files.getLastModifiedTime(bundles.resolve(version).resolve("versions/" + version + ".json"));
            entries.add(Map.of(
                    "timestamp", LocalDateTime.ofInstant(written.toInstant(), ZoneId.systemDefault()).toString(),
                    "text", "Version " + version + ": " + index.getEntries().size() + " files",
                    "tags", String.join("\n", new TreeSet<>(index.getEntries().keySet()))));
        }
        answer(exchange, 200, json(Map.of("entries", entries)));
    }

    /**
     * Writes each version's files: the game stand-in compiled into the game library's jar (with
     * fixed times, so its bytes and hash stay the same from start to start), the version's JSON
     * and default options.
     */
    private static void writeBundles() throws Exception {
        Path classes = Files.createTempDirectory("game");
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), "stubs/game/Game.java") != 0) {
            throw new IOException("stubs/game/Game.java does not compile");
        }
        String name = key("ResourceLocator", "coordinatesKey");
        String rules = key("ResourceLocator", "entriesKey");
        String action = key("LibraryRule", "decodeLookupKeyA");
        for (String version : VERSIONS) {
            Path root = bundles.resolve(version);
            Path jar = root.resolve("libraries/app/game/game/" + version + "/game-" + version + ".jar");
            Files.createDirectories(jar.getParent());
            try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
                ZipEntry entry = new ZipEntry("Game.class");
                entry.setTime(0);
                out.putNextEntry(entry);
                Files.copy(classes.resolve("Game.class"), out);
            }
            // In 1.1 the game's library has native parts for this system: a jar of one file to unpack
            // and a manifest that its extract rule leaves out.
            Map<String, Object> game = new HashMap<>(Map.of(name, "app.game:game:" + version));
            if (version.equals("1.1")) {
                String os = OperatingSystem.currentOs.name().toLowerCase(Locale.ROOT);
                game.put(key("ResourceLocator", "targetKey"), Map.of(os, "natives-" + os));
                game.put(key("ResourceLocator", "scopeKey"), Map.of(key("Scope", "decodeSeven"), List.of("META-INF/")));
                try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(
                        jar.resolveSibling("game-" + version + "-natives-" + os + ".jar")))) {
                    for (String file : List.of(System.mapLibraryName("game"), "META-INF/MANIFEST.MF")) {
                        ZipEntry entry = new ZipEntry(file);
                        entry.setTime(0);
                        out.putNextEntry(entry);
                        out.write(("stand-in " + file + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            // The game's library, then two that the rules leave out here: one only for Windows (on
            // Windows it would be missing) and one for a feature that no one has.
            Files.createDirectories(root.resolve("versions"));
            Files.writeString(root.resolve("versions/" + version + ".json"), json(Map.of(
                    "mainClass", "Game",
                    "libraries", List.of(
                            game,
                            Map.of(name, "app.game:windows-only:1", rules, List.of(Map.of(action, "allow",
                                    key("LibraryRule", "decodeLookupKeyB"), Map.of("name", "windows")))),
                            Map.of(name, "app.game:demo:1", rules, List.of(Map.of(action, "allow",
                                    key("LibraryRule", "decodeFlagKey"), Map.of("demo", true))))))));
            Files.writeString(root.resolve("options.txt"), "fov=70\n");
        }
    }

    /** A key of the launcher's JSON, taken at run time from the launcher's class that reads it. */
    private static String key(String className, String method) {
        try {
            Method keyMethod = Class.forName("app.net." + className).getDeclaredMethod(method);
            keyMethod.setAccessible(true);
            return (String) keyMethod.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Set<String> nicknames = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final AtomicInteger signIns = new AtomicInteger();

    /** POST {"nickname": ...}: registers the nickname, {"token": ...}; a malformed or taken one is refused. */
    private static void register(HttpExchange exchange) throws IOException {
        String nickname = field(body(exchange), "nickname");
        log("register nickname " + nickname);
        if (nickname == null || !nickname.matches("[A-Za-z0-9_]{3,16}")) {
            error(exchange, 400, 1, "The nickname must be 3 to 16 letters, digits or underscores");
        } else if (!nicknames.add(nickname.toLowerCase())) {
            error(exchange, 409, 2, "The nickname " + nickname + " is taken");
        } else {
            answer(exchange, 200, "{\"token\":\"" + UUID.randomUUID() + "\"}");
        }
    }

    /** The sign-in page: signs a new user in and redirects to redirect_uri with a one-time code. */
    private static void authorize(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        Matcher redirect = Pattern.compile("(?:^|&)redirect_uri=([^&]+)").matcher(query);
        if (!redirect.find()) {
            error(exchange, 400, 3, "no redirect_uri");
            return;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, "Player" + signIns.incrementAndGet());
        log("sign-in " + codes.get(code) + ", redirect to " + redirect.group(1));
        exchange.getResponseHeaders().set("Location", redirect.group(1) + "?code=" + code);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** POST {"code": ...}: the account signed in with the code, {"name": ..., "token": ...}; a code serves once. */
    private static void token(HttpExchange exchange) throws IOException {
        String code = String.valueOf(field(body(exchange), "code"));
        String name = codes.remove(code);
        log("token for code " + code + ": " + name);
        if (name == null) {
            error(exchange, 400, 4, "unknown code");
        } else {
            answer(exchange, 200, "{\"name\":\"" + name + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
        }
    }

    /** A string field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The map as JSON, written by the launcher's own form. */
    private static String json(Map<String, Object> map) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Formats.jsonFormat.write(new Bundle("", map), out);
        return out.toString();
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
