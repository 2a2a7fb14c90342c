package core.common.login.speedtest

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import core.common.login.speedtest.model.SpeedTestSite

/** The result list: one row per site with its key and connect time. */
class SiteResultAdapter : RecyclerView.Adapter<SiteResultAdapter.Holder>() {
    private val items = mutableListOf<SpeedTestSite>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun submitList(list: List<SpeedTestSite>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.setPadding(24, 16, 24, 16)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val site = items[position]
        holder.text.text = "${site.getSiteKey()}    ${site.getPortLatencyText()}"
    }

    override fun getItemCount(): Int = items.size
}
