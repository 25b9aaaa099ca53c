/*
 * Shows a list of Country entries as tappable cards, each with a flag image and display name found
 * by country code in listFlags, and a pro badge when the code is in listFlagsPremium. The
 * secondary constructor supplies the context, list and callback that binding and clicks
 * dereference with !!, and it reads the stored server code once. A tap on a premium row opens
 * VpnAppPremiumActivity when shouldGiveAds() is true. Any other tap records positionSelected,
 * reports the Country through the callback and rebinds every row. Which card is highlighted
 * depends on VpnAppHelpers.isFirstRun, as the comment in onBindViewHolder explains.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_adapters

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.anchorfree.partner.api.data.Country
import com.bumptech.glide.Glide
import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnAppPremiumActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.AppBillingHelper
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.CountryFlagUpdation
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.VpnAppHelpers
import com.valtavo.proxy.secure.unblock.sites.vpn_interfaces.ServerSelectionInterface
import com.valtavo.proxy.secure.unblock.sites.vpn_models.CountryFlagModel

class ServerSelectionAdapter() : RecyclerView.Adapter<ServerSelectionAdapter.MyViewHolder>() {
    /**
     * Index into list of the last tapped row. It is read for the highlight only while isFirstRun
     * is false.
     */
    private var positionSelected = 0
    private var listFlags: ArrayList<CountryFlagModel> = ArrayList()
    private var listFlagsPremium: ArrayList<String> = ArrayList()
    private var currentServer = ""//empty means giving free server with good speed default
    private var mContext: Context? = null
    private var list: ArrayList<Country>? = null
    private var callBack: ServerSelectionInterface? = null
    private var sharedPrefs: SharedPreferences? = null
    private var vpnBillingHelper:AppBillingHelper?=null


    /**
     * The "Server" preference is read here only, so a code saved later is not seen by this adapter
     * instance. getString with the default "" yields "" when no code is stored.
     */
    constructor(
        mContext: Context,
        list: ArrayList<Country>,
        callBack: ServerSelectionInterface
    ) : this() {
        this.mContext = mContext
        this.list = list
        this.callBack = callBack
        listFlags = CountryFlagUpdation.fillServersFlagsList()
        listFlagsPremium = CountryFlagUpdation.fillPremiumServersFlags()


        // Current server
        sharedPrefs = mContext.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
        currentServer = sharedPrefs!!.getString("Server", "")!!

        vpnBillingHelper= AppBillingHelper(mContext)
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_vpn_server, parent, false)

        return MyViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return list!!.size
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model: Country = list!!.get(position)
        Glide.with(mContext!!).load(getCountryIconFromCode(model)).into(holder.languageIv)
        holder.languageTv.setText(getCountryNameFromCode(model))
        // INVISIBLE rather than GONE keeps the badge's space, so names line up whether or not a
        // row is premium.
        if (listFlagsPremium.contains(model.country)) {
            holder.proIv.setVisibility(View.VISIBLE)
        } else {
            holder.proIv.setVisibility(View.INVISIBLE)
        }
        // The listener captures this bind's position and model, and every branch below uses them.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listFlagsPremium.contains(model.country)) {
                    // When shouldGiveAds() returns true, the callback is not called and the
                    // highlight does not move. Failures showing the toast or starting the activity
                    // are swallowed.
                    if (vpnBillingHelper!!.shouldGiveAds()) {
                        try {
                            Toast.makeText(
                                mContext,
                                "Buy premium version for connecting with this server.",
                                Toast.LENGTH_SHORT
                            ).show()
                            mContext!!.startActivity(
                                Intent(
                                    mContext,
                                    VpnAppPremiumActivity::class.java
                                )
                            )
                        } catch (e: Exception) {
                        }
                    } else {
                        // When shouldGiveAds() is false, a premium row is selected the same way as
                        // a free one.
                        positionSelected = position
                        callBack!!.onServerSelected(model)
                        // Rebinding all rows clears the old card colour and paints the new one,
                        // since each bind sets the colour explicitly.
                        notifyDataSetChanged()
                    }
                } else {
                    positionSelected = position
                    callBack!!.onServerSelected(model)
                    notifyDataSetChanged()
                }
            }

        })

        // While isFirstRun is true, the highlight follows the stored server code. Otherwise it
        // follows positionSelected, which starts at 0, so the first row is highlighted until a row
        // is tapped.
        if (VpnAppHelpers.isFirstRun) {
            if (currentServer == model.country) {
                holder.cvMain.setBackgroundColor(mContext!!.resources.getColor(R.color.colorCardSelected))
            } else {
                holder.cvMain.setBackgroundColor(mContext!!.resources.getColor(R.color.colorLightGrey))
            }
        } else {
            if (positionSelected == position) {
                holder.cvMain.setBackgroundColor(mContext!!.resources.getColor(R.color.colorCardSelected))
            } else {
                holder.cvMain.setBackgroundColor(mContext!!.resources.getColor(R.color.colorLightGrey))
            }
        }

    }


    /**
     * The loop has no break, so if two entries share a code the last one wins. With no match the
     * result is ic_fast_server. For example, the empty-code first row gets that icon unless
     * listFlags holds an entry with an empty flagCode.
     */
    private fun getCountryIconFromCode(model: Country): Int {
        var flag = R.drawable.ic_fast_server
        for (item in listFlags) {
            if (item.flagCode == model.country) {
                flag = item.flagImage
            }
        }
        return flag
    }

    /**
     * Falls back to the raw code, so a "sg" row with no matching entry shows "sg". The last
     * matching entry wins, as in getCountryIconFromCode.
     */
    private fun getCountryNameFromCode(model: Country): String {
        var name: String = model.country
        for (item in listFlags) {
            if (item.flagCode == model.country) {
                name = item.flagName
            }
        }
        return name
    }

    /**
     * Views are looked up once when the holder is created, so onBindViewHolder only assigns
     * content.
     */
    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var languageIv: ImageView
        var proIv: ImageView
        var languageTv: TextView
        var cvMain: CardView

        init {
            languageIv = itemView.findViewById<ImageView>(R.id.languageIv)
            proIv = itemView.findViewById<ImageView>(R.id.proIv)
            languageTv = itemView.findViewById<TextView>(R.id.languageTv)
            cvMain = itemView.findViewById<CardView>(R.id.cvMain)
        }
    }
}
