/*
 * Hosts the account screen. newIntent packs an Account into the extras under "account". On first
 * creation onCreate reads it back and puts a MyAccountFragment built from it into the content
 * frame, or finishes when it is missing. The screen closes itself when a logged-in-session-ended
 * event arrives on the main thread, or when home navigation is used.
 */
package com.zenbetra.android.update.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zenbetra.android.R;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.update.data.account.Account;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountActivity extends BaseActionBarActivity2 {

    /**
     * Builds the launch intent for this screen; the account travels as a Parcelable extra so
     * onCreate can recover it.
     */
    public static Intent newIntent(FragmentActivity activity, Account account) {
        Intent intent = new Intent(activity, MyAccountActivity.class);
        intent.putExtras(createExtras(account));
        return intent;
    }

    /**
     * The key "account" must match the key read in onCreate; a null account is stored as-is and
     * later makes onCreate finish the activity.
     */
    protected static Bundle createExtras(Account account) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", account);
        return bundle;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_account);
        setTitle(R.string.STRING_MY_ACCOUNT);

        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // only added on first creation; doing it again would stack a second copy.
        if (savedInstanceState == null) {
            // if account is not passed finish activity
            final Account account = getIntent().getExtras().getParcelable("account");
            if (account == null) {
                finish();
            } else {
                showFragment(MyAccountFragment.newInstance(account));
            }
        }
    }

    /**
     * replace rather than add keeps at most one fragment in contentFrame.
     */
    private void showFragment(final Fragment fragment) {
        final FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.contentFrame, fragment);
        fm.commit();
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ScreenName

    @Override
    public String getScreenName() {
        return ScreenName.MY_INFO.name;
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Events

    /**
     * when session has expired, then just finish this activity.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoggedInSessionEndedEvent ignored) {
        finish();
    }

    @Override
    protected void onHomeNavigation() {
        super.onHomeNavigation();

        // -1L is handed to the base class as the navigation result before the activity closes.
        setNavigationResult(-1L);
        finish();
    }

}
