package com.weldevex.php.ide.github.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.eclipse.egit.github.core.Repository;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The GitHub wizard's repositories: listed and created through GitHub's API, here a loopback stand-in
 * that the setting com.weldevex.php.ide.github.api points at. It knows the user ann (password pw), who
 * belongs to the organisation acme.
 */
class GitHubServiceTest {

	static HttpServer server;

	static final List<String> requests = new ArrayList<>();

	@BeforeAll
	static void standIn() throws IOException {
		// Listens on loopback only, and port 0 takes any free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", GitHubServiceTest::answer);
		server.start();
		// Set before any GitHubService is created, so that every service in this class talks to
		// this server.
		System.setProperty("com.weldevex.php.ide.github.api", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		System.clearProperty("com.weldevex.php.ide.github.api");
	}

	static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// Each request is recorded so a test can inspect the last one.
		requests.add(exchange.getRequestMethod() + " " + path + " " + body);
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String reply;
		int status = 200;
		// Any Authorization other than ann:pw gets a 401 with GitHub's message. The wrong-password
		// test expects that message in its IOException.
		if (!("Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes())).equals(auth)) {
			status = 401;
			reply = "{\"message\":\"Bad credentials\"}";
		} else if (path.equals("/api/v3/users/ann/orgs")) {
			reply = "[{\"login\":\"acme\"}]";
		} else if (path.equals("/api/v3/orgs/acme/repos")) {
			reply = repo("acme", "shop");
		} else if (path.equals("/api/v3/user/repos") && exchange.getRequestMethod().equals("POST")) {
			status = 201;
			reply = repo("ann", body.replaceAll(".*\"name\":\"([^\"]+)\".*", "$1")).replaceAll("^\\[|\\]$", "");
		} else if (path.equals("/api/v3/user/repos")) {
			reply = repo("ann", "blog");
		} else {
			status = 404;
			reply = "{\"message\":\"Not Found\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * A JSON array holding one repository with its clone URL on github.com.
	 */
	static String repo(String owner, String name) {
		return "[{\"name\":\"" + name + "\",\"clone_url\":\"https://github.com/" + owner + "/" + name + ".git\"}]";
	}

	@Test
	void theUsersAndOrganisationsRepositoriesAreListedAndOneIsCreated() throws IOException {
		GitHubService service = GitHubService.getService("ann", "pw");
		List<String> urls = new ArrayList<>();
		for (Repository repo : service.getRepos()) {
			urls.add(repo.getCloneUrl());
		}
		// The organisation's repositories must come before the user's own.
		assertEquals(List.of("https://github.com/acme/shop.git", "https://github.com/ann/blog.git"), urls);

		Repository created = service.createRepo("site", null, null);
		assertEquals("https://github.com/ann/site.git", created.getCloneUrl());
		String request = requests.get(requests.size() - 1);
		assertTrue(request.startsWith("POST /api/v3/user/repos ") && request.contains("\"name\":\"site\""), request);
	}

	@Test
	void aWrongPasswordIsAnIOExceptionWithGitHubsMessage() {
		IOException e = assertThrows(IOException.class, () -> GitHubService.getService("ann", "nope").getRepos());
		assertTrue(e.getMessage().contains("Bad credentials"));
	}
}
