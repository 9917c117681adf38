/*
 * The coin ledger: balance on top, then one row per entry (source, time, signed amount).
 */
package com.rainy.check.reward.ui.ledger

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rainy.check.reward.ui.components.TopTitle
import com.rainy.check.reward.ui.welfareTaskCard
import com.rainy.check.reward.ui.welfareAccent
import com.rainy.check.reward.ui.welfareBg
import com.rainy.check.reward.ui.welfareGold
import com.rainy.check.reward.ui.welfareTextPrimary
import com.rainy.check.reward.ui.welfareTextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * vm defaults to viewModel(), so unless one is passed in, the screen reuses the ViewModel of the
 * nearest owner along with its snapshot.
 */
@Composable
fun CoinEarningsDetailScreen(onBack: () -> Unit, vm: CoinEarningsDetailVm = viewModel()) {
    // Built on each recomposition rather than remembered; the pattern gives minute precision in
    // 24-hour time, in the device locale.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    Column(Modifier.fillMaxSize().background(welfareBg)) {
        TopTitle(onBack = onBack, title = "金币明细")
        // coins is a plain val read once when the ViewModel was created, so this balance does not
        // change while that ViewModel lives.
        Text(
            "当前金币 ${vm.coins}",
            color = welfareGold,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
        )
        // The empty note sits above the list, which is still composed but has no items.
        if (vm.entries.isEmpty()) {
            Text("暂无金币记录", color = welfareTextSecondary, fontSize = 14.sp, modifier = Modifier.padding(20.dp))
        }
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            // Rows follow the order the repository returned; nothing here sorts them.
            items(vm.entries) { e ->
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp).welfareTaskCard().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(e.source, color = welfareTextPrimary, fontSize = 15.sp)
                        Text(format.format(Date(e.timeMs)), color = welfareTextSecondary, fontSize = 12.sp)
                    }
                    // Zero counts as a gain and shows as +0 in gold; a negative amount keeps its
                    // own minus sign, so -50 shows as -50 in the accent colour.
                    Text(
                        if (e.amount >= 0) "+${e.amount}" else "${e.amount}",
                        color = if (e.amount >= 0) welfareGold else welfareAccent,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
