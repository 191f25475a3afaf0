/*
 * Declares the visitor contract for the SG commands of versions 1_0 and 1_1: one abstract
 * handleX_y per command type, and one default visit per type that forwards the webView and command
 * unchanged to that handler. Java picks a visit overload from the compile-time type of the command
 * argument, so dispatch lands on the right handler only when the call is made where the concrete
 * command class is known. Implementers must supply every handle method and may override a single
 * visit to take one command type over themselves. Two localization commands are reached through
 * separately named methods instead of visit overloads.
 */
package com.telbero.android.lib.controller.Interface;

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
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPageExtern_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpageSizeDidChange_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpopTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpopTabToRoot_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpreloadView_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpresentNotification_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpushNotificationResponse_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpushNotificationResponseFinished_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGrefreshPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGregisterEvents_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGreplacePage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsendDataRequest_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetAutologinKey_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetBackgroundMenu_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetFlashlightMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetMaintenanceMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetMenuBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetNavigationBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetNavigationBarParams_1_0;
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
import com.telbero.android.lib.model.commands.client.v_1_1.SGcleanTab_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGclearCache_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGopenPage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGopenScanner_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGperformCommandsAfterDelay_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGscannerCaptureImage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetConnectionLossMonitoringEnabled_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetCurrentLocale_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetLocalization_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetPreferredStatusBarStyle_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetScannerMode_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGshowTab_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGstopMonitoringResources_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGterminateApp_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGupdateLocalization_1_1;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Double dispatch of the SG commands: a command's accept calls the visit overload of its own type,
 * and each visit runs the matching handleX_y of the implementer (the command handler of a version,
 * which hands the command on to the activity's visit, or the activity itself).
 */
public interface IVisitor {

    /**
     * Handlers have no default body, so any class implementing IVisitor, directly or through
     * ISGCommandHandler, must define all of them, including those it does nothing for; each
     * receives exactly the webView and command its visit was given.
     */
    public void handleBroadcastEvent_1_0(SGWebView webView, SGbroadcastEvent_1_0 command);

    /**
     * clearCache is one of five commands with both a 1_0 and a 1_1 handler, together with
     * openPage, openScanner, showTab and stopMonitoringResources; the command's version class
     * decides which handler runs, so a 1_0 command never reaches the 1_1 handler and a change
     * meant for both versions has to be made in both.
     */
    public void handleClearCache_1_0(SGWebView webView, SGclearCache_1_0 command);

    public void handleCloseScanner_1_0(SGWebView webView, SGcloseScanner_1_0 command);

    public void handleCloseView_1_0(SGWebView webView, SGcloseView_1_0 command);

    public void handleDataResponse_1_0(SGWebView webView, SGdataResponse_1_0 command);

    /**
     * Tab commands in 1_0 are flushTab, popTab, popTabToRoot and showTab; 1_1 adds cleanTab and a
     * second showTab, each with its own handler.
     */
    public void handleFlushTab_1_0(SGWebView webView, SGflushTab_1_0 command);

    public void handleGetLocation_1_0(SGWebView webView, SGgetLocation_1_0 command);

    public void handleGetPushNotificationToken_1_0(SGWebView webView, SGgetPushNotificationToken_1_0 command);

    public void handleGetWebStorageEntry_1_0(SGWebView webView, SGgetWebStorageEntry_1_0 command);

    /**
     * The four wallet handlers (start, changeMaskedWallet, sendFullWalletRequest, end) exist only
     * in version 1_0 and sit together because each version's handlers are listed alphabetically by
     * command name.
     */
    public void handleGoogleWalletChangeMaskedWallet_1_0(SGWebView webView, SGgoogleWalletChangeMaskedWallet_1_0 command);

    public void handleGoogleWalletEnd_1_0(SGWebView webView, SGgoogleWalletEnd_1_0 command);

    public void handleGoogleWalletSendFullWalletRequest_1_0(SGWebView webView, SGgoogleWalletSendFullWalletRequest_1_0 command);

    public void handleGoogleWalletStart_1_0(SGWebView webView, SGgoogleWalletStart_1_0 command);

    public void handleHideBackgroundMenu_1_0(SGWebView webView, SGhideBackgroundMenu_1_0 command);

    public void handleHideMenuBar_1_0(SGWebView webView, SGhideMenuBar_1_0 command);

    public void handleHideNavigationBar_1_0(SGWebView webView, SGhideNavigationBar_1_0 command);

    public void handleHideSplashScreen_1_0(SGWebView webView, SGhideSplashScreen_1_0 command);

    /**
     * The handler name is written OnLoad with a capital L while the command class is SGonload_1_0,
     * so a search by command name has to allow for that casing.
     */
    public void handleOnLoad_1_0(SGWebView webView, SGonload_1_0 command);

    /**
     * handleOpenPage_1_0 and handleOpenPage_1_1 take different command classes, so an implementer
     * may share code between them but must still declare both.
     */
    public void handleOpenPage_1_0(SGWebView webView, SGopenPage_1_0 command);

    public void handleOpenPageExtern_1_0(SGWebView webView, SGopenPageExtern_1_0 command);

    public void handleOpenScanner_1_0(SGWebView webView, SGopenScanner_1_0 command);

    public void handlePageSizeDidChange_1_0(SGWebView webView, SGpageSizeDidChange_1_0 command);

    /**
     * popTab and popTabToRoot are separate command classes with separate handlers; this interface
     * does not define either one in terms of the other.
     */
    public void handlePopTab_1_0(SGWebView webView, SGpopTab_1_0 command);

    public void handlePopTabToRoot_1_0(SGWebView webView, SGpopTabToRoot_1_0 command);

    public void handlePreloadView_1_0(SGWebView webView, SGpreloadView_1_0 command);

    public void handlePresentNotification_1_0(SGWebView webView, SGpresentNotification_1_0 command);

    /**
     * The response and its Finished counterpart are distinct commands; nothing here ties a
     * Finished call to an earlier response call, so any ordering between them is kept by the
     * implementer.
     */
    public void handlePushNotificationResponse_1_0(SGWebView webView, SGpushNotificationResponse_1_0 command);

    public void handlePushNotificationResponseFinished_1_0(SGWebView webView, SGpushNotificationResponseFinished_1_0 command);

    public void handleRefreshPage_1_0(SGWebView webView, SGrefreshPage_1_0 command);

    public void handleRegisterEvents_1_0(SGWebView webView, SGregisterEvents_1_0 command);

    public void handleReplacePage_1_0(SGWebView webView, SGreplacePage_1_0 command);

    /**
     * SGsendDataRequest_1_0 and SGdataResponse_1_0 come in as separate commands; any link between
     * a request and its response lies with the implementer, not with this interface.
     */
    public void handleSendDataRequest_1_0(SGWebView webView, SGsendDataRequest_1_0 command);

    public void handleSetAutologinKey_1_0(SGWebView webView, SGsetAutologinKey_1_0 command);

    public void handleSetBackgroundMenu_1_0(SGWebView webView, SGsetBackgroundMenu_1_0 command);

    public void handleSetFlashlightMode_1_0(SGWebView webView, SGsetFlashlightMode_1_0 command);

    public void handleSetMaintenanceMode_1_0(SGWebView webView, SGsetMaintenanceMode_1_0 command);

    public void handleSetMenuBar_1_0(SGWebView webView, SGsetMenuBar_1_0 command);

    public void handleSetNavigationBar_1_0(SGWebView webView, SGsetNavigationBar_1_0 command);

    /**
     * setNavigationBar and setNavigationBarParams are distinct command classes with distinct
     * handlers, so an implementer must cover both even where they share logic.
     */
    public void handleSetNavigationBarParams_1_0(SGWebView webView, SGsetNavigationBarParams_1_0 command);

    public void handleSetPage_1_0(SGWebView webView, SGsetPage_1_0 command);

    public void handleSetScrollingEnabled_1_0(SGWebView webView, SGsetScrollingEnabled_1_0 command);

    public void handleSetSplashScreen_1_0(SGWebView webView, SGsetSplashScreen_1_0 command);

    public void handleSetTouchInputEnabled_1_0(SGWebView webView, SGsetTouchInputEnabled_1_0 command);

    public void handleSetVariable_1_0(SGWebView webView, SGsetVariable_1_0 command);

    public void handleSetViewProperties_1_0(SGWebView webView, SGsetViewProperties_1_0 command);

    /**
     * Storage entries are read through handleGetWebStorageEntry_1_0 and written through this
     * handler; each direction is its own command type.
     */
    public void handleSetWebStorageEntry_1_0(SGWebView webView, SGsetWebStorageEntry_1_0 command);

    public void handleShareItem_1_0(SGWebView webView, SGshareItem_1_0 command);

    public void handleShowAlert_1_0(SGWebView webView, SGshowAlert_1_0 command);

    /**
     * Background menu, menu bar, navigation bar and splash screen each come as set, show and hide
     * commands in 1_0, every one with its own handler.
     */
    public void handleShowBackgroundMenu_1_0(SGWebView webView, SGshowBackgroundMenu_1_0 command);

    public void handleShowMenuBar_1_0(SGWebView webView, SGshowMenuBar_1_0 command);

    public void handleShowNavigationBar_1_0(SGWebView webView, SGshowNavigationBar_1_0 command);

    public void handleShowSplashScreen_1_0(SGWebView webView, SGshowSplashScreen_1_0 command);

    public void handleShowTab_1_0(SGWebView webView, SGshowTab_1_0 command);

    /**
     * Starting resource monitoring has only a 1_0 handler, whereas stopping has both
     * handleStopMonitoringResources_1_0 and handleStopMonitoringResources_1_1.
     */
    public void handleStartMonitoringResources_1_0(SGWebView webView, SGstartMonitoringResources_1_0 command);

    public void handleStartScanner_1_0(SGWebView webView, SGstartScanner_1_0 command);

    public void handleStopMonitoringResources_1_0(SGWebView webView, SGstopMonitoringResources_1_0 command);

    public void handleStopScanner_1_0(SGWebView webView, SGstopScanner_1_0 command);

    public void handleTakeScreenshot_1_0(SGWebView webView, SGtakeScreenshot_1_0 command);

    /**
     * Last 1_0 handler; the 1_1 handlers follow in their own alphabetical run, so a new command
     * belongs in its version's block, with its visit overload placed in the same order below.
     */
    public void handleToggleKeyboard_1_0(SGWebView webView, SGtoggleKeyboard_1_0 command);

    /**
     * cleanTab exists only as a 1_1 command, so only this handler serves it.
     */
    public void handleCleanTab_1_1(SGWebView webView, SGcleanTab_1_1 command);

    public void handleClearCache_1_1(SGWebView webView, SGclearCache_1_1 command);

    public void handleOpenPage_1_1(SGWebView webView, SGopenPage_1_1 command);

    public void handleOpenScanner_1_1(SGWebView webView, SGopenScanner_1_1 command);

    public void handlePerformCommandsAfterDelay_1_1(SGWebView webView, SGperformCommandsAfterDelay_1_1 command);

    public void handleScannerCaptureImage_1_1(SGWebView webView, SGscannerCaptureImage_1_1 command);

    public void handleSetConnectionLossMonitoringEnabled_1_1(SGWebView webView, SGsetConnectionLossMonitoringEnabled_1_1 command);

    /**
     * The three _SG-prefixed command classes keep the underscore in their type but not in their
     * handler names; this one is reached through an ordinary visit overload, unlike the two
     * localization handlers.
     */
    public void handleSetCurrentLocale_1_1(SGWebView webView, _SGsetCurrentLocale_1_1 command);

    /**
     * Reached only from visitSetLocalization, not from any visit overload.
     */
    public void handleSetLocalization_1_1(SGWebView webView, _SGsetLocalization_1_1 command);

    public void handleSetPreferredStatusBarStyle_1_1(SGWebView webView, SGsetPreferredStatusBarStyle_1_1 command);

    public void handleSetScannerMode_1_1(SGWebView webView, SGsetScannerMode_1_1 command);

    public void handleShowTab_1_1(SGWebView webView, SGshowTab_1_1 command);

    public void handleStopMonitoringResources_1_1(SGWebView webView, SGstopMonitoringResources_1_1 command);

    /**
     * Whatever a handler throws passes straight out of its visit to the caller, since no visit
     * catches anything.
     */
    public void handleTerminateApp_1_1(SGWebView webView, SGterminateApp_1_1 command);

    /**
     * Reached only from visitUpdateLocalization.
     */
    public void handleUpdateLocalization_1_1(SGWebView webView, _SGupdateLocalization_1_1 command);

    /**
     * Each default visit only forwards to one handler; the overload is chosen at compile time from
     * the declared type of command, so a command held as a more general type would not select this
     * method, and the call has to come from code that knows the concrete class, such as the
     * command's own accept.
     */
    public default void visit(SGWebView webView, SGbroadcastEvent_1_0 command) {
        handleBroadcastEvent_1_0(webView, command);
    }

    /**
     * visit adds nothing between command and handler: no checks, logging or copying, so a null
     * webView or command reaches the handler as it was passed.
     */
    public default void visit(SGWebView webView, SGclearCache_1_0 command) {
        handleClearCache_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGcloseScanner_1_0 command) {
        handleCloseScanner_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGcloseView_1_0 command) {
        handleCloseView_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGdataResponse_1_0 command) {
        handleDataResponse_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGflushTab_1_0 command) {
        handleFlushTab_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGgetLocation_1_0 command) {
        handleGetLocation_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGgetPushNotificationToken_1_0 command) {
        handleGetPushNotificationToken_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGgetWebStorageEntry_1_0 command) {
        handleGetWebStorageEntry_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGgoogleWalletChangeMaskedWallet_1_0 command) {
        handleGoogleWalletChangeMaskedWallet_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGgoogleWalletEnd_1_0 command) {
        handleGoogleWalletEnd_1_0(webView, command);
    }

    /**
     * An implementer that overrides one of these defaults replaces the forwarding, so the matching
     * handle method then runs only if the override calls it.
     */
    public default void visit(SGWebView webView, SGgoogleWalletSendFullWalletRequest_1_0 command) {
        handleGoogleWalletSendFullWalletRequest_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGgoogleWalletStart_1_0 command) {
        handleGoogleWalletStart_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGhideBackgroundMenu_1_0 command) {
        handleHideBackgroundMenu_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGhideMenuBar_1_0 command) {
        handleHideMenuBar_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGhideNavigationBar_1_0 command) {
        handleHideNavigationBar_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGhideSplashScreen_1_0 command) {
        handleHideSplashScreen_1_0(webView, command);
    }

    /**
     * Dispatches SGonload_1_0 to handleOnLoad_1_0, the one pairing whose names differ in casing.
     */
    public default void visit(SGWebView webView, SGonload_1_0 command) {
        handleOnLoad_1_0(webView, command);
    }

    /**
     * The openPage overloads for 1_0 and 1_1 coexist because their parameter types differ;
     * removing one removes the only route to that version's handler.
     */
    public default void visit(SGWebView webView, SGopenPage_1_0 command) {
        handleOpenPage_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGopenPageExtern_1_0 command) {
        handleOpenPageExtern_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGopenScanner_1_0 command) {
        handleOpenScanner_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGpageSizeDidChange_1_0 command) {
        handlePageSizeDidChange_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGpopTab_1_0 command) {
        handlePopTab_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGpopTabToRoot_1_0 command) {
        handlePopTabToRoot_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGpreloadView_1_0 command) {
        handlePreloadView_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGpresentNotification_1_0 command) {
        handlePresentNotification_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGpushNotificationResponse_1_0 command) {
        handlePushNotificationResponse_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGpushNotificationResponseFinished_1_0 command) {
        handlePushNotificationResponseFinished_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGrefreshPage_1_0 command) {
        handleRefreshPage_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGregisterEvents_1_0 command) {
        handleRegisterEvents_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGreplacePage_1_0 command) {
        handleReplacePage_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsendDataRequest_1_0 command) {
        handleSendDataRequest_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetAutologinKey_1_0 command) {
        handleSetAutologinKey_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetBackgroundMenu_1_0 command) {
        handleSetBackgroundMenu_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetFlashlightMode_1_0 command) {
        handleSetFlashlightMode_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetMaintenanceMode_1_0 command) {
        handleSetMaintenanceMode_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetMenuBar_1_0 command) {
        handleSetMenuBar_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetNavigationBar_1_0 command) {
        handleSetNavigationBar_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetNavigationBarParams_1_0 command) {
        handleSetNavigationBarParams_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetPage_1_0 command) {
        handleSetPage_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetScrollingEnabled_1_0 command) {
        handleSetScrollingEnabled_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetSplashScreen_1_0 command) {
        handleSetSplashScreen_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetTouchInputEnabled_1_0 command) {
        handleSetTouchInputEnabled_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetVariable_1_0 command) {
        handleSetVariable_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGsetViewProperties_1_0 command) {
        handleSetViewProperties_1_0(webView, command);
    }

    /**
     * Like every visit here, this forwards synchronously and returns once the handler returns,
     * with no result passed back.
     */
    public default void visit(SGWebView webView, SGsetWebStorageEntry_1_0 command) {
        handleSetWebStorageEntry_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGshareItem_1_0 command) {
        handleShareItem_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGshowAlert_1_0 command) {
        handleShowAlert_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGshowBackgroundMenu_1_0 command) {
        handleShowBackgroundMenu_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGshowMenuBar_1_0 command) {
        handleShowMenuBar_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGshowNavigationBar_1_0 command) {
        handleShowNavigationBar_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGshowSplashScreen_1_0 command) {
        handleShowSplashScreen_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGshowTab_1_0 command) {
        handleShowTab_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGstartMonitoringResources_1_0 command) {
        handleStartMonitoringResources_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGstartScanner_1_0 command) {
        handleStartScanner_1_0(webView, command);
    }

    /**
     * The 1_0 and 1_1 stopMonitoringResources overloads sit apart, one in each version's run,
     * though they forward to handlers of the same base name.
     */
    public default void visit(SGWebView webView, SGstopMonitoringResources_1_0 command) {
        handleStopMonitoringResources_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGstopScanner_1_0 command) {
        handleStopScanner_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGtakeScreenshot_1_0 command) {
        handleTakeScreenshot_1_0(webView, command);
    }

    /**
     * Last 1_0 overload; the 1_1 overloads that follow keep the same order as the handlers above,
     * so each handler's visit sits at the matching position in its list.
     */
    public default void visit(SGWebView webView, SGtoggleKeyboard_1_0 command) {
        handleToggleKeyboard_1_0(webView, command);
    }

    public default void visit(SGWebView webView, SGcleanTab_1_1 command) {
        handleCleanTab_1_1(webView, command);
    }

    /**
     * Separate overloads for SGclearCache_1_0 and SGclearCache_1_1 keep the versions apart; the
     * classes are distinct types, so the compiler never sends one to the other's handler.
     */
    public default void visit(SGWebView webView, SGclearCache_1_1 command) {
        handleClearCache_1_1(webView, command);
    }

    public default void visit(SGWebView webView, SGopenPage_1_1 command) {
        handleOpenPage_1_1(webView, command);
    }

    public default void visit(SGWebView webView, SGopenScanner_1_1 command) {
        handleOpenScanner_1_1(webView, command);
    }

    /**
     * Forwards the delay command unchanged; this interface neither schedules nor postpones
     * anything, so any delay is up to the implementer's handler.
     */
    public default void visit(SGWebView webView, SGperformCommandsAfterDelay_1_1 command) {
        handlePerformCommandsAfterDelay_1_1(webView, command);
    }

    public default void visit(SGWebView webView, SGscannerCaptureImage_1_1 command) {
        handleScannerCaptureImage_1_1(webView, command);
    }

    public default void visit(SGWebView webView, SGsetConnectionLossMonitoringEnabled_1_1 command) {
        handleSetConnectionLossMonitoringEnabled_1_1(webView, command);
    }

    /**
     * _SGsetCurrentLocale_1_1 goes through a plain visit overload, so overload resolution selects
     * it like any other command despite the underscore prefix.
     */
    public default void visit(SGWebView webView, _SGsetCurrentLocale_1_1 command) {
        handleSetCurrentLocale_1_1(webView, command);
    }

    /**
     * Named visitSetLocalization instead of visit, so no visit overload takes
     * _SGsetLocalization_1_1; code dispatching that command must call this name directly, and
     * overriding visit overloads does not intercept it.
     */
    public default void visitSetLocalization(SGWebView webView, _SGsetLocalization_1_1 command) {
        handleSetLocalization_1_1(webView, command);
    }

    public default void visit(SGWebView webView, SGsetPreferredStatusBarStyle_1_1 command) {
        handleSetPreferredStatusBarStyle_1_1(webView, command);
    }

    public default void visit(SGWebView webView, SGsetScannerMode_1_1 command) {
        handleSetScannerMode_1_1(webView, command);
    }

    /**
     * Resolved only for an SGshowTab_1_1 argument; showTab commands of 1_0 stay on their overload
     * further up.
     */
    public default void visit(SGWebView webView, SGshowTab_1_1 command) {
        handleShowTab_1_1(webView, command);
    }

    public default void visit(SGWebView webView, SGstopMonitoringResources_1_1 command) {
        handleStopMonitoringResources_1_1(webView, command);
    }

    /**
     * Forwards terminateApp like the rest; the interface gives this command no special treatment
     * beyond its own handler.
     */
    public default void visit(SGWebView webView, SGterminateApp_1_1 command) {
        handleTerminateApp_1_1(webView, command);
    }

    /**
     * Like visitSetLocalization, this has its own name, so an _SGupdateLocalization_1_1 command
     * reaches its handler only when visitUpdateLocalization is called explicitly rather than
     * visit.
     */
    public default void visitUpdateLocalization(SGWebView webView, _SGupdateLocalization_1_1 command) {
        handleUpdateLocalization_1_1(webView, command);
    }
}
