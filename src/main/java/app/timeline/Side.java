/*
 * Two-value enum naming the left or the right side.
 */
package app.timeline;

public enum Side {
    LEFT,
    RIGHT
}
