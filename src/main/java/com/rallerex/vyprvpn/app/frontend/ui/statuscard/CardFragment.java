/*
 * Base class for cards whose views change colour with the VPN connection state. bindCardTags walks
 * a view tree and, through CardTagVisitor, sorts tagged views into the six lists by role.
 * onNetworkStateChanged then paints each list with the connected or disconnected colours, plus a
 * footer drawable. Subclasses must call bindCardTags on their layout before a state change can
 * reach their views, since painting an empty list changes nothing.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.frontend.ViewTreeWalker;
import com.rallerex.vyprvpn.app.frontend.ui.NetworkAwareFragment;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CardFragment extends NetworkAwareFragment
{
    /**
     * Raw lists filled by CardTagVisitor. The title and footer text lists must hold only
     * TextViews, because applyTextColor casts each entry.
     */
    ArrayList headerViews = new ArrayList();
    ArrayList footerViews = new ArrayList();
    ArrayList separatorViews = new ArrayList();
    ArrayList bodyViews = new ArrayList();
    ArrayList titleTextViews = new ArrayList();
    ArrayList footerTextViews = new ArrayList();

    /**
     * Adds the view unless it is null or already in the list, so walking the same tree twice
     * leaves no duplicates.
     */
    static void addTextView(TextView textView, ArrayList arrayList)
    {
        if (!arrayList.contains(textView) && textView != null) {
            arrayList.add(textView);
        }
    }

    static void addViewToList(View view, ArrayList arrayList)
    {
        if (!arrayList.contains(view) && view != null) {
            arrayList.add(view);
        }
    }

    private static void applyBackgroundResource(int res, ArrayList arrayList)
    {
        for (Iterator itr = arrayList.iterator(); itr.hasNext();) {
            View v = (View) itr.next();
            v.setBackgroundResource(res);
        }
    }

    private static void applyBackgroundColor(int color, ArrayList arrayList)
    {
        for (Iterator itr = arrayList.iterator(); itr.hasNext();) {
            View v = (View) itr.next();
            v.setBackgroundColor(color);
        }
    }

    private static void applyTextColor(int color, ArrayList arrayList)
    {
        for (Iterator itr = arrayList.iterator(); itr.hasNext();) {
            TextView textview = (TextView) itr.next();
            textview.setTextColor(color);
        }
    }

    /**
     * Does nothing unless the fragment is attached. Any state other than CONNECTED uses the
     * disconnected palette, and footers get a drawable resource rather than a plain colour.
     */
    protected void onNetworkStateChanged(ConnectionState connectionState, boolean isOnline)
    {
        if (isAdded()) {
            if (connectionState == ConnectionState.CONNECTED) {
                applyBackgroundColor(getColorResource(R.color.card_connected_header), headerViews);
                applyBackgroundColor(getColorResource(R.color.connection_log_line_separator_connected), separatorViews);
                applyBackgroundColor(getColorResource(R.color.card_body_connected), bodyViews);
                applyTextColor(getColorResource(R.color.card_text_connected), titleTextViews);
                applyTextColor(getColorResource(R.color.card_text_connected), footerTextViews);
                applyBackgroundResource(R.drawable.card_border_bottom_connected, footerViews);
            }
            else {
                applyBackgroundColor(getColorResource(R.color.card_disconnected_header), headerViews);
                applyBackgroundColor(getColorResource(R.color.connection_log_line_separator), separatorViews);
                applyBackgroundColor(getColorResource(R.color.card_body_disconnected), bodyViews);
                applyTextColor(getColorResource(R.color.global_card_text_color), titleTextViews);
                applyTextColor(getColorResource(R.color.footer_cards_text_color), footerTextViews);
                applyBackgroundResource(R.drawable.card_border_bottom_disconnected, footerViews);
            }
        }
    }

    /**
     * Calling it again on the same tree adds nothing new, because the add helpers skip views that
     * are already listed.
     */
    protected final void bindCardTags(ViewGroup viewgroup)
    {
        ViewTreeWalker.walk(viewgroup, new CardTagVisitor(this));
    }
}
