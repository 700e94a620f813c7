/*
 * Callbacks a panel uses to report scroll position, changes of PanelState, and taps.
 */
package unnamed;

public interface PanelListener {

    void onScroll(int y, boolean touchDragged, boolean adjust);

    void onStateChanged(PanelState s);

    void onTap();

}
