/*
 * Shows each SubliminalModel's get_data string as a text row with a cancel button. The caller's
 * list is kept by reference, so the count and bound rows follow its current contents, and every
 * cancel button shares the one listener given to the constructor.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvevio.mindcontrol.R;
import com.galvevio.model.SubliminalModel;

import java.util.ArrayList;

public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static, so each new TextAdapter replaces the context that every instance uses when inflating
     * rows.
     */
    private static Context context;
    ArrayList<SubliminalModel> subliminalModels;
    View.OnClickListener onClickListener;

    public static class TextFeedViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView btnCancel;

        public TextFeedViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            // Declared as TextView, which Button extends, so only text and click behaviour are
            // used through this field.
            btnCancel = (Button)itemView.findViewById(R.id.btn_cancel);
        }
    }


    public TextAdapter(Context context, ArrayList<SubliminalModel> subliminalModels,View.OnClickListener onClickListener) {
        this.context = context;
        this.subliminalModels = subliminalModels;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return subliminalModels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder customViewHolder, int i) {
        TextFeedViewHolder holder = (TextFeedViewHolder )customViewHolder;
        holder.text.setText(subliminalModels.get(i).get_data());
        // The tag carries the row position, which the shared listener reads to know which row was
        // tapped.
        holder.btnCancel.setTag(i);
        holder.btnCancel.setOnClickListener(onClickListener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_for_textlist, viewGroup, false);
        return new TextFeedViewHolder(view);
    }
}
