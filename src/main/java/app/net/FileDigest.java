/*
 * Walks a directory tree depth-first and collects relative directory paths into a FileIndex. It
 * then hashes every listed file on a shared fixed pool of daemon threads and stores one FileInfo
 * per file, keyed by its slash-separated relative path. scanDirectory does the walk and hands the
 * file list to hashFilesParallel, whose tasks each call computeDigest with their own reused
 * buffer. When the directory named by markerDirName exists under the root, directories whose
 * relative path is in IGNORED_FILES are neither recorded nor descended into. Fixed strings such as
 * messages, the algorithm name and the thread name are rebuilt at run time from long constants by
 * longsToBytes.
 */
package app.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;

/**
 * Parcourt un dossier et calcule l'empreinte de chaque fichier en parallèle.
 */
public final class FileDigest {

    // Buffer par défaut (8 KiB)
    private static final int BUFFER_SIZE = 8192;

    // Nombre de tâches de hachage (au moins une)
    private static final int THREAD_COUNT;

    // Pool de threads pour le hachage
    private static final ExecutorService EXECUTOR;

    // Chemins ignorés si le dossier marqueur existe
    private static final Set<String> IGNORED_FILES;

    static {
        // Runs before the static block that creates the pool, since static initializers run in
        // textual order; the set is built once and reused by every scan that finds the marker
        // directory.
        IGNORED_FILES = new HashSet<>(Arrays.asList(
                ignoredName0(),
                ignoredName1(),
                ignoredName2(),
                ignoredName3(),
                ignoredName4(),
                ignoredName5()
        ));
    }

    /**
     * Scanne récursivement un dossier racine, liste les chemins relatifs des sous-dossiers
     * et calcule l'empreinte de tous les fichiers en parallèle.
     */
    public static FileIndex scanDirectory(@NonNull File rootDirectory) {
        if (rootDirectory == null) {
            throw new NullPointerException(scanRootNullMessage());
        }

        // A missing path or a regular file is rejected with a message made of messagePrefix
        // followed by the path text.
        if (!rootDirectory.exists() || !rootDirectory.isDirectory()) {
            throw new IllegalArgumentException(joinMessage(String.valueOf(rootDirectory)));
        }

        // Chemins à ignorer si le dossier marqueur existe
        Set<String> ignoredPaths = Collections.emptySet();
        // The marker is looked up directly under the root only; when it is absent, the empty set
        // makes every contains check below false, so nothing is skipped.
        File markerDir = new File(rootDirectory, markerDirName());
        if (markerDir.isDirectory()) {
            ignoredPaths = IGNORED_FILES;
        }

        final Path rootPath = rootDirectory.toPath();

        FileIndex tree = new FileIndex();
        List<String> filesToHash = new ArrayList<>();
        // The stack makes the walk depth-first: the last child directory pushed is listed next, so
        // the order of directories in the index follows listFiles order, which the platform does
        // not fix.
        Stack<File> dirStack = new Stack<>();
        dirStack.push(rootDirectory);

        // DFS itératif sur le FS
        while (!dirStack.isEmpty()) {
            File current = dirStack.pop();

            // On n'ajoute pas le dossier racine lui-même
            if (current != rootDirectory) {
                // Relativizing the root against itself would give an empty path, which is why the
                // root is excluded above; for root /data and directory /data/a/b this yields a/b,
                // and on Windows a\b is turned into a/b before the comparison.
                Path relPath = rootPath.relativize(current.toPath());
                String relStr = toUnixPath(relPath.toString());

                // Un dossier ignoré n'est pas parcouru
                if (ignoredPaths.contains(relStr)) {
                    // Skipping here also skips listFiles for this directory, so nothing beneath an
                    // ignored directory is recorded or hashed.
                    continue;
                }

                tree.getDirectories().add(relStr);
            }

            // listFiles returns null when the directory cannot be read, so an unreadable directory
            // stays in the index but contributes no children.
            File[] children = current.listFiles();
            if (children == null) continue;

            for (File child : children) {
                if (child.isDirectory()) {
                    dirStack.push(child);
                } else {
                    Path relChild = rootPath.relativize(child.toPath());
                    // File paths are stored in native separator form; they are resolved against
                    // the root and converted to slash form only inside the hashing tasks.
                    filesToHash.add(relChild.toString());
                }
            }
        }

        // On compacte les listes avant de lancer le travail parallèle
        ((ArrayList<String>) filesToHash).trimToSize();
        ((ArrayList<String>) tree.getDirectories()).trimToSize();

        // Lance les tâches de hachage
        hashFilesParallel(rootPath, filesToHash, tree.getEntries());

        // The index is returned only after hashFilesParallel has waited on every task, so its
        // entries map is complete unless an exception escaped.
        return tree;
    }

    /**
     * Calcule l'empreinte d'un fichier.
     */
    public static String hashFile(@NonNull File file) throws IOException {
        if (file == null) {
            throw new NullPointerException(fileNullMessage());
        }
        // Allocates a fresh 8 KiB buffer per call; callers hashing many files can pass their own
        // buffer to computeDigest instead.
        return computeDigest(file, new byte[BUFFER_SIZE]);
    }

    /**
     * Calcule l'empreinte d'un fichier en réutilisant un buffer fourni.
     */
    public static String computeDigest(@NonNull File file, byte @NonNull [] buffer) throws IOException {
        if (file == null) {
            throw new NullPointerException(fileNullMessage());
        }
        if (buffer == null) {
            throw new NullPointerException(bytesNullMessage());
        }

        MessageDigest messageDigest;
        try {
            // A new MessageDigest is created per call, so concurrent calls never share digest
            // state; only the caller-supplied buffer must not be shared between threads.
            messageDigest = MessageDigest.getInstance(algorithmName());
        } catch (NoSuchAlgorithmException e) {
            // An unavailable algorithm is turned into an unchecked exception, so callers only see
            // the declared IOException from reading.
            throw new RuntimeException(e);
        }

        try (InputStream in = Files.newInputStream(file.toPath())) {
            int read;
            // The buffer must have at least one element, because read returns 0 on an empty array,
            // never -1, and the loop would not end; only the bytes actually read in each fill are
            // fed to the digest, so a short last read adds no stale data.
            while ((read = in.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
        }
        // HexFormat.of() gives lowercase hex with no delimiter, two characters per digest byte.
        return HexFormat.of().formatHex(messageDigest.digest());
    }

    /**
     * Lance le hachage des fichiers en parallèle et remplit la map nomRelatif -> entrée.
     */
    private static void hashFilesParallel(@NonNull Path rootPath, @NonNull List<String> filesToHash, @NonNull Map<String, FileInfo> entries) {
        if (rootPath == null) {
            throw new NullPointerException(pathNullMessage());
        }
        if (filesToHash == null) {
            throw new NullPointerException(listNullMessage());
        }
        if (entries == null) {
            throw new NullPointerException(mapNullMessage());
        }

        // Index partagé du prochain fichier à traiter
        AtomicInteger nextIndex = new AtomicInteger(0);
        // Exactly THREAD_COUNT tasks are submitted however many files there are; with an empty
        // list each task returns at its first index check.
        List<Future<?>> tasks = new ArrayList<>();

        for (int t = 0; t < THREAD_COUNT; t++) {
            tasks.add(
                    EXECUTOR.submit(() -> {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        while (true) {
                            // getAndIncrement hands each index to exactly one task, so every file
                            // is hashed once even though tasks race; with 3 files and 4 tasks,
                            // indices 0 to 2 go to whichever tasks ask first, and the rest see 3
                            // or more and stop.
                            int index = nextIndex.getAndIncrement();
                            if (index >= filesToHash.size()) {
                                // Returning a value makes this lambda a Callable, which lets the
                                // IOException from computeDigest leave the task and surface later
                                // through Future.get.
                                return null;
                            }
                            File file = rootPath.resolve(filesToHash.get(index)).toFile();
                            // Clears the slot once its path is taken so the list no longer holds
                            // it; each index is written by a single task only.
                            filesToHash.set(index, null);

                            // Chemin relatif au format Unix
                            String relStr = toUnixPath(rootPath.relativize(file.toPath()).toString());

                            // The size comes from a separate length call after hashing, so it
                            // reflects the file at that moment.
                            FileInfo entry = new FileInfo(relStr, computeDigest(file, buffer), file.length());
                            // Writes are serialized on the map object itself, since several tasks
                            // put entries concurrently.
                            synchronized (entries) {
                                entries.put(relStr, entry);
                            }
                        }
                    })
            );
        }

        // Waits for tasks in submission order; the first task failure is rethrown wrapped in a
        // RuntimeException, and tasks still running are not cancelled, so entries may be only
        // partly filled.
        for (Future<?> f : tasks) {
            try {
                f.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static String toUnixPath(String path) {
        // Only backslashes are replaced, so paths that already use slashes come back unchanged.
        return path.replace('\\', '/');
    }

    static {
        // The max keeps the pool size and the task count at one or more whatever
        // availableProcessors reports.
        THREAD_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors());
        EXECUTOR = Executors.newFixedThreadPool(
                THREAD_COUNT,
                r -> {
                    // Every pool thread gets the same name from threadName.
                    Thread t = new Thread(r, threadName());
                    // Daemon threads let the JVM exit even though the shared pool is never shut
                    // down.
                    t.setDaemon(true);
                    return t;
                });
    }

    public static int opaqueCounter;

    // Décode les longs en octets (ordre petit-boutiste) après XOR avec la clé
    private static byte[] longsToBytes(long[] values, long key) {
        byte[] bytes = new byte[values.length * 8];
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Shift binds tighter than the mask, so byte j holds bits 8j to 8j+7 of the XORed
                // value, least significant byte first; a XORed value of 0x4142 yields 0x42, 0x41
                // and then six zero bytes.
                bytes[i * 8 + j] = (byte) ((values[i] ^ key) >> j * 8 & 0xFFL);
            }
        }
        return bytes;
    }

    private static String markerDirName() {
        long[] out = new long[]{
                5789859767174399089L
        };

        byte[] bytes = longsToBytes(out, 2537736201410175239L);
        // All eight bytes are used here, decoded with the platform default charset.
        return new String(bytes);
    }

    private static String messagePrefix() {
        long[] out = new long[]{
                6937112269563646636L,
                3624992898667009409L,
                4621251454767602844L
        };

        byte[] bytes = longsToBytes(out, 4621251454767611109L);
        // The helpers from here on trim the decoded array to a fixed length, dropping the unused
        // tail bytes of the last long before building the string; here 24 bytes are cut to 18.
        bytes = Arrays.copyOf(bytes, 18);
        return new String(bytes, 0, 18);
    }

    private static String joinMessage(String part1) {
        StringBuilder b = new StringBuilder();
        b.append(messagePrefix());
        // The argument is appended right after the prefix, with no separator added.
        b.append(part1);
        return b.toString();
    }

    private static String bytesNullMessage() {
        long[] out = new long[]{
                3476958179221290551L,
                3607084266947787060L,
                4557849597763380795L,
                2886508365286588192L,
                6728606970992502585L
        };

        byte[] bytes = longsToBytes(out, 6728606970992511829L);
        bytes = Arrays.copyOf(bytes, 34);
        return new String(bytes, 0, 34);
    }

    private static String scanRootNullMessage() {
        long[] out = new long[]{
                4095802920104365026L,
                9065231664004405241L,
                7911543769698485492L,
                8179990749276473596L,
                1775880767593071843L
        };

        byte[] bytes = longsToBytes(out, 1775929301577458832L);
        bytes = Arrays.copyOf(bytes, 38);
        return new String(bytes, 0, 38);
    }

    private static String fileNullMessage() {
        long[] out = new long[]{
                -9170463551961882341L,
                -3537301832244451056L,
                -9176943330378635758L,
                -3537316142119043809L,
                -6861059360498047992L
        };

        byte[] bytes = longsToBytes(out, -6861059360495679363L);
        bytes = Arrays.copyOf(bytes, 35);
        return new String(bytes, 0, 35);
    }

    private static String listNullMessage() {
        long[] out = new long[]{
                -2322687000407893288L,
                -8301984167600054626L,
                -4557223462421717808L,
                -8296086632141155938L,
                -6004133890358966576L
        };

        byte[] bytes = longsToBytes(out, -6004133889891011650L);
        bytes = Arrays.copyOf(bytes, 36);
        return new String(bytes, 0, 36);
    }

    private static String algorithmName() {
        long[] out = new long[]{
                -2920137641874896211L
        };

        byte[] bytes = longsToBytes(out, -2920137439529041154L);
        bytes = Arrays.copyOf(bytes, 5);
        return new String(bytes, 0, 5);
    }

    private static String pathNullMessage() {
        long[] out = new long[]{
                2557079028514598472L,
                2340343387379116058L,
                2676720285955761503L,
                7745212683153419599L,
                5432639609676345939L
        };

        byte[] bytes = longsToBytes(out, 5406835804017901882L);
        bytes = Arrays.copyOf(bytes, 39);
        return new String(bytes, 0, 39);
    }

    private static String ignoredName0() {
        long[] out = new long[]{
                1782786626576131962L,
                7751479502487567728L
        };

        byte[] bytes = longsToBytes(out, 7751479501691835419L);
        bytes = Arrays.copyOf(bytes, 12);
        return new String(bytes, 0, 12);
    }

    private static String ignoredName1() {
        long[] out = new long[]{
                -2058421046791579490L
        };

        byte[] bytes = longsToBytes(out, -2058421472397903363L);
        bytes = Arrays.copyOf(bytes, 5);
        return new String(bytes, 0, 5);
    }

    private static String ignoredName2() {
        long[] out = new long[]{
                2926073822411085327L,
                5614209418233301788L
        };

        byte[] bytes = longsToBytes(out, 5614209497884042348L);
        bytes = Arrays.copyOf(bytes, 13);
        return new String(bytes, 0, 13);
    }

    private static String ignoredName3() {
        long[] out = new long[]{
                -6946914580469007583L
        };

        byte[] bytes = longsToBytes(out, -6946914581288659891L);
        bytes = Arrays.copyOf(bytes, 4);
        return new String(bytes, 0, 4);
    }

    private static String ignoredName4() {
        long[] out = new long[]{
                5825668125436347691L,
                4083498423254389303L
        };

        byte[] bytes = longsToBytes(out, 4083498423247005272L);
        bytes = Arrays.copyOf(bytes, 11);
        return new String(bytes, 0, 11);
    }

    private static String ignoredName5() {
        long[] out = new long[]{
                431244528518536445L,
                6535857249157417707L,
                8633792509761067262L
        };

        byte[] bytes = longsToBytes(out, 8633792978367805838L);
        bytes = Arrays.copyOf(bytes, 21);
        return new String(bytes, 0, 21);
    }

    private static String threadName() {
        long[] out = new long[]{
                150675912648578839L,
                4134163435454416443L,
                5419848633592464176L
        };

        byte[] bytes = longsToBytes(out, 5419848633594815061L);
        bytes = Arrays.copyOf(bytes, 19);
        return new String(bytes, 0, 19);
    }

    private static String mapNullMessage() {
        long[] out = new long[]{
                -1436134150156015821L,
                -2227674799874721217L,
                -1290285959939251672L,
                -785115565760600201L,
                -1437215898033592018L,
                -9189430245659195082L
        };

        byte[] bytes = longsToBytes(out, -9189430245659195046L);
        // As in each helper above, the 48 decoded bytes are cut to the 41 that form the message.
        bytes = Arrays.copyOf(bytes, 41);
        return new String(bytes, 0, 41);
    }
}
