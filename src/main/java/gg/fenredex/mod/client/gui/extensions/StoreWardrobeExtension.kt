/*
 * Adds a store panel 12 pixels from the right edge of the screen, centred vertically, that lists
 * the daily items and then the weekly items above a player preview. The list is rebuilt at
 * construction and on every SpotlightUpdateEvent, with that rebuild moved onto the main thread.
 * onClose drops the bus subscription and disposes every item component, which ends their own
 * subscriptions.
 */
package gg.fenredex.mod.client.gui.extensions

import dev.deftu.eventbus.on
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.*
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.SpotlightUpdateEvent
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.gui.components.store.StoreItemComponent
import gg.fenredex.mod.client.user.StoreManager
import gg.fenredex.mod.client.utils.executeOnMainThread
import net.minecraft.class_437

class StoreWardrobeExtension(screen: class_437) : ScreenExtension(screen) {
    private val panel by UIContainer().constrain {
        x = 12.pixels(true)
        y = CenterConstraint()
        width = ChildBasedMaxSizeConstraint()
        height = ChildBasedSizeConstraint()
    } childOf window

    internal val items by UIContainer().constrain {
        width = ChildBasedMaxSizeConstraint()
        height = ChildBasedSizeConstraint()
    } childOf panel

    internal val preview by PlayerComponent().constrain {
        x = CenterConstraint()
        y = SiblingConstraint(8f)
        width = 60.pixels
        height = 120.pixels
    } childOf panel

    /**
     * The rebuild changes the component tree, so it goes through executeOnMainThread instead of
     * running on the bus thread.
     */
    private val unsubscribe = Mantle.eventBus.on<SpotlightUpdateEvent> { executeOnMainThread(::rebuild) }

    init {
        rebuild()
    }

    private fun rebuild() {
        // Items are disposed before the list is cleared; otherwise their WardrobeUpdateEvent
        // subscriptions would outlive them.
        disposeItems()
        items.children.clear()
        (StoreManager.getDailyItems() + StoreManager.getWeeklyItems()).forEach {
            StoreItemComponent(it).constrain { y = SiblingConstraint(4f) } childOf items
        }
    }

    /**
     * The cast expects every child of items to be a StoreItemComponent; any other child would
     * throw ClassCastException.
     */
    private fun disposeItems() = items.children.forEach { (it as StoreItemComponent).dispose() }

    override fun onClose() {
        // Drops the spotlight subscription first, then ends each item's wardrobe subscription.
        unsubscribe()
        disposeItems()
    }
}
