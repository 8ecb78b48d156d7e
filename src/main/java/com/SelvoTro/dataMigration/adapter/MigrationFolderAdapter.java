/*
 * Backs a RecyclerView of checkboxes, one per folder name, and records each row's checked state in
 * checkMap by position. The caller reads checkMap to learn which folders were ticked, and every
 * position starts unchecked.
 */
package com.SelvoTro.dataMigration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import midatro.wd.activities.R;

public class MigrationFolderAdapter extends RecyclerView.Adapter<MigrationFolderAdapter.MigrationHolder>{

    /**
     * Public so callers can read the selection; its keys are adapter positions 0 to size-1, each
     * set to false in the constructor.
     */
    public Map<Integer, Boolean> checkMap = new HashMap<>();
    private ArrayList<String> migrationFolder;
    private LayoutInflater inflater;

    public MigrationFolderAdapter(ArrayList<String> migrationFolder, Context context) {
        this.migrationFolder=migrationFolder;
        this.inflater=LayoutInflater.from(context);
        // Creates one entry per position from the list size at construction; rows added to the
        // list later have no entry, and Boolean.TRUE.equals binds them as unchecked.
        for (int i = 0; i <migrationFolder.size() ; i++) {
            checkMap.put(i,false);
        }
    }

    @Override
    public MigrationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_migration_item,null);
        return new MigrationHolder(view);
    }

    @Override
    public void onBindViewHolder(MigrationHolder holder, final int position) {
        holder.checkBox.setText(migrationFolder.get(position));
        // The listener is cleared before the state is restored because a recycled holder still
        // carries the listener of its previous position, and setChecked would otherwise write this
        // row's state into that old position's entry.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(Boolean.TRUE.equals(checkMap.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkMap.put(position,isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        return migrationFolder.size();
    }

    class MigrationHolder extends RecyclerView.ViewHolder{

        CheckBox checkBox;

        MigrationHolder(View itemView) {
            super(itemView);
            checkBox= (CheckBox) itemView.findViewById(R.id.cb);
        }
    }
}
