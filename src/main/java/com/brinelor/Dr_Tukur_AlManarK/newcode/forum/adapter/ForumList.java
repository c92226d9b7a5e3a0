/*
 * Adapter for forum topics built on the same pattern as ArticleList: a null entry is drawn as a
 * progress row, and every other entry is drawn as a card from the shared article-card layout. If
 * the RecyclerView already has a LinearLayoutManager when the adapter is constructed, a scroll
 * listener fires onLoadMore once the last visible position gets within visibleThreshold of the
 * end. It then sets loading, which blocks further calls until setLoaded. Binding sets the title
 * and poster name and hides the card's image. A tap stores the topic title in the static
 * Forum_Chat.ForumTitle, counts the click and starts Forum_Chat.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity.Forum_Chat;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model.ForumListModel;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;

import java.util.List;

/**
 * Shows forum topic cards, with a progress row for each null entry, and asks for more items when
 * the list is scrolled near its end.
 */
public class ForumList extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType; the values only need to be distinct.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * The caller's list by reference; Forum_Search fills it before constructing this adapter.
     */
    private List<ForumListModel> forumListModelList;
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * False at first; set on each near-end trigger and cleared only by setLoaded.
     */
    private boolean loading;
    /**
     * With 5 and a 12-item list, reaching visible position 7 gives 12 <= 7 + 5, which fires
     * onLoadMore.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public ForumList(List<ForumListModel> forumListModelList, RecyclerView recyclerView, Context context) {
        this.forumListModelList = forumListModelList;
        this.context = context;

        // Checked once, so the caller must set a LinearLayoutManager before constructing the
        // adapter; Forum_Search does so in displayList.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    // This is -1 when nothing is visible, and then any list of 4 or fewer items
                    // triggers the check.
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even with no listener registered, as in Forum_Search, so later
                        // scrolls do nothing until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Non-null entries are items and nulls are the progress placeholder; a list position must
        // never be out of range here.
        return forumListModelList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            // Reuses the article card layout, so it must keep the title, author, images and layout
            // ids that ItemViewHolder looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_article_card, parent, false);
            vh = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progressbar, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the view type that getItemViewType gave this position.
        if (holder instanceof ItemViewHolder) {
            ForumListModel forumListModel = forumListModelList.get(position);

            ItemViewHolder forumViewHolder = (ItemViewHolder) holder;

            forumViewHolder.Title.setText(forumListModel.getTitle());
            // The author line shows the "name" value that Forum_Search parsed for the topic.
            forumViewHolder.Author.setText(forumListModel.getName());
            // Forum topics have no picture.
            forumViewHolder.imageView.setVisibility(View.GONE);

            // The listener is replaced on each bind, so a recycled card opens the topic it
            // currently shows.
            forumViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forum_Chat uses the topic title as its chat path.
                    Forum_Chat.ForumTitle = forumListModel.getTitle();

                    // The title is stored before the activity starts, so Forum_Chat finds it set.
                    GlobalData.ClickCounter++;
                    Intent intent = new Intent(view.getContext(), Forum_Chat.class);
                    context.startActivity(intent);
                }
            });

            // Records which model the holder currently shows; rebinding overwrites it.
            forumViewHolder.forumListModel = forumListModel;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Re-arms the near-end trigger; whoever handles onLoadMore must call it after each fetch.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // The count includes any null progress placeholders in the list.
        return forumListModelList.size();
    }

    /**
     * Can be set at any time, since the scroll listener reads the field at each event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holds the shared card's views, looked up once when the card is inflated.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView Title, Author;
        public ImageView imageView;
        public ForumListModel forumListModel;
        public LinearLayout layout;

        public ItemViewHolder(View view) {
            super(view);
            Title = view.findViewById(R.id.title);
            Author = view.findViewById(R.id.author);
            imageView = view.findViewById(R.id.images);
            layout = view.findViewById(R.id.layout);
        }
    }

    /**
     * Wraps the progress row shown for a null entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.itemProgressbar);
        }
    }
}
