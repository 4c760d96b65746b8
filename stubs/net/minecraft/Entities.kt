// Stands in for Minecraft's entities, players, worlds, damage source and entity types.
package net.minecraft

import com.mojang.authlib.GameProfile
import java.util.EnumMap
import java.util.UUID

open class class_1297(private val type: class_1299) {
    @JvmField var field_6021: UUID = UUID.randomUUID()
    private var pitch = 0f
    private var yaw = 0f
    fun method_5864() = type
    fun method_5667() = field_6021
    fun method_5845() = field_6021.toString()
    fun method_36455() = pitch
    fun method_36454() = yaw
    fun method_36457(pitch: Float) {
        this.pitch = pitch
    }
    fun method_36456(yaw: Float) {
        this.yaw = yaw
    }
}

open class class_1309(type: class_1299) : class_1297(type) {
    private val equipment = EnumMap<class_1304, class_1799>(class_1304::class.java)
    @JvmField var field_6241 = 0f
    @JvmField var field_6259 = 0f
    @JvmField var field_6283 = 0f
    fun method_6118(slot: class_1304): class_1799 = equipment[slot] ?: class_1799.field_8037
    fun method_5673(slot: class_1304, stack: class_1799) {
        equipment[slot] = stack
    }
    fun method_6047() = method_6118(class_1304.field_6173)
    fun method_6078(source: class_1282) {}
}

open class class_1657(private val profile: GameProfile) : class_1309(class_1299.field_6097) {
    init {
        profile.id?.let { field_6021 = it }
    }

    fun method_7334() = profile
}

open class class_742(profile: GameProfile) : class_1657(profile) {
    fun method_3119(): class_2960? = null
}

class class_746(profile: GameProfile, @JvmField val field_3944: class_634 = class_634()) : class_742(profile) {
    /**
     * This stub drops and sends nothing, and the held stack stays, unlike Minecraft, which removes
     * it.
     */
    fun method_7290(entireStack: Boolean) = !method_6047().method_7960()
}

open class class_1937(private val client: Boolean) {
    fun method_8608() = client
}

class class_638 {
    @JvmField val players = ArrayList<class_742>()
    @JvmField val blocks = HashMap<class_2338, class_2680>()
    fun method_18456(): List<class_742> = players
    /**
     * An unset position gives a new block object on each call, not air as in Minecraft.
     */
    fun method_8320(pos: class_2338) = blocks[pos] ?: class_2680(class_2248())
}

class class_1282(private val attacker: class_1297?) {
    fun method_5529() = attacker
}

class class_1299 {
    override fun toString() = class_2378.field_11145.method_10221(this).let { "entity.${it.method_12836()}.${it.method_12832()}" }

    companion object {
        @JvmField val field_6097 = class_2378.method_10230(class_2378.field_11145, class_2960("minecraft", "player"), class_1299())
    }
}

enum class class_1304 { field_6173, field_6166, field_6172, field_6174, field_6169 }
