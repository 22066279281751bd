package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.beta.R;

/**
 * Entry in server list.
 */
public final class ServerItem implements ServerListItem, Comparable<ServerItem> {
  /**
   * The server to display.
   */
  public ServerInfo server;
  private ImageLoader imageLoader;
  VpnDataRepository favorites;
  /**
   * The ping; -100 until measured, -1 is shown as "-".
   */
  public int ping = -100;
  /**
   * The color to display for ping.
   */
  public ServerColor color;
  /**
   * Whether to highlight this entry (selected).
   */
  private boolean highlighted;
  /**
   * Context used for strings and resources.
   */
  final Context context;
  ServerListListener listener;

  public ViewGroup view;

  /**
   * Compare entries for sorting so fastest server sorts first and rest are alphabetical.
   * @param serverItem other item to compare ourselves to
   * @return comparison result (negative, zero or positive if this is less, equal to, or greater than)
   */
  @Override
  public int compareTo(ServerItem serverItem) {
    // The fastest entry is recognised by its localized name and sorts first; all other rows sort
    // by name, case-sensitive.
    if (server.name.equals(context.getString(R.string.fastestserver_fastest_server))) {
      return -1;
    } else if (serverItem.server.name.equals(
        context.getString(R.string.fastestserver_fastest_server))) {
      return 1;
    } else {
      return server.name.compareTo(serverItem.server.name);
    }
  }

  /**
   * Create a new item.
   * @param server server to display
   * @param context context used for strings and resources
   * @param listener listener to notify
   * @param highlighted whether to highlight the view
   */
  public ServerItem(ServerInfo server, Context context,
      ServerListListener listener, boolean highlighted) {
    this.server = server;
    this.context = context;
    imageLoader = VpnApplication.getInstance().imageLoader;
    favorites = VpnApplication.getInstance().getDataRepository();
    this.listener = listener;
    this.highlighted = highlighted;
  }

  /**
   * Inflate and fill view.
   * @param inflater LayoutInflater instance
   * @param convertView recycled view, if any; may be null
   * @return the view object of this item
   */
  @Override
  public View inflateView(LayoutInflater inflater, View convertView) {
    // -100 means not measured yet, so the layout without a ping column is used; any other value,
    // including -1, uses the ping layout.
    if (ping == -100) {
      // convertView is never reused here; every call inflates a new row.
      view = (ViewGroup) inflater.inflate(R.layout.server_list_item_entry, null);
    } else {
      view = (ViewGroup) inflater.inflate(R.layout.server_list_item_entry_ping, null);
    }
    if (highlighted) {
      view.setBackgroundColor(context.getResources().getColor(ServerColor.BLUE.colorResId));
    }
    // Tapping the row selects this server and starts a connection.
    view.setOnClickListener(new ServerItemClickListener(this));

    // do the set layout animation Transition.
    LayoutTransition lt = new LayoutTransition();
    view.setLayoutTransition(lt);

    TextView text = (TextView) view.findViewById(R.id.server_name);

    text.setText(server.name);
    ImageView flagDrawable = (ImageView) view.findViewById(R.id.flag_drawable);
    String flagUrl = UriConverter.getInstance().convert(server.flagUrl);
    imageLoader.displayImage(flagUrl, flagDrawable);

    // Once a ping is known, the ping column is filled and shown without animation.
    if (ping != -100) {
      animatePingLayout(view, false);
    }

    ImageView star = (ImageView) view.findViewById(R.id.star_drawable);
    // Links focus between row and star so directional navigation can reach the star.
    view.setNextFocusRightId(star.getId());
    star.setNextFocusLeftId(view.getId());

    // The fastest entry cannot be a favorite; INVISIBLE keeps its space so rows stay aligned.
    if (server.name.equals(context.getString(R.string.fastestserver_fastest_server))) {
      star.setVisibility(View.INVISIBLE);
    } else {
      star.setImageResource(favorites.hasServer(server)
          ? R.drawable.favorite_star_active
          : R.drawable.favorite_star_inactive);
      star.setOnClickListener(new FavoriteClickListener(this));
    }

    return view;
  }

  /**
   * Requires color to be set: its resource is read before the null check, even when layout is
   * null.
   */
  public void showPing(ViewGroup layout) {
    View insertPoint = layout;
    int color = context.getResources().getColor(this.color.colorResId);
    if (layout != null) {
      TextView tv = (TextView) layout.findViewById(R.id.ping_time);
      if (tv != null) {
        // -1 is shown as "-"; every other value is shown as plain digits.
        tv.setText(ping == -1 ? "-" : ""+ping);
        tv.setBackgroundColor(color);
      }
      View v = layout.findViewById(R.id.ping_time_layout);
      if (v != null) {
        insertPoint = v;
      }
      // Colors ping_time_layout when present, otherwise the passed layout itself.
      insertPoint.setBackgroundColor(color);
    }
  }

  /**
   * With forward true, the ping column slides in from 50 px on the start side over 1000 ms while
   * the name shifts aside over 750 ms; fillAfter keeps the end positions.
   */
  public void animatePingLayout(ViewGroup layout, boolean forward) {
    if (layout != null) {
      RelativeLayout pingLayout = (RelativeLayout) layout.findViewById(R.id.ping_time_layout);
      LinearLayout textLayout = (LinearLayout) layout.findViewById(R.id.text_layout);
      View flagView = layout.findViewById(R.id.flag_drawable);

      showPing(pingLayout);
      if (forward) {
        boolean isRtlLang = AppUtils.isRtlLayout();
        float fromX = isRtlLang ? 50.0f : -50.0f;
        TranslateAnimation anim = new TranslateAnimation(fromX, 0.0f, 0.0f, 0.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);

        pingLayout.setAnimation(anim);

        // Width is read now; before the first layout pass it is 0 and nothing shifts.
        float toX = isRtlLang ? -pingLayout.getWidth() : pingLayout.getWidth();
        TranslateAnimation anim2 = new TranslateAnimation(0.0f, toX, 0.0f, 0.0f);
        anim2.setDuration(750);
        anim2.setFillAfter(true);

        // In right-to-left layouts the flag moves instead of the text and starts at once;
        // otherwise the animation is only attached and runs on the next draw.
        if (isRtlLang) {
          flagView.startAnimation(anim2);
        } else {
          textLayout.setAnimation(anim2);
        }
      }
      pingLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public String getPingKey() {
    // The region is the key ServerListPingTask finds the server by.
    return server.region;
  }

  @Override
  public ServerInfo getServer() {
    return server;
  }

  @Override
  public void resetPing() {
    ping = -100;
  }
}
