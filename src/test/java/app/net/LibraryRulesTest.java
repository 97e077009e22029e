/*
 * Builds ResourceLocator objects from small maps. Checks whether each is allowed on the running
 * system and what jar paths its coordinates give. The JSON keys are fetched by reflection through
 * Keys. Rules are written either for this system or for another one, so the same expectations hold
 * whichever system runs them.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The libraries of a version's JSON: which ones a system takes, and where they lie. */
class LibraryRulesTest {
    /**
     * Key names are read once, when the class loads, from methods of ResourceLocator and
     * LibraryRule.
     */
    private static final String NAME = Keys.of(ResourceLocator.class, "coordinatesKey");
    private static final String RULES = Keys.of(ResourceLocator.class, "entriesKey");
    private static final String ACTION = Keys.of(LibraryRule.class, "decodeLookupKeyA");
    private static final String OS = Keys.of(LibraryRule.class, "decodeLookupKeyB");
    private static final String FEATURES = Keys.of(LibraryRule.class, "decodeFlagKey");
    /**
     * The running system's enum constant in lower case, used as the os name in rules meant to
     * apply here.
     */
    private static final String HERE = OperatingSystem.currentOs.name().toLowerCase(Locale.ROOT);
    /**
     * A system that is certainly not the running one.
     */
    private static final String ELSEWHERE = OperatingSystem.currentOs == OperatingSystem.WINDOWS ? "linux" : "windows";

    /**
     * The rule maps go into the rule list in the given order. The Bundle name is left empty.
     */
    private static ResourceLocator library(String coordinates, Map<?, ?>... rules) {
        return new ResourceLocator(new Bundle("", Map.of(NAME, coordinates, RULES, List.of(rules))));
    }

    private static Map<String, Object> rule(String action, String os) {
        return Map.of(ACTION, action, OS, Map.of("name", os));
    }

    @Test
    void rulesForThisSystemDecideAndTheLastOneThatAppliesWins() {
        // A library with no rules at all is allowed.
        assertTrue(new ResourceLocator(new Bundle("", Map.of(NAME, "a:b:1"))).isAllowed());
        assertTrue(library("a:b:1", Map.of(ACTION, "allow")).isAllowed());
        assertTrue(library("a:b:1", rule("allow", HERE)).isAllowed());
        // An allow rule for another system does not apply. With no applying rule, the library is
        // refused.
        assertFalse(library("a:b:1", rule("allow", ELSEWHERE)).isAllowed(), "no rule applies here");
        // Allow for all, then disallow here: the later rule wins.
        assertFalse(library("a:b:1", Map.of(ACTION, "allow"), rule("disallow", HERE)).isAllowed());
        assertTrue(library("a:b:1", Map.of(ACTION, "allow"), rule("disallow", ELSEWHERE)).isAllowed());
    }

    @Test
    void aRuleForAFeatureIsPassedOver() {
        // A rule with a features condition, even an empty one, is skipped. Here nothing is left to
        // allow the library, and on the next line the disallow is ignored.
        assertFalse(library("a:b:1", Map.of(ACTION, "allow", FEATURES, Map.of("demo", true))).isAllowed());
        assertTrue(library("a:b:1", Map.of(ACTION, "allow"), Map.of(ACTION, "disallow", FEATURES, Map.of())).isAllowed());
    }

    @Test
    void pathsFollowTheCoordinates() {
        ResourceLocator library = library("com.example.game:lib.core:2.1");
        // Group dots become directories, followed by the artifact and the version. The trailing
        // empty part adds a final separator.
        String dir = String.join(File.separator, "com", "example", "game", "lib.core", "2.1", "");
        assertEquals(dir + "lib.core-2.1.jar", library.getCoordinatePath());
        // The classifier goes after the version, giving lib.core-2.1-natives-linux.jar.
        assertEquals(dir + "lib.core-2.1-natives-linux.jar", library.resolve("natives-linux"));
        // Fewer than three parts, or an empty version, are refused while the locator is built.
        assertThrows(IllegalArgumentException.class, () -> library("com.example:lib"));
        assertThrows(IllegalArgumentException.class, () -> library("com.example:lib:"));
    }
}
