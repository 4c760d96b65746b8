/*
 * An event carrying an updated UserEntity; a CosmeticRegistry subscriber reloads that user's
 * cosmetics when it arrives.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.UserEntity

data class UserUpdateEvent(val user: UserEntity)
