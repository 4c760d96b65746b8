/*
 * Formats a SessionSubscription as "{event:keys}" text, so a subscription with null keys prints as
 * "{chat:null}".
 */
package gg.fenredex.mod.client.sse

internal object ServerSessionManagerSubscriptionRequestClosure2 : Function1<SessionSubscription, CharSequence> {
    override fun invoke(it: SessionSubscription): CharSequence {
        return "{${it.event}:${it.keys}}"
    }
}
