/*
 * Gives each grid cell a right gap as wide as the divider and a bottom gap as tall as it, except
 * that cells in the last column get no right gap and cells in the last row get no bottom gap.
 */
package pl.wm.coreguide.misc;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mColumnCount;

    public GridDividerDecoration(Drawable divider, int columnCount) {
        mDivider = divider;
        mColumnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Worked example with 3 columns and 7 items: position 5 has (5+1)%3 == 0, so it gets no
        // right gap; it sits in row 5/3+1 = 2 of 3 rows (7%3 != 0, so 7/3+1), so it keeps a bottom
        // gap. Position 6 is in row 3, the last row, so it gets no bottom gap.
        int itemPosition = parent.getChildAdapterPosition(view);
        int right, bottom;

        right = !isLastHorizontalItem(itemPosition) ? mDivider.getIntrinsicWidth() : 0;
        bottom = !isLastVerticalItem(itemPosition, parent.getAdapter().getItemCount()) ? mDivider.getIntrinsicHeight() : 0;
        outRect.set(0, 0, right, bottom);
    }

    /**
     * The column count must be positive; with zero, the division throws ArithmeticException.
     */
    private boolean isLastVerticalItem(int position, int itemCount) {
        int currentRow = position / mColumnCount + 1;
        int totalRows = itemCount % mColumnCount == 0? itemCount/mColumnCount : itemCount / mColumnCount +1;
        return currentRow == totalRows;
    }

    private boolean isLastHorizontalItem(int position) {
        return (position + 1) % mColumnCount == 0;
    }
}
