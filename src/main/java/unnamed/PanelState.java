/*
 * The three states reported through PanelListener.onStateChanged.
 */
package unnamed;

public enum PanelState {
    STOP, UP, DOWN
}
