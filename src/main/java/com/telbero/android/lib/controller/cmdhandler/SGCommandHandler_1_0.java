/*
 * Routes every version 1.0 client command to a visitor. Each handleX_1_0 override receives the
 * target SGWebView and a typed command object, and passes both unchanged to visitor.visit. The
 * visitor field comes from SGCommandHandlerGeneral. Java picks the visit overload at compile time
 * from the command's declared type, so each handler reaches the visit method written for its own
 * command class. The handler keeps no state of its own and imposes no call order, so any ordering
 * between commands is left to the caller and the visitor.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.model.commands.client.v_1_0.SGbroadcastEvent_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGclearCache_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGcloseScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGcloseView_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGdataResponse_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGflushTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgetLocation_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgetPushNotificationToken_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgetWebStorageEntry_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletChangeMaskedWallet_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletEnd_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletSendFullWalletRequest_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletStart_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideBackgroundMenu_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideMenuBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideNavigationBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideSplashScreen_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGonload_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPageExtern_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpageSizeDidChange_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpopTabToRoot_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpopTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpreloadView_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpresentNotification_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpushNotificationResponseFinished_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpushNotificationResponse_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGrefreshPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGregisterEvents_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGreplacePage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsendDataRequest_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetAutologinKey_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetBackgroundMenu_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetFlashlightMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetMaintenanceMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetMenuBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetNavigationBarParams_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetNavigationBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetScrollingEnabled_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetSplashScreen_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetTouchInputEnabled_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetVariable_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetViewProperties_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetWebStorageEntry_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshareItem_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowAlert_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowBackgroundMenu_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowMenuBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowNavigationBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowSplashScreen_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstartMonitoringResources_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstartScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopMonitoringResources_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGtakeScreenshot_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGtoggleKeyboard_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

public class SGCommandHandler_1_0 extends
		SGCommandHandlerGeneral implements HtmlPatterns {

	@Override
	public void handleBroadcastEvent_1_0(SGWebView webView,
			SGbroadcastEvent_1_0 command) {
		// Nothing is done here beyond the hand-off. The same webView and command references go to
		// the visitor, so any change the visitor makes to either object is visible to the caller
		// after this returns.
		visitor.visit(webView, command);

	}

	@Override
	public void handleClearCache_1_0(SGWebView webView,
			SGclearCache_1_0 command) {
		// The overload chosen is the one taking SGclearCache_1_0. The 1.1 clear-cache command has
		// its own handler in SGCommandHandler_1_1 and is not routed through this method.
		visitor.visit(webView, command);

	}

	@Override
	public void handleCloseScanner_1_0(SGWebView webView,
			SGcloseScanner_1_0 command) {
		// Open, start, stop and close scanner commands each arrive through separate handlers. This
		// class does not track scanner state between those calls, so it does not check that a
		// scanner was opened before it is started or closed.
		visitor.visit(webView, command);

	}

	@Override
	public void handleCloseView_1_0(SGWebView webView, SGcloseView_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleDataResponse_1_0(SGWebView webView,
			SGdataResponse_1_0 command) {
		// If visitor is null when any handler runs, the call throws NullPointerException. Every
		// handler here assumes the inherited field was set before commands arrive.
		visitor.visit(webView, command);

	}

	@Override
	public void handleFlushTab_1_0(SGWebView webView, SGflushTab_1_0 command) {
		// A return from this method means only that the visitor's visit call has returned. Nothing
		// here waits for or reports any further work started by the visitor.
		visitor.visit(webView, command);
	}

	@Override
	public void handleGetLocation_1_0(SGWebView webView,
			SGgetLocation_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleGetPushNotificationToken_1_0(SGWebView webView,
			SGgetPushNotificationToken_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleGetWebStorageEntry_1_0(SGWebView webView,
			SGgetWebStorageEntry_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleGoogleWalletChangeMaskedWallet_1_0(SGWebView webView,
			SGgoogleWalletChangeMaskedWallet_1_0 command) {
		// The four Google Wallet commands (start, change masked wallet, send full wallet request,
		// end) each reach their own visit overload. No wallet session is held here between them.
		visitor.visit(webView, command);

	}

	@Override
	public void handleGoogleWalletEnd_1_0(SGWebView webView,
			SGgoogleWalletEnd_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleGoogleWalletSendFullWalletRequest_1_0(SGWebView webView,
			SGgoogleWalletSendFullWalletRequest_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleGoogleWalletStart_1_0(SGWebView webView,
			SGgoogleWalletStart_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleHideBackgroundMenu_1_0(SGWebView webView,
			SGhideBackgroundMenu_1_0 command) {
		// Show and hide for the background menu, menu bar, navigation bar and splash screen are
		// separate command types with separate overloads. This class does not record which element
		// is currently shown, so it never turns a hide into a show or the reverse.
		visitor.visit(webView, command);
	}

	@Override
	public void handleHideMenuBar_1_0(SGWebView webView,
			SGhideMenuBar_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleHideNavigationBar_1_0(SGWebView webView,
			SGhideNavigationBar_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleHideSplashScreen_1_0(SGWebView webView,
			SGhideSplashScreen_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleOnLoad_1_0(SGWebView webView, SGonload_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleOpenPageExtern_1_0(SGWebView webView,
			SGopenPageExtern_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleOpenPage_1_0(SGWebView webView, SGopenPage_1_0 command) {
		// Version 1.1 open-page commands go to handleOpenPage_1_1 in SGCommandHandler_1_1.
		// Changing this method leaves them unaffected.
		visitor.visit(webView, command);
	}

	@Override
	public void handleOpenScanner_1_0(SGWebView webView,
			SGopenScanner_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handlePageSizeDidChange_1_0(SGWebView webView,
			SGpageSizeDidChange_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handlePopTabToRoot_1_0(SGWebView webView,
			SGpopTabToRoot_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handlePopTab_1_0(SGWebView webView, SGpopTab_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handlePreloadView_1_0(SGWebView webView,
			SGpreloadView_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handlePresentNotification_1_0(SGWebView webView,
			SGpresentNotification_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handlePushNotificationResponseFinished_1_0(SGWebView webView,
			SGpushNotificationResponseFinished_1_0 command) {
		// The push-notification response and its finished notice are distinct command classes, so
		// they reach distinct visit overloads even though they arrive through the same handler
		// type.
		visitor.visit(webView, command);

	}

	@Override
	public void handlePushNotificationResponse_1_0(SGWebView webView,
			SGpushNotificationResponse_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleRefreshPage_1_0(SGWebView webView,
			SGrefreshPage_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleRegisterEvents_1_0(SGWebView webView,
			SGregisterEvents_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleReplacePage_1_0(SGWebView webView,
			SGreplacePage_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSendDataRequest_1_0(SGWebView webView,
			SGsendDataRequest_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSetAutologinKey_1_0(SGWebView webView,
			SGsetAutologinKey_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSetBackgroundMenu_1_0(SGWebView webView,
			SGsetBackgroundMenu_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleSetFlashlightMode_1_0(SGWebView webView,
			SGsetFlashlightMode_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSetMaintenanceMode_1_0(SGWebView webView,
			SGsetMaintenanceMode_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSetMenuBar_1_0(SGWebView webView, SGsetMenuBar_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleSetNavigationBarParams_1_0(SGWebView webView,
			SGsetNavigationBarParams_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleSetNavigationBar_1_0(SGWebView webView,
			SGsetNavigationBar_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleSetPage_1_0(SGWebView webView, SGsetPage_1_0 command) {
		// The handler reads no field from the command. Whatever the command carries is interpreted
		// only by the matching visit overload.
		visitor.visit(webView, command);
	}

	@Override
	public void handleSetScrollingEnabled_1_0(SGWebView webView,
			SGsetScrollingEnabled_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleSetSplashScreen_1_0(SGWebView webView,
			SGsetSplashScreen_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSetTouchInputEnabled_1_0(SGWebView webView,
			SGsetTouchInputEnabled_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleSetVariable_1_0(SGWebView webView,
			SGsetVariable_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSetViewProperties_1_0(SGWebView webView,
			SGsetViewProperties_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleSetWebStorageEntry_1_0(SGWebView webView,
			SGsetWebStorageEntry_1_0 command) {
		// Getting and setting a web storage entry are separate commands with separate overloads.
		// This class holds no storage of its own between them.
		visitor.visit(webView, command);

	}

	@Override
	public void handleShareItem_1_0(SGWebView webView, SGshareItem_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleShowAlert_1_0(SGWebView webView, SGshowAlert_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleShowBackgroundMenu_1_0(SGWebView webView,
			SGshowBackgroundMenu_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleShowMenuBar_1_0(SGWebView webView,
			SGshowMenuBar_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleShowNavigationBar_1_0(SGWebView webView,
			SGshowNavigationBar_1_0 command) {
		visitor.visit(webView, command);
	}

	@Override
	public void handleShowSplashScreen_1_0(SGWebView webView,
			SGshowSplashScreen_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleShowTab_1_0(SGWebView webView, SGshowTab_1_0 command) {
		// Only the 1.0 show-tab command reaches this method. The 1.1 variant is handled by
		// handleShowTab_1_1 in the subclass.
		visitor.visit(webView, command);

	}

	@Override
	public void handleStartMonitoringResources_1_0(SGWebView webView,
			SGstartMonitoringResources_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleStartScanner_1_0(SGWebView webView,
			SGstartScanner_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleStopMonitoringResources_1_0(SGWebView webView,
			SGstopMonitoringResources_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleStopScanner_1_0(SGWebView webView,
			SGstopScanner_1_0 command) {
		// Stopping the scanner goes to its own overload, separate from closing it. Both calls are
		// passed through even when no scanner is running, because no state is checked here.
		visitor.visit(webView, command);

	}

	@Override
	public void handleTakeScreenshot_1_0(SGWebView webView,
			SGtakeScreenshot_1_0 command) {
		visitor.visit(webView, command);

	}

	@Override
	public void handleToggleKeyboard_1_0(SGWebView webView,
			SGtoggleKeyboard_1_0 command) {
		// To add another version 1.0 command, write a handler in this same form together with a
		// visit overload for its type. Without such an overload, the call binds to a more general
		// visit overload if one accepts the type, or fails to compile if none does.
		visitor.visit(webView, command);
	}

}
