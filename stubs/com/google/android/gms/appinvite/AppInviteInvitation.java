// Stand-in for App Invites, a service that is not rebuilt: the builder gives an Intent that
// carries the invitation for the invite screen.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class AppInviteInvitation {
	public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";

	public static final class IntentBuilder {
		private final Intent intent = new Intent(ACTION_APP_INVITE);

		public IntentBuilder(CharSequence title) {
			intent.putExtra("title", title);
		}

		public IntentBuilder setMessage(CharSequence message) {
			intent.putExtra("message", message);
			return this;
		}

		public IntentBuilder setCustomImage(Uri imageUri) {
			intent.putExtra("customImage", imageUri);
			return this;
		}

		public IntentBuilder setCallToActionText(CharSequence callToActionText) {
			intent.putExtra("callToActionText", callToActionText);
			return this;
		}

		public Intent build() {
			Log.i("AppInviteInvitation", "invitation " + intent.getExtras());
			return intent;
		}
	}
}
