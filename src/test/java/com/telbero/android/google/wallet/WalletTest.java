/*
 * Checks the Google Wallet commands from a page's side. With no payment made, each step reports
 * the buyer-cancelled error back to the page as a script. An injected error code maps to the
 * unknown error, and ending a failed transaction logs status 2. A second test reads line items
 * straight from JSON through SGWalletUtil. Results are counted in the scripts the web engine
 * shadow recorded for the page.
 */
package com.telbero.android.google.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wallet.Wallet;
import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class WalletTest extends AppTestCase {

	/**
	 * Counts occurrences of text across every script run in the page.
	 */
	private int count(SGWebView page, String text) {
		String scripts = String.join("\n", RunningApp.WebEngine.scripts(page));
		// A limit of -1 keeps trailing empty pieces, so n matches always give n+1 pieces; for
		// example "a x b x" split on "x" gives "a ", " b " and "", a count of 2. Pattern.quote
		// makes the braces and quotes literal.
		return scripts.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void theUnpaidWalletAnswersEachStepWithTheCancelledError() throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:cart\",\"targetTab\":\"cart\"}}]",
				"pages/cart.html", "<html><body>Cart</body></html>"));
		app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 3000);
		SGWebView page = (SGWebView) app.activity.findViewById(IdRes.mainWebView);
		// The page registers for the googleWalletError event, the event the error reports counted
		// below belong to.
		app.pageSends(page, "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"googleWalletError\"]}}]}");
		// The occurence value appended to this prefix below names the step: maskedWallet or
		// fullWallet.
		String cancelled = "{\"error\":\"GoogleWalletErrorBuyerCancelled\",\"occurence\":\"";

		app.pageSends(page, "{\"cmds\":[{\"c\":\"googleWalletStart\",\"p\":"
				+ "{\"totalPrice\":\"19.90\",\"currencyCode\":\"EUR\",\"merchantName\":\"Shop\"}}]}");
		// Counts accumulate over the page's whole script history, so each step expects one more
		// than the step before: start gives 1, and changing the masked wallet gives 2.
		assertEquals(1, count(page, cancelled + "maskedWallet\""));
		app.pageSends(page, "{\"cmds\":[{\"c\":\"googleWalletChangeMaskedWallet\",\"p\":{\"googleTransactionId\":\"g-1\"}}]}");
		assertEquals(2, count(page, cancelled + "maskedWallet\""));
		app.pageSends(page, "{\"cmds\":[{\"c\":\"googleWalletSendFullWalletRequest\",\"p\":{\"googleTransactionId\":\"g-1\","
				+ "\"totalPrice\":\"19.90\",\"currencyCode\":\"EUR\",\"lineItems\":"
				+ "[{\"description\":\"Mug\",\"quantity\":\"1\",\"unitPrice\":\"19.90\",\"totalPrice\":\"19.90\"}]}}]}");
		// This is the first fullWallet report, so its own count starts at 1.
		assertEquals(1, count(page, cancelled + "fullWallet\""));
		// an error code that has no key of its own is the unknown error
		Wallet.setNextAnswer(Wallet.RESULT_ERROR, null, 8);
		// The next Wallet answer is RESULT_ERROR with code 8 and no data, so this start must
		// report the unknown error once.
		app.pageSends(page, "{\"cmds\":[{\"c\":\"googleWalletStart\",\"p\":"
				+ "{\"totalPrice\":\"19.90\",\"currencyCode\":\"EUR\",\"merchantName\":\"Shop\"}}]}");
		assertEquals(1, count(page, "{\"error\":\"GoogleWalletErrorUnknown\",\"occurence\":\"maskedWallet\""));
		// a failed transaction is reported with an error status, not the success status 1
		app.pageSends(page, "{\"cmds\":[{\"c\":\"googleWalletEnd\",\"p\":{\"success\":\"false\",\"googleTransactionId\":\"g-1\"}}]}");
		// ShadowLog keeps Log calls by tag; the Wallet tag must hold this exact message with
		// status 2.
		assertTrue(ShadowLog.getLogsForTag("Wallet").stream().anyMatch(log -> log.msg.equals("transaction g-1 ended with status 2")));
	}

	@Test
	public void lineItemsAreReadFromTheirJsonAndBadJsonGivesNone() {
		// The quantity is a JSON number, 2, yet is read back as the string "2".
		List<SGLineItem> items = SGWalletUtil.getItemList(
				"[{\"description\":\"Mug\",\"quantity\":2,\"unitPrice\":\"4.50\",\"totalPrice\":\"9.00\"}]");
		assertEquals(1, items.size());
		assertEquals("2", items.get(0).getQuantity());
		assertEquals("9.00", items.get(0).getTotalPrice());
		// An object in place of an array, truncated JSON and null each give an empty list.
		assertTrue(SGWalletUtil.getItemList("{\"description\":\"Mug\"}").isEmpty());
		assertTrue(SGWalletUtil.getItemList("[{\"description\":").isEmpty());
		assertTrue(SGWalletUtil.getItemList(null).isEmpty());
	}
}
