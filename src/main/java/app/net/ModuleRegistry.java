package app.net;

import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Turns objects into YAML nodes: snakeyaml's representer, to which {@link #converters} adds a
 * conversion for a class and everything that extends or implements it.
 */
public class ModuleRegistry extends Representer {
    protected final Map<Class<?>, Represent> converters = multiRepresenters;

    public ModuleRegistry() {
        super(new DumperOptions());
    }

    protected Tag lookupSerializer(Class<?> type, Tag defaultTag) {
        return getTag(type, defaultTag);
    }

    protected Node toNode(Tag tag, Map<?, ?> map, DumperOptions.FlowStyle flowStyle) {
        return representMapping(tag, map, flowStyle);
    }

    protected Node toListNode(Tag tag, List<?> list, DumperOptions.FlowStyle flowStyle) {
        return representSequence(tag, list, flowStyle);
    }
}
