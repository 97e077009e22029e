package app.net;

import java.util.Map;

import lombok.Value;

/** A library's native parts: the classifier for each operating system. */
@Value
public class Target {
    Map<String, Object> classifiers;

    public Target(Bundle natives) {
        classifiers = natives.getContent();
    }
}
