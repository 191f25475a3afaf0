package com.telbero.android.lib.controller;

import static org.junit.Assert.assertTrue;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

/**
 * Error logs and crash reports go over https (SecureHttpClient) to the collector: here the
 * stand-in at its loopback address. Its TLS is the JDK's, which cannot start while Conscrypt is
 * the first security provider.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ErrorReportTest extends AppTestCase {

	/**
	 * Host and port of the loopback collector, known only once the app has connected.
	 */
	private String server;

	@Before
	public void start() throws Exception {
		app = RunningApp.connect(dir.getRoot());
		server = "127.0.0.1:" + app.server.getPort();
	}

	/** A release build (debug false) installs the handler at start; the test gives the endpoint. */
	private void crash(Throwable e) {
		ExceptionHandler handler = ExceptionHandler.getInstance(app.activity);
		// The endpoint is set on the handler instance before the crash is handed to it, so the
		// report goes to this collector.
		handler.setEndpoint("https://" + server + "/applog/crash");
		handler.uncaughtException(Thread.currentThread(), e);
	}

	/** The collector's print of the report posted to the path: " name=value " fields, then the body. */
	private String report(String path) {
		// Group 1 is the rest of the report line, starting with a space; group 2 is everything
		// after it, since the inline (?s) lets the body span lines.
		Pattern report = Pattern.compile("report " + path + "( [^\n]*)\n(?s)(.*)");
		assertTrue(app.runUntil(() -> report.matcher(app.printed()).find(), 20000));
		// A fresh matcher is needed because the one used while waiting is not kept.
		Matcher found = report.matcher(app.printed());
		found.find();
		// The appended space follows the last field, so every field can be looked up as "
		// name=value ".
		return found.group(1) + " \n" + found.group(2);
	}

	@Test
	public void anErrorLoggedReachesTheCollector() {
		Logger.getInstance(app.activity).setEndpoint("https://" + server + "/applog/error");
		Logger.logErrorWithData("SGWebView", "page failed", "pageId home");
		String report = report("/applog/error");
		assertTrue(report, report.contains(" errorDescription=page failed ") && report.contains(" data=pageId home "));
	}

	@Test
	public void anUncaughtExceptionReachesTheCollector() {
		crash(new IllegalStateException("no tab"));
		String report = report("/applog/crash");
		assertTrue(report, report.contains(" errorClass=IllegalStateException ") && report.contains(" errorDescription=no tab ")
				&& report.contains("\njava.lang.IllegalStateException: no tab\n\tat "));
	}

	@Test
	public void aCrashWithoutMessageIsReportedToo() {
		crash(new NullPointerException());
		String report = report("/applog/crash");
		// A throwable without message is reported with an empty errorDescription rather than left
		// out.
		assertTrue(report, report.contains(" errorClass=NullPointerException ") && report.contains(" errorDescription= "));
	}

	@Test
	public void theQueryCarriesTheAppAndDeviceFieldsUrlEncoded() {
		// The message holds =, &, +, % and ?, which come back unchanged only if the client encoded
		// them in the query.
		crash(new IllegalArgumentException("id=4&name=a+b 100%?"));
		String report = report("/applog/crash");
		for (String field : new String[] { "errorDescription=id=4&name=a+b 100%?", "apiPath=http://" + server + "/api",
				"appIdentifier=" + SGActivityAbstract.getAppIdentifier(), "platform=android", "interfaceType=phone",
				"deviceId=device-1" }) {
			assertTrue(field + " in " + report, report.contains(" " + field + " "));
		}
		Matcher timestamp = Pattern.compile(" timestamp=(\\d+) ").matcher(report);
		// The timestamp is in seconds, compared with this machine's clock within 60 s.
		assertTrue(report, timestamp.find() && Math.abs(Long.parseLong(timestamp.group(1)) - System.currentTimeMillis() / 1000) < 60);
	}
}
