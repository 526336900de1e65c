/*
 * Base activity for dashboard screens: subclasses decide whether the action bar is hidden and
 * whether an ad banner is shown, and the options menu always gets a share action backed by
 * DeviceCheck's share intent. When the action bar stays visible, onCreate records where this class
 * sits in the main-activity name list.
 */
package com.mivorio.dev623845.app678862;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    private     ImageView       imageView;

    protected abstract  boolean shouldHideActionBar();
    protected abstract  boolean shouldShowAd();

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    /**
     * Position of this class in getMainActivityNames(), or -1 when unknown; it is only looked up
     * when the action bar is not hidden.
     */
    int activityIndex       = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar())
        {
            ActionBar actionBar     = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.hide();
            }
        }
        else if (activityIndex == -1)
        {
            // Entries are names relative to the application package, so each gets the package name
            // and a dot in front before it is compared with the fully qualified class name; for
            // package com.example, entry Main matches com.example.Main. With no match the index
            // stays -1.
            String[] mainActivities     = getMainActivityNames();
            String localClassName       = getClass().getName();
            String nameFilter           = getPackageName() + ".";
            int mainActivityLength      = mainActivities.length;
            for (int index=0; index < mainActivityLength; index++)
            {
                if (localClassName.equals(nameFilter + mainActivities[index]))
                {
                    activityIndex   = index;
                    break;
                }
                activityIndex   = -1;
            }
        }

        if (shouldShowAd())
        {
            AdBanner.showBanner(this, findViewById(R.id.contentAdLayout));
        }

        // Runs on every create, whether or not a banner was shown above.
        AdBanner.initialize();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (imageView != null)
        {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater       = getMenuInflater();
        if (inflater != null)
        {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the inflated items, with an icon, and always shown as an action.
        MenuItem shareItem      = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null)
        {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Share is checked first, then AppIdHelper gets a chance to consume the item; anything
        // left goes to the superclass.
        if (item.getItemId() == R.id.share)
        {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }
        else if (AppIdHelper.handleMenuItem(this, item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
