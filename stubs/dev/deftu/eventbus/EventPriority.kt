// Stand-in for dev.deftu's eventbus: subscribers run from HIGHEST to LOWEST.
package dev.deftu.eventbus

enum class EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
