/*
 * Sorts each visited view into one of the fragment's lists by comparing its tag with tag strings
 * from resources. Views with no tag, or with a tag that matches none of the six strings, go into
 * no list.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.view.View;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.frontend.ViewVisitor;
import com.rallerex.vyprvpn.beta.R;

final class CardTagVisitor implements ViewVisitor {
    final CardFragment fragment;

   CardTagVisitor(CardFragment fragment) {
        this.fragment = fragment;
    }

    public final void visit(View child) {
        Object tag = child.getTag();
        if (tag != null) {
            // Any non-null tag must be a String, and views tagged as title or footer text must
            // also be TextViews, because of the casts here.
            String tagString = (String) tag;
            // The resource strings are looked up again for each view, and only the first matching
            // tag in this chain applies.
            if (tagString.equals(this.fragment.getResources().getString(R.string.card_header_tag))) {
                CardFragment.addViewToList(child, this.fragment.headerViews);
            }
            else if (tagString.equals(this.fragment.getResources().getString(R.string.card_separator_tag))) {
                CardFragment.addViewToList(child, this.fragment.separatorViews);
            }
            else if (tagString.equals(this.fragment.getResources().getString(R.string.card_bg_tag))) {
                CardFragment.addViewToList(child, this.fragment.bodyViews);
            }
            else if (tagString.equals(this.fragment.getResources().getString(R.string.card_title_text_tag))) {
                CardFragment.addTextView((TextView) child, this.fragment.titleTextViews);
            }
            else if (tagString.equals(this.fragment.getResources().getString(R.string.card_footer_text_tag))) {
                CardFragment.addTextView((TextView) child, this.fragment.footerTextViews);
            }
            else  if (tagString.equals(this.fragment.getResources().getString(R.string.card_footer_tag))){
                CardFragment.addViewToList(child, this.fragment.footerViews);
            }
        }
    }
}
