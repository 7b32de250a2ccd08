/*
 * Shows a dialog for entering a name and choosing an audio output format, then passes the name to
 * a Callback. Every edit goes through afterTextChanged, which strips the listed characters and
 * leading spaces, keeps the trimmed result in currentText, and turns the clear and OK buttons on
 * or off. onCreate must run first: it finds the views, fills the field, and connects the spinner
 * to EditorViewModel so that each selection sets the tool's output format. OK checks currentText
 * with FileUtils before calling onConfirm, and both cancel paths report onCancel.
 */
package app.dialog

import adapter.OptionAdapter
import app.res.LayoutRes
import app.res.ColorRes
import res.IdRes
import res.StringRes
import res.StyleRes
import app.util.ClickUtils
import app.feature.ui.EditorViewModel
import app.media.MediaItem
import app.media.cache.MediaConfig
import app.media3.FileUtils
import app.media3.Logger
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

/**
 * mediaItem is read only once, to fill currentText; a null item or a null name starts the field
 * empty.
 */
class NameEditDialog constructor(
    val baseViewModel: EditorViewModel,
    mediaItem: MediaItem?,
    context: Context,
    private val callback: Callback?
) : AppCompatDialog(context, StyleRes.dialogTheme), TextWatcher {
    /**
     * Kept so that afterTextChanged can enable OK only while the field holds text; it stays null
     * until onCreate assigns it.
     */
    private var okButton: View? = null
    private var header: View? = null
    private var currentText: String = mediaItem?.name ?: ""
    private var editText: EditText? = null
    private var clearButton: View? = null

    // Removes every character matched by the pattern
    private fun removeInvalidChars(regex: String, s: String): String {
        // A new Regex is compiled on each call, and every match is replaced with nothing.
        return Regex(regex).replace(s, "")
    }

    private fun hideKeyboard() {
        // Does nothing until onCreate has set editText; the field's window token tells the input
        // method which window to close the keyboard for.
        editText?.let {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun afterTextChanged(editable: Editable) {
        Logger.d("EditTextDialog", "afterTextChanged")
        var s = editable.toString()
        // Each character in the bracketed class is removed, e.g. "a/b?" becomes "ab", and one
        // toast is shown for each edit that contained any of them.
        val sanitized = removeInvalidChars("[\\\\/:*?\"<>|]", s)
        if (sanitized != s) {
            Toast.makeText(context, "unsupported char!", Toast.LENGTH_SHORT).show()
            s = sanitized
        }
        // The listener is removed around replace because replacing the Editable fires
        // afterTextChanged again, which would otherwise recurse.
        editText?.removeTextChangedListener(this)
        // Leading spaces are dropped as typed; a trailing one stays for the next word and is left
        // out of currentText, e.g. "my " gives "my".
        val trimmed = s.trimStart()
        editable.replace(0, editable.length, trimmed)
        editText?.addTextChangedListener(this)
        currentText = trimmed.trimEnd()
        // The clear button hides when the field is empty.
        clearButton?.visibility = if (trimmed.isEmpty()) View.INVISIBLE else View.VISIBLE
        // trimmed is non-empty only when it starts with a non-space, so this matches currentText
        // being non-empty.
        okButton?.isEnabled = trimmed.isNotEmpty()
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Back presses and outside touches arrive here: while the field has focus, the first one only
     * drops focus and hides the keyboard, and a later one cancels the dialog and fires the cancel
     * listener.
     */
    override fun cancel() {
        val editText = this.editText
        if (editText != null && editText.isFocused) {
            editText.clearFocus()
            hideKeyboard()
            return
        }
        super.cancel()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Logger.d("EditTextDialog", "onCreate")
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setContentView(LayoutRes.nameEditDialog)
        window?.also {
            val layoutParams: WindowManager.LayoutParams = it.attributes
            // Full width and wrap-content height; the window shrinks to sit above the keyboard.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        this.header = findViewById(IdRes.header)

        // The initial text is appended before the listener is added, so it is neither sanitized
        // nor trimmed until the first edit, and the button states are set explicitly below.
        this.editText = (findViewById<EditText>(IdRes.editText))?.apply {
            text.append(currentText)
            addTextChangedListener(this@NameEditDialog)
        }

        this.clearButton = this.findViewById<View>(IdRes.clearButton)
        this.clearButton?.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            this@NameEditDialog.clearText(view)
        }

        val spinner = findViewById<AppCompatSpinner>(IdRes.spinner)
        if (spinner != null) {
            // styleOption is given to OptionAdapter as a hook that takes an item position and its
            // view.
            spinner.adapter = OptionAdapter(
                context,
                LayoutRes.spinnerItem,
                MediaConfig.audioExtensionList,
                { position, view -> styleOption(position, view) }
            ).apply {
                this.setDropDownViewResource(LayoutRes.spinnerDropdownItem)
            }
            // Starts on the current format, so the first selection callback keeps it.
            spinner.setSelection(maxOf(0, MediaConfig.audioExtensionList.indexOf(baseViewModel.getOutputFormatByAction(null))))
        }
        // Every selection stores the chosen extension through setOutputFormatForTool; if the
        // current format is not in the list, indexOf gives -1, maxOf clamps it to 0, and the first
        // entry becomes the format.
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) { baseViewModel.setOutputFormatForTool(MediaConfig.audioExtensionList[position]) }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        setOnCancelListener(DialogInterface.OnCancelListener { dialogInterface ->
            this.callback?.onCancel()
        })
        val positiveButton = findViewById<Button>(IdRes.okButton)
        positiveButton?.setText(android.R.string.ok)
        // Set here because the initial fill did not pass through afterTextChanged.
        positiveButton?.isEnabled =
            currentText.isNotEmpty()
        positiveButton?.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Characters were already stripped while typing, but FileUtils.isValidFileName still
            // decides, and on failure the dialog stays open.
            var isValid = FileUtils.isValidFileName(currentText)
            if (!isValid) {
                Toast.makeText(
                    positiveButton.context,
                    StringRes.invalidFileName,
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // The trimmed name is sent, e.g. a field holding "my song " sends "my song", and the
            // dialog closes only after the callback returns.
            this@NameEditDialog.callback?.onConfirm(currentText)
            dismiss()
        }
        this.okButton = positiveButton
        val negativeButton = findViewById<Button>(IdRes.cancelButton)
        negativeButton?.run {
            setText(android.R.string.cancel)
            setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // dismiss() does not fire the cancel listener, so onCancel is called here directly
                // and is reported once.
                this@NameEditDialog.callback?.onCancel()
                dismiss()
            }
        }
    }

    // Highlights the spinner entry that matches the current output format
    fun styleOption(position: Int, view: View) {
        // selected is -1 when the current format is not in the list, and then no entry is
        // highlighted.
        val selected = MediaConfig.audioExtensionList.indexOf(baseViewModel.getOutputFormatByAction(null))
        // The item view must be a TextView, or this cast throws; selected is read again on each
        // call, so the highlight follows the latest stored format.
        val textView = view as TextView
        textView.setTextColor(ContextCompat.getColor(
            textView.context,
            if (selected == position) {
                ColorRes.selectedText
            } else {
                ColorRes.normalText
            }
        ))
    }

    override fun onStart() {
        super.onStart()
        // Requested on every start, so the field has focus each time the dialog is shown.
        editText?.requestFocus()
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    private fun clearText(view: View) {
        // Setting the text to null fires afterTextChanged with an empty string, which also empties
        // currentText and disables OK.
        view.visibility = View.INVISIBLE
        editText?.text = null
    }

    /**
     * onConfirm receives the trimmed, validated name; onCancel comes from the cancel button or
     * from cancelling the dialog.
     */
    interface Callback {
        fun onConfirm(name: String)
        fun onCancel()
    }

    companion object
}
