package com.telbero.android.lib.core.parser;

import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Schedules resource requests for all linked resources of an html page.
 * <p/>
 * It recognizes the following patterns:
 * <p/>
 * <ul>
 * <li>A link tag; <code>&lt;link rel="stylesheet" type="text/css" href="../../disk.css" /&gt;</code></li>
 * <li>An image; <code>&lt;img ? src="" ? /&gt;</code></li>
 * <li>A script; <code>&lt;script type="text/javascript" src="../../somejs.js"&gt;&lt;/script&gt;</code></li>
 * </ul>
 */
public class HtmlParser extends BaseResourceParser {

    /**
     * Group 1 is the attribute value of img src, link href, or a text/javascript script src.
     */
    public static final Pattern linkPattern = Pattern.compile("(?:<img.*?src=[\"']|<link.*?href=[\"']|<script.*?type=[\"']text/javascript[\"'].*?src=[\"'])(.*?)[\"']");

    private String logTag = getClass().getSimpleName();

    private String content;

    public HtmlParser(SGActivityAbstract activity) {
        super(activity);
    }

    /**
     * Makes a found url absolute, or encodes the query of an absolute one.
     *
     * @param uri
     * @param initialUrl
     * @param basicUrl
     * @return
     */
    private String resolveUrl(URI uri, String initialUrl, String basicUrl) {

        // Relative urls are resolved against the page's directory; absolute ones have their query
        // url-encoded in place.
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            if (initialUrl.startsWith("//")) {
                initialUrl = baseUri.getScheme() + ":" + initialUrl;

            } else if (initialUrl.startsWith("/")) {
                initialUrl = baseUri.getScheme() + "://" + baseUri.getAuthority() + initialUrl;
            } else {
                initialUrl = basicUrl + initialUrl;
            }

        } else {
            String uriQuery = uri.getQuery();
            if (uriQuery != null) {
                try {
                    initialUrl = initialUrl.replace(uriQuery, URLEncoder.encode(uriQuery, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return initialUrl;
    }

    private StringBuffer buildBaseUrl(String pageUrl) {
        StringBuffer basicUrl = null;
        try {

            // Sets baseUri, which resolveUrl uses for protocol-relative and root-relative urls.
            baseUri = new URI(pageUrl);
            String uriScheme = baseUri.getScheme();
            String uriAuthority = baseUri.getAuthority();

            String uriPath = baseUri.getPath();
            StringTokenizer pathTokenizer = new StringTokenizer(uriPath, "/");
            // a directory path ("/a/b/") keeps its last segment
            int dirCount = pathTokenizer.countTokens() + (uriPath.endsWith("/") ? 1 : 0);

            basicUrl = new StringBuffer();
            basicUrl.append(uriScheme + "://");
            basicUrl.append(uriAuthority);
            int i = 0;
            // Takes every path segment but the last, dropping the file name, e.g. "/a/b/p.html"
            // gives "/a/b".
            while (pathTokenizer.hasMoreTokens() && i < dirCount - 1) {
                String nextToken = pathTokenizer.nextToken();
                basicUrl.append("/" + nextToken);
                i++;
            }
            basicUrl.append("/");

        } catch (URISyntaxException e) {
            e.printStackTrace();

        }
        // Null if baseUrl does not parse, in which case processMatches fails on the first match.
        return basicUrl;
    }

    /**
     * Starts matching if there is any content.
     *
     * @param rawContent
     * @param path
     */
    private void processContent(String rawContent, String path) {
        if (rawContent != null && rawContent.trim().length() > 0) {
            StringBuffer basicUrl = buildBaseUrl(path);

            processMatches(linkPattern.matcher(rawContent), basicUrl);

        } else {
            Log.w(logTag, "no content available for " + fileName);
        }
    }

    @Override
    public void persistEntry(String resourceContent, String baseUrl, String fileName, String mimeType, long cacheTimeIn) {
        Log.i(logTag, "Parse following resource : " + fileName);
        this.fileName = fileName;
        this.content = resourceContent;
        this.baseUrl = baseUrl;
        this.mimeType = mimeType;
        this.cacheTime = cacheTimeIn;
        processContent(resourceContent, baseUrl);
    }

    protected void processMatches(Matcher matcher, StringBuffer basicUrl) {
        findResources(matcher, basicUrl);
    }

    /**
     * Scans through the html string, splits it into parts and schedules every linked url.
     *
     * @param urlMatcher
     * @param basicUrl
     */
    protected void findResources(Matcher urlMatcher, StringBuffer basicUrl) {
        int startInd;
        int startIndex = 0;
        // The placeholder keeps pendingIds non-empty while parts are still being added.
        super.addPlaceholder();
        // Search all Url-Patterns.
        while (urlMatcher.find()) {
            int groupCount = urlMatcher.groupCount();
            for (int i = 1; i <= groupCount; i++) {
                String value = urlMatcher.group(i).trim();
                String lowerCaseValue = value.toLowerCase(Locale.ENGLISH);
                if (!lowerCaseValue.startsWith("data:") && !lowerCaseValue.startsWith("\"data:") && !lowerCaseValue.startsWith("'data:")) {
                    startInd = urlMatcher.start(i);
                    String textPart = content.substring(startIndex, startInd);
                    parts.add(textPart);
                    // Texts skip past the original url and any whitespace around it, even for
                    // empty or "/" values, so those are dropped from the output.
                    startIndex = urlMatcher.end(i);
                    if (value.length() > 0 && !value.equals("/")) {
                        try {
                            // A literal "|" is escaped because the URI constructor rejects it.
                            URI groupUri = new URI(value.replace("|", "%7C"));

                            String resolvedUrl = resolveUrl(groupUri, value, basicUrl.toString());
                            if (resolvedUrl.trim().length() > 0) {
                                parts.add(resolvedUrl);
                                super.addPendingResource(resolvedUrl, parts.size() - 1);
                            }
// The case that no key will be added here
                            else {
                                Log.w(logTag, "findResources/no replace with empty/invalid url! Parameters are groupUri: '" + groupUri + "' and group: '" + value
                                        + "' and path: '" + basicUrl + "'");
                            }

                        } catch (URISyntaxException e) {
                            // An unparsable url stays as written.
                            e.printStackTrace();
                            parts.add(value);
                        }

                    }

                } else {
                    Log.w(logTag, "findResources/no replace with linked file: " + lowerCaseValue);
                }
            }
        }
        // Add remaining text until end of content.
        String textPart = content.substring(startIndex, content.length());
        parts.add(textPart);
        super.completePending();
    }

}
