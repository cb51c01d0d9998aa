/*
 * Shows the terms of use page inside the app, in a WebView loaded from a string resource.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoreb2s01

import ai.fenribex.grammargpt.R
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** The terms of use page, shown inside the app. */
class TermsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A WebView built in code is the whole content view; it loads the URL kept in the
        // terms_of_use_url string.
        setContentView(WebView(this).apply { loadUrl(getString(R.string.terms_of_use_url)) })
    }
}
