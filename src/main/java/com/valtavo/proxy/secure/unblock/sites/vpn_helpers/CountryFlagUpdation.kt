/*
 * Builds two fixed lookup lists for server selection: display entries that pair a label, a
 * drawable and a lowercase two-letter country code, and a list of codes marked as premium. Each
 * call to either method builds a new ArrayList, so a caller can change the result without
 * affecting later calls. Every premium code also appears among the flag entries, so a caller can
 * test an entry's code against the premium list to decide how to show it.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_helpers

import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_models.CountryFlagModel
import java.util.ArrayList

class CountryFlagUpdation {

    companion object {

        /**
         * Returns 28 entries in a fixed order that callers can rely on for positions. Index 0 is
         * the optimized-server entry and is the only one whose code is empty, so it never matches
         * a premium code.
         */
        fun fillServersFlagsList(): ArrayList<CountryFlagModel> {
            val listOfFlags = ArrayList<CountryFlagModel>()
            listOfFlags.add(CountryFlagModel("Optimized Server", R.drawable.ic_fast_server, ""))
            listOfFlags.add(CountryFlagModel("Norway", R.drawable.ic_norway_flag, "no"))
            listOfFlags.add(CountryFlagModel("Germany", R.drawable.ic_germany_flag, "de"))
            listOfFlags.add(CountryFlagModel("Japan", R.drawable.ic_japan_flag, "jp"))
            listOfFlags.add(CountryFlagModel("France", R.drawable.ic_france_flag, "fr"))
            listOfFlags.add(CountryFlagModel("Indonesia", R.drawable.ic_indonesia_flag, "id"))
            // This and the later codes from hk onward reappear in the premium list, while ie, ca,
            // in, es and au below do not.
            listOfFlags.add(CountryFlagModel("United Kingdom", R.drawable.ic_uk_flag, "gb"))
            listOfFlags.add(CountryFlagModel("Ireland", R.drawable.ic_ireland_flag, "ie"))
            listOfFlags.add(CountryFlagModel("Canada", R.drawable.ic_canada_flag, "ca"))
            listOfFlags.add(CountryFlagModel("United States", R.drawable.ic_us_flag, "us"))
            listOfFlags.add(CountryFlagModel("India", R.drawable.ic_india_flag, "in"))
            listOfFlags.add(CountryFlagModel("Spain", R.drawable.ic_spain_flag, "es"))
            listOfFlags.add(CountryFlagModel("Australia", R.drawable.ic_australia_flag, "au"))
            listOfFlags.add(CountryFlagModel("Hong kong", R.drawable.ic_hongkong_flag, "hk"))
            listOfFlags.add(CountryFlagModel("Russia", R.drawable.ic_russia_flag, "ru"))
            listOfFlags.add(CountryFlagModel("Denmark", R.drawable.ic_denmark_flag, "dk"))
            listOfFlags.add(CountryFlagModel("Ukraine", R.drawable.ic_ukraine_flag, "ua"))
            listOfFlags.add(CountryFlagModel("Brazil", R.drawable.ic_brazil_flag, "br"))
            listOfFlags.add(CountryFlagModel("Sweden", R.drawable.ic_sweden_flag, "se"))
            listOfFlags.add(CountryFlagModel("Singapore", R.drawable.ic_singapore_flag, "sg"))
            listOfFlags.add(CountryFlagModel("Switzerland", R.drawable.ic_switzerland_flag, "ch"))
            listOfFlags.add(CountryFlagModel("Mexico", R.drawable.ic_mexico_flag, "mx"))
            listOfFlags.add(CountryFlagModel("Italy", R.drawable.ic_italy_flag, "it"))
            listOfFlags.add(CountryFlagModel("Argentina", R.drawable.ic_argentina_flag, "ar"))
            listOfFlags.add(CountryFlagModel("Czech Republic", R.drawable.ic_czechia_flag, "cz"))
            listOfFlags.add(CountryFlagModel("Romania", R.drawable.ic_romania_flag, "ro"))
            listOfFlags.add(CountryFlagModel("Turkey", R.drawable.ic_turkey_flag, "tr"))
            listOfFlags.add(CountryFlagModel("Netherlands", R.drawable.ic_netherland_flag, "nl"))
            return listOfFlags
        }

        /**
         * Returns 17 codes, each matching the code field of one entry from fillServersFlagsList.
         * For example, "gb" matches United Kingdom, but Canada's "ca" is absent, so Canada is not
         * premium.
         */
        fun fillPremiumServersFlags(): ArrayList<String> {
            val premiumFlag = ArrayList<String>()
            premiumFlag.add("gb")
            premiumFlag.add("us")
            premiumFlag.add("hk")
            premiumFlag.add("ru")
            premiumFlag.add("dk")
            premiumFlag.add("ua")
            premiumFlag.add("br")
            premiumFlag.add("se")
            premiumFlag.add("sg")
            premiumFlag.add("ch")
            premiumFlag.add("mx")
            premiumFlag.add("it")
            premiumFlag.add("ar")
            premiumFlag.add("cz")
            premiumFlag.add("ro")
            premiumFlag.add("tr")
            premiumFlag.add("nl")
            return premiumFlag
        }

    }

}
