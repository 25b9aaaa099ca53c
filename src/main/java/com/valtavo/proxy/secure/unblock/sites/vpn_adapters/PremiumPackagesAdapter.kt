/*
 * Binds the premium packages into rows showing name, price and billing text, and turns a tap on a
 * row into a PremiumItemCallback call with that row's position. The host owns the list and decides
 * what each position buys, so reordering the list changes which package a position stands for.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_interfaces.PremiumItemCallback
import com.valtavo.proxy.secure.unblock.sites.vpn_models.PremiumModel

/**
 * Shows each premium package with its name, price and billing sentence. A tap on a row reports
 * its position to the callback.
 */
class PremiumPackagesAdapter(
    private val mContext: Context,
    private val list: ArrayList<PremiumModel>,
    private val callBack: PremiumItemCallback
) : RecyclerView.Adapter<PremiumPackagesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_premium_package, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = list[position]
        holder.tvPackageName.text = model.packageName
        holder.tvPackagePrice.text = model.packagePrice
        holder.tvPackageBilling.text = model.packageBilling
        // The lambda keeps the position from bind time, so after the list changes only a rebind
        // keeps taps pointing at the right package; PremiumBillingTest taps positions 0 to 3 and
        // expects one purchase each.
        holder.itemView.setOnClickListener { callBack.onPackageSelected(position) }
    }

    /**
     * Finds the three text views once per inflated row, so each rebind only sets their text.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPackageName: TextView = itemView.findViewById(R.id.tvPackageName)
        var tvPackagePrice: TextView = itemView.findViewById(R.id.tvPackagePrice)
        var tvPackageBilling: TextView = itemView.findViewById(R.id.tvPackageBilling)
    }
}
