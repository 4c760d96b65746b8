/*
 * Entity that serialises to a Gson JsonObject and is ordered against other DataEntity values.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

interface DataEntity : Comparable<DataEntity> {
    fun toJson(): JsonObject
}
