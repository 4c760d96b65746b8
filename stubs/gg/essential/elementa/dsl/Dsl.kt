// Stand-in for Elementa's Kotlin DSL: builders that set the stored constraints and the tree.
package gg.essential.elementa.dsl

import gg.essential.elementa.UIComponent
import gg.essential.elementa.UIConstraints
import gg.essential.elementa.constraints.AdditiveConstraint
import gg.essential.elementa.constraints.ConstantColorConstraint
import gg.essential.elementa.constraints.PixelConstraint
import gg.essential.elementa.constraints.SuperConstraint
import gg.essential.elementa.effects.Effect
import java.awt.Color
import kotlin.reflect.KProperty

fun <T : UIComponent> T.constrain(config: UIConstraints.() -> Unit): T = apply { constraints.config() }

infix fun <T : UIComponent> T.childOf(parent: UIComponent): T = apply { parent.addChild(this) }

/**
 * This stub only adds the effect to the component's effects, whereas Elementa's `effect` goes
 * through `enableEffect`, which also binds the effect to the component.
 */
fun <T : UIComponent> T.effect(effect: Effect): T = apply { effects += effect }

operator fun <T : UIComponent> T.getValue(thisRef: Any?, property: KProperty<*>): T = this

val Number.pixels: PixelConstraint
    get() = pixels()

fun Number.pixels(alignOpposite: Boolean = false, alignOutside: Boolean = false) = PixelConstraint(toFloat(), alignOpposite, alignOutside)

operator fun SuperConstraint.plus(other: SuperConstraint) = AdditiveConstraint(this, other)

fun Color.toConstraint() = ConstantColorConstraint(this)
