/*
 * Works as a suspending function that takes a CoroutineScope, so it can await
 * StoreManager.makePurchase and then report the outcome on the given StoreItemComponent.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.user.StoreManager
import kotlinx.coroutines.CoroutineScope

// Purchases the component's item and updates the component from the response
internal class StoreItemComponentClosure5x1(
    private val component: StoreItemComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // SUCCESS and ALREADY_OWNED both set isOwned to true, so the item shows as owned either
        // way, while the failure responses leave it unchanged.
        when (StoreManager.makePurchase(component.item)) {
            StoreManager.PurchaseResponse.SUCCESS -> component.isOwned.set(true)
            StoreManager.PurchaseResponse.ALREADY_OWNED -> component.isOwned.set(true)
            StoreManager.PurchaseResponse.INSUFFICIENT_FUNDS -> component.sendInsufficientFundsNotification()
            StoreManager.PurchaseResponse.ERROR -> NotificationManager.push(
                Notification(
                "Error",
                "An error occurred while trying to purchase ${component.item.name}."
            ))
        }

        // Runs after whichever branch matched, so the confirmation is dismissed on success and on
        // failure alike.
        component.cancelConfirmation()
    }
}
