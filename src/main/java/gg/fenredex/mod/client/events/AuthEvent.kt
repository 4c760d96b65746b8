/*
 * Carries no data; subscribers read state such as the stored JWT themselves.
 */
package gg.fenredex.mod.client.events

class AuthEvent
