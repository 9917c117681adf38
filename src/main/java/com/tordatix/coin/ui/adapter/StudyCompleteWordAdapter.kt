/*
 * The word grid of StudyCompleteAct: each cell shows a card's picture and its word.
 */
package com.tordatix.coin.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ItemStudyCompleteWordBinding
import com.tordatix.coin.db.ClothesDB

/**
 * The list is fixed at construction; the grid shows exactly these cards in this order.
 */
class StudyCompleteWordAdapter(private val clothesList: List<ClothesDB>) :
    RecyclerView.Adapter<StudyCompleteWordAdapter.Holder>() {

    class Holder(val binding: ItemStudyCompleteWordBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemStudyCompleteWordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = clothesList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val clothes = clothesList[position]
        // A blank translated word, empty or only spaces, falls back to the source word. Example:
        // translatedWord "" and sourceWord "hat" shows "hat".
        holder.binding.tvWord.text = clothes.translatedWord.ifBlank { clothes.sourceWord }
        // Loading through the item view ties the request to that cell. One drawable stands in both
        // while loading and on error.
        Glide.with(holder.itemView)
            .load(clothes.imagePath)
            .placeholder(R.drawable.ic_cap_bg)
            .error(R.drawable.ic_cap_bg)
            .into(holder.binding.ivClothes)
    }
}
