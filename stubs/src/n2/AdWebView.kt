// Stand-in for the server-side ad SDK's companion web view (n2.AdWebView): a plain WebView.
package n2

import android.content.Context
import android.webkit.WebView

class AdWebView(context: Context) : WebView(context)
