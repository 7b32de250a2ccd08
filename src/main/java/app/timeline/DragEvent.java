/*
 * Immutable record of a drag on the timeline, made of a DragMode and an x and y position. The
 * factory methods build an event from a MotionEvent, build an empty NO_DRAGGING event, or build
 * one of the three toggle events at position 0,0.
 */
package app.timeline;

import android.view.MotionEvent;

public final class DragEvent {
    public final DragMode type;
    public final float x;
    public final float y;

    public DragEvent(DragMode type, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the event's coordinates, which MotionEvent.getX and getY give relative to the view
     * that received it.
     */
    public static DragEvent create(DragMode type, MotionEvent motionEvent) {
        return new DragEvent(type, motionEvent.getX(), motionEvent.getY());
    }

    /**
     * NO_DRAGGING at 0,0, so callers get a real object rather than null when nothing is dragged.
     */
    public static DragEvent none() {
        return new DragEvent(DragMode.NO_DRAGGING, 0.0f, 0.0f);
    }

    // The toggle events do not take the position of the motion event.
    public static DragEvent leftToggle(MotionEvent motionEvent) {
        return new DragEvent(DragMode.DRAGGING_LEFT_TOGGLE, 0.0f, 0.0f);
    }

    public static DragEvent rightToggle(MotionEvent motionEvent) {
        return new DragEvent(DragMode.DRAGGING_RIGHT_TOGGLE, 0.0f, 0.0f);
    }

    public static DragEvent seekToggle(MotionEvent motionEvent) {
        return new DragEvent(DragMode.DRAGGING_SEEK_TOGGLE, 0.0f, 0.0f);
    }

    /**
     * The class has a getter for x but not for y, so y is read through the public field.
     */
    public final DragMode getType() {
        return this.type;
    }

    public final float getX() {
        return this.x;
    }
}
