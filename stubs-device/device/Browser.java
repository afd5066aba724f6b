// Stand-in for the phone's web engine behind WebView (Robolectric loads no page): the page a WebView
// was asked to load is fetched (loopback addresses only), the WebViewClient hears the page load,
// the page's texts and links are listed, and a tapped link or a script's location.href goes through
// the client's shouldOverrideUrlLoading as on a phone.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Browser {

    /**
     * Holds one loaded page per WebView: its URL, its text lines, and its links as pairs of
     * resolved href and plain text, in document order.
     */
    private static class Page {
        String url;
        final List<String> texts = new ArrayList<String>();
        final List<String[]> links = new ArrayList<String[]>();
    }

    /**
     * Uses weak keys, so a destroyed screen's WebView can be collected along with its page. page
     * replaces the entry whenever the WebView's last loaded URL changes.
     */
    private static final Map<WebView, Page> PAGES = new WeakHashMap<WebView, Page>();
    /**
     * Captures the double-quoted href and the inner HTML of each anchor, in any case and across
     * lines. Anchors with single-quoted or unquoted hrefs are not captured.
     */
    private static final Pattern LINK = Pattern.compile("(?is)<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>");
    /**
     * Only the first single-quoted location.href assignment anywhere in the HTML is used, scripts
     * included.
     */
    private static final Pattern REDIRECT = Pattern.compile("location\\.href\\s*=\\s*'([^']*)'");

    /** The page's texts ("<링크>" before a link's text), loading the page first when it is new. */
    static void texts(WebView v, StringBuilder sb) {
        Page p = page(v);
        if (p == null)
            return;
        sb.append("\n  <웹> ").append(p.url);
        for (String t : p.texts)
            sb.append("\n  ").append(t);
        for (String[] l : p.links)
            sb.append("\n  <링크> ").append(l[1]);
    }

    /** Draws the listed page into each shown WebView's place on the screenshot. */
    static void paint(View root, Canvas canvas) {
        if (!root.isShown())
            return;
        Page p = root instanceof WebView ? PAGES.get(root) : null;
        if (p != null) {
            // Robolectric lays out no WebView: its place is what its parent leaves below the views before it.
            View box = root.getHeight() > 0 || !(root.getParent() instanceof ViewGroup) ? root : (View) root.getParent();
            int[] at = new int[2];
            box.getLocationInWindow(at);
            int top = at[1];
            // The parent's top plus the heights of the siblings before the WebView gives where the
            // WebView starts. For example, siblings of 48 and 56 px under a parent at y=100 put
            // the first line at 204 plus 24dp.
            for (int i = 0; box != root && ((ViewGroup) box).getChildAt(i) != root; i++)
                top += ((ViewGroup) box).getChildAt(i).getHeight();
            float dp = root.getResources().getDisplayMetrics().density, y = top + 24 * dp;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(14 * dp);
            // Draws texts in black and then link texts in blue, one line every 22dp, and stops
            // once a line would start below the box.
            for (int i = 0; i < p.texts.size() + p.links.size() && y < at[1] + box.getHeight(); i++, y += 22 * dp) {
                paint.setColor(i < p.texts.size() ? Color.BLACK : Color.BLUE);
                canvas.drawText(i < p.texts.size() ? p.texts.get(i) : p.links.get(i - p.texts.size())[1], at[0] + 12 * dp, y, paint);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                paint(((ViewGroup) root).getChildAt(i), canvas);
        }
    }

    /** Taps the link whose text is target in a shown WebView under root. */
    static boolean tap(View root, String target) {
        if (!root.isShown())
            return false;
        if (root instanceof WebView) {
            Page p = page((WebView) root);
            for (int i = 0; p != null && i < p.links.size(); i++) {
                if (target.equals(p.links.get(i)[1])) {
                    follow((WebView) root, p.links.get(i)[0]);
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), target))
                    return true;
            }
        }
        return false;
    }

    /**
     * Fetches lazily, only when texts or tap sees a new last loaded URL. A javascript: call or the
     * same URL again keeps the page already parsed.
     */
    private static Page page(WebView v) {
        String url = shadowOf(v).getLastLoadedUrl();
        Page p = PAGES.get(v);
        if (url == null || url.startsWith("javascript:") || (p != null && url.equals(p.url)))
            return p;
        p = new Page();
        p.url = url;
        // The page is stored before fetching, so a failed load keeps its error line and is not
        // fetched again until the URL changes.
        PAGES.put(v, p);
        String html;
        try {
            html = fetch(url);
        } catch (Exception e) {
            p.texts.add("(열 수 없는 페이지: " + e.getMessage() + ")");
            WebViewClient client = shadowOf(v).getWebViewClient();
            if (client != null)
                client.onReceivedError(v, WebViewClient.ERROR_CONNECT, String.valueOf(e.getMessage()), url);
            return p;
        }
        shadowOf(v).performSuccessfulPageLoadClientCallbacks();
        Matcher m = LINK.matcher(html);
        while (m.find())
            p.links.add(new String[]{resolve(url, m.group(1).replace("&amp;", "&")), plain(m.group(2))});
        // Scripts, styles and titles are dropped, and each anchor becomes a line break. Link texts
        // therefore appear only in the links list, never among the texts.
        String body = html.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", "").replaceAll("(?is)<a\\s.*?</a>", "\n");
        // br and block closers become line breaks before the tags are stripped, so each paragraph,
        // row or heading becomes its own text line. Blank lines are dropped.
        for (String line : plain(body.replaceAll("(?i)<(br|/p|/div|/h\\d|/li|/tr)[^>]*>", "\n")).split("\n")) {
            if (!line.trim().isEmpty())
                p.texts.add(line.trim());
        }
        Matcher r = REDIRECT.matcher(html);
        // The redirect is followed at once. When it goes on to loadUrl, the new address is fetched
        // on the next texts or tap call, since page compares against the stored URL.
        if (r.find())
            follow(v, resolve(url, r.group(1)));
        return PAGES.get(v);
    }

    private static void follow(WebView v, String href) {
        WebViewClient client = shadowOf(v).getWebViewClient();
        // The client may claim the address by returning true and handle it itself; only otherwise
        // does the WebView load it.
        if (client == null || !client.shouldOverrideUrlLoading(v, href))
            v.loadUrl(href);
    }

    private static String resolve(String base, String href) {
        try {
            return new java.net.URI(base).resolve(href).toString();
        } catch (Exception e) {
            return href;
        }
    }

    private static String plain(String html) {
        // Tags become spaces, then three entities are decoded with &amp; last, so &amp;lt; ends as
        // &lt;. Runs of spaces and tabs collapse to one space.
        return html.replaceAll("(?s)<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                .replaceAll("[ \\t]+", " ").trim();
    }

    /** The address as a WebView sends it: bytes outside printable ASCII (Korean text, spaces) percent-encoded as UTF-8. */
    private static String encoded(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8))
            sb.append(b > 32 && b < 127 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        return sb.toString();
    }

    private static String fetch(String url) throws Exception {
        URL u = new URL(encoded(url));
        String host = u.getHost();
        // Any host other than loopback throws. page turns that into an error line and an
        // onReceivedError call.
        if (!"127.0.0.1".equals(host) && !"localhost".equals(host))
            throw new IllegalArgumentException("밖의 주소 " + host);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        // Cookies the app stored in CookieManager for this address are sent with the request, as a
        // WebView would send them.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        // A 4xx or 5xx status throws and takes the same error path as an unreachable host.
        if (c.getResponseCode() >= 400)
            throw new IllegalStateException("HTTP " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
