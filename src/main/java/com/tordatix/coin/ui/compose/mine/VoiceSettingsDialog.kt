/*
 * The mine page's voice choice: the target language's voices in a list, each with a play button
 * for its sample; tapping a row picks it and the confirm button saves the pick. Without VIP only
 * the voice already chosen can be confirmed; picking another offers the unlock instead.
 */
package com.tordatix.coin.ui.compose.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tordatix.coin.bean.tts.MinimaxVoiceOption
import com.tordatix.coin.ui.compose.theme.CapColors

@Composable
fun VoiceSettingsDialog(
    voices: List<MinimaxVoiceOption>,
    selectedVoiceId: String,
    isUnlocked: Boolean,
    playingSampleVoiceId: String?,
    onPlaySample: (String) -> Unit,
    onConfirm: (String) -> Unit,
    onUnlock: () -> Unit,
    onCancel: () -> Unit,
) {
    var picked by remember(selectedVoiceId) { mutableStateOf(selectedVoiceId) }
    val locked = !isUnlocked && picked != selectedVoiceId
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text("发音声音") },
        text = {
            LazyColumn(Modifier.heightIn(max = 360.dp)) {
                items(voices, key = { it.voiceId }) { voice ->
                    Row(
                        Modifier.fillMaxWidth()
                            .background(if (voice.voiceId == picked) CapColors.chipBg else CapColors.glassFillBottom)
                            .clickable { picked = voice.voiceId }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(voice.displayName, color = CapColors.textPrimary, fontWeight = FontWeight.Bold)
                            if (voice.description.isNotBlank()) Text(voice.description, color = CapColors.textSecondary)
                        }
                        TextButton(onClick = { onPlaySample(voice.voiceId) }) {
                            Text(if (voice.voiceId == playingSampleVoiceId) "播放中" else "试听", color = CapColors.deepPurple)
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { if (locked) onUnlock() else onConfirm(picked) }) {
                Text(if (locked) "解锁会员" else "确定", color = CapColors.deepPurple)
            }
        },
        dismissButton = { TextButton(onClick = onCancel) { Text("取消", color = CapColors.textSecondary) } },
    )
}
