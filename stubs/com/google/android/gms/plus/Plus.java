// Stand-in for the Google+ API, which is not rebuilt: only its Api for a client to request.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
	public static final Api API = new Api();
}
