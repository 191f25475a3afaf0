/*
 * Extends the version 1.0 handler with the commands added in version 1.1, again handing each
 * webView and command pair to the inherited visitor. Because it subclasses SGCommandHandler_1_0,
 * one instance answers both versions. Commands from 1.0 use the inherited handlers, and those from
 * 1.1 use the ones declared here. Thirteen handlers call the overloaded visit, while the
 * set-localization and update-localization handlers call dedicated visitor methods instead.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.model.commands.client.v_1_1.SGcleanTab_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGclearCache_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGopenPage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGopenScanner_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGperformCommandsAfterDelay_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGscannerCaptureImage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetConnectionLossMonitoringEnabled_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetPreferredStatusBarStyle_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetScannerMode_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGshowTab_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGstopMonitoringResources_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGterminateApp_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetCurrentLocale_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetLocalization_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGupdateLocalization_1_1;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * None of the 1.0 handlers is overridden here, since every method name ends in _1_1. Commands of
 * the older version therefore keep the routing defined in SGCommandHandler_1_0.
 */
public class SGCommandHandler_1_1 extends
        SGCommandHandler_1_0 {

    @Override
    public void handleCleanTab_1_1(SGWebView webView, SGcleanTab_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleClearCache_1_1(SGWebView webView, SGclearCache_1_1 command) {
        // ClearCache, OpenPage, OpenScanner, ShowTab and StopMonitoringResources each exist in
        // both versions as distinct command classes. Each 1.1 handler sits beside its 1.0
        // counterpart rather than replacing it.
        visitor.visit(webView, command);
    }

    @Override
    public void handleOpenPage_1_1(SGWebView webView, SGopenPage_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleOpenScanner_1_1(SGWebView webView, SGopenScanner_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handlePerformCommandsAfterDelay_1_1(SGWebView webView, SGperformCommandsAfterDelay_1_1 command) {
        // No delay happens in this method, which returns as soon as visit returns. Any waiting or
        // later execution happens outside this handler.
        visitor.visit(webView, command);
    }

    @Override
    public void handleScannerCaptureImage_1_1(SGWebView webView, SGscannerCaptureImage_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleSetConnectionLossMonitoringEnabled_1_1(SGWebView webView, SGsetConnectionLossMonitoringEnabled_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleSetPreferredStatusBarStyle_1_1(SGWebView webView, SGsetPreferredStatusBarStyle_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleSetScannerMode_1_1(SGWebView webView, SGsetScannerMode_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleShowTab_1_1(SGWebView webView, SGshowTab_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleStopMonitoringResources_1_1(SGWebView webView, SGstopMonitoringResources_1_1 command) {
        visitor.visit(webView, command);
    }

    @Override
    public void handleTerminateApp_1_1(SGWebView webView, SGterminateApp_1_1 command) {
        visitor.visit(webView, command);
    }

    /* Localization commands */
    @Override
    public void handleSetCurrentLocale_1_1(SGWebView webView, _SGsetCurrentLocale_1_1 command) {
        // Setting the current locale uses the ordinary visit overload, unlike the two localization
        // handlers below.
        visitor.visit(webView, command);
    }

    @Override
    public void handleSetLocalization_1_1(SGWebView webView, _SGsetLocalization_1_1 command) {
        // This calls visitSetLocalization by name instead of an overload of visit, so the work for
        // this command lives in that visitor method. Switching this line to visit would instead
        // select whatever visit overload accepts _SGsetLocalization_1_1, if one exists.
        visitor.visitSetLocalization(webView, command);
    }

    @Override
    public void handleUpdateLocalization_1_1(SGWebView webView, _SGupdateLocalization_1_1 command) {
        // Same pattern as above, using visitUpdateLocalization. Set and update arrive as separate
        // command types, and no localization data is kept here between them.
        visitor.visitUpdateLocalization(webView, command);
    }

}
