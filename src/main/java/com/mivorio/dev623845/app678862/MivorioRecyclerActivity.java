/*
 * Builds a one-column list in onCreate from a string array of section class names. Each row shows
 * that activity's manifest label, and a tap starts the activity formed from the package name plus
 * that simple name. The theme is already applied by the super call before the layout is inflated.
 */
package com.mivorio.dev623845.app678862;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's main sections by their labels; a tap opens that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
    private static final    int     COLUMNS     = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_main);

        RecyclerView recyclerView   = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(new SectionAdapter(getMainActivityNames()));
    }

    /**
     * The main sections: simple class names in the app's package.
     */
    protected String[] getMainActivityNames()
    {
        // Subclasses may override this to list other names; each must be declared in the manifest
        // under the app's package, or its row falls back to the raw name.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private CharSequence getSectionLabel(String name)
    {
        try
        {
            PackageManager packageManager   = getPackageManager();
            // The label comes from the manifest entry; for an activity without its own label,
            // loadLabel gives the application's label.
            return packageManager.getActivityInfo(new ComponentName(this, getPackageName() + "." + name), 0).loadLabel(packageManager);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // An undeclared name shows as itself instead of failing the bind.
            return name;
        }
    }

    private final class SectionAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>
    {
        private final   String[]    names;

        SectionAdapter(String[] names)
        {
            this.names  = names;
        }

        @Override
        public int getItemCount()
        {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view   = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            ((TextView) holder.itemView).setText(getSectionLabel(names[position]));
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent   = new Intent();
                    // The position is read at tap time rather than captured at bind, so a row that
                    // has moved since binding still opens its current entry.
                    intent.setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + names[holder.getAdapterPosition()]);
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
                }
            });
        }
    }
}
