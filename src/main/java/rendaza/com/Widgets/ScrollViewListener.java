/*
 * Callback for an ExtendedScrollView's scroll changes, passing the new and old x and y offsets.
 */
package rendaza.com.Widgets;

public interface ScrollViewListener {
    void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy);
}
