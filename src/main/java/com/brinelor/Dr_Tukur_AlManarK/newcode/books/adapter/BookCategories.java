/*
 * Binds category rows, each an image and a name, to a RecyclerView and opens the book list for a
 * tapped category. A tap stores the category id in Books_list's static BookListID, counts the
 * click in GlobalData, and starts Books_list, which reads that id to build its request.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter;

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
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.Books_list;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.model.BookCategoriesModel;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;

import java.util.List;

public class BookCategories extends RecyclerView.Adapter<BookCategories.ViewHolder> {
    /**
     * Used as given, not copied. It must be non-null because getItemCount reads its size.
     */
    private List<BookCategoriesModel> categoryList;
    private Context context;

    public BookCategories(List<BookCategoriesModel> categories, Context context) {
        this.categoryList = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public BookCategories.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_article_navigation_child, parent, false);
        return new BookCategories.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookCategories.ViewHolder holder, final int position) {
        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized form on disk, so
        // rebinding a row after scrolling does not download the image again.
        Glide.with(context).load(categoryList.get(position).getArtist_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        holder.textView_Name.setText(categoryList.get(position).getArtist_name());


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id must be stored before startActivity, because Books_list reads it when it
                // fetches data in onCreate.
                Books_list.BookListID = categoryList.get(position).getId();
                GlobalData.ClickCounter++;
                Intent intent = new Intent(view.getContext(), Books_list.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Holds the row's image, its name, and the layout that receives the tap.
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
