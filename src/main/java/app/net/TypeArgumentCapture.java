package app.net;

import java.lang.reflect.Type;

import org.yaml.snakeyaml.introspector.GenericProperty;

/**
 * A property whose generic type arguments are known: snakeyaml's, read through
 * {@link #convert(Object)} and written through {@link #assign(Object, Object)}.
 */
public abstract class TypeArgumentCapture extends GenericProperty {

    public TypeArgumentCapture(String name, Class<?> type, Type genericType) {
        super(name, type, genericType);
    }

    public abstract void assign(Object target, Object value) throws Exception;

    public abstract Object convert(Object target);

    /**
     * Snakeyaml's set and get go through assign and convert, so subclasses implement only those
     * two.
     */
    @Override
    public void set(Object target, Object value) throws Exception {
        assign(target, value);
    }

    @Override
    public Object get(Object target) {
        return convert(target);
    }
}
