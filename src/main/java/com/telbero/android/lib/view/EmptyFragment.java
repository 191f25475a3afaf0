package com.telbero.android.lib.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.controller.Interface.ViewUpdateListener;
import com.telbero.android.lib.controller.Interface.WebViewCallback;
import com.telbero.android.lib.controller.PreviewWebViewController;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a tab: shows the content web view of its source, which is a preloaded web view when
 * the source was preloaded and a new one otherwise.
 */
public class EmptyFragment extends BaseFragment implements ViewUpdateListener, WebViewCallback {

    private SGNavigationBarContainer navigationBar;

    private String title;

    private String previewSource;

    private JSONObject previewParams;

    private JSONObject navigationBarParams;

    private boolean emulateBrowser = false;

    /**
     * Height in dp of the navigation bar above the content.
     */
    private int topMargin = 0;

    /**
     * Preloaded web view of the preview source, shown above the page until the page is ready.
     */
    private SGWebView previewWebView;

    /**
     * Set once the web view has been destroyed; a page still on its stack loads a new one when it
     * is shown again.
     */
    private boolean released = false;

    /**
     * Set once the page has left its stack; its web view is destroyed with the page's view.
     */
    private boolean removed = false;

    public void setPreviousPage(BaseFragment page) {
        // The page left behind receives the disappear events of this page's transition; a page
        // that was never shown has no web view to receive them.
        if (page != null && page.getWebView() != null) {
            // Only a page that already has a web view is kept as the preview fragment.
            this.setPreviewFragment(page);
        }
    }

    public void setNavigationStack(TabStack stack) {
        this.setModel(stack);
        if (stack != null) {
            // A null stack keeps the current bar.
            this.navigationBar = stack.getNavigationBar();
        }
    }

    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
        // onCreateView asks this controller for preloaded web views, so it is set together with
        // the activity.
        this.controller = PreviewWebViewController.getInstance(activity);
    }

    public void setNavigationBar(SGNavigationBarContainer navigationBar) {
        this.navigationBar = navigationBar;
        // Does nothing before the content layout exists; onCreateView applies the margins again.
        this.updateMargins();
    }

    /**
     * Falls back to the title of the loaded document when withPageTitle is set and no title was
     * given.
     */
    public String getTitle(boolean withPageTitle) {
        String result = this.title;
        if (result == null && withPageTitle && this.webView != null) {
            result = this.webView.getTitle();
        }
        return result;
    }

    /**
     * With copy set, the caller gets its own object and can add keys without changing the stored
     * params.
     */
    public JSONObject getNavigationBarParams(boolean copy) {
        JSONObject result = this.navigationBarParams;
        if (result != null && copy) {
            try {
                result = new JSONObject(this.navigationBarParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * An invalid title keeps the current one.
     */
    public void setNavigationBarParams(String title, JSONObject params) {
        if (SGCommand.isValidAttributeValue(title)) {
            this.title = title;
        }
        // params is replaced even when the title is rejected, and also when it is null.
        this.navigationBarParams = params;
    }

    /**
     * Sets the navigation bar height in dp reported by the bar's page.
     */
    public void setTopMargin(int height) {
        this.topMargin = height;
        this.updateMargins();
    }

    /**
     * Keeps the content below a visible navigation bar and above a visible menu bar.
     */
    public void updateMargins() {
        // Layouts whose params have no margins are left unchanged.
        if (this.contentLayout != null && this.contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.contentLayout.getLayoutParams();

            // Only the page shown when the bar's page reported its height got it; the other pages
            // of the tab take the height of the bar's container, which follows its page.
            int navigationBarHeight = 0;
            if (this.navigationBar != null && this.navigationBar.getIsVisible()) {
                // Layout params can hold negative constants (MATCH_PARENT is -1, WRAP_CONTENT is
                // -2); Math.max turns these into 0.
                navigationBarHeight = (this.topMargin > 0) ? ConversionUtils.dpToPixels(this.topMargin, SGActivityAbstract.displayDensity)
                        : Math.max(this.navigationBar.getLayoutParams() != null ? this.navigationBar.getLayoutParams().height : 0, 0);
            }
            params.topMargin = navigationBarHeight;

            boolean menuBarVisible = this.activity != null && this.activity.menuBarContainer != null && this.activity.menuBarContainer.getIsVisible();
            params.bottomMargin = menuBarVisible ? ConversionUtils.dpToPixels(this.activity.menuBarHeight, SGActivityAbstract.displayDensity) : 0;

            Log.v(this.tag, "updateMargins with top: " + params.topMargin + " and bottom: " + params.bottomMargin);
            this.contentLayout.setLayoutParams(params);
        }
    }

    @Override
    public void readArguments() {
        super.readArguments();
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.title = arguments.getString("title");
            this.previewSource = arguments.getString("previewSrc");
            // A missing or unparsable argument leaves the field null.
            this.previewParams = this.parseJson(arguments.getString("previewParams"));
            this.navigationBarParams = this.parseJson(arguments.getString("navigationBarParams"));
            this.emulateBrowser = arguments.getBoolean("emulateBrowser", false);
        }
    }

    private JSONObject parseJson(String json) {
        JSONObject result = null;
        if (json != null) {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The key under which preloadView stores the web view of a source.
     */
    private String getPreloadKey(String src) {
        // API urls are stored without their scheme, so the same source maps to the same key; a
        // null src stays null.
        return (src != null && this.activity.isApiUrl(src)) ? this.activity.stripScheme(src) : src;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.activity == null) {
            // The activity may not be set before the first view is created; this also sets the
            // controller used below.
            this.setActivity((SGActivityAbstract) this.getActivity());
        }

        View view = inflater.inflate(LayoutRes.sg_fragment_webview_container, container, false);
        this.contentLayout = (RelativeLayout) view.findViewById(IdRes.contentLayoutId);
        SGWebView layoutWebView = (SGWebView) view.findViewById(IdRes.mainWebView);

        // The web view outlives the fragment's view, so a page shown again keeps its content.
        if (this.webView == null || this.released) {
            // The flag is cleared first so the new web view can be released again later.
            this.released = false;
            this.webView = this.controller.getPreloadedWebView(this.getPreloadKey(this.source));

            if (this.webView != null) {
                Log.v(this.tag, "use preloaded web view for: " + this.source);
                // isPreviewed keeps releaseWebView from destroying a web view that belongs to the
                // preview controller.
                this.isPreviewed = true;
                this.webView.setFragment(this);
                this.webView.setWebViewType("content");
            } else {
                WebViewManager manager = WebViewManager.getInstance(this.activity);
                this.webView = (layoutWebView != null) ? manager.initWebView(layoutWebView, "content", this, this.source)
                        : manager.createWebView("content", this, this.source);
                // Only a new web view is loaded; a preloaded one already has its content.
                this.loadSource();
            }

            if (this.emulateBrowser) {
                // With this listener the page receives the title, url and progress events below.
                this.webView.addEventListener(this);
            }
            // Must run after webView is set, since it registers a page load listener on it.
            this.showPreview();
        }

        // Only one content web view stays in the layout; the inflated one is dropped when another
        // is used.
        if (layoutWebView != null && layoutWebView != this.webView) {
            ((ViewGroup) layoutWebView.getParent()).removeView(layoutWebView);
        }
        this.attachToContent(this.webView);
        if (this.previewWebView != null) {
            // Added after the content web view, so it is drawn on top until onWebViewReady removes
            // it.
            this.attachToContent(this.previewWebView);
        }

        this.updateMargins();
        this.notifyWillTransition();

        return view;
    }

    private void attachToContent(SGWebView view) {
        // A view can have only one parent, so it is taken from its old parent before being added
        // here.
        if (view.getParent() != this.contentLayout) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.contentLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void loadSource() {
        if (SGCommand.isValidAttributeValue(this.source)) {
            // API urls are bound through the activity storage instead of being loaded directly.
            if (this.activity.isApiUrl(this.source)) {
                this.activity.bindWebViewStorage(this.webView, this.source);
            } else {
                this.webView.loadUrl(this.source);
            }
        } else {
            Log.w(this.tag, "EmptyFragment has no valid source: " + this.source);
        }
    }

    /**
     * Shows the preloaded web view of the preview source, filled with the preview params, until
     * the page's own web view is ready.
     */
    private void showPreview() {
        if (this.previewSource != null) {
            SGWebView preview = this.controller.getPreloadedWebView(this.getPreloadKey(this.previewSource));
            // When both sources share a preload key, the page shows its web view directly, without
            // a preview.
            if (preview != null && preview != this.webView) {
                this.previewWebView = preview;
                if (this.previewParams != null) {
                    preview.sendTemplateUpdate(this.previewParams);
                }
                // This listener calls onWebViewReady, which takes the preview away.
                this.webView.addPageLoadListener(this);
            } else {
                Log.w(this.tag, "no preloaded web view for previewSrc: " + this.previewSource);
            }
        }
    }

    @Override
    public void onWebViewReady(SGWebView view) {
        if (view == this.webView && this.previewWebView != null) {
            // The preview may have moved to another page in the meantime; it is removed only from
            // this layout.
            if (this.previewWebView.getParent() == this.contentLayout) {
                this.contentLayout.removeView(this.previewWebView);
            }
            this.previewWebView = null;
            // The listener is removed so the preview is taken away only once.
            this.webView.removePageLoadListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.notifyDidTransition();
    }

    /**
     * Releases the web view of a page that is not shown; it is created and loaded again when the
     * page is shown next.
     */
    @Override
    public void onPreDisplay() {
        // A page whose view exists is showing, so it keeps its web view.
        if (this.getView() == null) {
            this.releaseWebView();
        }
    }

    /**
     * Called on pages removed from their stack.
     */
    @Override
    public void onRemovedFromStack() {
        this.removeFromStack();
    }

    /**
     * Called on a page popped or replaced.
     */
    @Override
    public void onPoppedFromStack() {
        this.removeFromStack();
    }

    /**
     * A page still shown keeps its web view until its view is gone, so its exit animation and
     * events still reach the page.
     */
    private void removeFromStack() {
        this.removed = true;
        // A page that is still shown is released later, in onDestroyView.
        if (this.getView() == null) {
            this.releaseWebView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only pages that left their stack are released; a page kept on the stack keeps its web
        // view across view recreation.
        if (this.removed) {
            this.releaseWebView();
        }
    }

    /**
     * The reference is kept, so pages that still point at this page's web view don't meet null.
     */
    private void releaseWebView() {
        // A preloaded web view stays with the preview controller for later pages.
        if (this.webView != null && !this.released && !this.isPreviewed) {
            Log.v(this.tag, "release web view of page: " + this.source);
            this.webView.destroyWebView();
            // Set after destroying, so later calls do nothing.
            this.released = true;
        }
    }

    /**
     * A page that emulates a browser walks back through its own history before it is popped.
     */
    @Override
    public boolean goBackInHistory() {
        if (this.emulateBrowser && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            // Returning true consumes the back action, so the page is not popped.
            return true;
        }
        return false;
    }

    @Override
    public void onTitle(String pTitle) {
        if (this.model != null) {
            this.model.beginNavigationBarPageProgress();
        }
    }

    @Override
    public void onUrlChange(String url, boolean isSecure, boolean isTrusted) {
        if (this.model != null) {
            // getTitle(true) falls back to the document title when no title was given.
            this.model.setNavigationBarPageInfo(this.getTitle(true), url, isSecure, isTrusted, this.webView.getNativeHistorySize());
        }
    }

    @Override
    public void onProgress(float progress) {
        if (this.model != null) {
            this.model.setNavigationBarProgress(progress);
            // Values at or above 1.0 end the progress.
            if (progress >= 1.0f) {
                this.model.endNavigationBarPageProgress();
            }
        }
    }
}
