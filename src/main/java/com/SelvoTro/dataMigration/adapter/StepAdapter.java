/*
 * Backs a RecyclerView of migration steps, each row showing an image and a title from a
 * MigrationStep. The adapter itself is the one click listener attached to every row view. Each
 * row's position is stored as the view tag when it is bound and passed to the registered
 * OnItemClickListener when the row is tapped.
 */
package com.SelvoTro.dataMigration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.dataMigration.mode.bean.MigrationStep;

import java.util.List;

import midatro.wd.activities.R;

public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepHolder>
implements View.OnClickListener{

    private List<MigrationStep> migrationStepArrayList;
    private LayoutInflater inflater;

    public StepAdapter(Context context, List<MigrationStep> migrationStepArrayList){
        this.migrationStepArrayList=migrationStepArrayList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_migration_step,null);
        // Attached when the view is created rather than when it is bound, so each holder view gets
        // the listener once; the position comes from the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new StepHolder(view);
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        // The tag is refreshed on every bind, so a recycled view reports its current position when
        // clicked.
        holder.itemView.setTag(position);
        holder.img.setImageResource(migrationStepArrayList.get(position).getImgRes());
        holder.title.setText(migrationStepArrayList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return migrationStepArrayList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener has been set.
        if(onItemClickListener!=null)
            onItemClickListener.onItemClick((Integer) v.getTag());
    }

    private  OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    class StepHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView img;

        StepHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.tv_title);
            img= (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
