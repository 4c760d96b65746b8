/*
 * A store entry for one cosmetic, showing its name and a price line, with a two-click purchase.
 * The first click on an item that is unowned and priced switches the text to a confirmation
 * prompt; the second click launches the purchase on a shared IO scope. isOwned starts from
 * WardrobeCacheManager's wardrobe, is recomputed on every WardrobeUpdateEvent and drives the price
 * text. The bus subscription lasts until dispose is called.
 */
package gg.fenredex.mod.client.gui.components.store

import dev.deftu.eventbus.on
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.*
import gg.essential.elementa.state.BasicState
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.WardrobeCacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class StoreItemComponent(val item: BaseCosmetic) : UIContainer() {
    /**
     * An item counts as owned only when both type and id match, so the same id under a different
     * type is not owned.
     */
    val isOwned = BasicState(owns(WardrobeCacheManager.wardrobe))

    /**
     * Set by the first click and cleared by cancelConfirmation; it is volatile so that a write
     * from another thread is seen by the next click.
     */
    @Volatile
    private var confirming = false
    /**
     * Holds the running purchase, so clicks while it is active are ignored.
     */
    private var purchase: Job? = null
    /**
     * The returned function unsubscribes, and dispose calls it. Each event sets isOwned, which in
     * turn rewrites the text through onSetValue.
     */
    private val unsubscribe = Mantle.eventBus.on<WardrobeUpdateEvent> { isOwned.set(owns(items)) }

    private val nameText by UIText(item.name).constrain {
        color = MantlePalette.text.toConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf this

    private val priceText by UIText().constrain {
        y = SiblingConstraint(2f)
        color = MantlePalette.text.toConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf this

    init {
        constrain {
            width = ChildBasedMaxSizeConstraint()
            height = ChildBasedSizeConstraint()
        }
        isOwned.onSetValue { updateText() }
        updateText()
        onMouseClick { click() }
    }

    private fun owns(wardrobe: List<BaseWardrobeItem>) = wardrobe.any { it.type == item.type && it.id == item.id }

    private fun click() {
        // Owned items, unpriced items and clicks during an active purchase return before the
        // confirmation step, so none of them ever enter confirmation.
        if (isOwned.get() || item.price == null || purchase?.isActive == true) return
        if (!confirming) {
            confirming = true
            updateText()
            return
        }
        // confirming stays true after the launch. The closure receives this component, so it can
        // call cancelConfirmation or sendInsufficientFundsNotification.
        purchase = scope.launch(block = StoreItemComponentClosure5x1(this))
    }

    /**
     * Ownership takes precedence over confirmation. For example, with price 250 the text is "250
     * gems", then "Click again to buy for 250 gems" after one click; a null price shows "Not for
     * sale".
     */
    private fun updateText() = priceText.setText(
        when {
            isOwned.get() -> "Owned"
            confirming -> "Click again to buy for ${item.price} gems"
            else -> item.price?.let { "$it gems" } ?: "Not for sale"
        }
    )

    fun sendInsufficientFundsNotification() {
        NotificationManager.push(Notification("Not enough gems", "You can't afford ${item.name} (${item.price} gems)."))
    }

    fun cancelConfirmation() {
        confirming = false
        updateText()
    }

    internal fun dispose() = unsubscribe()

    private companion object {
        // One scope is shared by all store items; its SupervisorJob keeps one failed purchase from
        // cancelling the others.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }
}
