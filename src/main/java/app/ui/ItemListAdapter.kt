/*
 * Shows a list of items in a RecyclerView, inflating one layout per row and passing each row's
 * view, item and position to itemBinder. While an empty layout is set and no items exist, a single
 * placeholder row with view type -999 takes their place. Items are kept in a CopyOnWriteArrayList
 * that getItems returns directly.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.CopyOnWriteArrayList

class ItemListAdapter<T>(
    private val layoutResId: Int,
    private val itemBinder: (View, T, Int) -> Unit
) : RecyclerView.Adapter<ItemListAdapter<T>.ItemViewHolder>() {

    private val items = CopyOnWriteArrayList<T>()

    /**
     * -1 means no empty layout is set; any other value turns on the placeholder row while items is
     * empty.
     */
    private var emptyLayoutResId = -1
    /**
     * Set by showEmptyState and cleared by setItems, which then reports the placeholder's removal
     * at row 0.
     */
    private var emptyStateShown = false

    fun clear() {
        val size = items.size
        if (size != 0) {
            items.clear()
            notifyItemRangeRemoved(0, size)
            // A set empty layout now counts as the one row.
            if (emptyLayoutResId != -1) notifyItemInserted(0)
        }
    }

    fun updateItem(newItem: T) {
        // Matching uses equals; the first equal entry is replaced at the same index, so order is
        // kept, and absent items are ignored.
        if (items.contains(newItem)) {
            val pos = items.indexOf(newItem)
            items.remove(items[pos])
            items.add(pos, newItem)
            notifyItemChanged(pos)
        }
    }

    fun setItems(data: List<T>) {
        if (emptyStateShown) {
            emptyStateShown = false
            notifyItemRemoved(0)
        }
        if (items.isNotEmpty()) {
            notifyItemRangeRemoved(0, items.size)
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun showEmptyState(emptyResId: Int) {
        // Read before the layout id changes: true when the placeholder was already counted as row
        // 0.
        val counted = emptyLayoutResId != -1 && items.isEmpty()
        emptyLayoutResId = emptyResId
        emptyStateShown = true
        // The placeholder row only counts while items is empty; it is new unless it counted before.
        if (counted || items.isNotEmpty()) notifyItemChanged(0) else notifyItemInserted(0)
    }

    // -999 marks the single empty-state row shown while there are no items
    override fun getItemCount() = if (emptyLayoutResId != -1 && items.size == 0) {
        1
    } else {
        items.size
    }

    override fun getItemViewType(position: Int) = if (emptyLayoutResId != -1 && items.size == 0) {
        -999
    } else {
        position
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // viewType is passed back through getItemViewType as if it were a position; normal types
        // equal positions, so -999 only comes back while the placeholder is active.
        return if (getItemViewType(viewType) == -999) {
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    emptyLayoutResId,
                    parent,
                    false
                )
            )
        } else {
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    layoutResId,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        onBindViewHolder(holder, position, arrayListOf())
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.bind(position)
    }

    fun getItems(): CopyOnWriteArrayList<T> = items

    inner class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(position: Int) {
            // The placeholder row has no item, so binding it leaves the inflated empty layout as
            // it is.
            if (getItemViewType(position) != -999) {
                val item = items[position]
                itemBinder(rootView, item, position) // 将 item 传递给 itemBinder
            }
        }
    }
}
