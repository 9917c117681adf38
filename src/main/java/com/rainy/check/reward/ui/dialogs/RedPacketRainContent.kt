/*
 * Draws every falling red packet that is still live, sized against the surrounding box in pixels,
 * and wires each packet's hit and gone events into state owned by the caller. A hit hands the
 * view, every shared state holder and the packet id to onHitPacket; leaving view only adds the id
 * to goneIds, which this loop then uses to stop drawing the packet.
 */
package com.rainy.check.reward.ui.dialogs

import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

@Composable
internal fun BoxWithConstraintsScope.RedPacketRainContent(
    packets: MutableState<List<FallingPacket>>,
    view: View,
    goneIds: MutableState<Set<Int>>,
    raining: MutableState<Boolean>,
    finished: MutableState<Boolean>,
    hits: MutableIntState,
    tipSeq: MutableIntState,
    hitTips: MutableState<List<HitTip>>,
) {
    val density = LocalDensity.current
    val wPx = with(density) { maxWidth.toPx() }
    val hPx = with(density) { maxHeight.toPx() }
    packets.value.forEach { packet ->
            // Packets that were hit or fell out of view are no longer drawn.
            if (packet.id in goneIds.value) return@forEach
            // Keying by id keeps each packet's remembered callbacks and item state with that
            // packet as others drop out of the list.
            key(packet.id) {
                val onHit = remember(view, packet) {
                    {
                        onHitPacket(
                            view = view,
                            raining = raining,
                            goneIds = goneIds,
                            finished = finished,
                            hits = hits,
                            tipSeq = tipSeq,
                            hitTips = hitTips,
                            packetId = packet.id,
                        )
                    }
                }
                val onGone = remember(packet) {
                    { goneIds.markGone(packet.id) }
                }
                FallingPacketItem(
                    packet = packet,
                    fieldWidth = wPx,
                    fieldHeight = hPx,
                    onTap = onHit,
                    onFellOff = onGone,
                )
            }
    }
}

/**
 * Adds each id once: marking 5 on {3} gives {3, 5}, while marking 3 again returns early instead of
 * assigning a new set.
 */
private fun MutableState<Set<Int>>.markGone(id: Int) {
    if (id in value) return
    value = value + id
}
