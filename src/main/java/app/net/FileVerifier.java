/*
 * Reconciles a directory on disk with a bundle's index. It scans the directory with FileDigest and
 * compares the result with the index, in a fixed order: delete extra entries, collect missing
 * entries, collect differing entries, create directories, then pass the collected entries in one
 * batch to a ManifestWriter. The ConnectionListener is told when the scan and the write finish.
 * The remaining helpers build the log and exception text: each decode method turns a fixed array
 * of longs into a string through unpackBytes, and the compose and join helpers splice those
 * strings around paths and names.
 */
package app.net;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class FileVerifier {
    /**
     * Shared by syncDirectory for the info lines logged per deleted, missing and differing entry.
     */
    private static final Logger log = LogManager.getLogger(FileVerifier.class);

    /**
     * Brings rootDir in line with the bundle's index. Files on disk but not in the index are
     * deleted, and listed directories that are missing are created. Index entries that are missing
     * or different on disk are handed to a ManifestWriter. Returns true if anything was deleted,
     * created or queued.
     */
    public static boolean syncDirectory(@NonNull FileEntry bundle, @NonNull File rootDir, @NonNull String name,
                                        @NonNull ConnectionListener progressListener) throws Throwable {
        // Parameters are checked in declaration order, so when several are null the first one
        // decides which decode message the NullPointerException carries.
        if (bundle == null) {
            throw new NullPointerException(decode37());
        }
        if (rootDir == null) {
            throw new NullPointerException(decode38());
        }
        if (name == null) {
            throw new NullPointerException(decode36());
        }
        if (progressListener == null) {
            throw new NullPointerException(decode39());
        }
        boolean changed = false;
        // A missing rootDir, or one that is a regular file, skips all work and ends in the
        // IllegalArgumentException below, whose message is built by joinPieces around the absolute
        // path.
        if (rootDir.exists() && rootDir.isDirectory()) {
            // The listener is signalled on both sides of the scan. If the scan throws, onScanStart
            // has been sent without a matching onScanEnd.
            progressListener.onScanStart();
            FileIndex scanned = FileDigest.scanDirectory(rootDir);
            progressListener.onScanEnd();
            // An explicit iterator is used so that iterator.remove can drop deleted entries from
            // the scanned map while it is being walked; removing them through the map inside a
            // for-each would fail.
            Iterator<Map.Entry<String, FileInfo>> iterator = scanned.getEntries().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, FileInfo> ent = iterator.next();
                // Deletion skips paths the delete filter excludes. The missing and changed checks
                // below use the download and overwrite filters instead, so each phase has its own
                // exclusion rule.
                if (!bundle.getIndex().getEntries().containsKey(ent.getKey()) &&
                        !bundle.getDeleteFilter().excludes(ent.getKey())) {
                    File resource = new File(rootDir, ent.getKey());
                    log.info(decode22(), resource);
                    // A failed delete aborts the whole sync with an IOException. Entries already
                    // deleted stay deleted, and nothing is queued or created.
                    if (!resource.delete()) {
                        throw new IOException(composeEntry(resource.getAbsolutePath(),
                                rootDir.getAbsolutePath(), ent.getKey()));
                    }
                    changed = true;
                    // Keeps the scanned map matching what is now on disk. The later loops only
                    // look up index keys, and a deleted key was never one of them.
                    iterator.remove();
                }
            }
            // Collects index keys in index iteration order: missing ones first, then differing
            // ones. A key cannot appear twice, because the first loop takes only keys absent from
            // the scan and the second only keys present in it.
            List<String> modifiedFiles = new ArrayList<>();
            for (String missing : bundle.getIndex().getEntries().keySet()) {
                if (!scanned.getEntries().containsKey(missing) &&
                        !bundle.getDownloadFilter().excludes(missing)) {
                    log.info(decode21(), missing);
                    modifiedFiles.add(missing);
                }
            }
            // Worked case: index {a, b, c} and disk {b (differs), c (equal), d}. Here d is
            // deleted, a is queued by the loop above, b is queued here and c is left alone, giving
            // [a, b] and a result of true.
            for (Map.Entry<String, FileInfo> ent : bundle.getIndex().getEntries().entrySet()) {
                FileInfo current = scanned.getEntries().get(ent.getKey());
                // A null here means the entry is missing, which the previous loop already handled.
                // Equality rests on FileInfo.equals.
                if (current != null && !current.equals(ent.getValue())) {
                    // A differing entry excluded by the overwrite filter is neither queued nor
                    // counted as a change.
                    if (!bundle.getOverwriteFilter().excludes(ent.getKey())) {
                        log.info(decode22b(), ent.getKey());
                        modifiedFiles.add(ent.getKey());
                    }
                }
            }
            // Directories are created after the deletions, so a directory listed in the index
            // survives even if the scan reported something at that path that was deleted.
            for (String dir : bundle.getIndex()
                    .getDirectories()) {
                File dirFile = new File(rootDir, dir);
                // Only a path that does not exist at all is created. An existing regular file at
                // that path is left as is. When mkdirs fails, composePath builds the IOException
                // message.
                if (!dirFile.exists()) {
                    if (!dirFile.mkdirs()) {
                        throw new IOException(composePath(dirFile.getAbsolutePath(), rootDir.getAbsolutePath(), dir));
                    }
                    changed = true;
                }
            }
            // With an empty list nothing is written and onDownloadEnd is never sent.
            if (!modifiedFiles.isEmpty()) {
                changed = true;
                // The size lookup always finds an entry, because every queued name was taken from
                // the index keys. The second argument joins Application.APP_DIR and the bundle
                // label through composeRelativePath.
                new ManifestWriter(rootDir, composeRelativePath(Application.APP_DIR, bundle.getLabel()),
                        modifiedFiles, entryName -> bundle.getIndex().getEntries().get(entryName).getSize())
                        .write(new ForwardingListener(progressListener, name));
                // Sent only after write returns normally. If write throws, the listener gets no
                // end signal.
                progressListener.onDownloadEnd();
            }
        } else
            throw new IllegalArgumentException(joinPieces(rootDir.getAbsolutePath()));
        // True also when the only work done was creating directories.
        return changed;
    }

    /**
     * Each decode method has the same shape. It unpacks its words with its own key, keeps a fixed
     * number of leading bytes and builds the String with the platform default charset. Here 5
     * words give 40 bytes and the first 39 are kept.
     */
    private static String decode39() {
        long[] words = {
                2945617442153848055L,
                2950402539509077172L,
                3291815183680952817L,
                7203502610270540257L,
                4895380230535532285L
        };
        // Arrays.copyOf truncates, so the bytes of the last word beyond the kept count are dropped
        // before the String is built.
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 4864888253799087508L), 39);
        return new String(bytes, 0, 39);
    }

    /**
     * Unpacks 4 words into 32 bytes and keeps the first 25; used as the leading text in
     * composePath.
     */
    private static String decode25() {
        long[] words = {
                -7265462873533035016L,
                -8418383235594973999L,
                -7603783627846295849L,
                -1221741690370446178L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, -1221741690370446146L), 25);
        return new String(bytes, 0, 25);
    }

    /**
     * One word yields 8 bytes and 2 are kept. decode2a and decode2b are the separators shared by
     * composePath and composeEntry.
     */
    private static String decode2a() {
        long[] words = {
                1053203147840195458L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 1053203147840201634L), 2);
        return new String(bytes, 0, 2);
    }

    private static String decode2b() {
        long[] words = {
                2010907610335000070L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 2010907610334991914L), 2);
        return new String(bytes, 0, 2);
    }

    private static String decode38() {
        long[] words = {
                -5545132440313838193L,
                -715333151936063612L,
                -1866742840977783671L,
                -407111369686890367L,
                -7820010075086125922L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, -7819988205961599763L), 38);
        return new String(bytes, 0, 38);
    }

    private static String decode36() {
        long[] words = {
                -4621687184529384130L,
                -1382267565192670862L,
                -6856410490773793988L,
                -1385350900638179726L,
                -3695951634507462340L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, -3695951632827876270L), 36);
        return new String(bytes, 0, 36);
    }

    private static String decode37() {
        long[] words = {
                2838154983089681739L,
                3037160033681137754L,
                2465208056524418569L,
                4407445083106631749L,
                5639425837285223945L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 5639425409339539497L), 37);
        return new String(bytes, 0, 37);
    }

    private static String decode17() {
        long[] words = {
                -546426441719565539L,
                -545301641324138432L,
                -7132902028190294241L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, -7132902028190294222L), 17);
        return new String(bytes, 0, 17);
    }

    /**
     * One word yields 8 bytes and only the lowest, which is the first after unpacking, is kept.
     */
    private static String decode1a() {
        long[] words = {
                -5100734410992215493L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, -5100734410992215532L), 1);
        return new String(bytes, 0, 1);
    }

    /**
     * Message for a failed mkdirs: the decode25 text, then the absolute directory, root and listed
     * name, each joined by the decode2a and decode2b separators and closed by decode1b.
     */
    private static String composePath(String arg0, String arg1, String arg2) {
        return new StringBuilder()
                .append(decode25())
                .append(arg0)
                .append(decode2a())
                .append(arg1)
                .append(decode2b())
                .append(arg2)
                .append(decode1b())
                .toString();
    }

    /**
     * Same layout as composePath but opened by decode28; syncDirectory uses it when a delete
     * fails.
     */
    private static String composeEntry(String arg0, String arg1, String arg2) {
        return new StringBuilder()
                .append(decode28())
                .append(arg0)
                .append(decode2a())
                .append(arg1)
                .append(decode2b())
                .append(arg2)
                .append(decode1b())
                .toString();

    }

    /**
     * Puts the decode17 text between the application directory and the bundle label, and adds
     * decode1a at the end.
     */
    private static String composeRelativePath(String arg0, String arg1) {
        return new StringBuilder()
                .append(arg0)
                .append(decode17())
                .append(arg1)
                .append(decode1a())
                .toString();
    }

    /**
     * Puts the decodeLine text in front of the absolute path of the rejected root directory.
     */
    private static String joinPieces(String arg0) {
        return new StringBuilder()
                .append(decodeLine())
                .append(arg0)
                .toString();
    }

    private static String decode21() {
        long[] words = {
                5361496290750853040L,
                460993881958741929L,
                7641395210404197284L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 7641394780461011659L), 21);
        return new String(bytes, 0, 21);
    }

    private static String decode28() {
        long[] words = {
                3249642931717258992L,
                4345142471476445145L,
                4546674165629631126L,
                6429285813276750815L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 6429285812737990582L), 28);
        return new String(bytes, 0, 28);
    }

    private static String decode1b() {
        long[] words = {
                -2330992638925806179L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, -2330992638925806156L), 1);
        return new String(bytes, 0, 1);
    }

    private static String decodeLine() {
        long[] words = {
                2389111004829987990L,
                7161813904124161981L,
                2391925721293203902L
        };
        // Unlike the other decode methods, no truncation is done, so all 24 unpacked bytes go into
        // the String.
        byte[] bytes = unpackBytes(words, 91121619785243359L);
        return new String(bytes);
    }

    private static String decode22() {
        long[] words = {
                1501541248910192092L,
                1556138572278885816L,
                8338590357896455409L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 8338664003157821592L), 22);
        return new String(bytes, 0, 22);
    }

    // XORs every word with the key and splits it into its eight bytes, lowest byte first.
    private static byte[] unpackBytes(long[] words, long key) {
        // Output is always eight bytes per word; an empty words array gives an empty result.
        byte[] bytes = new byte[words.length * 8];
        for (int w = 0; w < words.length; w++) {
            for (int b = 0; b < Long.BYTES; b++) {
                long v = words[w] ^ key;
                // The shift is arithmetic, but the 0xFF mask discards the sign bits. For example,
                // v = 0x0102 yields 0x02 and then 0x01, followed by six zero bytes.
                bytes[w * 8 + b] = (byte) ((v >> (b * 8)) & 0xFF);
            }
        }
        return bytes;
    }

    /**
     * Unpacks 3 words into 24 bytes and keeps 22. This is the log pattern for an entry that
     * differs on disk, with the key as its argument.
     */
    private static String decode22b() {
        long[] words = {
                1242077261285691726L,
                5053803694890813783L,
                3553547622538151239L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(words, 3553571936546483253L), 22);
        return new String(bytes, 0, 22);
    }

}
