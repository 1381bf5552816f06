/*
 * Gives every grid cell the same margin on all four sides, half the requested spacing each.
 */
package com.lorroren.bible_scriptures;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/*
* Puts an even space between the cells of a grid.
*/
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	/** Half the space, in pixels, that goes on each side of a cell. */
	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float spacingDp) {
		float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics());
		// Two neighbouring cells add up to the full gap. For example, 8 dp at density 2 is 16 px,
		// so 8 px goes on each side, while the grid's outer edges get only 8.
		halfSpacing = Math.round(spacing / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
