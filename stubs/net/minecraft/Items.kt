// Stands in for Minecraft's identifier, items, item stacks, enchantments, blocks, inventory and game version.
package net.minecraft

data class class_2960(private val field_13353: String, private val field_13355: String) {
    /**
     * This stub has no character check, while Minecraft's Identifier throws on an invalid
     * namespace or path.
     */
    constructor(id: String) : this(id.substringBefore(':', "minecraft"), id.substringAfter(':'))
    fun method_12836() = field_13353
    fun method_12832() = field_13355
    override fun toString() = "$field_13353:$field_13355"
}

open class class_1792(private val maxDamage: Int = 0) {
    fun method_7841() = maxDamage
}

class class_1747(private val block: class_2248) : class_1792() {
    fun method_7711() = block
    fun method_7712(context: class_1750) = class_1269.field_5812
}

class class_1750(private val world: class_1937) {
    fun method_8045() = world
}

enum class class_1269 {
    field_5812, field_21466;
    fun method_23665() = this == field_5812 || this == field_21466
}

class class_1799(private val item: class_1792, private val count: Int = 1) {
    @JvmField val enchantments = LinkedHashMap<class_1887, Int>()
    fun method_7909() = item
    fun method_7947() = count
    fun method_7936() = item.method_7841()
    fun method_7960() = count <= 0
    fun method_7978(enchantment: class_1887, level: Int) {
        enchantments[enchantment] = level
    }

    companion object {
        @JvmField val field_8037 = class_1799(class_1792(), 0)
    }
}

object class_1890 {
    @JvmStatic fun method_8222(stack: class_1799): Map<class_1887, Int> = LinkedHashMap(stack.enchantments)
}

open class class_1887 {
    fun method_8184() = "enchantment." + (class_2378.field_11160.method_10221(this)?.let { "${it.method_12836()}.${it.method_12832()}" } ?: "unregistered_sadface")
}

open class class_2248

class class_2680(private val block: class_2248) {
    fun method_26204() = block
}

data class class_2338(val x: Int, val y: Int, val z: Int)

class class_1661 {
    fun method_7394(stack: class_1799) = true
}

object class_155 {
    @JvmStatic fun method_16673() = com.mojang.bridge.game.GameVersion { "1.19.2" }
}
