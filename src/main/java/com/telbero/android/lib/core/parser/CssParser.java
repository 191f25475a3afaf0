package com.telbero.android.lib.core.parser;

import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scans the css linked binary resources and replaces the links.
 */
public class CssParser extends BaseResourceParser {

    /**
     * The pattern to find the 'url' tokens in CSS files.
     */
    public static final Pattern urlPattern = Pattern.compile("url\\([\"']?(.*?)[\"']?\\)");

    /**
     * Logging tag.
     */
    private final String logTag = this.getClass().getSimpleName();

    private String content;

    private URI pageUri;

    public CssParser(SGActivityAbstract activity) {
        super(activity);
    }

    /**
     * Counts parent directory references in the path, e.g. "../../a.png" gives 2; a null path
     * gives 0.
     */
    private int countParentDirs(String path) {
        int nbrOfNesting = 0;
        if (path != null) {
            Matcher parentDirMatcher = parentDirPattern.matcher(path);
            while (parentDirMatcher.find()) {
                nbrOfNesting++;
            }
        }
        return nbrOfNesting;
    }

    private String buildAbsoluteUrl(String origPath, String pageUrlPath, URI pageUri) {

        int nbrOfParentDir = countParentDirs(origPath);
        pageUrlPath = parentPath(pageUrlPath, nbrOfParentDir);
        origPath = stripParentRefs(origPath);
        // an empty parent path (the top folder of the site) adds no second slash
        return pageUri.getScheme() + "://" + pageUri.getAuthority() + "/" + (pageUrlPath.length() > 0 ? pageUrlPath + "/" : "") + origPath;
    }

    /**
     * Makes a found url absolute, or encodes the query of an absolute one.
     *
     * @param uri
     * @param initialUrl
     * @param pageUrlPath
     * @return
     */
    private String resolveUrl(URI uri, String initialUrl, String pageUrlPath) {
        // Relative urls are made absolute against the page uri; absolute ones only have their
        // query url-encoded in place.
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            if (initialUrl.startsWith("//")) {
                // Protocol-relative urls take the page's scheme.
                initialUrl = pageUri.getScheme() + ":" + initialUrl;
            } else if (initialUrl.startsWith("/")) {
                initialUrl = pageUri.getScheme() + "://" + pageUri.getAuthority() + initialUrl;
            } else {
                initialUrl = buildAbsoluteUrl(initialUrl, pageUrlPath, pageUri);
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

    /**
     * Starts matching if there is any content.
     *
     * @param rawContent
     * @param path
     */
    private void processContent(String rawContent, String path) {
        if (rawContent != null && rawContent.trim().length() > 0) {
            path = resolvePagePath();
            processMatches(urlPattern.matcher(rawContent), path);
        } else {
            Log.w(logTag, "no content available.");
        }
    }

    /**
     * Removes all parent dir references in the path.
     *
     * @param path
     * @return
     */
    private String stripParentRefs(String path) {
        // Removes every "../" from the path; the depth was already counted before this is called.
        return (path != null ? path.replaceAll("\\.\\./", "") : "");
    }

    /**
     * Extracts the location of the parent directory to a given lvl.
     *
     * @param path The path
     * @param lvl lvl of the parent directory.
     * @return
     */
    private String parentPath(String path, int lvl) {
        String cleanedPath = "";
        if (path != null) {
            String[] pathArr = path.split("/");
            int len = pathArr.length;
            // Keeps len - lvl - 1 segments, dropping the file name plus one directory per level; a
            // path with a leading "/" yields an empty first segment, so no leading slash is
            // produced.
            for (int i = 0; i < len - lvl - 1; i++) {
                if (cleanedPath.length() > 0) {
                    cleanedPath += "/";
                }
                cleanedPath += pathArr[i];
            }
        }
        return cleanedPath;
    }

    private String resolvePagePath() {
        try {
            // If baseUrl does not parse, pageUri keeps its earlier value, or stays null on first
            // use.
            pageUri = new URI(baseUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return pageUri.getPath();
    }

    @Override
    public void persistEntry(String resourceContent, String baseUrl, String fileName, String mimeType, long cacheTimeIn) {
        this.content = resourceContent;
        this.fileName = fileName;
        this.baseUrl = baseUrl;
        this.mimeType = mimeType;
        this.cacheTime = cacheTimeIn;
        processContent(content, baseUrl);
    }

    protected void processMatches(Matcher matcher, String basicUrl) {
        try {
            findResources(matcher, basicUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans through the css string, splits it into parts and schedules every linked url.
     *
     * @param urlMatcher
     * @param path
     * @throws URISyntaxException
     */
    protected void findResources(Matcher urlMatcher, String path) throws URISyntaxException {
        String value;
        int startInd, groupCount;
        int startIndex = 0;
        // The placeholder keeps pendingIds non-empty while parts are still being added.
        super.addPlaceholder();

        // Search all Url-Patterns.
        while (urlMatcher.find()) {
            groupCount = urlMatcher.groupCount();
            for (int i = 1; i <= groupCount; i++) {
                // Each match has one group, the url between the parentheses with any quotes
                // excluded.
                value = urlMatcher.group(i).trim();
                String lowerCaseValue = value.toLowerCase(Locale.ENGLISH);
                if (lowerCaseValue.length() > 0 && !lowerCaseValue.startsWith("data:") && !lowerCaseValue.startsWith("\"data:") && !lowerCaseValue.startsWith("'data:")) {
                    startInd = urlMatcher.start(i);
                    String textPart = content.substring(startIndex, startInd);
                    parts.add(textPart);
                    // Texts skip past the original url and any whitespace around it; the url is
                    // replaced by a resolved part.
                    startIndex = urlMatcher.end(i);

                    // A lone "/" is not a resource.
                    if (!value.equals("/")) {

                        // A literal "|" is escaped because the URI constructor rejects it.
                        URI groupUri;
                        try {
                            groupUri = new URI(value.replace("|", "%7C"));
                        } catch (URISyntaxException e) {
                            // An unparsable url stays as written.
                            e.printStackTrace();
                            parts.add(value);
                            continue;
                        }
                        String resolvedUrl = resolveUrl(groupUri, value, path);

                        if (resolvedUrl.trim().length() > 0) {
                            parts.add(resolvedUrl);
                            // The index points to the url part just added, so applyData can
                            // overwrite it in place.
                            super.addPendingResource(resolvedUrl, parts.size() - 1);
                        }
                        // The case that no key will be added here
                        else {
                            Log.w(logTag, "findResources/no replace with empty/invalid url! Parameters are groupUri: '" + groupUri + "' and group: '" + value
                                    + "' and path: '" + path + "'");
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
