/*
 * RecyclerView adapter that shows a list of polls, each row with its name, an HTML-stripped
 * description and a status line. setData replaces the whole list together with a reference date,
 * and every row computes its poll's status against that single date, so all rows agree on the
 * moment used. Taps on a row go to the ItemClickListener given to the constructor.
 */
package pl.wm.coreguide.modules.polls;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.mobilneapi.network.models.Poll;

/**
 * The view holder type is generic so subclasses can bind extra views. onCreateViewHolder here
 * always builds a plain PollViewHolder and casts it, so a subclass using a holder subtype must
 * also override onCreateViewHolder.
 */
public class PollListAdapter<T extends PollListAdapter.PollViewHolder> extends RecyclerView.Adapter<T> {
  private final Context mContext;

  private LayoutInflater mInflater;

  public ArrayList<Poll> mPollsList = new ArrayList<>();

  protected ItemClickListener<Poll> mPollClickListener;

  private Date mCurrentDate;

  public PollListAdapter(final Context context, final ItemClickListener<Poll> pollClickListener) {
    mContext = context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mPollClickListener = pollClickListener;
  }

  /**
   * The elements are copied into mPollsList, so later changes to the passed collection do not
   * reach the adapter until setData is called again.
   */
  public void setData(final Date currentDate, final Collection<Poll> list) {
    mCurrentDate = currentDate;
    mPollsList.clear();
    mPollsList.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  @SuppressWarnings("unchecked")
  public T onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View view = mInflater.inflate(R.layout.row_poll, parent, false);
    return (T) new PollViewHolder(view);
  }

  @Override public void onBindViewHolder(final T holder, final int position) {
    holder.setPoll(getItem(position));
  }

  public Poll getItem(final int position) {
    return mPollsList.get(position);
  }

  @Override public int getItemCount() {
    return mPollsList.size();
  }

  /**
   * Inner, non-static class, so it can read the adapter's context, reference date and click
   * listener.
   */
  public class PollViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleTextView;
    public TextView descriptionTextView;
    public TextView timeTextView;
    protected Poll mPoll;

    public PollViewHolder(final View itemView) {
      super(itemView);
      bind(itemView);
    }

    protected void bind(final View view) {
      titleTextView = (TextView) view.findViewById(R.id.title);
      descriptionTextView = (TextView) view.findViewById(R.id.description);
      timeTextView = (TextView) view.findViewById(R.id.time);
      view.setOnClickListener(this);
    }

    protected void setPoll(final Poll poll) {
      mPoll = poll;
      setupViews();
    }

    protected void setupViews() {
      titleTextView.setText(mPoll.name);

      // A null description is treated as empty, and one whose HTML has no visible text hides the
      // view instead of leaving a blank line.
      String desc = mPoll.description != null ? mPoll.description : "";
      desc = Html.fromHtml(desc).toString().trim();

      if (!desc.isEmpty()) {
        descriptionTextView.setText(desc);
        descriptionTextView.setVisibility(View.VISIBLE);
      } else {
        descriptionTextView.setVisibility(View.GONE);
      }

      final int pollStatus = mPoll.getPollStatus(mCurrentDate);
      switch (pollStatus) {
        case Poll.POLL_NOT_STARTED: {
          timeTextView.setText(String.format(mContext.getString(R.string.poll_available_on_format), mPoll.start));
          timeTextView.setVisibility(View.VISIBLE);
          break;
        }
        case Poll.POLL_RESULTS_AVAILABLE: {
          timeTextView.setText(mContext.getString(R.string.poll_available_results));
          timeTextView.setVisibility(View.VISIBLE);
          break;
        }
        case Poll.POLL_RESULTS_UNAVAILABLE: {
          timeTextView.setText(String.format(mContext.getString(R.string.poll_available_results_on_format), mPoll.show));
          timeTextView.setVisibility(View.VISIBLE);
          break;
        }
        // Any other status hides the time line.
        default: {
          timeTextView.setVisibility(View.GONE);
          break;
        }
      }
    }

    @Override public void onClick(final View v) {
      // mPoll is null until the first setPoll, so a click before binding is ignored.
      if (mPollClickListener != null && mPoll != null) {
        mPollClickListener.onItemClicked(mPoll);
      }
    }
  }
}
