/*
 * A text view that, once built, replaces its text with the terms string and passes itself to
 * TextLinker with two phrase and listener pairs. Each listener starts WebActivity, one with the
 * terms URL and one with the privacy URL. Both constructors run the same setup.
 */
package com.bridenia.qtauth.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import auth.library.core.R
import auth.library.core.config.AppLinks
import auth.library.core.text.TextLinker
import com.bridenia.qtauth.activities.WebActivity

/**
 * Loads the Terms and Conditions Text with
 * Styled Terms and Conditions content, which might have
 * link to terms or privacy policy
 */
class ToSAndPrivacyPolicy : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setupTermsLinks()
    }

    /**
     * Any text given in XML attrs is applied by super, then overwritten by setupTermsLinks.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupTermsLinks()
    }

    private fun setupTermsLinks() {
        // Set before makeLinks so the view already holds the full string when TextLinker receives
        // it.
        text = resources.getString(R.string.terms_and_condition_text)
        TextLinker.makeLinks(
            this, Pair<String, View.OnClickListener>(
                context.getString(R.string.action_terms_link),
                View.OnClickListener {
                    // The URL is read when the click happens, not when the view is built.
                    WebActivity.start(context, AppLinks.urls.terms)
                }
            ), Pair<String, View.OnClickListener>(
                context.getString(R.string.action_privacy_policy_link),
                View.OnClickListener {
                    WebActivity.start(context, AppLinks.urls.privacy)
                }
            )
        )
    }
}
