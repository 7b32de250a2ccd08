package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * Spinner adapter over plain text options; [style] gets each row's position and view, shown or
 * dropped down, so the caller can mark the current option.
 */
class OptionAdapter(
    context: Context,
    layout: Int,
    options: List<String>,
    private val style: (Int, View) -> Unit
) : ArrayAdapter<String>(context, layout, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { style(position, it) }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also { style(position, it) }
}
