/*
 * Replacement for the context menu library, which no registry serves: written from the app's
 * calls, with only the members that it uses.
 */
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

/**
 * A dialog that lists the menu objects in order. A tap on a row closes the menu and calls the
 * listener with that row's position.
 */
public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private MenuParams menuParams;
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(menuParams.closableOutside);
        return dialog;
    }

    /**
     * This stub builds plain, still rows that show and close at once, whereas the real library
     * animates its menu items as the menu opens and closes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuParams.menuObjects.size(); i++) {
            MenuObject menuObject = menuParams.menuObjects.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(menuObject.bgColor);
            row.setPadding(menuParams.actionBarSize / 5, 0, menuParams.actionBarSize / 5, 0);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(menuObject.resource);
            row.addView(icon, new LinearLayout.LayoutParams(menuParams.actionBarSize / 2, menuParams.actionBarSize / 2));

            TextView title = new TextView(getContext());
            title.setText(menuObject.title);
            title.setTextColor(Color.WHITE);
            title.setPadding(menuParams.actionBarSize / 5, 0, 0, 0);
            row.addView(title);

            final int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(v, position);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuParams.actionBarSize));

            View divider = new View(getContext());
            divider.setBackgroundColor(menuObject.dividerColor);
            list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return list;
    }
}
