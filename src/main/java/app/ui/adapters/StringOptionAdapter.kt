/*
 * Lists output format names as rows and highlights the one equal to the format returned by
 * getOutputFormatByAction(null). The showAll flag picks the source: MediaConfig.audioExtensionList
 * when it is true, MediaConfig.getFormatsOrDefault() otherwise. A tap stores the tapped name
 * through setOutputFormatForTool and notifies the previous and tapped rows with payload 0. That
 * payload refreshes only isSelected.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.EditorViewModel
import app.media.cache.MediaConfig
import app.ui.binding.SingleLabelBinding
import app.util.ClickUtils

class StringOptionAdapter(private val viewModel: EditorViewModel, private val showAll: Boolean) :
    RecyclerView.Adapter<StringOptionAdapter.OptionViewHolder>() {

    inner class OptionViewHolder(val binding: SingleLabelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(
            adapter: StringOptionAdapter,
            viewModel: EditorViewModel,
            holder: OptionViewHolder,
            view: View
        ) {
            ClickUtils.preventDoubleClick(view)
            // indexOf uses equals, so the previous row is found by name, and a format missing from
            // the list gives -1.
            val selectedPosition = getOptions().indexOf(viewModel.getOutputFormatByAction(null))
            // The new highlight is read back through getOutputFormatByAction(null), so the rebinds
            // below show it only if that getter returns the format just set.
            viewModel.setOutputFormatForTool(getOptions()[holder.bindingAdapterPosition])
            adapter.notifyItemChanged(selectedPosition, 0)
            adapter.notifyItemChanged(holder.bindingAdapterPosition, 0)
        }

        fun bind(viewModel: EditorViewModel, position: Int) {
            val adapter = this@StringOptionAdapter
            val optionView = binding.option
            optionView.let {
                // Selection follows getOutputFormatByAction by string equality, not the clicked
                // position.
                it.isSelected = viewModel.getOutputFormatByAction(null) == getOptions()[position]
                // Labels are the raw strings, not string resources.
                it.text = getOptions()[position]
                it.setOnClickListener { view ->
                    onItemClick(
                        adapter,
                        viewModel,
                        this,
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

    /**
     * This is called on every bind and count, so the rows follow whatever list MediaConfig returns
     * at that moment.
     */
    fun getOptions(): List<String> {
        return if (showAll) {
            MediaConfig.audioExtensionList
        } else {
            MediaConfig.getFormatsOrDefault()
        }
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, and only 0 triggers an update.
            val item = payloads[0] as Int
            when (item) {
                0 -> holder.binding.option.let {
                    it.isSelected = viewModel.getOutputFormatByAction(null) == getOptions()[position]
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = SingleLabelBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OptionViewHolder(binding)
    }

    companion object
}
