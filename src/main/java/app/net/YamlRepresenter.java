package app.net;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Turns objects into YAML nodes: snakeyaml's representer on default options; a subclass adds a
 * conversion for a class and everything that extends or implements it to multiRepresenters.
 */
public class YamlRepresenter extends Representer {

    public YamlRepresenter() {
        // Each instance gets its own new options.
        super(new DumperOptions());
    }
}
