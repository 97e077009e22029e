package app.net;

/** The request methods the launcher sends. */
public enum HttpMethod {
	POST, GET
}
