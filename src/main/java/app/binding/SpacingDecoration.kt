/*
 * Gives RecyclerView items even gaps. Each item gets half the spacing on every side, and the list
 * gets the same half as padding. Gaps between items and at the edges therefore both add up to the
 * full spacing, while the last item's bottom uses bottomMargin instead.
 */
package app.binding

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(spacing: Int, private val bottomMargin: Int) : RecyclerView.ItemDecoration() {
    /**
     * Integer division: a spacing of 16 gives 8, and 15 gives 7.
     */
    private val _spacing = spacing / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the left padding is checked, so the padding is set once and then left alone;
        // turning clipToPadding off lets items scroll through the padded area.
        if (parent.paddingLeft != _spacing) {
            parent.setPadding(_spacing, _spacing, _spacing, _spacing)
            parent.clipToPadding = false
        }

        val position: Int = parent.getChildAdapterPosition(view)
        val itemCount: Int = state.itemCount
        outRect.top = _spacing
        // Example: with spacing 16 and bottomMargin 80 in a five-item list, position 4 gets 80
        // below it and the others get 8.
        if (position == itemCount - 1) {
            outRect.bottom = bottomMargin
        } else {
            outRect.bottom = _spacing
        }

        outRect.left = _spacing
        outRect.right = _spacing
    }
}
