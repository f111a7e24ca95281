/*
 * Stand-in for the LitePal database library, which is not served: initialize keeps the context.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
