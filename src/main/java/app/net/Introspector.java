package app.net;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Builds plain maps, lists and scalars from YAML: snakeyaml's safe constructor.
 */
public class Introspector extends SafeConstructor {

    public Introspector() {
        super(new LoaderOptions());
    }
}
