/*
 * Stand-in for the MathView widget (a WebView that renders TeX with MathJax), which no registry
 * serves. It keeps the calls the app makes and loads the text as HTML under the last
 * configuration; no MathJax is bundled, so the TeX shows as its source.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    private String text = "";
    private String config = "";

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The MathJax configuration script used from the next setText on. */
    public void config(String config) {
        this.config = config;
    }

    public void setText(String text) {
        this.text = text;
        loadDataWithBaseURL(null, "<html><head><script type=\"text/x-mathjax-config\">" + config
                + "</script></head><body>" + text + "</body></html>", "text/html", "utf-8", null);
    }

    /** The text last set. */
    public String getText() {
        return text;
    }
}
