/*
 * Provides the shared Gson used for client JSON, with custom deserializers for cosmetics and
 * wardrobe items and ISO-8601 text for Instant values.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.cosmetics.BaseCosmeticDeserializer
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.BaseWardrobeItemDeserializer
import java.time.Instant
import java.time.OffsetDateTime

private object InstantTypeAdapter : TypeAdapter<Instant>() {
    override fun write(out: JsonWriter, value: Instant) {
        out.value(value.toString())
    }

    /**
     * OffsetDateTime.parse needs an offset, so text ending in Z or +02:00 parses, while text
     * without one throws.
     */
    override fun read(reader: JsonReader): Instant = OffsetDateTime.parse(reader.nextString()).toInstant()
}

val clientGson: Gson = GsonBuilder()
    .registerTypeAdapter(BaseCosmetic::class.java, BaseCosmeticDeserializer)
    .registerTypeAdapter(BaseWardrobeItem::class.java, BaseWardrobeItemDeserializer)
    .registerTypeAdapter(Instant::class.java, InstantTypeAdapter.nullSafe())
    .create()
