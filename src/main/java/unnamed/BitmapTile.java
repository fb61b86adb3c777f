/*
 * Holds one bitmap tile's grid row and column, scale factors, bounds rectangle, selection flag and
 * integer tag in public mutable fields. Equality looks at position and geometry only, so two tiles
 * that differ just in bitmap, selection or tag are equal.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class BitmapTile {

    public float scaleX;
    public float scaleY;
    public int row;
    public int column;

    public Bitmap bitmap;
    public RectF bounds;
    public boolean selected;
    public int tag;

    public BitmapTile(int row, int column, Bitmap bitmap, float scaleX, float scaleY, RectF bounds, boolean selected, int tag) {
        this.column = column;
        this.row = row;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.selected = selected;
        this.tag = tag;
    }

    /**
     * Compares row, column, both scales and the four bound edges; bitmap, selected and tag are
     * ignored. Both tiles need non-null bounds, or this throws NullPointerException. Floats are
     * compared with ==, so 0.0f equals -0.0f while a NaN scale never equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BitmapTile)) return false;

        BitmapTile bitmapTile = (BitmapTile) obj;
        return bitmapTile.getColumn() == column
                && bitmapTile.getRow() == row
                && bitmapTile.getScaleX() == scaleX
                && bitmapTile.getScaleY() == scaleY
                && bitmapTile.getBounds().left == bounds.left
                && bitmapTile.getBounds().right == bounds.right
                && bitmapTile.getBounds().top == bounds.top
                && bitmapTile.getBounds().bottom == bounds.bottom;
    }

    public int getTag() {
        return tag;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getColumn() {
        return column;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRow() {
        return row;
    }

    public float getScaleX() {
        return scaleX;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * tag is the only field with a setter, although every field is public and can be assigned
     * directly.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }
}
