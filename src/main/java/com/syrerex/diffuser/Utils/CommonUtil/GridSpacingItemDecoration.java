/*
 * Sets cell offsets so that a grid with spanCount columns has equal gaps between columns. With
 * includeEdge, the outer edges get the same spacing as the gaps. Each column's left and right
 * insets are sized so that the right inset of one cell and the left inset of the next add up to
 * spacing. The column comes from the adapter position, so every item must span a single column.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * @param spanCount  网格列数
     * @param spacing    每项元素之间的间距
     * @param includeEdge 是否应将边缘与周围相应填充
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); //获取positon
        int column = position % spanCount; //计算出，当前column的值(相当于当前条目的列标)
        if (includeEdge) {
            // Take spacing 30 and 3 columns. Column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, and column 2 gets 10 and 30. Each inner gap is 10 plus 20, which is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing, and every row gets bottom spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, spacing 30 and 3 columns give 0/20, 10/10 and 20/0. Every row except
            // the first gets top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
