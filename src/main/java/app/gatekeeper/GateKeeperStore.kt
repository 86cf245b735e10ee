/*
 * Caches gatekeeper flags per app id in nested concurrent maps. setGateKeepers builds a new
 * name-keyed map, where a later entry with a duplicate name wins, and swaps it in whole.
 * getGateKeepers copies that map's values into a new list, in hash order rather than insertion
 * order. An empty list gives an empty result, but an app id that was never set gives null.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {

    private val gateKeepersByAppId = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val map = gateKeepersByAppId[appId] ?: return null
        val result = mutableListOf<GateKeeper>()
        map.forEach { (_, gateKeeper) ->
            result.add(gateKeeper)
        }
        return result
    }

    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { gateKeeper ->
            map[gateKeeper.name] = gateKeeper
        }
        gateKeepersByAppId[appId] = map
    }

}
