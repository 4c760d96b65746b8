/*
 * The model parts a cosmetic can attach to: the head, the body, each arm and each leg.
 */
package gg.fenredex.mod.client.cosmetics

enum class ModelAttachment {
    HEAD,
    BODY,
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG
}
