// Stand-in for Elementa's effects: kept on the component, never drawn.
package gg.essential.elementa.effects

import java.awt.Color

abstract class Effect

class OutlineEffect(color: Color, width: Float) : Effect()
