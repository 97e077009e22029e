package app.net;

/**Trivial implementation of {@link LabelBuilder}*/
@Deprecated
public final class NullConnector implements LabelBuilder {

}
