/*
 * Binds a caller-supplied list of category models to RecyclerView tiles. onCreateViewHolder
 * inflates one tile layout, and the ViewHolder looks up its three views once. onBindViewHolder
 * then fills the tile's image and name from the model at that position and attaches a click
 * handler. On a tap, the handler writes the category id into the static
 * Article_List.ArticleListID, bumps the shared GlobalData.ClickCounter and starts Article_List.
 * The list is kept by reference, so any change to it must be followed by a notify call before the
 * RecyclerView sees it.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.articles.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.model.ArticleCategoriesModel;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;

import java.util.List;

/**
 * Shows the article category tiles. Tapping one opens Article_List for that category.
 */
public class ArticleCategories extends RecyclerView.Adapter<ArticleCategories.ViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount and binding read it directly at each
     * call.
     */
    private List<ArticleCategoriesModel> categoryList;
    /**
     * Used for inflation, for the Glide request and for starting Article_List, so it must outlive
     * the adapter's use.
     */
    private Context context;

    public ArticleCategories(List<ArticleCategoriesModel> categories, Context context) {
        this.categoryList = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public ArticleCategories.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_article_navigation_child, parent, false);
        return new ArticleCategories.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleCategories.ViewHolder holder, final int position) {
        // Loads the full image string, not the thumbnail, and DiskCacheStrategy.ALL keeps both the
        // source and the resized image on disk for later binds.
        Glide.with(context).load(categoryList.get(position).getArtist_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        holder.textView_Name.setText(categoryList.get(position).getArtist_name());


        // The handler reads categoryList at the position captured when this tile was bound, so
        // moving items without a rebind would open the wrong category.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Article_List reads the category id from this static field in onCreate.
                Article_List.ArticleListID = categoryList.get(position).getId();
                // Counts the tap in the app-wide counter before navigating; the static id must
                // already be set, since Article_List reads it once started.
                GlobalData.ClickCounter++;
                // The intent is built from the clicked view's context, but it is started through
                // the adapter's stored context.
                Intent intent = new Intent(view.getContext(), Article_List.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Caches the tile's image, name and clickable container so that binding does not repeat the id
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView_Name;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_main_adapter);
            textView_Name = itemView.findViewById(R.id.textView_main_adapter);
            linearLayout = itemView.findViewById(R.id.linearLayout_main_adapter);

        }
    }
}
