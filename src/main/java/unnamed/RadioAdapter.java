/*
 * Shows a list of RadioModel rows in a RecyclerView and reports a tapped row to a single listener.
 * The adapter keeps the list reference it was given, not a copy, so a caller that changes that
 * list must notify the adapter itself. Each bind sets the title and its font, then asks
 * ImageLoader for the thumbnail with a fallback drawable.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualero.vibes.MainActivity;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * Radio rows (radios and their sub radios): a thumbnail and the title. A tap plays the radio.
 */
public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {

    public interface OnRadioClickListener {
        void onClick(RadioModel item);
    }

    private final MainActivity activity;
    private final ArrayList<RadioModel> items;
    private final Typeface typeface;
    /**
     * Null until setOnRadioClickListener is called, and taps are ignored while it is null.
     */
    private OnRadioClickListener listener;

    public RadioAdapter(MainActivity activity, ArrayList<RadioModel> items, Typeface typeface) {
        this.activity = activity;
        this.items = items;
        this.typeface = typeface;
    }

    public void setOnRadioClickListener(OnRadioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, but the parent is
        // still passed so the layout's params apply.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RadioModel item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTypeface(typeface);
        ImageLoader.loadImage(activity, holder.thumbView, item.getThumbnail(), R.drawable.dmskadnqwue);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;
        final ImageView thumbView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            thumbView = view.findViewById(R.id.img_thumb);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, not captured at bind, so it stays correct after
            // inserts or removals. NO_POSITION comes while a row is being removed or before a
            // pending layout, and such taps are dropped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onClick(items.get(position));
            }
        }
    }
}
