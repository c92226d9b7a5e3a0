// Stand-in for FirebaseUI's FirebaseListAdapter (firebase-ui-database 2.x): a ListAdapter over
// the reference's children, in order, refreshed on the main looper whenever the path changes,
// until cleanup() detaches its listener.
package com.firebase.ui.database;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.Query;

import java.util.List;

/**
 * Unlike FirebaseUI, getItem casts the stored object instead of converting a snapshot, and
 * getItemId returns the position rather than a hash of the child's key.
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    private final Activity mActivity;
    private final Class<T> mModelClass;
    private final int mLayout;
    private final Query mRef;
    private final Runnable mListener;
    private List<Object> mItems;

    public FirebaseListAdapter(Activity activity, Class<T> modelClass, int modelLayout, Query ref) {
        mActivity = activity;
        mModelClass = modelClass;
        mLayout = modelLayout;
        mRef = ref;
        mItems = ref.getChildrenValues();
        mListener = () -> {
            mItems = ref.getChildrenValues();
            notifyDataSetChanged();
        };
        ref.addChangeListener(mListener);
    }

    public void cleanup() {
        mRef.removeChangeListener(mListener);
    }

    protected abstract void populateView(View v, T model, int position);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mModelClass.cast(mItems.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(mLayout, viewGroup, false);
        }
        populateView(view, getItem(position), position);
        return view;
    }
}
