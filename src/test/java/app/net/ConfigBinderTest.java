/*
 * Checks ConfigBinder.bindObject, which fills annotated fields of a class from a Builder section
 * tree. It covers dashed and plain key names, numeric ranges, string rules, defaults, nested
 * sections and the doVisit callback. The refusal tests check that each bad value throws
 * SectionKeyException, and that its message starts with the section and key and adds detail about
 * the value. The last test exercises the section tree itself: paths with a custom separator,
 * nested puts, deep copies, added children and merges.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ConfigBinderTest {

    /**
     * With default ParamOptions, each field is read under a dashed key, so maxSpeed is bound from
     * "max-speed".
     */
    @ParamOptions
    public static class Server extends AbstractTraverser {
        @RangeLimit(minValue = 1, maxValue = 100)
        int maxSpeed;
        /**
         * No "retry-count" key is given, so useDefault supplies 7.
         */
        @RangeLimit(useDefault = true, defaultValue = 7)
        long retryCount;
        @RangeSetting(minValue = 0, maxValue = 1)
        float loadRatio;
        /**
         * Only empty or all-whitespace text is refused, so " main " binds unchanged.
         */
        @StringRule(nonEmpty = true, nonWhitespace = true)
        String title;
        @BooleanDefault(defaultValue = true, useDefault = true)
        boolean enabled;
        Limits limits;
        Section visited;

        /**
         * bindObject passes the root section in here, which the first test checks with assertSame.
         */
        @Override
        protected void doVisit(Section start) {
            visited = start;
        }
    }

    /**
     * insertDashes = false keeps keys as the field names, such as "maxUsers". nonNull refuses a
     * null "limits" section.
     */
    @ParamOptions(insertDashes = false, nonNull = true)
    public static class Limits {
        @RangeLimit(maxValue = 10)
        int maxUsers;
        @StringRule(useDefault = true, defaultValue = "none")
        String userName;
    }

    @ParamOptions
    public static class Tags {
        @StringRule(nonNull = true)
        String tag;
    }

    /**
     * The speed is given as the double 40.0 and binds to an int. 2.5 is refused because it has a
     * fraction.
     */
    private static Builder server() {
        Builder root = new Builder("server");
        root.put("max-speed", 40.0);
        root.put("load-ratio", 0.5);
        root.put("title", " main ");
        root.put("limits", Map.of("maxUsers", 3));
        return root;
    }

    @Test
    void bindsNestedSectionWithKeysDefaultsAndVisit() throws Exception {
        Builder root = server();
        Server bound = ConfigBinder.bindObject(root, Server.class);
        assertEquals(40, bound.maxSpeed);
        assertEquals(7, bound.retryCount);
        assertEquals(0.5f, bound.loadRatio);
        assertEquals(" main ", bound.title);
        assertTrue(bound.enabled);
        assertEquals(3, bound.limits.maxUsers);
        assertEquals("none", bound.limits.userName);
        assertSame(root, bound.visited);
    }

    @Test
    void refusesBadValuesNamingSectionAndKey() {
        // Each extra argument must appear in the message: the rejected value and the bound it
        // broke, such as 101 against maximum 100.
        assertRefused("server", "max-speed", root -> root.put("max-speed", 101), "101", "100");
        assertRefused("server", "max-speed", root -> root.put("max-speed", 0), "0", "1");
        assertRefused("server", "max-speed", root -> root.put("max-speed", 2.5));
        assertRefused("server", "max-speed", root -> root.put("max-speed", "fast"));
        assertRefused("server", "load-ratio", root -> root.put("load-ratio", 1.5), "1.5", "1.0");
        assertRefused("server", "title", root -> root.put("title", ""));
        assertRefused("server", "title", root -> root.put("title", " \t"));
        assertRefused("server", "title", root -> root.put("title", 5));
        // The dotted path replaces the nested maxUsers. The error then names the "limits" section,
        // not "server".
        assertRefused("limits", "maxUsers", root -> root.put("limits.maxUsers", 11), "11", "10");
        assertRefused("server", "limits", root -> root.put("limits", null));

        // Tags has no "tag" key, and nonNull turns the missing value into an error naming section
        // "tags" and key "tag".
        SectionKeyException missing = assertThrows(SectionKeyException.class,
                () -> ConfigBinder.bindObject(new Builder("tags"), Tags.class));
        assertTrue(missing.getMessage().startsWith(new SectionKeyException(
                new Builder("tags"), "tag", "").getMessage()));
        // Binding into Builder itself is refused with IllegalArgumentException, not
        // SectionKeyException.
        assertThrows(IllegalArgumentException.class, () -> ConfigBinder.bindObject(server(), Builder.class));
    }

    private interface Change {
        void apply(Builder root);
    }

    /**
     * Applies one change to a valid tree and expects binding to fail. The message must start with
     * the one built for the same section and key with an empty detail, and must be longer than
     * that prefix, so some detail was added.
     */
    private static void assertRefused(String section, String key, Change change, String... parts) {
        Builder root = server();
        change.apply(root);
        Executable bind = () -> ConfigBinder.bindObject(root, Server.class);
        String message = assertThrows(SectionKeyException.class, bind).getMessage();
        String named = new SectionKeyException(new Builder(section), key, "").getMessage();
        assertTrue(message.startsWith(named) && message.length() > named.length(), message);
        for (String part : parts) {
            assertTrue(message.contains(part), message);
        }
    }

    @Test
    void sectionTreeKeepsPathsOptionsCopiesAndMerges() {
        Node root = new Node("root");
        // With '/' as the separator, "a/b" is a path of two sections instead of one key.
        root.getOptions().setSeparator('/');

        root.put("a/b", 1);
        root.putAll(Map.of("c", Map.of("d", 2)));
        assertEquals(1, root.getSection("a").get("b"));
        assertEquals("c", root.getSection("c").getName());
        assertEquals(2, root.get("c/d"));
        // A path through the leaf value 1 gives null for get and for getSection, and does not
        // throw.
        assertNull(root.get("a/b/e"));
        assertNull(root.getSection("a/b"));

        Builder copy = root.copy();
        // Changing the copy leaves root's "a/b" at 1, so copy does not share the nested sections.
        copy.put("a/b", 9);
        assertEquals(1, root.get("a/b"));

        Builder extra = new Builder("extra");
        extra.put("x", true);
        root.addChild(extra);
        Builder partial = new Builder("partial");
        partial.putAll(Map.of("a", Map.of("f", 3), "g", 4));
        // The merge keeps root's existing "a/b" of 1 and adds "a/f" and "g" from partial. Existing
        // values are not overwritten.
        root.merge(partial);
        assertEquals(true, root.get("extra/x"));
        assertEquals(1, root.get("a/b"));
        assertEquals(3, root.get("a/f"));
        assertEquals(4, root.get("g"));
    }
}
