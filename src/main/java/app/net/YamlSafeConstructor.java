package app.net;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Builds plain maps, lists and scalars from YAML: snakeyaml's safe constructor.
 */
public class YamlSafeConstructor extends SafeConstructor {

    public YamlSafeConstructor() {
        // Each instance gets its own new loader options.
        super(new LoaderOptions());
    }
}
