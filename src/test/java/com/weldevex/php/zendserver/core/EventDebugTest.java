package com.weldevex.php.zendserver.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.zendserver.core.eventfile.ZendServerFile;
import com.weldevex.php.zendserver.core.model.ServerEvent;
import com.weldevex.php.zendserver.utils.ServerRequestUtils;
import com.weldevex.php.zendserver.utils.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An event archive is read into a server event, stored on a launch and given to the debugger. */
public class EventDebugTest {

	/**
	 * The event has two server elements: the first is a host name, the second a JSON object of
	 * server variables. The &amp; in rawData is the XML escape of &.
	 */
	private static final String EVENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<event><eventType>error</eventType><issueId>42</issueId><server>localhost</server>"
			+ "<schema>http</schema><port>8080</port><path>/app/index.php</path>"
			+ "<file>/var/www/app/index.php</file><line>12</line><functionName>run</functionName>"
			+ "<get>{\"id\":\"7\",\"name\":\"a b\"}</get><cookie>{\"PHPSESSID\":\"abc\"}</cookie>"
			+ "<rawData>id=7&amp;name=a+b</rawData>"
			+ "<server>{\"HTTP_HOST\":\"localhost\",\"CONTENT_TYPE\":\"text/plain\",\"PATH\":\"/bin\"}</server>"
			+ "</event>\n";

	@Test
	public void anEventArchiveBecomesTheDebugRequest(@TempDir Path dir) throws Exception {
		File archive = dir.resolve("event.zip").toFile();
		// The archive is closed before it is read, so its one entry, event.xml, is complete.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			zip.putNextEntry(new ZipEntry("event.xml"));
			zip.write(EVENT.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		ZendServerFile eventFile = new ZendServerFile(archive.getPath());
		assertTrue(eventFile.isValidArchive());
		// getEventFile gives the XML file taken from the archive, or null when there is none.
		File xml = eventFile.getEventFile();
		assertNotNull(xml);

		// The schema is a resource next to XMLParser, passed as a URL string.
		String schema = XMLParser.class.getResource("eventGroup.xsd").toString();
		ServerEvent event;
		try (InputStream in = new FileInputStream(xml)) {
			event = new XMLParser().parseEvent(in, schema);
		}
		assertEquals("http://localhost:8080/app/index.php", event.getUrl());
		assertEquals("GET", event.getMethod());
		assertEquals("7", event.getGetParameters().get("id"));
		// JSON values are taken as written and not URL-decoded, so "a b" keeps its space.
		assertEquals("a b", event.getGetParameters().get("name"));
		assertEquals("abc", event.getCookies().get("PHPSESSID"));
		// Only the XML escape is decoded. The + in the raw data stays.
		assertEquals("id=7&name=a+b", event.getRawData());
		Hashtable<String, String> headers = event.getServerVariables();
		assertEquals("localhost", headers.get("HTTP_HOST"));
		// PATH is dropped from the server variables while HTTP_HOST is kept.
		assertFalse(headers.containsKey("PATH"));

		Map<String, Object> attributes = new HashMap<String, Object>();
		// The proxy keeps attributes in a map and answers getAttribute with the caller's default
		// when a key is unset. Any other call throws, so configureLaunch and the initializer may
		// use only these two.
		Object config = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> {
					if (method.getName().equals("setAttribute")) {
						attributes.put((String) args[0], args[1]);
						return null;
					}
					if (method.getName().equals("getAttribute")) {
						Object value = attributes.get(args[0]);
						return value != null ? value : args[1];
					}
					throw new UnsupportedOperationException(method.getName());
				});
		ServerRequestUtils.configureLaunch((ILaunchConfigurationWorkingCopy) config, event);
		// The launch answers only getLaunchConfiguration, so the initializer must read everything
		// from the stored attributes.
		ILaunch launch = (ILaunch) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunch.class }, (proxy, method, args) -> {
					if (method.getName().equals("getLaunchConfiguration")) {
						return config;
					}
					throw new UnsupportedOperationException(method.getName());
				});

		EventDebugParametersInitializer initializer = new EventDebugParametersInitializer();
		assertEquals("http://localhost:8080/app/index.php", initializer.getRequestURL(launch).toString());
		assertEquals("GET", initializer.getRequestMethod(launch));
		assertEquals("7", initializer.getRequestParameters(launch).get("id"));
		assertEquals("abc", initializer.getRequestCookies(launch).get("PHPSESSID"));
		// CONTENT_TYPE comes from the server variables and is sent as a request header.
		assertEquals("text/plain", initializer.getRequestHeaders(launch).get("CONTENT_TYPE"));
		assertEquals("id=7&name=a+b", initializer.getRequestRawData(launch));
		Hashtable<String, String> debug = initializer.getDebugParameters(launch);
		assertEquals("1", debug.get("start_debug"));
		assertEquals("12", debug.get("debug_line_bp"));
		assertEquals("http://localhost:8080/app/index.php", debug.get("original_url"));
		assertFalse(debug.containsKey("debug_stop"));
		assertNotNull(debug.get("debug_port"));
	}
}
