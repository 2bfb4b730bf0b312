/*
 * A stand-in for Twitter, which can't be reached here: a small HTTP server on 127.0.0.1 that does
 * the OAuth 1.0a sign-in steps and the REST calls twitter4j makes for the app (request token,
 * authorise, access token, verify credentials, status update) and keeps each status posted.
 * start() points twitter4j at it through its own twitter4j.* settings.
 */
package standin.twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterServer {
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static TwitterServer running;
	/** The text of each status posted. */
	public final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final HttpServer server;

	private TwitterServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	/** Starts the server once and sets twitter4j's URLs to it. */
	public static synchronized TwitterServer start() throws IOException {
		if (running == null) {
			running = new TwitterServer();
			String base = "http://127.0.0.1:" + running.server.getAddress().getPort();
			System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		}
		return running;
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// twitter4j sends oauth_callback, oauth_verifier and status in the form body, the other
		// OAuth parameters in the Authorization header; the browser sends oauth_token in the query.
		Map<String, String> params = formParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		params.putAll(formParams(exchange.getRequestURI().getRawQuery()));
		params.putAll(oauthParams(exchange.getRequestHeaders().getFirst("Authorization")));
		String token = params.get("oauth_token");
		if (path.equals("/oauth/request_token")) {
			String requestToken = "r" + UUID.randomUUID();
			callbacks.put(requestToken, params.get("oauth_callback"));
			reply(exchange, 200, "oauth_token=" + requestToken + "&oauth_token_secret=s" + UUID.randomUUID()
					+ "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize")) {
			// The user's approval: back to the callback with a verifier for this request token.
			String callback = callbacks.get(token);
			if (callback == null) {
				reply(exchange, 401, "unknown request token");
				return;
			}
			// No sign-in page is shown: the first request for a known request token approves it
			// and redirects, where Twitter first asks the user to sign in and authorise the app.
			String verifier = "v" + UUID.randomUUID();
			verifiers.put(token, verifier);
			exchange.getResponseHeaders().set("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
			reply(exchange, 302, "");
		} else if (path.equals("/oauth/access_token")) {
			String verifier = verifiers.remove(token);
			if (verifier == null || !verifier.equals(params.get("oauth_verifier"))) {
				reply(exchange, 401, "invalid verifier");
				return;
			}
			callbacks.remove(token);
			String accessToken = "a" + UUID.randomUUID();
			String secret = "s" + UUID.randomUUID();
			accessTokens.put(accessToken, secret);
			reply(exchange, 200, "oauth_token=" + accessToken + "&oauth_token_secret=" + secret
					+ "&user_id=1&screen_name=standin");
		} else if (!accessTokens.containsKey(token)) {
			reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		} else if (path.equals("/1.1/account/verify_credentials.json")) {
			reply(exchange, 200, "{\"id\":1,\"screen_name\":\"standin\",\"name\":\"standin\"}");
		} else if (path.equals("/1.1/statuses/update.json")) {
			// Any text is taken, including one identical to an earlier status or of any length,
			// where Twitter refuses a duplicate status and over-long text; the test's second tweet
			// repeats its first.
			String text = params.get("status");
			statuses.add(text);
			reply(exchange, 200, "{\"id\":" + statuses.size() + ",\"text\":\"" + text.replace("\\", "\\\\")
					.replace("\"", "\\\"") + "\",\"user\":{\"id\":1,\"screen_name\":\"standin\"}}");
		} else {
			reply(exchange, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist\"}]}");
		}
	}

	private static Map<String, String> oauthParams(String header) {
		Map<String, String> params = new HashMap<String, String>();
		if (header != null) {
			Matcher m = OAUTH_PARAM.matcher(header);
			while (m.find()) {
				params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static Map<String, String> formParams(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
