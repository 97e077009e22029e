package app.net;

import org.yaml.snakeyaml.Yaml;

/**
 * The YAML reader and writer: snakeyaml's, built from the tree's constructor, representer and
 * options.
 */
public class NodeCollection extends Yaml {

    public NodeCollection(Introspector introspector, ModuleRegistry registry, Config2 options) {
        super(introspector, registry, options);
    }
}
