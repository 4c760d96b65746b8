// Stand-in for Elementa's constraints: each keeps what it is given; nothing is laid out.
package gg.essential.elementa.constraints

import java.awt.Color

interface SuperConstraint

class CenterConstraint : SuperConstraint

class ChildBasedSizeConstraint : SuperConstraint

class ChildBasedMaxSizeConstraint : SuperConstraint

class RelativeConstraint : SuperConstraint

class RelativeWindowConstraint : SuperConstraint

class SiblingConstraint(val padding: Float = 0f) : SuperConstraint

class PixelConstraint(val value: Float, val alignOpposite: Boolean = false, val alignOutside: Boolean = false) : SuperConstraint

class AdditiveConstraint(val first: SuperConstraint, val second: SuperConstraint) : SuperConstraint

class ConstantColorConstraint(val color: Color) : SuperConstraint
