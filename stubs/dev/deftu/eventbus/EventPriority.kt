// Stand-in for dev.deftu's eventbus: the one priority Mantle subscribes at.
package dev.deftu.eventbus

enum class EventPriority { NORMAL }
