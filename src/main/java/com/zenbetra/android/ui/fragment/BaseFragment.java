/*
 * Gives the app's fragments guarded ways to show, dismiss and remove dialogs. Every helper first
 * checks isAdded, because the fragment managers are only usable while the fragment is attached.
 * show catches the exception thrown after the state is saved and logs it. fragmentManagers lists
 * the child manager and then the enclosing one when present, so dismiss and remove act on a tag in
 * both places.
 */
package com.zenbetra.android.ui.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenbetra.android.App;
import com.zenbetra.android.ui.activity.BaseActionBarActivity;

import util.log.Logger;

/**
 * Base of the app's fragments, with dialog helpers. A dialog shown without a request code goes
 * into this fragment's child fragment manager, so it reaches this fragment as its parent; one
 * shown with a request code goes beside this fragment with this fragment as its target, and its
 * result arrives in onActivityResult under that code. Lookups by tag search both places.
 */
public class BaseFragment extends Fragment {

    /**
     * A detached fragment shows nothing, and the call returns silently.
     */
    protected void showDialog(DialogFragment dialog, String tag) {
        if (!isAdded()) {
            return;
        }
        show(dialog, getChildFragmentManager(), tag);
    }

    /**
     * Does nothing when detached or without an enclosing manager, because the dialog must sit
     * beside this fragment for setTargetFragment to route its result back here.
     */
    protected void showDialog(DialogFragment dialog, String tag, int requestCode) {
        if (!isAdded() || getFragmentManager() == null) {
            return;
        }
        dialog.setTargetFragment(this, requestCode);
        show(dialog, getFragmentManager(), tag);
    }

    /**
     * Same as the three-argument showDialog.
     */
    protected void showDialogForResult(DialogFragment dialog, String tag, int requestCode) {
        showDialog(dialog, tag, requestCode);
    }

    /**
     * Shows the dialog in place of whatever is shown under the same tag.
     */
    protected void replaceFragment(DialogFragment dialog, String tag) {
        // The remove transaction is committed before show adds the new dialog, so the pending
        // removal runs first.
        removeFragments(tag);
        showDialog(dialog, tag);
    }

    private void show(DialogFragment dialog, FragmentManager fragmentManager, String tag) {
        try {
            dialog.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            // Showing after the state was saved throws; the dialog is then not shown.
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * Dismisses the dialogs shown under the tags; tags without a dialog are skipped.
     */
    protected void dismissDialogs(String... tags) {
        // Each tag is looked up in the child manager and then in the enclosing one, so a dialog
        // shown either way is found. dismissAllowingStateLoss also works after the state is saved,
        // and non-dialog fragments under the tag are left alone.
        for (String tag : tags) {
            for (FragmentManager fragmentManager : fragmentManagers()) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Same as dismissDialogs.
     */
    protected void dismissDialogsByTag(String... tags) {
        dismissDialogs(tags);
    }

    /**
     * Removes the fragments found under the tags.
     */
    protected void removeFragments(String... tags) {
        // Any fragment under the tag is removed, dialog or not. Each removal is its own
        // transaction, committed allowing state loss so that it does not throw after the state is
        // saved.
        for (FragmentManager fragmentManager : fragmentManagers()) {
            for (String tag : tags) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    private FragmentManager[] fragmentManagers() {
        // When detached, an empty array is returned, so the callers' loops do nothing.
        if (!isAdded()) {
            return new FragmentManager[0];
        }
        FragmentManager parentManager = getFragmentManager();
        // The child manager always comes first, and the enclosing one is added only when it is
        // present.
        return parentManager != null
                ? new FragmentManager[]{getChildFragmentManager(), parentManager}
                : new FragmentManager[]{getChildFragmentManager()};
    }

    /**
     * The hosting activity, or null when it is not one of the app's screens or the fragment is
     * detached.
     */
    protected BaseActionBarActivity getBaseActivity() {
        return getActivity() instanceof BaseActionBarActivity ? (BaseActionBarActivity) getActivity() : null;
    }

    /**
     * The fragment's context, or the application's while the fragment is detached.
     */
    protected Context getSafeContext() {
        Context context = getContext();
        // getContext is null before attach and after detach, and only then is App's context used.
        return context != null ? context : App.getContext();
    }
}
