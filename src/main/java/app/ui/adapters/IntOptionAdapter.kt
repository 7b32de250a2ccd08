/*
 * Lists three frame-rate rows (5, 10 and 15, each with a label) and keeps the view model's
 * frame-rate LiveData and the highlighted row in step. bind sets the text, the selection and a
 * click listener. A click stores the tapped row's Int, then notifies the previous and tapped rows
 * with payload 0. The payload overload answers by recomputing only isSelected, so the text and
 * listener set by bind stay in place.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.feature.ui.EditorViewModel
import app.ui.binding.VideoFpsItemBinding
import app.util.ClickUtils

class IntOptionAdapter(private val viewModel: EditorViewModel) :
    RecyclerView.Adapter<IntOptionAdapter.OptionViewHolder>() {

    inner class OptionViewHolder(val binding: VideoFpsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(
            viewModel: EditorViewModel,
            holder: OptionViewHolder,
            adapter: IntOptionAdapter,
            view: View
        ) {
            ClickUtils.preventDoubleClick(view)
            // Looked up before the frame rate is overwritten, so the previously selected row can be
            // redrawn. The result is -1 when the current value matches no option, including when
            // it is null.
            val selectedPosition = getOptions().indexOfFirst {
                it.first == viewModel.getFrameRateLiveData().value
            }
            // bindingAdapterPosition is read at click time, so the stored value follows the row's
            // current position rather than the position it was bound at.
            viewModel.getFrameRateLiveData().value = getOptions()[holder.bindingAdapterPosition].first
            // With 10 stored and row 2 tapped, rows 1 and 2 are notified; a tap on the row that is
            // already selected notifies it twice.
            if (selectedPosition != -1)
                adapter.notifyItemChanged(selectedPosition, 0)
            adapter.notifyItemChanged(holder.bindingAdapterPosition, 0)
        }

        fun bind(viewModel: EditorViewModel, position: Int) {
            val adapter = this@IntOptionAdapter
            val optionView = binding.option
            optionView.let {
                // A null or unlisted frame rate leaves every row unselected.
                it.isSelected = viewModel.getFrameRateLiveData().value == getOptions()[position].first
                it.setText(getOptions()[position].second)
                it.setOnClickListener { view ->
                    onItemClick(
                        viewModel,
                        this,
                        adapter,
                        view
                    )
                }
            }
            binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return getOptions().size
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind, and the base class routes it to the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, and a payload that is not an Int would throw
            // ClassCastException here.
            val item = payloads[0] as Int
            when (item) {
                0 -> holder.binding.option.let {
                    it.isSelected = viewModel.getFrameRateLiveData().value == getOptions()[position].first
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = VideoFpsItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OptionViewHolder(binding)
    }

    companion object {
        /**
         * Row order follows this list. Selection compares the stored frame rate with the Int in each
         * pair.
         */
        private val options = listOf(
            5 to R.string.small,
            10 to R.string.normal,
            15 to R.string.large,
        )

        fun getOptions(): List<Pair<Int, Int>> {
            return options
        }
    }
}
