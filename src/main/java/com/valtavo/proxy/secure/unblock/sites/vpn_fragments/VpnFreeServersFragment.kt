/*
 * Builds a one-column list made of an empty-code Country followed by the entries of
 * VpnAppHelpers.listAllServers whose code is in a fixed set, and shows it through
 * ServerSelectionAdapter. Choosing a row saves its code under "Server" in the "Prefs" preferences.
 * It also sets RESULT_OK with the code as the "Model" extra on the host activity and finishes that
 * activity. fragContext comes from onAttach, which runs before onCreateView, so initViews can use
 * it. When hasDoneWithServers is false, extractFreeFromAllServers shows a toast and no adapter is
 * set, so the list stays empty.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.anchorfree.partner.api.data.Country
import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_adapters.ServerSelectionAdapter
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.CountryFlagUpdation
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.VpnAppHelpers
import com.valtavo.proxy.secure.unblock.sites.vpn_interfaces.ServerSelectionInterface
import com.valtavo.proxy.secure.unblock.sites.vpn_models.CountryFlagModel

class VpnFreeServersFragment : Fragment() {
    private var recyclerView: RecyclerView? = null

    private var listFragmentServers: ArrayList<Country> = ArrayList()
    private var listServerFlags: ArrayList<CountryFlagModel> = ArrayList()

    private var mySharedPreferences: SharedPreferences? = null
    private var fragContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_vpn_free_servers, container, false)
        initViews(view)
        return view
    }

    private fun initViews(v: View) {
        mySharedPreferences = context!!.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
        recyclerView = v.findViewById(R.id.recyclerView)
        // A span count of 1 makes the grid a single vertical column.
        recyclerView!!.setLayoutManager(GridLayoutManager(fragContext, 1))

        // Fill the list of server flags
        listServerFlags= CountryFlagUpdation.fillServersFlagsList()

        // filling empty for adding fastest server
        val model = Country("")
        // Added before filtering, so the empty-code row is always at position 0, which the adapter
        // highlights by default when isFirstRun is false.
        listFragmentServers.add(model)
        extractFreeFromAllServers()

        // Same condition as in extractFreeFromAllServers. Without it the adapter is never created,
        // and only the toast tells the user.
        if (VpnAppHelpers.hasDoneWithServers) {
            try {
                val adapter: RecyclerView.Adapter<*> = ServerSelectionAdapter(fragContext!!,
                    listFragmentServers, object :
                        ServerSelectionInterface {
                        override fun onServerSelected(model: Country) {
                            try {
                                // The code saved here is what ServerSelectionAdapter highlights
                                // while isFirstRun is true.
                                mySharedPreferences!!.edit().putString("Server", model.country)
                                    .apply()
                                val returnIntent = Intent()
                                // For the leading row model.country is "", so an empty code is
                                // both stored and returned.
                                returnIntent.putExtra("Model", model.country)
                                (fragContext as Activity).setResult(Activity.RESULT_OK, returnIntent)
                                (fragContext as Activity).finish()
                            } catch (e: Exception) {
                            }
                        }
                    })
                recyclerView!!.setAdapter(adapter)
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Appends the matching entries to listFragmentServers after the leading empty-code row. Any
     * exception while reading listAllServers stops the loop and keeps whatever was added so far.
     */
    private fun extractFreeFromAllServers() {
        if (VpnAppHelpers.hasDoneWithServers) {
            try {
                val listAllServers = VpnAppHelpers.listAllServers
                for (countryModel in listAllServers) {
                    // Rows follow the order of listAllServers, not the order of these codes.
                    if (countryModel.country == ""
                        || countryModel.country == "sg"
                        || countryModel.country == "nl"
                        || countryModel.country == "mx"
                        || countryModel.country == "tr"
                        || countryModel.country == "ie"
                        || countryModel.country == "in"
                        || countryModel.country == "it"
                        || countryModel.country == "es"
                        || countryModel.country == "ro"
                    ) {
                        listFragmentServers.add(countryModel)
                    }
                }
            } catch (e: Exception) {
            }
        } else {
            Toast.makeText(fragContext, "Problem while fetching servers.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This context is also passed to the adapter, which uses it for Glide, resources and starting
     * the premium activity.
     */
    override fun onAttach(context:Context) {
        super.onAttach(context)
        fragContext=context
    }
}
