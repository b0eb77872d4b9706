package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.voicechanger.TimeFormatter
import com.fenvaro.voicechanger.data.bean.Media
import common.ImageLoader
import voicechanger.voiceeffects.voicetooner.R

/**
 * The saved works, one row each: cover, name, duration, date and size. A tap plays the work, the
 * more button opens its menu, a long press starts selection mode, where taps select rows.
 */
class WorksAdapter : RecyclerView.Adapter<WorksAdapter.Holder>() {
    interface Listener {
        fun showMorePopup(view: View?, position: Int, media: Media?)
        fun playMedia(media: Media?)
        fun onSelectionChanged(selectedCount: Boolean)
        fun startSelection()
    }

    private val works = ArrayList<Media>()
    private val selected = LinkedHashSet<Media>()
    private var listener: Listener? = null

    var isSelectionMode = false
        private set

    val dataCount: Int get() = works.size

    val selectedItems: List<Media> get() = works.filter { it in selected }

    val isAllSelected: Boolean get() = works.isNotEmpty() && selected.size == works.size

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<Media>) {
        works.clear()
        works.addAll(list)
        notifyDataSetChanged()
    }

    /** Gives the row's work its new name and path and returns it. */
    fun renameItem(position: Int, newName: String?, newPath: String?): Media? {
        val media = works.getOrNull(position) ?: return null
        media.name = newName ?: media.name
        media.path = newPath ?: media.path
        notifyItemChanged(position)
        return media
    }

    fun removeItem(position: Int, media: Media?) {
        val index = if (works.getOrNull(position) === media) position else works.indexOf(media)
        if (index < 0) return
        selected.remove(works.removeAt(index))
        notifyItemRemoved(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deleteSelected() {
        works.removeAll(selected)
        selected.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(selectionMode: Boolean) {
        isSelectionMode = selectionMode
        if (!selectionMode) selected.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        selected.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        if (isAllSelected) selected.clear() else selected.addAll(works)
        notifyDataSetChanged()
        listener?.onSelectionChanged(selected.isNotEmpty())
    }

    override fun getItemCount() = works.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_work, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val media = works[position]
        ImageLoader.load(holder.cover, media.cover)
        holder.name.text = media.name
        holder.duration.text = TimeFormatter.formatDuration(media.duration)
        holder.date.text = media.date
        holder.size.text = media.size
        holder.check.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
        holder.check.isSelected = media in selected
        holder.more.visibility = if (isSelectionMode) View.GONE else View.VISIBLE
        holder.more.setOnClickListener { listener?.showMorePopup(it, holder.bindingAdapterPosition, media) }
        holder.itemView.setOnClickListener {
            if (isSelectionMode) {
                if (!selected.remove(media)) selected.add(media)
                notifyItemChanged(holder.bindingAdapterPosition)
                listener?.onSelectionChanged(selected.isNotEmpty())
            } else {
                listener?.playMedia(media)
            }
        }
        holder.itemView.setOnLongClickListener {
            if (!isSelectionMode) listener?.startSelection()
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.item_work_cover_iv)
        val name: TextView = view.findViewById(R.id.item_work_name_tv)
        val duration: TextView = view.findViewById(R.id.item_work_duration_tv)
        val date: TextView = view.findViewById(R.id.item_work_date_tv)
        val size: TextView = view.findViewById(R.id.item_work_size_tv)
        val check: ImageView = view.findViewById(R.id.item_work_check_iv)
        val more: ImageView = view.findViewById(R.id.item_work_more_iv)
    }
}
