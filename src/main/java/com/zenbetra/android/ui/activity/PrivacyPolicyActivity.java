/*
 * Shows the privacy policy in the web view screen inherited from its base class, which it
 * identifies by a fixed content key, and closes itself when the toolbar's home button is pressed.
 */
package com.zenbetra.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.zenbetra.android.R;

/**
 * This class displays the privacy policy content to user.
 *
 */
public class PrivacyPolicyActivity extends BaseWebViewActivity
{

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseWebViewActivity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.STRING_REGISTER_PRIVACY_4_LABEL);
		// Runs after the title is set; the key returned by getContentKey is what this screen
		// supplies to its base class.
		loadData();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseWebViewActivity#getContentKey()
	 */
	
	@Override
	protected String getContentKey()
	{
		return "privacy-policy";
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseWebViewActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		// Home closes the screen instead of being passed up, and every other item goes to the base
		// class.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			handled = true;
		}
		else
		{
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
