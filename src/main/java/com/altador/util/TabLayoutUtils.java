/*
 * Enables, disables and looks up the tab views of a Material TabLayout. Both public methods go
 * through getTabViewGroup, which treats the layout's first child as the container of the tab
 * views.
 */
package com.altador.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutUtils {

    public static void enableTabs(TabLayout tabLayout, Boolean isEnabled) {
        ViewGroup tabsLinearLayout = getTabViewGroup(tabLayout);

        if (tabsLinearLayout != null)
            for (int i = 0; i < tabsLinearLayout.getChildCount(); i++) {
                View view = tabsLinearLayout.getChildAt(i);
                if (view != null)
                    view.setEnabled(isEnabled);

                // Runs after the line above, so the fifth child, at index 4, stays enabled even
                // when isEnabled is false.
                if (i == 4 && view != null)
                    view.setEnabled(true);
            }
    }

    public static View getTabView(TabLayout tabLayout, int index) {
        ViewGroup tabsLinearLayout = getTabViewGroup(tabLayout);

        // A missing container, or an index at or past the child count, gives null instead of an
        // exception.
        if (tabsLinearLayout != null && tabsLinearLayout.getChildCount() > index)
            return tabsLinearLayout.getChildAt(index);

        return null;
    }

    private static ViewGroup getTabViewGroup(TabLayout tabLayout) {
        if (tabLayout != null)
            if (tabLayout.getChildCount() > 0) {
                View view = tabLayout.getChildAt(0);

                if (view != null && view instanceof ViewGroup)
                    return (ViewGroup) view;
                else
                    return null;
            }

        return null;
    }

}
