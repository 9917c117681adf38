/*
 * Robolectric test of PriceVM loading member products from the backend server of StandInHttpRule.
 * A minimal subclass fills in the abstract layout and variable ids. The test polls until data is
 * set, then checks the product names, the price of the preselected first item and the selection
 * flags before and after itemClick.
 */
package com.tordatix.base.vip

import android.os.Looper
import com.tordatix.base.utils.StandInHttpRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stand-in's member products parse into PriceDTO; the first is chosen, and a tap chooses another. */
@RunWith(RobolectricTestRunner::class)
class PriceVMTest {

    /**
     * Zero ids are enough here because this test never binds a layout.
     */
    private class Prices : PriceVM() {
        override fun layoutId() = 0
        override fun variableId() = 0
    }

    @get:Rule
    val standIn = StandInHttpRule()

    @Test
    fun productsLoadWithTheFirstChosenAndATapChoosesAnother() {
        val vm = Prices()
        vm.loadPrice()
        val deadline = System.currentTimeMillis() + 10_000
        // The load answers from another thread, so this polls with main-looper idling for up to
        // ten seconds; a timeout shows up as the !! below throwing.
        while (vm.data.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val list = vm.data.value!!
        assertEquals(listOf("月会员", "年会员", "终身会员"), list.map { it.memberName })
        assertEquals(1800, vm.priceDto!!.realPrice)
        assertEquals(listOf(true, false, false), list.map { it.isSelect })

        // Tapping index 1 moves the selection: priceDto becomes that item (id 2), and only its
        // isSelect flag is true.
        vm.itemClick(1, list[1])
        assertEquals(2, vm.priceDto!!.id)
        assertEquals(listOf(false, true, false), vm.data.value!!.map { it.isSelect })
    }
}
