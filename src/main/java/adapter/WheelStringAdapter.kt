/*
 * WheelView adapter over a fixed list of strings; an index outside the list reads as "".
 */
package adapter

import com.contrarywind.adapter.WheelAdapter

class WheelStringAdapter(private val items: List<String>) : WheelAdapter<String> {
    override fun getItemsCount(): Int = items.size
    override fun getItem(index: Int): String = items.getOrElse(index) { "" }
    override fun indexOf(o: String): Int = items.indexOf(o)
}
