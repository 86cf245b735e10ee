// Stand-in for Firebase Dynamic Links: no Play services here to ask for a link clicked before the install, so only a
// link that opened the app is read: the deep link is the short link's "link" parameter, or the opening URL itself.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri opened = intent.getData();
        if (opened == null) return Tasks.forResult(null);
        String link = opened.getQueryParameter("link");
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : opened));
    }
}
