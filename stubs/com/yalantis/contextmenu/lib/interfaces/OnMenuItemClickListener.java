/*
 * Replacement for the context menu library, which no registry serves: written from the app's
 * calls, with only the members that it uses.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
