/*
 * A width and height pair with precomputed area and aspect ratio. It converts to and from "WxH"
 * text, orders by area, and compares sizes component-wise.
 */
package app.media3;

public final class Resolution implements Comparable {
    public final int area;
    public final float aspectRatio;
    public final int height;
    public final int width;

    /**
     * Splits at 'x', the separator toText writes. For example, "1280x720" gives 1280
     * and 720. Returns null when there is no separator, and throws on a non-numeric side.
     */
    public static Resolution parse(String value) {
        if (value == null) {
            return null;
        }
        int separator = value.indexOf('x');
        if (separator == -1) {
            return null;
        }
        // Only the first 'x' splits the text, so "1280x720x3" makes parseInt fail on "720x3".
        int width = Integer.parseInt(value.substring(0, separator));
        int height = Integer.parseInt(value.substring(separator + 1));
        return new Resolution(width, height);
    }

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
        this.area = width * height;
        if (width == 0 || height == 0) {
            // A zero side gives a ratio of 0 rather than the Infinity or NaN that float division
            // would give.
            this.aspectRatio = 0.0f;
        } else {
            this.aspectRatio = (float) width / height;
        }
    }

    public int compareArea(Resolution other) {
        // A larger area sorts first. Comparing 1280x720 (area 921600) with 640x480 (area 307200)
        // returns a negative value, so sorting is in descending order of area.
        return other.area - this.area;
    }

    public boolean fitsWithin(Resolution other) {
        // Returns true only when this is at least as wide and at least as tall as other.
        return this.width - other.width >= 0 && this.height - other.height >= 0;
    }

    public Resolution copy() {
        return new Resolution(this.width, this.height);
    }

    @Override // java.lang.Comparable
    public int compareTo(Object other) {
        return compareArea((Resolution) other);
    }

    public String toText() {
        return this.width + "x" + this.height;
    }

    public boolean equals(Object o) {
        return (o instanceof Resolution) && this.width == ((Resolution) o).width && this.height == ((Resolution) o).height;
    }

    public String toString() {
        return toText();
    }
}
