/*
 * Sets up snakeyaml's Constructor for a root class, with LoaderOptions copied field by field from
 * Settings. Every class lookup by tag name goes through one overridable hook.
 */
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
        // A subclass can change how tag names resolve by overriding loadClassByName alone.
        return loadClassByName(name);
    }

    protected Class<?> loadClassByName(String name) throws ClassNotFoundException {
        // By default the superclass lookup is used unchanged.
        return super.getClassForName(name);
    }

    /**
     * Static because the options must exist before the superclass constructor runs.
     */
    private static LoaderOptions options(Settings settings) {
        LoaderOptions options = new LoaderOptions();
        options.setAllowDuplicateKeys(settings.isAllowDuplicateKeys());
        options.setWrappedToRootException(settings.isWrappedToRootException());
        options.setMaxAliasesForCollections(settings.getMaxAliasesForCollections());
        options.setAllowRecursiveKeys(settings.getAllowRecursiveKeys());
        options.setProcessComments(settings.isProcessComments());
        options.setEnumCaseSensitive(settings.isEnumCaseSensitive());
        options.setNestingDepthLimit(settings.getNestingDepthLimit());
        options.setCodePointLimit(settings.getCodePointLimit());
        options.setMergeOnCompose(settings.isMergeOnCompose());
        // The inspector is fetched from settings at each tag check, so a later change to settings
        // takes effect.
        options.setTagInspector(tag -> settings.getTagInspector().accepts(tag));
        return options;
    }
}
