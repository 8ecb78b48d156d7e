/*
 * Backs a RecyclerView that lists one finished-migration summary row for each MigrationDetail, in
 * list order. Each row shows a success-over-total count, the detail's label and a fixed finished
 * status text. The adapter keeps the caller's list reference, so rows show that list's contents at
 * the time they are bound.
 */
package com.SelvoTro.dataMigration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;

import java.util.ArrayList;

import midatro.wd.activities.R;

public class MigrationFinishAdapter extends RecyclerView.Adapter<MigrationFinishAdapter.MigrationHolder> {

    private ArrayList<MigrationDetail> migrationDetails;
    private LayoutInflater inflater;

    public MigrationFinishAdapter(ArrayList<MigrationDetail> migrationDetails, Context context) {
        this.migrationDetails=migrationDetails;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public MigrationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_migration_finished,null);
        return new MigrationHolder(view);
    }

    @Override
    public void onBindViewHolder(MigrationHolder holder, int position) {
        MigrationDetail migrationDetail=migrationDetails.get(position);
        // Joins success size and migration count with a slash; for example, 7 and 10 give "7/10".
        holder.tv_migration_detail.setText(migrationDetail.getSuccessSize()+"/"+migrationDetail.getMigrationCount());
        holder.tv_label.setText(migrationDetail.getMigrationLabel());
        // The status text is the same finished label for every row and does not depend on the
        // detail.
        holder.tv_status.setText(Strings.getString(R.string.Migration_Label_Finished));
    }

    @Override
    public int getItemCount() {
        return migrationDetails.size();
    }

    class MigrationHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up once per holder in the constructor, so binding only has to set text.
         */
        TextView tv_migration_detail,tv_label,tv_status;

        private MigrationHolder(View itemView) {
            super(itemView);
            tv_label= (TextView) itemView.findViewById(R.id.tv_label);
            tv_status= (TextView) itemView.findViewById(R.id.tv_status);
            tv_migration_detail= (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }
}
