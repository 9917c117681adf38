/*
 * Studies the given words card by card: the top card shows the picture and the word, a tap shows
 * the translation; swiping right (or "Got it") marks the word known, left (or "Not yet") unknown.
 * After the last card StudyCompleteAct opens with the totals.
 */
package com.tordatix.coin.ui.act

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActStudyBinding
import com.tordatix.coin.databinding.ItemStudyCardBinding
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.view.CardStackView
import com.tordatix.coin.vm.StudyViewModel
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.utils.toast

/**
 * StudyViewModel holds the loaded cards and the answers; this activity wires the card stack,
 * buttons and progress text to it.
 */
class StudyAct : BaseMVVMActivity<ActStudyBinding, StudyViewModel>() {

    companion object {
        /** LongArray of the words' ids (their createTime), as MeAct puts them. */
        const val EXTRA_REVIEW_WORD_IDS = "extra_review_word_ids"
    }

    override fun getContentViewId(): Int = R.layout.act_study

    override fun createViewModel(): StudyViewModel = StudyViewModel()

    override fun doDataBind() {
        binding.setModel(viewModel)
    }

    override fun onCreate() {
        // The back button leaves without opening the completion page.
        ViewBindingAdapter.setOnClickAnim(binding.ivBack) { finish() }
        // The study has no settings of its own.
        binding.ivSettings.visibility = View.GONE
        // The hint tells the user to tap a card for its meaning, swipe right for known and left
        // for unknown.
        binding.tvHint.text = "点击卡片查看释义，右滑认识，左滑不认识"
        // Both buttons drive the same swipe as a gesture, so every answer reaches the view model
        // only through onCardSwiped.
        ViewBindingAdapter.setOnClickAnim(binding.btnKnow) { binding.cardStackView.swipeRight() }
        ViewBindingAdapter.setOnClickAnim(binding.btnDontKnow) { binding.cardStackView.swipeLeft() }
        binding.cardStackView.setCardStackListener(object : CardStackView.CardStackListener {
            override fun onCardSwiped(position: Int, direction: CardStackView.SwipeDirection) {
                viewModel.answer(position, direction == CardStackView.SwipeDirection.RIGHT)
            }

            override fun onAllCardsSwiped() {
                // The completion intent is built from the view model's answers once the stack is
                // empty. This page then finishes, so back does not return to an empty stack.
                startActivity(viewModel.completeIntent(this@StudyAct))
                finish()
            }

            override fun onCardShow(position: Int) {
                showProgress(position)
            }
        })

        // A missing extra becomes an empty id array instead of null.
        val wordIds = intent.getLongArrayExtra(EXTRA_REVIEW_WORD_IDS) ?: longArrayOf()
        viewModel.loadCards(wordIds) { cards ->
            if (cards.isEmpty()) {
                // With no cards, the page shows a "no words to study" toast and closes instead of
                // showing an empty stack.
                toast("当前没有需要学习的单词")
                finish()
                return@loadCards
            }
            // The adapter is only set once the cards have arrived, so the stack stays empty until
            // then.
            binding.cardStackView.setAdapter(CardAdapter(cards))
            showProgress(0)
        }
    }

    private fun showProgress(position: Int) {
        val total = viewModel.cards.size
        // Shows the 1-based position over the total. Example: position 2 of 5 reads "3/5".
        // coerceAtMost keeps the number from passing the total: position 5 of 5 still reads "5/5".
        binding.tvProgress.text = "${(position + 1).coerceAtMost(total)}/$total"
    }

    private class CardAdapter(private val cards: List<ClothesDB>) : CardStackView.CardAdapter {
        override val count: Int get() = cards.size

        /**
         * convertView is ignored: each call inflates a new card binding.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val card = cards[position]
            val item = ItemStudyCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            item.tvTextOrigin.text = card.sourceWord
            item.tvPhonetic.text = card.phonetic
            // A blank phonetic is removed from the layout rather than left as an empty line.
            item.tvPhonetic.visibility = if (card.phonetic.isBlank()) View.GONE else View.VISIBLE
            item.tvTextTranslation.text = card.translatedWord
            // The same drawable stands in while the image loads and when loading fails.
            Glide.with(parent).load(card.imagePath)
                .placeholder(R.drawable.ic_cap_bg).error(R.drawable.ic_cap_bg)
                .into(item.ivClothes)
            item.root.setOnClickListener {
                // The tap flips only the translation. INVISIBLE keeps its space, so the card's
                // layout does not shift when the meaning is hidden.
                item.tvTextTranslation.visibility =
                    if (item.tvTextTranslation.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }
            return item.root
        }
    }
}
