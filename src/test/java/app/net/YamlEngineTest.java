/*
 * Tests two YAML helpers. FieldProperty reads and writes a field through reflection and reports
 * its generic type arguments. ForNameClassLoader, passed to Yaml, builds tagged classes through a
 * given class loader, but only when the Settings' tag inspector admits the tag.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

class YamlEngineTest {
    /**
     * The field is private, so FieldProperty must reach it by reflection.
     */
    static class Holder {
        private List<String> names;
    }

    @Test
    void fieldPropertyReadsAndWritesAField() throws Exception {
        FieldProperty names = new FieldProperty(Holder.class.getDeclaredField("names"));
        Holder holder = new Holder();
        List<String> value = List.of("a", "b");
        names.set(holder, value);
        assertSame(value, holder.names);
        assertSame(value, names.get(holder));
        // The declared type List<String> gives String as its one type argument.
        assertArrayEquals(new Class<?>[] {String.class}, names.getActualTypeArguments());
        assertThrows(BaseError.class, () -> names.convert("not a holder"));
    }

    @Test
    void forNameClassLoaderLoadsTaggedClassesThroughItsLoader() {
        List<String> asked = new ArrayList<>();
        // The loader records every class name asked of it, then delegates.
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                asked.add(name);
                return super.loadClass(name, resolve);
            }
        };
        Settings trusting = new Settings();
        // Only tags that end in the Settings class name pass the inspector.
        trusting.setTagInspector(tag -> tag.toString().endsWith("app.net.Settings"));
        Settings loaded = new Yaml(new ForNameClassLoader(loader, trusting)).load("!!app.net.Settings {nestingDepthLimit: 7}");
        assertEquals(7, loaded.getNestingDepthLimit());
        // The tagged class was loaded through the given loader.
        assertTrue(asked.contains("app.net.Settings"), asked.toString());
        // The default settings refuse every global tag.
        assertThrows(YAMLException.class,
                () -> new Yaml(new ForNameClassLoader(loader, new Settings())).load("!!app.net.Settings {nestingDepthLimit: 7}"));
    }
}
