/*
 * Chooses and caches a versioned command handler, and runs batches of commands against a web view.
 * Callers get a handler through getInstance or getInstanceByVersion, which loads a subclass named
 * SGCommandHandler_<major>_<minor> by reflection and keeps one instance per version in a static
 * map. The chosen version and visitor are kept in static fields that all instances share.
 * performSGCommands walks a command list and passes each command to performSGCommand, which checks
 * the web view's command counter and then lets the command accept this handler. While the visitor
 * is a SGScannerActivity, commands that are not ICommandResponse are held back until
 * performDeferredCommands runs them. Every handle method here throws
 * UnsupportedOperationException, which performSGCommand catches and logs, so a version subclass
 * only needs to override the commands it supports.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.controller.Interface.ICommandResponse;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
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
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.SGScannerActivity;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import javax.xml.datatype.DatatypeConfigurationException;

/**
 * This class contains all the commands to perform certain SGCommands. Each implemented command
 * should have at least all commands of the previous version, which means it overrides the
 * corresponding Handler-class.
 */
public abstract class SGCommandHandlerGeneral implements HtmlPatterns,
        ISGCommandHandler {

    /**
     * Tag for the Log and Logger calls; because it is static and built from this base class,
     * subclasses log under the same tag.
     */
    protected static String logTag = SGCommandHandlerGeneral.class
            .getSimpleName();

    /**
     * Version used by getInstance, and by getInstanceByVersion when it gets null; it starts as the
     * library version and is replaced by the "major.minor" key after each successful lookup, so
     * later getInstance calls reuse the last version chosen.
     */
    public static String apiVersion = SGActivityAbstract.getLibVersion();


    /**
     * Command list last passed to setCommands; performSGCommands stores its argument here and then
     * iterates this field.
     */
    protected SGCommands commands;
    /**
     * The command most recently handed to performSGCommand, set just before its accept call.
     */
    protected SGCommand command;

    /**
     * One handler instance per version key such as "1.0" or "1.1", added on the first successful
     * reflective load and shared by all callers; this class never removes entries.
     */
    protected static HashMap<String, ISGCommandHandler> handlersByVersion = new HashMap<String, ISGCommandHandler>(); 
    /**
     * Visitor from the latest getInstanceByVersion call, shared by every handler;
     * performSGCommands tests it to decide whether to defer commands.
     */
    protected static IVisitor visitor;
    /**
     * Handler returned by the latest lookup; it is left unchanged when a reflective load fails, so
     * that call returns the earlier handler, or null if none was ever created.
     */
    protected static ISGCommandHandler currentHandler;
    
    /**
     * Per-instance queue of commands held back while the visitor is a SGScannerActivity;
     * performDeferredCommands drains it.
     */
    private SGCommands deferredCommands = new SGCommands();

    /**
     * The version call that we'll use by default
     */
    public synchronized static ISGCommandHandler getInstance(IVisitor visitor) {
    	// Resolves through the static apiVersion, so after getInstanceByVersion has selected "1.1"
    	// this returns the cached 1.1 handler; it also replaces the shared visitor.
    	return getInstanceByVersion(visitor, apiVersion); 
    }


    /**
     * Allows to use different command handler versions.
     * 
     * @param visitor The instance of your view to use.
     * @param version The version to use 
     */
    public synchronized static ISGCommandHandler getInstanceByVersion(IVisitor visitor, String version)
    {
    	// A null version falls back to the current apiVersion; only the first two entries of the
    	// returned array are read.
    	int[] versionParts = ConversionUtils.getVersionNumberParts((version == null)? apiVersion : version);
    	
        int major = versionParts[0];
        int minor = versionParts[1];
        // The cache key is "major.minor", and a negative major maps the key to "1.0". For parts 1
        // and 1 the key is "1.1", and on a cache miss the class SGCommandHandler_1_1 in this
        // package is loaded.
        version = (major < 0) ? "1.0" : major + "." + minor;
        
        Log.v(logTag, "call getInstanceByVersion: " + version);

        // The visitor is stored before the lookup, so it is replaced even when the requested
        // version cannot be loaded.
        SGCommandHandlerGeneral.visitor = visitor;

        // A cached handler is reused, so each version is constructed at most once and keeps its
        // own deferredCommands queue across calls.
        if(handlersByVersion.containsKey(version))
        {
        	currentHandler = handlersByVersion.get(version);
        	apiVersion = version;
        }
        else 
        {
            try
            {
            	// The class name is built from the numeric parts, not from the key string.
            	Class<?> clazz = Class.forName("com.telbero.android.lib.controller.cmdhandler.SGCommandHandler_"
                		+major + "_" + minor);
            	
            	// getConstructor requires a public no-argument constructor on the subclass. A
            	// class name that cannot be found, an absent constructor, a constructor that
            	// throws or a type that is not an ISGCommandHandler all end in the catch below.
            	Constructor<?> ctor = clazz.getConstructor();
            	currentHandler = (ISGCommandHandler) ctor.newInstance();
            	
            	// The handler is cached and apiVersion is updated only after construction
            	// succeeds, so a failed load leaves both the cache and the default version
            	// untouched.
            	handlersByVersion.put(version, currentHandler);
            	
            	apiVersion = version;
            }
            catch (Exception e)
            {
            	// A failure is only logged and printed; no exception reaches the caller.
            	Logger.logErrorWithData(logTag, "The current version of the lib has no support for the requested api with versioncode: ", version);
            	e.printStackTrace();
            }
        }

        return currentHandler;
    }

        
    /**
     * Performs the Commands that are pending in {@link #deferredCommands}
     */
    @Override
    public void performDeferredCommands() {
        // Runs only when commands are queued; with an empty queue nothing happens.
        if (deferredCommands != null && deferredCommands.getSgCommandList().size() > 0)
        {
            // The deferred commands run with no web view, so performSGCommand skips its
            // command-counter check for them.
            performSGCommands(null, deferredCommands);
            // The queue is emptied only after the whole run has returned.
            deferredCommands.clearCommandList();
        }
    }


    /**
     * Sets the {@link com.telbero.android.lib.model.commands.SGCommands}.
     * 
     * @param commands
     */
    public synchronized void setCommands(SGCommands commands) {
        // A null argument is ignored and the previously stored list stays in place.
        if (commands != null) {
            this.commands = commands;
        }
    }

    /**
     * Performs one {@link com.telbero.android.lib.model.commands.SGCommand}.
     * 
     * @param webView
     * @param command
     * @param performDeferredCommands
     */
    public synchronized void performSGCommand(SGWebView webView, SGCommand command, boolean performDeferredCommands) {
        
        // The counter check needs a web view; calls without one, such as the deferred run, go
        // straight to dispatch.
        if (webView != null) {
            // checks whether the web view's command counter matches the count of the command
            String newCommandCount = command.getCommandCount();
            // Only a command that carries a valid count attribute takes part in the check; other
            // commands leave the web view's counter unchanged.
            if (SGCommand.isValidAttributeValue(newCommandCount)) {

                Log.v("debugSGCommandCount", "webview : " + webView.getUniqueId() + " command number : " + newCommandCount);
                int cmdCount = Integer.parseInt(newCommandCount);
                // A mismatch is only logged as a warning and the command still runs. For example,
                // a counter of 3 and a command count of "5" logs the warning, and the counter then
                // moves to 4.
                if (webView.getCommandCounter() != cmdCount) {
                    Log.w("debugSGCommandCount", "Different counts! counter : "
                            + webView.getCommandCounter() + " command : "
                            + command.getCommandCount());
                }
                // The counter advances by one for each counted command whether or not the counts
                // matched, so it is never set to the command's own number.
                webView.incrementCommandCounter();
            }
        }


        try {
            if (command != null) {
                // The command is stored in the field before accept runs, so code called during
                // dispatch can read it through this.command.
                this.command = command;

                // The performDeferredCommands flag is used only in this log line; both calls in
                // this class pass false.
                Log.d(logTag, "performSGCommand " + "(intern=" +
                        performDeferredCommands + "), " + this.command.toString());

                // accept receives this handler and the web view; any exception other than the two
                // caught below propagates to the caller.
                this.command.accept(this, webView);

            }
        } catch (DatatypeConfigurationException dce) {

            // A DatatypeConfigurationException from accept is logged as an undefined command; in a
            // batch, the next command still runs.
            dce.printStackTrace();
            Logger.logErrorWithData(logTag, "The SGCommand is not defined: ",
                    command.getClass().getSimpleName());

        } catch (UnsupportedOperationException uops) {
            // Every handle method in this class throws this exception. It is logged with the
            // command's and this handler's class names, so a command that a version subclass
            // doesn't override is reported and skipped instead of ending the batch.
            uops.printStackTrace();
            Logger.logErrorWithData(logTag, "The SGCommand is not supported: ", command.getClass().getSimpleName() +
            		" by the cmd-handler version: '" + this.getClass().getSimpleName() + "'");
        }
    }

    /**
     * Performs several {@link com.telbero.android.lib.model.commands.SGCommand}s.
     * 
     * @param webView
     * @param commands
     */
    @Override
    public synchronized void performSGCommands(SGWebView webView, SGCommands commands) {
        if (commands != null) {
            // The argument is stored first, and the loop then walks the stored list.
            setCommands(commands);

            for (SGCommand sgCommand : this.commands) {
                // The check reads the static visitor, which is the one passed to the most recent
                // getInstanceByVersion call, not anything tied to the web view.
                if (visitor instanceof SGScannerActivity) {
                    if (!(sgCommand instanceof ICommandResponse)) {
                        // Defer non-response commands while the scanner is active.
                        deferredCommands.addSGCommandToList(sgCommand);
                    } else {
                        // Commands that implement ICommandResponse run at once, even while the
                        // visitor is a SGScannerActivity.
                        performSGCommand(webView, sgCommand,
                                 false);
                    }
                } else {
                    performSGCommand(webView, sgCommand,
                            false);
                }
            }
        }
    }
    /** ----------------------------------------------------------------------
     *  Handler-methods that throw an UnsupportedOperationException
     *  if the current cmdhandler doesn't implement them.
     *  ----------------------------------------------------------------------
     *   */
	@Override
	public void handleHideMenuBar_1_0(SGWebView webView,
			SGhideMenuBar_1_0 sGhideMenuBar) {
		// Every handle method in this class has this same body; a version subclass replaces it by
		// overriding, and performSGCommand turns the exception into a log entry.
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetScrollingEnabled_1_0(SGWebView webView,
			SGsetScrollingEnabled_1_0 sGsetScrollingEnabled) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetWebStorageEntry_1_0(SGWebView webView,
			SGsetWebStorageEntry_1_0 sGsetWebStorageEntry) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleGoogleWalletSendFullWalletRequest_1_0(
			SGWebView webView,
			SGgoogleWalletSendFullWalletRequest_1_0 sGgoogleWalletSendFullWalletRequest) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handlePreloadView_1_0(SGWebView webView,
			SGpreloadView_1_0 sGpreloadView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetTouchInputEnabled_1_0(SGWebView webView,
			SGsetTouchInputEnabled_1_0 sGsetTouchInputEnabled) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleOnLoad_1_0(SGWebView webView, SGonload_1_0 sGonload) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetAutologinKey_1_0(SGWebView webView,
			SGsetAutologinKey_1_0 sGsetAutologinKey) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleGoogleWalletChangeMaskedWallet_1_0(
			SGWebView webView,
			SGgoogleWalletChangeMaskedWallet_1_0 sGgoogleWalletChangeMaskedWallet) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetMaintenanceMode_1_0(SGWebView webView,
			SGsetMaintenanceMode_1_0 sGsetMaintenanceMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleOpenScanner_1_0(SGWebView webView,
			SGopenScanner_1_0 sGopenScanner) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShowNavigationBar_1_0(SGWebView webView,
			SGshowNavigationBar_1_0 sGshowNavigationBar) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShareItem_1_0(SGWebView webView,
			SGshareItem_1_0 sGshareItem) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSendDataRequest_1_0(SGWebView webView,
			SGsendDataRequest_1_0 sGsendDataRequest) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetSplashScreen_1_0(SGWebView webView,
			SGsetSplashScreen_1_0 sGsetSplashScreen) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleTakeScreenshot_1_0(SGWebView webView,
			SGtakeScreenshot_1_0 sGtakeScreenshot) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetViewProperties_1_0(SGWebView webView,
			SGsetViewProperties_1_0 sGsetViewProperties) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShowSplashScreen_1_0(SGWebView webView,
			SGshowSplashScreen_1_0 sGshowSplashScreen) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetPage_1_0(SGWebView webView, SGsetPage_1_0 sGsetPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleRegisterEvents_1_0(SGWebView webView,
			SGregisterEvents_1_0 sGregisterEvents) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleCloseView_1_0(SGWebView webView,
			SGcloseView_1_0 sGcloseView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShowMenuBar_1_0(SGWebView webView,
			SGshowMenuBar_1_0 sGshowMenuBar) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleGetLocation_1_0(SGWebView webView,
			SGgetLocation_1_0 sGgetLocation) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handlePushNotificationResponseFinished_1_0(
			SGWebView webView,
			SGpushNotificationResponseFinished_1_0 sGpushNotificationResponseFinished) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetMenuBar_1_0(SGWebView webView,
			SGsetMenuBar_1_0 sGsetMenuBar) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleOpenPageExtern_1_0(SGWebView webView,
			SGopenPageExtern_1_0 sGopenPageExtern) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleStartMonitoringResources_1_0(
			SGWebView webView,
			SGstartMonitoringResources_1_0 sGstartMonitoringResources) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handlePageSizeDidChange_1_0(SGWebView webView,
			SGpageSizeDidChange_1_0 sGpageSizeDidChange) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetBackgroundMenu_1_0(SGWebView webView,
			SGsetBackgroundMenu_1_0 sGsetBackgroundMenu) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleClearCache_1_0(SGWebView webView,
			SGclearCache_1_0 sGclearCache) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleGetPushNotificationToken_1_0(
			SGWebView webView,
			SGgetPushNotificationToken_1_0 sGgetPushNotificationToken) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleHideNavigationBar_1_0(SGWebView webView,
			SGhideNavigationBar_1_0 sGhideNavigationBar) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShowAlert_1_0(SGWebView webView,
			SGshowAlert_1_0 sGshowAlert) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleOpenPage_1_0(SGWebView webView, SGopenPage_1_0 sGopenPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShowTab_1_0(SGWebView webView, SGshowTab_1_0 sGshowTab) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetFlashlightMode_1_0(SGWebView webView,
			SGsetFlashlightMode_1_0 sGsetFlashlightMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShowBackgroundMenu_1_0(
			SGWebView webView,
			SGshowBackgroundMenu_1_0 sGshowBackgroundMenu) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetNavigationBarParams_1_0(
			SGWebView webView,
			SGsetNavigationBarParams_1_0 sGsetNavigationBarParams) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetNavigationBar_1_0(SGWebView webView,
			SGsetNavigationBar_1_0 sGsetNavigationBar) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleRefreshPage_1_0(SGWebView webView,
			SGrefreshPage_1_0 sGrefreshPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleHideSplashScreen_1_0(SGWebView webView,
			SGhideSplashScreen_1_0 sGhideSplashScreen) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleStopScanner_1_0(SGWebView webView,
			SGstopScanner_1_0 sGstopScanner) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetVariable_1_0(SGWebView webView,
			SGsetVariable_1_0 sGsetVariable) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleDataResponse_1_0(SGWebView webView,
			SGdataResponse_1_0 sGdataResponse) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleCloseScanner_1_0(SGWebView webView,
			SGcloseScanner_1_0 closeScanner) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * The 1.1 command handlers follow the same rule, so a handler loaded for version 1.0 that
	 * doesn't override them logs 1.1 commands as unsupported.
	 */
	@Override
	public void handleCleanTab_1_1(SGWebView sgWebView, SGcleanTab_1_1 sgCleanTab) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void handleClearCache_1_1(SGWebView sgWebView, SGclearCache_1_1 sgClearCache) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void handleOpenPage_1_1(SGWebView sgWebView, SGopenPage_1_1 sgOpenPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleOpenScanner_1_1(SGWebView sgWebView, SGopenScanner_1_1 sgOpenScanner) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handlePerformCommandsAfterDelay_1_1(SGWebView sgWebView, SGperformCommandsAfterDelay_1_1 sgPerformCommandsAfterDelay) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleScannerCaptureImage_1_1(SGWebView sgWebView, SGscannerCaptureImage_1_1 sgScannerCaptureImage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetConnectionLossMonitoringEnabled_1_1(SGWebView sgWebView, SGsetConnectionLossMonitoringEnabled_1_1 sgSetConnectionLossMonitoringEnabled) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetPreferredStatusBarStyle_1_1(SGWebView sgWebView, SGsetPreferredStatusBarStyle_1_1 sgSetPreferredStatusBarStyle) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetScannerMode_1_1(SGWebView sgWebView, SGsetScannerMode_1_1 sgSetScannerMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleShowTab_1_1(SGWebView sgWebView, SGshowTab_1_1 sgShowTab) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleStopMonitoringResources_1_1(SGWebView sgWebView, SGstopMonitoringResources_1_1 sgStopMonitoringResources) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleTerminateApp_1_1(SGWebView sgWebView, SGterminateApp_1_1 sgTerminateApp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetCurrentLocale_1_1(SGWebView sgWebView, _SGsetCurrentLocale_1_1 sgSetCurrentLocale) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleSetLocalization_1_1(SGWebView sgWebView, _SGsetLocalization_1_1 sgSetLocalization) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleUpdateLocalization_1_1(SGWebView sgWebView, _SGupdateLocalization_1_1 sgUpdateLocalization) {
		throw new UnsupportedOperationException();
	}

	/**
	 * These 1.0 handlers come after the 1.1 ones; the order of methods has no effect on dispatch.
	 */
	@Override
	public void handlePopTabToRoot_1_0(SGWebView sgWebView, SGpopTabToRoot_1_0 sgPopTabToRoot) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handlePopTab_1_0(SGWebView sgWebView, SGpopTab_1_0 sgPopTab) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleFlushTab_1_0(SGWebView sgWebView, SGflushTab_1_0 sgFlushTab) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleReplacePage_1_0(SGWebView sgWebView, SGreplacePage_1_0 sgReplacePage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleHideBackgroundMenu_1_0(SGWebView sgWebView, SGhideBackgroundMenu_1_0 sgHideBackgroundMenu) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleBroadcastEvent_1_0(SGWebView sgWebView, SGbroadcastEvent_1_0 sgBroadcastEvent) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handlePresentNotification_1_0(SGWebView sgWebView, SGpresentNotification_1_0 sgPresentNotification) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handlePushNotificationResponse_1_0(SGWebView sgWebView, SGpushNotificationResponse_1_0 sgPushNotificationResponse) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleToggleKeyboard_1_0(SGWebView sgWebView, SGtoggleKeyboard_1_0 sgToggleKeyboard) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleGetWebStorageEntry_1_0(SGWebView sgWebView, SGgetWebStorageEntry_1_0 sgGetWebStorageEntry) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleStartScanner_1_0(SGWebView sgWebView, SGstartScanner_1_0 sgStartScanner) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The 1.0 and 1.1 stop-monitoring commands each have their own handle method, so a subclass
	 * must override each version it wants to support.
	 */
	@Override
	public void handleStopMonitoringResources_1_0(SGWebView sgWebView, SGstopMonitoringResources_1_0 sgStopMonitoringResources) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleGoogleWalletEnd_1_0(SGWebView sgWebView, SGgoogleWalletEnd_1_0 sgGoogleWalletEnd) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleGoogleWalletStart_1_0(SGWebView sgWebView, SGgoogleWalletStart_1_0 sgGoogleWalletStart) {
		throw new UnsupportedOperationException();
	}

}
