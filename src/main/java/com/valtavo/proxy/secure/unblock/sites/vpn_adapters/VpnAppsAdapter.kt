package com.valtavo.proxy.secure.unblock.sites.vpn_adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_models.DeviceAppModel
import com.valtavo.proxy.secure.unblock.sites.vpn_room_db.VpnAppEntity
import com.valtavo.proxy.secure.unblock.sites.vpn_room_db.VpnRoomDatabase

/**
 * Lists the apps with their icon, name and a check box. Checking a row stores its package in the
 * Room database and unchecking deletes it, so the choice is there the next time the screen opens.
 */
class VpnAppsAdapter(
    private val mContext: Context,
    private val list: ArrayList<DeviceAppModel>?
) : RecyclerView.Adapter<VpnAppsAdapter.MyViewHolder>() {
    private val appsDao = VpnRoomDatabase.getInstance(mContext).appsDao

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_vpn_app, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = list!![position]
        holder.ivAppIcon.setImageDrawable(model.appIcon)
        holder.tvAppName.text = model.appName
        // The listener is cleared first, so showing a recycled row's state stores nothing.
        holder.cbApp.setOnCheckedChangeListener(null)
        holder.cbApp.isChecked = model.isSelected
        holder.cbApp.setOnCheckedChangeListener { _, isChecked ->
            model.isSelected = isChecked
            if (isChecked) {
                appsDao.insert(VpnAppEntity(model.packageName))
            } else {
                appsDao.delete(VpnAppEntity(model.packageName))
            }
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivAppIcon: ImageView = itemView.findViewById(R.id.ivAppIcon)
        var tvAppName: TextView = itemView.findViewById(R.id.tvAppName)
        var cbApp: CheckBox = itemView.findViewById(R.id.cbApp)
    }
}
