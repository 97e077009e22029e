/*
 * Reads a library descriptor from a Bundle into namespace, name and version, plus optional rules,
 * scope and target, and builds file-system style paths from them. The constructor splits a
 * coordinate string into exactly three parts and wraps each rule, scope and target section in its
 * own type. resolve and getCoordinatePath both start from toPlatformPath, which turns the
 * namespace into nested directories followed by name and version directories. Every key,
 * delimiter, label and message string is rebuilt on each call by decode from long arrays.
 * isAllowed passes the rules list to LibraryRule.allows.
 */
package app.net;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Equality and hash cover every instance field, including the rules list, scope and target, so
 * those types' own equals decide the result.
 */
@EqualsAndHashCode
public final class ResourceLocator {
    private static final Logger logger = LogManager.getLogger(ResourceLocator.class);
    @Getter private final String coordinates;
    @Getter private final String namespace;
    @Getter private final String name;
    @Getter private final String version;
    /**
     * Starts empty and is filled only in the constructor, in the order the rule sections appear
     * under the rules key.
     */
    @Getter private final List<LibraryRule> rules = new ArrayList<>();
    /**
     * Null when the bundle has no scope section, and likewise target when it has no target
     * section.
     */
    @Getter private final Scope scope;
    @Getter private final Target target;

    public ResourceLocator(@NonNull Bundle context) {
        if (context == null) throw new NullPointerException(contextNullMessage());
        this.coordinates = context.strings().get(coordinatesKey());
        // String.split drops trailing empty parts, so a coordinate that ends with the delimiter
        // yields fewer than three parts and is rejected on the next line.
        var components = coordinates.split(coordinateDelimiter());
        // The exception message is the raw coordinate string, so the rejected value shows up in
        // the error.
        if (components.length != 3) throw new IllegalArgumentException(coordinates);
        this.namespace = components[0];
        this.name = components[1];
        this.version = components[2];
        // With no rules key the list stays empty rather than null.
        if (context.contains(entriesKey())) {
            // Each nested Bundle under the rules key becomes one LibraryRule, added in list order.
            context.listOf(Bundle.class)
                    .get(entriesKey())
                    .stream()
                    .map(LibraryRule::new)
                    .forEach(rules::add);
        }
        // A local is assigned in both branches so the final field gets exactly one assignment; the
        // same pattern is used for target below.
        Scope t;
        if (context.contains(scopeKey()))
            t=new Scope(context.sections().get(scopeKey()));
        else t=null;
        this.scope = t;
        Target s;
        if (context.contains(targetKey()))
            s=new Target(context.sections().get(targetKey()));
        else s=null;
        this.target = s;
    }

    /**
     * The result starts with the platform path, then repeats name and version, joined with the
     * classifier.
     */
    public String resolve(@NonNull String classifier) {
        if (classifier == null) throw new NullPointerException(classifierNullMessage());
        // With namespace a.b, name lib, version 1.0 and classifier c on a '/' platform, the result
        // is a/b/lib/1.0/ then lib, separator(), 1.0, separator(), c and pathSuffix().
        return joinResource(toPlatformPath(), name, version, classifier);
    }

    public boolean isAllowed() {
        // Any decision for an empty rules list is made inside LibraryRule.allows.
        return LibraryRule.allows(rules);
    }

    @Override
    public String toString() {
        // String.valueOf turns a missing scope or target into the text null rather than throwing.
        return formatToString(coordinates, namespace, name, version,
                String.valueOf(rules),
                String.valueOf(scope),
                String.valueOf(target));
    }

    public String getCoordinatePath() {
        // Same layout as resolve but without the classifier and its preceding separator.
        return formatCoordinates(toPlatformPath(), name, version);
    }

    private String toPlatformPath() {
        // File.separatorChar is '/' on Unix-like systems and '\\' on Windows, so the path differs
        // by platform.
        var delimiter = File.separatorChar;
        // Every dot in the namespace becomes a directory break, so a.b.c becomes three levels
        // before name and version. A trailing separator is always appended.
        return joinWithSeparators(
                namespace.replace('.', delimiter),
                delimiter, name,
                delimiter, version,
                delimiter
        );
    }

    private static String formatToString(String coordinates, String namespace, String name, String version,
                                         String entries, String scope, String target) {
        // Each label sits between two field values, with a prefix at the start and a suffix at the
        // end.
        return toStringPrefix() +
                coordinates +
                namespaceLabel() +
                namespace +
                nameLabel() +
                name +
                versionLabel() +
                version +
                entriesLabel() +
                entries +
                scopeLabel() +
                scope +
                targetLabel() +
                target +
                toStringSuffix();
    }

    private static String formatCoordinates(String platformPath, String name, String version) {
        return platformPath +
                name +
                separator() +
                version +
                pathSuffix();
    }

    private static String joinResource(String platformPath, String name, String version, String classifier) {
        return platformPath +
                name +
                separator() +
                version +
                separator() +
                classifier +
                pathSuffix();
    }

    private static String joinWithSeparators(String namespace, char firstSeparator, String name, char secondSeparator, String version, char thirdSeparator) {
        return namespace +
                firstSeparator +
                name +
                secondSeparator +
                version +
                thirdSeparator;
    }

    // XORs each long with the key and spreads it into eight little-endian bytes
    private static byte[] decode(long[] blocks, long key) {
        // Each long yields eight bytes, so callers trim the result with Arrays.copyOf to the real
        // text length.
        byte[] bytes = new byte[blocks.length * 8];
        for (int i = 0; i < blocks.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Precedence makes this ((blocks[i] ^ key) >> (j * 8)) & 0xff, so j = 0 takes the
                // lowest byte first, which gives little-endian order.
                bytes[i * 8 + j] = (byte) (int) ((blocks[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }

    private static String coordinatesKey() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{942054195272854296L}, 942054195753306742L), 4);
        // The String(byte[], int, int) constructor decodes the bytes with the platform default
        // charset.
        return new String(bytes, 0, 4);
    }

    private static String coordinateDelimiter() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{380841105603276332L}, 380841105603276310L), 1);
        return new String(bytes, 0, 1);
    }

    private static String entriesKey() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{-4730547196204020986L}, -4730547554240528780L), 5);
        return new String(bytes, 0, 5);
    }

    private static String scopeKey() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{2423618893197769106L}, 2438153753171198455L), 7);
        return new String(bytes, 0, 7);
    }

    private static String targetKey() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{-7312103494818889382L}, -7280818755857686476L), 7);
        return new String(bytes, 0, 7);
    }

    private static String contextNullMessage() {
        // Five longs decode to 40 bytes, which are trimmed to 35.
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                -2407692687041317055L,
                -8014959258673765050L,
                -2411346557449622972L,
                -8014944948765609655L,
                -79585530947590050L
        }, -79585530941553621L), 35);
        return new String(bytes, 0, 35);
    }

    private static String classifierNullMessage() {
        // Six longs decode to 48 bytes, which are trimmed to 41.
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                -2363369900803424126L,
                -2938362804920246652L,
                -2865810211551639661L,
                -4379796233748282676L,
                -2729013373088084843L,
                -5308065093410198387L
        }, -5308065093410198303L), 41);
        return new String(bytes, 0, 41);
    }

    private static String separator() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{-9175091223797110338L}, -9175091223797110381L), 1);
        return new String(bytes, 0, 1);
    }

    private static String pathSuffix() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{8213725851433900305L}, 8213725851201073983L), 4);
        return new String(bytes, 0, 4);
    }

    private static String toStringPrefix() {
        // Two longs decode to 16 bytes, and the first 13 are kept.
        byte[] bytes = Arrays.copyOf(decode(new long[]{26519197788630484L, 2893357486732240374L}, 2893357635389162648L), 13);
        return new String(bytes, 0, 13);
    }

    private static String namespaceLabel() {
        // Three longs decode to 24 bytes, which are trimmed to 17.
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                5516665160338366190L,
                6595858882511285947L,
                4534654089699655423L
        }, 4534654089699655362L), 17);
        return new String(bytes, 0, 17);
    }

    private static String nameLabel() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{3893039601287462313L, 6296229711481154022L}, 6296229711482019205L), 11);
        return new String(bytes, 0, 11);
    }

    private static String versionLabel() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{-7643813287143684474L, -395530470246982716L}, -395530470246979926L), 10);
        return new String(bytes, 0, 10);
    }

    private static String entriesLabel() {
        // Unlike the other helpers there is no copyOf, so the string is built from all eight
        // decoded bytes.
        byte[] bytes = decode(new long[]{8419431981428636074L}, 5306561609398737286L);
        return new String(bytes);
    }

    private static String scopeLabel() {
        // Two longs decode to 16 bytes, which are trimmed to 10, as in targetLabel and
        // versionLabel.
        byte[] bytes = Arrays.copyOf(decode(new long[]{-9101511731512030720L, -2102726682123577512L}, -2102726682123572692L), 10);
        return new String(bytes, 0, 10);
    }

    private static String targetLabel() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{7085182698362173005L, 515039096929839890L}, 515039096929834593L), 10);
        return new String(bytes, 0, 10);
    }

    private static String toStringSuffix() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{-1253382589390320184L}, -1253382589390320159L), 1);
        return new String(bytes, 0, 1);
    }

}
