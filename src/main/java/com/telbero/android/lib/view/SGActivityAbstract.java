/*
 * Base activity that turns framework commands, each taking an optional source web view, into
 * native navigation and UI work. Each handle…_1_0 or handle…_1_1 visitor method unpacks one
 * command's parameters and forwards them to a general method such as openPage, showTab, popPage or
 * clearCache. Those methods share a map of named TabStack instances, the key of the foreground
 * stack, the fragment manager and the four layout fields. initLibrary must run before onCreate,
 * which then fetches the shared controllers; a Restorable subclass must assign the layout fields
 * before onResume, which checks them, re-fetches the controllers and runs deferred commands. The
 * back key tries layers, the background menu, page history, the current stack and a short history
 * of left tabs, in that order, before closing the activity.
 */
package com.telbero.android.lib.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.telbero.android.google.wallet.SGGoogleWalletController;
import com.telbero.android.google.wallet.SGLineItem;
import com.telbero.android.google.wallet.SGWalletUtil;
import com.telbero.android.lib.AnimRes;
import com.telbero.android.lib.StyleRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.common.NotificationPresentationType;
import com.telbero.android.lib.controller.ActivityController;
import com.telbero.android.lib.controller.DeviceInfo;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Interface.Restorable;
import com.telbero.android.lib.controller.Interface.WalletCallback;
import com.telbero.android.lib.controller.LayerController;
import com.telbero.android.lib.controller.LocalizationManager;
import com.telbero.android.lib.controller.LocationTracker;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.controller.NetworkTypeResolver;
import com.telbero.android.lib.controller.PendingWebViewRegistry;
import com.telbero.android.lib.controller.PreviewWebViewController;
import com.telbero.android.lib.controller.PushRegistrationController;
import com.telbero.android.lib.controller.ResourceMonitorController;
import com.telbero.android.lib.controller.ScannerController;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.controller.exceptions.LayoutNotSetException;
import com.telbero.android.lib.controller.storage.KeyValueStore;
import com.telbero.android.lib.core.RequestManager;
import com.telbero.android.lib.core.model.JsonPayload;
import com.telbero.android.lib.core.model.NamePair;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.core.resource.CoreCallback;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.lib.model.NamedArray;
import com.telbero.android.lib.model.SGButton;
import com.telbero.android.lib.model.TabStack;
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
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.backgroundmenu.SGBackgroundMenu;
import com.telbero.android.lib.view.custom.container.SGBackgroundMenuContainer;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialogs.TimedProgressDialog;
import com.telbero.android.lib.view.custom.layer.AlertLayer;
import com.telbero.android.lib.view.custom.layer.NotificationLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * abstract superclass for the framework's activities <br />
 */

public abstract class SGActivityAbstract extends FragmentActivity implements HtmlPatterns, IVisitor {

    /**
     * Set per instance from the concrete subclass's simple name, so log lines show which activity
     * wrote them.
     */
    protected String logTag = getClass().getSimpleName();

    /**
     * Runs the seven setters before setting initialized, so a null apiKey, appPackageName,
     * codeBase or appIdentifier throws IllegalArgumentException with the flag still false, and
     * onCreate then refuses to start. apiKey is checked first, so with several nulls the apiKey
     * message is the one seen. The log line leaves out apiKey and codeBase.
     */
    public static void initLibrary(String apiKey, String appPackageName, String codeBase, boolean debugMode, boolean tabletSupport, String appIdentifier, String apiUrl) {
        Log.v("init", "initLibrary with: authority: " + appPackageName + ", debugMode: " + debugMode + ", hasTabletSupport: " + tabletSupport + ", appIdentifier: " + appIdentifier + ", apiUrl: " + apiUrl);
        setApiKey(apiKey);
        setAppPackageName(appPackageName);
        setCodeBase(codeBase);
        setDebugMode(debugMode);
        setTabletSupport(tabletSupport);
        setAppIdentifier(appIdentifier);
        setApiUrl(apiUrl);
        // Checked at the start of onCreate; no code in this class sets it back to false.
        SGActivityAbstract.initialized = true;
    }

    public static boolean testMode = false;

    /**
     * Static display metrics filled from DeviceInfo in each onCreate; they stay 0 until the first
     * activity is created, and each later activity overwrites them.
     */
    public static int displayDensity;
    public static int displayWidth;
    public static int displayHeight;
    public static int statusBarHeight;

    /**
     * Set by initLibrary and checked by onCreate; private, so only this class can change it.
     */
    private static boolean initialized;
    /**
     * Drives getDeviceType and the orientation forced in onConfigurationChanged: landscape when
     * true, portrait when false.
     */
    private static boolean tabletSupport;
    private static boolean debugMode;
    private static String appIdentifier;
    private static String apiUrl;
    private static String appPackageName;
    private static String apiKey;
    private static String codeBase;

    /**
     * Builds the host list only while the static field is null, so later onCreate calls keep the
     * list as it stands, including entries other code may have added to the public field.
     */
    private static void initTrustedDomains() {
        if (trustedDomains == null) {
            trustedDomains = new ArrayList<>();
            trustedDomains.add("storeplatform.example");
            trustedDomains.add("devhost.example");
            trustedDomains.add("storeplatform-pg.example");
            trustedDomains.add("storeplatform-pg1.example");
            trustedDomains.add("storeplatform-pg2.example");
            trustedDomains.add("storeplatform-pg3.example");
            trustedDomains.add("storeplatform-pg4.example");
            trustedDomains.add("storeplatform-pg5.example");
        }
    }

    public static void setDebugMode(boolean debugMode) {
        SGActivityAbstract.debugMode = debugMode;
    }

    public static void setTabletSupport(boolean tabletSupport) {
        SGActivityAbstract.tabletSupport = tabletSupport;
    }

    /**
     * A null codeBase throws; an empty string is accepted and stored.
     */
    public static void setCodeBase(String codeBase) {
        if (codeBase == null) {
            throw new IllegalArgumentException("'codeBase' cannot be null");
        }
        SGActivityAbstract.codeBase = codeBase;
    }

    /**
     * A null key throws; no other check is made, so an empty key is stored.
     */
    public static void setApiKey(String apiKey) {
        if (apiKey == null) {
            throw new IllegalArgumentException("'apiKey' can not be null!");
        }
        SGActivityAbstract.apiKey = apiKey;
    }

    /**
     * Same rule as setApiKey: only null is rejected.
     */
    public static void setAppPackageName(String appPackageName) {
        if (appPackageName == null) {
            throw new IllegalArgumentException("'appPackageName' can not be null!");
        }
        SGActivityAbstract.appPackageName = appPackageName;
    }

    // falls back to the default api url for a missing or blank value
    public static void setApiUrl(String apiUrl) {
        // trim() makes a value of only spaces count as blank, so "   " also takes the default; a
        // non-blank value is stored as given, untrimmed.
        if (apiUrl != null && apiUrl.trim().length() > 0) {
            SGActivityAbstract.apiUrl = apiUrl;
        } else {
            SGActivityAbstract.apiUrl = "https://api.storeplatform.example/";
        }
    }

    /**
     * Only null is rejected; the value also appears in the initLibrary log line.
     */
    public static void setAppIdentifier(String appIdentifier) {
        if (appIdentifier == null) {
            throw new IllegalArgumentException("'appIdentifier' can not be null!");
        }
        SGActivityAbstract.appIdentifier = appIdentifier;
    }

    public static String getCodeBase() {
        return codeBase;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getAppPackageName() {
        return appPackageName;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getAppIdentifier() {
        return appIdentifier;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Returns true unconditionally; no device or version check is made.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Reports the configured tabletSupport flag rather than the screen; isTablet judges the actual
     * screen size instead.
     */
    public static String getDeviceType() {
        return tabletSupport ? "tablet" : "phone";
    }

    /**
     * The same text is shown in the debug toast in onCreate.
     */
    public static String getLibVersion() {
        return "1.1";
    }

    // current time in seconds
    public static String getTimestamp() {
        // Integer division by 1000 truncates, so 1700000000999 ms gives "1700000000"; the
        // empty-string prefix turns the long into text.
        return "" + System.currentTimeMillis() / 1000L;
    }

    /**
     * The SqlCacheEngine instance set in initControllers; null until onCreate has run.
     */
    public ResourceCache getLocalStorage() {
        return localStorage;
    }

    /**
     * Hook for subclasses, called near the end of onCreate after controllers, the stack map,
     * display metrics and the no-action-bar theme are in place, and before the debug toast; the
     * default does nothing.
     */
    protected void onBeforeCreate() {
    }

    /**
     * Holds the web views waiting for page and data responses; handed to the request manager with
     * each request and fed data responses by dispatchDataResponse.
     */
    protected PendingWebViewRegistry pendingWebViewRegistry;
    protected WebViewManager webViewManager;
    protected PreviewWebViewController previewController;
    protected PushRegistrationController pushController;
    /**
     * Typed as CoreCallback but built by RequestManager.getInstanceWithStorage on top of
     * localStorage, which is why initControllers fetches localStorage first.
     */
    protected CoreCallback requestManager;
    protected ResourceCache localStorage;
    protected SGGoogleWalletController googleWalletController;
    /**
     * Dispatches app-level events such as entering background or foreground and tab changes;
     * handleEvent and registerEvents fetch the singleton themselves when this is still null.
     */
    protected WebViewEventRegistry eventBus;
    protected Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    protected Logger messageLogger;
    protected LocationTracker locationController;
    protected ScannerController scannerController;
    protected LocalizationManager localizationManager;
    /**
     * Backs the int and string preference helpers; each helper fetches the singleton when the
     * field is null, so they work even before initControllers.
     */
    protected KeyValueStore keyValueStore;
    protected TimedProgressDialog progressDialog;
    protected SGBackgroundMenu backgroundMenu;
    protected FragmentManager fragmentManager;
    protected DeviceInfo deviceInfo;
    protected WalletCallback pushNotificationHandler;
    protected ResourceMonitorController resourceMonitor;
    protected LayerController layerController;
    /**
     * Set in onBackPressed just before it calls showTab, so showTab does not put the tab being
     * left back into tempTabStack; showTab clears it when it records a tab change not caused by
     * the back key.
     */
    private String pendingBackTarget; //Tab target last restored by the back key
    /**
     * Used as a list with the newest entry at index 0: showTab inserts at the front and drops
     * index 5, onBackPressed removes from the front; Stack's own push and pop are not used.
     */
    private Stack<String> tempTabStack = new Stack<String>(); //Tab stack for tracking last 5 tab actions
    /**
     * Set by cleanTab; clearPendingStack clears its pages and drops it, which happens when a page
     * is opened or replaced on that tab or when a tab transition commits without an animation.
     */
    private TabStack pendingStack; //Stack marked by cleanTab
    /**
     * Assigned in onResume and when a push notification response runs its command list.
     */
    private ISGCommandHandler commandHandler;
    /**
     * Only stored and returned through its setter and getter in this class.
     */
    private int commandVersionCode;


    //-------------------
    // VIEWS
    //-------------------
    protected ViewGroup layoutForMainContentAndNavigationBar;
    /**
     * Fragment container; its id is the replace target in commitFragmentReplacement, and most
     * navigation methods only log while it is null. Restorable subclasses must assign it before
     * onResume.
     */
    protected FrameLayout frameLayoutForMainContent;
    /**
     * Holds the single menu bar container; setMenuBar replaces all of its children.
     */
    protected FrameLayout frameLayoutForMenuBar;
    /**
     * Shows only the current stack's navigation bar; addCurrentNavigationBarToViewHierarchy
     * empties it and adds that bar again.
     */
    protected FrameLayout frameLayoutForNavigationBar;
    protected SGMenuBarContainer menuBarContainer;
    /**
     * Height in dp reported through setMenuBarHeight; 0 until the first report.
     */
    protected int menuBarHeight = 0;
    /**
     * Not assigned in this class; the splash methods do nothing while it is null.
     */
    protected SGSplashScreenContainer splashScreenContainer;
    protected SGPushOverlayContainer pushOverlayContainer;


    //-------------------
    // MANAGERS
    //-------------------
    protected HashMap<String, TabStack> navigationStacks;
    /**
     * Key of the foreground stack in navigationStacks. null means no page has been opened yet, and
     * the first openPage claims its target; showTab first sets the empty string and keeps it when
     * its own target is invalid.
     */
    protected String currentNavigationStackTarget = null;
    /**
     * Milliseconds of the last onEnterBackground; -1 means no pending background period, so a
     * foreground call without a prior background call sends nothing.
     */
    private long backgroundTimestamp = -1;


    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static boolean isGingerbreadOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD);
    }

    public static boolean isHoneycombOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Compares the URL's host, lower-cased with Locale.US so the result does not depend on the
     * device locale, against each listed domain; an exact match or any subdomain counts. With a
     * listed domain a.example, host x.a.example matches but xa.example does not, because the
     * suffix must begin with a dot. A null URL, a URL without host, or a call before onCreate
     * builds the list gives false.
     */
    public static boolean isTrustedDomain(String url) {
        boolean trustedDomain = false;

        if (url != null && trustedDomains != null) {
            String host = Uri.parse(url).getHost();
            if (host != null) {
                host = host.toLowerCase(Locale.US);
                for (int i = 0; i < trustedDomains.size(); i++) {
                    String domain = trustedDomains.get(i).toLowerCase(Locale.US);
                    if (host.equals(domain) || host.endsWith("." + domain)) {
                        trustedDomain = true;
                        break;
                    }
                }
            }
        }


        return trustedDomain;
    }

    /**
     * Replaces the map with an empty one; onCreate calls it before any navigation method can look
     * a stack up.
     */
    protected void createNavigationStacks() {
        navigationStacks = new HashMap<String, TabStack>();
    }

    public SGBackgroundMenu getBackgroundMenu() {
        return backgroundMenu;
    }


    /**
     * null while the key is null or names no stack; HashMap.get accepts a null key and simply
     * finds nothing.
     */
    protected TabStack getCurrentNavigationStack() {
        return navigationStacks.get(currentNavigationStackTarget);
    }

    /**
     * Top page of the current stack, or null when there is no current stack or it has no pages.
     */
    protected BaseFragment getCurrentPage() {
        TabStack stack = getCurrentNavigationStack();
        return (stack == null || stack.isEmpty())
                ? null
                : getCurrentNavigationStack().peek();
    }

    /**
     * The frame is emptied first because a view can have only one parent and the frame must hold
     * only the current tab's bar; when the current stack has no bar, the frame is left empty.
     */
    public void addCurrentNavigationBarToViewHierarchy() {
        TabStack stack = getCurrentNavigationStack();
        this.frameLayoutForNavigationBar.removeAllViews();

        if (stack != null) {
            if (stack.hasNavigationBar()) {
                Log.v(this.logTag, "add navigation bar to view hierarchy by target: " + stack.getTabName());
                this.frameLayoutForNavigationBar.addView(stack.getNavigationBar());
            } else {
                Log.w(this.logTag, "stack with target: " + stack.getTabName() + " has no navigationbar");
            }
        } else {
            Log.v(this.logTag, "addCurrentNavigationBarToViewHierarchy, no active stack");
        }
    }


    /**
     * Logs the network type resolved for this context; onCreate calls it once after the
     * controllers are set.
     */
    public void logActivityState() {
        Log.v(this.logTag, NetworkTypeResolver.getNetworkType(this));
    }

    /**
     * Returns the literal text "null" when ctx is null or the package lookup throws, so callers
     * get printable text; the lookup error is only printed.
     */
    public static String getAppVersionName(Context ctx) {
        String appVersionName = "null";
        try {
            if (ctx != null) {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                appVersionName = packageInfo.versionName;

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    /**
     * Forwards a masked wallet taken from an activity result to the wallet controller, which sends
     * the update request to the server.
     */
    private void handleMaskedWallet(MaskedWallet maskedWallet) {
        this.googleWalletController.sendGoogleWalletUpdateRequestToServer(maskedWallet);
    }

    /**
     * Stored under the fixed variable name with "appStart" as second argument; getAutoLoginKey
     * reads it back with the same two strings. A missing key arrives here as the text "null",
     * which getAutoLoginKey treats as no key.
     */
    private void storeAutoLoginKey(String key) {
        NamePair pair = new NamePair(key, "appStart");
        this.localStorage.putVariable("autoLoginKey", pair);
    }

    /**
     * Hands the response to the pending registry by serial, which handleSendDataRequest_1_0 built
     * as the web view id, a colon and the command serial.
     */
    private void dispatchDataResponse(String pageId, String serial, int status, String body, String bodyContentType) {
        this.pendingWebViewRegistry.onEventData(serial, status, body, bodyContentType);
    }

    // a JSON null value removes the entry
    private void storeWebStorageEntry(String key, JSONArray value, long timeout) {
        // value holds a single element wrapped by handleSetWebStorageEntry_1_0, and the whole
        // one-element array is serialized, so "abc" is stored as ["abc"] together with the
        // timeout. An empty array makes get(0) throw JSONException, which is only printed and
        // nothing is stored.
        try {
            if (value.get(0) != JSONObject.NULL) {
                JsonPayload payload = new JsonPayload(value.toString(), timeout);
                this.localStorage.putEntry(key, payload);
            } else {
                this.localStorage.removeEntry(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // an invalid value removes the variable, the name "did" is never stored
    private void storeSetVariable(String name, String value) {
        // An invalid name leaves storage untouched. A valid value is stored with "null" as the
        // pair's second field; "did" is skipped only on storing, so an invalid value still removes
        // a variable named "did".
        if (SGCommand.isValidAttributeValue(name)) {
            if (SGCommand.isValidAttributeValue(value)) {
                if (!name.equals("did")) {
                    NamePair pair = new NamePair(value, "null");
                    this.localStorage.putVariable(name, pair);
                }
            } else {
                this.localStorage.removeVariable(name);
            }
        }
    }

    /**
     * Answers a getWebStorageEntry request with a webStorageResponse event; when nothing is stored
     * under the name, the reply still carries the serial, with the other fields null.
     */
    private void sendWebStorageResponse(SGWebView view, String name, String serial) {
        JsonPayload entry = this.localStorage.getEntry(name, serial);
        if (entry != null) {
            view.sendEvent("webStorageResponse", entry.toJsonArray());
        } else {
            view.sendEvent("webStorageResponse", new JsonPayload(null, serial, null).toJsonArray());
        }
    }

    /**
     * Runs before a page is opened or replaced: if cleanTab marked the same tab, its old pages are
     * cleared and the mark dropped before the new page is pushed. A null target or no mark changes
     * nothing.
     */
    private void clearPendingStackIfMatches(String target) {
        if (target != null && pendingStack != null && target.equals(pendingStack.getTabName())) {
            clearPendingStack();
        }
    }

    public SGPushOverlayContainer getPushOverlayContainer() {
        return pushOverlayContainer;
    }

    /**
     * clearPages runs before the field is reset; a call with no mark set only resets the field.
     */
    public void clearPendingStack() {
        if (pendingStack != null) pendingStack.clearPages();
        this.pendingStack = null;
    }

    /**
     * Removes only expired entries; clearCache is the wider wipe.
     */
    public void flushLocalStorage() {
        this.localStorage.clearExpiredEntries();
    }


    /****************************************
     * lifecycle hook methods for pause/resume
     ****************************************/


    public void onEnterBackground() {
        // The time is kept so onEnterForeground can report how long the app was away; the
        // background event itself carries an empty parameter array.
        this.backgroundTimestamp = System.currentTimeMillis();
        JSONArray params = new JSONArray();

        NamedArray customEvent = new NamedArray("applicationDidEnterBackground", params);
        this.eventBus.dispatchEvent(customEvent);
    }

    public void onEnterForeground() {
        if (this.backgroundTimestamp != -1) {
            JSONArray params = new JSONArray();

            // Dividing by 1000 truncates, so 90999 ms in background is reported as 90 seconds.
            long timeInBackGround = (System.currentTimeMillis() - this.backgroundTimestamp);
            timeInBackGround = timeInBackGround / 1000;//seconds

            params.put(timeInBackGround);

            NamedArray customEvent = new NamedArray("applicationWillEnterForeground", params);
            this.eventBus.dispatchEvent(customEvent);

            // Resetting to -1 means a second foreground call without a new background period sends
            // no event.
            this.backgroundTimestamp = -1;
        }
    }


    /**
     * With createNew the target's stack is fetched or made and registered; without it the lookup
     * may return null. A null target gives null in both modes and only logs. All navigation
     * callers pass true, so naming any target creates an empty stack for it; onBackPressed passes
     * false so a tab from history is not recreated.
     */
    protected TabStack getOrCreateNavigationStack(String stackNavigationTarget, final boolean createNew) {
        TabStack stack = null;

        if (stackNavigationTarget != null) {
            if (createNew) {
                if (this.navigationStacks.containsKey(stackNavigationTarget)) {
                    Log.i(this.logTag, "found entry for navigation stack with the given target: '" + stackNavigationTarget + "'");
                    stack = this.navigationStacks.get(stackNavigationTarget);
                } else {
                    Log.i(this.logTag, "no entry for navigation stack with the given target, create new one: '" + stackNavigationTarget + "'");
                    stack = new TabStack(stackNavigationTarget);
                    // Stored under getTabName(), so later lookups by target find it only while
                    // that name equals the target given here.
                    this.navigationStacks.put(stack.getTabName(), stack);
                }
            } else {
                stack = this.navigationStacks.get(stackNavigationTarget);
            }
        } else {
            Log.w(this.logTag, "getNavigationStackByTarget(), target is null!");
        }

        return stack;
    }

    /**
     * A valid command target wins; otherwise the target of the web view's fragment is used; with
     * neither, the result is null and a warning is logged. A web view on tab "home" sending
     * targetTab "news" resolves to "news"; with an invalid targetTab it resolves to "home";
     * without a web view it resolves only from the command.
     */
    protected String resolveNavigationStackTarget(SGWebView webView, String sgCommandTarget) {
        sgCommandTarget = this.nullIfInvalid(sgCommandTarget);

        String target = null;

        if (webView != null) {
            // try to resolve from SGWebView
            if (webView.hasFragment()) {
                target = webView.getNavigationStackTarget();
            }

            // try to resolve from current command
            if (sgCommandTarget != null) {
                target = sgCommandTarget;
            }

        } else {
            // webView == null => we only try to resolve by command
            target = sgCommandTarget;
        }

        if (target == null) {
            Log.w(this.logTag, "getNavigationStackTargetBySgCommand => no target is selected!");
        }

        return target;
    }

    /**
     * Replaces whatever fragment sits in the main content frame and commits; a null transaction or
     * fragment skips both, leaving the transaction uncommitted.
     */
    protected void commitFragmentReplacement(FragmentTransaction fragmentTransaction, BaseFragment frag) {
        if (fragmentTransaction != null && frag != null) {
            fragmentTransaction.replace(this.frameLayoutForMainContent.getId(), frag);
            fragmentTransaction.commit();
        }
    }

    /**
     * Forwards the full wallet from an activity result to the wallet controller for the server
     * response.
     */
    public void handleFullWallet(FullWallet fullWallet) {
        this.googleWalletController.sendFullWalletResponseToServer(fullWallet);
    }

    /**
     * Passes null title and params so both are read from the stack's top page.
     */
    protected void updateNavigationBar(TabStack stack, String animationType) {
        this.updateNavigationBarWithParams(stack, null, animationType, null);
    }

    /**
     * Builds the array [title, animation, params] from which the stack's bar buttons are set.
     * Title and params fall back to the top page's stored values and animation to "none". With
     * pages [A, B], B on top, the left button gets A's title, arrow "true" and a popTab action; on
     * a one-page stack the left values are "", "false" and "". Params passed in are modified in
     * place.
     */
    protected void updateNavigationBarWithParams(TabStack stack, String title, String animationType, JSONObject nbParams) {

        // Needs a bar, at least one page and a web view container on the top page; otherwise only
        // a warning is logged and the bar keeps its old state.
        if (stack != null && stack.hasNavigationBar() && stack.size() > 0 && stack.getFragmentWebViewContainer(stack.size() - 1) != null) {

            String leftTitle = "";
            String hasArrow = "false";
            String onUse = "";

            if (title == null) {
                title = stack.getFragmentWebViewContainer((stack.size() - 1)).getTitle(true);
            }

            if (nbParams == null) {
                nbParams = stack.getFragmentWebViewContainer((stack.size() - 1)).getNavigationBarParams(true);
            }

            if (nbParams == null) {
                nbParams = new JSONObject();
            }

            if (animationType == null) {
                animationType = "none";
            }

            // The page right below the top, at index size - 2, supplies the back button; its
            // container must exist as well.
            if (stack.size() > 1 && stack.getFragmentWebViewContainer((stack.size() - 2)) != null) {
                leftTitle = stack.getFragmentWebViewContainer((stack.size() - 2)).getTitle(true);
                hasArrow = "true";
                onUse = new SGpopTab_1_0().getFormattedSGAction();
            }

            // A JSONException here is only printed; the array is still built and sent with
            // whatever params hold.
            try {
                nbParams.put("leftButtonTitle", leftTitle);
                nbParams.put("leftButtonArrow", hasArrow);
                nbParams.put("leftButtonAction", onUse);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray params = new JSONArray();
            params.put(title);
            params.put(animationType);
            params.put(nbParams);
            Log.v(this.logTag, "updateNavigationBar with title: '" + title + "' and animation '" + animationType + "' and navigationBarParams: '" + nbParams + "'");

            stack.setNavigationBarButtons(params);
        } else {
            Log.w(this.logTag, "updateNavigationBar is not possible.");
        }
    }

    /**
     * dispatch a valid command to the command handler for its version
     *
     * @param commands
     */
    public void delegateSGCommands(SGCommands commands) {
        // Picks the handler matching the commands' version number and runs them with no source web
        // view. Once the activity is finishing nothing runs, and that case logs the same warning
        // as a missing handler.
        if (commands != null) {
            ISGCommandHandler handler = SGCommandHandlerGeneral.getInstanceByVersion(this, commands.getVersionNumber());
            if (handler != null && !isFinishing()) {
                handler.performSGCommands(null, commands);
            } else {
                Log.w(this.logTag, "delegateSGCommands/mSgCommandHandler is not set!");
            }
        } else {
            Log.w(this.logTag, "delegateSGCommands/sgCommandsModel is not set");
        }
    }

    // firing the onLoad event
    public void handleOnLoad(SGWebView view) {
        // Fires the page-load listeners of the sending view; onLoad without a view is reported as
        // an error.
        if (view != null) {
            view.firePageLoadListeners();
        } else {
            Logger.logError(this.logTag, "The SGCommand 'onLoad' can only be called from a WebView.");
        }
    }

    /**
     * Fetches the layer controller lazily and queues a notification layer with the given
     * presentation and timing; queued layers are the first thing the back key dismisses.
     */
    public void showLayer(SGWebView webView, NotificationPresentationType presentationType, String src, String content, JSONObject notificationParams, String baseUrl, float timeOut, float animationSpeedFactor) {
        if (this.layerController == null) {
            this.layerController = LayerController.getInstance(this);
        }
        layerController.addLayer(new NotificationLayer(this, presentationType, src, content, notificationParams, baseUrl, timeOut, animationSpeedFactor));
    }

    // event bus
    public void handleEvent(SGWebView webView, NamedArray customEvent) {
        // A null event is ignored; the bus is fetched here when onCreate has not set it.
        if (this.eventBus == null) this.eventBus = WebViewEventRegistry.getInstance();
        if (customEvent != null) eventBus.dispatchEvent(customEvent);
    }

    /**
     * Delay is in seconds: exactly 0 runs the commands at once through the general handler, a
     * positive value starts a DelayedCommandTimer, and a negative value only logs. A delay of 1.5
     * becomes 1500 ms, and the timer receives 1500 and 1501.
     */
    public void performCommandsAfterDelay(SGWebView webView, SGCommands commands, double delay) {
        if (commands != null) {
            if (delay == 0.0) {
                Log.v(this.logTag, "performCommandsAfterDelay => perform SGCommands directly");
                SGCommandHandlerGeneral.getInstance(this).performSGCommands(webView, commands);
            } else if (delay > 0.0) {
                // delay is given in seconds
                long delayMillis = (long) (1000.0 * delay);
                // The cast truncates, so 0.0015 seconds becomes 1 ms and any delay below 1 ms
                // becomes 0 ms, still handed to the timer rather than run directly.
                Log.v(this.logTag, "performCommandsAfterDelay => start new timer with: " + delayMillis + " ms.");
                new DelayedCommandTimer(this, delayMillis, 1L + delayMillis, webView, commands).start();
            } else {
                Log.w(this.logTag, "can not performCommandsAfterDelay() with the given delay: " + delay);
            }
        } else {
            Log.w(this.logTag, "can not performCommandsAfterDelay().");
        }
    }

    /**
     * The version number is set before the commands are buffered; delegateSGCommands picks its
     * handler by that number. The monitor keeps the web view and starts its timer with timeOut.
     */
    public void performCommands(SGWebView webView, SGCommands commands, double timeOut, String versionNumber) {
        commands.setVersionNumber(versionNumber);
        this.resourceMonitor.bufferCommand(commands);
        this.resourceMonitor.setWebView(webView);
        this.resourceMonitor.startTimer(timeOut);
    }

    @Override
    public void handleBroadcastEvent_1_0(SGWebView webView, SGbroadcastEvent_1_0 broadcastEvent) {
        // Converts the broadcast command into an event and dispatches it through handleEvent.
        if (broadcastEvent != null) {
            handleEvent(webView, broadcastEvent.toSGEvent());
        }
    }

    @Override
    public void handleClearCache_1_0(SGWebView webView, SGclearCache_1_0 sgClearCache) {
        // Version 1.0 carries no key lists, so both lists are null and clearCache wipes the local
        // cache with clearAll false, plus the sending web view's cache.
        if (sgClearCache != null) {
            this.clearCache(webView, null, null);
        }
    }

    @Override
    public void handleCloseScanner_1_0(SGWebView webView, SGcloseScanner_1_0 closeScanner) {
        // Not supported for v1.0
    }

    @Override
    public void handleCloseView_1_0(SGWebView webView, SGcloseView_1_0 sgCloseView) {
        // closeView runs the same path as the back key, so a queued layer or open menu is closed
        // before any page is.
        if (sgCloseView != null) {
            this.closeView(webView);
        }

    }

    /**
     * receives the response to a {@link #sendDataRequest} call
     */
    @Override
    public void handleDataResponse_1_0(SGWebView webView, SGdataResponse_1_0 dataResponse) {
        // Accepted only without a source web view. status must be a decimal integer:
        // Integer.parseInt throws NumberFormatException for other text or a missing value. The
        // response goes to the waiting web view first and is cached afterwards with its bucket and
        // age.
        if (webView != null) {
            Logger.logError(this.logTag, "The SGCommand 'dataResponse' can not be called from a WebView.");
        } else {
            if (dataResponse != null) {
                String pageId = dataResponse.getValueForParameter("pageId");
                String serial = dataResponse.getValueForParameter("serial");
                int status = Integer.parseInt(dataResponse.getValueForParameter("status"));
                String data = dataResponse.getValueForParameter("body");
                String bodyContentType = dataResponse.getValueForParameter("bodyContentType");
                String maxAge = dataResponse.getValueForParameter("maxAge");
                String bucket = dataResponse.getValueForParameter("bucket");
                // maxAge "3600" gives 3600; "0" or a missing value gives 0 without parsing; any
                // other text must parse as a long.
                long time = (maxAge != null && !maxAge.equalsIgnoreCase("0")) ? Long.parseLong(maxAge) : 0l;
                this.dispatchDataResponse(pageId, serial, status, data, bodyContentType);
                this.requestManager.cacheDataResponse(status, pageId, serial, data, bodyContentType, bucket, time);
            }
        }

    }


    @Override
    public void handleFlushTab_1_0(SGWebView webView, SGflushTab_1_0 sgFlushTab) {
        if (sgFlushTab != null) {
            // Passes the raw targetTab; flushTab resolves it against the web view.
            this.flushTab(webView, sgFlushTab.getValueForParameter("targetTab"));
        }
    }

    @Override
    public void handleGetLocation_1_0(SGWebView webView, SGgetLocation_1_0 getLocation) {
        // The web view is added to the tracker before the command is checked, so a null command
        // still registers the view but starts nothing. timeout must be an integer string, since
        // Integer.valueOf throws otherwise.
        this.locationController.addWebView(webView);
        if (getLocation != null) {
            String accuracy = getLocation.getValueForParameter("minAccuracy");
            String timer = getLocation.getValueForParameter("timeout");
            if (accuracy != null) this.locationController.setAccuracy(accuracy);
            if (timer != null) this.locationController.setTimerCount(Integer.valueOf(timer));

            this.locationController.startGettingLocation();
        }
    }

    @Override
    public void handleGetPushNotificationToken_1_0(SGWebView webView, SGgetPushNotificationToken_1_0 getPushNotification) {
        // Catches Error rather than Exception, so a missing library class lands here; debug builds
        // show it as a toast and the trace is printed in every mode.
        try {
            this.pushController.restorePushToken();
        } catch (Error e) {
            if (isDebugMode()) {
                Toast.makeText(this, "can not perform getPushNotificationToken/google play services lib was not found: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void handleGetWebStorageEntry_1_0(SGWebView webView, SGgetWebStorageEntry_1_0 sgGetWebStorageEntry) {
        // Only from a web view, since the reply goes back to that view as an event.
        if (webView == null) {
            Logger.logError(this.logTag, "The SGCommand 'getWebStorageEntry' can only be called from a WebView.");
        } else {
            if (sgGetWebStorageEntry != null) {
                String serial = sgGetWebStorageEntry.getValueForParameter("serial");
                this.sendWebStorageResponse(webView, sgGetWebStorageEntry.getValueForParameter("name"), serial);
            }
        }
    }

    @Override
    public void handleGoogleWalletChangeMaskedWallet_1_0(SGWebView webView, SGgoogleWalletChangeMaskedWallet_1_0 changeMW) {
        if (changeMW != null) {
            // Forwards only the transaction id; the wallet controller starts the change request.
            this.changeMaskedWallet(changeMW.getValueForParameter("googleTransactionId"));

        }
    }

    @Override
    public void handleGoogleWalletEnd_1_0(SGWebView webView, SGgoogleWalletEnd_1_0 end) {
        if (end != null) {
            // The four values arrive as text; notifyGoogleOnTransaction turns success into a
            // boolean.
            this.notifyGoogleOnTransaction(webView, end.getValueForParameter("success"), end.getValueForParameter("googleTransactionId"), end.getValueForParameter("errorReason"), end.getValueForParameter("errorReasonDetailed"));
        }
    }

    @Override
    public void handleGoogleWalletSendFullWalletRequest_1_0(SGWebView webView, SGgoogleWalletSendFullWalletRequest_1_0 requestFWP) {

        if (requestFWP != null) {
            // lineItems arrives as JSON text and is parsed into typed line items by
            // requestFullWallet.
            this.requestFullWallet(webView, requestFWP.getValueForParameter("lineItems"), requestFWP.getValueForParameter("googleTransactionId"), requestFWP.getValueForParameter("totalPrice"), requestFWP.getValueForParameter("currencyCode"));
        }
    }

    @Override
    public void handleGoogleWalletStart_1_0(SGWebView webView, SGgoogleWalletStart_1_0 googleWalletStart) {
        if (googleWalletStart != null) {
            // Starts the masked wallet request with price, currency code and merchant name as
            // text.
            this.requestMaskedWallet(googleWalletStart.getValueForParameter("totalPrice"), googleWalletStart.getValueForParameter("currencyCode"), googleWalletStart.getValueForParameter("merchantName"));
        }

    }

    @Override
    public void handleHideBackgroundMenu_1_0(SGWebView webView, SGhideBackgroundMenu_1_0 hideBackgroundMenu) {
        // getIsMenuOpenFinished is read as "the menu is open": closing happens only when it
        // reports true, otherwise a warning is logged.
        if (this.backgroundMenu != null) {
            if (this.backgroundMenu.getIsMenuOpenFinished()) {
                this.backgroundMenu.closeMenu();
            } else {
                Log.w(this.logTag, "BackgroundMenu is already closed.");
            }
        } else {
            Log.w(this.logTag, "SGshowBackgroundMenu, SGsetBackgroundMenu not called.");
        }
    }

    @Override
    public void handleHideMenuBar_1_0(SGWebView webView, SGhideMenuBar_1_0 sgHideBar) {
        if (sgHideBar != null) {
            // The animation type comes from the command; hideMenuBar maps fade and slide to
            // resources.
            this.hideMenuBar(webView, sgHideBar.getAnimationType());
        }
    }

    @Override
    public void handleHideNavigationBar_1_0(SGWebView webView, SGhideNavigationBar_1_0 sgHideNavigation) {
        if (sgHideNavigation != null) {
            // Target and animation name are passed raw; hideNavigationBarAnimated resolves and
            // maps them.
            this.hideNavigationBarAnimated(webView, sgHideNavigation.getValueForParameter("targetTab"), sgHideNavigation.getValueForParameter("animation"));
        }
    }

    @Override
    public void handleHideSplashScreen_1_0(SGWebView webView, SGhideSplashScreen_1_0 hideSplashScreen) {
        if (hideSplashScreen != null) {
            // Forwards to the splash container, which does nothing while it is unset.
            this.hideSplashScreen(webView);
        }
    }

    @Override
    public void handleOnLoad_1_0(SGWebView webView, SGonload_1_0 sgOnload) {
        if (sgOnload != null) {
            this.handleOnLoad(webView);
        }
    }

    @Override
    public void handleOpenPageExtern_1_0(SGWebView webView, SGopenPageExtern_1_0 openPageExt) {
        // A null command sends nothing; an invalid src is filtered by openPageExtern.
        if (openPageExt != null) this.openPageExtern(webView, openPageExt.getValueForParameter("src"));
    }

    @Override
    public void handleOpenPage_1_0(SGWebView webView, SGopenPage_1_0 sgOpenPage) {
        if (sgOpenPage != null) {
            // Version 1.0 has no emulateBrowser or animated parameters, so the texts "false" and
            // "true" are passed for openPage to parse.
            this.openPage(webView, sgOpenPage.getValueForParameter("src"), sgOpenPage.getValueForParameter("targetTab"), sgOpenPage.getValueForParameter("title"), sgOpenPage.getValueForParameter("previewSrc"), sgOpenPage.getPreviewParamsJson(), sgOpenPage.getNavigationBarParamsJson(), "false", "true"); //always animated

        }
    }

    @Override
    public void handleOpenScanner_1_0(SGWebView webView, SGopenScanner_1_0 sgOpenScanner){
        if (sgOpenScanner != null) {
            // Version 1.0 has no scanner modes, so null leaves the scanner controller's current
            // modes in place.
            openScanner(webView, sgOpenScanner.getSource(), sgOpenScanner.getValueForParameter("eventParams"), sgOpenScanner.getValueForParameter("animation"), null);
        }
    }

    @Override
    public void handlePageSizeDidChange_1_0(SGWebView webView, SGpageSizeDidChange_1_0 change) {
        // Only from a web view; asks the sending web view to query its content size again.
        if (webView == null) {
            Logger.logError(this.logTag, "The SGCommand 'pageSizeDidChange' can only be called from a WebView.");
        } else {
            if (change != null) {
                webView.queryContentSize(false);
            }
        }
    }

    @Override
    public void handlePopTabToRoot_1_0(SGWebView webView, SGpopTabToRoot_1_0 sgPopTabToRoot) {
        if (sgPopTabToRoot != null) {
            // Passes the raw targetTab; popTabToRoot resolves it and needs at least two pages.
            this.popTabToRoot(webView, sgPopTabToRoot.getValueForParameter("targetTab"));

        }
    }

    @Override
    public void handlePopTab_1_0(SGWebView webView, SGpopTab_1_0 sgPopTab) {
        if (sgPopTab != null) {
            // popPage decides between going back in the page's own history and popping the stack.
            this.popPage(webView, sgPopTab.getValueForParameter("targetTab"));
        }

    }

    @Override
    public void handlePreloadView_1_0(SGWebView webView, SGpreloadView_1_0 sgPreloadView) {
        if (sgPreloadView != null) {
            // The source is used as the page id for a preview web view.
            this.preloadView(webView, sgPreloadView.getSource());
        }
    }

    @Override
    public void handlePresentNotification_1_0(SGWebView webView, SGpresentNotification_1_0 sgPresentNotification) {
        if (sgPresentNotification != null) {
            // All presentation values come from the command's own getters, including timeout and
            // animation speed factor.
            this.showLayer(webView, sgPresentNotification.getPresentationType(), sgPresentNotification.getSource(), sgPresentNotification.getContent(), sgPresentNotification.getNotificationParamsJson(), sgPresentNotification.getBaseUrl(), sgPresentNotification.getTimeOut(), sgPresentNotification.getAnimationSpeedFactor());
        }

    }

    @Override
    public void handlePushNotificationResponseFinished_1_0(SGWebView webView, SGpushNotificationResponseFinished_1_0 response) {
        if (response != null) {
            // The notification id selects which push overlay is hidden.
            String uid = response.getValueForParameter("notificationId");
            pushController.hidePushOverlay(uid);
        }

    }

    @Override
    public void handlePushNotificationResponse_1_0(SGWebView webView, SGpushNotificationResponse_1_0 response) {
        if (response != null) {
            // Runs the embedded command list with the general handler and keeps that handler in
            // commandHandler; the sending web view is passed on as source.
            SGCommands commandlist = response.getCommandsList();
            this.commandHandler = SGCommandHandlerGeneral.getInstance(this);
            this.commandHandler.performSGCommands(webView, commandlist);
        }

    }

    @Override
    public void handleRefreshPage_1_0(SGWebView webView, SGrefreshPage_1_0 sgRefreshPage) {

        // Only from a web view; the command itself is not inspected.
        if (webView != null) {
            webView.refreshContent();
        } else {
            Logger.logError(this.logTag, "The SGCommand 'refreshPage' can only be called from a WebView.");
        }
    }

    @Override
    public void handleRegisterEvents_1_0(SGWebView webView, SGregisterEvents_1_0 sgRegisterEvents) {
        // The event list comes from the command; registerEvents requires a web view.
        if (sgRegisterEvents != null) {
            LinkedList<NamedArray> events = sgRegisterEvents.getEventList();
            this.registerEvents(webView, events);
        }

    }

    @Override
    public void handleReplacePage_1_0(SGWebView webView, SGreplacePage_1_0 sgReplacePage) {
        if (sgReplacePage != null) {
            // Version 1.0 replaces pages without browser emulation.
            this.replacePage(webView, sgReplacePage.getValueForParameter("src"), sgReplacePage.getValueForParameter("targetTab"), sgReplacePage.getValueForParameter("title"), sgReplacePage.getValueForParameter("previewSrc"), sgReplacePage.getPreviewParamsJson(), sgReplacePage.getNavigationBarParamsJson(), false);
        }

    }

    @Override
    public void handleSendDataRequest_1_0(SGWebView webView, SGsendDataRequest_1_0 sgSendDataRequest) {
        // Only from a web view, with a command whose source is an sgapi URL; other sources are
        // dropped silently.
        if (webView == null) {
            Logger.logError(this.logTag, "The SGCommand 'sendDataRequest' can only be called from a WebView.");
        } else {
            if (sgSendDataRequest != null && this.isApiUrl(sgSendDataRequest)) {
                String src = stripScheme(sgSendDataRequest.getValueForParameter("src"));
                String serial = sgSendDataRequest.getValueForParameter("serial");
                Log.d("ASDASD", "dataRequest : " + src + " serial : " + serial);
                String data = sgSendDataRequest.getValueForParameter("body");
                String bodyContentType = sgSendDataRequest.getValueForParameter("bodyContentType");
                // noCache is set only by the text "1", compared ignoring case; "true" leaves
                // caching on.
                boolean noCache = (sgSendDataRequest.getValueForParameter("noCache") != null && sgSendDataRequest.getValueForParameter("noCache").equalsIgnoreCase("1"));
                // The serial is prefixed with the web view's unique id and a colon, so two views
                // using the same serial get different keys: id 7 and serial 3 give "7:3".
                this.sendDataRequest(webView, (noCache), webView.getUniqueIdAsString() + ":" + serial, src, data, bodyContentType);
            }
        }

    }

    @Override
    public void handleSetAutologinKey_1_0(SGWebView webView, SGsetAutologinKey_1_0 sgSetAutologinKey) {
        // Not accepted from a web view. A missing key is stored as the text "null", which
        // getAutoLoginKey reads as no key.
        if (webView != null) {
            Logger.logError(this.logTag, "The SGCommand 'setAutologinKey' can not be called from a WebView.");
        } else {
            if (sgSetAutologinKey != null) {
                String key = sgSetAutologinKey.getValueForParameter("key");
                this.storeAutoLoginKey((key == null) ? "null" : key);
            }
        }

    }

    @Override
    public void handleSetBackgroundMenu_1_0(SGWebView webView, SGsetBackgroundMenu_1_0 sgSetBackgroundMenu) {
        if (sgSetBackgroundMenu != null) {
            // The trigger is fixed to "gestureRecognizer"; identifier and presentation type get
            // their defaults in setBackgroundMenu.
            this.setBackgroundMenu(webView, sgSetBackgroundMenu.getValueForParameter("targetMenu"), sgSetBackgroundMenu.getValueForParameter("src"), sgSetBackgroundMenu.getValueForParameter("defaultPresentationType"), "gestureRecognizer");
        }
    }

    @Override
    public void handleSetFlashlightMode_1_0(SGWebView webView, SGsetFlashlightMode_1_0 setFlashlightMode) {
        //NOP
    }

    @Override
    public void handleSetMaintenanceMode_1_0(SGWebView webView, SGsetMaintenanceMode_1_0 setMaintenanceMode) {
        //NOP
    }

    @Override
    public void handleSetMenuBar_1_0(SGWebView webView, SGsetMenuBar_1_0 sgSetBar) {
        if (sgSetBar != null) {
            // setMenuBar replaces any existing bar with a new hidden one.
            this.setMenuBar(webView, sgSetBar.getValueForParameter("src"));
        }
    }

    @Override
    public void handleSetNavigationBarParams_1_0(SGWebView webView, SGsetNavigationBarParams_1_0 sgSetNavigationBarP) {
        if (sgSetNavigationBarP != null) {
            // Params are passed as raw text; setNavigationBarParams parses them.
            this.setNavigationBarParams(webView, sgSetNavigationBarP.getValueForParameter("title"), sgSetNavigationBarP.getValueForParameter("navigationBarParams"));
        }
    }

    @Override
    public void handleSetNavigationBar_1_0(SGWebView webView, SGsetNavigationBar_1_0 sgSetNavBar) {
        if (sgSetNavBar != null) {

            // setNavigationBarForTab destroys any existing bar of the target stack before loading
            // the new one.
            this.setNavigationBarForTab(webView, sgSetNavBar.getValueForParameter("targetTab"), sgSetNavBar.getValueForParameter("src"));

        }
    }

    @Override
    public void handleSetPage_1_0(SGWebView webView, SGsetPage_1_0 sgSetPage) {
        // Page content, id, base URL, bucket and max age go to the request manager's
        // handleSetPage; the web view is not involved.
        if (sgSetPage != null) {
            String pageId = sgSetPage.getPageId();
            String baseUrl = sgSetPage.getBaseUrl();
            String data = sgSetPage.getContent();
            String bucket = sgSetPage.getValueForParameter("bucket");
            long maxAge = sgSetPage.getMaxAge();
            requestManager.handleSetPage(pageId, baseUrl, data, bucket, maxAge);
        }
    }

    @Override
    public void handleSetScrollingEnabled_1_0(SGWebView webView, SGsetScrollingEnabled_1_0 setScrollingEnabled) {
        // Only "1" or "true", ignoring case, enables; any other valid value such as "0" or "yes"
        // disables both scroll bars and scrolling. An invalid value changes nothing.
        if (webView == null) {
            Logger.logError(this.logTag, "The SGCommand 'setScrollingEnabled' can only be called from a WebView.");
        } else {
            if (setScrollingEnabled != null) {
                String enabled = setScrollingEnabled.getValueForParameter("enabled");
                if (SGCommand.areValidAttributeValues(enabled)) {
                    if (enabled.equalsIgnoreCase("1") || enabled.equalsIgnoreCase("true")) {
                        webView.setVerticalScrollBarEnabled(true);
                        webView.setHorizontalScrollBarEnabled(true);
                        webView.setScrollingEnabled(true);
                    } else {
                        webView.setVerticalScrollBarEnabled(false);
                        webView.setHorizontalScrollBarEnabled(false);
                        webView.setScrollingEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void handleSetSplashScreen_1_0(SGWebView webView, SGsetSplashScreen_1_0 setSplashScreen) {
        if (setSplashScreen != null) {
            setSplashScreen(webView, setSplashScreen.getSource());
        }

    }

    @Override
    public void handleSetTouchInputEnabled_1_0(SGWebView webView, SGsetTouchInputEnabled_1_0 setTouchInputEnabled) {
        if (setTouchInputEnabled != null) {
            setTouchInputEnabled(webView, setTouchInputEnabled.getValueForParameter("enabled"));
        }

    }

    @Override
    public void handleSetVariable_1_0(SGWebView webView, SGsetVariable_1_0 sgSetVariable) {
        if (webView != null) {
            Logger.logError(this.logTag, "The SGCommand 'setVariable' can not be called from a WebView.");
        } else {
            if (sgSetVariable != null) {
                this.storeSetVariable(sgSetVariable.getValueForParameter("name"), sgSetVariable.getValueForParameter("value"));

            }
        }

    }

    @Override
    public void handleSetViewProperties_1_0(SGWebView webView, SGsetViewProperties_1_0 sgSetViewProperties) {
        if (webView == null) {
            Logger.logError(this.logTag, "The SGCommand 'setViewProperties' can only be called from a WebView.");
        } else {
            if (sgSetViewProperties != null) {
                webView.setViewProperties(sgSetViewProperties.getParamsMap());
            }
        }

    }

    @Override
    public void handleSetWebStorageEntry_1_0(SGWebView webView, SGsetWebStorageEntry_1_0 sgSetWebStorageEntry) {
        // The value is read raw from the "p" object instead of through getValueForParameter, which
        // returns text, so numbers, objects and JSON null keep their JSON type.
        if (sgSetWebStorageEntry != null) {

            JSONObject model = null;

            // the raw value is read from the command's "p" object
            try {
                model = sgSetWebStorageEntry.getJson().getJSONObject("p");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The name is read as text; the value is wrapped in a one-element array, and a JSON
            // null there makes storeWebStorageEntry remove the key.
            String key = sgSetWebStorageEntry.getValueForParameter("name");
            JSONArray value = new JSONArray();
            value.put(model.opt("value"));

            long sgTimeout;
            // A present timeout must parse as a long, else NumberFormatException; without the
            // parameter the timeout is 0.
            if (sgSetWebStorageEntry.hasParam("timeout")) {
                sgTimeout = Long.parseLong(sgSetWebStorageEntry.getValueForParameter("timeout"));
            } else {
                sgTimeout = 0l;
            }

            this.storeWebStorageEntry(key, value, sgTimeout);
        }

    }

    @Override
    public void handleShareItem_1_0(SGWebView webView, SGshareItem_1_0 sgShareItem) {
        // Title, deepLink and imageURL must all be valid, or only a warning is logged. The link is
        // sent as the text, the image URL as a stream extra, and the chooser lets the user pick
        // the receiving app.
        if (sgShareItem != null && SGCommand.areValidAttributeValues(sgShareItem.getValueForParameter("title"), sgShareItem.getValueForParameter("deepLink"), sgShareItem.getValueForParameter("imageURL"))) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, sgShareItem.getValueForParameter("title"));
            share.putExtra(Intent.EXTRA_TEXT, sgShareItem.getValueForParameter("deepLink"));
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(sgShareItem.getValueForParameter("imageURL")));
            startActivity(Intent.createChooser(share, "share"));
        } else {
            Log.w(this.logTag, "shareItem cmd is not valid.");
        }
    }

    @Override
    public void handleShowAlert_1_0(SGWebView webView, SGshowAlert_1_0 sgShowAlert) {
        if (sgShowAlert != null) {
            // All alert values, including the commands run on timeout, come from the command's
            // getters.
            this.showAlert(webView, sgShowAlert.getTitle(), sgShowAlert.getMessage(), sgShowAlert.getButtonList(), sgShowAlert.getCancelButton(), sgShowAlert.getTimeOut(), sgShowAlert.getTimeOutCmdList());
        }

    }

    @Override
    public void handleShowBackgroundMenu_1_0(SGWebView webView, SGshowBackgroundMenu_1_0 showBackgroundMenu) {
        // Requires a prior setBackgroundMenu and a menu not yet open. targetMenu defaults to
        // "primary" and must be "primary" or "secondary" in any case; presentationType defaults to
        // backgroundRight here, whereas setBackgroundMenu defaults to backgroundLeft.
        if (this.backgroundMenu != null) {
            if (!backgroundMenu.getIsMenuOpenFinished()) {
                if (showBackgroundMenu != null) {

                    String id = "primary";
                    String presentationType = PresentationType.backgroundRight.toString();

                    // Without the parameter the identifier stays "primary"; a present but empty
                    // value then fails the identifier check.
                    if (!showBackgroundMenu.hasParam("targetMenu")) {
                        id = "primary";
                    } else {
                        id = showBackgroundMenu.getValueForParameter("targetMenu");
                    }

                    if (!id.equalsIgnoreCase("primary") && !id.equalsIgnoreCase("secondary")) {
                        Log.w(this.logTag, "showBackgroundMenu, no valid identifier for backgroundMenu: " + id);
                    } else {
                        if (showBackgroundMenu.hasParam("presentationType")) {
                            presentationType = showBackgroundMenu.getValueForParameter("presentationType");
                        }
                        if (backgroundMenu != null) backgroundMenu.openMenu(id, presentationType);
                    }
                } else {
                    Log.w(this.logTag, "showBackgroundMenu, cmd is null");
                }
            } else {
                Log.w(this.logTag, "showBackgroundMenu, BackgroundMenu is already opened.");
            }

        } else {
            Log.w(this.logTag, "SGshowBackgroundMenu, SGsetBackgroundMenu not called.");
        }

    }

    @Override
    public void handleShowMenuBar_1_0(SGWebView webView, SGshowMenuBar_1_0 sgShowBar) {
        if (sgShowBar != null) {
            // The animation type comes from the command; showMenuBar maps fade and slide to
            // resources.
            this.showMenuBar(webView, sgShowBar.getAnimationType());
        }
    }

    @Override
    public void handleShowNavigationBar_1_0(SGWebView webView, SGshowNavigationBar_1_0 sgShowsNavigation) {
        if (sgShowsNavigation != null) {
            // Target and animation name are passed raw; showNavigationBarAnimated resolves and
            // maps them.
            this.showNavigationBarAnimated(webView, sgShowsNavigation.getValueForParameter("targetTab"), sgShowsNavigation.getValueForParameter("animation"));
        }
    }

    @Override
    public void handleShowSplashScreen_1_0(SGWebView webView, SGshowSplashScreen_1_0 showSplashScreen) {
        if (showSplashScreen != null) {
            // Forwards to the splash container, which does nothing while it is unset.
            this.showSplashScreen(webView);
        }

    }

    @Override
    public void handleShowTab_1_0(SGWebView webView, SGshowTab_1_0 sgShowTab) {
        if (sgShowTab != null) {
            //for 1.0, transition and speedfactor is null.
            this.showTab(webView, sgShowTab.getValueForParameter("targetTab"), null, null);
        }

    }

    @Override
    public void handleStartMonitoringResources_1_0(SGWebView webView, SGstartMonitoringResources_1_0 startMonitoringResources) {
        if (startMonitoringResources != null) {
            // Registers the monitor's receiver and hands it the splash screen container.
            this.startMonitoringResources(webView);
        }
    }

    @Override
    public void handleStartScanner_1_0(SGWebView webView, SGstartScanner_1_0 startScanner) {
        //Not supported for v1.0
    }

    @Override
    public void handleStopMonitoringResources_1_0(SGWebView webView, SGstopMonitoringResources_1_0 stopMonitoringResources) {
        if (stopMonitoringResources != null) {
            // Version 1.0 carries no timeout, so 0 is passed; version 1.1 passes the command's own
            // timeout.
            SGCommands cmdList = stopMonitoringResources.getCommandList();
            this.performCommands(webView, cmdList, 0, "1.0");
        }
    }

    @Override
    public void handleStopScanner_1_0(SGWebView webView, SGstopScanner_1_0 stopScanner) {
        // Not supported for v1.0
    }

    @Override
    public void handleTakeScreenshot_1_0(SGWebView webView, SGtakeScreenshot_1_0 takeScreenShot) {
        if (takeScreenShot != null) {
            // The id must be valid for a screenshot to be taken.
            this.takeScreenshot(webView, takeScreenShot.getValueForParameter("id"));

        }

    }

    @Override
    public void handleToggleKeyboard_1_0(SGWebView webView, SGtoggleKeyboard_1_0 toggleKeyboard) {

        // mode "true" focuses the sending web view and forces the soft keyboard, but only when
        // some view already has focus; "false" hides it from the focused view's window. Any other
        // mode, a null command or a null web view does nothing.
        if (webView != null) {

            if (toggleKeyboard != null) {

                final String mode = toggleKeyboard.getValueForParameter("mode");
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = this.getCurrentFocus();

                if (imm == null) {
                    Log.w(this.logTag, "Keyboard is not available. NULL");
                    return;
                } else if ("true".equals(mode)) {
                    if (focusView != null) {

                        webView.requestFocus();

                        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the
                        // "false" mode does.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    } else {
                        Log.w(this.logTag, "focusView is null");
                    }
                } else if ("false".equals(mode)) {
                    if (focusView != null) {


                        // hideSoftInputFromWindow needs the token of an attached window; a view
                        // without one is only logged.
                        if (focusView.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);

                        } else {
                            Log.w(this.logTag, "Window token is null");

                        }
                    } else {
                        Log.w(this.logTag, "focusView is null");
                    }
                }
            }
        }
    }

    @Override
    public void handleCleanTab_1_1(SGWebView webView, SGcleanTab_1_1 sgCleanTab) {
        if (sgCleanTab != null) {
            // cleanTab only marks the stack; its pages are cleared on the next open or replace on
            // that tab.
            cleanTab(webView, sgCleanTab.getValueForParameter("targetTab"));
        }
    }

    @Override
    public void handleClearCache_1_1(SGWebView webView, SGclearCache_1_1 sgClearCache) {
        if (sgClearCache != null) {
            // The keys list is passed as the exception list; when getKeysList returns null both
            // lists are null and the whole local cache is wiped as in version 1.0.
            this.clearCache(webView, sgClearCache.getKeysList(), null);
        }
    }

    @Override
    public void handleOpenPage_1_1(SGWebView webView, SGopenPage_1_1 sgOpenPage) {
        if (sgOpenPage != null) {
            // Version 1.1 passes emulateBrowser and animated as received; openPage defaults them
            // to false and true when missing.
            this.openPage(webView, sgOpenPage.getValueForParameter("src"), sgOpenPage.getValueForParameter("targetTab"), sgOpenPage.getValueForParameter("title"), sgOpenPage.getValueForParameter("previewSrc"), sgOpenPage.getPreviewParamsJson(), sgOpenPage.getNavigationBarParamsJson(), sgOpenPage.getValueForParameter("emulateBrowser"), sgOpenPage.getValueForParameter("animated"));
        }
    }

    @Override
    public void handleOpenScanner_1_1(SGWebView webView, SGopenScanner_1_1 openScanner) {
        if (openScanner != null) {
            // Version 1.1 passes the modes JSON, which openScanner applies before starting the
            // scanner.
            openScanner(webView, openScanner.getSource(), openScanner.getValueForParameter("eventParams"), openScanner.getValueForParameter("animation"), openScanner.getValueForParameter("modes"));
        }
    }

    @Override
    public void handlePerformCommandsAfterDelay_1_1(SGWebView webView, SGperformCommandsAfterDelay_1_1 cmdList) {
        // The command's delay is in seconds, as performCommandsAfterDelay expects.
        performCommandsAfterDelay(webView, cmdList.getCommandList(), cmdList.getDelay());
    }

    @Override
    public void handleScannerCaptureImage_1_1(SGWebView webView, SGscannerCaptureImage_1_1 scannerCapture) {
        // Not supported at the moment.
    }

    @Override
    public void handleSetConnectionLossMonitoringEnabled_1_1(SGWebView webView, SGsetConnectionLossMonitoringEnabled_1_1 monitoringEnabled) {
        // Not supported at the moment.
    }

    @Override
    public void handleSetPreferredStatusBarStyle_1_1(SGWebView webView, SGsetPreferredStatusBarStyle_1_1 styleCmd) {
        // Not supported at the moment.
    }

    @Override
    public void handleSetScannerMode_1_1(SGWebView webView, SGsetScannerMode_1_1 sgSetScannerMode) {

        // Only set the values if the scanner is not enabled.
        if (!scannerController.isEnabled() && sgSetScannerMode != null) {

            // barcodeRecognition goes to setOnValue and imageCapturing to setOffValue, the same
            // mapping openScanner uses; an invalid value leaves that setting as it is.
            String valueForParam = sgSetScannerMode.getValueForParameter("barcodeRecognition");
            if (SGCommand.isValidAttributeValue(valueForParam)) {
                scannerController.setOnValue(valueForParam);
            }

            valueForParam = sgSetScannerMode.getValueForParameter("imageCapturing");
            if (SGCommand.isValidAttributeValue(valueForParam)) {
                scannerController.setOffValue(valueForParam);
            }
        }

    }

    @Override
    public void handleShowTab_1_1(SGWebView webView, SGshowTab_1_1 sgShowTab) {
        if (sgShowTab != null) {
            // Version 1.1 adds transition and speedFactor, both as text; showTab parses the speed
            // with parseScale.
            this.showTab(webView, sgShowTab.getValueForParameter("targetTab"), sgShowTab.getValueForParameter("transition"), sgShowTab.getValueForParameter("speedFactor"));
        }

    }

    @Override
    public void handleStopMonitoringResources_1_1(SGWebView webView, SGstopMonitoringResources_1_1 stopMonitoringResources) {
        if (stopMonitoringResources != null) {
            SGCommands cmdList = stopMonitoringResources.getCommandList();
            // Unlike version 1.0, the command's own timeout is handed to the resource monitor.
            this.performCommands(webView, cmdList, stopMonitoringResources.getTimeOut(), "1.1");
        }
    }

    @Override
    public void handleTerminateApp_1_1(SGWebView webView, SGterminateApp_1_1 terminateApp) {
        // Not supported at the moment.
    }

    @Override
    public void handleSetCurrentLocale_1_1(SGWebView webView, _SGsetCurrentLocale_1_1 country) {
        // Not supported at the moment.
    }

    @Override
    public void handleSetLocalization_1_1(SGWebView webView, _SGsetLocalization_1_1 localization) {
        // Not supported at the moment.
    }

    @Override
    public void handleUpdateLocalization_1_1(SGWebView webView, _SGupdateLocalization_1_1 update) {
        // Not supported at the moment.
    }

    //-----------------
    // PROTOTYPES
    //-----------------

    public void showNavigationBarAnimated(SGWebView webView, String sgCommandTarget, String animation) {

        // Resolving may create an empty stack for the target, but a stack without a bar only logs.
        String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);

        TabStack stack = getOrCreateNavigationStack(commandTarget, true);

        if (stack != null && stack.hasNavigationBar()) {
            SGNavigationBarContainer navigation = stack.getNavigationBar();

            //Only do anything if we are not already visible.
            if (navigation.getIsVisible() == false) {
                // The flag is set before animating, so a repeated call during the animation finds
                // the bar visible and does nothing.
                navigation.setIsVisible(true);
                int animationRsc = -1;

                //Only perform the animation if we are showing the navigation bar we are moving too!
                if (animation != null && this.currentNavigationStackTarget != null
                        && this.currentNavigationStackTarget.equals(commandTarget)) {
                    if (animation.equalsIgnoreCase("fade")) {
                        animationRsc = AnimRes.sg_fade_in;
                    } else if (animation.equalsIgnoreCase("slide")) {
                        animationRsc = AnimRes.sg_pull_down_in;
                    }
                }
                // The animation is chosen only when the target is the current tab: "fade" gives
                // sg_fade_in, "slide" gives sg_pull_down_in; for a background tab or any other
                // name -1 is passed in place of a resource.
                navigation.setVisibilityAnimated(true, animationRsc);
            } else {
                Log.w(this.logTag, "navigationBarContainer is visible.");
            }

        } else {
            Log.w(this.logTag, "stack has no NavigationBar set.");
        }

    }


    /**
     * Switches the foreground to the named tab: records the tab being left in tempTabStack,
     * creates the target stack if needed, puts that stack's bar into the bar frame, shows its top
     * page or an EmptyFragment through the transition path, then sends tabDidChange with the new
     * name. A null or invalid target leaves the current key as the empty string, so a stack named
     * "" is created and shown.
     */
    public void showTab(SGWebView webView, String sgCommandTarget, String transition, String speedFactor) {
        if (this.frameLayoutForMainContent != null) {


            //Remember the previous tab target name.
            String prevTabTarget = null;
            // Before any page was opened there is no current stack, and so no tab being left.
            prevTabTarget = getCurrentNavigationStack() != null ? getCurrentNavigationStack().getTabName() : null;

            //Keep track of the prev fragment-
            BaseFragment previousFragment = this.getCurrentPage();


            // Wipe active target first.
            this.currentNavigationStackTarget = "";

            String targetTab = sgCommandTarget;

            // A null check runs before isValidAttributeValue so the validity check never sees
            // null.
            if (targetTab != null && SGCommand.isValidAttributeValue(targetTab)) {
                this.currentNavigationStackTarget = targetTab;

                // The tab being left, if any, is added to the back history unless the target is
                // the same tab or is the tab the back key is returning to. Example: with a history of [B,
                // A], going back to B removes B from the history; the showTab call for B must not
                // add the previous tab again.
                if (prevTabTarget != null && !targetTab.equals(prevTabTarget) && !targetTab.equals(this.pendingBackTarget)) {//If the current tab target is not equal to the prev tab target.
                    // pendingBackTarget is cleared only here, once a change not caused by the back
                    // key is recorded. Inserting at 0 and removing index 5 caps the history at
                    // five, newest first: leaving F with [E, D, C, B, A] gives [F, E, D, C, B].
                    this.pendingBackTarget = null;
                    this.tempTabStack.add(0, prevTabTarget);
                    if (tempTabStack.size() > 5) tempTabStack.remove(5);
                    Log.i(logTag, "Add " + prevTabTarget + " to tempTabStack. Stack count : " + tempTabStack.size());
                }
            }
            Log.v(logTag, tempTabStack.toString() + ", count : " + tempTabStack.size());

            // Uses the field rather than the parameter, so an invalid target opens the "" stack.
            TabStack stack = getOrCreateNavigationStack(this.currentNavigationStackTarget, true);

            if (stack != null) {
                Log.v(this.logTag, "switched to stack with target: '" + this.currentNavigationStackTarget + "', size: " + stack.size());
                this.addCurrentNavigationBarToViewHierarchy();

                if (!stack.isEmpty()) {

                    // Set the top page of this stack to current in foreground
                    BaseFragment currentPage = stack.peek();

                    //Set the exit animation to the previous page, and enter animation to the current page.
                    // A tab left without pages has no page of its own to animate out.
                    if (previousFragment != null) previousFragment.setExitPending(true);
                    currentPage.setEnterPending(true);
                    currentPage.setEnterFragment(previousFragment);

                    // inDiskLoading true routes through performShowTabTransition, which animates
                    // the whole content-and-bar layout only for slideInFromBottom or
                    // slideOutToBottom; any other transition, including null, commits at once.
                    this.showFragment(true, stack, transition, speedFactor, currentPage);
                } else {

                    // show the empty page for empty stack
                    Log.v(this.logTag, "stack with target '" + this.currentNavigationStackTarget + "' is empty => show empty page");
                    // An EmptyFragment without arguments is shown for a tab with no pages; it is
                    // not pushed on the stack, so the stack stays empty.
                    this.showFragment(true, stack, transition, speedFactor, new EmptyFragment());

                }

                // Sent for every switch, including a switch to the tab already shown.
                JSONArray params = new JSONArray();
                params.put(currentNavigationStackTarget);
                NamedArray customEvent = new NamedArray("tabDidChange", params);
                this.eventBus.dispatchEvent(customEvent);

            }

            // In debug mode every stack's name, size and content is logged after the switch.
            if (isDebugMode()) this.logNavigationStacks(logTag);
        } else {
            Log.w(this.logTag, "mFrameLayoutForMainContent is not set");
        }
    }

    /**
     * identifier defaults to "primary" and must be "primary" or "secondary" in any case; the
     * presentation type defaults to backgroundLeft. The menu object is made once and reused; each
     * call installs a new container for the identifier and loads src into it from a bundle.
     */
    public void setBackgroundMenu(SGWebView webView, String identifier, String src, String presentationtType, String onTrigger) {

        if (identifier == null) identifier = "primary";

        if (!identifier.equalsIgnoreCase("primary") && !identifier.equalsIgnoreCase("secondary")) {
            Log.w(this.logTag, "setBackgroundMenu, no valid identifier for backgroundMenu: " + identifier);
        } else {

            if (presentationtType == null) presentationtType = "backgroundLeft";

            if (this.backgroundMenu == null) {
                this.backgroundMenu = new SGBackgroundMenu(this);
                this.backgroundMenu.attachActivity(this);
            }

            if (backgroundMenu != null)
                backgroundMenu.setMenu(new SGBackgroundMenuContainer(this, false), identifier, presentationtType);
            // The bundle gives the container its page source and the menu identifier it belongs
            // to.
            Bundle b = new Bundle();
            b.putString("src", src);
            b.putString("targetMenu", identifier);
            backgroundMenu.loadMenu(b, identifier);
        }
    }

    /**
     * Pushes a new EmptyFragment for src onto the target stack. A page for the current tab is
     * shown at once; a page for another tab only updates that tab's bar and becomes visible when
     * showTab selects the tab. Once the current tab is set, a target that resolves to null adds
     * nothing.
     */
    public void openPage(SGWebView webView, String src, String sgCommandTarget, String title, String previewSrc, JSONObject previewParams, JSONObject navigationBarParams, String emulateBrowserStr, String animatedStr) {
        if (this.frameLayoutForMainContent != null) {

            String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);

            // Only the very first openPage sets the current tab, turning a null target into the
            // empty name so the page still lands on a stack.
            if (this.currentNavigationStackTarget == null) {
                if (commandTarget == null) commandTarget = "";
                this.currentNavigationStackTarget = commandTarget;
                Log.v(this.logTag, "pushFragmentToStack(), set target for first stack: '" + this.currentNavigationStackTarget + "'");
            }

            clearPendingStackIfMatches(commandTarget);

            TabStack targetStack = getOrCreateNavigationStack(commandTarget, true);

            if (targetStack != null) {
                Log.d(this.logTag, "push page on stack: " + commandTarget);
                // add views to target stack
                EmptyFragment frag = new EmptyFragment();

                // emulateBrowser defaults to false and animated to true when the text is missing;
                // only "true", ignoring case, turns either on, so "1" counts as false for both.
                boolean emulateBrowser = (emulateBrowserStr != null ? (emulateBrowserStr.equalsIgnoreCase("true") ? true: false) : false);
                boolean animated = (animatedStr != null ? (animatedStr.equalsIgnoreCase("true") ? true: false) : true);
                // The fragment's arguments get the raw command target, not the resolved one.
                this.prepareFragment(frag, src, sgCommandTarget, title, previewSrc, previewParams, navigationBarParams, emulateBrowser);

                // The previous page is the top of the current tab, which for a background push
                // belongs to a different tab.
                frag.setPreviousPage(this.getCurrentPage());

                // The fragment is pushed before it learns its stack and activity, and the stack's
                // bar is then pointed at it.
                targetStack.push(frag);
                frag.setNavigationStack(targetStack);
                frag.setActivity(this);

                if (targetStack.hasNavigationBar()) targetStack.getNavigationBar().setFragment(frag);

                // commandTarget is non-null here, since a null target yields no stack.
                if (commandTarget.equals(this.currentNavigationStackTarget)) {

                    Log.v(this.logTag, "openPage in foreground with targetTab: '" + commandTarget + "' and animated: '" + animated + "'");

                    // Animated pages slide in with "push" and the bar animates the same way;
                    // otherwise both change with "none".
                    if (animated) {
                        updateNavigationBar(targetStack, "push");
                        this.showFragment(false, targetStack, "push", null, frag);
                    }
                    else {
                        updateNavigationBar(targetStack, "none");
                        this.showFragment(false, targetStack, "none", null, frag);
                    }

                } else {
                    Log.v(this.logTag, "openPage in background with targetTab: " + commandTarget);
                    updateNavigationBar(targetStack, "none");
                }
            }

            if (isDebugMode()) this.logNavigationStacks(logTag);
        } else {
            Log.w(this.logTag, "mFrameLayoutForMainContent is not set");
        }
    }

    /**
     * Swaps the top page of the target stack for a new EmptyFragment for src; only from a web view
     * and with a valid src, and an empty stack is left alone. The new page is shown without
     * animation when its tab is current; the navigation bar is not updated here, unlike openPage.
     */
    public void replacePage(SGWebView webView, String src, String sgCommandTarget, String title, String previewSrc, JSONObject previewParams, JSONObject navigationBarParams, boolean emulateBrowser) {
        if (webView == null) {
            Logger.logError(this.logTag, "The SGCommand 'replacePage' can only be called from a WebView.");
        } else {
            if (SGCommand.areValidAttributeValues(src)) {
                String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);

                clearPendingStackIfMatches(commandTarget);

                // get given stack
                TabStack targetStack = getOrCreateNavigationStack(commandTarget, true);

                // A missing or empty stack skips the replacement; only the debug log runs.
                if (targetStack != null && !targetStack.isEmpty()) {
                    Log.d(this.logTag, "replace page on stack: " + commandTarget);

                    // pop to replace
                    BaseFragment oldFragment = targetStack.pop();

                    // The new page's previous page is the replaced one, not the page beneath it.
                    if (oldFragment != null) {

                        // add a page to the declared stack
                        EmptyFragment frag = new EmptyFragment();
                        frag.setPreviousPage(oldFragment);
                        this.prepareFragment(frag, src, sgCommandTarget, title, previewSrc, previewParams, navigationBarParams, emulateBrowser);

                        targetStack.push(frag);
                        frag.setNavigationStack(targetStack);

                        if (targetStack.hasNavigationBar()) targetStack.getNavigationBar().setFragment(frag);
                        frag.setActivity(this);

                        // commandTarget is non-null here because its stack was found.
                        if (commandTarget.equals(this.currentNavigationStackTarget)) {
                            this.showFragment(false, targetStack, "none", null, frag);

                        } else {
                            Log.v(this.logTag, "pushSiteToStack in background with target: " + commandTarget);
                        }

                        // onPoppedFromStack is called on the removed fragment after the new one has been
                        // pushed. popFragmentFromStack does the same for the page it pops.
                        oldFragment.onPoppedFromStack();

                    } else {
                        Log.w(this.logTag, "replacePage/top of stack is null.");
                    }
                }

                if (isDebugMode()) logNavigationStacks(logTag);
            } else {
                Log.w(this.logTag, "SGreplacePage cmd is not valid.");
            }
        }
    }

    /**
     * Passes null as the text of the more button.
     */
    public void showAlert(SGWebView webView, String title, String message, LinkedList<SGButton> buttonList, SGButton cancelButton, int timeOut, SGCommands timeOutCmdList) {
        showAlert(webView, title, message, buttonList, cancelButton, timeOut, timeOutCmdList, null);
    }

    /**
     * Fetches the layer controller lazily and queues the alert; queued layers are dismissed one at
     * a time by the back key.
     */
    public void showAlert(SGWebView webView, String title, String message, LinkedList<SGButton> buttonList, SGButton cancelButton, int timeOut, SGCommands timeOutCmdList, String textOnMoreButton) {
        if (this.layerController == null) {
            this.layerController = LayerController.getInstance(this);
        }
        layerController.addLayer(new AlertLayer(this, title, message, buttonList, cancelButton, timeOut, timeOutCmdList, textOnMoreButton));
    }


    /**
     * Only from a web view; the bus is fetched lazily and subscribes the view to the listed
     * events.
     */
    public void registerEvents(SGWebView webView, LinkedList<NamedArray> subscribedEvents) {
        if (webView == null) {
            Logger.logError(this.logTag, "The SGCommand 'registerEvents' can only be called from a WebView.");
        } else {
            if (this.eventBus == null) this.eventBus = WebViewEventRegistry.getInstance();
            this.eventBus.registerWebView(webView, subscribedEvents);
        }
    }

    /**
     * Delegates without clearAll, so the key-value store is kept.
     */
    public void clearCache(SGWebView webView, List<String> exceptionList, List<String> purgeList) {
        this.clearCache(webView, exceptionList, purgeList, false);
    }

    /**
     * With no lists the local cache is cleared with the clearAll flag; with either list, keys and
     * buckets are removed by those lists instead. The sending web view's cache is cleared too.
     * clearAll also empties the key-value store and clears the local cache again with true, so a
     * full wipe happens even when lists were given.
     */
    public void clearCache(SGWebView webView, List<String> exceptionList, List<String> purgeList, boolean clearAll) {

        if (exceptionList == null && purgeList == null) this.localStorage.clearCache(clearAll);
        else this.localStorage.removeKeysAndBuckets(exceptionList, purgeList);

        if (webView != null) webView.clearCache(true);

        if (clearAll) {
            if (this.keyValueStore == null) {
                this.keyValueStore = KeyValueStore.getInstance(this);
            }
            this.keyValueStore.clear();
            this.localStorage.clearCache(clearAll);
        }


        if (isDebugMode()) {
            Toast.makeText(this, "cleared cache", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts against the static apiUrl from initLibrary, with the pending registry passed along for
     * the response.
     */
    public void sendDataRequest(SGWebView webView, boolean ignoreCache, String serial, String src, String data, String bodyContentType) {
        this.requestManager.postDataRequest(this.pendingWebViewRegistry, ignoreCache, apiUrl, serial, src, data, bodyContentType);
    }

    /**
     * Packs the page parameters into the fragment's argument bundle and has the fragment read them
     * at once, so its fields are set before it is pushed or shown. JSON params are stored in
     * string form; a null src or fragment leaves the fragment without arguments.
     */
    protected void prepareFragment(BaseFragment frag, String src, String sgCommandTarget, String title, String previewSrc, JSONObject previewParams, JSONObject navigationBarParams, boolean emulateBrowser) {
        if (frag != null && src != null) {
            Bundle b = new Bundle();
            b.putString("src", src);
            b.putString("targetTab", sgCommandTarget);
            b.putString("title", title);
            b.putString("previewSrc", previewSrc);

            if (previewParams != null) {
                b.putString("previewParams", previewParams.toString());

            }
            if (navigationBarParams != null) {
                b.putString("navigationBarParams", navigationBarParams.toString());
            }

            b.putBoolean("emulateBrowser", emulateBrowser);
            frag.setArguments(b);

            frag.readArguments();
        }
    }

    /**
     * Animates the whole content-and-bar layout for the two slide transitions and hands the
     * transaction, fragment and the layout's current layer type to TransitionAnimationListener.
     * Any other transition name commits at once and clears the pending stack. A null layout or
     * argument does nothing.
     */
    protected void performShowTabTransition(String animationType, float speedFactor, FragmentTransaction transaction, BaseFragment frag) {
        // Animate
        if (this.layoutForMainContentAndNavigationBar == null) {
            return;
        }

        if (animationType != null && transaction != null && frag != null) {
            Animation animation = null;

            if (animationType.equalsIgnoreCase("slideInFromBottom")) {
                animation = AnimationUtils.loadAnimation(this, AnimRes.sg_slide_in_from_bottom);
            } else if (animationType.equalsIgnoreCase("slideOutToBottom")) {
                animation = AnimationUtils.loadAnimation(this, AnimRes.sg_slide_out_to_bottom);
            }

            if (animation != null) {


                // Only slideOutToBottom is treated as an exit animation by the listener.
                boolean exitAnimation = animationType.equalsIgnoreCase("slideOutToBottom");
                int layerType = this.layoutForMainContentAndNavigationBar.getLayerType();
                animation.setAnimationListener(new TransitionAnimationListener(this, exitAnimation, transaction, frag, layerType));

                // modify speed if speedFactor is defined
                if (speedFactor > 0) {
                    // speedFactor multiplies the duration: 0.5 turns an animation of 400 ms into
                    // 200 ms. A factor of 0 fails the check above and leaves the duration as
                    // loaded.
                    long scaledAnimationDuration = (long) ((double) animation.getDuration() * (double) speedFactor);
                    animation.setDuration(scaledAnimationDuration);
                }

                Log.v(logTag, "performShowTabTransition with animationType: '" + animationType + "' and speedFactor: '" + speedFactor + "'");

                // The layout starts the animation at once; the transaction is not committed in
                // this branch.
                this.layoutForMainContentAndNavigationBar.startAnimation(animation);
            } else {
                Log.w(this.logTag, "performShowTabTransition with no animation.");
                this.commitFragmentReplacement(transaction, frag);

                //No animation was run, release the pending stack now.
                clearPendingStack();
            }

        }
    }


    /**
     * Each store helper fetches the key-value store lazily, so these work before initControllers.
     */
    public void storeInt(final String key, final int value) {
        if (this.keyValueStore == null) {
            this.keyValueStore = KeyValueStore.getInstance(this);
        }
        this.keyValueStore.putInt(key, value);
    }

    public void storeString(final String key, final String value) {
        if (this.keyValueStore == null) {
            this.keyValueStore = KeyValueStore.getInstance(this);
        }
        this.keyValueStore.putString(key, value);
    }

    /**
     * Starts the masked wallet request with price, currency and merchant name as text.
     */
    public void requestMaskedWallet(String totalPrice, String currencyCode, String merchantName) {
        this.googleWalletController.makeMaskedWalletRequest(totalPrice, currencyCode, merchantName);
    }

    /**
     * inDiskLoading true hands the transaction to performShowTabTransition, as showTab does; false
     * sets the fragment's animation scale, picks slide-in-right/out-left for "push" or
     * slide-in-left/out-right for "pop", and commits. A null type means "none", which commits
     * without custom animations. Nothing happens while finishing or with a null stack or fragment.
     */
    protected void showFragment(boolean inDiskLoading, TabStack stack, String animationType, String speedFactor, BaseFragment frag) {

        if (this.frameLayoutForMainContent != null) {
            if (stack != null && frag != null && !isFinishing()) {
                // The fragment manager is normally set in onCreate; this fetch covers calls made
                // before that.
                if (this.fragmentManager == null) {
                    this.fragmentManager = getSupportFragmentManager();
                }

                if (this.fragmentManager != null) {
                    FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
                    if (animationType == null) animationType = "none";

                    // parseScale turns the speed text into a factor, with 1.0 for null, negative
                    // or unparseable text.
                    if (inDiskLoading) performShowTabTransition(animationType, parseScale(speedFactor), fragmentTransaction, frag);
                    else {
                        // set animation mode
                        frag.setAnimationScale(parseScale(speedFactor));

                        // pop those animations
                        if (animationType.equalsIgnoreCase("push")) {
                            fragmentTransaction.setCustomAnimations(frag.getSlideInRightAnim(), frag.getSlideOutLeftAnim());
                        } else if (animationType.equalsIgnoreCase("pop")) {
                            fragmentTransaction.setCustomAnimations(frag.getSlideInLeftAnim(), frag.getSlideOutRightAnim());
                        }

                        // commit previous transaction now
                        this.commitFragmentReplacement(fragmentTransaction, frag);
                    }
                }
            }
        } else {
            Log.w(this.logTag, "frameLayoutForMainContent is not set");
        }
    }


    /**
     * Tests the command's source; a null command gives false.
     */
    public boolean isApiUrl(SGCommand command) {
        boolean isApiUrl = false;

        if (command != null) {
            isApiUrl = this.isApiUrl(command.getSource());
        }

        return isApiUrl;
    }

    /**
     * Returns an empty array for a null path or a non-directory; File.listFiles can still return
     * null on an I/O error, which clearDirectory checks.
     */
    public File[] listFiles(File dir) {
        File[] files = new File[0];

        if (dir != null && dir.isDirectory()) {
            files = dir.listFiles();
        }

        return files;
    }


    //----------------------------

    public int getStoredIntWithDefault(final String key, int defaultValue) {
        if (this.keyValueStore == null) {
            this.keyValueStore = KeyValueStore.getInstance(this);
        }
        return this.keyValueStore.getInt(key, defaultValue);
    }

    public void setCommandVersionCode(int version) {
        this.commandVersionCode = version;
    }

    /**
     * Removes the top page only when two or more pages are on the stack, so the root always stays.
     * The page below learns which page left, the popped page gets onPoppedFromStack, and the bar
     * points at the new top. On the current tab the page below slides back in with "pop"; on
     * another tab only its bar is refreshed.
     */
    protected void popFragmentFromStack(TabStack stack, String stackNavigationTarget) {

        if (this.frameLayoutForMainContent != null) {
            if (stack == null || stack.size() <= 1) {
                Log.w(this.logTag, "pop operation not allowed on stack with target: " + stackNavigationTarget + ", size is: " + stack.size());
            } else {
                Log.d(this.logTag, "pop fragment from stack with target: " + stackNavigationTarget);

                // The page below is fetched by index before the pop changes the size.
                BaseFragment previous = stack.getPage(stack.size() - 2);

                BaseFragment popped = stack.pop();

                previous.setExitFragment(popped);

                if (popped != null) {
                    // Notified after it has left the stack, in the same order replacePage uses.
                    popped.onPoppedFromStack();
                }

                // The bar must refer to the new top page before updateNavigationBar reads its
                // title.
                if (stack.hasNavigationBar()) stack.getNavigationBar().setFragment(previous);

                if (stackNavigationTarget == null) {
                    Log.w(this.logTag, "popFragmentFromStack/stackNavigationTarget is null");
                } else if (stackNavigationTarget.equals(this.currentNavigationStackTarget)) {


                    // The bar update runs before the fragment transaction, both with "pop".
                    updateNavigationBar(stack, "pop");
                        showFragment(false, stack, "pop", null, previous);

                } else {
                    Log.v(this.logTag, "popFragmentFromStack in background with target: " + stackNavigationTarget);
                    updateNavigationBar(stack, "none");
                }

            }

            if (isDebugMode()) logNavigationStacks(logTag);
        } else {
            Log.w(this.logTag, "mFrameLayoutForMainContent is not set");
        }
    }

    /**
     * Only from a web view; it runs the full back-key path.
     */
    public void closeView(SGWebView view) {
        if (view == null) {
            Logger.logError(this.logTag, "The SGCommand 'closeView' can only be called from a WebView.");
        } else {
            this.onBackPressed();
        }
    }

    public void bindWebViewStorage(SGWebView webView, String src) {
        src = this.stripScheme(src);
        this.pendingWebViewRegistry.addPendingView(src, webView);
        requestManager.postGetPage(this.pendingWebViewRegistry, apiUrl, src);
    }

    /**
     * Mirrors showNavigationBarAnimated: the bar is hidden only when visible, and the animation is
     * chosen only for the current tab, "fade" giving sg_fade_out and "slide" giving
     * sg_push_up_out, else -1.
     */
    public void hideNavigationBarAnimated(SGWebView webView, String sgCommandTarget, String animation) {

        String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);

        TabStack stack = getOrCreateNavigationStack(commandTarget, true);

        if (stack != null && stack.hasNavigationBar()) {
            SGNavigationBarContainer navigation = stack.getNavigationBar();

            //Only do anything if visible
            if (navigation.getIsVisible() == true) {
                navigation.setIsVisible(false);
                int animationRsc = -1;

                //Only perform the animation if we are moving the this nav bar.
                if (animation != null && this.currentNavigationStackTarget != null
                        && this.currentNavigationStackTarget.equals(commandTarget)) {
                    if (animation.equalsIgnoreCase("fade")) {
                        animationRsc = AnimRes.sg_fade_out;
                    } else if (animation.equalsIgnoreCase("slide")) {
                        animationRsc = AnimRes.sg_push_up_out;
                    }
                }

                navigation.setVisibilityAnimated(false, animationRsc);
            } else {
                Log.w(this.logTag, "navigationBarContainer is not visible.");
            }

        } else {
            Log.w(this.logTag, "stack has no NavigationBar set.");
        }

    }

    /**
     * Applies optional scanner modes, then starts SGScannerActivity for a result with src, event
     * params and animation as extras. modes is JSON: getString throws for a missing key, so an
     * object without barcodeRecognition skips both settings and only prints the exception; the
     * scanner starts either way.
     */
    public void openScanner(final SGWebView webView, final String src, final String eventParams, final String animationType, final String modes) {

        final Intent scannerIntent = new Intent(this, SGScannerActivity.class);

        try {
            if (SGCommand.isValidAttributeValue(modes)) {
                JSONObject json = new JSONObject(modes);

                String value = json.getString("barcodeRecognition");
                // Blank values are skipped, so the controller keeps its current setting.
                if (value != null && value.trim().length() > 0) {
                    this.scannerController.setOnValue(value);
                }

                value = json.getString("imageCapturing");
                if (value != null && value.trim().length() > 0) {
                    this.scannerController.setOffValue(value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scannerIntent.putExtra("src", src);
        scannerIntent.putExtra("eventParams", eventParams);
        scannerIntent.putExtra("animation", animationType);
        startActivityForResult(scannerIntent, 49374);
    }

    /**
     * Deletes the directory's entries one by one and logs each result; File.delete returns false
     * for a non-empty subdirectory, which is then only logged.
     */
    public void clearDirectory(File dir) {
        if (dir == null) {
            Log.w(this.logTag, "can not perform clearDirectory(), the given directoryDir is 'null'");
        } else {
            File[] filesInDir = this.listFiles(dir);

            if (filesInDir == null) {
                Log.w(this.logTag, "no files to delete in: " + dir.getAbsolutePath());
            } else {
                for (File file : filesInDir) {
                    if (file.delete()) {
                        Log.v(this.logTag, "deleted file: " + file.toString());
                    } else {
                        Log.w(this.logTag, "can not delete file: " + file.toString());
                    }
                }
            }
        }
    }

    /**
     * A missing key yields the empty string rather than null.
     */
    public String getStoredString(final String key) {
        if (this.keyValueStore == null) {
            this.keyValueStore = KeyValueStore.getInstance(this);
        }
        return this.keyValueStore.getString(key, "");
    }


    /**
     * Does nothing until a subclass assigns splashScreenContainer.
     */
    public void hideSplashScreen(SGWebView view) {
        if (this.splashScreenContainer != null) {
            this.splashScreenContainer.onDismiss(view);
        }
    }

    /**
     * Same rule as hideSplashScreen: no container, no effect.
     */
    public void showSplashScreen(SGWebView view) {
        if (this.splashScreenContainer != null) {
            this.splashScreenContainer.onShow(view);
        }
    }

    /**
     * Without a web view, or when the current page is framework-defined, the stack is popped
     * natively at once. A command from a web view first tries to go back in the current page's own
     * history and pops the stack only when that fails. No current page means only a warning.
     */
    public void popPage(SGWebView webView, String sgCommandTarget) {

        BaseFragment currentPage = this.getCurrentPage();

        if (currentPage == null) {
            Log.w(this.logTag, "popPage/currentPage is null.");
        } else {
            if (webView == null || currentPage.isLibDefined() == true) {
                performNativePopTab(webView, sgCommandTarget);
            } else {
                if (goBackInCurrentPage()) {
                    Log.i(this.logTag, "popPage/on current main SGWebView");
                }
                else performNativePopTab(webView, sgCommandTarget);
            }
        }
    }

    /**
     * Resolves the target, creating an empty stack if needed; popFragmentFromStack refuses stacks
     * with fewer than two pages.
     */
    protected void performNativePopTab(SGWebView webView, String sgCommandTarget) {
        Log.v(this.logTag, "call performNativePopTab");
        String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);
        TabStack stack = getOrCreateNavigationStack(commandTarget, true);
        if (stack != null) {
            popFragmentFromStack(stack, commandTarget);
        }
    }

    /**
     * Drops any existing bar of the target stack after destroying its web view, builds a hidden
     * container tied to the top page or to no page on an empty stack, loads src into it and
     * installs it. The bar frame is then refreshed, which shows the new bar only when the target
     * is the current tab.
     */
    public void setNavigationBarForTab(SGWebView webView, String sgCommandTarget, String src) {
        String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);

        TabStack tab = getOrCreateNavigationStack(commandTarget, true);

        if (tab != null) {

            if (tab.hasNavigationBar()) {
                SGNavigationBarContainer bar = tab.getNavigationBar();
                // The old container's web view is destroyed before the reference is cleared, so it
                // is not left running.
                bar.destroyWebView();
                tab.setNavigationBar(null);
            }

            SGNavigationBarContainer container = null;

            if (tab.isEmpty()) {
                container = new SGNavigationBarContainer(null, this, false);
            } else {
                container = new SGNavigationBarContainer(tab.peek(), this, false);
            }

            // Starts hidden; showNavigationBarAnimated makes it visible.
            container.setVisibility(View.GONE);
            Bundle b = new Bundle();
            b.putString("targetTab", sgCommandTarget);
            b.putString("src", src);

            container.loadFromBundle(b);
            tab.setNavigationBar(container);

            // refresh the container view if the navigation bar was set to the currentPage.
            this.addCurrentNavigationBarToViewHierarchy();
        }
    }

    /**
     * Works on the sending web view's own stack. Valid JSON params are saved on the top page;
     * invalid text or JSON that fails to parse leaves params null, so
     * updateNavigationBarWithParams reads the top page's stored params. The current tab's bar
     * fades, others update without animation.
     */
    public void setNavigationBarParams(SGWebView webView, String title, String navigationBarParams) {
        if (webView != null) {
            TabStack navigationStack = webView.getNavigationStack();
            if (navigationStack != null) {
                String targetStackName = navigationStack.getTabName();
                if (targetStackName != null) {
                    JSONObject params;
                    if (SGCommand.isValidAttributeValue(navigationBarParams)) {
                        params = null;
                        try {
                            params = new JSONObject(navigationBarParams);
                            int stackLocation = navigationStack.size() - 1;
                            if (navigationStack.getFragmentWebViewContainer(stackLocation) != null) {
                                navigationStack.getFragmentWebViewContainer(stackLocation).setNavigationBarParams(title, params);
                            } else {
                                Log.w(this.logTag, "setNavigationBarParams/is not possible with targetTab: '" + targetStackName
                                        + "' and stackLocation: '" + stackLocation + "'");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        params = null;
                    }

                    // The title is passed even when params are null, so a title change alone still
                    // reaches the bar.
                    if (targetStackName.equals(this.currentNavigationStackTarget)) {
                        updateNavigationBarWithParams(navigationStack, title, "fade", params);
                    } else {
                        updateNavigationBarWithParams(navigationStack, title, "none", params);
                    }
                } else {
                    Log.w(this.logTag, "setNavigationBarParams, targetStackName is null.");
                }
            } else {
                Log.w(this.logTag, "setNavigationBarParams, navigationStack is null.");
            }
        } else {
            Logger.logError(this.logTag, "The SGCommand 'setNavigationBarParams' can only be called from a WebView.");
        }
    }

    /**
     * Parses the line items JSON into typed items before the full wallet request.
     */
    public void requestFullWallet(SGWebView webView, String lineItemsJson, String googleTransactionId, String totalPrice, String currencyCode) {
        List<SGLineItem> typedLineItemsList = SGWalletUtil.getItemList(lineItemsJson);
        this.googleWalletController.makeFullWalletRequestToGoogle(typedLineItemsList, googleTransactionId, totalPrice, currencyCode);

    }

    /**
     * Lets the wallet controller react to the error code of a failed step.
     */
    public void checkWalletErrorCode(String processingStep, int errorCode) {
        this.googleWalletController.checkErrorCode(processingStep, errorCode);
    }

    /**
     * Masks the size bits of screenLayout and compares them with the category; the size constants
     * grow from small to xlarge, so an xlarge screen passes for SCREENLAYOUT_SIZE_LARGE.
     */
    public boolean isScreenLayoutAtLeast(final int screenCategory) {
        return ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= (screenCategory));
    }

    public int getCommandVersionCode() {
        return this.commandVersionCode;
    }


    /**
     * A missing key yields -1.
     */
    public int getStoredInt(final String key) {
        if (this.keyValueStore == null) {
            this.keyValueStore = KeyValueStore.getInstance(this);
        }
        return this.keyValueStore.getInt(key, -1);
    }

    // releases fragments of all stacks, keeping the given count on each
    protected void releaseStackFragments(int keepAliveCountOnStack) {
        // Each stack releases pages while keeping the given count; the count grows as pressure
        // eases, from 2 in onLowMemory to 16 for TRIM_MEMORY_RUNNING_MODERATE.
        Log.v(this.logTag, "call releaseFragmentsFromStacks with keepAliveCountOnStack: " + keepAliveCountOnStack);
        if (this.navigationStacks != null) {
            for (String name : this.navigationStacks.keySet()) {
                TabStack stack = this.navigationStacks.get(name);
                if (stack != null) {
                    stack.releasePages(keepAliveCountOnStack);
                }
            }
        }
    }

    /**
     * Boolean.parseBoolean treats only "true", ignoring case, as success; null or any other text
     * counts as failure.
     */
    public void notifyGoogleOnTransaction(SGWebView webView, String success, String googleTransactionId, String errorReason, String errorReasonDetailed) {
        boolean isSuccess = Boolean.parseBoolean(success);

        this.googleWalletController.notifyGoogleOnTransaction(isSuccess, googleTransactionId);

    }


    /**
     * Returns null when no pair is stored, its value is null, or it is the text "null" that
     * handleSetAutologinKey_1_0 writes for a missing key.
     */
    public String getAutoLoginKey() {
        String key = null;
        NamePair pair = this.localStorage.getVariable("autoLoginKey", "appStart");

        if (pair != null && pair.value != null && !pair.value.equals("null")) {
            key = pair.value;
        }

        return key;
    }

    /**
     * Reads a localized string by key from the localization manager, fetched lazily.
     */
    public String getStoredValue(String propertyKey) {
        if (this.localizationManager == null) {
            this.localizationManager = LocalizationManager.getInstance(this);
        }
        return this.localizationManager.getLocalizedString(propertyKey);
    }

    /**
     * Start resource monitoring with the splash screen container.
     *
     * @param webView
     */
    public void startMonitoringResources(SGWebView webView) {
        // Registers the monitor's receiver and gives it the splash screen container.
        this.resourceMonitor.registerReceiver();

        this.resourceMonitor.setSplashScreen(this.splashScreenContainer);
    }

    /**
     * Needs a resolved target and at least two pages. TabStack.flushTab receives lastElement, the
     * most recently pushed page that peek also returns, whereas popTabToRoot passes firstElement.
     */
    public void flushTab(SGWebView webView, String sgCommandTarget) {
        String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);
        if (commandTarget == null) {
            Log.w(this.logTag, "can not perform 'flushTab' with 'target = null'");
        } else {
            TabStack activeStack = getOrCreateNavigationStack(commandTarget, true);

            if (activeStack == null || activeStack.size() <= 1) {
                Log.w(this.logTag, "can not perform 'flushTab' with target: '" + commandTarget + "', activeStack.size() <= 1.");
            } else {

                BaseFragment rootFragment = activeStack.lastElement();
                if (rootFragment != null) {
                    Log.d(this.logTag, "perform flushTab with target: '" + commandTarget + "'");

                    if (isDebugMode()) logNavigationStacks(logTag);

                    activeStack.flushTab(rootFragment);

                    if (isDebugMode()) logNavigationStacks(logTag);

                }
            }
        }
    }

    /**
     * Only marks the target stack as pending; its pages are cleared by clearPendingStack when the
     * next page is opened or replaced on that tab or a tab transition commits without animation. A
     * later cleanTab replaces the mark without clearing the earlier stack.
     */
    public void cleanTab(SGWebView webView, String sgCommandTarget) {

        // set pending stack to current target
        String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);

        if (commandTarget != null) {
            TabStack activeStack = getOrCreateNavigationStack(commandTarget, true);

            Log.d(this.logTag, "perform cleanTab with target : '" + commandTarget + "'");

            if (activeStack != null) {
                this.pendingStack = activeStack;
            } else {
                Log.w(this.logTag, "Target stack is null for given targetTab  " + sgCommandTarget);
            }
        } else {
            Log.w(this.logTag, "Cannot perform 'cleanTab'. Given targetTab is null");
        }

    }

    /**
     * true only when the stored int is exactly 1; a missing key counts as 0.
     */
    public boolean isIgnoreCache() {
        return getStoredIntWithDefault("ignore_cache", 0) == 1;
    }


    //Will pull the new activity back in from the left to create a slide effect.
    @Override
    public void finish() {
        super.finish();
        // Set right after finish so the closing activity uses these slide resources.
        this.overridePendingTransition(AnimRes.sg_slide_in_left, AnimRes.sg_slide_out_right);
    }

    /**
     * Clears cached localization strings when the stored version code is lower than the installed
     * one. The current code is stored afterwards in every case, so the check fires once per
     * upgrade; on a first install the default -1 is below any installed code, so it fires then
     * too.
     */
    public void checkAppVersionUpdate() {
        boolean isAppVersionUpdated = this.isAppVersionUpdated();
        if (isAppVersionUpdated) {
            // clear localization strings for this app-version
            if (this.localizationManager == null) {
                this.localizationManager = LocalizationManager.getInstance(this);
            }
            this.localizationManager.clearCache();
        }
        Log.v(logTag, "isUpdatedAppVersion: " + isAppVersionUpdated);

        this.storeAppVersion();
    }

    /**
     * Needs a resolved target and at least two pages. firstElement is the bottom of the stack, the
     * root; it goes to TabStack.popTabToRoot, the bar is pointed at it, and on the current tab it
     * slides back in with "pop".
     */
    public void popTabToRoot(SGWebView webView, final String sgCommandTarget) {
        String commandTarget = resolveNavigationStackTarget(webView, sgCommandTarget);
        if (commandTarget == null) {
            Log.w(this.logTag, "can not perform 'popTabToRoot' with 'target = null'");
        } else {

            TabStack activeStack = getOrCreateNavigationStack(commandTarget, true);

            if (activeStack == null || activeStack.size() <= 1) {
                Log.w(this.logTag, "can not perform 'popTabToRoot' on navigation stack with target: '" + commandTarget + "', activeStack.size() <= 1.");
            } else {

                BaseFragment rootFragment = activeStack.firstElement();
                if (rootFragment != null) {
                    Log.d(this.logTag, "popTabToRoot at navigation stack with target: '" + commandTarget + "'");

                    if (isDebugMode()) logNavigationStacks(logTag);

                    // release fragments (popTab)
                    activeStack.popTabToRoot(rootFragment);

                    if (isDebugMode()) logNavigationStacks(logTag);

                    // The bar must refer to the root before updateNavigationBar reads its title.
                    if (activeStack.hasNavigationBar()) activeStack.getNavigationBar().setFragment(rootFragment);

                    if (commandTarget.equals(this.currentNavigationStackTarget)) {

                            updateNavigationBar(activeStack, "pop");
                            showFragment(false, activeStack, "pop", null, rootFragment);

                    } else {
                        Log.v(this.logTag, "popTabToRoot in background with target: " + commandTarget);
                        updateNavigationBar(activeStack, "none");
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when the package lookup fails; the error is only printed.
     */
    protected int getVersionCode() {
        int versionCode = 0;

        try {
            versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Hands a valid URL to whichever app handles ACTION_VIEW; with no such app the
     * ActivityNotFoundException is only printed.
     */
    public void openPageExtern(SGWebView webView, String src) {
        if (SGCommand.isValidAttributeValue(src)) {
            try {
                Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(src));
                startActivity(openURL);

            } catch (ActivityNotFoundException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * -1 when nothing has been stored, which makes isAppVersionUpdated true on the first run.
     */
    protected int getStoredAppVersion() {
        return this.getStoredIntWithDefault("sg_app_version", -1);
    }

    /**
     * Does nothing until frameLayoutForMenuBar is set. Any old container's web view is destroyed
     * first; the new container starts GONE, loads src and becomes the frame's only child.
     */
    public void setMenuBar(SGWebView webView, String src) {
        if (this.frameLayoutForMenuBar != null) {
            if (this.menuBarContainer != null) {
                this.menuBarContainer.destroyWebView();
                this.menuBarContainer = null;
            }

            this.menuBarContainer = new SGMenuBarContainer(this, false);
            this.menuBarContainer.setVisibility(View.GONE);
            Bundle b = new Bundle();
            b.putString("src", src);

            this.menuBarContainer.loadFromBundle(b);

            // Emptying the frame first keeps exactly one menu bar in it.
            frameLayoutForMenuBar.removeAllViews();
            frameLayoutForMenuBar.addView(menuBarContainer);
        }
    }

    /**
     * Saves the installed version code for the next checkAppVersionUpdate.
     */
    protected void storeAppVersion() {
        this.storeInt("sg_app_version", this.getVersionCode());
    }

    /**
     * Takes the menu bar height in dp reported by the menu bar page; the current page keeps its
     * content above the bar.
     */
    public void setMenuBarHeight(int height) {
        // Only a current page that is an EmptyFragment has its margins updated here.
        this.menuBarHeight = height;
        BaseFragment currentPage = this.getCurrentPage();
        if (currentPage instanceof EmptyFragment) {
            ((EmptyFragment) currentPage).updateMargins();
        }
    }

    /**
     * Hides only a visible bar: "fade" uses sg_fade_out, "slide" uses sg_pull_down_out, anything
     * else passes -1. The flag is set before animating, so a repeated call is ignored.
     */
    public void hideMenuBar(SGWebView webView, String animationType) {

        if (this.menuBarContainer != null) {
            if (this.menuBarContainer.getIsVisible()) {

                this.menuBarContainer.setIsVisible(false);
                int animationRsc = -1;

                if (animationType != null) {
                    if (animationType.equalsIgnoreCase("fade")) {
                        animationRsc = AnimRes.sg_fade_out;
                    } else if (animationType.equalsIgnoreCase("slide")) {
                        animationRsc = AnimRes.sg_pull_down_out;
                    }
                }

                this.menuBarContainer.setVisibilityAnimated(false, animationRsc);
            } else {
                Log.w(this.logTag, "SGhideMenuBar/mCurrentMenuBar is still not visible.");

            }
        } else {
            Log.w(this.logTag, "SGhideMenuBar/mCurrentMenuBar is null!");
        }


    }

    /**
     * Returns the variables stored under the given reference in local storage.
     */
    public HashMap<String, String> getStoredMap(String sharedStorageReference) {
        return this.localStorage.getVariables(sharedStorageReference);
    }

    /**
     * Shows only a hidden bar: "fade" uses sg_fade_in, "slide" uses sg_push_up_in, anything else
     * passes -1.
     */
    public void showMenuBar(SGWebView webView, String animationType) {
        if (this.menuBarContainer != null) {
            if (!this.menuBarContainer.getIsVisible()) {

                this.menuBarContainer.setIsVisible(true);

                int animationRsc = -1;

                if (animationType != null) {
                    if (animationType.equalsIgnoreCase("fade")) {
                        animationRsc = AnimRes.sg_fade_in;
                    } else if (animationType.equalsIgnoreCase("slide")) {
                        animationRsc = AnimRes.sg_push_up_in;
                    }
                }

                this.menuBarContainer.setVisibilityAnimated(true, animationRsc);
            } else {
                Log.w(this.logTag, "SGshowMenuBar/mCurrentMenuBar is still visible!");

            }
        } else {
            Log.w(this.logTag, "SGshowMenuBar/mCurrentMenuBar is null!");
        }
    }

    /**
     * Strictly lower, so the same code or a downgrade counts as not updated.
     */
    protected boolean isAppVersionUpdated() {
        return this.getStoredAppVersion() < this.getVersionCode();
    }

    public void preloadView(SGWebView sourceWebView, String src) {
        if (SGCommand.isValidAttributeValue(src)) {
            String pageId = src;

            if (this.isApiUrl(pageId)) {
                pageId = stripScheme(pageId);
            }

            String stateIdentifier = src;
            SGWebView webView = this.previewController.createPreviewWebView(pageId);
            this.bindWebViewStorage(webView, stateIdentifier);
        }
    }


    /**
     * A null tag falls back to the instance tag; the current-key line always uses the instance
     * tag.
     */
    protected void logNavigationStacks(String logTag) {
        if (logTag == null) logTag = this.logTag;
        Set<String> names = this.navigationStacks.keySet();
        Log.v(logTag, "----------");
        if (names != null) {
            Stack<?> stack;
            Log.i(this.logTag, "mCurrentNavigationStackName: '" + this.currentNavigationStackTarget + "'");
            for (String name : names) {
                stack = this.navigationStacks.get(name);
                Log.v(logTag, "stack/id: '" + name + "', size: " + stack.size() + ", data: '" + stack.toString() + "'");
            }
            Log.v(logTag, "----------");
        }
    }

    /**
     * returns null for a null or invalid value, else the value itself
     *
     * @param value
     * @return
     */
    protected String nullIfInvalid(String value) {
        return (value == null || !SGCommand.isValidAttributeValue(value)) ? null : value;
    }

    /**
     * Copies the drawing cache of the content root into a new bitmap; the cache is enabled just
     * for the copy and disabled again. The id must be valid.
     */
    public void takeScreenshot(SGWebView webView, String id) {
        if (SGCommand.isValidAttributeValue(id)) {

            View v = this.findViewById(android.R.id.content);
            v.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            if (bmp == null) {
                Log.w(this.logTag, "SGtakeScreenshot/can not create bitmap.");
            }
        } else {
            Log.w(this.logTag, "SGtakeScreenshot/the given SGCommand is null.");

        }
    }

    /**
     * true if the current page went back in its own history, false without a current page
     *
     * @return
     */
    protected boolean goBackInCurrentPage() {
        BaseFragment currentPage = this.getCurrentPage();

        return currentPage == null ? false : currentPage.goBackInHistory();
    }

    /**
     * @param scale
     * @return for <code>null</code>, unparseable or lesser 0, <b>1.0</b> will be returned
     */
    protected float parseScale(final String scale) {
        // A value of 0 is kept, and performShowTabTransition then leaves the duration unscaled;
        // "2" gives 2.0, "-1" gives 1.0, and "abc" is caught as a RuntimeException and gives 1.0.
        float value = 1.0f;

        if (scale != null) {
            try {
                value = Float.parseFloat(scale);
                value = (value < 0) ? 1.0f : value;
            } catch (RuntimeException e) {
                // do nothing
            }
        }

        return value;
    }

    /**
     * requestFeature throws once content has been added to the window, so this must run before
     * setContentView; onCreate calls it before onBeforeCreate.
     */
    protected void applyNoActionBarTheme() {
        this.setTheme(StyleRes.sgNoActionBar);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Set the given WebView's touch event state to the given state
     *
     * @param webView
     * @param state
     */
    public void setTouchInputEnabled(SGWebView webView, String state) {
        // Only "false", ignoring case, blocks touch by installing a TouchBlocker; any other valid
        // value removes whatever touch listener the view has. An invalid value changes nothing.
        if (webView != null) {
            if (SGCommand.isValidAttributeValue(state)) {
                if (state.equalsIgnoreCase("false")) {
                    webView.setOnTouchListener(new TouchBlocker(this));
                } else {
                    webView.setOnTouchListener(null);
                }
            }
        } else {
            Logger.logError(this.logTag, "The SGCommand 'setTouchInputEnabled' can only be called from a WebView.");
        }
    }

    public String stripScheme(String src) {
        return src.replaceFirst(Uri.parse(src).getScheme() + ":", "");
    }

    /**
     * Passes the source to the splash container; nothing happens while it is unset.
     */
    public void setSplashScreen(SGWebView webView, String src) {

        if (this.splashScreenContainer != null) {
            this.splashScreenContainer.setSplashScreen(webView, src);
        }
    }

    /**
     * ---------------------- Standard method overridings -------------------------
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The wallet error code is read from the result intent, -1 when there is none. Results are
        // routed by request code to the masked-wallet, full-wallet and change-masked-wallet
        // branches: OK forwards the wallet in the intent, cancel notifies the controller with the
        // step name, any other result goes to checkWalletErrorCode. Other request codes, including
        // the one openScanner uses, are not handled here.
        super.onActivityResult(requestCode, resultCode, data);

        Log.v(this.logTag, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode);

        int errorCode = -1;

        if (data != null) {
            errorCode = data.getIntExtra("com.google.android.gms.wallet.EXTRA_ERROR_CODE", -1);
        }

        switch (requestCode) {

            // Google Wallet Masked Wallet Request Result
            case 1001:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // An OK result without the wallet extra is dropped without notice.
                        if (data.hasExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET")) {
                            MaskedWallet maskedWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
                            this.handleMaskedWallet(maskedWallet);
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        this.cancelGoogleWallet("maskedWallet");
                        break;

                    default:
                        this.checkWalletErrorCode("maskedWallet", errorCode);
                        break;
                }
                break;

            // Google Wallet Full Wallet Request Result
            case 1004:
                switch (resultCode) {
                    case Activity.RESULT_OK:

                        if (data.hasExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET")) {
                            FullWallet fullWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET");
                            this.handleFullWallet(fullWallet);
                        }

                        break;

                    case Activity.RESULT_CANCELED:
                        this.cancelGoogleWallet("fullWallet");
                        break;

                    default:
                        this.checkWalletErrorCode("fullWallet", errorCode);
                        break;
                }
                break;

            // Google Wallet Masked Wallet Changed Request Result
            case 1002:
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        Log.i(this.logTag, "Masked Wallet Changed... Result OK. Making googleWalletUpdate request to server");
                        if (data.hasExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET")) {
                            MaskedWallet maskedWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
                            this.handleMaskedWallet(maskedWallet);
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        this.cancelGoogleWallet("maskedWallet");
                        break;

                    default:
                        this.checkWalletErrorCode("maskedWallet", errorCode);
                        break;

                }
                break;
        }
    }

    /**
     * Filled once by initTrustedDomains during the first onCreate and read by isTrustedDomain;
     * null until then.
     */
    public static List<String> trustedDomains;

    /**
     * For Restorable activities the first applicable step handles back: dismiss the first queued
     * layer, close an open background menu, go back in the current page's history, pop the current
     * stack when it has two or more pages, or return to the newest tab in tempTabStack. Only when
     * none applies does the activity close; other activities use the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (this instanceof Restorable) {
            TabStack currentStack = getCurrentNavigationStack();

            if (!this.layerController.isQueueEmpty()) {
                this.layerController.dismissFirstLayer();
                Log.i(this.logTag, "onBackPressed/on SGLayer");
            } else if (this.backgroundMenu != null && this.backgroundMenu.isMenuShowing()) {
                this.backgroundMenu.closeMenu();
                Log.i(this.logTag, "onBackPressed/on SlidingMenu");
            } else if (goBackInCurrentPage()) {
                Log.i(this.logTag, "onBackPressed/on current main webview");
            } else if (currentStack != null && currentStack.size() > 1) {
                this.popFragmentFromStack(getCurrentNavigationStack(), this.currentNavigationStackTarget);
                Log.i(this.logTag, "onBackPressed/on currentNavigationStack: " + this.currentNavigationStackTarget);
            } else if (tempTabStack.size() > 0) {
                // The entry is removed before showTab runs and kept in pendingBackTarget so
                // showTab does not record the tab being left. An entry equal to the current tab,
                // or with an empty stack, is skipped by recursing; an entry with no stack is
                // dropped with no further action. On tab C with history [B, A] and B empty, B is
                // removed, the call recurses, A is removed and shown.
                this.pendingBackTarget = tempTabStack.remove(0);
                final TabStack backStack = getOrCreateNavigationStack(pendingBackTarget, false);

                if (!this.pendingBackTarget.equals(getCurrentNavigationStack().getTabName())) {
                    if (backStack != null) {

                        // if the stack we are moving to has no pages on it, ignore it and go back further.
                        if (backStack.isEmpty()) {
                            onBackPressed();
                        } else this.showTab(null, pendingBackTarget, null, null);
                    }
                } else onBackPressed();
            } else { // the current page is the last page on the last stack.
                super.onBackPressed(); // close the app
                Log.i(this.logTag, "onBackPressed/last page on current stack => exit activity");
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forces the orientation again after every configuration change: landscape with tablet
        // support, portrait otherwise.
        super.onConfigurationChanged(newConfig);

        Log.v(this.logTag, "onConfigurationChanged() called");

        if (tabletSupport) this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(this.logTag, "onCreate(), " + this.getClass().getSimpleName());

        // Check if library was initialized before the activity starts
        if (!initialized) {
            // initLibrary must have run; otherwise the activity fails here, before super.onCreate.
            throw new IllegalStateException("initLibrary() was not called by the application.");
        }

        // In order after this check: host list, super.onCreate, controllers, version check,
        // fragment manager, empty stack map, display metrics, theme, then the subclass hook.
        initTrustedDomains();

        super.onCreate(savedInstanceState);

        initControllers();
        this.logActivityState();

        // Runs after initControllers, so the localization manager and key-value store fields are
        // already set.
        this.checkAppVersionUpdate();

        fragmentManager = getSupportFragmentManager();

        this.createNavigationStacks();

        this.deviceInfo = DeviceInfo.getInstance(this);

        // The static metrics are overwritten by each activity's onCreate.
        displayDensity = deviceInfo.getDisplayDensity();
        displayHeight = deviceInfo.getDisplayHeight();
        displayWidth = deviceInfo.getDisplayWidth();
        statusBarHeight = deviceInfo.getStatusBarHeight();

        this.applyNoActionBarTheme();

        this.onBeforeCreate();

        // Debug builds show library version, app version and code base as a toast.
        if (isDebugMode()){
            Toast.makeText(this, "DEV version => sglib version is: '1.1' and appVersion: '" + SGActivityAbstract.getAppVersionName(this) + "' and codeBase is: " + SGActivityAbstract.getCodeBase() + "'", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Assigns each controller field from its shared instance; runs in onCreate and again in every
     * Restorable onResume, so the fields are re-fetched after a pause.
     */
    private void initControllers() {
        this.layerController = LayerController.getInstance(this);
        this.localizationManager = LocalizationManager.getInstance(this);
        this.keyValueStore = KeyValueStore.getInstance(this);
        this.previewController = PreviewWebViewController.getInstance(this);
        this.pushController = PushRegistrationController.getInstance(this);
        this.resourceMonitor = ResourceMonitorController.getInstance(this);
        this.eventBus = WebViewEventRegistry.getInstance();
        this.locationController = LocationTracker.getInstance(this);
        this.messageLogger = Logger.getInstance(this);
        this.scannerController = ScannerController.getInstance(this);
        this.localStorage = SqlCacheEngine.getInstance(this);
        // Built on the SQL cache engine fetched just before, so these two lines must stay in this
        // order.
        this.requestManager = RequestManager.getInstanceWithStorage(this, this.localStorage);
        this.googleWalletController = SGGoogleWalletController.getInstance(this);
        this.pendingWebViewRegistry = PendingWebViewRegistry.getInstance(this);
        this.webViewManager = WebViewManager.getInstance(this);
        // The push notification handler field is filled from ActivityController's instance.
        this.pushNotificationHandler = ActivityController.getInstance(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Non-Restorable activities only call super. Restorable ones first dismiss a showing
        // progress dialog, destroy all managed web views, clear preview and layer web views and
        // clean up the request manager.
        if (!(this instanceof Restorable)) {
            super.onDestroy();
        } else {
            Log.i(this.logTag, "onDestroy(), " + this.getClass().getSimpleName());

            // dismiss progress dialog if was showing upon destroy!
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            WebViewManager.getInstance(this).destroyWebViews();
            PreviewWebViewController.getInstance(this).clearWebViews();
            LayerController.getInstance(this).clearWebViews();

            this.requestManager.cleanUp();
            super.onDestroy();
        }
    }

    /**
     * Releases stack fragments, keeping two on each stack.
     */
    @Override
    public void onLowMemory() {
        // onTrimMemory also calls this for TRIM_MEMORY_COMPLETE and for any level it does not
        // list.
        super.onLowMemory();
        this.releaseStackFragments(2);
        Log.v(this.logTag, "call  onLowMemory()");
    }

    @Override
    protected void onPause() {
        Log.i(this.logTag, "onPause(), " + this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {

        // Restorable subclasses must have assigned all four layout fields by now; each missing one
        // throws LayoutNotSetException, checked in a fixed order.
        Log.i(this.logTag, "onResume(), " + this.getClass().getSimpleName());
        super.onResume();

        if (this instanceof Restorable) {


            if (this.layoutForMainContentAndNavigationBar == null) {
                throw new LayoutNotSetException("Please set the required Layout to layoutForMainContentAndNavigationBar");

            }

            if (this.frameLayoutForMainContent == null) {
                throw new LayoutNotSetException("Please set the required Layout to frameLayoutForMainContent");

            }

            if (this.frameLayoutForNavigationBar == null) {
                throw new LayoutNotSetException("Please set the required Layout to frameLayoutForNavigationBar");

            }

            if (this.frameLayoutForMenuBar == null) {
                throw new LayoutNotSetException("Please set the required Layout to frameLayoutForMenuBar");

            }

            // Controllers are re-fetched, then the general handler performs any commands it has
            // deferred.
            initControllers();
            this.commandHandler = SGCommandHandlerGeneral.getInstance(this);

            commandHandler.performDeferredCommands();
        }
    }

    @Override
    public void onStart() {
        Log.i(this.logTag, "onStart(), " + this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i(this.logTag, "onStop(), " + this.getClass().getSimpleName());
        super.onStop();
    }

    /**
     * Releases stack fragments depending on the given trim level.
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
        // The more critical the running level, the fewer pages each stack keeps: critical 4, low
        // 8, moderate 16. UI_HIDDEN, MODERATE and BACKGROUND only log; COMPLETE and any unlisted
        // level call onLowMemory, which keeps 2.
        switch (level) {

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Log.i(this.logTag, "call onTrimMemory with level - TRIM_MEMORY_RUNNING_CRITICAL");
                this.releaseStackFragments(4);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Log.i(this.logTag, "call onTrimMemory with level - TRIM_MEMORY_RUNNING_LOW");
                this.releaseStackFragments(8);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                Log.i(this.logTag, "call onTrimMemory with level - TRIM_MEMORY_RUNNING_MODERATE");
                this.releaseStackFragments(16);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                Log.i(this.logTag, "call onTrimMemory with level - TRIM_MEMORY_UI_HIDDEN");
                break;

            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                Log.i(this.logTag, "call onTrimMemory with level - TRIM_MEMORY_COMPLETE");
                this.onLowMemory();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                Log.i(this.logTag, "call onTrimMemory with level - TRIM_MEMORY_MODERATE");
                break;

            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                Log.i(this.logTag, "call onTrimMemory with level - TRIM_MEMORY_BACKGROUND");
                break;

            default:
                Log.i(this.logTag, "call onTrimMemory with level - DEFAULT");
                this.onLowMemory();
                break;
        }
    }

    public boolean isApiUrl(final String url) {
        boolean isApiUrl = false;

        if (url != null) {
            String scheme = Uri.parse(url).getScheme();

            if (scheme != null) {
                if (scheme.equals("http")) {
                    isApiUrl = false;
                } else if (scheme.equals("https")) {
                    isApiUrl = false;
                } else if (scheme.equals("sgapi")) {
                    isApiUrl = true;
                }
            } else {
                Log.w(this.logTag, "isApiUrl has no Scheme(): " + url);
            }
        }

        return isApiUrl;
    }

    public boolean hasFile(String fileName) {
        // getFileStreamPath resolves the name inside the app's private files directory.
        File file = getBaseContext().getFileStreamPath(fileName);
        return file != null && file.exists();
    }

    /**
     * Reads the app-private file one byte at a time, appending each byte as one char; the stream
     * is closed in finally. A null name gives ""; a missing file or read error is printed and
     * returns what was read so far.
     */
    public String readFileContents(final String fileName) {
        int ch;
        StringBuffer strContent = new StringBuffer();

        if (fileName != null) {
            FileInputStream fis = null;

            try {
                strContent = new StringBuffer();
                fis = openFileInput(fileName);

                while ((ch = fis.read()) != -1) {
                    strContent.append(Character.toString((char) ch));
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.v(this.logTag, e.getMessage());
            } finally {
                // Closing runs even after a read error; a failure to close is only printed.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.v(this.logTag, e.getMessage());
                    }
                }
            }
        }

        return strContent.toString();
    }

    /**
     * Forwards the transaction id to the wallet controller's change request.
     */
    public void changeMaskedWallet(String googleTransactionId) {
        this.googleWalletController.changeMaskedWallet(googleTransactionId);
    }

    /**
     * Tells the wallet controller which step was cancelled, "maskedWallet" or "fullWallet".
     */
    public void cancelGoogleWallet(String processingStep) {
        this.googleWalletController.sendGoogleWalletCancel(processingStep);
    }

    /**
     * Judges by the actual screen, large or bigger, independent of the tabletSupport setting
     * behind getDeviceType.
     */
    public boolean isTablet() {
        return isScreenLayoutAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }


}
