/*
 * Shows zoom factor presets plus a last custom row, and keeps them in step with the Float in the
 * view model's speed LiveData. A preset tap writes its factor directly. A tap on the last row
 * opens ScaleDialog and writes the confirmed rate. After either write the affected rows are
 * notified with payload 0, and the payload overload repeats bind's selection and label logic
 * without touching the click listener. Matching uses a 0.01 tolerance, and the custom row is
 * selected, showing the current factor with an icon, whenever no preset matches.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.dialog.ScaleDialog
import app.feature.ui.EditorViewModel
import app.ui.binding.VideoSpeedItemBinding
import app.util.ClickUtils
import app.util.FloatFormat
import kotlin.math.abs

class ZoomAdapter(private val viewModel: EditorViewModel) :
    RecyclerView.Adapter<ZoomAdapter.ZoomViewHolder>() {

    inner class ZoomViewHolder(val binding: VideoSpeedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(
            holder: ZoomViewHolder,
            viewModel: EditorViewModel,
            adapter: ZoomAdapter,
            binding: VideoSpeedItemBinding,
            view: View
        ) {
            ClickUtils.preventDoubleClick(view)
            val pos = holder.bindingAdapterPosition
            // Every row before the last is a preset, and the last row is the custom entry.
            if (pos < getOptions().size - 1) {
                // The !! throws if the speed LiveData has no value yet.
                val factor = viewModel.getSpeedLiveData().value!!
                var selectedPosition = getOptions().indexOfFirst {
                    // The 0.01 tolerance absorbs float rounding, so 1.499f still matches the 1.5
                    // preset. The custom entry is skipped because its 0f would match a speed such
                    // as 0.005.
                    abs(it.first - factor) < 0.01 && it.second != R.string.custom
                }
                // No preset matches: the custom item holds the selection
                if (selectedPosition == -1) selectedPosition = getOptions().size - 1
                viewModel.getSpeedLiveData().value = getOptions()[holder.bindingAdapterPosition].first
                // This is never -1 because of the fallback above. With speed 0.75, a preset tap
                // notifies the custom row, which then drops its custom text.
                adapter.notifyItemChanged(selectedPosition, 0)
                adapter.notifyItemChanged(holder.bindingAdapterPosition, 0)
            } else {
                // Last item lets the user enter a custom factor
                val context = binding.root.context
                val currentSpeed = viewModel.getSpeedLiveData().value!!
                ScaleDialog(context, currentSpeed, object : ScaleDialog.ScaleDialogListener {
                    override fun onConfirm(rate: Float) {
                        // This reads the speed at confirmation, so the lookup reflects the current
                        // value rather than the value when the dialog opened.
                        val factor = viewModel.getSpeedLiveData().value!!
                        // This is -1 when the speed before confirming was itself custom; that row
                        // is still refreshed through the holder's own position below.
                        val selectedPosition = getOptions().indexOfFirst {
                            abs(it.first - factor) < 0.01 && it.second != R.string.custom
                        }
                        // A confirmed rate equal to a preset, such as 2.0, lights that preset row
                        // instead of the custom row.
                        val newIndex = getOptions().indexOfFirst {
                            abs(it.first - rate) < 0.01 && it.second != R.string.custom
                        }
                        // Set after both lookups, because the payload rebinds read the new speed.
                        viewModel.getSpeedLiveData().value = rate
                        if (selectedPosition != -1)
                            adapter.notifyItemChanged(selectedPosition, 0)
                        if (newIndex != -1)
                            adapter.notifyItemChanged(newIndex, 0)
                        // The holder is the custom row, rebound so it either shows the new rate or
                        // falls back to its label: 2.0 turns it back to the custom label, while
                        // 3.0 shows the formatted factor followed by X.
                        adapter.notifyItemChanged(holder.bindingAdapterPosition, 0)
                    }

                    // Only onConfirm changes the speed; live changes and cancel leave the LiveData
                    // and the rows untouched.
                    override fun onScaleChanged(rate: Float) {}

                    override fun onCancel() {}
                }).show()
            }
        }

        fun bind(viewModel: EditorViewModel, position: Int) {
            val adapter = this@ZoomAdapter

            binding.run {
                option.let {
                    // The speed is read once per bind, so the selection test and the custom label
                    // use the same value.
                    val factor = viewModel.getSpeedLiveData().value!!

                    // Preset rows compare against the speed directly. The last row is selected only
                    // when no preset lies within 0.01 of it.
                    it.isSelected = if (position != getOptions().size - 1) {
                        // The custom entry's 0f is not excluded here because this branch never
                        // runs for the last row.
                        abs(getOptions()[position].first - factor) < 0.01
                    } else {
                        getOptions().none { range ->
                            abs(range.first - factor) < 0.01 && range.second != R.string.custom
                        }
                    }

                    // With speed 0.75 no preset is within 0.01, so the last row is selected and
                    // labelled with 0.75 formatted by FloatFormat plus X.
                    if (position == getOptions().size - 1 && it.isSelected) {
                        it.text = "${FloatFormat.format(factor)}X"
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            it, 0, 0, R.drawable.ic_custom_zoom, 0
                        )
                    } else {
                        // Text and drawable are reset because a recycled or formerly custom row
                        // may still carry the factor text and icon.
                        it.setText(getOptions()[position].second)
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0, 0)
                    }

                    it.setOnClickListener { view ->
                        onItemClick(
                            this@ZoomViewHolder,
                            viewModel,
                            adapter,
                            binding,
                            view
                        )
                    }
                }
            }
            binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return getOptions().size
    }

    override fun onBindViewHolder(holder: ZoomViewHolder, position: Int) {
        holder.bind(viewModel, position)
    }

    override fun onBindViewHolder(holder: ZoomViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = payloads[0] as Int
            when (item) {
                // This mirrors bind's selection and label logic but leaves the click listener
                // alone, so the two blocks must change together.
                0 -> holder.binding.option.let {
                    val factor = viewModel.getSpeedLiveData().value!!
                    it.isSelected = if (position != getOptions().size - 1) {
                        abs(getOptions()[position].first - factor) < 0.01
                    } else {
                        getOptions().none { range ->
                            abs(range.first - factor) < 0.01 && range.second != R.string.custom
                        }
                    }

                    if (position == getOptions().size - 1 && it.isSelected) {
                        it.text = "${FloatFormat.format(factor)}X"
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            it, 0, 0, R.drawable.ic_custom_zoom, 0
                        )
                    } else {
                        it.setText(getOptions()[position].second)
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0, 0)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoomViewHolder {
        val binding = VideoSpeedItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ZoomViewHolder(binding)
    }

    companion object {
        /**
         * The custom entry must stay last, because click handling and selection treat the last
         * index as custom. Its 0f is never written as a speed, since that row opens the dialog
         * instead.
         */
        private val options = listOf(
            0.5f to R.string.zoom_05x,
            1f to R.string.zoom_1x,
            1.5f to R.string.zoom_15x,
            2f to R.string.zoom_2x,
            0f to R.string.custom
        )

        fun getOptions(): List<Pair<Float, Int>> {
            return options
        }
    }
}
