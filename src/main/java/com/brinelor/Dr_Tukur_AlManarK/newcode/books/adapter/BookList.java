/*
 * Adapts a list of books to a RecyclerView in which null entries stand for a loading row, and
 * raises a load-more callback when the user scrolls near the end. A scroll listener on the
 * LinearLayoutManager compares the last visible position with the item count. Unless a load is
 * already in progress, it calls the OnLoadMoreListener and sets the loading flag, which the owner
 * clears with setLoaded when the load ends. Tapping a book stores its id and file URL in static
 * fields and opens BookDetails.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.BookDetails;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.model.BookModel;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;

import java.util.List;

public class BookList extends RecyclerView.Adapter {

    /**
     * View type codes: getItemViewType maps non-null entries to VIEW_ITEM and null entries to
     * VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Set from the tapped book just before BookDetails starts; each tap overwrites it.
     */
    public static String PdfURl;

    /**
     * The caller's own list, not a copy. Every entry added or removed there must be followed by
     * the matching notify call.
     */
    private List<BookModel> bookList;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until setLoaded is called. While it is true, the
     * scroll listener triggers nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;


    public BookList(List<BookModel> books, RecyclerView recyclerView, Context context) {
        bookList = books;
        this.context = context;

        // The scroll listener is attached only if a LinearLayoutManager is already set on the
        // RecyclerView; otherwise load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Fires when the end is within visibleThreshold rows. With 10 items, for
                    // example, it fires once the last visible position reaches 5, since 10 <= 5 +
                    // 5.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set after the callback returns, so a load started there stays guarded
                        // until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder the owner inserts while loading.
        return bookList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_book_card, parent, false);

            vh = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progressbar, parent, false);

            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // The holder type follows getItemViewType, so any holder that is not an ItemViewHolder is
         // a progress row.
         if (holder instanceof ItemViewHolder) {
            final BookModel singleBook = bookList.get(position);
            ((ItemViewHolder) holder).Title.setText(singleBook.getBook_title());
            ((ItemViewHolder) holder).Author.setText(singleBook.getBook_author());
            Glide.with(context).load(singleBook.getBook_Images()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ItemViewHolder) holder).imageView);

            ((ItemViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both statics are set before the activity starts because the Intent carries
                    // no extras.
                    BookDetails.BookID = singleBook.getBook_id();
                    PdfURl = singleBook.getBook_file();
                    GlobalData.ClickCounter++;
                    Intent intent = new Intent(view.getContext(), BookDetails.class);
                    context.startActivity(intent);
                }
            });

            ((ItemViewHolder) holder).book = singleBook;

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The owner calls this when a load ends, whether it succeeded or failed, so the next scroll
     * can trigger another load.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Includes the loading placeholder while it is in the list.
        return bookList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView Title;
        public TextView Author;
        public ImageView imageView;
        public LinearLayout layout;
        public BookModel book;

        public ItemViewHolder(View view) {
            super(view);

            Title = view.findViewById(R.id.title);
            Author = view.findViewById(R.id.author);
            imageView = view.findViewById(R.id.images);
            layout = view.findViewById(R.id.layout);
        }
    }

    /**
     * Holds the spinner shown for a null entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.itemProgressbar);
        }
    }
}
