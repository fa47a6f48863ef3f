/*
 * Renders hydepark comments in a RecyclerView, one row per comment showing the author's picture,
 * name, edit date and text. The adapter owns its list: the constructor copies the given list, and
 * setComments replaces the contents wholesale and reports whether the size changed. Each view
 * holder keeps the comment it last showed, so a tap on the row can be handed to the registered
 * ItemClickListener.
 */
package pl.wm.coreguide.modules.hydepark;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.database.comments;

public class HydeparkCommentsAdapter extends RecyclerView.Adapter<HydeparkCommentsAdapter.CommentViewHolder> {

    private List<comments> mCommentsList;

    private DisplayImageOptions mImageOptions;

    private ItemClickListener<comments> mClickListener;

    public HydeparkCommentsAdapter(List<comments> commentsList) {
        // Copied so that the later clear and addAll in setComments do not modify the caller's
        // list.
        mCommentsList = new ArrayList<>(commentsList);
        mImageOptions = WMImageConfiguration.displayImageOptions(R.color.placeholder);
    }

    public void setOnClickListener(ItemClickListener<comments> clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hydepark_comment, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.setComment(getItemAt(position));
    }

    /**
     * Returns true only when the count differs, e.g. 10 to 11 or 10 to 9. Replacing 10 comments
     * with 10 other ones returns false even though rows changed. notifyDataSetChanged redraws
     * every row either way.
     */
    public boolean setComments(List<comments> commentsList) {
        int oldSize = mCommentsList.size();
        mCommentsList.clear();
        mCommentsList.addAll(commentsList);
        notifyDataSetChanged();
        int currentSize = mCommentsList.size();
        return (oldSize != currentSize);
    }

    private comments getItemAt(int position) {
        return mCommentsList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCommentsList.size();
    }

    protected class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView userPictureImageView;

        private TextView userNameTextView;

        private TextView dateTextView;

        private TextView commentTextView;

        private comments mComment;

        public CommentViewHolder(View v) {
            super(v);
            bind(v);
        }

        private void bind(View v) {
            userPictureImageView = (ImageView) v.findViewById(R.id.user_pic);
            userNameTextView = (TextView) v.findViewById(R.id.user_name);
            dateTextView = (TextView) v.findViewById(R.id.date);
            commentTextView = (TextView) v.findViewById(R.id.comment);
            // Clicks are taken on the hydepark_comment view inside the row, not on the whole item
            // view.
            v.findViewById(R.id.hydepark_comment).setOnClickListener(this);
        }

        public void setComment(comments comment) {
            mComment = comment;
            setupViews();
        }

        protected void setupViews() {
            // The user picture loads through the shared ImageLoader, using options built once in
            // the adapter constructor from the placeholder color.
            ImageLoader.getInstance().displayImage(mComment.getUserImage(), userPictureImageView, mImageOptions);
            userNameTextView.setText(mComment.getAuthor());
            dateTextView.setText(mComment.getEdited());

            // Null or empty text hides the text view. Visibility is set in both branches because
            // holders are recycled and may still carry the state of an earlier comment.
            if (mComment.getText() != null && !mComment.getText().isEmpty()) {
                commentTextView.setText(mComment.getText());
                commentTextView.setVisibility(View.VISIBLE);
            } else {
                commentTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // mComment stays null until the holder is first bound, and the listener is optional,
            // so a click before either is set is ignored.
            if (mComment != null && mClickListener != null) {
                mClickListener.onItemClicked(mComment);
            }
        }
    }

}
