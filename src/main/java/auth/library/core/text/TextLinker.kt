/*
 * Wraps each found text of the view in a ClickableSpan whose click runs the paired listener, then
 * sets LinkMovementMethod, without which spans in a TextView take no taps.
 */
package auth.library.core.text

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Makes each given text inside a text view a link that runs its listener.
 */
object TextLinker {

    fun makeLinks(textView: TextView, vararg links: Pair<String, View.OnClickListener>) {
        val spannable = SpannableString(textView.text)
        for ((linkText, listener) in links) {
            // Only the first occurrence of each text is linked, and a text that is not found is
            // skipped.
            val start = spannable.indexOf(linkText)
            if (start < 0) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onClick(widget)
            }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
    }
}
