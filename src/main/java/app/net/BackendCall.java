package app.net;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import lombok.NonNull;

/**
 * Calls to the backend at ServerUrls.BASE_URL. The arguments go as the query of a GET or as the
 * JSON object of a POST; the answer is a JSON object. An error answer (status 400 and up) holds
 * code, message and data and becomes a ParseException; a backend that cannot be reached becomes a
 * HandledException.
 */
public final class BackendCall {
	private static final Gson gson = new Gson();
	/**
	 * LinkedHashMap keeps the answer's keys in their JSON order.
	 */
	private static final Type MAP = new TypeToken<LinkedHashMap<String, Object>>() {}.getType();

	private BackendCall() {
	}

	/**
	 * path starts with '/'; data picks the value out of the answer. Tried three times, a second
	 * apart, except for a 4xx answer.
	 */
	public static <T> Result<T> call(@NonNull HttpMethod method, @NonNull String path,
			@NonNull Map<String, String> args, @NonNull Function<Bundle, T> data) {
		try {
			Bundle answer = ArgUtil.retry(() -> exchange(method, path, args), 3, 1000L);
			// data runs only on a successful answer; an unchecked exception it throws is not
			// caught here.
			return new Result<>(args, answer, data.apply(answer));
		} catch (ParseException e) {
			// An error answer is returned as is; any other I/O failure is wrapped as a
			// HandledException.
			return new Result<>(args, e);
		} catch (IOException e) {
			return new Result<>(args, new HandledException(e));
		}
	}

	private static Bundle exchange(HttpMethod method, String path, Map<String, String> args) throws IOException {
		HttpRequest request;
		if (method == HttpMethod.GET) {
			String query = args.entrySet().stream()
					.map(e -> encode(e.getKey()) + '=' + encode(e.getValue()))
					.collect(Collectors.joining("&"));
			// No '?' is added when there are no args.
			request = HttpRequest.create(ServerUrls.BASE_URL + path + (query.isEmpty() ? "" : "?" + query));
		} else {
			// A POST sends the args as one flat JSON object of strings.
			request = HttpRequest.create(ServerUrls.BASE_URL + path)
					.addHeader("Content-Type", "application/json")
					.setBody(gson.toJson(args).getBytes(StandardCharsets.UTF_8));
		}
		// Five seconds to connect, thirty to read; the connection closes with the block.
		try (HttpConnection connection = request.setMethod(method).setConnectTimeout(5000).setReadTimeout(30000)
				.send()) {
			int status = connection.getResponse().status;
			// The body is parsed before the status is checked, because error answers carry their
			// details in it.
			Bundle answer = parse(connection.getBody());
			if (status >= 400) {
				Bundle errorData = answer.sections().get("data");
				// A missing code reads as 0 and a missing message as the text "null".
				throw new ParseException(status, answer.contains("code") ? answer.getInt("code") : 0, String.valueOf(answer.strings().get("message")),
						errorData == null ? Bundle.create() : errorData);
			}
			return answer;
		}
	}

	private static Bundle parse(byte[] body) throws IOException {
		try {
			Map<String, Object> content = gson.fromJson(new String(body, StandardCharsets.UTF_8), MAP);
			// An empty body or a literal null gives an empty map.
			return new Bundle("", content == null ? new LinkedHashMap<>() : content);
		} catch (JsonParseException | IllegalArgumentException e) {
			// A body that is not a JSON object becomes an IOException, handled like an unreachable
			// backend.
			throw new IOException("The backend's answer is not a JSON object", e);
		}
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
