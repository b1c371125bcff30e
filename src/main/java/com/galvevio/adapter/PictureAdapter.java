/*
 * Shows each SubliminalModel as a list row with the image decoded from the file path its get_data
 * returns, plus a cancel button. The caller's list is kept by reference, so getItemCount and
 * binding always see its current contents. Every cancel button shares the one click listener given
 * to the constructor, which tells rows apart by the position stored in the button's tag.
 */
package com.galvevio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevio.mindcontrol.R;
import com.galvevio.model.SubliminalModel;

import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<SubliminalModel> subliminalModels;
    View.OnClickListener onClickListener;
    String picturePath;

    public static class PictureFeedViewHolder extends RecyclerView.ViewHolder {
        TextView tvImgName;
        ImageView img;
        Button btnCancel;


        public PictureFeedViewHolder(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.iv_image);
            btnCancel = itemView.findViewById(R.id.btn_cancel);

        }
    }

    public PictureAdapter(Context context, ArrayList<SubliminalModel> subliminalModels, View.OnClickListener onClickListener) {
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
        // The cast holds because onCreateViewHolder only ever creates PictureFeedViewHolder.
        PictureFeedViewHolder holder = (PictureFeedViewHolder) customViewHolder;
        // the position tells the click listener which item to remove
        holder.btnCancel.setTag(i);
        holder.btnCancel.setOnClickListener(onClickListener);

        String file_path = subliminalModels.get(i).get_data();
        // The whole file is decoded at full size; decodeFile returns null when the path cannot be
        // decoded, which leaves the row's image empty.
        Bitmap bmp = BitmapFactory.decodeFile(file_path);
        holder.img.setImageBitmap(bmp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_for_picturelist, viewGroup, false);
        return new PictureFeedViewHolder(view);
    }
}
