package app.webtest.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.binding.FooterBinding
import wind.deposit.R
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel

/**
 * 历史URL列表适配器
 */
class HistoryAdapter(@JvmField val context: Context) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Edits to this list appear on screen only after the adapter is notified.
     */
    @JvmField
    val items = ArrayList<HistoryUrlModel>()
    @JvmField
    var listener: OnHistoryItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HistoryViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_url_history, viewGroup, false)
        // This throws, naming the missing resource ID, if the item layout lacks the label view.
        val label = itemView.findViewById<TextView>(R.id.tv_url_history)
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.tv_url_history)
            )
        // The item layout's root must be a LinearLayout, or the cast fails.
        val binding = FooterBinding(itemView as LinearLayout, label)
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = items[position]
        holder.binding.label.setText(item.url)
        // A fresh listener is set on every bind, so a recycled holder reports the item bound to it
        // now, not an earlier one.
        holder.binding.label.setOnClickListener(HistoryItemClickListener(this, item))
    }

    /**
     * ViewHolder类用于存储项目视图
     */
    inner class HistoryViewHolder(val binding: FooterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * 历史URL项点击回调接口
     */
    interface OnHistoryItemClickListener {
        fun onItemClick(item: HistoryUrlModel)
    }
}
