package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.voice.VoiceEffect
import voicechanger.voiceeffects.voicetooner.R

/** The editor's grid of voice effects; the selected cell is highlighted. */
class EffectAdapter : RecyclerView.Adapter<EffectAdapter.Holder>() {
    interface Listener {
        fun onEffectSelected(position: Int, effect: Int)
    }

    private var listener: Listener? = null
    private val effects = ArrayList<VoiceEffect>()

    var selectedPosition = 0

    /** Taps are ignored until the sound has loaded. */
    var isEnabled = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<VoiceEffect>) {
        effects.clear()
        effects.addAll(list)
        list.indexOfFirst { it.selected }.takeIf { it >= 0 }?.let { selectedPosition = it }
        notifyDataSetChanged()
    }

    override fun getItemCount() = effects.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_effect, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val effect = effects[position]
        holder.icon.setImageResource(effect.iconRes)
        holder.label.text = effect.label
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            if (!isEnabled) return@setOnClickListener
            val previous = selectedPosition
            val current = holder.bindingAdapterPosition
            listener?.onEffectSelected(current, effects[current].code)
            notifyItemChanged(previous)
            notifyItemChanged(current)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.item_effect_icon_iv)
        val label: TextView = view.findViewById(R.id.item_effect_name_tv)
    }
}
