/*
 * An empty class with no state; ClosableWebView takes one as its constructor's last argument.
 */
package shared.ads.sdk.core.presentation

class NavigationBarState
