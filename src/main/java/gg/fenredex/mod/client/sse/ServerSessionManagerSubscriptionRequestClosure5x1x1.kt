/*
 * Renders a subscription as "{event:keys}", using the set's own toString for keys or "null" when
 * keys are absent.
 */
package gg.fenredex.mod.client.sse

internal object ServerSessionManagerSubscriptionRequestClosure5x1x1 : Function1<SessionSubscription, CharSequence> {
    override fun invoke(it: SessionSubscription): CharSequence {
        return "{${it.event}:${it.keys}}"
    }
}
