/*
 * Shows the promo text as a long toast. The text is wrapped in font tags, and Html.fromHtml turns
 * that markup into styled text before Toast displays it.
 */
package hhh.xiaoge;

import android.content.Context;
import android.text.Html;
import android.widget.Toast;

public class PromoToast {
	public static void huluxia(Context context) {
		String url="海量劲爆游戏，请访问 games.example";
		String access="<font color='#'>"+url+"</font>";
		// After this reset the three later font tags wrap empty text, so only the first message
		// shows.
		url="";
		access = access +  "<font color='#'>"+url+"</font>";
		access = access +  "<font color='#'>"+url+"</font>";
		access = access +  "<font color='#'>"+url+"</font>";
		Toast.makeText(context, Html.fromHtml(access),
         Toast.LENGTH_LONG).show();
	}
}
