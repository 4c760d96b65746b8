// Stand-in for Elementa's ElementaVersion.
package gg.essential.elementa

enum class ElementaVersion { V5 }
