// Stand-in for Elementa's constraints: only a pixel constraint keeps its value; nothing is laid out.
package gg.essential.elementa.constraints

import java.awt.Color

interface SuperConstraint

class CenterConstraint : SuperConstraint

class ChildBasedSizeConstraint : SuperConstraint

class ChildBasedMaxSizeConstraint : SuperConstraint

class RelativeConstraint : SuperConstraint

class RelativeWindowConstraint : SuperConstraint

class SiblingConstraint(padding: Float = 0f) : SuperConstraint

class PixelConstraint(val value: Float, alignOpposite: Boolean = false, alignOutside: Boolean = false) : SuperConstraint

class AdditiveConstraint(first: SuperConstraint, second: SuperConstraint) : SuperConstraint

class ConstantColorConstraint(color: Color) : SuperConstraint
