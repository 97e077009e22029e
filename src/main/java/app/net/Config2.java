package app.net;

import org.yaml.snakeyaml.DumperOptions;

/**
 * The YAML writer's options, snakeyaml's own, with the tree's scalar style.
 */
public class Config2 extends DumperOptions {

    public enum Mode {
        PLAIN
    }

    public void setFlowStyle(FlowStyle flowStyle) {
        setDefaultFlowStyle(flowStyle);
    }
}
