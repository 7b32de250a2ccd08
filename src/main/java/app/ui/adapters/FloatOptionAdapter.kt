/*
 * Lists three quality rows (1f, 0.5f and 0.2f, each with a string label) and highlights the row
 * equal to the Float held in the view model's speed LiveData. A tap writes the row's Float into
 * that LiveData, then notifies the old and new rows with payload 0. The payload overload answers
 * by refreshing only isSelected, so the text and listener are not rebound. Selection is plain
 * equality, so a stored value outside the list leaves no row selected.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.feature.ui.EditorViewModel
import app.ui.binding.VideoQualityItemBinding
import app.util.ClickUtils

class FloatOptionAdapter(private val viewModel: EditorViewModel) :
    RecyclerView.Adapter<FloatOptionAdapter.OptionViewHolder>() {

    inner class OptionViewHolder(val binding: VideoQualityItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(
            viewModel: EditorViewModel,
            holder: OptionViewHolder,
            adapter: FloatOptionAdapter,
            view: View
        ) {
            ClickUtils.preventDoubleClick(view)
            // This lookup must run before the LiveData write, or it would find the tapped row
            // instead of the old one.
            val selectedPosition = getOptions().indexOfFirst {
                it.first == viewModel.getSpeedLiveData().value
            }
            viewModel.getSpeedLiveData().value = getOptions()[holder.bindingAdapterPosition].first
            // The check skips the notify when no row was selected, for example when the stored
            // value is 0.3f.
            if (selectedPosition != -1)
                adapter.notifyItemChanged(selectedPosition, 0)
            adapter.notifyItemChanged(holder.bindingAdapterPosition, 0)
        }

        fun bind(viewModel: EditorViewModel, position: Int) {
            val adapter = this@FloatOptionAdapter
            val optionView = binding.option
            optionView.let {
                it.isSelected = viewModel.getSpeedLiveData().value == getOptions()[position].first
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
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // This adapter's own notifications send only 0; any other Int payload falls through
            // the when and changes nothing.
            val item = payloads[0] as Int
            when (item) {
                0 -> holder.binding.option.let {
                    it.isSelected = viewModel.getSpeedLiveData().value == getOptions()[position].first
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = VideoQualityItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OptionViewHolder(binding)
    }

    companion object {
        /**
         * Each pair holds the stored Float and its label resource, and list order is row order.
         */
        private val options = listOf(
            1f to R.string.high,
            0.5f to R.string.medium,
            0.2f to R.string.low
        )

        fun getOptions(): List<Pair<Float, Int>> {
            return options
        }
    }
}
