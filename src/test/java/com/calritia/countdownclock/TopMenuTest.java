/*
 * Tests the top context menu that navButton opens, which is looked up by the library's fragment
 * tag. Each menu row is followed by a divider view, so row n is child 2n of the menu's root view.
 * The tests check the row titles and then each row's action. They use shadow package-manager
 * entries, intents recorded on the shadow, a permission dialog and a toast.
 */
package com.calritia.countdownclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.countdownclock.Activities.MainActivity;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The top menu's three items and their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {

    private static ViewGroup openMenu(MainActivity main) {
        main.findViewById(R.id.navButton).performClick();
        AppHost.idle();
        // The menu is a dialog fragment found by ContextMenuDialogFragment.TAG, and its root view
        // holds the rows.
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG);
        return (ViewGroup) menu.getView();
    }

    /** Taps the menu row at the given position; a divider follows each row. */
    private static void tap(MainActivity main, int position) {
        // Reopens the menu before each tap, so one test can tap rows again.
        openMenu(main).getChildAt(2 * position).performClick();
        AppHost.idle();
    }

    @Test
    public void menuListsContactMoreAppsAndPermissionInOrder() {
        ViewGroup menu = openMenu(AppHost.startMain());
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            // A row's second child is its title TextView.
            titles[i] = ((TextView) ((ViewGroup) menu.getChildAt(2 * i)).getChildAt(1)).getText().toString();
        }
        assertArrayEquals(new String[]{"Contact", "More Apps", "Permission"}, titles);
    }

    @Test
    public void contactOpensTheMailAppOnlyWhenOneIsThere() {
        MainActivity main = AppHost.startMain();
        tap(main, 0);
        // Nothing resolves mailto: yet, so tapping Contact starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // A shadow entry for a SENDTO intent with a mailto: URI lets the same tap start the mail
        // intent.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        tap(main, 0);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address goes in EXTRA_EMAIL as a one-element array holding Configs.CONTACT_MAIL.
        assertArrayEquals(new String[]{Configs.CONTACT_MAIL}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void moreAppsOpensTheLink() {
        MainActivity main = AppHost.startMain();
        tap(main, 1);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(Configs.MORE_APP_LINK), view.getData());
    }

    @Test
    public void permissionAsksForBothUntilGrantedThenSaysSo() {
        MainActivity main = AppHost.startMain();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        tap(main, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.req_perm), shadowOf(dialog).getTitle().toString());
        // Confirming the dialog requests both storage permissions together.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(main.getApplication()).grantPermissions(storage);
        // Once both are granted, the same row shows the perm_succes toast and opens no dialog.
        tap(main, 2);
        assertEquals(main.getString(R.string.perm_succes), ShadowToast.getTextOfLatestToast());
    }
}
