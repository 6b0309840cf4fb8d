/*
 * An ActionMode that keeps no title, subtitle or title-optional state of its own: it writes those
 * to the ActionBarContextView given at construction and reads them back from it, while the custom
 * view is also held weakly. It owns a MenuBuilder registered with this object as its callback, so
 * item selections go to callback.onActionItemClicked and menu mode changes re-prepare the menu and
 * open the overflow. invalidate re-runs onPrepareActionMode on that menu, and finish calls
 * onDestroyActionMode once.
 */
package actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class SupportActionMode extends ActionMode implements MenuBuilder.Callback {
    public ActionMode.Callback callback;
    public WeakReference<View> customViewRef;
    public ActionBarContextView contextView;
    public boolean finished;
    public MenuBuilder menu;
    public Context context;

    /**
     * The menu is built from the context view's context, not the passed context, and items default
     * to SHOW_AS_ACTION_IF_ROOM; setCallback(this) is what routes menu events to
     * onMenuItemSelected and onMenuModeChange.
     */
    public SupportActionMode(Context context, ActionBarContextView actionBarContextView, ActionMode.Callback callback) {
        this.context = context;
        this.contextView = actionBarContextView;
        this.callback = callback;
        MenuBuilder menuBuilder = new MenuBuilder(actionBarContextView.getContext());
        menuBuilder.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menuBuilder;
        menuBuilder.setCallback(this);
    }

    @Override
    public final void finish() {
        // The finished flag makes onDestroyActionMode run at most once per instance.
        if (!this.finished) {
            this.finished = true;
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public final View getCustomView() {
        // The custom view is held weakly, so this returns null if none was set, it was cleared, or
        // the view has been collected.
        WeakReference<View> weakReference = this.customViewRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }


    @Override
    public final Menu getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Each call builds a new inflater on the context view's context, the same context the menu
        // was created with.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null clears both the context view and the stored reference, so getCustomView
        // then returns null.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // Resource ids are resolved through the constructor's context rather than the context
        // view's.
        this.contextView.setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(int resId) {
        this.contextView.setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // The superclass records the hint first, then the context view applies it.
        super.setTitleOptionalHint(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // The callback's result is returned as whether the selection was handled.
        return this.callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // Re-runs onPrepareActionMode on the menu before showing the overflow.
        invalidate();
        this.contextView.showOverflowMenu();
    }

}
