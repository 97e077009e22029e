package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class StreamEndToken extends Binding {

    public StreamEndToken (Mark start, Mark end) {
        super (start, end);
    }
    
    /**
     * Always StreamEnd; the start and end marks pass unchanged to Binding.
     */
    @Override
    public Binding.BindingKind getEventId () {
        return BindingKind.StreamEnd;
    }

}
