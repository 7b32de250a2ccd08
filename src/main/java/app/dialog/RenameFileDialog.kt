/*
 * Shows a rename dialog whose text field is cleaned as the user types, and passes the accepted
 * name to a Callback. afterTextChanged removes the listed characters and leading spaces, keeps the
 * trimmed name in currentName, and turns the clear and OK buttons on or off. onCreate builds and
 * connects the views, and an optional message comes from messageRes. OK requires
 * FileUtils.isValidFileName and, when checkExisting is set with a directory and an extension, that
 * a changed name does not match an existing file.
 */
package app.dialog

import res.IdRes
import app.res.LayoutRes
import res.StringRes
import res.StyleRes
import app.util.ClickUtils
import app.media3.FileUtils
import app.media3.Logger
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog

/**
 * A messageRes of -1 means no message is set; directory and extension are used only for the
 * existence check, and originTitle, which defaults to title, is the unchanged name that skips that
 * check.
 */
class RenameFileDialog constructor(
    title: String, context: Context,
    private val callback: Callback?,
    private val messageRes: Int = -1,
    private val directory: String? = null,
    private val extension: String? = null,
    private val checkExisting: Boolean = false,
    private val originTitle: String = title
) : AppCompatDialog(context, StyleRes.dialogTheme), TextWatcher {
    interface Callback {
        fun onConfirm(name: String)
        fun onCancel()
    }
    /**
     * Starts as title; the initial fill bypasses the watcher, so this value is not cleaned until
     * the first edit.
     */
    private var currentName: String = title
    private var editText: EditText? = null
    private var clearButton: View? = null
    private var okButton: View? = null
    private var header: View? = null
    // Removes every character matched by the pattern
    private fun removeInvalidChars(regex: String, s: String): String {
        return Regex(regex).replace(s, "")
    }
    private fun hideKeyboard() {
        editText?.let {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
    override fun afterTextChanged(editable: Editable) {
        Logger.d("EditTextDialog", "afterTextChanged")
        var s = editable.toString()
        // Any character in this class is dropped, e.g. "a:b" becomes "ab", and one toast is shown
        // per edit.
        val invalidChars = "[\\\\/:*?\"<>|]"
        val sanitized = removeInvalidChars(invalidChars, s)
        if (sanitized != s) {
            Toast.makeText(context, "unsupported char!", Toast.LENGTH_SHORT).show()
            s = sanitized
        }
        // Removing the listener keeps the replace below from calling this method again
        // recursively.
        editText?.removeTextChangedListener(this)
        // Leading spaces are dropped as typed; a trailing one stays for the next word and is left
        // out of currentName, e.g. "a " gives "a".
        val trimmed = s.trimStart()
        editable.replace(0, editable.length, trimmed)
        editText?.addTextChangedListener(this)

        currentName = trimmed.trimEnd()
        clearButton?.visibility = if (trimmed.isEmpty()) View.INVISIBLE else View.VISIBLE
        okButton?.isEnabled = currentName.isNotEmpty()
    }
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * While the field has focus, a back press or an outside touch only drops focus and hides the
     * keyboard; the next one cancels the dialog.
     */
    override fun cancel() {
        val edit = editText
        if (edit != null && edit.isFocused) {
            edit.clearFocus()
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
        setContentView(LayoutRes.renameFileDialog)

        window?.let {
            val attrs = it.attributes
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attrs
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        header = findViewById(IdRes.header)

        if (messageRes != -1) {
            findViewById<TextView>(IdRes.message)?.setText(messageRes)
        }

        editText = findViewById<EditText>(IdRes.editText)?.apply {
            text.append(currentName)
            addTextChangedListener(this@RenameFileDialog)
        }

        clearButton = findViewById(IdRes.clearButton)
        clearButton?.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            clearText(view)
        }

        // Fires only on a cancel, not on the dismiss() calls below, so each close reports onCancel
        // once.
        setOnCancelListener { callback?.onCancel() }

        val positiveButton = findViewById<Button>(IdRes.okButton)?.apply {
            setText(android.R.string.ok)
            // Set explicitly because the watcher has not run yet.
            isEnabled = currentName.isNotEmpty()
            setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                val valid = FileUtils.isValidFileName(currentName)
                if (!valid) {
                    Toast.makeText(context, StringRes.invalidFileName, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                
                // A changed name must not collide with an existing file
                if (checkExisting && directory != null && extension != null && originTitle != currentName) {
                    // For example, directory "/music", name "song" and extension "mp3" check
                    // "/music/song.mp3"; if it exists, a toast is shown and the dialog stays open,
                    // while an unchanged name skips this check.
                    val targetFile = java.io.File(directory, "$currentName.$extension")
                    if (targetFile.exists()) {
                        Toast.makeText(context, context.getString(StringRes.fileAlreadyExists, "$currentName.$extension"), Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                
                // The name sent is trimmed, and the dialog closes after the callback.
                callback?.onConfirm(currentName)
                dismiss()
            }
        }
        okButton = positiveButton

        findViewById<Button>(IdRes.cancelButton)?.apply {
            setText(android.R.string.cancel)
            setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // dismiss() does not trigger the cancel listener, so onCancel is called here.
                callback?.onCancel()
                dismiss()
            }
        }
    }
    override fun onStart() {
        super.onStart()
        // Focus is requested on every start of the dialog.
        editText?.requestFocus()
    }
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    private fun clearText(view: View) {
        view.visibility = View.INVISIBLE
        // A null text fires afterTextChanged with an empty string, which empties currentName and
        // disables OK.
        editText?.text = null
    }

    companion object
}
