/*
 * Asks the package manager to resolve the launcher intent for this package, builds the resolved
 * activity with that intent, idles the main looper, then prints the screen's title and the text of
 * each row the recycler has laid out.
 */
package com.mivorio.dev623845.app678862;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host, not a test: starts the manifest's MAIN/LAUNCHER activity under Robolectric as Android does and
 * prints what its screen shows. Run by README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        Intent launch   = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when the manifest declares no matching activity, and the next
        // line would then fail.
        ResolveInfo info    = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The intent is pointed at the resolved component, so the activity receives the same
        // explicit launch intent that Android would deliver.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity activity   = Robolectric.buildActivity((Class <? extends Activity>) Class.forName(info.activityInfo.name), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        RecyclerView recycler   = (RecyclerView) activity.findViewById(R.id.recycler);
        // Only children the RecyclerView has laid out are printed, not every item in its adapter,
        // and each row must be a TextView or the cast fails.
        for (int i = 0; i < recycler.getChildCount(); i++)
        {
            System.out.println("  entry " + (i + 1) + ": " + ((TextView) recycler.getChildAt(i)).getText());
        }
    }
}
