package app.net;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * Builds objects of a root class from YAML: snakeyaml's constructor, set up from the tree's
 * {@link Settings}. Classes named by tags are found through {@link #loadClassByName(String)}.
 */
public class ClassBinding extends Constructor {

    public ClassBinding(Class<? extends Object> root, Settings settings) {
        super(root, options(settings));
    }

    @Override
    protected Class<?> getClassForName(String name) throws ClassNotFoundException {
        return loadClassByName(name);
    }

    protected Class<?> loadClassByName(String name) throws ClassNotFoundException {
        return super.getClassForName(name);
    }

    private static LoaderOptions options(Settings settings) {
        LoaderOptions options = new LoaderOptions();
        options.setAllowDuplicateKeys(settings.isEnabled());
        options.setWrappedToRootException(settings.isFinished());
        options.setMaxAliasesForCollections(settings.getBufferSize());
        options.setAllowRecursiveKeys(settings.getEnded());
        options.setProcessComments(settings.isStrict());
        options.setEnumCaseSensitive(settings.isActive());
        options.setNestingDepthLimit(settings.getLevel());
        options.setCodePointLimit(settings.getWindowSize());
        options.setMergeOnCompose(settings.isNeedsInput());
        options.setTagInspector(tag -> settings.getEngine().accepts(tag));
        return options;
    }
}
